package stubserver;

import stubserver.StubServer.Reply;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * News, training bulletins, encyclopedias, dictionary, product PK and their article pages.
 * Seed: stubs/data/lookups.json. News rows of cat 0 are the news list, rows of cat 1 the training
 * bulletins; a bulletin keeps the ids of the users who applied ("appliedBy") and its "quota".
 * Lists page by the id cursor, 10 rows a page: news and bulletins newest first, the others in id
 * order. Every list row that opens an article carries its page's address as "url". The web pages
 * the app shows are served here too: articles (/pages/KIND/ID.html), the home banners' news lists
 * on news-portal.example (/html/newslistN.php), the experience ranking on ranking.example
 * (/html/ranklist.php?userid=) and the help page (/help/help.html, from stubs/files/lookups).
 */
public class LookupApi {

    static final int PAGE = 10;
    static final int NEWS = 0;
    static final int BULLETIN = 1;

    private final State state;

    public LookupApi(StubServer server, State state) {
        this.state = state;
        server.route("GET", "/news/list", call -> {
            JSONObject user = call.user();
            int cat = call.intParam("cat", NEWS);
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject row : state.list("lookupNews")) {
                if (row.getInt("cat") == cat) {
                    rows.add(0, row);
                }
            }
            JSONArray newses = new JSONArray();
            for (Object o : StubServer.page(rows, call.intParam("offset", 0), PAGE, true)) {
                JSONObject row = (JSONObject) o;
                JSONObject item = pick(row, "id", "subject", "desc", "image");
                item.put("url", "http://news-portal.example/pages/news/" + row.getInt("id") + ".html");
                if (cat == BULLETIN) {
                    item.put("applicants", row.getJSONArray("appliedBy").size());
                    item.put("applied", row.getJSONArray("appliedBy").contains(user.getInt("id")));
                }
                newses.add(item);
            }
            JSONObject data = new JSONObject();
            data.put("newses", newses);
            return Reply.ok(data);
        });
        server.route("POST", "/training/(apply|cancel)", call -> {
            int userId = call.user().getInt("id");
            JSONObject bulletin = state.find("lookupNews", call.intParam("id", 0));
            if (bulletin == null || bulletin.getInt("cat") != BULLETIN) {
                return Reply.error(4001, "培训公告不存在");
            }
            JSONArray appliedBy = bulletin.getJSONArray("appliedBy");
            boolean applied = appliedBy.contains(userId);
            if ("apply".equals(call.group(1))) {
                if (applied) {
                    return Reply.error(4002, "您已报名");
                }
                if (appliedBy.size() >= bulletin.getInt("quota")) {
                    return Reply.error(4003, "报名人数已满");
                }
                appliedBy.add(userId);
            } else {
                if (!applied) {
                    return Reply.error(4004, "您尚未报名");
                }
                appliedBy.remove(Integer.valueOf(userId));
            }
            JSONObject data = new JSONObject();
            data.put("success", true);
            return Reply.ok(data);
        });
        server.route("GET", "/others/maintenance/list", call -> list(call, "lookupMaintenance", null, "id", "subject", "image"));
        server.route("GET", "/others/dictionary/list", call -> list(call, "lookupDictionary", "dictionary", "id", "subject", "desc"));
        server.route("GET", "/others/baike/list", call -> list(call, "lookupBaike", "baike", "id", "subject"));
        server.route("GET", "/others/pk/list", call -> list(call, "lookupPk", "pk", "id", "products", "images"));

        server.route("GET", "/pages/(news|dictionary|baike|pk)/(\\d+)\\.html", call -> {
            String kind = call.group(1);
            JSONObject row = state.find("lookup" + Character.toUpperCase(kind.charAt(0)) + kind.substring(1),
                    Integer.parseInt(call.group(2)));
            if (row == null) {
                return new Reply(404, "text/html; charset=utf-8", page("未找到", "<p>该文章不存在。</p>"));
            }
            String title = row.has("subject") ? row.getString("subject")
                    : row.getJSONArray("products").getString(0) + " VS " + row.getJSONArray("products").getString(1);
            return html(page(title, "<h1>" + escape(title) + "</h1><p>" + escape(row.getString("content")) + "</p>"));
        });
        server.route("GET", "/html/newslist([123])\\.php", call -> {
            String n = call.group(1);
            String title = n.equals("1") ? "三十六计" : n.equals("2") ? "庖丁解车" : "培训公告";
            StringBuilder body = new StringBuilder("<h1>" + title + "</h1><ul>");
            List<JSONObject> rows = state.list("lookupNews");
            for (int i = rows.size() - 1; i >= 0; i--) {
                JSONObject row = rows.get(i);
                boolean shown = n.equals("3") ? row.getInt("cat") == BULLETIN
                        : row.getInt("cat") == NEWS && row.getString("subject").startsWith(title);
                if (shown) {
                    body.append("<li><a href=\"/pages/news/").append(row.getInt("id")).append(".html\">")
                            .append(escape(row.getString("subject"))).append("</a></li>");
                }
            }
            return html(page(title, body.append("</ul>").toString()));
        });
        server.route("GET", "/html/ranklist\\.php", call -> {
            List<JSONObject> users = new ArrayList<JSONObject>(state.list("users"));
            users.sort((a, b) -> state.total(b, "experience") - state.total(a, "experience"));
            StringBuilder body = new StringBuilder("<h1>经验排名</h1><table><tr><th>名次</th><th>姓名</th><th>经销店</th><th>经验</th></tr>");
            for (int i = 0; i < users.size(); i++) {
                JSONObject user = users.get(i);
                boolean me = String.valueOf(user.getInt("id")).equals(call.param("userid"));
                body.append(me ? "<tr class=\"me\">" : "<tr>").append("<td>").append(i + 1).append("</td><td>")
                        .append(escape(user.getString("name"))).append("</td><td>").append(escape(user.optString("dealer")))
                        .append("</td><td>").append(state.total(user, "experience")).append("</td></tr>");
            }
            return html(page("经验排名", body.append("</table>").toString()));
        });
        server.route("GET", "/help/help\\.html", call ->
                html(Files.readAllBytes(new File(StubServer.DIR, "files/lookups/help.html").toPath())));
    }

    /** One page of a plain lookup list; kind names the article pages when the rows open one. */
    private Reply list(StubServer.Call call, String key, String kind, String... keys) {
        call.user();
        JSONArray data = new JSONArray();
        for (Object o : StubServer.page(state.list(key), call.intParam("offset", 0), PAGE, false)) {
            JSONObject row = (JSONObject) o;
            JSONObject item = pick(row, keys);
            if (kind != null) {
                item.put("url", "http://www.training-app.example/pages/" + kind + "/" + row.getInt("id") + ".html");
            }
            data.add(item);
        }
        return Reply.ok(data);
    }

    private static JSONObject pick(JSONObject row, String... keys) {
        JSONObject item = new JSONObject();
        for (String key : keys) {
            item.put(key, row.get(key));
        }
        return item;
    }

    private static Reply html(byte[] page) {
        return new Reply(200, "text/html; charset=utf-8", page);
    }

    private static byte[] page(String title, String body) throws IOException {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + escape(title) + "</title></head><body>" + body + "</body></html>").getBytes("UTF-8");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
