/*
 * Stand-in for the app's REST API server (data/net/Api.kt), which cannot be had here: a small
 * HTTP server on this machine (the JDK's HttpServer) with real state that lasts while it runs.
 * Users, their passwords and pictures, the languages and the accepted client id and secret come
 * from api-stand-in.json beside this file; the users' first pictures are the files it names there.
 *   POST /api/auth/login       form: grant_type=password (username, password) or
 *                              grant_type=refresh_token (refresh_token), with client_id and
 *                              client_secret; answers new tokens, or 401 with a JSON error
 *   GET  /api/languages        the languages
 *   GET  /api/user/get-user    ?username= -> {username, profilePicture}, or 404
 *   POST /api/user/update      multipart: currentUsername, newUsername, optional profilePicture
 *                              file; renames the user and stores the picture
 *   GET  /api/<profilePicture> the stored picture (the app builds this URL from its base URL)
 * Run on its own: see the README.
 */
package nl.zalnefen.hulpapp.testing;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MultipartReader;
import okio.Buffer;

public final class ApiStandIn {
    public static final String DEFAULT_DATA = "stubs/nl/zalnefen/hulpapp/testing/api-stand-in.json";

    private final HttpServer server;
    private final String clientId;
    private final String clientSecret;
    private final JsonArray languages;
    /** username -> [password, profilePicture] */
    private final Map<String, String[]> users = new LinkedHashMap<>();
    /** refresh token -> username */
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    /** profilePicture path -> bytes */
    private final Map<String, byte[]> pictures = new ConcurrentHashMap<>();

    public ApiStandIn(String dataFile, int port) throws IOException {
        JsonObject data = JsonParser.parseString(
                new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        clientId = data.get("clientId").getAsString();
        clientSecret = data.get("clientSecret").getAsString();
        languages = data.getAsJsonArray("languages");
        for (JsonElement user : data.getAsJsonArray("users")) {
            JsonObject u = user.getAsJsonObject();
            String picture = u.get("profilePicture").getAsString();
            users.put(u.get("username").getAsString(), new String[]{u.get("password").getAsString(), picture});
            pictures.put(picture, Files.readAllBytes(Paths.get(dataFile).resolveSibling(picture)));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL to hand the app: http://127.0.0.1:port/api/ */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if (method.equals("POST") && path.equals("/api/auth/login")) {
                login(exchange, parseForm(new String(readBody(exchange), StandardCharsets.UTF_8)));
            } else if (method.equals("GET") && path.equals("/api/languages")) {
                send(exchange, 200, languages.toString());
            } else if (method.equals("GET") && path.equals("/api/user/get-user")) {
                getUser(exchange, parseForm(exchange.getRequestURI().getRawQuery()).get("username"));
            } else if (method.equals("POST") && path.equals("/api/user/update")) {
                update(exchange);
            } else if (method.equals("GET") && path.startsWith("/api/") && pictures.containsKey(path.substring(5))) {
                byte[] picture = pictures.get(path.substring(5));
                exchange.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "image/jpeg");
                exchange.sendResponseHeaders(200, picture.length);
                exchange.getResponseBody().write(picture);
            } else {
                sendError(exchange, 404, "not_found", "No such resource: " + method + " " + path);
            }
        } finally {
            exchange.close();
        }
    }

    private void login(HttpExchange exchange, Map<String, String> form) throws IOException {
        if (!clientId.equals(form.get("client_id")) || !clientSecret.equals(form.get("client_secret"))) {
            sendError(exchange, 401, "invalid_client", "Unknown client");
            return;
        }
        String username = null;
        if ("password".equals(form.get("grant_type"))) {
            String[] user = users.get(form.get("username"));
            if (user != null && user[0].equals(form.get("password"))) {
                username = form.get("username");
            }
        } else if ("refresh_token".equals(form.get("grant_type")) && form.get("refresh_token") != null) {
            username = refreshTokens.remove(form.get("refresh_token"));
        }
        if (username == null) {
            sendError(exchange, 401, "invalid_grant", "Invalid credentials");
            return;
        }
        String refreshToken = UUID.randomUUID().toString();
        refreshTokens.put(refreshToken, username);
        JsonObject tokens = new JsonObject();
        tokens.addProperty("access_token", UUID.randomUUID().toString());
        tokens.addProperty("expires_in", 3600);
        tokens.addProperty("token_type", "Bearer");
        tokens.addProperty("refresh_token", refreshToken);
        send(exchange, 200, tokens.toString());
    }

    private void getUser(HttpExchange exchange, String username) throws IOException {
        String[] user = username == null ? null : users.get(username);
        if (user == null) {
            sendError(exchange, 404, "unknown_user", "Unknown user");
            return;
        }
        JsonObject profile = new JsonObject();
        profile.addProperty("username", username);
        profile.addProperty("profilePicture", user[1]);
        send(exchange, 200, profile.toString());
    }

    private void update(HttpExchange exchange) throws IOException {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType == null || !contentType.contains("boundary=")) {
            sendError(exchange, 400, "invalid_request", "Expected multipart/form-data");
            return;
        }
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        Map<String, byte[]> parts = new HashMap<>();
        try (MultipartReader reader = new MultipartReader(new Buffer().write(readBody(exchange)), boundary)) {
            MultipartReader.Part part;
            while ((part = reader.nextPart()) != null) {
                String disposition = part.headers().get("Content-Disposition");
                String name = disposition.replaceAll(".*;\\s*name=\"([^\"]*)\".*", "$1");
                parts.put(name, part.body().readByteArray());
            }
        }
        String current = parts.containsKey("currentUsername") ? new String(parts.get("currentUsername"), StandardCharsets.UTF_8) : null;
        String wanted = parts.containsKey("newUsername") ? new String(parts.get("newUsername"), StandardCharsets.UTF_8).trim() : "";
        synchronized (users) {
            String[] user = current == null ? null : users.get(current);
            if (user == null) {
                sendError(exchange, 404, "unknown_user", "Unknown user");
                return;
            }
            if (wanted.isEmpty() || (!wanted.equals(current) && users.containsKey(wanted))) {
                sendError(exchange, 409, "invalid_username", "User name is empty or taken");
                return;
            }
            if (parts.containsKey("profilePicture")) {
                user[1] = "pictures/" + UUID.randomUUID() + ".jpg";
                pictures.put(user[1], parts.get("profilePicture"));
            }
            users.remove(current);
            users.put(wanted, user);
        }
        send(exchange, 200, "{}");
    }

    private static byte[] readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return in.readAllBytes();
        }
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> form = new HashMap<>();
        if (text == null || text.isEmpty()) return form;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    private static void sendError(HttpExchange exchange, int status, String error, String description) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("error", error);
        body.addProperty("error_description", description);
        send(exchange, status, body.toString());
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Starts the stand-in on its own: [port] [data file]; prints its base URL. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ApiStandIn api = new ApiStandIn(args.length > 1 ? args[1] : DEFAULT_DATA, port);
        System.out.println("API stand-in running at " + api.getBaseUrl() + " (Ctrl-C stops it)");
    }
}
