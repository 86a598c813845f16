// The campus server's stand-in: a small HTTP server (and plain-http proxy) that answers the app.
package campus.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers what the app sends to the campus server, computing each answer from the school's state:
 * <ul>
 * <li>{@code .../EventHandle}: POST with the form field {@code json}, or GET with the query
 * parameter {@code json}, holding a RequestEntity (Cmd, AppId, UnixTime, Noce, JsonParts, SKey).
 * The SKey is checked as the app computes it; the call goes to the {@link Command} registered under
 * its Cmd. Answer: {ResultCode (1 = ok), ResultMessage, Value, SynDate}.</li>
 * <li>{@code .../UploadFile}, {@code .../UploadFileV2}: multipart uploads; the files are kept and
 * their URLs answered, and {@code /files/...} serves them back.</li>
 * </ul>
 * It also serves as a proxy for plain http: a request line with an absolute URI is answered the
 * same way, so the app, whose URLs name the campus hosts, reaches it through the JVM's proxy
 * properties ({@link #startForTests()} sets them).
 */
public class CampusServer {

    /** The command sets: each part of the app adds its own class here. */
    static final String[] COMMAND_SETS = {
            "campus.server.AccountCommands",
            "campus.server.ContactCommands",
            "campus.server.GrowingCommands",
            "campus.server.TrendsCommands",
            "campus.server.ClassAlbumCommands",
            "campus.server.NoticeCommands",
            "campus.server.HomeworkCommands",
            "campus.server.LeaveCommands",
            "campus.server.PlanCommands",
            "campus.server.OpenClassCommands",
            "campus.server.AccountManageCommands",
            "campus.server.SchoolModuleCommands",
            "campus.server.FamilyCommands",
            "campus.server.AttendanceCommands",
            "campus.server.FamilyPhotoCommands",
            "campus.server.ProfileCommands",
            "campus.server.WebPages",
    };

    /** A set of commands, registered by name. */
    public interface CommandSet {
        void register(CampusServer server);
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer http;
    private final School school;
    private final String appKey;
    private final Map<String, Command> commands = new ConcurrentHashMap<>();
    private final Map<String, StoredFile> files = new ConcurrentHashMap<>();
    private final Map<String, java.util.function.Function<Map<String, String>, Object>> pages = new ConcurrentHashMap<>();
    private final AtomicInteger fileIds = new AtomicInteger();

    static class StoredFile {
        final String contentType;
        final byte[] bytes;
        final String owner;

        StoredFile(String contentType, byte[] bytes, String owner) {
            this.contentType = contentType;
            this.bytes = bytes;
            this.owner = owner;
        }
    }

    public CampusServer(int port, School school, String appKey) throws IOException {
        this.school = school;
        this.appKey = appKey;
        for (String name : COMMAND_SETS) {
            try {
                ((CommandSet) Class.forName(name).getDeclaredConstructor().newInstance()).register(this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("command set " + name, e);
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
    }

    /** Starts it on the port from the first argument or -Dcampus.port (8080), seed from -Dcampus.seed. */
    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("campus.port", "8080"));
        CampusServer server = start(port);
        System.out.println("campus server stand-in on 127.0.0.1:" + server.port()
                + "; run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.port());
    }

    public static CampusServer start(int port) throws IOException {
        Path seed = Paths.get(System.getProperty("campus.seed", "stubs/campus-school.json"));
        CampusServer server = new CampusServer(port, School.load(seed), appKey());
        server.http.start();
        return server;
    }

    /**
     * Starts it in this JVM on a free port and points the JVM's plain-http proxy at it, so that
     * the app's requests reach it. {@link #stop()} takes the proxy away.
     */
    public static CampusServer startForTests() throws IOException {
        CampusServer server = start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("http.nonProxyHosts", "");
        return server;
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
        if (String.valueOf(port()).equals(System.getProperty("http.proxyPort"))) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            System.clearProperty("http.nonProxyHosts");
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public School school() {
        return school;
    }

    /** A plain GET address outside EventHandle, answered from its query: as JSON, or as HTML where it gives bytes. */
    public void page(String path, java.util.function.Function<Map<String, String>, Object> page) {
        pages.put(path, page);
    }

    public void register(String cmd, Command command) {
        commands.put(cmd, command);
    }

    /** The command registered under that name, or null. */
    Command command(String cmd) {
        return commands.get(cmd);
    }

    /** The R.string.app_key that the app's resources carry (-Dcampus.appKey overrides). */
    static String appKey() throws IOException {
        String key = System.getProperty("campus.appKey");
        if (key != null) {
            return key;
        }
        Pattern pattern = Pattern.compile("<string name=\"app_key\">([^<]*)</string>");
        try (java.util.stream.Stream<Path> values = Files.list(Paths.get(
                System.getProperty("campus.res", "src/main/res/values")))) {
            for (Path file : (Iterable<Path>) values.sorted()::iterator) {
                Matcher m = pattern.matcher(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
                if (m.find()) {
                    return m.group(1);
                }
            }
        }
        throw new IOException("no app_key in the app's values");
    }

    /** Keeps an uploaded file under /files/ and answers its path there. */
    public String store(String name, String contentType, byte[] bytes, String owner) {
        return publish("/files/" + fileIds.incrementAndGet() + "/" + name.replaceAll("[^\\w.\\-]", "_"),
                contentType, bytes, owner);
    }

    /** Serves the bytes at the path (once: a path already served keeps its file). */
    public String publish(String path, String contentType, byte[] bytes, String owner) {
        files.putIfAbsent(path, new StoredFile(contentType, bytes, owner));
        return path;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String host = exchange.getRequestURI().getHost() != null ? exchange.getRequestURI().getHost()
                    : exchange.getRequestHeaders().getFirst("Host");
            if (path.endsWith("/EventHandle")) {
                String json = "GET".equals(exchange.getRequestMethod())
                        ? query(exchange.getRequestURI().getRawQuery()).get("json")
                        : query(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)).get("json");
                send(exchange, 200, "application/json; charset=utf-8",
                        GSON.toJson(eventHandle(json, host)).getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("/UploadFile") || path.endsWith("/UploadFileV2")) {
                send(exchange, 200, "application/json; charset=utf-8",
                        GSON.toJson(upload(exchange, host)).getBytes(StandardCharsets.UTF_8));
            } else if (pages.containsKey(path)) {
                Object page = pages.get(path).apply(query(exchange.getRequestURI().getRawQuery()));
                if (page instanceof byte[]) {
                    send(exchange, 200, "text/html; charset=utf-8", (byte[]) page);
                } else {
                    send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(page).getBytes(StandardCharsets.UTF_8));
                }
            } else if (files.containsKey(path) && "GET".equals(exchange.getRequestMethod())) {
                StoredFile file = files.get(path);
                send(exchange, 200, file.contentType, file.bytes);
            } else {
                send(exchange, 404, "text/plain", ("no " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    JsonObject eventHandle(String json, String host) {
        if (json == null) {
            return answer(0, "缺少参数 json", null);
        }
        JsonObject entity = JsonParser.parseString(json).getAsJsonObject();
        String cmd = field(entity, "Cmd");
        if (!signed(entity)) {
            return answer(-1, "SKey 校验失败", null);
        }
        Command command = commands.get(cmd);
        if (command == null) {
            System.err.println("campus server stand-in: no command " + cmd);
            return answer(0, "未知的命令 " + cmd, null);
        }
        String parts = field(entity, "JsonParts");
        JsonObject params = parts.isEmpty() ? new JsonObject() : JsonParser.parseString(parts).getAsJsonObject();
        try {
            Object value = command.handle(new Call(cmd, params, this, host));
            return answer(1, "成功", value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value));
        } catch (Command.Refusal refusal) {
            return answer(refusal.code, refusal.getMessage(), null);
        }
    }

    /**
     * The app signs with MD5("Methord=MD5&AppID=..&Cmd=..&UnixTime=<ms>&Noce=..&AppKey=..") where
     * the milliseconds are read just after UnixTime's seconds: any millisecond of those two
     * seconds is accepted.
     */
    private boolean signed(JsonObject entity) {
        String sKey = field(entity, "SKey");
        long seconds;
        try {
            seconds = Long.parseLong(field(entity, "UnixTime"));
        } catch (NumberFormatException e) {
            return false;
        }
        String prefix = "Methord=MD5&AppID=" + field(entity, "AppId") + "&Cmd=" + field(entity, "Cmd") + "&UnixTime=";
        String suffix = "&Noce=" + field(entity, "Noce") + "&AppKey=" + appKey;
        for (long ms = seconds * 1000; ms < seconds * 1000 + 2000; ms++) {
            if (md5(prefix + ms + suffix).equalsIgnoreCase(sKey)) {
                return true;
            }
        }
        return false;
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A RequestEntity field, whatever the case of its key (the app's JSON writes "sKey", "cmd"...). */
    private static String field(JsonObject o, String key) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getKey().equalsIgnoreCase(key) && !e.getValue().isJsonNull()) {
                return e.getValue().getAsString();
            }
        }
        return "";
    }

    static JsonObject answer(int code, String message, JsonElement value) {
        JsonObject answer = new JsonObject();
        answer.addProperty("ResultCode", code);
        answer.addProperty("ResultMessage", message);
        answer.add("Value", value);
        answer.addProperty("SynDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return answer;
    }

    /** Keeps the uploaded files, in the order sent, and answers their URLs. */
    private JsonObject upload(HttpExchange exchange, String host) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (!boundary.find()) {
            return answer(0, "不是 multipart 上传", null);
        }
        Map<String, String> params = new HashMap<>();
        List<String[]> parts = new ArrayList<>();
        List<byte[]> bodies = new ArrayList<>();
        byte[] body = readAll(exchange.getRequestBody());
        byte[] delimiter = ("--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, headersEnd);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            Matcher contentType = Pattern.compile("(?i)Content-Type:\\s*(\\S+)").matcher(headers);
            if (fileName.find()) {
                parts.add(new String[]{fileName.group(1), contentType.find() ? contentType.group(1) : "application/octet-stream"});
                bodies.add(content);
            } else if (name.find()) {
                params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
        if (parts.isEmpty()) {
            return answer(0, "没有上传文件", null);
        }
        com.google.gson.JsonArray urls = new com.google.gson.JsonArray();
        com.google.gson.JsonArray batch = new com.google.gson.JsonArray();
        for (int i = 0; i < parts.size(); i++) {
            String fileType = parts.get(i)[1];
            JsonObject upload = new JsonObject();
            upload.addProperty("Id", String.valueOf(school.uploads.size() + 1));
            upload.addProperty("Url", "http://" + host + store(parts.get(i)[0], fileType, bodies.get(i), param(params, "Usercode")));
            upload.addProperty("FileName", parts.get(i)[0]);
            upload.addProperty("UploadFileType", fileType.startsWith("video") ? 2 : fileType.startsWith("audio") ? 3 : 1);
            upload.addProperty("Owner", param(params, "Usercode"));
            upload.addProperty("Category", param(params, "category"));
            upload.addProperty("AlbumId", param(params, "albumnId"));
            upload.addProperty("GrowId", param(params, "growId"));
            school.uploads.add(upload);
            // a trend's photo, sent after the trend with its id (growId), joins the trend's photos
            for (JsonObject g : school.growings) {
                if (!param(params, "growId").isEmpty() && param(params, "growId").equals(School.str(g, "Id"))) {
                    String photos = School.str(g, "photoUrl");
                    g.addProperty("photoUrl", (photos.isEmpty() ? "" : photos + "|") + School.str(upload, "Url"));
                    g.getAsJsonArray("Photos").add(upload.get("Url"));
                }
            }
            urls.add(upload.get("Url"));
            JsonObject result = new JsonObject();
            for (String key : new String[]{"Id", "Url", "UploadFileType"}) {
                result.add(key, upload.get(key));
            }
            batch.add(result);
        }
        // A class-album batch upload (uploadType 2) answers {List: [{Id, Url, UploadFileType}]}, the others the URLs.
        if ("2".equals(param(params, "uploadType"))) {
            JsonObject value = new JsonObject();
            value.add("List", batch);
            return answer(1, "成功", value);
        }
        return answer(1, "成功", urls);
    }

    private static String param(Map<String, String> params, String key) {
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getKey().equalsIgnoreCase(key)) {
                return e.getValue();
            }
        }
        return "";
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
