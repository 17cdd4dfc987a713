// Stand-in for the ad-settings server behind AdShowingService.baseUrl, which can't be had here.
// It listens on 127.0.0.1 and answers POST getAdType.php: for action=getAdType it sends
// {"data":[{...}]} with the settings that its data file (stubs/ad_settings.tsv: a header line of
// field names, then one tab-separated line per app name) holds for the form's app_name, and
// {"data":[]} for an app name it doesn't hold or another action.
// Run: java -cp target/classes adserver.AdSettingsServer PORT [DATA_FILE]
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdSettingsServer {

    private AdSettingsServer() {
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]),
                Paths.get(args.length > 1 ? args[1] : "stubs/ad_settings.tsv"));
        System.out.println("ad settings on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** Starts the server on the given port of 127.0.0.1, or on a free one for port 0. */
    public static HttpServer start(int port, final Path dataFile) throws IOException {
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/getAdType.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if (!"POST".equals(exchange.getRequestMethod())) {
                    exchange.sendResponseHeaders(405, -1);
                    exchange.close();
                    return;
                }
                Map<String, String> form = parseForm(new String(
                        exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                String entry = "getAdType".equals(form.get("action"))
                        ? entryFor(dataFile, form.get("app_name")) : "";
                byte[] body = ("{\"data\":[" + entry + "]}").getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        return server;
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2) {
                form.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** The JSON object of the data file's line for appName, or "" when it holds none. */
    private static String entryFor(Path dataFile, String appName) throws IOException {
        List<String> lines = Files.readAllLines(dataFile, StandardCharsets.UTF_8);
        String[] fields = lines.get(0).split("\t");
        for (String line : lines.subList(1, lines.size())) {
            String[] values = line.split("\t", -1);
            if (values[0].equals(appName)) {
                StringBuilder json = new StringBuilder("{");
                for (int i = 1; i < fields.length; i++) {
                    json.append(i > 1 ? "," : "").append(quote(fields[i])).append(':')
                            .append(quote(values[i]));
                }
                return json.append('}').toString();
            }
        }
        return "";
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
