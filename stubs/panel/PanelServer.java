// Stand-in for the IPTV panel (an outside server): a small HTTP server on 127.0.0.1 that answers the
// panel's player API from a data folder. It checks username and password, then serves the account
// (user_info from user_info.json, server_info from its own address), the category and stream lists
// (<action>.json), the XMLTV guide (guide.xml) and stream bytes (stream.ts) for any stream URL.
package panel;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class PanelServer {
    private final HttpServer server;
    private final Path data;
    private final String username;
    private final String password;

    private PanelServer(int port, Path data, String username, String password) throws IOException {
        this.data = data;
        this.username = username;
        this.password = password;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static PanelServer start(int port, Path data, String username, String password) throws IOException {
        return new PanelServer(port, data, username, password);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String[] parts = path.split("/");
            boolean stream = parts.length == 5 && parts[1].matches("live|movie|series");
            String user = stream ? parts[2] : query.get("username");
            String pass = stream ? parts[3] : query.get("password");
            if (!username.equals(user) || !password.equals(pass)) {
                send(exchange, 401, "text/plain", "Unauthorized".getBytes(StandardCharsets.UTF_8));
            } else if (stream) {
                send(exchange, 200, "video/mp2t", Files.readAllBytes(data.resolve("stream.ts")));
            } else if (path.equals("/xmltv.php")) {
                send(exchange, 200, "application/xml", Files.readAllBytes(data.resolve("guide.xml")));
            } else if (path.equals("/player_api.php") && query.get("action") == null) {
                String account = "{\"user_info\":" + Files.readString(data.resolve("user_info.json")).trim()
                        + ",\"server_info\":{\"url\":\"127.0.0.1\",\"port\":\"" + server.getAddress().getPort()
                        + "\",\"server_protocol\":\"http\",\"timestamp_now\":" + System.currentTimeMillis() / 1000 + "}}";
                send(exchange, 200, "application/json", account.getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/player_api.php") && query.get("action").matches("get_[a-z_]+")
                    && Files.exists(data.resolve(query.get("action") + ".json"))) {
                send(exchange, 200, "application/json", Files.readAllBytes(data.resolve(query.get("action") + ".json")));
            } else {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return map;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Usage: PanelServer PORT DATA_FOLDER USERNAME PASSWORD */
    public static void main(String[] args) throws IOException {
        PanelServer panel = start(Integer.parseInt(args[0]), Path.of(args[1]), args[2], args[3]);
        System.out.println("Panel at " + panel.url());
    }
}
