// Stand-in for the app's backend server: a small in-memory HTTP server on this machine. The app posts
// one form field, requestData, holding a JSON object; each path's handler answers with the JSON its
// parser reads, computed from the Store and the request. A few paths are pages the app's web views load.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Backend {
    /** One path's handler: takes the request's fields, returns the reply. */
    public interface Route {
        JSONObject handle(JSONObject request) throws JSONException;
    }

    /** A route for a signed-in user: a session the server does not know is refused with result 2. */
    abstract static class UserRoute implements Route {
        public JSONObject handle(JSONObject request) throws JSONException {
            JSONObject user = store().user(request);
            return user == null ? fail(2, "请重新登录") : handle(user, request);
        }

        abstract JSONObject handle(JSONObject user, JSONObject request) throws JSONException;
    }

    /** A page a web view loads from a path: HTML computed from the Store. */
    public interface Page {
        String html() throws JSONException;
    }

    private static HttpServer server;
    private static final Map<String, Route> routes = new HashMap<String, Route>();
    private static final Map<String, Page> pages = new HashMap<String, Page>();
    private static Store store = new Store();

    /** Starts the server once on 127.0.0.1 port 80 (-Dbackend.host and -Dbackend.port change them). */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        HomeApi.register();
        AccountApi.register();
        CouponApi.register();
        OrderApi.register();
        MessageApi.register();
        ParkApi.register();
        DriverApi.register();
        TripApi.register();
        WalletApi.register();
        AddressApi.register();
        WashApi.register();
        MaintainApi.register();
        int port = Integer.parseInt(System.getProperty("backend.port", "80"));
        server = HttpServer.create(new InetSocketAddress(System.getProperty("backend.host", "127.0.0.1"), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
    }

    /** Forgets every account, order and message: the next request sees a new server. */
    public static synchronized void reset() {
        store = new Store();
    }

    public static synchronized Store store() {
        return store;
    }

    static void route(String path, Route route) {
        routes.put(path, route);
    }

    static void page(String path, Page page) {
        pages.put(path, page);
    }

    /** A request that reaches the server from outside the app (a pay provider's notice), answered as a post to the path. */
    public static synchronized JSONObject post(String path, JSONObject request) throws JSONException {
        return routes.get(path).handle(request);
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Route route = routes.get(path);
        int status = 200;
        String body = null;
        String type = "application/json;charset=utf-8";
        byte[] bytes = null;
        if (path.startsWith("/static/")) {
            try {
                synchronized (Backend.class) {
                    bytes = WashApi.examplePicture(path);
                }
            } catch (JSONException e) {
                bytes = null;
            }
            type = "image/jpeg";
            if (bytes == null) {
                status = 404;
                bytes = new byte[0];
            }
        } else if (pages.containsKey(path)) {
            try {
                synchronized (Backend.class) {
                    body = pages.get(path).html();
                }
                type = "text/html;charset=utf-8";
            } catch (JSONException e) {
                status = 500;
                body = "{\"result\":500}";
            }
        } else if (route == null) {
            status = 404;
            body = "{\"result\":404,\"message\":\"no such path\"}";
        } else {
            try {
                JSONObject request = parseForm(readAll(exchange.getRequestBody()));
                synchronized (Backend.class) {
                    body = route.handle(request).toString();
                }
            } catch (JSONException e) {
                status = 400;
                body = "{\"result\":400,\"message\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
            }
        }
        if (bytes == null) {
            bytes = body.getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, n);
        }
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Reads the requestData field of a url-encoded form; no field gives an empty request. */
    static JSONObject parseForm(String form) throws JSONException {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals("requestData")) {
                String value = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                return value.isEmpty() ? new JSONObject() : new JSONObject(value);
            }
        }
        return new JSONObject();
    }

    /** A reply with result 0 and the given content (an object or an array, or none). */
    static JSONObject ok(Object content) throws JSONException {
        JSONObject reply = new JSONObject();
        reply.put("result", 0);
        reply.put("message", "成功");
        if (content != null) {
            reply.put("content", content);
        }
        return reply;
    }

    static JSONObject fail(int result, String message) throws JSONException {
        JSONObject reply = new JSONObject();
        reply.put("result", result);
        reply.put("message", message);
        return reply;
    }

    static JSONArray array(Iterable<JSONObject> items) {
        JSONArray array = new JSONArray();
        for (JSONObject item : items) {
            array.put(item);
        }
        return array;
    }
}
