package com.melreren.vocationaltraining;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import net.sf.json.JSONObject;

/** Talks to the replacement server over HTTP for the points tests: login, reads and sign-ins. */
final class PointsHttp {

    private PointsHttp() {
    }

    static String day(Calendar calendar) {
        return new SimpleDateFormat("yyyyMMdd").format(calendar.getTime());
    }

    static String login(String username, String password) throws Exception {
        return post("http://api.training.example/user/login", null, "username=" + username + "&password=" + password)
                .getJSONObject("data").getString("token");
    }

    /** The data object of a GET reply. */
    static JSONObject get(String url, String token) throws Exception {
        return call("GET", url, token, null).getJSONObject("data");
    }

    /** The whole reply of a form POST. */
    static JSONObject post(String url, String token, String form) throws Exception {
        return call("POST", url, token, form);
    }

    private static JSONObject call(String method, String url, String token, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        if (token != null) {
            connection.setRequestProperty("Token", token);
        }
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
        }
        return JSONObject.fromObject(new String(bytes.toByteArray(), "UTF-8"));
    }
}
