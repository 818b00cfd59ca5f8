// Stand-in for the consent library's servers (configuration, global vendor list and its
// translations, geolocation, daily active users), which can't be had here. A small in-process
// HTTP server (JDK com.sun.net.httpserver): it serves the app's configuration and the vendor list
// with its translations from the files in stubs/consent-server/data, answers geolocation with the
// country it is set to, and stores the reports it is sent. The library's ApiClient puts each
// server under the first part of its host name: /gdpr-wrapper, /vendors, /geo, /gdpr-mobile-dau-prod.
package consentstub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ConsentServerStub {
    public static final Path DEFAULT_DATA = Path.of("stubs/consent-server/data");

    private static final Pattern CONFIGURATION = Pattern.compile("/gdpr-wrapper/gdpr/([^/]+)/configuration\\.json");
    private static final Pattern TRANSLATIONS = Pattern.compile("/vendors/v2/purposes-([a-z]{2})\\.json");

    private final Path data;
    private final HttpServer server;
    private final ExecutorService executor;
    private final List<String> requests = new ArrayList<>();   // "METHOD /path"
    private final List<JsonObject> reports = new ArrayList<>(); // daily-active-user records
    private String country = "NL";
    private final Map<String, String> files = new HashMap<>(); // served instead of the data files

    private ConsentServerStub(Path data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newFixedThreadPool(2, r -> {
            Thread t = new Thread(r, "consent-server-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
    }

    /** Starts on a free loopback port with the files in stubs/consent-server/data (relative to the working directory). */
    public static ConsentServerStub start() throws IOException {
        ConsentServerStub stub = new ConsentServerStub(DEFAULT_DATA);
        stub.server.start();
        return stub;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The country that geolocation answers (default NL). */
    public synchronized void setCountry(String country) {
        this.country = country;
    }

    /** Serves this text as the data file of this name (a test's own configuration). */
    public synchronized void setFile(String name, String text) {
        files.put(name, text);
    }

    public synchronized List<String> requests() {
        return List.copyOf(requests);
    }

    /** The daily-active-user records received, in order. */
    public synchronized List<JsonObject> reports() {
        List<JsonObject> copy = new ArrayList<>();
        reports.forEach(r -> copy.add(r.deepCopy()));
        return copy;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod(), path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int status = 200;
        String reply;
        synchronized (this) {
            requests.add(method + " " + path);
            Matcher configuration = CONFIGURATION.matcher(path), translations = TRANSLATIONS.matcher(path);
            if (method.equals("GET") && configuration.matches()) {
                reply = file("configuration.json");
                // only the app's own configuration is served
                if (reply != null && !JsonParser.parseString(reply).getAsJsonObject().get("appId").getAsString().equals(configuration.group(1)))
                    reply = null;
            } else if (method.equals("GET") && path.equals("/vendors/v2/vendor-list.json")) {
                reply = file("vendor-list.json");
            } else if (method.equals("GET") && translations.matches()) {
                reply = file("purposes-" + translations.group(1) + ".json");
            } else if (method.equals("GET") && path.equals("/geo/geolocation")) {
                JsonObject location = new JsonObject();
                location.addProperty("country", country);
                location.addProperty("region", "");
                reply = location.toString();
            } else if (method.equals("POST") && path.equals("/gdpr-mobile-dau-prod/kinesis/streams/daily-active-users/record")) {
                reports.add(JsonParser.parseString(body).getAsJsonObject());
                JsonObject stored = new JsonObject();
                stored.addProperty("SequenceNumber", String.valueOf(reports.size()));
                stored.addProperty("ShardId", "shardId-000000000000");
                reply = stored.toString();
            } else {
                reply = null;
            }
        }
        if (reply == null) {
            status = 404;
            reply = "{\"message\":\"Not found\"}";
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private String file(String name) throws IOException {
        if (files.containsKey(name))
            return files.get(name);
        Path file = data.resolve(name);
        return Files.isRegularFile(file) ? Files.readString(file) : null;
    }
}
