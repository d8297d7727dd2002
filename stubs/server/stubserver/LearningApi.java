package stubserver;

import stubserver.StubServer.Reply;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * Learning: courses with image slides or a video ("courses", by sub-category "sub_cat"), each
 * user's progress (user.progress, course id -> percent, which home's learning ring reads), the
 * learning records behind the last-records and review lists (seeded from "learnRecords"), the
 * favourites (seeded from "favorites"), download counts, and the in-class quiz papers
 * ("quizPapers", one per sub-category "cate"; each question keeps its correct letters in
 * "answer", which the exams area grades against and which never leaves the server).
 */
public class LearningApi {

    static final int PAGE = 10;
    /** Review stages as the app's dial names them, after the first study: 20分钟, 1小时, 9小时, 1天, 2天, 6天, 一月. */
    static final long[] STAGES = {20 * 60000L, 3600000L, 9 * 3600000L, 24 * 3600000L,
            2 * 24 * 3600000L, 6 * 24 * 3600000L, 30 * 24 * 3600000L};

    private final State state;
    /** By user id: that user's learning records (one per course studied). */
    private final Map<Integer, List<JSONObject>> records = new HashMap<Integer, List<JSONObject>>();
    /** By user id: course id -> favourite record. */
    private final Map<Integer, Map<Integer, JSONObject>> favorites = new HashMap<Integer, Map<Integer, JSONObject>>();

    public LearningApi(StubServer server, State state) {
        this.state = state;
        for (JSONObject seed : state.list("learnRecords")) {
            JSONObject record = JSONObject.fromObject(seed.toString());
            records(record.getInt("user")).add(record);
            progress(state.find("users", record.getInt("user"))).put(String.valueOf(record.getInt("course")), record.getInt("percent"));
        }
        for (JSONObject seed : state.list("favorites")) {
            favorites(seed.getInt("user")).put(seed.getInt("course"), favorite(seed.getInt("course")));
        }

        server.route("GET", "/course/list", call -> {
            JSONObject user = call.user();
            int subCat = call.intParam("sub_cat", -1);
            if (call.intParam("type", -1) < 0) {
                return Reply.error(400, "参数错误");
            }
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject course : descending(state.list("courses"))) {
                if (course.getInt("sub_cat") == subCat) {
                    JSONObject row = new JSONObject();
                    for (String key : new String[]{"id", "subject", "format", "image"}) {
                        row.put(key, course.get(key));
                    }
                    int percent = progress(user).optInt(String.valueOf(course.getInt("id")), 0);
                    row.put("learned_percent", percent);
                    row.put("learned", percent >= 100);
                    rows.add(row);
                }
            }
            JSONObject data = new JSONObject();
            data.put("courses", StubServer.page(rows, call.intParam("offset", 0), PAGE, true));
            return Reply.ok(data);
        });
        server.route("GET", "/course", call -> {
            JSONObject user = call.user();
            JSONObject course = state.find("courses", call.intParam("id", 0));
            if (course == null) {
                return Reply.error(404, "课程不存在");
            }
            JSONObject data = new JSONObject();
            data.put("course", detail(user, course));
            return Reply.ok(data);
        });
        server.route("POST", "/course/progress", call -> {
            JSONObject user = call.user();
            JSONObject course = state.find("courses", call.intParam("id", 0));
            if (course == null) {
                return Reply.error(404, "课程不存在");
            }
            int progress = call.intParam("progress", -1);
            int percent = percent(course, progress);
            if (percent < 0) {
                return Reply.error(400, "进度无效");
            }
            JSONObject record = study(user, course, progress, percent);
            JSONObject data = new JSONObject();
            data.put("percent", record.getInt("percent"));
            return Reply.ok(data);
        });
        server.route("POST", "/course/download", call -> {
            call.user();
            JSONObject course = state.find("courses", call.intParam("id", 0));
            if (course == null) {
                return Reply.error(404, "课程不存在");
            }
            if (!"video".equals(course.getString("format"))) {
                return Reply.error(400, "该课程不能下载");
            }
            course.put("download_cnt", course.getInt("download_cnt") + 1);
            JSONObject data = new JSONObject();
            data.put("download_cnt", course.getInt("download_cnt"));
            return Reply.ok(data);
        });
        server.route("GET", "/exam/main", call -> {
            call.user();
            if (call.intParam("type", 0) != 2) {
                return Reply.error(400, "参数错误");
            }
            int cate = call.intParam("cate", -1);
            for (JSONObject paper : state.list("quizPapers")) {
                if (paper.getInt("cate") == cate) {
                    JSONObject data = new JSONObject();
                    data.put("paper", forApp(paper));
                    return Reply.ok(data);
                }
            }
            return Reply.error(404, "本课程暂无随堂考试");
        });
        server.route("POST", "/user/addFavorites", call -> {
            JSONObject user = call.user();
            if (call.intParam("type", 0) != 1) {
                return Reply.error(400, "不支持的收藏类型");
            }
            int target = call.intParam("target", 0);
            if (state.find("courses", target) == null) {
                return Reply.error(404, "课程不存在");
            }
            Map<Integer, JSONObject> mine = favorites(user.getInt("id"));
            if (!mine.containsKey(target)) {
                mine.put(target, favorite(target));
            }
            JSONObject data = new JSONObject();
            data.put("result", true);
            return Reply.ok(data);
        });
        server.route("GET", "/user/favorites", call -> {
            JSONObject user = call.user();
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject favorite : favorites(user.getInt("id")).values()) {
                JSONObject row = JSONObject.fromObject(favorite.toString());
                int percent = progress(user).optInt(String.valueOf(row.getInt("target")), 0);
                row.put("learnedPercent", percent);
                row.put("learned", percent >= 100);
                rows.add(row);
            }
            JSONObject data = new JSONObject();
            data.put("list", StubServer.page(descending(rows), call.intParam("offset", 0), PAGE, true));
            return Reply.ok(data);
        });
        server.route("POST", "/user/delFavorites/(\\d+)", call -> {
            JSONObject user = call.user();
            if (favorites(user.getInt("id")).remove(Integer.parseInt(call.group(1))) == null) {
                return Reply.error(404, "收藏不存在");
            }
            JSONObject data = new JSONObject();
            data.put("result", true);
            return Reply.ok(data);
        });
        server.route("GET", "/learn/list", call -> {
            JSONObject user = call.user();
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject record : descending(records(user.getInt("id")))) {
                JSONObject course = state.find("courses", record.getInt("course"));
                JSONObject row = new JSONObject();
                row.put("id", record.getInt("id"));
                row.put("courseId", course.getInt("id"));
                row.put("courseSubject", course.getString("subject"));
                row.put("courseImage2", course.getString("image"));
                row.put("percent", record.getInt("percent"));
                rows.add(row);
            }
            JSONObject data = new JSONObject();
            data.put("courses", StubServer.page(rows, call.intParam("offset", 0), PAGE, true));
            return Reply.ok(data);
        });
        server.route("GET", "/review/list", call -> {
            JSONObject user = call.user();
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject record : descending(records(user.getInt("id")))) {
                JSONObject course = state.find("courses", record.getInt("course"));
                JSONArray sessions = record.getJSONArray("sessions");
                JSONObject row = new JSONObject();
                row.put("id", record.getInt("id"));
                row.put("courseId", course.getInt("id"));
                row.put("courseSubject", course.getString("subject"));
                row.put("learningTime", sessions.getString(0));
                row.put("lastReviewTime", sessions.getString(sessions.size() - 1));
                row.put("learningPoints", stages(sessions));
                rows.add(row);
            }
            JSONObject data = new JSONObject();
            data.put("courses", StubServer.page(rows, call.intParam("offset", 0), PAGE, true));
            return Reply.ok(data);
        });
    }

    private List<JSONObject> records(int user) {
        List<JSONObject> list = records.get(user);
        if (list == null) {
            records.put(user, list = new ArrayList<JSONObject>());
        }
        return list;
    }

    private Map<Integer, JSONObject> favorites(int user) {
        Map<Integer, JSONObject> map = favorites.get(user);
        if (map == null) {
            favorites.put(user, map = new LinkedHashMap<Integer, JSONObject>());
        }
        return map;
    }

    private static JSONObject progress(JSONObject user) {
        if (user.optJSONObject("progress") == null || user.getJSONObject("progress").isNullObject()) {
            user.put("progress", new JSONObject());
        }
        return user.getJSONObject("progress");
    }

    /**
     * A favourite record. Its id is the course's, so the favourites screen can hand the record on
     * as the course (id, subject, format) and delete it by the same id.
     */
    private JSONObject favorite(int courseId) {
        JSONObject course = state.find("courses", courseId);
        JSONObject row = new JSONObject();
        row.put("id", courseId);
        row.put("type", 1);
        row.put("target", courseId);
        row.put("subject", course.getString("subject"));
        row.put("format", course.getString("format"));
        row.put("targetSubject", course.getString("subject"));
        row.put("targetImage", course.getString("image"));
        return row;
    }

    private static JSONObject detail(JSONObject user, JSONObject course) {
        JSONObject out = new JSONObject();
        for (String key : new String[]{"id", "subject", "format", "image", "period", "award", "download_cnt"}) {
            out.put(key, course.get(key));
        }
        JSONObject resources = new JSONObject();
        resources.put("images", course.optJSONArray("images") == null ? new JSONArray() : course.getJSONArray("images"));
        resources.put("video", course.optString("video", ""));
        out.put("resources", resources);
        int percent = progress(user).optInt(String.valueOf(course.getInt("id")), 0);
        out.put("learned_percent", percent);
        out.put("learned", percent >= 100);
        return out;
    }

    /**
     * The percent a progress report stands for: a 1-based page of the slides, or milliseconds of
     * the video (up to its "duration"); -1 when it is out of range.
     */
    static int percent(JSONObject course, int progress) {
        if ("video".equals(course.getString("format"))) {
            int duration = course.getInt("duration");
            return progress < 0 || progress > duration ? -1 : (int) (100L * progress / duration);
        }
        int pages = course.getJSONArray("images").size();
        return progress < 1 || progress > pages ? -1 : 100 * progress / pages;
    }

    /**
     * Records a study session: the course's record gets a new id (so the newest studied comes
     * first in the id-paged lists), the session time, the last position and the higher percent;
     * the user's progress follows it.
     */
    private JSONObject study(JSONObject user, JSONObject course, int progress, int percent) {
        List<JSONObject> mine = records(user.getInt("id"));
        JSONObject record = null;
        for (JSONObject row : mine) {
            if (row.getInt("course") == course.getInt("id")) {
                record = row;
            }
        }
        if (record == null) {
            record = new JSONObject();
            record.put("user", user.getInt("id"));
            record.put("course", course.getInt("id"));
            record.put("percent", 0);
            record.put("sessions", new JSONArray());
            mine.add(record);
        }
        record.put("id", state.nextId());
        record.put("position", progress);
        record.put("percent", Math.max(percent, record.getInt("percent")));
        record.getJSONArray("sessions").add(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        progress(user).put(String.valueOf(course.getInt("id")), record.getInt("percent"));
        return record;
    }

    /**
     * The dial's eight points: the first study, then each stage that a later session lights, the
     * latest stage whose time after the first study it has reached.
     */
    static JSONArray stages(JSONArray sessions) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long learned = format.parse(sessions.getString(0)).getTime();
        JSONArray points = new JSONArray();
        points.add(true);
        for (int stage = 0; stage < STAGES.length; stage++) {
            points.add(false);
        }
        for (int i = 1; i < sessions.size(); i++) {
            long after = format.parse(sessions.getString(i)).getTime() - learned;
            for (int stage = STAGES.length - 1; stage >= 0; stage--) {
                if (after >= STAGES[stage]) {
                    points.set(stage + 1, true);
                    break;
                }
            }
        }
        return points;
    }

    /** The quiz paper as the app gets it: the questions without their correct letters. */
    private static JSONObject forApp(JSONObject paper) {
        JSONObject out = new JSONObject();
        for (String key : new String[]{"id", "subject", "duration", "alertCardAvailableCount", "overtimeCardCount"}) {
            out.put(key, paper.get(key));
        }
        JSONArray questions = new JSONArray();
        for (Object item : paper.getJSONArray("questions")) {
            JSONObject question = JSONObject.fromObject(item.toString());
            question.remove("answer");
            questions.add(question);
        }
        out.put("questions", questions);
        return out;
    }

    private static List<JSONObject> descending(List<JSONObject> rows) {
        List<JSONObject> sorted = new ArrayList<JSONObject>(rows);
        sorted.sort((a, b) -> b.getInt("id") - a.getInt("id"));
        return sorted;
    }
}
