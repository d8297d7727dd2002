package stubserver;

import stubserver.StubServer.Reply;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * Exams: the paper catalog, papers, grading, help cards and the timed challenge.
 * Papers come from stubs/data/exams.json ("examPapers"; the timed challenge draws its questions
 * from "timedQuestions" under "timedRules"), and the in-class quiz papers from "quizPapers" when
 * present. Each question keeps its correct letters in "answer", which never leaves the server.
 * The help cards also serve the advanced levels' and masters' papers, which AdvancedApi holds.
 * Per user it keeps each paper's result, its help cards used, and the timed papers it was given.
 */
public class ExamApi {

    /** What a help card costs, in points. */
    public static final int CARD_COST = 10;
    /** What an overtime card adds to the paper's duration, in seconds. */
    public static final int OVERTIME_SECONDS = 60;
    static final int PAGE_SIZE = 10;

    private final State state;
    /** "user:paper" -> the graded result of the user's submission. */
    private final Map<String, JSONObject> results = new HashMap<String, JSONObject>();
    /** "user:paper" -> {"overtime": n, "alert": n, "hinted": [question ids]}. */
    private final Map<String, JSONObject> cards = new HashMap<String, JSONObject>();
    /** Timed papers by id, each with its "owner". */
    private final Map<Integer, JSONObject> timedPapers = new HashMap<Integer, JSONObject>();

    public ExamApi(StubServer server, State state, AdvancedApi advanced) {
        this.state = state;
        server.route("GET", "/exam/main/list", call -> {
            JSONObject user = call.user();
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject paper : state.list("examPapers")) {
                rows.add(row(user, paper));
            }
            Collections.sort(rows, (a, b) -> b.getInt("id") - a.getInt("id"));
            return Reply.okTop("papers", StubServer.page(rows, call.intParam("offset", 0), PAGE_SIZE, true));
        });
        server.route("GET", "/exam/main/(\\d+)", call -> {
            JSONObject user = call.user();
            JSONObject paper = paper(user, Integer.parseInt(call.group(1)));
            if (paper == null) {
                return Reply.error(2001, "试卷不存在");
            }
            JSONObject data = new JSONObject();
            data.put("paper", forApp(paper));
            return Reply.ok(data);
        });
        server.route("POST", "/exam/main", call -> submit(call.user(), call.json(), false));
        server.route("GET", "/exam/timed", call -> {
            JSONObject user = call.user();
            JSONObject data = new JSONObject();
            data.put("paper", forApp(newTimedPaper(user)));
            return Reply.ok(data);
        });
        server.route("POST", "/exam/timed", call -> submit(call.user(), call.json(), true));
        server.route("GET", "/exam/(\\d+)/item/(\\d+)", call -> {
            JSONObject user = call.user();
            JSONObject paper = paper(user, Integer.parseInt(call.group(1)));
            if (paper == null) {
                // the exam screen also shows the advanced levels' and masters' papers
                paper = advanced.paperWithAnswers(Integer.parseInt(call.group(1)));
            }
            if (paper == null) {
                return Reply.error(2001, "试卷不存在");
            }
            return useCard(user, paper, Integer.parseInt(call.group(2)), call.param("questionId"));
        });
    }

    /** The catalog row of a paper as the user sees it. */
    private JSONObject row(JSONObject user, JSONObject paper) {
        JSONObject row = new JSONObject();
        row.put("id", paper.getInt("id"));
        row.put("subject", paper.getString("subject"));
        row.put("startTime", paper.getString("startTime"));
        JSONObject result = results.get(key(user, paper));
        int status;
        if (result != null) {
            status = 2;
        } else if (now().compareTo(paper.getString("startTime")) < 0) {
            status = 0;
        } else if (now().compareTo(paper.optString("endTime", "9999")) > 0) {
            status = 3;
        } else {
            status = 1;
        }
        row.put("status", status);
        row.put("score", result == null ? 0 : result.getInt("score"));
        return row;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    /** A catalog paper, an in-class quiz paper, or one of the user's timed papers. */
    private JSONObject paper(JSONObject user, int id) {
        JSONObject paper = state.find("examPapers", id);
        if (paper == null) {
            paper = state.find("quizPapers", id);
        }
        if (paper == null) {
            JSONObject timed = timedPapers.get(id);
            if (timed != null && timed.getInt("owner") == user.getInt("id")) {
                paper = timed;
            }
        }
        return paper;
    }

    private static String key(JSONObject user, JSONObject paper) {
        return user.getInt("id") + ":" + paper.getInt("id");
    }

    /** The paper as the app gets it: every question without its correct letters. */
    public static JSONObject forApp(JSONObject paper) {
        JSONObject out = new JSONObject();
        out.put("id", paper.getInt("id"));
        out.put("subject", paper.optString("subject", ""));
        out.put("duration", paper.optInt("duration", 600));
        out.put("alertCardAvailableCount", paper.optInt("alertCardAvailableCount", 3));
        out.put("overtimeCardCount", paper.optInt("overtimeCardCount", 3));
        JSONArray questions = new JSONArray();
        JSONArray source = paper.optJSONArray("questions");
        for (int i = 0; source != null && i < source.size(); i++) {
            JSONObject question = source.getJSONObject(i);
            JSONObject shown = new JSONObject();
            shown.put("id", question.getInt("id"));
            shown.put("subject", question.getString("subject"));
            shown.put("options", question.getJSONArray("options"));
            shown.put("multiple", question.optBoolean("multiple", false));
            questions.add(shown);
        }
        out.put("questions", questions);
        return out;
    }

    private JSONObject newTimedPaper(JSONObject user) {
        JSONObject rules = state.data.optJSONObject("timedRules");
        List<JSONObject> pool = state.list("timedQuestions");
        int count = Math.min(rules.optInt("questionCount", 5), pool.size());
        JSONObject paper = JSONObject.fromObject(rules.toString());
        int id = state.nextId();
        paper.put("id", id);
        paper.put("subject", "限时挑战");
        paper.put("owner", user.getInt("id"));
        JSONArray questions = new JSONArray();
        int from = timedPapers.size() * count;
        for (int i = 0; i < count; i++) {
            questions.add(pool.get((from + i) % pool.size()));
        }
        paper.put("questions", questions);
        timedPapers.put(id, paper);
        return paper;
    }

    private Reply submit(JSONObject user, JSONObject body, boolean timed) {
        JSONObject paper = paper(user, body.optInt("id", 0));
        if (paper == null || timed != timedPapers.containsKey(paper.getInt("id"))) {
            return Reply.error(2001, "试卷不存在");
        }
        JSONObject answers = body.optJSONObject("answers");
        if (answers == null || answers.isNullObject()) {
            answers = new JSONObject();
        }
        boolean quiz = state.find("quizPapers", paper.getInt("id")) != null;
        JSONObject earlier = results.get(key(user, paper));
        if (earlier != null && !quiz) {
            return Reply.error(2002, "该试卷已交卷");
        }
        JSONObject result;
        if (earlier != null) {
            // An in-class quiz may be taken again; it is graded, but pays only once.
            result = score(paper, answers);
            result.put("award", 0);
            result.put("experience", 0);
        } else {
            result = grade(state, user, paper, answers);
        }
        results.put(key(user, paper), result);
        return Reply.okTop("result", result);
    }

    /**
     * Grades the answers ({"questionId": ["A", ...]}) against the paper's stored correct letters
     * and books the award (points, "score") and experience on the user. Returns {score (0-100),
     * correct, incorrect, unanswered, award, experience, passed}.
     */
    public static JSONObject grade(State state, JSONObject user, JSONObject paper, JSONObject answers) {
        JSONObject result = score(paper, answers);
        String reason = paper.optString("subject", "考试") + " 交卷";
        if (result.getInt("award") > 0) {
            state.book(user, "score", result.getInt("award"), reason);
        }
        if (result.getInt("experience") > 0) {
            state.book(user, "experience", result.getInt("experience"), reason);
        }
        return result;
    }

    /**
     * The grading without booking. A question counts correct when the chosen letters are exactly
     * its answer letters; award and experience are paper.awardPerCorrect (default 10) and
     * paper.experiencePerCorrect (default 5) per correct question; passed when the score reaches
     * paper.passScore (default 60).
     */
    public static JSONObject score(JSONObject paper, JSONObject answers) {
        int correct = 0;
        int unanswered = 0;
        JSONArray questions = paper.optJSONArray("questions");
        int total = questions == null ? 0 : questions.size();
        for (int i = 0; i < total; i++) {
            JSONObject question = questions.getJSONObject(i);
            TreeSet<String> chosen = letters(answers == null ? null : answers.opt(String.valueOf(question.getInt("id"))));
            if (chosen.isEmpty()) {
                unanswered++;
            } else if (chosen.equals(letters(question.opt("answer")))) {
                correct++;
            }
        }
        JSONObject result = new JSONObject();
        int score = total == 0 ? 0 : Math.round(100f * correct / total);
        result.put("score", score);
        result.put("correct", correct);
        result.put("incorrect", total - correct - unanswered);
        result.put("unanswered", unanswered);
        result.put("award", correct * paper.optInt("awardPerCorrect", 10));
        result.put("experience", correct * paper.optInt("experiencePerCorrect", 5));
        result.put("passed", score >= paper.optInt("passScore", 60));
        return result;
    }

    /** The letters of an answer given as a JSON array, or as a "A,B" string. */
    private static TreeSet<String> letters(Object value) {
        TreeSet<String> letters = new TreeSet<String>();
        if (value instanceof JSONArray) {
            for (Object item : (JSONArray) value) {
                if (String.valueOf(item).trim().isEmpty()) {
                    letters.add(""); // an empty letter in a list is a malformed choice, never correct
                }
                addLetters(letters, String.valueOf(item));
            }
        } else if (value instanceof String) {
            addLetters(letters, (String) value);
        }
        return letters;
    }

    private static void addLetters(TreeSet<String> letters, String text) {
        for (String part : text.split(",")) {
            if (!part.trim().isEmpty()) {
                letters.add(part.trim().toUpperCase());
            }
        }
    }

    /** Item 1: the overtime card; item 2: the hint card. Each costs CARD_COST points. */
    private Reply useCard(JSONObject user, JSONObject paper, int item, String questionId) {
        if (results.containsKey(key(user, paper)) && state.find("quizPapers", paper.getInt("id")) == null) {
            return Reply.error(2002, "该试卷已交卷");
        }
        JSONObject used = cards.get(key(user, paper));
        if (used == null) {
            used = new JSONObject();
            used.put("overtime", 0);
            used.put("alert", 0);
            used.put("hinted", new JSONArray());
            cards.put(key(user, paper), used);
        }
        JSONObject data = new JSONObject();
        if (item == 1) {
            if (used.getInt("overtime") >= paper.optInt("overtimeCardCount", 3)) {
                return Reply.error(2004, "加时卡已用完");
            }
            if (state.total(user, "score") < CARD_COST) {
                return Reply.error(2003, "积分不足");
            }
            used.put("overtime", used.getInt("overtime") + 1);
            data.put("duration", paper.optInt("duration", 600) + OVERTIME_SECONDS * used.getInt("overtime"));
        } else if (item == 2) {
            JSONObject question = null;
            JSONArray questions = paper.optJSONArray("questions");
            for (int i = 0; questions != null && i < questions.size(); i++) {
                if (String.valueOf(questions.getJSONObject(i).getInt("id")).equals(questionId)) {
                    question = questions.getJSONObject(i);
                }
            }
            if (question == null) {
                return Reply.error(2005, "题目不存在");
            }
            if (used.getInt("alert") >= paper.optInt("alertCardAvailableCount", 3)) {
                return Reply.error(2004, "提示卡已用完");
            }
            if (used.getJSONArray("hinted").contains(question.getInt("id"))) {
                return Reply.error(2006, "当前题已经用过提示卡");
            }
            if (state.total(user, "score") < CARD_COST) {
                return Reply.error(2003, "积分不足");
            }
            used.put("alert", used.getInt("alert") + 1);
            used.getJSONArray("hinted").add(question.getInt("id"));
            TreeSet<String> correct = letters(question.opt("answer"));
            JSONArray options = question.getJSONArray("options");
            boolean multiple = question.optBoolean("multiple", false);
            JSONArray marked = new JSONArray();
            for (int i = 0; i < options.size() && marked.isEmpty(); i++) {
                String letter = String.valueOf((char) ('A' + i));
                if (correct.contains(letter) == multiple) {
                    marked.add(letter);
                }
            }
            data.put(multiple ? "correctOptions" : "incorrectOptions", marked);
        } else {
            return Reply.error(2007, "未知道具");
        }
        state.book(user, "score", -CARD_COST, item == 1 ? "加时卡" : "提示卡");
        return Reply.ok(data);
    }
}
