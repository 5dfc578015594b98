/*
 * Stand-in for the app's API server (the shop/rebate back end that every RestClient call and the
 * web views reach). It can't be had here, so this small replacement serves the same paths on a
 * loopback port: routing, the {code, msg, data} envelope, request params, the user taken from the
 * Authorization token, and the small files (images, video, apk, html pages) its data points at.
 * The work itself is done by AccountApi, ShopApi, WalletApi and AppApi over one Store.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class ApiServer {

    static final int SUCCESS = 200;
    static final int FAIL = 400;
    static final int TOKEN_INVALID = 5001;

    /** One API path: computes the envelope's data from the request, or throws ApiError. */
    interface Route {
        Object handle(Request request) throws ApiError;
    }

    /** A failure answered as {code, msg, data:null}. */
    static class ApiError extends Exception {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Params of one request (query string and form body) and the user of its token. */
    static class Request {
        final Map<String, String> params;
        final Store.User user;

        Request(Map<String, String> params, Store.User user) {
            this.params = params;
            this.user = user;
        }

        /** The user of the Authorization token; 5001 when there is none or the token is unknown. */
        Store.User user() throws ApiError {
            if (user == null) {
                throw new ApiError(TOKEN_INVALID, "登录已失效，请重新登录");
            }
            return user;
        }

        String str(String name) throws ApiError {
            String value = params.get(name);
            if (value == null || value.trim().isEmpty()) {
                throw new ApiError(FAIL, "缺少参数: " + name);
            }
            return value;
        }

        String str(String name, String def) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? def : value;
        }

        int integer(String name, int def) throws ApiError {
            String value = str(name, null);
            try {
                return value == null ? def : Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                throw new ApiError(FAIL, "参数格式错误: " + name);
            }
        }

        long number(String name) throws ApiError {
            try {
                return Long.parseLong(str(name).trim());
            } catch (NumberFormatException e) {
                throw new ApiError(FAIL, "参数格式错误: " + name);
            }
        }

        double decimal(String name) throws ApiError {
            try {
                return Double.parseDouble(str(name).trim());
            } catch (NumberFormatException e) {
                throw new ApiError(FAIL, "参数格式错误: " + name);
            }
        }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer server;
    private final String origin;
    final Store store;
    private final Map<String, Route> routes = new HashMap<>();

    private ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        origin = "http://127.0.0.1:" + server.getAddress().getPort();
        store = new Store(origin);
        AccountApi.register(routes, store);
        ShopApi.register(routes, store);
        WalletApi.register(routes, store);
        AppApi.register(routes, store);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free port. */
    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("API server could not start", e);
        }
    }

    public static void main(String[] args) {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("API server at " + server.origin());
    }

    /** "http://127.0.0.1:PORT". */
    public String origin() {
        return origin;
    }

    public void stop() {
        server.stop(0);
    }

    /** The last SMS code sent to this phone (the SMS itself only goes to the console). */
    public String lastSmsCode(String phone) {
        synchronized (store) {
            return store.smsByPhone.get(phone);
        }
    }

    /** The version code offered by searchGlobalInfo and newestVersion (1, the app's own, by default). */
    public void setClientVersionCode(int versionCode) {
        synchronized (store) {
            store.clientVersionCode = versionCode;
        }
    }

    /** The back office's hand on a withdraw request: sets its status (WithdrawStatus code) and note. */
    public boolean setWithdrawStatus(long withdrawId, int status, String note) {
        synchronized (store) {
            return store.setWithdrawStatus(withdrawId, status, note);
        }
    }

    /** The feedback last sent: {user id ("" when logged out), time, content}, or null (the back office reads it). */
    public String[] lastFeedback() {
        synchronized (store) {
            return store.feedbacks.isEmpty() ? null : store.feedbacks.get(store.feedbacks.size() - 1).clone();
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            // The URI's own text: "//path" would otherwise be read as an authority.
            String target = exchange.getRequestURI().toString();
            int query = target.indexOf('?');
            String path = (query < 0 ? target : target.substring(0, query)).replaceAll("/{2,}", "/");
            Map<String, String> params = new HashMap<>();
            parseForm(query < 0 ? null : target.substring(query + 1), params);
            try (InputStream in = exchange.getRequestBody()) {
                parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8), params);
            }
            Route route = routes.get(path);
            if (route != null) {
                answerApi(exchange, route, params);
            } else if (path.startsWith("/files/")) {
                String name = path.substring("/files/".length());
                answer(exchange, 200, contentType(name), fileBytes(name));
            } else if (path.startsWith("/page/") || path.startsWith("/s/") || path.equals("/lucky/taobao/authcode")) {
                String html;
                synchronized (store) {
                    html = AppApi.page(store, path, params);
                }
                answer(exchange, html == null ? 404 : 200, "text/html; charset=utf-8",
                        (html == null ? "<html><body>404</body></html>" : html).getBytes(StandardCharsets.UTF_8));
            } else {
                answer(exchange, 404, "application/json; charset=utf-8", envelope(404, "接口不存在", null));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer(exchange, 500, "application/json; charset=utf-8", envelope(500, "服务器错误", null));
        }
    }

    private void answerApi(HttpExchange exchange, Route route, Map<String, String> params) throws IOException {
        byte[] body;
        synchronized (store) {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
            Store.User user = store.usersByToken.get(token);
            try {
                body = envelope(SUCCESS, "成功", route.handle(new Request(params, user)));
            } catch (ApiError e) {
                body = envelope(e.code, e.getMessage(), null);
            }
        }
        answer(exchange, 200, "application/json; charset=utf-8", body);
    }

    private static byte[] envelope(int code, String msg, Object data) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("msg", msg);
        json.add("data", GSON.toJsonTree(data));
        return GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseForm(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static String contentType(String name) {
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".mp4")) return "video/mp4";
        if (name.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    /** Placeholder files: a solid 64x64 PNG whose colour follows the name, or a few bytes for the rest. */
    static byte[] fileBytes(String name) throws IOException {
        if (!name.endsWith(".png")) {
            return ("placeholder " + name + "\n").getBytes(StandardCharsets.UTF_8);
        }
        int rgb = (name.hashCode() & 0x7f7f7f) + 0x404040;
        int size = 64;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflate = new DeflaterOutputStream(idat)) {
            deflate.write(raw.toByteArray());
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(size);
        h.writeInt(size);
        h.write(new byte[]{8, 2, 0, 0, 0});
        chunk(png, "IHDR", header.toByteArray());
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        DataOutputStream out = new DataOutputStream(png);
        out.writeInt(data.length);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeInt((int) crc.getValue());
    }

    /** Page slice of a list; pageIndex is 1-based. */
    static <T> List<T> page(List<T> list, Request request, int defaultSize) throws ApiError {
        int index = Math.max(1, request.integer("pageIndex", 1));
        int size = Math.max(1, request.integer("pageSize", defaultSize));
        int from = (int) Math.min(list.size(), (long) (index - 1) * size);
        return list.subList(from, Math.min(list.size(), from + size));
    }
}
