// Part of the stand-in for the app's GraphQL backend (see BackendServer): one operation's input.
package org.lorvalia.backend;

import com.google.gson.JsonObject;

public final class OperationRequest {

    public final BackendStore store;
    public final JsonObject variables;
    /** The signed-in user's id (from the request's bearer token), or null. */
    public final String userId;

    OperationRequest(BackendStore store, JsonObject variables, String userId) {
        this.store = store;
        this.variables = variables;
        this.userId = userId;
    }

    /** A variable as a string, null when absent or null. */
    public String string(String name) {
        return BackendServer.string(variables, name);
    }

    /** The signed-in user; an unauthenticatedUser error when the token is missing or unknown. */
    public BackendStore.User requireUser() throws OperationException {
        BackendStore.User user = userId == null ? null : store.user(userId);
        if (user == null) {
            throw new OperationException("Not signed in", OperationException.UNAUTHENTICATED_USER);
        }
        return user;
    }
}
