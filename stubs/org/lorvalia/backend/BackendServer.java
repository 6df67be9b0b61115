// Stands in for the app's own GraphQL backend (https://backend.example/api), which these machines
// can't reach: a small HTTP server on loopback that answers each operation the app sends, by
// operation name and from its variables, out of an in-memory BackendStore. What a mutation writes,
// a later query reads. Point the app at url() through the preference NetworkModule::SERVER_URL_KEY.
package org.lorvalia.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public final class BackendServer {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String PATH = "/api";

    private final BackendStore store;
    private final Map<String, OperationHandler> handlers = new HashMap<>();
    // serializeNulls: the app's mappers tell a null field from a missing one only by its value.
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private HttpServer server;

    public BackendServer() {
        this(new BackendStore());
    }

    public BackendServer(BackendStore store) {
        this.store = store;
        UserOperations.register(this);
        TripOperations.register(this);
        DriveCreateOperations.register(this);
        RoutineOperations.register(this);
        EditOperations.register(this);
        SettingsOperations.register(this);
        WalletOperations.register(this);
        ProfileOperations.register(this);
        OnboardingOperations.register(this);
        ChatOperations.register(this);
        BookOperations.register(this);
        HistoryOperations.register(this);
        ActiveOperations.register(this);
    }

    /** Adds or replaces the handler for one GraphQL operation name (as the app sends it). */
    public BackendServer handle(String operationName, OperationHandler handler) {
        synchronized (handlers) {
            handlers.put(operationName, handler);
        }
        return this;
    }

    /** Whether a handler is registered for the operation name. */
    public boolean handles(String operationName) {
        synchronized (handlers) {
            return handlers.containsKey(operationName);
        }
    }

    /** Starts on a free port of 127.0.0.1. */
    public synchronized BackendServer start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext(PATH, this::exchange);
            server.start();
        }
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The GraphQL endpoint, e.g. http://127.0.0.1:PORT/api; only valid once started. */
    public synchronized String url() {
        if (server == null) {
            throw new IllegalStateException("backend not started");
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public BackendStore store() {
        return store;
    }

    // region HTTP

    private void exchange(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                respond(exchange, 405, errors(new OperationException("Only POST is served", "methodNotAllowed")));
                return;
            }
            JsonObject body;
            try {
                JsonElement parsed = new JsonParser().parse(new String(readAll(exchange.getRequestBody()), UTF_8));
                body = parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
            } catch (JsonParseException e) {
                body = null;
            }
            if (body == null) {
                respond(exchange, 400, errors(new OperationException("Request body is not a JSON object", "badRequest")));
                return;
            }
            String token = bearerToken(exchange.getRequestHeaders().getFirst("Authorization"));
            try {
                respond(exchange, 200, answer(body, token));
            } catch (HttpStatusException e) {
                respond(exchange, e.status, e.body);
            } catch (RuntimeException e) {
                respond(exchange, 500, errors(new OperationException("Internal error: " + e, "internalError")));
            }
        } finally {
            exchange.close();
        }
    }

    /** Answers one request body {"operationName", "variables", "query", "extensions"}. */
    JsonObject answer(JsonObject body, String token) {
        String operationName = string(body, "operationName");
        JsonObject variables = body.has("variables") && body.get("variables").isJsonObject()
                ? body.getAsJsonObject("variables") : new JsonObject();
        OperationHandler handler;
        synchronized (handlers) {
            handler = operationName == null ? null : handlers.get(operationName);
        }
        if (handler == null) {
            return errors(new OperationException("Unknown operation: " + operationName, "unknownOperation"));
        }
        synchronized (store) {
            try {
                JsonObject response = new JsonObject();
                // Only the operation name and variables choose the answer, and the query text is
                // never read, so the response does not follow the fields the query selects, as a
                // GraphQL server's response does.
                response.add("data", handler.handle(new OperationRequest(store, variables, store.userIdForToken(token))));
                return response;
            } catch (OperationException e) {
                return errors(e);
            }
        }
    }

    private static JsonObject errors(OperationException e) {
        JsonObject error = new JsonObject();
        error.addProperty("message", e.getMessage());
        // The app reads these two attributes of each error entry (see common/ApolloTransformers.kt).
        error.addProperty("error", e.getMessage());
        error.addProperty("errorCode", e.code());
        JsonArray list = new JsonArray();
        list.add(error);
        // The response holds errors only, with no data entry; under the GraphQL spec, an error
        // raised while executing an operation comes with data set to null.
        JsonObject response = new JsonObject();
        response.add("errors", list);
        return response;
    }

    private void respond(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String bearerToken(String header) {
        if (header == null) {
            return null;
        }
        String value = header.trim();
        return value.regionMatches(true, 0, "Bearer ", 0, 7) ? value.substring(7).trim() : null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    // endregion
}
