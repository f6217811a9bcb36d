/*
 * Stand-in for the video site's API server, which can't be had here. A small HTTP server on a
 * loopback port that answers every endpoint of the app's Urls from a working copy of data.json
 * beside it (videos, categories, ads and the app version), read at each request, counts hits per
 * video and records installs in that copy, and serves the files under uploads/ (with Range
 * requests, for resumed downloads).
 * Run: java -cp target/classes:$HOME/.m2/repository/com/google/code/gson/gson/2.8.2/gson-2.8.2.jar videosite.ApiServer [port]
 */
package videosite;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class ApiServer {

    private final HttpServer server;
    private final File uploads;
    private final File dataFile;

    public ApiServer(File dir, int port) throws IOException {
        uploads = new File(dir, "uploads");
        dataFile = File.createTempFile("videosite", ".json");
        dataFile.deleteOnExit();
        Files.copy(new File(dir, "data.json").toPath(), dataFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/index.php", exchange -> answer(exchange, api(exchange)));
        server.createContext("/uploads/", this::file);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** The address that the app's "viedoplay.host" setting takes. */
    public String getHost() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The working copy of the data that the server answers from. */
    public File getDataFile() {
        return dataFile;
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized JsonObject api(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        JsonObject data;
        try (Reader reader = new InputStreamReader(Files.newInputStream(dataFile.toPath()), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/uploads/";
        JsonObject answer = new JsonObject();
        String action = params.get("a");
        if ("version".equals(params.get("m"))) {
            JsonObject version = data.getAsJsonObject("version").deepCopy();
            version.addProperty("url", host + version.remove("apk").getAsString());
            answer.add("result", version);
        } else if ("adv".equals(action)) {
            answer = data.getAsJsonObject("adv").deepCopy();
            for (JsonElement ad : answer.getAsJsonArray("ads")) {
                JsonObject item = ad.getAsJsonObject();
                item.addProperty("action_params", host + item.get("action_params").getAsString());
            }
        } else if ("install".equals(action)) {
            data.getAsJsonArray("installs").add(params.get("uuid"));
            Files.write(dataFile.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
            answer.addProperty("status", "true");
        } else if ("categroy".equals(action)) {
            answer.add("result", data.get("categories"));
        } else if ("hits".equals(action)) {
            for (JsonElement video : data.getAsJsonArray("videos")) {
                JsonObject item = video.getAsJsonObject();
                if (item.get("id").getAsString().equals(params.get("id"))) {
                    item.addProperty("hits", String.valueOf(item.get("hits").getAsInt() + 1));
                }
            }
            Files.write(dataFile.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
            answer.addProperty("status", "true");
        } else {
            // "home" lists every video; otherwise filter by category id or by a keyword in the name.
            String cateid = params.get("cateid");
            String keyword = params.get("keyword");
            JsonArray result = new JsonArray();
            for (JsonElement video : data.getAsJsonArray("videos")) {
                JsonObject item = video.getAsJsonObject().deepCopy();
                boolean wanted = "home".equals(action)
                        || (cateid != null && cateid.equals(item.get("cateid").getAsString()))
                        || (keyword != null && item.get("name").getAsString().contains(keyword));
                if (wanted) {
                    item.addProperty("url", host + item.remove("file").getAsString());
                    result.add(item);
                }
            }
            answer.add("result", result);
        }
        return answer;
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String form = new String(readAll(exchange), StandardCharsets.UTF_8);
        for (String part : ((query == null ? "" : query) + "&" + form).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = exchange.getRequestBody().read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    private static void answer(HttpExchange exchange, JsonObject answer) throws IOException {
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private void file(HttpExchange exchange) throws IOException {
        File file = new File(uploads, exchange.getRequestURI().getPath().substring("/uploads/".length()));
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        long start = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d+-")) {
            start = Math.min(Long.parseLong(range.substring(6, range.length() - 1)), file.length());
        }
        long length = file.length() - start;
        exchange.sendResponseHeaders(start > 0 ? 206 : 200, length == 0 ? -1 : length);
        try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = exchange.getResponseBody()) {
            in.seek(start);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(new File("stubs/videosite"), args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("API server at " + server.getHost());
    }
}
