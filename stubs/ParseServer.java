// A stand-in for the Parse server, for running the Android app here: it creates and updates
// installations under /parse/classes/_Installation, keeps them in memory and prints each request.
// Start it with: java stubs/ParseServer.java [port]   (1337, the port of parse_server_url, by default)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ParseServer {
    /** objectId to the JSON bodies that created and then updated the installation. */
    static final Map<String, List<String>> installations = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 1337;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/parse/classes/_Installation", ParseServer::handle);
        server.start();
        System.out.println("Parse stand-in listening on http://localhost:" + port + "/parse/");
    }

    static void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        // The application id header is only printed, never checked, unlike Parse Server, which
        // rejects a request whose application id it does not know with 403.
        System.out.println(method + " " + path + " app " + exchange.getRequestHeaders().getFirst("X-Parse-Application-Id") + " " + body);

        String id = path.substring(path.lastIndexOf('/') + 1);
        String now = Instant.now().truncatedTo(ChronoUnit.MILLIS).toString();
        int status = 200;
        String reply;
        if (method.equals("POST") && id.equals("_Installation")) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
            installations.put(id, new ArrayList<>(List.of(body)));
            status = 201;
            reply = "{\"objectId\":\"" + id + "\",\"createdAt\":\"" + now + "\"}";
        } else if (method.equals("PUT") && installations.containsKey(id)) {
            installations.get(id).add(body);
            reply = "{\"updatedAt\":\"" + now + "\"}";
        } else {
            status = 404;
            reply = "{\"code\":101,\"error\":\"object not found\"}";
        }
        System.out.println("  -> " + status + " " + reply);
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
