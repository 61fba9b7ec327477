/*
 * Stand-in for the project's back ends (MSDK, middleware, channel SDK, live API, analytics): one in-process HTTP
 * server on 127.0.0.1. The app reaches it through one setting, CH_AUTH_URL in assets/ch_developer_config.properties.
 * Each area's endpoints live in their own class (MsdkEndpoints, ...), answer from the request and in-memory state.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class StandInServer {

    /** The port of CH_AUTH_URL in the app's config. */
    public static final int PORT = 18480;

    /** One endpoint: returns the response body (JSON text, or a data URL for another type), or "redirect:" + a URL. */
    public interface Endpoint {
        String handle(Request request) throws Exception;
    }

    /** What a request brought: method, path, query and form parameters, raw body, headers. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public byte[] body;

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    private static StandInServer running;

    private final Map<String, Endpoint> routes = new ConcurrentHashMap<>();
    private HttpServer server;

    /** Starts the server once per process with every area's endpoints; later calls return the running one. */
    public static synchronized StandInServer start() throws IOException {
        if (running == null) {
            StandInServer s = new StandInServer();
            MsdkEndpoints.register(s);
            MiddlewareEndpoints.register(s);
            CoreEndpoints.register(s);
            LoginEndpoints.register(s);
            PayEndpoints.register(s);
            FloatEndpoints.register(s);
            WebEndpoints.register(s);
            LiveEndpoints.register(s);
            s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            s.server.createContext("/", s::serve);
            s.server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            }));
            s.server.start();
            running = s;
        }
        return running;
    }

    /** Stops the server (the "back end down" case); start() brings up a fresh one. */
    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    /** Answers requests whose path ends with {@code path} (e.g. "sdk/init"). */
    public void route(String path, Endpoint endpoint) {
        routes.put(path.startsWith("/") ? path.substring(1) : path, endpoint);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        Request req = new Request(ex.getRequestMethod(), path);
        ex.getRequestHeaders().forEach((k, v) -> req.headers.put(k.toLowerCase(), v.get(0)));
        req.body = readAll(ex.getRequestBody());
        parseForm(ex.getRequestURI().getRawQuery(), req.params);
        String type = req.headers.getOrDefault("content-type", "");
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(req.bodyText(), req.params);
        }
        CoreEndpoints.decodeParams(req);
        Endpoint endpoint = null;
        for (Map.Entry<String, Endpoint> e : routes.entrySet()) {
            if (path.equals(e.getKey()) || path.endsWith("/" + e.getKey())) {
                if (endpoint == null || e.getKey().length() > lengthOf(endpoint)) {
                    endpoint = e.getValue();
                }
            }
        }
        int status = 200;
        String answer;
        if (endpoint == null) {
            status = 404;
            answer = "{\"code\":404,\"msg\":\"no such endpoint: " + path + "\"}";
        } else {
            try {
                answer = endpoint.handle(req);
            } catch (Exception e) {
                status = 500;
                answer = "{\"code\":500,\"msg\":\"" + e + "\"}";
            }
        }
        if (answer.startsWith("redirect:")) { // an endpoint's "redirect:URL" answers 302 to URL
            ex.getResponseHeaders().set("Location", answer.substring(9));
            status = 302;
            answer = "";
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        String contentType = (answer.startsWith("<") ? "text/html" : "application/json") + "; charset=utf-8";
        if (answer.startsWith("data:")) { // a non-JSON body as a data URL: data:TYPE;base64,BYTES
            contentType = answer.substring(5, answer.indexOf(';'));
            out = java.util.Base64.getDecoder().decode(answer.substring(answer.indexOf(',') + 1));
        }
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private int lengthOf(Endpoint endpoint) {
        for (Map.Entry<String, Endpoint> e : routes.entrySet()) {
            if (e.getValue() == endpoint) {
                return e.getKey().length();
            }
        }
        return 0;
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }

    /** The back ends' answer: {"code":200,"msg":"success","data":data}. */
    static String ok(Object data) throws Exception {
        return new org.json.JSONObject().put("code", 200).put("msg", "success").put("data", data).toString();
    }

    /** The back ends' refusal: {"code":code,"msg":msg,"data":{}}. */
    static String error(int code, String msg) throws Exception {
        return new org.json.JSONObject().put("code", code).put("msg", msg).put("data", new org.json.JSONObject())
                .toString();
    }

    static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
