/*
 * Stand-in for the game platform's certification service (a server not rebuilt here): a small
 * HTTP server on 127.0.0.1 that answers 200 {"uid": <uid>, "certified": true} when the query's uid
 * and token are both non-empty, and 401 otherwise.
 */
package prj.chameleon.certification;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class CertificationServer {

    private final HttpServer server;

    /**
     * Starts listening on the given port, 0 for any free one.
     */
    public CertificationServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> query = new HashMap<String, String>();
                String raw = exchange.getRequestURI().getRawQuery();
                for (String pair : raw == null ? new String[0] : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
                String uid = query.get("uid");
                String token = query.get("token");
                if (uid == null || uid.isEmpty() || token == null || token.isEmpty()) {
                    exchange.sendResponseHeaders(401, -1);
                } else {
                    byte[] body = ("{\"uid\": " + JSONObject.quote(uid) + ", \"certified\": true}").getBytes("UTF-8");
                    exchange.sendResponseHeaders(200, body.length);
                    exchange.getResponseBody().write(body);
                }
                exchange.close();
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/certification";
    }

    public void stop() {
        server.stop(0);
    }
}
