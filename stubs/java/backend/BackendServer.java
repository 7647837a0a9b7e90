/*
 * Stands in for the app's own REST backend (the ApiStores endpoints), which can't be had: a small
 * HTTP server on 127.0.0.1 (the JDK's com.sun.net.httpserver) that answers from the seed data in
 * stubs/data (class path data/) and from in-memory state (Store). Every answer is the app's
 * envelope {"status":{"code","msg"},"data":"<encrypted JSON>"} made with the app's own AESUtil;
 * request bodies arrive encrypted the same way. Images, videos, H5 pages and the update APK that the
 * data points at are served by the same server.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renbevo.houseclient_product.commom.utils.AESUtil;
import com.renbevo.houseclient_product.model.result.Building.LoginResult;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {

    /** One endpoint: reads the call, returns the object whose JSON goes (encrypted) into data. */
    interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** An answer with code != 0 and a message the app toasts. */
    static final class ApiError extends RuntimeException {
        ApiError(String msg) {
            super(msg);
        }
    }

    /** HTTP 401: the request names a user or token that is not signed in here. */
    static final class Unauthorized extends RuntimeException {
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static BackendServer running;

    private final String url;
    private final SeedData seed;
    private final Store store;
    private final Map<String, Handler> routes = new HashMap<>();

    private BackendServer() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        seed = new SeedData(url);
        store = new Store(seed);
        BuildingApi.register(routes, seed, store);
        UserApi.register(routes, seed, store);
        ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::exchange);
        http.start();
    }

    /** Starts the server once per class loader and returns it; later calls return the same one. */
    public static synchronized BackendServer start() {
        if (running == null) {
            try {
                running = new BackendServer();
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
        }
        return running;
    }

    /** Runs the stand-in alone (README, "Stand-ins"): prints its URL and serves until the process is stopped. */
    public static void main(String[] args) throws InterruptedException {
        System.out.println("Backend stand-in at " + start().url());
        Thread.currentThread().join();
    }

    /** The base URL for AppConfig.apiBaseUrl, e.g. http://127.0.0.1:PORT/ */
    public String url() {
        return url;
    }

    /** The last SMS code sent to a phone (what a user reads on the phone), or null. */
    public String lastSmsCode(String phone) {
        synchronized (store) {
            return store.smsCodes.get(phone);
        }
    }

    /** Signs a phone in as the SMS login does (registering it on first login) and returns the login answer. */
    public LoginResult signIn(String phone) {
        synchronized (store) {
            return UserApi.loginResult(store.signIn(phone, null));
        }
    }

    /** Forgets what earlier requests changed: the state goes back to the seed data (each test starts from it). */
    public void reset() {
        synchronized (store) {
            store.reset(seed);
        }
    }

    /** The push devices registered so far, as the server stored them. */
    public java.util.List<JsonObject> devices() {
        synchronized (store) {
            return new java.util.ArrayList<>(store.devices);
        }
    }

    /** Signs every user out server-side: their tokens and ids then get HTTP 401. */
    public void expireSessions() {
        store.expireSessions();
    }

    /** The call records the app saved, oldest first, as JSON texts. */
    public java.util.List<String> savedCalls() {
        synchronized (store) {
            java.util.List<String> out = new java.util.ArrayList<>();
            for (JsonObject call : store.calls) out.add(call.toString());
            return out;
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/").replaceFirst("^/", "");
            if ("GET".equals(ex.getRequestMethod())) {
                Media.serve(ex, path, store);
                return;
            }
            Handler handler = routes.get(path);
            if (handler == null) {
                send(ex, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] raw = readAll(ex.getRequestBody());
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            JsonObject body = contentType != null && contentType.startsWith("multipart/")
                    ? new JsonObject() : decrypt(new String(raw, StandardCharsets.UTF_8));
            Call call = new Call(store, ex.getRequestHeaders(), body, raw, contentType);
            Object data;
            synchronized (store) {
                data = handler.handle(call);
            }
            answer(ex, 200, 0, "成功", data);
        } catch (Unauthorized e) {
            answer(ex, 401, 401, "身份验证失败，请重新登录", null);
        } catch (ApiError e) {
            answer(ex, 200, 1, e.getMessage(), null);
        } catch (Exception e) {
            answer(ex, 200, 500, "服务器异常：" + e, null);
        } finally {
            ex.close();
        }
    }

    /** The body is the request's JSON encrypted to Base64 text (a JSON-quoted string is accepted too). */
    private static JsonObject decrypt(String text) {
        String cipher = text.trim();
        if (cipher.startsWith("\"")) cipher = new JsonParser().parse(cipher).getAsString();
        String json = AESUtil.decryptBase64(cipher);
        if (json.isEmpty()) throw new ApiError("请求解析失败");
        JsonElement parsed = new JsonParser().parse(json);
        return parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
    }

    private static void answer(HttpExchange ex, int http, int code, String msg, Object data) throws IOException {
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        status.addProperty("msg", msg);
        JsonObject envelope = new JsonObject();
        envelope.add("status", status);
        envelope.addProperty("data", data == null ? "" : AESUtil.encryptString(GSON.toJson(data)));
        send(ex, http, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** The app's own model class for an answer: the JSON read into it, so only its field names go out. */
    static <T> T as(Object json, Class<T> modelClass) {
        return GSON.fromJson(json instanceof JsonElement ? (JsonElement) json : GSON.toJsonTree(json), modelClass);
    }

    /** As as(), with the class named under model/; while that class is not in the build yet, the JSON goes out as built. */
    static Object asModel(Object json, String modelClass) {
        try {
            return as(json, Class.forName("com.renbevo.houseclient_product.model." + modelClass));
        } catch (ClassNotFoundException e) {
            return json;
        }
    }
}
