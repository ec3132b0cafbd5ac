/*
 * A stand-in for the app's server, which can't be had here. It reads one JSON data file and
 * answers the requests the app makes to "api/index.php?type=...", each answer computed from that
 * data and the request's parameters; a list that selects nothing is answered "[]". Device
 * registrations and enquiries are kept in `records` and printed.
 *
 * It is a tiny HTTP/1.1 server on a plain ServerSocket because the JVM's HttpURLConnection sends
 * spaces in a URL raw; the request target is everything between the method and the last " HTTP/".
 *
 * Run: java -cp <classes>:<org.json jar> apiserver.ApiServer <data.json> <port>
 */
package apiserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiServer {
    static final int PAGE_SIZE = 3;

    /** One line per device registration and per enquiry, in the order they came. */
    public final List<String> records = Collections.synchronizedList(new ArrayList<>());

    private final JSONObject data;
    private final ServerSocket serverSocket;
    private Thread acceptor;
    private final ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "ApiServer");
        t.setDaemon(true);
        return t;
    });

    public static void main(String[] args) throws IOException, InterruptedException {
        ApiServer server = new ApiServer(args[0], Integer.parseInt(args[1]));
        server.start();
        System.out.println("ApiServer serving " + args[0] + " at " + server.url());
        Thread.currentThread().join();
    }

    public ApiServer(String dataFile, int port) throws IOException {
        try {
            data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("bad data file " + dataFile + ": " + e.getMessage());
        }
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public String url() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void start() {
        acceptor = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Socket socket = serverSocket.accept();
                    pool.execute(() -> serve(socket));
                } catch (Exception e) {
                    // closed by stop()
                }
            }
        }, "ApiServer");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Stops serving; the port is free again when this returns. */
    public void stop() {
        try {
            serverSocket.close();
            acceptor.join(3000);
        } catch (IOException | InterruptedException ignored) {
        }
        pool.shutdownNow();
    }

    private void serve(Socket connection) {
        try (Socket socket = connection) {
            socket.setSoTimeout(10000);
            InputStream in = socket.getInputStream();
            String requestLine = readLine(in);
            int contentLength = 0;
            String host = "127.0.0.1:" + getPort();
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                String value = line.substring(line.indexOf(':') + 1).trim();
                if (line.toLowerCase().startsWith("content-length:")) contentLength = Integer.parseInt(value);
                if (line.toLowerCase().startsWith("host:")) host = value;
            }
            byte[] body = new byte[contentLength];
            new DataInputStream(in).readFully(body);
            int end = requestLine.lastIndexOf(" HTTP/");
            String target = requestLine.substring(requestLine.indexOf(' ') + 1, end < 0 ? requestLine.length() : end);
            int q = target.indexOf('?');
            String path = q < 0 ? target : target.substring(0, q);
            Map<String, String> params = parseForm(q < 0 ? "" : target.substring(q + 1));
            params.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
            String answer = path.endsWith("/api/index.php") ? answer(params, "http://" + host + "/") : null;
            int status = answer == null ? 404 : 200;
            if (answer == null) answer = "{\"status\":\"error\"}";
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            OutputStream out = socket.getOutputStream();
            out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\n"
                    + "Content-Type: application/json; charset=utf-8\r\n"
                    + "Content-Length: " + bytes.length + "\r\n"
                    + "Connection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(bytes);
            out.flush();
        } catch (Exception e) {
            System.err.println("ApiServer: " + e);
        }
    }

    /** The answer for one request, or null for an unknown type. */
    private String answer(Map<String, String> p, String baseUrl) throws JSONException, UnsupportedEncodingException {
        switch (p.getOrDefault("type", "")) {
            case "Get_All_Category":
                JSONObject c = data.getJSONObject("categories");
                return new JSONObject().put("top_categories", c.getJSONArray("top"))
                        .put("all_categories", c.getJSONArray("all")).toString();
            case "Get_All_Listing":
                List<JSONObject> listings = select("listings", "category", optional(p, "category"));
                listings.removeIf(o -> optional(p, "city") != null && !o.optString("city").equals(p.get("city")));
                return items(listings);
            case "Get_All_Jobs":
                return items(select("listings", "category_id", p.getOrDefault("category_id", "")));
            case "Get_Category_Items":
                return items(select("items", "category", p.getOrDefault("category_id", "")));
            case "Get_Item_Details":
                List<JSONObject> found = select("items", "id", p.getOrDefault("id", ""));
                return found.isEmpty() ? "[]" : new JSONObject().put("data", found.get(0)).toString();
            case "Get_Latest_Bhav":
                return items(select("rates", null, null));
            case "Get_All_Products":
                return items(select("products", "vendar_id", p.getOrDefault("vendar_id", "")));
            case "Get_All_Movies":
                return items(select("movies", "category_id", p.getOrDefault("category_id", "")));
            case "Get_All_News":
                return news(p, baseUrl);
            case "Save_Device_Detail":
                return record(p, "device", "device_id", "device_token");
            case "Send_Enquiry":
                return record(p, "enquiry", "id", "name", "mobile", "message");
            default:
                return null;
        }
    }

    /** One page of the news whose udate lies between start and end, with the next page's URL. */
    private String news(Map<String, String> p, String baseUrl) throws JSONException, UnsupportedEncodingException {
        String start = p.getOrDefault("start", "");
        String end = p.getOrDefault("end", "");
        List<JSONObject> all = select("news", null, null);
        all.removeIf(n -> (!start.isEmpty() && n.optString("udate").compareTo(start) < 0)
                || (!end.isEmpty() && n.optString("udate").compareTo(end) > 0));
        String pageText = p.getOrDefault("page", "1");
        int page = pageText.matches("[0-9]{1,6}") ? Math.max(1, Integer.parseInt(pageText)) : 1;
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        int to = Math.min(all.size(), from + PAGE_SIZE);
        if (from == to) return "[]";
        String next = "";
        if (to < all.size()) {
            next = baseUrl + "api/index.php?type=Get_All_News";
            if (!start.isEmpty()) next += "&start=" + URLEncoder.encode(start, "UTF-8");
            if (!end.isEmpty()) next += "&end=" + URLEncoder.encode(end, "UTF-8");
            next += "&page=" + (page + 1);
        }
        JSONObject answer = new JSONObject(items(all.subList(from, to)));
        return answer.put("extra", new JSONObject().put("nextPageUrl", next)).toString();
    }

    /** Records one line of the given fields; an error when any of them is missing or empty. */
    private String record(Map<String, String> p, String kind, String... fields) {
        StringBuilder line = new StringBuilder(kind);
        for (String f : fields) {
            String v = p.get(f);
            if (v == null || v.trim().isEmpty()) return "{\"status\":\"error\"}";
            line.append(' ').append(f).append('=').append(v);
        }
        records.add(line.toString());
        System.out.println("ApiServer record: " + line);
        return "{\"status\":\"success\"}";
    }

    /** The records of one data array whose key equals the value (a null value matches all). */
    private List<JSONObject> select(String array, String key, String value) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        JSONArray list = data.optJSONArray(array);
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            if (value == null || o.optString(key).equals(value)) found.add(o);
        }
        return found;
    }

    /** A parameter that filters only when given and not empty, else null. */
    private static String optional(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null || v.isEmpty() ? null : v;
    }

    private static String items(List<JSONObject> list) throws JSONException {
        if (list.isEmpty()) return "[]";
        JSONArray array = new JSONArray();
        for (JSONObject o : list) array.put(o);
        return new JSONObject().put("items", array).toString();
    }

    private static Map<String, String> parseForm(String s) {
        Map<String, String> map = new HashMap<>();
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            map.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != '\n'; b = in.read()) {
            if (b < 0) break;
            if (b != '\r') line.write(b);
        }
        return new String(line.toByteArray(), StandardCharsets.UTF_8);
    }
}
