package stubserver;

import stubserver.StubServer.Reply;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * Advanced checkpoints, masters and their tours, and the daily quiz.
 *
 * Seeded from stubs/data/advanced.json. Per user it keeps the advanced level to take next (1-10,
 * 0 once all ten are passed), each master's step (checkpoints passed, 0-12; 9 and over is
 * certified and puts the master's medal into the user's "medals"), and the day the daily paper
 * was last answered. Papers are graded against the stored correct letters: a paper is passed with
 * a score of 60 or more, and a pass of the level or checkpoint in turn moves it on. Each correct
 * answer earns 2 points; a pass that moves on earns experience.
 */
public class AdvancedApi {

    static final int PASS_SCORE = 60;
    static final int LEVELS = 10;
    static final int CHECKPOINTS = 12;
    static final int CERTIFIED = 9;

    private final State state;
    private final Map<Integer, Integer> nextStep = new HashMap<Integer, Integer>();
    private final Map<Integer, Map<Integer, Integer>> masterSteps = new HashMap<Integer, Map<Integer, Integer>>();
    private final Map<Integer, LocalDate> dailyAnswered = new HashMap<Integer, LocalDate>();

    public AdvancedApi(StubServer server, State state) {
        this.state = state;

        server.route("GET", "/exam/advanced/info", call -> {
            JSONObject data = new JSONObject();
            data.put("nextStep", nextStep(call.user()));
            return Reply.ok(data);
        });
        server.route("GET", "/exam/advanced", call -> {
            JSONObject user = call.user();
            int step = call.intParam("step", -1);
            JSONObject paper = null;
            for (JSONObject row : state.list("advancedPapers")) {
                if (row.getInt("step") == step) {
                    paper = row;
                }
            }
            if (paper == null) {
                return Reply.error(3001, "关卡不存在");
            }
            int next = nextStep(user);
            if (next != 0 && step > next) {
                return Reply.error(3002, "该关卡尚未解锁");
            }
            JSONObject data = new JSONObject();
            data.put("paper", paper(paper.getInt("id"), paper.getInt("duration"), questions(paper)));
            return Reply.ok(data);
        });
        server.route("POST", "/exam/advanced", call -> {
            JSONObject user = call.user();
            JSONObject body = call.json();
            JSONObject paper = null;
            for (JSONObject row : state.list("advancedPapers")) {
                if (row.getInt("id") == body.optInt("id", -1)) {
                    paper = row;
                }
            }
            if (paper == null) {
                return Reply.error(3004, "试卷不存在");
            }
            JSONObject result = grade(questions(paper), body.opt("answers"));
            int step = paper.getInt("step");
            int experience = 0;
            if (result.getBoolean("passed") && step == nextStep(user)) {
                nextStep.put(user.getInt("id"), step == LEVELS ? 0 : step + 1);
                experience = 10 + 2 * step;
            }
            return award(user, result, experience, "进阶闯关 " + paper.getString("title"));
        });

        server.route("GET", "/exam/master/all", call -> {
            JSONObject user = call.user();
            JSONArray masters = new JSONArray();
            for (JSONObject tour : state.list("masterTours")) {
                JSONObject master = new JSONObject();
                master.put("id", tour.getInt("id") - 1);
                master.put("name", tour.getString("name"));
                master.put("step", masterStep(user, tour.getInt("id")));
                masters.add(master);
            }
            JSONObject data = new JSONObject();
            data.put("masters", masters);
            return Reply.ok(data);
        });
        server.route("GET", "/exam/master/info", call -> {
            JSONObject user = call.user();
            JSONObject tour = state.find("masterTours", call.intParam("id", -1));
            if (tour == null) {
                return Reply.error(3001, "大师不存在");
            }
            JSONObject master = new JSONObject();
            master.put("id", tour.getInt("id"));
            master.put("name", tour.getString("name"));
            master.put("step", masterStep(user, tour.getInt("id")));
            JSONObject data = new JSONObject();
            data.put("master", master);
            return Reply.ok(data);
        });
        server.route("GET", "/exam/master", call -> {
            JSONObject user = call.user();
            JSONObject tour = state.find("masterTours", call.intParam("id", -1));
            int step = call.intParam("step", -1);
            if (tour == null || step < 1 || step > CHECKPOINTS) {
                return Reply.error(3001, "关卡不存在");
            }
            if (step > masterStep(user, tour.getInt("id")) + 1) {
                return Reply.error(3002, "该关卡尚未解锁");
            }
            JSONObject data = new JSONObject();
            data.put("paper", paper(masterPaperId(tour.getInt("id"), step), 600, masterQuestions(tour, step)));
            return Reply.ok(data);
        });
        server.route("POST", "/exam/master", call -> {
            JSONObject user = call.user();
            JSONObject body = call.json();
            int paperId = body.optInt("id", -1);
            int step = paperId % 100;
            JSONObject tour = state.find("masterTours", (paperId - 7000) / 100);
            if (paperId < 7000 || tour == null || step < 1 || step > CHECKPOINTS) {
                return Reply.error(3004, "试卷不存在");
            }
            int id = tour.getInt("id");
            JSONObject result = grade(masterQuestions(tour, step), body.opt("answers"));
            int experience = 0;
            if (result.getBoolean("passed") && step == masterStep(user, id) + 1) {
                masterSteps(user).put(id, step);
                experience = 20;
                if (step >= CERTIFIED) {
                    JSONArray medals = user.optJSONArray("medals");
                    if (medals == null) {
                        medals = new JSONArray();
                    }
                    if (!medals.contains(id)) {
                        medals.add(id);
                    }
                    user.put("medals", medals);
                }
            }
            return award(user, result, experience, tour.getString("name") + " 第" + step + "关");
        });

        server.route("GET", "/exam/daily", call -> {
            JSONObject user = call.user();
            JSONObject daily = todaysDaily();
            JSONObject paper = paper(daily.getInt("id"), 600, questions(daily));
            JSONObject data = new JSONObject();
            data.put("paper", paper);
            data.put("answered", LocalDate.now().equals(dailyAnswered.get(user.getInt("id"))));
            return Reply.ok(data);
        });
        server.route("POST", "/exam/daily", call -> {
            JSONObject user = call.user();
            JSONObject daily = todaysDaily();
            if (LocalDate.now().equals(dailyAnswered.get(user.getInt("id")))) {
                return Reply.error(3003, "今天的每日一测已经完成");
            }
            if (call.intParam("id", -1) != daily.getInt("id")) {
                return Reply.error(3004, "试卷不存在");
            }
            String answers = call.param("answers");
            if (answers == null || !answers.trim().startsWith("{")) {
                return Reply.error(3005, "答案为空");
            }
            JSONObject graded = grade(questions(daily), JSONObject.fromObject(answers));
            dailyAnswered.put(user.getInt("id"), LocalDate.now());
            JSONObject result = new JSONObject();
            for (String key : new String[]{"correct", "incorrect", "unanswered"}) {
                result.put(key, graded.get(key));
            }
            int award = 2 * graded.getInt("correct");
            if (award > 0) {
                state.book(user, "score", award, "每日一测");
            }
            result.put("award", award);
            return Reply.okTop("result", result);
        });
    }

    /** The level the user takes next, 1-10, or 0 once all are passed. */
    private int nextStep(JSONObject user) {
        Integer step = nextStep.get(user.getInt("id"));
        if (step == null) {
            JSONObject seed = progress(user);
            step = seed == null ? 1 : seed.optInt("nextStep", 1);
            nextStep.put(user.getInt("id"), step);
        }
        return step;
    }

    private int masterStep(JSONObject user, int master) {
        Integer step = masterSteps(user).get(master);
        return step == null ? 0 : step;
    }

    private Map<Integer, Integer> masterSteps(JSONObject user) {
        Map<Integer, Integer> steps = masterSteps.get(user.getInt("id"));
        if (steps == null) {
            steps = new HashMap<Integer, Integer>();
            JSONObject seed = progress(user);
            JSONObject seeded = seed == null ? null : seed.optJSONObject("masters");
            if (seeded != null) {
                for (Object key : seeded.keySet()) {
                    steps.put(Integer.parseInt(key.toString()), seeded.getInt(key.toString()));
                }
            }
            masterSteps.put(user.getInt("id"), steps);
        }
        return steps;
    }

    private JSONObject progress(JSONObject user) {
        JSONObject all = state.data.optJSONObject("advancedProgress");
        return all == null ? null : all.optJSONObject(String.valueOf(user.getInt("id")));
    }

    /** An advanced level's or a master's checkpoint paper with its correct letters; null for any other id. */
    JSONObject paperWithAnswers(int id) {
        List<JSONObject> questions = null;
        int duration = 600;
        for (JSONObject row : state.list("advancedPapers")) {
            if (row.getInt("id") == id) {
                questions = questions(row);
                duration = row.getInt("duration");
            }
        }
        JSONObject tour = state.find("masterTours", (id - 7000) / 100);
        if (questions == null && id > 7000 && tour != null && id % 100 >= 1 && id % 100 <= CHECKPOINTS) {
            questions = masterQuestions(tour, id % 100);
        }
        if (questions == null) {
            return null;
        }
        JSONObject paper = new JSONObject();
        paper.put("id", id);
        paper.put("duration", duration);
        paper.put("questions", questions);
        return paper;
    }

    static int masterPaperId(int master, int step) {
        return 7000 + 100 * master + step;
    }

    /** Checkpoint s of a tour: three questions of the master's pool, starting at place s. */
    private List<JSONObject> masterQuestions(JSONObject tour, int step) {
        JSONArray pool = tour.getJSONArray("questions");
        List<JSONObject> questions = new ArrayList<JSONObject>();
        for (int k = 0; k < 3 && k < pool.size(); k++) {
            questions.add(state.find("advancedQuestions", pool.getInt((step - 1 + k) % pool.size())));
        }
        return questions;
    }

    /** Today's daily paper: the seeded ones in turn, one a day. */
    private JSONObject todaysDaily() {
        List<JSONObject> papers = state.list("dailyPapers");
        return papers.get((int) (LocalDate.now().toEpochDay() % papers.size()));
    }

    private List<JSONObject> questions(JSONObject paper) {
        List<JSONObject> questions = new ArrayList<JSONObject>();
        JSONArray ids = paper.getJSONArray("questions");
        for (int i = 0; i < ids.size(); i++) {
            questions.add(state.find("advancedQuestions", ids.getInt(i)));
        }
        return questions;
    }

    /** A paper as the app gets it: the questions without their answers. */
    private static JSONObject paper(int id, int duration, List<JSONObject> questions) {
        JSONObject paper = new JSONObject();
        paper.put("id", id);
        paper.put("duration", duration);
        paper.put("alertCardAvailableCount", 3);
        paper.put("overtimeCardCount", 3);
        JSONArray shown = new JSONArray();
        for (JSONObject question : questions) {
            JSONObject item = new JSONObject();
            for (String key : new String[]{"id", "subject", "options", "multiple"}) {
                item.put(key, question.get(key));
            }
            shown.add(item);
        }
        paper.put("questions", shown);
        return paper;
    }

    /**
     * Grades answers ({"questionId": ["A","B"]}, the whole possibly JSON text) against the stored
     * letters as the exams area does: correct, incorrect, unanswered, score (percent of the
     * questions answered right) and passed.
     */
    static JSONObject grade(List<JSONObject> questions, Object answers) {
        if (answers instanceof String && ((String) answers).trim().startsWith("{")) {
            answers = JSONObject.fromObject(answers);
        }
        JSONObject paper = new JSONObject();
        paper.put("questions", questions);
        paper.put("passScore", PASS_SCORE);
        JSONObject result = ExamApi.score(paper, answers instanceof JSONObject ? (JSONObject) answers : null);
        result.remove("award");
        result.remove("experience");
        return result;
    }

    /** Books the points for the correct answers and the experience, and replies with the result. */
    private Reply award(JSONObject user, JSONObject result, int experience, String reason) {
        int award = 2 * result.getInt("correct");
        if (award > 0) {
            state.book(user, "score", award, reason);
        }
        if (experience > 0) {
            state.book(user, "experience", experience, reason);
        }
        result.put("award", award);
        result.put("experience", experience);
        return Reply.okTop("result", result);
    }
}
