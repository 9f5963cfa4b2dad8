// Stand-in for the app's self-service server: an HTTP server on 127.0.0.1 that reads the /app/* requests the way HttpService sends them (plain or as the encrypted "ef" parameter) and answers each from its own state; it also serves the plain pages and the placeholder picture that its answers name.
package standin.appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class AppServer {

    /** The answer for a request whose token does not belong to the number it names. */
    static final int TOKEN_INVALID = -99999;

    private static final byte[] PICTURE = picture();

    private final HttpServer http;
    Store store = new Store();
    private Replies replies = new Replies(store);

    private AppServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
    }

    /** Starts a server on 127.0.0.1; port 0 takes any free port. */
    public static AppServer start(int port) throws IOException {
        AppServer server = new AppServer(port);
        server.http.start();
        server.replies.base = server.baseUrl();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The address the app is pointed at, without a trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** The text of the last SMS the server sent to a number (a code of getdynamic or getRandom, a new password of resetPwd), or null. */
    public synchronized String lastSms(String misdn) {
        Store.User t = store.users.get(misdn);
        return t == null ? null : t.lastSms;
    }

    /** Puts the server back to its first state (users, orders, messages), for tests that need it. */
    public synchronized void reset() {
        store = new Store();
        replies = new Replies(store);
        replies.base = baseUrl();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        AppServer server = start(port);
        System.out.println("app server stand-in listening on " + server.baseUrl());
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] out;
        int status = 200;
        String type = "application/json; charset=UTF-8";
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = readParams(exchange.getRequestURI().getRawQuery());
            String body = readBody(exchange.getRequestBody());
            String name = path.startsWith("/app/") ? path.substring(5) : null;
            // The upgrade package that appBasicInfo offers (a placeholder archive) is served as is.
            Object reply = name == null ? null : name.matches("ms-\\d+\\.apk") ? ("PK\3\4 " + name).getBytes("UTF-8")
                    : answer(name, params, body);
            String html = name == null ? html(path) : null;
            if (path.startsWith("/pic/")) {
                type = "image/png";
                out = PICTURE;
            } else if (html != null) {
                type = "text/html; charset=UTF-8";
                out = html.getBytes("UTF-8");
            } else if (reply == null) {
                status = 404;
                out = ("no such path: " + path).getBytes("UTF-8");
            } else if (reply instanceof byte[]) {
                out = (byte[]) reply;
            } else {
                out = Json.write(reply).getBytes("UTF-8");
            }
        } catch (RuntimeException e) {
            status = 500;
            out = String.valueOf(e).getBytes("UTF-8");
        }
        exchange.getResponseHeaders().set("Content-Type", status == 200 ? type : "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(status, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private synchronized String html(String path) {
        return replies.html(path);
    }

    /** The one plain picture served for every /pic/ path: a small light grey square. */
    private static byte[] picture() {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 16 * 16; i++) {
            image.setRGB(i % 16, i / 16, 0xD8D8D8);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }

    private synchronized Object answer(String name, Map<String, String> params, String body) {
        Store.User user = null;
        String misdn = params.get("misdn");
        String token = params.get("token");
        if (misdn != null && misdn.length() > 0 && token != null && token.length() > 0) {
            user = store.users.get(misdn);
            if (user == null || !token.equals(user.token)) {
                if (Replies.isKnown(name) && !Replies.isOpen(name)) {
                    return Json.obj("result", TOKEN_INVALID, "errmsg", "登录已失效，请重新登录",
                            "transactionid", store.nextTransactionId());
                }
                user = null;
            }
        } else if (params.get("imei") != null) {
            // Requests signed without number and token belong to whoever last logged in on the device.
            Store.User last = store.users.get(store.deviceUser.get(params.get("imei")));
            if (last != null && last.token.length() > 0) {
                user = last;
            }
        }
        return replies.answer(name, params, body, user);
    }

    /** Reads a query string; an "ef" parameter holds the real parameters, encrypted by the app. */
    static Map<String, String> readParams(String rawQuery) {
        Map<String, String> params = split(rawQuery);
        String ef = params.remove("ef");
        if (ef != null && ef.length() > 0) {
            params.putAll(split(Crypto.decrypt(ef)));
        }
        return params;
    }

    private static Map<String, String> split(String query) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (query == null) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = decode(pair.substring(eq + 1));
            // A request's own parameter comes before the session's parameter of the same name.
            if (params.get(key) == null || params.get(key).length() == 0) {
                params.put(key, value);
            }
        }
        return params;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bytes.write(buf, 0, n);
        }
        return decode(bytes.toString("UTF-8"));
    }
}
