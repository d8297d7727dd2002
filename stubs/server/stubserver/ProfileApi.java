package stubserver;

import stubserver.StubServer.Reply;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * The user's profile, its edits, avatar, password, logout and the settings' endpoints.
 * The profile fields beyond the account (stubs/data/profile.json, "profiles" by user id) are merged
 * into the user objects when the state is seeded; edits change those objects. Uploaded avatars stay
 * in memory and are served from /user/avatar/&lt;id&gt;.png.
 */
public class ProfileApi {

    private static final String[] TEXT_KEYS = {"name", "jobNumber", "position", "mobile", "wechat", "qq", "email",
            "idCard", "nation", "education", "specialty", "driveLicenseType", "bloodType"};
    private static final String[] DATE_KEYS = {"birthDay", "industryTime", "driveLicenseApplicationDate"};
    private static final String[] INFO_KEYS = {"id", "username", "name", "jobNumber", "region", "dealer", "position",
            "mobile", "wechat", "qq", "email", "idCard", "nation", "education", "specialty", "driveLicenseType",
            "bloodType", "avatar", "birthDay", "industryTime", "driveLicenseApplicationDate", "gender", "parttime",
            "industryBrand", "medals"};
    private static final String EMAIL = "^[A-Za-z0-9_.\\-]+@([A-Za-z0-9\\-]+\\.)+[A-Za-z]{2,}$";

    private final State state;
    private final Map<Integer, byte[]> avatars = new HashMap<Integer, byte[]>();
    private final List<JSONObject> suggestions = new ArrayList<JSONObject>();

    public ProfileApi(StubServer server, State state) {
        this.state = state;
        JSONObject profiles = state.data.optJSONObject("profiles");
        for (JSONObject user : state.list("users")) {
            JSONObject profile = profiles == null ? null : profiles.optJSONObject(String.valueOf(user.getInt("id")));
            if (profile != null) {
                for (Object key : profile.keySet()) {
                    if (!user.containsKey(key)) {
                        user.put(key, profile.get(key));
                    }
                }
            }
        }

        server.route("GET", "/user/info", call -> {
            JSONObject data = new JSONObject();
            data.put("user", info(call.user()));
            return Reply.ok(data);
        });
        server.route("POST", "/user/info", call -> edit(call.user(), call.params));
        server.route("POST", "/user/avatar", call -> {
            JSONObject user = call.user();
            byte[] png = call.body;
            if (png.length < 8 || (png[0] & 0xff) != 0x89 || png[1] != 'P' || png[2] != 'N' || png[3] != 'G') {
                return Reply.error(1101, "头像须为PNG图片");
            }
            int id = user.getInt("id");
            avatars.put(id, png);
            // A new address for each upload, so that no cached copy of the old picture is shown.
            String avatar = "http://api.training.example/user/avatar/" + id + ".png?v=" + state.nextId();
            user.put("avatar", avatar);
            JSONObject data = new JSONObject();
            data.put("avatar", avatar);
            return Reply.ok(data);
        });
        server.route("GET", "/user/avatar/(\\d+)\\.png", call -> {
            byte[] png = avatars.get(Integer.parseInt(call.group(1)));
            return png == null ? new Reply(404, "text/plain", new byte[0]) : new Reply(200, "image/png", png);
        });
        server.route("POST", "/user/updatePassword", call -> {
            if (!call.secure) {
                return StubServer.insecure();
            }
            JSONObject user = call.user();
            String newPassword = call.param("newPassword");
            if (!user.getString("password").equals(call.param("oldPassword"))) {
                return Reply.error(1102, "原密码错误");
            }
            if (newPassword == null || newPassword.isEmpty()) {
                return Reply.error(1103, "请输入新密码");
            }
            if (!newPassword.equals(call.param("confirmNewPassword"))) {
                return Reply.error(1104, "两次密码不一致");
            }
            user.put("password", newPassword);
            state.revokeToken(call.header("Token"));
            return result("result", true);
        });
        server.route("POST", "/user/logout", call -> {
            call.user();
            state.revokeToken(call.header("Token"));
            return result("result", true);
        });
        server.route("GET", "/system/base", call -> {
            call.user();
            JSONObject base = state.data.getJSONObject("basicData");
            JSONObject data = new JSONObject();
            for (Object key : base.keySet()) {
                JSONArray names = new JSONArray();
                for (Object name : base.getJSONArray((String) key)) {
                    JSONObject row = new JSONObject();
                    row.put("name", name);
                    names.add(row);
                }
                data.put(key, names);
            }
            return Reply.ok(data);
        });
        server.route("GET", "/system/latest", call -> {
            List<JSONObject> releases = state.list("releases");
            return Reply.ok(releases.get(releases.size() - 1));
        });
        // Publishing a release, as the backend's administrators would: the next check offers it.
        server.route("POST", "/system/release", call -> {
            JSONObject release = new JSONObject();
            release.put("version", call.param("version"));
            release.put("package", call.param("package"));
            state.data.getJSONArray("releases").add(release);
            return result("result", true);
        });
        server.route("POST", "/system/suggest", call -> {
            JSONObject user = call.user();
            String content = call.param("content");
            String mobile = call.param("mobile");
            if (content == null || content.isEmpty() || content.length() > 200) {
                return Reply.error(1105, "反馈内容须为1至200字符");
            }
            if (mobile == null || mobile.isEmpty()) {
                return Reply.error(1106, "联系电话不能为空");
            }
            JSONObject row = new JSONObject();
            row.put("id", state.nextId());
            row.put("user", user.getInt("id"));
            row.put("content", content);
            row.put("mobile", mobile);
            row.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            suggestions.add(row);
            return result("success", true);
        });
    }

    private JSONObject info(JSONObject user) {
        JSONObject info = new JSONObject();
        for (String key : INFO_KEYS) {
            Object value = user.opt(key);
            info.put(key, value != null ? value : "industryBrand".equals(key) || "medals".equals(key) ? new JSONArray() : "");
        }
        info.put("experienceTitle", AccountApi.title(state, state.total(user, "experience")));
        return info;
    }

    /** Checks every field of the edit first, then stores them all: one bad field stores nothing. */
    private Reply edit(JSONObject user, Map<String, String> params) {
        JSONObject changes = new JSONObject();
        for (String key : TEXT_KEYS) {
            String value = params.get(key);
            if (value == null) {
                continue;
            }
            if ("name".equals(key) && value.trim().isEmpty()) {
                return Reply.error(1201, "姓名不能为空");
            }
            if ("email".equals(key) && !value.isEmpty() && !value.matches(EMAIL)) {
                return Reply.error(1202, "邮箱格式不正确");
            }
            changes.put(key, value);
        }
        for (String key : DATE_KEYS) {
            String value = params.get(key);
            if (value == null) {
                continue;
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            format.setLenient(false);
            try {
                if (format.parse(value).after(new Date())) {
                    return Reply.error(1203, "日期不能大于当前日期");
                }
            } catch (ParseException e) {
                return Reply.error(1204, "日期格式不正确");
            }
            changes.put(key, value);
        }
        if (params.containsKey("gender")) {
            if (!"1".equals(params.get("gender")) && !"2".equals(params.get("gender"))) {
                return Reply.error(1205, "性别不正确");
            }
            changes.put("gender", Integer.parseInt(params.get("gender")));
        }
        if (params.containsKey("parttime")) {
            String value = params.get("parttime");
            changes.put("parttime", "1".equals(value) || "true".equals(value));
        }
        if (params.containsKey("industryBrand")) {
            JSONArray brands = new JSONArray();
            for (String brand : params.get("industryBrand").split("[,，]")) {
                if (!brand.trim().isEmpty()) {
                    brands.add(brand.trim());
                }
            }
            changes.put("industryBrand", brands);
        }
        user.putAll(changes);
        return result("result", true);
    }

    private static Reply result(String key, boolean value) {
        JSONObject data = new JSONObject();
        data.put(key, value);
        return Reply.ok(data);
    }
}
