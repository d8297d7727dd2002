package stubserver;

import stubserver.StubServer.Reply;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * Points, their details, the lottery, daily sign-in, experience and track. Every award and cost is
 * a row of the state's ledger; the totals and details shown are read from it. Sign-ins and
 * lottery draws are kept per user here, for the life of one seeded state.
 */
public class PointsApi {

    private final State state;
    private final JSONObject rules;
    /** user id -> signed day (yyyyMMdd) -> [day, award] */
    private final Map<Integer, TreeMap<String, JSONArray>> signs = new HashMap<Integer, TreeMap<String, JSONArray>>();
    /** user id -> the day (yyyyMMdd) of the last lottery draw */
    private final Map<Integer, String> draws = new HashMap<Integer, String>();
    private final Random random = new Random();

    public PointsApi(StubServer server, State state) {
        this.state = state;
        this.rules = state.data.optJSONObject("pointsRules") == null ? new JSONObject() : state.data.getJSONObject("pointsRules");
        for (JSONObject opening : state.list("scoreOpening")) {
            JSONObject user = state.find("users", opening.getInt("user"));
            if (user != null) {
                JSONObject row = state.book(user, "score", opening.getInt("amount"), opening.getString("reason"));
                Calendar when = Calendar.getInstance();
                when.add(Calendar.DAY_OF_MONTH, -opening.optInt("daysAgo", 0));
                row.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(when.getTime()));
            }
        }

        server.route("GET", "/user/score", call -> {
            JSONObject user = call.user();
            JSONObject score = new JSONObject();
            score.put("total", state.total(user, "score"));
            score.put("quarter", quarter(user, "score"));
            JSONObject data = new JSONObject();
            data.put("score", score);
            return Reply.ok(data);
        });
        server.route("GET", "/user/experience", call -> {
            JSONObject user = call.user();
            JSONObject experience = new JSONObject();
            experience.put("experience", state.total(user, "experience"));
            experience.put("quarterlyExperience", quarter(user, "experience"));
            JSONObject data = new JSONObject();
            data.put("experience", experience);
            return Reply.ok(data);
        });
        server.route("GET", "/user/score/detail", call -> Reply.ok(details(call.user(), "score", call.intParam("offset", 0))));
        server.route("GET", "/user/experience/detail", call -> Reply.ok(details(call.user(), "experience", call.intParam("offset", 0))));
        server.route("GET", "/user/score/lottery", call -> lottery(call.user()));
        server.route("GET", "/sign/list", call -> Reply.ok(signList(call.user())));
        server.route("POST", "/sign", call -> sign(call.user(), call.param("day")));
        server.route("GET", "/user/track", call -> Reply.ok(track(call.user())));
    }

    /** The sum of the user's rows of that kind booked in the current calendar quarter. */
    private int quarter(JSONObject user, String kind) throws ParseException {
        Calendar now = Calendar.getInstance();
        int sum = 0;
        for (JSONObject row : state.ledger(user, kind)) {
            Calendar time = Calendar.getInstance();
            time.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(row.getString("time")));
            if (time.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                    && time.get(Calendar.MONTH) / 3 == now.get(Calendar.MONTH) / 3) {
                sum += row.getInt("amount");
            }
        }
        return sum;
    }

    /** One page of ledger rows, newest first, after the id cursor; amounts as signed text. */
    private JSONObject details(JSONObject user, String kind, int offset) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject row : state.ledger(user, kind)) {
            JSONObject item = new JSONObject();
            int amount = row.getInt("amount");
            item.put("id", row.getInt("id"));
            item.put(kind, (amount < 0 ? "-" : "+") + Math.abs(amount));
            item.put("reason", row.getString("reason"));
            item.put("time", row.getString("time"));
            rows.add(item);
        }
        JSONObject data = new JSONObject();
        data.put("list", StubServer.page(rows, offset, rules.optInt("detailPageSize", 10), true));
        return data;
    }

    /** Draws a slot of the wheel, once a day, and books its prize. */
    private Reply lottery(JSONObject user) {
        String today = day(Calendar.getInstance());
        if (today.equals(draws.get(user.getInt("id")))) {
            return Reply.error(4101, "今天已经抽过奖了，明天再来吧");
        }
        List<JSONObject> slots = state.list("lotterySlots");
        int index = random.nextInt(slots.size());
        JSONObject slot = slots.get(index);
        draws.put(user.getInt("id"), today);
        if (slot.getInt("score") > 0) {
            state.book(user, "score", slot.getInt("score"), "积分抽奖：" + slot.getString("name"));
        }
        JSONObject award = new JSONObject();
        award.put("index", index);
        award.put("name", slot.getString("name"));
        JSONObject data = new JSONObject();
        data.put("award", award);
        return Reply.ok(data);
    }

    private TreeMap<String, JSONArray> signs(JSONObject user) {
        TreeMap<String, JSONArray> days = signs.get(user.getInt("id"));
        if (days == null) {
            days = new TreeMap<String, JSONArray>();
            signs.put(user.getInt("id"), days);
        }
        return days;
    }

    /** This month's box days and the days the user has signed. */
    private JSONObject signList(JSONObject user) {
        Calendar month = Calendar.getInstance();
        String prefix = day(month).substring(0, 6);
        JSONArray boxes = new JSONArray();
        for (Object box : boxDays()) {
            int day = ((Number) box).intValue();
            if (day <= month.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                boxes.add(prefix + (day < 10 ? "0" + day : "" + day));
            }
        }
        JSONArray signed = new JSONArray();
        for (Map.Entry<String, JSONArray> entry : signs(user).entrySet()) {
            if (entry.getKey().startsWith(prefix)) {
                signed.add(entry.getValue());
            }
        }
        JSONObject data = new JSONObject();
        data.put("box_positions", boxes);
        data.put("signed_days", signed);
        return data;
    }

    private boolean isBox(int dayOfMonth) {
        for (Object box : boxDays()) {
            if (((Number) box).intValue() == dayOfMonth) {
                return true;
            }
        }
        return false;
    }

    private JSONArray boxDays() {
        JSONArray days = state.data.optJSONArray("signBoxDays");
        return days == null ? new JSONArray() : days;
    }

    /**
     * Signs a day: today, or a past unsigned day of this month (a back-sign, which costs points
     * first). A box day adds the special award.
     */
    private Reply sign(JSONObject user, String day) {
        Calendar now = Calendar.getInstance();
        String today = day(now);
        if (day == null || !day.matches("\\d{8}")) {
            return Reply.error(4001, "签到日期有误");
        }
        if (day.compareTo(today) > 0) {
            return Reply.error(4002, "不能对未来日期进行签到");
        }
        if (!day.startsWith(today.substring(0, 6))) {
            return Reply.error(4003, "只能补签本月的日期");
        }
        int dayOfMonth = Integer.parseInt(day.substring(6));
        if (dayOfMonth < 1) {
            return Reply.error(4001, "签到日期有误");
        }
        TreeMap<String, JSONArray> days = signs(user);
        if (days.containsKey(day)) {
            return Reply.error(4004, "已经签到");
        }
        boolean backSign = !day.equals(today);
        if (backSign) {
            int cost = rules.optInt("backSignCost", 10);
            if (state.total(user, "score") < cost) {
                return Reply.error(4005, "积分不足，补签需要" + cost + "积分");
            }
            state.book(user, "score", -cost, "补签" + day.substring(4, 6) + "月" + dayOfMonth + "日");
        }
        int common = rules.optInt("signAward", 5);
        int special = isBox(dayOfMonth) ? rules.optInt("boxAward", 20) : 0;
        state.book(user, "score", common, backSign ? "补签奖励" : "每日签到");
        if (special > 0) {
            state.book(user, "score", special, "签到宝箱");
        }
        if (rules.optInt("signExperience", 0) > 0) {
            state.book(user, "experience", rules.getInt("signExperience"), backSign ? "补签" : "每日签到");
        }
        JSONArray signed = new JSONArray();
        signed.add(day);
        signed.add(common + special);
        days.put(day, signed);
        JSONObject data = new JSONObject();
        data.put("common_award", common);
        data.put("special_award", special);
        return Reply.ok(data);
    }

    /** Finished courses, their hours and share, and the share of other users the user is ahead of. */
    private JSONObject track(JSONObject user) {
        List<JSONObject> courses = state.list("courses");
        JSONObject progress = user.optJSONObject("progress");
        int finished = 0;
        int period = 0;
        for (JSONObject course : courses) {
            if (progress != null && progress.optInt(String.valueOf(course.getInt("id")), 0) >= 100) {
                finished++;
                period += course.optInt("period", 1);
            }
        }
        int mine = AccountApi.learningProgress(state, user);
        int others = 0;
        int behind = 0;
        for (JSONObject other : state.list("users")) {
            if (other.getInt("id") != user.getInt("id")) {
                others++;
                if (AccountApi.learningProgress(state, other) < mine) {
                    behind++;
                }
            }
        }
        JSONObject data = new JSONObject();
        data.put("courseFinishCount", finished);
        data.put("courseFinishPeriod", period);
        data.put("courseFinishRate", courses.isEmpty() ? 0 : Math.round(finished * 1000.0 / courses.size()) / 10.0);
        data.put("beyondRate", others == 0 ? 0 : Math.round(behind * 1000.0 / others) / 10.0);
        return data;
    }

    private static String day(Calendar calendar) {
        return new SimpleDateFormat("yyyyMMdd").format(calendar.getTime());
    }
}
