// Part of the stand-in for the app's GraphQL backend (see BackendServer): the chat sign-in.
package org.lorvalia.backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

final class ChatOperations {

    private ChatOperations() {
    }

    static void register(BackendServer server) {
        server.handle("IdentifyUser", ChatOperations::identifyUser);
    }

    /**
     * chat/service/IdentifyUserMutation: the identity token that answers the chat client's
     * challenge: an unsigned JWT naming the signed-in user ("sub"), the challenge's nonce ("nce")
     * and the user's names and photo, which the chat shows to others.
     */
    static JsonObject identifyUser(OperationRequest request) throws OperationException {
        BackendStore.User user = request.requireUser();
        String nonce = request.string("nonce");
        if (nonce == null || nonce.isEmpty()) {
            throw new OperationException("A nonce is required", "invalidInput");
        }
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", user.id);
        claims.addProperty("nce", nonce);
        claims.addProperty("iat", System.currentTimeMillis() / 1000);
        claims.addProperty("first_name", user.firstName);
        claims.addProperty("last_name", user.lastName);
        claims.addProperty("display_name", user.lastName == null ? user.firstName : user.firstName + " " + user.lastName);
        claims.addProperty("avatar_url", user.avatar);
        JsonObject payload = ResponseJson.typed("IdentifyUserPayload");
        payload.addProperty("token", base64("{\"typ\":\"JWT\",\"alg\":\"none\"}") + "." + base64(claims.toString()) + ".");
        JsonObject data = new JsonObject();
        data.add("identifyUser", payload);
        return data;
    }

    private static String base64(String json) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }
}
