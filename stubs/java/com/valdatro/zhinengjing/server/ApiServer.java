/*
 * Stand-in for the app's API server (the back end at service.example/health_data/, which can't be
 * had). A small HTTP server on the JDK's com.sun.net.httpserver and Gson, bound to 127.0.0.1 only,
 * with its state in memory. It answers the 19 calls of retrofit/BaseApiServer and serves the
 * version file of URLs.GO_UPDATE_VERSION, working each answer out from the requests it gets.
 *
 * Transport, as the app sends it: GET with the parameters in the query, POST as a form, PUT and
 * DELETE with a JSON object body, and the multipart upload with its parameters in the query.
 * A success is HTTP 200 with {"code":0,"msg":"ok","data":...}; an error is a non-2xx status with
 * the JSON body {"msg":"..."}, which BaseSubscriber shows. The API is served under any path
 * prefix that ends in "v1.0.0/" (the app's base URL is http://host/health_data/).
 *
 * Start: java -cp <classes:gson.jar> com.valdatro.zhinengjing.server.ApiServer [port]
 * (0 or none = any free port; the bound port is printed). Settings are read from system
 * properties "apiserver.<key>" (see DEFAULTS) and can be changed with setSetting.
 */
package com.valdatro.zhinengjing.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {

    static final String API = "v1.0.0/";
    static final String VERSION_FILE = "app_android_version.xml";

    /** Settings and their defaults; a system property "apiserver.<key>" overrides each. */
    static final String[][] DEFAULTS = {
            {"version.code", "1"},
            {"version.name", "1.0"},
            {"version.content", "修复已知问题，提升使用体验。"},
            {"version.force", "false"},
            {"version.url", ""},
            {"config.BODY_FAT_CORRECT_VALUE", "2.0"},
            {"config.MEASURE_ERROR_VALUE", "0.5,2.0"},
    };

    /** An error answered with its status and {"msg": message}. */
    static class ApiError extends RuntimeException {
        final int status;

        ApiError(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    private final HttpServer http;
    private ExecutorService pool;
    private final Properties settings = new Properties();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    final Accounts accounts = new Accounts();
    final Measures measures = new Measures();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> fileTypes = new HashMap<>();
    final List<Map<String, Object>> feedbacks = Collections.synchronizedList(new ArrayList<>());

    public ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::exchange);
        for (String[] d : DEFAULTS) {
            settings.setProperty(d[0], System.getProperty("apiserver." + d[0], d[1]));
        }
    }

    /** Binds 127.0.0.1:port (0 = any free port) and starts serving. */
    public static ApiServer start(int port) throws IOException {
        ApiServer server = new ApiServer(port);
        server.pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        });
        server.http.setExecutor(server.pool);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        if (pool != null) pool.shutdownNow();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The server's root, the app's server setting (-Dzhinengjing.server): http://127.0.0.1:port/ */
    public String getServerUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** The API's base URL, RetrofitManager's: http://127.0.0.1:port/health_data/ */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/health_data/";
    }

    /** The URL of the version file (URLs.GO_UPDATE_VERSION's path on this server). */
    public String getVersionUrl() {
        return "http://127.0.0.1:" + getPort() + "/version/" + VERSION_FILE;
    }

    /** The code last sent to phone for type ("100" log in, "101" change phone), or null. */
    public synchronized String getCode(String phone, String type) {
        return accounts.code(phone, type);
    }

    /** The feedback received so far: userId, content, imgUrl (the list of image URLs) and time. */
    public List<Map<String, Object>> getFeedbacks() {
        return new ArrayList<>(feedbacks);
    }

    public synchronized void setSetting(String key, String value) {
        settings.setProperty(key, value);
    }

    public synchronized String getSetting(String key) {
        return settings.getProperty(key, "");
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("api-server port " + server.getPort());
        System.out.println("api-server url " + server.getServerUrl());
        System.out.println("api-server base " + server.getBaseUrl());
        System.out.println("api-server version file " + server.getVersionUrl());
    }

    // ---------------------------------------------------------------- HTTP

    private void exchange(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            String path = ex.getRequestURI().getRawPath();
            String method = ex.getRequestMethod();
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> p = new HashMap<>();
            String query = ex.getRequestURI().getRawQuery();
            parseUrlEncoded(query == null ? null : query.replace("+", "%2B"), p);   // '+' is literal in a query
            String contentType = header(ex, "Content-Type");
            Map<String, byte[]> parts = new HashMap<>();
            Map<String, String> partTypes = new HashMap<>();
            if (contentType.startsWith("application/x-www-form-urlencoded")) {
                parseUrlEncoded(new String(body, StandardCharsets.UTF_8), p);
            } else if (contentType.startsWith("application/json") && body.length > 0) {
                parseJson(new String(body, StandardCharsets.UTF_8), p);
            } else if (contentType.startsWith("multipart/")) {
                parseMultipart(body, contentType, parts, partTypes);
            }
            int at = path.indexOf("/" + API);
            String prefix = at < 0 ? "/" : path.substring(0, at + 1);
            String host = "http://" + (header(ex, "Host").isEmpty() ? "127.0.0.1:" + getPort() : header(ex, "Host"));
            synchronized (this) {
                if (path.endsWith("/version/" + VERSION_FILE) && "GET".equals(method)) {
                    // The version file is built from the current settings on every request rather
                    // than read from a stored file, so a setSetting call changes the very next
                    // answer. With version.url empty, the download URL is made from the request's
                    // own Host header.
                    out = versionFile(host).getBytes(StandardCharsets.UTF_8);
                    type = "text/xml; charset=utf-8";
                } else if (at >= 0 && path.startsWith(prefix + API + "file/") && "GET".equals(method)) {
                    String name = path.substring((prefix + API + "file/").length());
                    if (!files.containsKey(name)) throw new ApiError(404, "文件不存在");
                    out = files.get(name);
                    type = fileTypes.get(name);
                } else if (at < 0) {
                    throw new ApiError(404, "接口不存在");
                } else {
                    Object data = route(method, path.substring(at + 1 + API.length()), p, parts, partTypes,
                            host + prefix + API);
                    Map<String, Object> envelope = new LinkedHashMap<>();
                    envelope.put("code", 0);
                    envelope.put("msg", "ok");
                    envelope.put("data", data);
                    out = gson.toJson(envelope).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (ApiError e) {
            status = e.status;
            out = error(e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = error("服务器错误：" + e);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private byte[] error(String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("msg", msg);
        return gson.toJson(m).getBytes(StandardCharsets.UTF_8);
    }

    private Object route(String method, String path, Map<String, String> p, Map<String, byte[]> parts,
                         Map<String, String> partTypes, String apiUrl) {
        String call = method + " " + path;
        switch (call) {
            case "GET sms-code":
                accounts.sendCode(p.get("phone"), p.get("type"), p.get("targetType"));
                return null;
            case "GET token/phone":
                return accounts.phoneLogin(p.get("phone"), p.get("smsCode"), p.get("weId"), measures);
            case "GET token/weChat":
                return accounts.weChatLogin(p);
            case "GET sys-configs":
                return sysConfigs(p.get("key"));
            case "DELETE users/accounts":
                measures.removeUser(accounts.deleteMember(p.get("token")));
                return null;
            default:
                break;
        }
        Accounts.User user = accounts.byToken(p.get("token"));
        switch (call) {
            case "GET users":
                return accounts.bean(user);
            case "PUT users":
                accounts.update(user, p);
                return null;
            case "GET users/accounts":
                return accounts.family(user);
            case "POST users/accounts":
                return accounts.addMember(user, p);
            case "PUT users/phone":
                accounts.changePhone(user, p.get("phone"), p.get("code"));
                return null;
            case "POST measures":
                return measures.post(user, p);
            case "GET measures":
                return measures.records(user, p);
            case "GET measures/result":
                return measures.result(user, p.get("measureId"));
            case "GET measures/last_measure":
                return measures.lastMeasure(user);
            case "GET measures/measure_analyze":
                return measures.analyze(user, p.get("measureId"));
            case "GET measures/measureTendency":
                return measures.tendency(user, p);
            case "GET index":
                return measures.result(user, null);
            case "POST file":
                return upload(parts, partTypes, apiUrl);
            case "POST setting/feedback":
                return feedback(user, p);
            default:
                throw new ApiError(404, "接口不存在：" + call);
        }
    }

    // ---------------------------------------------------------------- small calls

    private List<Map<String, Object>> sysConfigs(String key) {
        String value = settings.getProperty("config." + key);
        if (key == null || value == null) throw new ApiError(404, "没有该配置项：" + key);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("key", key);
        item.put("value", value);
        return new ArrayList<>(Arrays.asList(item));
    }

    private Map<String, Object> upload(Map<String, byte[]> parts, Map<String, String> partTypes, String apiUrl) {
        byte[] data = parts.get("file");
        if (data == null || data.length == 0) throw new ApiError(400, "请选择要上传的文件");
        String type = partTypes.get("file");
        // Uploaded files are kept only in these in-memory maps, under a random UUID name, and are
        // lost when the server stops. The name ends in .png only for an image/png part and in .jpg
        // for any other type, and the exchange method's file/ branch serves the file back.
        String name = UUID.randomUUID() + (type.startsWith("image/png") ? ".png" : ".jpg");
        files.put(name, data);
        fileTypes.put(name, type.startsWith("image/") ? type : "image/jpeg");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("url", apiUrl + "file/" + name);
        return m;
    }

    private Object feedback(Accounts.User user, Map<String, String> p) {
        String content = p.get("content") == null ? "" : p.get("content").trim();
        List<String> urls = new ArrayList<>();
        if (p.get("imgUrl") != null) {
            for (String u : p.get("imgUrl").split(",")) {
                if (!u.trim().isEmpty()) urls.add(u.trim());
            }
        }
        if (content.isEmpty() && urls.isEmpty()) throw new ApiError(400, "请填写反馈内容");
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("userId", user.userId);
        f.put("content", content);
        f.put("imgUrl", urls);
        f.put("time", Instant.now().toEpochMilli());
        // Feedback is kept only in this in-memory list and printed to the console, not stored
        // anywhere else. getFeedbacks hands out a copy of the list.
        feedbacks.add(f);
        System.out.println("[api-server] feedback from " + user.userId + ": " + content + " " + urls);
        return null;
    }

    /** The version file in the form UpdateManager reads: versionCode, versionName, url, content, force. */
    private String versionFile(String host) {
        String url = settings.getProperty("version.url");
        if (url.isEmpty()) url = host + "/version/app_android.apk";
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<update>\n"
                + "    <versionCode>" + xml(settings.getProperty("version.code")) + "</versionCode>\n"
                + "    <versionName>" + xml(settings.getProperty("version.name")) + "</versionName>\n"
                + "    <url>" + xml(url) + "</url>\n"
                + "    <content>" + xml(settings.getProperty("version.content")) + "</content>\n"
                + "    <force>" + xml(settings.getProperty("version.force")) + "</force>\n"
                + "</update>\n";
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---------------------------------------------------------------- request parsing

    private static String header(HttpExchange ex, String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null ? "" : v;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    private static void parseUrlEncoded(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        try {
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (IOException | IllegalArgumentException e) {
            throw new ApiError(400, "参数格式错误");
        }
    }

    private void parseJson(String s, Map<String, String> into) {
        JsonObject o;
        try {
            o = gson.fromJson(s, JsonObject.class);
        } catch (RuntimeException e) {
            throw new ApiError(400, "JSON格式错误");
        }
        if (o == null) return;
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getValue().isJsonPrimitive()) into.put(e.getKey(), e.getValue().getAsString());
        }
    }

    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");

    private static void parseMultipart(byte[] body, String contentType, Map<String, byte[]> parts,
                                       Map<String, String> types) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) throw new ApiError(400, "multipart缺少boundary");
        String boundary = contentType.substring(b + 9).split(";")[0].replace("\"", "").trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] sep = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, sep, start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2;   // the CRLF before the next delimiter
            Matcher m = NAME.matcher(head);
            if (m.find() && dataEnd >= headEnd + 4) {
                parts.put(m.group(1), Arrays.copyOfRange(body, headEnd + 4, dataEnd));
                String t = "";
                for (String line : head.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) t = line.substring(13).trim();
                }
                types.put(m.group(1), t);
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
