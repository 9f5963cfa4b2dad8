// Stand-in for the number look-up server (SdkUrls, ServerConfig): look-up, marks, suggestions, search and local-data updates from a small table, on 127.0.0.1.
package standin.numbers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Keeps numbers with their mark, the count of people who marked them and a city. The app's
 * requests carry their params encrypted (HaomaLib) and in URL-safe Base64, and so do the answers,
 * except the suggestions. The update offers local data: "kNumberInfoDef" (version 2) is the table
 * as it started, a zip of range files; "kNumberInfo" is the increment of the numbers changed since,
 * whose version grows with each change. Point the app at it with numbers.host=127.0.0.1:PORT.
 */
public final class LookupServer {
    private static final String[] ITEMS = { "kNumberInfoDef", "kNumberInfo" };
    private static final int PAGE = 10;

    private final Map<String, String[]> table = new LinkedHashMap<>();
    private final Map<String, String[]> base;
    private final Set<String> changed = new LinkedHashSet<>();
    private int changes;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final List<String> reports = new ArrayList<>();
    private final AtomicInteger requests = new AtomicInteger();
    private final HttpServer server;

    /** Listens on 127.0.0.1 at port, or at any free port for 0; start() opens it. */
    public LookupServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        table.put("4008111111", new String[] { "4008111111", "顺丰速运", "0", "北京" });
        table.put("95555", new String[] { "95555", "招商银行", "0", "" });
        table.put("13800000001", new String[] { "13800000001", "骚扰电话", "35", "北京" });
        table.put("13800000002", new String[] { "13800000002", "广告推销", "6000", "上海" });
        base = new LinkedHashMap<>(table);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Requests answered so far. */
    public int getRequestCount() {
        return requests.get();
    }

    /** The "key=version" of each update the app reported as applied. */
    public synchronized List<String> getReports() {
        return new ArrayList<>(reports);
    }

    /** Adds or replaces a number; the increment gets a new version. */
    public synchronized void put(String number, String tag, int count, String city) {
        table.put(number, new String[] { number, tag, String.valueOf(count), city });
        changed.add(number);
        changes++;
    }

    private void handle(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = params(exchange.getRequestURI().getRawQuery());
        byte[] body;
        int status = 200;
        synchronized (this) {
            if (path.endsWith("/sdk_query.php")) {
                body = encode(lookup(params(decode(query.get("parames")))));
            } else if (path.endsWith("/upload_number.php")) {
                body = encode(mark(params(decode(query.get("parames")))));
            } else if (path.endsWith("/search/sug.php")) {
                body = suggest(query.get("word"), query.get("city")).getBytes("utf-8");
            } else if (path.endsWith("/search/search_number_sdk.php")) {
                body = encode(search(params(decode(query.get("parames")))));
            } else if (path.endsWith("/query_update.php")) {
                body = encode(updates(params(decode(query.get("module")))));
            } else if (path.endsWith("/reportDownload.php")) {
                reports.add(decode(query.get("module")));
                body = encode("{\"Result\":0}");
            } else if (path.startsWith("/data/") && files.containsKey(path.substring(6))) {
                body = files.get(path.substring(6));
                String range = exchange.getRequestHeaders().getFirst("Range");
                if (range != null && range.startsWith("bytes=")) {
                    int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
                    body = Arrays.copyOfRange(body, Math.min(from, body.length), body.length);
                    status = 206;
                }
            } else {
                body = new byte[0];
                status = 404;
            }
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The mark of a number: tag and amount, an empty tag for an unknown one. */
    private String lookup(Map<String, String> p) {
        String[] row = table.get(p.get("num"));
        String tag = row == null ? "" : row[1];
        String amount = row == null ? "0" : row[2];
        return "{\"tag\":" + quote(tag) + ",\"amount\":" + amount + ",\"rating\":-1,\"slogan\":\"\",\"icon\":\"\"}";
    }

    /** action=upload adds one mark of tag to num; cancel takes one of that tag away. */
    private String mark(Map<String, String> p) {
        String num = p.get("num");
        String tag = p.get("tag");
        String[] row = table.get(num);
        int result = 0;
        if (num == null || tag == null || tag.isEmpty()) {
            result = 1;
        } else if ("upload".equals(p.get("action"))) {
            int count = row != null && row[1].equals(tag) ? Integer.parseInt(row[2]) + 1 : 1;
            put(num, tag, count, row == null ? "" : row[3]);
        } else if ("cancel".equals(p.get("action")) && row != null && row[1].equals(tag)) {
            int count = Integer.parseInt(row[2]) - 1;
            if (count > 0) {
                put(num, tag, count, row[3]);
            } else {
                table.remove(num);
                changed.add(num);
                changes++;
            }
        } else {
            result = 1;
        }
        return "{\"Result\":" + result + "}";
    }

    /** Marks that hold word and numbers that begin with it, in the city or in none. */
    private String suggest(String word, String city) {
        List<String> hints = new ArrayList<>();
        for (String[] row : matches(word, city)) {
            String hint = row[1].contains(word) ? row[1] : row[0];
            if (!hints.contains(quote(hint))) {
                hints.add(quote(hint));
            }
        }
        return "[" + String.join(",", hints) + "]";
    }

    /** One page of PAGE matches from sta; more=1 and next_sta tell where the next page starts. */
    private String search(Map<String, String> p) {
        List<String[]> found = matches(p.get("words"), p.get("place"));
        int sta = p.containsKey("sta") ? Integer.parseInt(p.get("sta")) : 0;
        StringBuilder sb = new StringBuilder("{\"numbers\":[");
        for (int i = sta; i < Math.min(found.size(), sta + PAGE); i++) {
            String[] row = found.get(i);
            sb.append(i > sta ? "," : "").append("{\"source\":1,\"tag\":").append(quote(row[1]))
                    .append(",\"number\":").append(quote(row[0])).append(",\"option\":0,\"distance\":-1")
                    .append(",\"icon\":\"\",\"url\":\"\",\"hit_words\":").append(quote(p.get("words"))).append("}");
        }
        boolean more = found.size() > sta + PAGE;
        return sb.append("],\"more\":").append(more ? 1 : 0).append(",\"next_sta\":").append(sta + PAGE).append("}").toString();
    }

    private List<String[]> matches(String word, String city) {
        List<String[]> found = new ArrayList<>();
        for (String[] row : table.values()) {
            boolean inCity = city == null || city.isEmpty() || row[3].isEmpty() || row[3].equals(city);
            if (word != null && !word.isEmpty() && inCity && (row[1].contains(word) || row[0].startsWith(word))) {
                found.add(row);
            }
        }
        return found;
    }

    /** The items whose version the app holds (module "key=version&...") is older than this one's. */
    private String updates(Map<String, String> module) throws IOException {
        StringBuilder sb = new StringBuilder("{");
        for (String key : ITEMS) {
            boolean def = key.equals("kNumberInfoDef");
            int version = def ? 2 : 1 + changes;
            String held = module.get(key);
            if (held == null || Long.parseLong(held.replace(".", "")) >= version) {
                continue;
            }
            byte[] data = def ? fullData() : increment();
            files.put(key, data);
            sb.append(sb.length() > 1 ? "," : "").append(quote(key)).append(":{\"url\":")
                    .append(quote("http://127.0.0.1:" + getPort() + "/data/" + key)).append(",\"size\":").append(data.length)
                    .append(",\"date\":").append(System.currentTimeMillis()).append(",\"version\":").append(quote(String.valueOf(version)))
                    .append(",\"md5\":").append(quote(md5(data))).append(",\"file\":").append(quote(def ? key : key + "_inc")).append("}");
        }
        return sb.append("}").toString();
    }

    /** The start table: a zip of index.txt.gz (ranges), tag.txt.gz (tag names and ids) and a range file. */
    private byte[] fullData() throws IOException {
        Map<String, String> tagIds = new HashMap<>();
        StringBuilder tags = new StringBuilder();
        StringBuilder rows = new StringBuilder();
        for (String[] row : base.values()) {
            if (!tagIds.containsKey(row[1])) {
                tagIds.put(row[1], String.valueOf(tagIds.size() + 1));
                tags.append(row[1]).append('\t').append(tagIds.get(row[1])).append('\n');
            }
            rows.append(row[0]).append('\t').append(tagIds.get(row[1])).append('\t').append(row[2]).append('\n');
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            String index = "{\"numFiles\":[{\"file\":\"n0\",\"from\":\"0\",\"to\":\"99999999999999999999\"}]}";
            String[][] entries = { { "index.txt.gz", index }, { "tag.txt.gz", tags.toString() }, { "n0.gz", rows.toString() } };
            for (String[] entry : entries) {
                zip.putNextEntry(new ZipEntry(entry[0]));
                zip.write(encrypt(gzip(entry[1].getBytes("utf-8"))));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** The changed numbers: number, tag, count and status A, or D for a removed one; gzipped, encrypted. */
    private byte[] increment() throws IOException {
        StringBuilder rows = new StringBuilder();
        for (String number : changed) {
            String[] row = table.containsKey(number) ? table.get(number) : new String[] { number, "-", "0" };
            rows.append(row[0]).append('\t').append(row[1]).append('\t').append(row[2])
                    .append(table.containsKey(number) ? "\tA\n" : "\tD\n");
        }
        return encrypt(gzip(rows.toString().getBytes("utf-8")));
    }

    /** The app's check: MD5 of the first and last 64 bytes, or of a short file twice. */
    private static String md5(byte[] data) {
        byte[] part = new byte[data.length < 64 ? 2 * data.length : 128];
        System.arraycopy(data, 0, part, 0, Math.min(data.length, 64));
        System.arraycopy(data, data.length < 64 ? 0 : data.length - 64, part, part.length / 2, Math.min(data.length, 64));
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(part)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
            out.write(data);
        }
        return bytes.toByteArray();
    }

    private static byte[] encrypt(byte[] data) {
        return HaomaLib.encrypt(data, (data.length + 15) / 16 * 16);
    }

    private static byte[] encode(String text) throws UnsupportedEncodingException {
        return Base64.getUrlEncoder().encode(encrypt(text.getBytes("utf-8")));
    }

    /** Base64, decrypted, the zero padding trimmed; "" for a missing or broken value. */
    private static String decode(String value) throws UnsupportedEncodingException {
        byte[] data = null;
        try {
            data = value == null ? null : Base64.getUrlDecoder().decode(value);
        } catch (IllegalArgumentException e) {
            data = null;
        }
        data = data == null ? null : HaomaLib.decrypt(data, data.length);
        int end = data == null ? 0 : data.length;
        while (end > 0 && data[end - 1] == 0) {
            end--;
        }
        return end == 0 ? "" : new String(data, 0, end, "utf-8");
    }

    /** a=1&b=2, each value URL-decoded where it can be. */
    private static Map<String, String> params(String text) {
        Map<String, String> map = new HashMap<>();
        if (text != null) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    String value = pair.substring(eq + 1);
                    try {
                        value = URLDecoder.decode(value, "utf-8");
                    } catch (IllegalArgumentException | UnsupportedEncodingException e) {
                        // kept as sent
                    }
                    map.put(pair.substring(0, eq), value);
                }
            }
        }
        return map;
    }

    private static String quote(String text) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : (text == null ? "" : text).toCharArray()) {
            sb.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return sb.append('"').toString();
    }
}
