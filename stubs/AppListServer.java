// A stand-in for the cross-promotion app-list server that the splash and exit screens ask
// (Globals.strURL + category + APP_ID). GET /splash/<appId> and /exit/<appId> answer with the
// data files stubs/splash.json and stubs/exit.json, GET /icon.png (their icon_link) with
// stubs/icon.png; anything else is 404.
// Run from the project root: java stubs/AppListServer.java [port]   (default 8765)
// In the app's package so tests there can call start(port); the default package is unreachable from them.
package music.volumebooster.com;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Serves fixed files on the loopback address only: the appId segment is never checked, so every id
 * under splash or exit gets the same JSON, and each request rereads its file from the stubs folder
 * relative to the working directory.
 */
public class AppListServer {
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        start(port);
        System.out.println("App-list stand-in on http://localhost:" + port + "/");
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new AppListHandler());
        server.start();
        return server;
    }

    static class AppListHandler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            String path = exchange.getRequestURI().getPath();
            String[] parts = path.split("/");
            if ("GET".equals(exchange.getRequestMethod()) && path.equals("/icon.png")) {
                send(exchange, "image/png", Files.readAllBytes(Paths.get("stubs", "icon.png")));
                return;
            }
            if (!"GET".equals(exchange.getRequestMethod()) || parts.length != 3
                    || !(parts[1].equals("splash") || parts[1].equals("exit"))) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            send(exchange, "application/json; charset=utf-8", Files.readAllBytes(Paths.get("stubs", parts[1] + ".json")));
        }

        private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
