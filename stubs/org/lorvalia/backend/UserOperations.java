// Part of the stand-in for the app's GraphQL backend (see BackendServer): sign-in and user reads.
package org.lorvalia.backend;

import com.google.gson.JsonObject;

final class UserOperations {

    private UserOperations() {
    }

    static void register(BackendServer server) {
        server.handle("UserAuthorization", UserOperations::authorizeUser);
        server.handle("UserByIdQuery", UserOperations::userById);
    }

    /** onboarding/UserAuthorizationMutation: a sign-in code gives a new API token and its user. */
    static JsonObject authorizeUser(OperationRequest request) throws OperationException {
        String code = request.string("code");
        BackendStore.User user = code == null ? null : request.store.userForSignInCode(code);
        if (user == null) {
            throw new OperationException("Invalid authorization code", "invalidAuthorizationCode");
        }
        String referrerId = request.string("referrerId");
        if (user.referrerId == null && referrerId != null) {
            user.referrerId = referrerId;
        }
        JsonObject payload = ResponseJson.typed("AuthorizeUserPayload");
        payload.add("user", ResponseJson.user(request.store, user));
        payload.addProperty("apiToken", request.store.issueToken(user.id));
        JsonObject data = new JsonObject();
        data.add("authorizeUser", payload);
        return data;
    }

    /** UserByIdQuery: the user with the given id, or the signed-in user when the id is null. */
    static JsonObject userById(OperationRequest request) throws OperationException {
        BackendStore.User self = request.requireUser();
        String id = request.string("id");
        BackendStore.User user = id == null ? self : request.store.user(id);
        JsonObject data = new JsonObject();
        data.add("user", user == null ? null : ResponseJson.user(request.store, user));
        return data;
    }
}
