/*
 * Stand-in for the game's account and payment server, which is not part of this project: a small
 * in-memory HTTP server (JDK com.sun.net.httpserver) that answers the app's requests (app.auth.*)
 * so the app runs on this machine. Run it with `java stubs/server/GameServer.java [port]`
 * (default port 8089, the app's base_url); tests start it with GameServer.start(port).
 * Requests are form posts signed as the app signs them: the hash (SHA-256 hex) of the values in
 * order plus the client's secret. Replies: {"status","code" (1 = success),"message","data"}.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class GameServer {
    public static final class Account {
        public String userId, username, password, email;
        public int payId;
        public final List<String> roleReports = new ArrayList<>();
        public final Set<String> giftCodes = new HashSet<>();
        public final List<String> orders = new ArrayList<>();
    }

    /** Client id -> signing secret: the placeholders that the app's callers sign with. */
    public final Map<String, String> secrets = new HashMap<>(Map.of(
            "CLIENT_ID_PLACEHOLDER", "API_SECRET_PLACEHOLDER", "YOUR_CLIENT_ID", "YOUR_SIGNING_SECRET"));
    public final Map<String, Account> accounts = new LinkedHashMap<>();   // by username
    public final Map<String, Account> accessTokens = new HashMap<>();
    public final Map<String, Long> tokenExpiry = new HashMap<>();         // access token -> ms
    public final Map<String, Account> refreshTokens = new HashMap<>();
    public final Set<String> completedPurchases = new HashSet<>();         // purchase tokens
    public int expires = 3600;                                             // access token lifetime, s
    public String terms = "Terms of Service: play fair, keep your account to yourself.";
    private HttpServer http;

    public static GameServer start(int port) {
        GameServer server = new GameServer();
        try {
            server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port);
        System.out.println("Game server stand-in on http://127.0.0.1:" + port + "/");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        Map<String, String> p = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String[] reply;
        if (path.equals("api/v1/terms")) {
            reply = ok(200, "terms", "terms", terms);
        } else if (!"POST".equals(exchange.getRequestMethod())) {
            reply = fail(405, 3, "POST expected");
        } else if (!signed(p)) {
            reply = fail(403, 2, "bad signature");
        } else {
            reply = answer(path, p);
        }
        byte[] body = reply[1].getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(Integer.parseInt(reply[0]), body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String[] answer(String path, Map<String, String> p) {
        switch (path) {
            case "api/v1/auth/fast-register": {
                String name = p.getOrDefault("username", "");
                if (name.isEmpty() || p.getOrDefault("password", "").isEmpty()) return fail(400, 3, "username and password required");
                if (accounts.containsKey(name)) return fail(409, 4, "username taken");
                return session(201, newAccount(name, p.get("password"), p.getOrDefault("email", "")));
            }
            case "api/v1/auth/login": {
                Account a = accounts.get(p.getOrDefault("username", ""));
                if (a == null || !a.password.equals(p.get("password"))) return fail(401, 5, "wrong username or password");
                return session(200, a);
            }
            case "api/v1/auth/quick-login": {
                String name = p.getOrDefault("username", "");
                if (name.isEmpty() || p.getOrDefault("password", "").isEmpty()) return fail(400, 3, "device id required");
                Account a = accounts.get(name);
                if (a == null) a = newAccount(name, p.get("password"), "");
                else if (!a.password.equals(p.get("password"))) return fail(401, 5, "wrong device password");
                return session(200, a);
            }
            case "api/v1/auth/refresh": {
                Account a = refreshTokens.get(p.getOrDefault("refresh_token", ""));
                if (a == null) return fail(401, 7, "unknown refresh token");
                return ok(200, "token refreshed", "access_token", newAccessToken(a), "expires", expires);
            }
            case "api/v1/auth/reset-password": {
                String email = p.getOrDefault("email", "");
                Account a = accounts.values().stream().filter(x -> !email.isEmpty() && email.equalsIgnoreCase(x.email)).findFirst().orElse(null);
                if (a == null) return fail(404, 8, "unknown email");
                if (p.getOrDefault("password", "").isEmpty()) return fail(400, 3, "new password required");
                a.password = p.get("password");
                return ok(200, "password changed", "email", a.email);
            }
            default:
                return withAccount(path, p);
        }
    }

    /** The requests that act for the account of a valid, unexpired access token. */
    private String[] withAccount(String path, Map<String, String> p) {
        String token = p.getOrDefault("access_token", "");
        Account a = accessTokens.get(token);
        if (a == null || tokenExpiry.get(token) < System.currentTimeMillis()) return fail(401, 6, "invalid or expired access token");
        switch (path) {
            case "api/v1/game/data":
                return ok(200, "game data", "user_id", a.userId, "username", a.username, "roles", a.roleReports);
            case "api/v1/game/role-report":
                if (p.getOrDefault("data", "").isEmpty()) return fail(400, 3, "role data required");
                a.roleReports.add(p.get("data"));
                return ok(200, "role data stored", "reports", a.roleReports.size());
            case "api/v1/game/gift-code": {
                String code = p.getOrDefault("gift_code", "").trim();
                if (code.isEmpty()) return fail(400, 9, "gift code required");
                if (!a.giftCodes.add(code)) return fail(409, 10, "gift code already used");
                return ok(200, "gift code redeemed", "gift_code", code);
            }
            case "api/v1/game/recharge":
                return order(a, "package_id", p);
            case "api/v1/payment/direct":
                return order(a, "product_id", p);
            case "api/v1/payment/google/create":
                return order(a, "pay_data", p);
            case "api/v1/payment/google/complete": {
                String purchaseToken = p.getOrDefault("purchase_token", "");
                if (purchaseToken.isEmpty()) return fail(400, 3, "purchase token required");
                if (!completedPurchases.add(purchaseToken)) return fail(409, 11, "purchase already completed");
                a.orders.add("google:" + p.getOrDefault("product_id", ""));
                return ok(200, "purchase completed", "order_id", p.getOrDefault("order_id", ""), "product_id", p.getOrDefault("product_id", ""));
            }
            default:
                return fail(404, 3, "unknown endpoint " + path);
        }
    }

    private String[] order(Account a, String field, Map<String, String> p) {
        String item = p.getOrDefault(field, "");
        if (item.isEmpty()) return fail(400, 3, field + " required");
        a.orders.add(item);
        return ok(200, "order placed", "order_id", a.userId + "-" + a.orders.size(), field, item);
    }

    private Account newAccount(String name, String password, String email) {
        Account a = new Account();
        a.payId = accounts.size() + 1;
        a.userId = String.valueOf(a.payId);
        a.username = name;
        a.password = password;
        a.email = email;
        accounts.put(name, a);
        return a;
    }

    private String newAccessToken(Account a) {
        String token = UUID.randomUUID().toString();
        accessTokens.put(token, a);
        tokenExpiry.put(token, System.currentTimeMillis() + expires * 1000L);
        return token;
    }

    private String[] session(int status, Account a) {
        String refresh = UUID.randomUUID().toString();
        refreshTokens.put(refresh, a);
        return ok(status, "logged in", "user_id", a.userId, "access_token", newAccessToken(a), "refresh_token", refresh,
                "expires", expires, "email", a.email, "pay_id", a.payId);
    }

    /** The values before "signature", in order, plus the client's secret, hashed. */
    private boolean signed(Map<String, String> p) {
        String secret = secrets.get(p.get("client_id"));
        if (secret == null || !p.containsKey("signature")) return false;
        StringBuilder values = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (e.getKey().equals("signature")) break;
            values.append(e.getValue());
        }
        return sha256(values + secret).equals(p.get("signature"));
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String[] ok(int status, String message, Object... data) {
        StringBuilder json = new StringBuilder("{");
        for (int i = 0; i < data.length; i += 2) {
            json.append(i == 0 ? "" : ",").append(quote(data[i])).append(':').append(value(data[i + 1]));
        }
        return reply(status, 1, message, json.append('}').toString());
    }

    private static String[] fail(int status, int code, String message) {
        return reply(status, code, message, "{}");
    }

    private static String[] reply(int status, int code, String message, String data) {
        return new String[]{String.valueOf(status),
                "{\"status\":" + status + ",\"code\":" + code + ",\"message\":" + quote(message) + ",\"data\":" + data + "}"};
    }

    private static String value(Object v) {
        if (v instanceof Number) return v.toString();
        if (v instanceof List) {
            StringBuilder list = new StringBuilder("[");
            for (Object item : (List<?>) v) list.append(list.length() > 1 ? "," : "").append(quote(item));
            return list.append(']').toString();
        }
        return quote(v);
    }

    private static String quote(Object text) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : String.valueOf(text).toCharArray()) {
            if (c == '"' || c == '\\') out.append('\\').append(c);
            else if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
            else out.append(c);
        }
        return out.append('"').toString();
    }
}
