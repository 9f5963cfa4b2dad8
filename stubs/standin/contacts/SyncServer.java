// Stand-in for the contacts sync server (the JSON-RPC "contact/sync" API of icloud HttpUtils): keeps what a backup sends, per signed-in user, and gives it back on a restore.
package standin.contacts;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Listens on 127.0.0.1 at the given port (0: any free one). A sign-in ("auth/..." with a mobile or
 * username and the password of the account it holds, plain or as the client hashes it) issues a
 * session for that user; a wrong password and any other request without a session it issued are
 * refused. Upload modes ("i", "id") store the "items" of the request under the session's user,
 * each with a server id; download modes ("o", "or", "od") answer them as "add"; a session check
 * (no items) answers enable_sync 0.
 */
public class SyncServer implements HttpHandler {
    private final HttpServer server;
    private final Map<String, LinkedHashMap<Long, JSONObject>> store = new HashMap<String, LinkedHashMap<Long, JSONObject>>();
    private final Map<String, String> sessions = new HashMap<String, String>();
    private long nextId = 1000;
    /** The one account: its mobile and password. */
    private static final String MOBILE = "13800138000", PASSWORD = "123456";

    public SyncServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    /** The url to give HttpUtils.setSyncUrl. */
    public String syncUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/mcloud/jsonrpc_api.php";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized int storedCount(String user) {
        LinkedHashMap<Long, JSONObject> contacts = store.get(user);
        return contacts == null ? 0 : contacts.size();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] body = read(exchange.getRequestBody());
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Compress"))) {
            body = read(new GZIPInputStream(new java.io.ByteArrayInputStream(body)));
        }
        String answer;
        try {
            answer = answer(new JSONObject(new String(body, "UTF-8"))).toString();
        } catch (Exception e) {
            answer = "{\"jsonrpc\":\"2.0\",\"error\":{\"code\":\"-32700\",\"message\":\"Parse error\"}}";
        }
        byte[] out = answer.getBytes("UTF-8");
        exchange.sendResponseHeaders(200, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private synchronized JSONObject answer(JSONObject request) throws Exception {
        JSONObject params = request.optJSONObject("params");
        JSONObject result = new JSONObject();
        String method = request.optString("method");
        String session = params == null ? "" : params.optString("session");
        String mode = params == null ? "" : params.optString("sync_mode");
        String user = params == null ? "" : params.optString("mobile", params.optString("username"));
        String sent = params == null ? "" : params.optString("umc_password", params.optString("password"));
        boolean signIn = method.startsWith("auth/") && !method.equals("auth/session");
        if (signIn && user.equals(MOBILE) && (sent.equals(PASSWORD) || sent.equalsIgnoreCase(String.format("%040x",
                new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(("fetion.com.cn:" + PASSWORD).getBytes("UTF-8"))))))) {
            session = "s" + nextId++;
            sessions.put(session, user);
            return reply(request, result.put("session", session).put("user_id", user));
        }
        user = sessions.get(session);
        if (user == null) {
            return new JSONObject().put("jsonrpc", "2.0").put("id", request.optString("id"))
                    .put("error", new JSONObject().put("code", "401").put("message", signIn ? "wrong mobile or password" : "invalid session"));
        }
        if (method.equals("auth/session")) {
            return reply(request, result.put("user_id", user));
        }
        LinkedHashMap<Long, JSONObject> contacts = store.get(user);
        if (contacts == null) {
            contacts = new LinkedHashMap<Long, JSONObject>();
            store.put(user, contacts);
        }
        if (mode.startsWith("i")) {
            if (mode.equals("i")) {
                contacts.clear();
            }
            JSONObject ids = new JSONObject();
            JSONObject items = params.optJSONObject("items");
            for (Iterator it = items == null ? null : items.keys(); it != null && it.hasNext();) {
                String local = (String) it.next();
                long serverId = nextId++;
                JSONObject contact = items.getJSONObject(local);
                contact.put("contact_id", String.valueOf(serverId));
                contacts.put(serverId, contact);
                ids.put(local, serverId);
            }
            result.put("ids", ids);
        } else if (mode.startsWith("o")) {
            JSONArray add = new JSONArray();
            for (JSONObject contact : contacts.values()) {
                add.put(contact);
            }
            result.put("add", add);
        } else {
            result.put("enable_sync", "0");
        }
        result.put("sync_token", "t" + nextId);
        return reply(request, result);
    }

    private static JSONObject reply(JSONObject request, JSONObject result) throws Exception {
        return new JSONObject().put("jsonrpc", "2.0").put("id", request.optString("id")).put("result", result);
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
