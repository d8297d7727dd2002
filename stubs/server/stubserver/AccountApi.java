package stubserver;

import stubserver.StubServer.Reply;

import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * Sign-in, the splash images and the home dashboard.
 */
public class AccountApi {

    private final State state;

    public AccountApi(StubServer server, State state) {
        this.state = state;
        server.route("POST", "/user/login", call -> {
            if (!call.secure) {
                return StubServer.insecure();
            }
            JSONObject user = state.userByName(String.valueOf(call.param("username")));
            if (user == null || !user.getString("password").equals(call.param("password"))) {
                return Reply.error(1001, "用户名或密码错误");
            }
            JSONObject data = new JSONObject();
            data.put("token", state.issueToken(user));
            return Reply.ok(data);
        });
        server.route("GET", "/system/startup", call -> {
            JSONObject data = new JSONObject();
            data.put("images", state.data.getJSONArray("startupImages"));
            return Reply.ok(data);
        });
        server.route("GET", "/system/home", call -> {
            JSONObject data = new JSONObject();
            data.put("user", home(call.user()));
            data.put("focus", state.data.getJSONArray("focus"));
            return Reply.ok(data);
        });
    }

    private JSONObject home(JSONObject user) {
        JSONObject home = new JSONObject();
        for (String key : new String[]{"id", "avatar", "name", "city", "dealer", "position"}) {
            home.put(key, user.get(key));
        }
        int experience = state.total(user, "experience");
        home.put("experience", experience);
        home.put("experienceTitle", title(state, experience));
        home.put("learningProgress", learningProgress(state, user));
        int rank = 1;
        for (JSONObject other : state.list("users")) {
            if (state.total(other, "experience") > experience) {
                rank++;
            }
        }
        home.put("experiencePositionRank", rank);
        home.put("medals", user.optJSONArray("medals") == null ? new JSONArray() : user.getJSONArray("medals"));
        return home;
    }

    /** The title whose lower bound the experience has reached. */
    public static String title(State state, int experience) {
        String title = "";
        for (JSONObject row : state.list("titles")) {
            if (experience >= row.getInt("from")) {
                title = row.getString("name");
            }
        }
        return title;
    }

    /** The mean of the user's learned percentages over all courses (user.progress, by course id). */
    public static int learningProgress(State state, JSONObject user) {
        List<JSONObject> courses = state.list("courses");
        JSONObject progress = user.optJSONObject("progress");
        if (courses.isEmpty() || progress == null) {
            return 0;
        }
        int sum = 0;
        for (JSONObject course : courses) {
            sum += progress.optInt(String.valueOf(course.getInt("id")), 0);
        }
        return sum / courses.size();
    }
}
