// Part of the stand-in for the app's GraphQL backend (see BackendServer): an answer with another
// HTTP status than 200, as a backend under maintenance gives (503 with a {"message": ...} body).
// A test throws it from a handler it sets with BackendServer.handle.
package org.lorvalia.backend;

import com.google.gson.JsonObject;

public final class HttpStatusException extends RuntimeException {

    final int status;
    final JsonObject body;

    public HttpStatusException(int status, String message) {
        super(message);
        this.status = status;
        this.body = new JsonObject();
        body.addProperty("message", message);
    }
}
