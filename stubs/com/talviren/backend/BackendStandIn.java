/*
 * Serves every request on one synchronized handler: the url-encoded form body and the uid header
 * go to answer, which picks a reply by path and wraps it in envelope's code/msg/data JSON, while
 * an unknown path gives an empty body and status 404. Withdrawal passwords, bank cards and phones
 * are kept in memory by the caller's uid, and login derives the uid from the username's hash, so
 * signing in again under the same name finds what was stored for it; all of it is lost when the
 * process stops.
 */
package com.talviren.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the lottery backend, a server that cannot be had here: a plain HTTP server on
 * loopback that answers every endpoint of the app's api interfaces (ssczlib's GameApi, ChongZhiApi,
 * TiKuanApi: code 0 is success; ttzclib's AccountApi, CommonApi, K3Api, RechargeApi: code 200).
 * What a request decides is computed from it and a small state; the home page's slides, games,
 * notice and ranks, the pay channels, my messages and the version info come from backend-data.json.
 */
public final class BackendStandIn {
    private final HttpServer server;
    private final JsonObject data;
    private final Gson gson = new Gson();
    /** signed-in users by uid; withdrawal passwords, bank cards and phones by the request's uid ("" for none) */
    private final Map<String, JsonObject> users = new HashMap<>();
    private final Map<String, String> pincodes = new HashMap<>();
    private final Map<String, List<Map<String, String>>> bankCards = new HashMap<>();
    private final Map<String, String> phones = new HashMap<>();

    private BackendStandIn(int port, File dataFile) throws IOException {
        data = gson.fromJson(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8), JsonObject.class);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts the stand-in on 127.0.0.1:port with the data of dataFile. */
    public static BackendStandIn start(int port, File dataFile) throws IOException {
        BackendStandIn backend = new BackendStandIn(port, dataFile);
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
        String uid = exchange.getRequestHeaders().getFirst("uid");
        String reply = answer(exchange.getRequestURI().getPath(), form, uid == null ? "" : uid);
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.equals("") ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String answer(String path, Map<String, String> form, String uid) {
        switch (path) {
            // ssczlib: code 0
            case "/api/lottery/index/slides":
            case "/api/lottery/index/games":
            case "/api/lottery/index/notice":
            case "/api/lottery/index/ranks":
            case "/api/lottery/pay/channels":
            case "/api/lottery/game/categories":
                return envelope(0, "", data.get(path.substring(path.lastIndexOf('/') + 1)));
            case "/api/lottery/pay/amount":
            case "/api/lottery/msg/indexMsg":
                return envelope(0, "", new JsonObject());
            case "/api/lottery/game/items/":
            case "/api/lottery/game/getResult/":
                return envelope(0, "", gson.toJsonTree(form));
            case "/api/lottery/game/periods/":
                JsonObject period = new JsonObject();
                period.addProperty("period", new SimpleDateFormat("yyyyMMddHHmm").format(new Date()));
                return envelope(0, "", period);
            case "/api/lottery/user/addPincode": {
                String check = checkNewPincode(form.get("password1"), form.get("password2"));
                if (check != null) return envelope(1, check, new JsonObject());
                pincodes.put(uid, form.get("password1"));
                return envelope(0, "设置成功", new JsonObject());
            }
            // ttzclib: code 200
            case "/api/lottery/user/login":
                return login(form.get("username"), form.get("password"));
            case "/api/lottery/user/logout":
                users.remove(uid);
                return envelope(200, "已退出", new JsonObject());
            case "/api/lottery/user/updatePincode": {
                if (!form.getOrDefault("oldPassword", "").equals(pincodes.get(uid))) {
                    return envelope(1, "原密码不正确", new JsonObject());
                }
                String check = checkNewPincode(form.get("password1"), form.get("password2"));
                if (check != null) return envelope(1, check, new JsonObject());
                pincodes.put(uid, form.get("password1"));
                return envelope(200, "修改成功", new JsonObject());
            }
            case "/api/lottery/user/addBankCard":
                bankCards.computeIfAbsent(uid, k -> new ArrayList<>()).add(form);
                return envelope(200, "绑定成功", new JsonObject());
            case "/api/lottery/user/bindPhone":
                if (form.getOrDefault("phone", "").isEmpty()) return envelope(1, "手机号不能为空", new JsonObject());
                phones.put(uid, form.get("phone"));
                return envelope(200, "绑定成功", new JsonObject());
            case "/api/lottery/msg/myMsg":
                return envelope(200, "", data.get("messages"));
            case "/api/lottery/app/version":
                return envelope(200, "", data.get("version"));
            default:
                return "";
        }
    }

    /** null when both entries match and are six letters or digits, else the reason */
    private static String checkNewPincode(String password1, String password2) {
        if (password1 == null || !password1.matches("[0-9A-Za-z]{6}")) return "密码只能是6位只能含有数字字母";
        if (!password1.equals(password2)) return "两次输入的密码不正确";
        return null;
    }

    private String login(String username, String password) {
        if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
            return envelope(1, "用户名或密码不能为空", new JsonObject());
        }
        String uid = String.valueOf(Math.abs(username.hashCode()));
        JsonObject user = new JsonObject();
        user.addProperty("uid", uid);
        user.addProperty("session_key", UUID.randomUUID().toString());
        user.addProperty("username", username);
        user.addProperty("thumb", "");
        user.addProperty("isCoinPassword", pincodes.containsKey(uid) ? 1 : 0);
        user.addProperty("isBank", bankCards.containsKey(uid) ? 1 : 0);
        user.addProperty("coin", data.get("coin").getAsDouble());
        user.addProperty("phone", phones.getOrDefault(uid, ""));
        users.put(uid, user);
        return envelope(200, "登录成功", user);
    }

    private String envelope(int code, String msg, Object payload) {
        Map<String, Object> root = new HashMap<>();
        root.put("code", code);
        root.put("msg", msg);
        root.put("data", payload);
        return gson.toJson(root);
    }

    private static Map<String, String> parseForm(String body) throws UnsupportedEncodingException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
