/*
 * Stand-in for the game SDK's API server, which can't be had here. Run:
 *   java stubs/server/ApiServer.java PORT [name:password ...]
 * Accounts live in memory, seeded from the command line. It prints the login codes and new
 * passwords that the real server sends by SMS or email. Every answer is JSON with a status of
 * success, confirm_otp or fail, and a message on the last two.
 */
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ApiServer {
    static final Map<String, String> passwords = new HashMap<>();
    static final Map<String, String> ids = new HashMap<>();
    static final Map<String, String> accessTokens = new HashMap<>();
    static final Map<String, String> vietidTokens = new HashMap<>();
    static final Map<String, String[]> otps = new HashMap<>();
    static final SecureRandom random = new SecureRandom();
    public static HttpServer server;

    public static void main(String[] args) throws IOException {
        for (int i = 1; i < args.length; i++) {
            String[] account = args[i].split(":", 2);
            passwords.put(account[0], account[1]);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            byte[] body = answer(exchange.getRequestURI().getPath().substring(1), query(exchange.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("API server on http://localhost:" + server.getAddress().getPort() + "/");
    }

    static synchronized String answer(String call, Map<String, String> q) {
        String user;
        switch (call) {
        case "login":
            user = q.get("username");
            if (user == null || !q.getOrDefault("password", "").equals(passwords.get(user))) {
                return fail("Wrong username or password");
            }
            if (user.matches("[0-9]+")) {
                String otpToken = UUID.randomUUID().toString();
                String code = String.format("%06d", random.nextInt(1000000));
                otps.put(otpToken, new String[] { user, code });
                System.out.println("Code for " + user + ": " + code);
                return json("status", "confirm_otp", "otp_token", otpToken, "message", "Enter the code sent to " + user);
            }
            return loggedIn(user);
        case "verify_otp":
            String[] otp = otps.get(q.get("otp_token"));
            if (otp == null || !otp[1].equals(q.get("code"))) {
                return fail("Wrong code");
            }
            otps.remove(q.get("otp_token"));
            return loggedIn(otp[0]);
        case "login_big4":
            String token = q.getOrDefault("access_token", "");
            if ("2".equals(q.get("type")) && !token.isEmpty()) {
                passwords.putIfAbsent("fb_" + token, UUID.randomUUID().toString());
                return loggedIn("fb_" + token);
            }
            if ("6".equals(q.get("type")) && vietidTokens.containsKey(token)) {
                return loggedIn(vietidTokens.get(token));
            }
            return fail("Login failed");
        case "register":
            user = q.getOrDefault("email", "");
            if (user.isEmpty() || passwords.putIfAbsent(user, q.getOrDefault("password", "")) != null) {
                return fail("This email is already taken");
            }
            return loggedIn(user);
        case "recover_password":
            user = q.getOrDefault("email_phone", "");
            if (!passwords.containsKey(user)) {
                return fail("No account for " + user);
            }
            String password = UUID.randomUUID().toString().substring(0, 8);
            passwords.put(user, password);
            System.out.println("New password for " + user + ": " + password);
            return json("status", "success", "message", "A new password was sent to " + user);
        case "user_info":
            user = accessTokens.get(q.get("access_token"));
            if (user == null) {
                return fail("Unknown access token");
            }
            ids.putIfAbsent(user, String.valueOf(ids.size() + 1));
            return "{\"status\":\"success\",\"user_info\":" + json("id", ids.get(user), "username", user) + "}";
        default:
            return fail("Unknown call " + call);
        }
    }

    static String loggedIn(String user) {
        String accessToken = UUID.randomUUID().toString();
        String vietidToken = UUID.randomUUID().toString();
        accessTokens.put(accessToken, user);
        vietidTokens.put(vietidToken, user);
        return json("status", "success", "access_token", accessToken, "vietid_token", vietidToken);
    }

    static String fail(String message) {
        return json("status", "fail", "message", message);
    }

    static String json(String... keysAndValues) {
        StringBuilder json = new StringBuilder("{");
        for (int i = 0; i < keysAndValues.length; i++) {
            json.append(i == 0 ? "" : i % 2 == 0 ? "," : ":").append('"').append(keysAndValues[i].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        }
        return json.append('}').toString();
    }

    static Map<String, String> query(String rawQuery) {
        Map<String, String> q = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] keyValue = pair.split("=", 2);
            q.putIfAbsent(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8), keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        return q;
    }
}
