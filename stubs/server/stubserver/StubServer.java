package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * Replacement for the app's backend, which is not available here. One server answers every API
 * host the app names: plain HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443 with the self-signed
 * certificate in stubs/stub-server.p12 (the JVM gets stubs/hosts and that trust store as
 * settings). Requests are routed by method and path; each area of the API registers its routes
 * from its own class. State lives in memory, seeded from the JSON files in stubs/data; files named
 * by that data are served from stubs/files, with HTTP Range.
 */
public class StubServer {

    /** The stubs/ folder: the working directory's, or the one named by -Dstubs.dir. */
    public static final File DIR = new File(System.getProperty("stubs.dir", "stubs"));

    private static StubServer instance;

    private final List<Object[]> routes = new ArrayList<Object[]>();
    public State state;

    /**
     * Starts the server once per JVM and seeds a fresh state on every call, so each test begins
     * from the data files.
     */
    public static synchronized StubServer start() throws Exception {
        if (instance == null) {
            instance = new StubServer();
            instance.listen();
        }
        instance.reset();
        return instance;
    }

    public static StubServer get() {
        return instance;
    }

    private synchronized void reset() throws IOException {
        state = new State();
        routes.clear();
        new AccountApi(this, state);
        new LearningApi(this, state);
        new ExamApi(this, state, new AdvancedApi(this, state));
        new ProfileApi(this, state);
        new PointsApi(this, state);
        new LookupApi(this, state);
    }

    public interface Route {
        Reply handle(Call call) throws Exception;
    }

    /** Registers a route; path is a regular expression whose groups reach the call. */
    public synchronized void route(String method, String path, Route route) {
        routes.add(new Object[]{method, Pattern.compile(path), route});
    }

    private void listen() throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();

        char[] password = "stubpass".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(DIR, "stub-server.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", this::handle);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Call call = new Call(exchange, state);
            reply = dispatch(call);
        } catch (Unauthorized e) {
            reply = new Reply(401, "text/plain", "unauthorized".getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.error(500, String.valueOf(e));
        }
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply dispatch(Call call) throws Exception {
        Route found = null;
        synchronized (this) {
            for (Object[] route : routes) {
                Matcher matcher = ((Pattern) route[1]).matcher(call.path);
                if (route[0].equals(call.method) && matcher.matches()) {
                    call.matcher = matcher;
                    found = (Route) route[2];
                    break;
                }
            }
        }
        if (found != null) {
            synchronized (state) {
                return found.handle(call);
            }
        }
        if ("GET".equals(call.method) && call.path.startsWith("/files/")) {
            return file(call, new File(new File(DIR, "files"), call.path.substring("/files/".length())));
        }
        return new Reply(404, "text/plain", ("no route " + call.method + " " + call.path).getBytes("UTF-8"));
    }

    /** Serves a file, the part that a "Range: bytes=n-" header asks for with 206. */
    private static Reply file(Call call, File file) throws IOException {
        if (!file.isFile() || file.getName().contains("..")) {
            return new Reply(404, "text/plain", new byte[0]);
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        String name = file.getName();
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".mp4") ? "video/mp4"
                : name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
        String range = call.header("Range");
        if (range != null && range.startsWith("bytes=")) {
            int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
            if (from >= bytes.length) {
                return new Reply(416, type, new byte[0]);
            }
            Reply reply = new Reply(206, type, java.util.Arrays.copyOfRange(bytes, from, bytes.length));
            reply.headers.put("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
            return reply;
        }
        return new Reply(200, type, bytes);
    }

    /** The reply to a password sent in clear text. */
    public static Reply insecure() {
        return Reply.error(1000, "请使用HTTPS");
    }

    /** Thrown for a missing or unknown token: the reply is HTTP 401. */
    public static class Unauthorized extends RuntimeException {
    }

    /** One request: method, path, query, form or JSON body, and the user its token names. */
    public static class Call {
        public final String method;
        public final String path;
        public final String host;
        /** Whether the request came over TLS: passwords are taken only so. */
        public final boolean secure;
        public final Map<String, String> params = new LinkedHashMap<String, String>();
        public final byte[] body;
        final HttpExchange exchange;
        final State state;
        Matcher matcher;

        Call(HttpExchange exchange, State state) throws IOException {
            this.exchange = exchange;
            this.state = state;
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            host = String.valueOf(exchange.getRequestHeaders().getFirst("Host"));
            secure = exchange instanceof HttpsExchange;
            parse(exchange.getRequestURI().getRawQuery());
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    bytes.write(buffer, 0, n);
                }
            }
            body = bytes.toByteArray();
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (type.contains("x-www-form-urlencoded") || (!type.contains("octet-stream") && !text().startsWith("{"))) {
                parse(text());
            }
        }

        private void parse(String encoded) throws IOException {
            if (encoded == null || encoded.isEmpty()) {
                return;
            }
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        public String text() throws IOException {
            return new String(body, "UTF-8");
        }

        public JSONObject json() throws IOException {
            return JSONObject.fromObject(text());
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public String param(String name) {
            return params.get(name);
        }

        public int intParam(String name, int otherwise) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (Exception e) {
                return otherwise;
            }
        }

        public String group(int i) {
            return matcher.group(i);
        }

        /** The user whose token the request carries; 401 without one. */
        public JSONObject user() {
            JSONObject user = state.userByToken(header("Token"));
            if (user == null) {
                throw new Unauthorized();
            }
            return user;
        }
    }

    public static class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;
        public final Map<String, String> headers = new LinkedHashMap<String, String>();

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        /** {"error_code":0,"data":data} */
        public static Reply ok(Object data) {
            JSONObject reply = new JSONObject();
            reply.put("error_code", 0);
            reply.put("data", data);
            return json(reply);
        }

        /** {"error_code":0, key:value}: the replies that carry their payload beside error_code */
        public static Reply okTop(String key, Object value) {
            JSONObject reply = new JSONObject();
            reply.put("error_code", 0);
            reply.put(key, value);
            return json(reply);
        }

        public static Reply error(int code, String message) {
            JSONObject reply = new JSONObject();
            reply.put("error_code", code);
            reply.put("error_msg", message);
            return json(reply);
        }

        public static Reply json(JSONObject reply) {
            try {
                return new Reply(200, "application/json; charset=utf-8", reply.toString().getBytes("UTF-8"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** One page of rows after the id cursor: offset=0 is the first page, then the last id shown. */
    public static JSONArray page(List<JSONObject> rows, int offset, int size, boolean descending) {
        JSONArray page = new JSONArray();
        for (JSONObject row : rows) {
            int id = row.getInt("id");
            boolean after = offset == 0 || (descending ? id < offset : id > offset);
            if (after && page.size() < size) {
                page.add(row);
            }
        }
        return page;
    }
}
