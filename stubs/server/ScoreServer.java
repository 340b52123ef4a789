/*
 * Stand-in for the game's online score server, which can't be had: the wapsite's SubmitScore.asp,
 * which stores a game's submitted name and score, and ShowScore.asp, which answers the best N of a
 * game, highest first, as name~~score~~name~~score~~. Scores are kept in memory while it runs.
 * Start: java stubs/server/ScoreServer.java [port]   (8642 by default, the port of the game's JAD)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer {

    private final Map<String, List<Map.Entry<String, Integer>>> scores = new HashMap<>();

    public static HttpServer start(int port) throws IOException {
        ScoreServer scoreServer = new ScoreServer();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/wapsite/SubmitScore.asp", scoreServer::submitScore);
        server.createContext("/wapsite/ShowScore.asp", scoreServer::showScore);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8642;
        start(port);
        System.out.println("Score server stand-in on http://127.0.0.1:" + port + "/wapsite/");
    }

    private void submitScore(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        try {
            int score = Integer.parseInt(query.get("score"));
            synchronized (scores) {
                scores.computeIfAbsent(query.get("game"), game -> new ArrayList<>()).add(Map.entry(query.get("name"), score));
            }
            answer(exchange, 200, "OK");
        } catch (RuntimeException e) {
            answer(exchange, 400, "name and score wanted");
        }
    }

    private void showScore(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        StringBuilder body = new StringBuilder();
        synchronized (scores) {
            scores.getOrDefault(query.get("game"), new ArrayList<>()).stream()
                    .sorted(Map.Entry.<String, Integer>comparingByValue(Comparator.reverseOrder()))
                    .limit(Integer.parseInt(query.getOrDefault("top", "10")))
                    .forEach(entry -> body.append(entry.getKey()).append("~~").append(entry.getValue()).append("~~"));
        }
        answer(exchange, 200, body.toString());
    }

    // the game percent-encodes each character of a value as one byte
    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.ISO_8859_1));
        }
        return query;
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.ISO_8859_1);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
