package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's backend, which can't be had here: a plain JDK HTTP server. Each area's
 * handler class registers its calls; answers are the app's envelope
 * {"code","msg","data","time","encrypt","sign"}, with data AES-encrypted as the app decrypts it
 * when encryption is switched on. Its data is read from JSON files in stubs/server/data, and what
 * is posted is kept in memory for later reads.
 *
 * Run alone: mvn -q test-compile exec:java -Dexec.classpathScope=test
 * -Dexec.mainClass=stubserver.StubServer -Dexec.args="8360"
 */
public class StubServer {

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** A handler's answer: the envelope's data, or a {@link Raw} body. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** An area of the API: registers its calls on the server. */
    public interface Area {
        void register(StubServer server);
    }

    /** An answer with a code other than 1. */
    public static class ApiError extends Exception {
        public final int code;
        public final Object data;

        public ApiError(int code, String msg) {
            this(code, msg, null);
        }

        public ApiError(int code, String msg, Object data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    /** A body sent as it is, outside the envelope, with its HTTP status. */
    public static class Raw {
        public final int status;
        public final String contentType;
        public final byte[] bytes;

        public Raw(String contentType, byte[] bytes) {
            this(200, contentType, bytes);
        }

        public Raw(int status, String contentType, byte[] bytes) {
            this.status = status;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** An uploaded file part. */
    public static class Upload {
        public final String filename;
        public final byte[] bytes;

        Upload(String filename, byte[] bytes) {
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    /** A request: its method, path, headers, parameters (query, form, JSON or multipart fields) and files. */
    public static class Req {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, Upload> files = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();

        Req(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public String require(String name) throws ApiError {
            String v = params.get(name);
            if (v == null || v.isEmpty()) {
                throw new ApiError(1001, "缺少参数 " + name);
            }
            return v;
        }

        public int intParam(String name, int def) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public String header(String name) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) {
                    return e.getValue();
                }
            }
            return "";
        }
    }

    private final HttpServer http;
    private final File dataDir;
    private final File uploadDir;
    private final Map<String, Handler> exact = new LinkedHashMap<>();
    private final Map<String, Handler> prefixes = new LinkedHashMap<>();
    /** When on, the data of every answer is encrypted. */
    public volatile boolean encrypt = false;

    public StubServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        this.uploadDir = Files.createTempDirectory("stub-uploads").toFile();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::serve);
        for (Area area : new Area[]{
                new ErrorLogApi(),
                new FileApi(),
                new JsApi(),
                new VideoApi(),
                new GoodsApi(),
                new AccountApi(),
                new AdApi(),
                new AppUpdateApi(),
                new AppConfigApi(),
                new CustomShopApi(),
                new HomeListApi(),
                new ImageSearchApi(),
                new LiveApi(),
                new ElemaApi(),
        }) {
            area.register(this);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8360;
        StubServer server = new StubServer(port, new File(System.getProperty("stub.data", "stubs/server/data")));
        server.start();
        System.out.println("stub server at " + server.url());
    }

    public StubServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL, ending with "/". */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public File uploadDir() {
        return uploadDir;
    }

    public void route(String path, Handler handler) {
        exact.put(path, handler);
    }

    /** Every path that starts with the prefix. */
    public void routePrefix(String prefix, Handler handler) {
        prefixes.put(prefix, handler);
    }

    /** A JSON file of the data folder. */
    public JsonElement data(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8));
    }

    public File dataFile(String name) {
        return new File(dataDir, name);
    }

    /** The page of the list that the request's page (from 1) and size ask for. */
    public static <T> List<T> page(List<T> all, Req req, int defaultSize) {
        int page = Math.max(1, req.intParam("page", 1));
        int size = Math.max(1, req.intParam("size", defaultSize));
        int from = Math.min(all.size(), (page - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req req = read(ex);
            Handler handler = exact.get(req.path);
            if (handler == null) {
                for (Map.Entry<String, Handler> e : prefixes.entrySet()) {
                    if (req.path.startsWith(e.getKey())) {
                        handler = e.getValue();
                        break;
                    }
                }
            }
            if (handler == null) {
                send(ex, 404, "text/plain", ("no such call: " + req.path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object result;
            try {
                result = handler.handle(req);
            } catch (ApiError e) {
                send(ex, 200, "application/json;charset=UTF-8", envelope(e.code, e.getMessage(), e.data));
                return;
            }
            if (result instanceof Raw) {
                send(ex, ((Raw) result).status, ((Raw) result).contentType, ((Raw) result).bytes);
            } else {
                send(ex, 200, "application/json;charset=UTF-8", envelope(1, "success", result));
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", ("server error: " + e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private byte[] envelope(int code, String msg, Object data) throws Exception {
        JsonObject env = new JsonObject();
        env.addProperty("code", code);
        env.addProperty("msg", msg);
        long time = System.currentTimeMillis() / 1000;
        env.addProperty("time", time);
        JsonElement json = GSON.toJsonTree(data);
        if (encrypt && data != null) {
            byte[] signBytes = new byte[16];
            new SecureRandom().nextBytes(signBytes);
            String sign = hex(signBytes);
            env.addProperty("data", aes(GSON.toJson(json), md5(sign).substring(0, 16), md5("key_" + time).substring(0, 16)));
            env.addProperty("encrypt", 1);
            env.addProperty("sign", sign);
        } else {
            env.add("data", json);
            env.addProperty("encrypt", 0);
            env.addProperty("sign", "");
        }
        return GSON.toJson(env).getBytes(StandardCharsets.UTF_8);
    }

    /** AES/CBC/PKCS5Padding of the UTF-8 text, as Base64. */
    public static String aes(String text, String iv, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    public static String md5(String text) throws Exception {
        return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req req = new Req(ex.getRequestMethod(), ex.getRequestURI().getPath());
        ex.getRequestHeaders().forEach((k, v) -> req.headers.put(k, v.isEmpty() ? "" : v.get(0)));
        parseQuery(ex.getRequestURI().getRawQuery(), req.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = req.header("Content-Type");
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(body, StandardCharsets.UTF_8), req.params);
        } else if (type.startsWith("application/json") && body.length > 0) {
            JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    req.params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), req);
        } else if (body.length > 0) {
            req.params.put("body", Base64.getEncoder().encodeToString(body));
        }
        return req;
    }

    private static void parseQuery(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req req) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            String name = attr(head, "name");
            String filename = attr(head, "filename");
            if (name == null) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (filename != null) {
                req.files.put(name, new Upload(filename, bytes));
            } else {
                req.params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String head, String name) {
        Matcher m = Pattern.compile("[;\\s]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
