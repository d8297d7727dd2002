package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * The replacement server's memory: the seed data from stubs/data/*.json (each file's top-level
 * keys), the issued tokens, and one ledger of points and experience for every user.
 */
public class State {

    /** All seed data, by top-level key. */
    public final JSONObject data = new JSONObject();
    private final Map<String, Integer> tokens = new HashMap<String, Integer>();
    private final List<JSONObject> ledger = new ArrayList<JSONObject>();
    private int lastId = 100000;

    State() throws IOException {
        File[] files = new File(StubServer.DIR, "data").listFiles();
        Arrays.sort(files);
        for (File file : files) {
            if (file.getName().endsWith(".json")) {
                data.putAll(JSONObject.fromObject(new String(Files.readAllBytes(file.toPath()), "UTF-8")));
            }
        }
    }

    /** A new id, above every seeded one. */
    public int nextId() {
        return ++lastId;
    }

    public List<JSONObject> list(String key) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        JSONArray array = data.optJSONArray(key);
        for (int i = 0; array != null && i < array.size(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    public JSONObject find(String key, int id) {
        for (JSONObject row : list(key)) {
            if (row.getInt("id") == id) {
                return row;
            }
        }
        return null;
    }

    public JSONObject userByName(String username) {
        for (JSONObject user : list("users")) {
            if (user.getString("username").equals(username)) {
                return user;
            }
        }
        return null;
    }

    public String issueToken(JSONObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.getInt("id"));
        return token;
    }

    public void revokeToken(String token) {
        tokens.remove(token);
    }

    public JSONObject userByToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : find("users", id);
    }

    /**
     * Books an award (positive) or a cost (negative) of points ("score") or "experience" for the
     * user, and returns the ledger row.
     */
    public JSONObject book(JSONObject user, String kind, int amount, String reason) {
        JSONObject row = new JSONObject();
        row.put("id", nextId());
        row.put("user", user.getInt("id"));
        row.put("kind", kind);
        row.put("amount", amount);
        row.put("reason", reason);
        row.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        ledger.add(row);
        return row;
    }

    /** The user's rows of one kind, newest first. */
    public List<JSONObject> ledger(JSONObject user, String kind) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject row : ledger) {
            if (row.getInt("user") == user.getInt("id") && row.getString("kind").equals(kind)) {
                rows.add(0, row);
            }
        }
        return rows;
    }

    /** The user's seeded figure of that kind plus every booked row. */
    public int total(JSONObject user, String kind) {
        int total = user.optInt(kind, 0);
        for (JSONObject row : ledger(user, kind)) {
            total += row.getInt("amount");
        }
        return total;
    }
}
