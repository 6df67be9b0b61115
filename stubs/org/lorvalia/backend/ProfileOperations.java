// Part of the stand-in for the app's GraphQL backend (see BackendServer): profiles, reviews,
// favourite carpoolers, blocking, profile edits, phone number and Facebook connection.
package org.lorvalia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class ProfileOperations {

    private ProfileOperations() {
    }

    /** Other areas may answer some of these names too; the first registration stays. */
    static void register(BackendServer server) {
        handle(server, "getReviewsForUser", ProfileOperations::reviewsForUser);
        handle(server, "addFavoriteCarpooler", request -> favorite(request, "addFavoriteCarpooler", true));
        handle(server, "removeFavoriteCarpooler", request -> favorite(request, "removeFavoriteCarpooler", false));
        handle(server, "Reasons", ProfileOperations::reasons);
        handle(server, "BlockUser", ProfileOperations::blockUser);
        handle(server, "UnblockUser", ProfileOperations::unblockUser);
        handle(server, "UpdateUser", ProfileOperations::updateUser);
        handle(server, "UpdatePhoneNumber", ProfileOperations::updatePhoneNumber);
        handle(server, "ConnectToFacebook", ProfileOperations::connectToFacebook);
        handle(server, "DisconnectFacebook", ProfileOperations::disconnectFacebook);
    }

    private static void handle(BackendServer server, String name, OperationHandler handler) {
        if (!server.handles(name)) {
            server.handle(name, handler);
        }
    }

    /** ReviewsForUserQuery: the reviews written about the user (the signed-in user if no id). */
    static JsonObject reviewsForUser(OperationRequest request) throws OperationException {
        BackendStore.User self = request.requireUser();
        String id = request.string("userId");
        BackendStore.User user = id == null ? self : request.store.user(id);
        JsonObject data = new JsonObject();
        if (user == null) {
            data.add("user", null);
            return data;
        }
        JsonArray reviews = new JsonArray();
        for (BackendStore.Review review : request.store.reviews) {
            if (!review.userId.equals(user.id)) {
                continue;
            }
            BackendStore.User author = request.store.user(review.authorId);
            JsonObject authorJson = ResponseJson.typed("User");
            authorJson.addProperty("id", author.id);
            authorJson.addProperty("avatar", author.avatar);
            authorJson.addProperty("firstName", author.firstName);
            JsonObject json = ResponseJson.typed("ReviewPayload");
            json.addProperty("comment", review.comment);
            json.addProperty("rating", review.rating);
            json.add("user", authorJson);
            reviews.add(json);
        }
        JsonObject userJson = ResponseJson.typed("User");
        userJson.add("reviews", reviews);
        data.add("user", userJson);
        return data;
    }

    /** Add/RemoveFavoriteCarpoolerMutation: marks the carpooler as a favourite or not. */
    static JsonObject favorite(OperationRequest request, String field, boolean favorite) throws OperationException {
        BackendStore.User self = request.requireUser();
        BackendStore.User user = otherUser(request, self);
        user.isFavorite = favorite;
        if (favorite) request.store.favoritesOf(self.id).add(user.id); else request.store.favoritesOf(self.id).remove(user.id);
        return payload(request, field, user);
    }

    /** ReasonsQuery: the reasons of the asked type. */
    static JsonObject reasons(OperationRequest request) throws OperationException {
        request.requireUser();
        String type = request.string("type");
        JsonArray reasons = new JsonArray();
        for (BackendStore.Reason reason : request.store.reasons) {
            if (type == null || type.equals(reason.type)) {
                JsonObject json = ResponseJson.typed("Reason");
                json.addProperty("defaultText", reason.defaultText);
                json.addProperty("id", reason.id);
                json.addProperty("key", reason.key);
                json.addProperty("type", reason.type);
                reasons.add(json);
            }
        }
        JsonObject data = new JsonObject();
        data.add("reasons", reasons);
        return data;
    }

    /** BlockUserMutation: blocks the user, for a known reason or a written one. */
    static JsonObject blockUser(OperationRequest request) throws OperationException {
        BackendStore.User self = request.requireUser();
        BackendStore.User user = otherUser(request, self);
        String reasonId = request.string("reasonId");
        String reasonText = request.string("reasonText");
        if (reasonId != null && request.store.reasons.stream().noneMatch(r -> r.id.equals(reasonId))) {
            throw new OperationException("Unknown reason " + reasonId, "invalidInput");
        }
        if (reasonId == null && (reasonText == null || reasonText.trim().isEmpty())) {
            throw new OperationException("A reason is required", "invalidInput");
        }
        request.store.blocks.add(new BackendStore.Block(self.id, user.id, reasonId, reasonText));
        user.isBlocked = true;
        request.store.blockedBy(self.id).add(user.id);
        return idPayload("blockUser", user);
    }

    /** UnblockUserMutation: lifts the signed-in user's blocks of the user. */
    static JsonObject unblockUser(OperationRequest request) throws OperationException {
        BackendStore.User self = request.requireUser();
        BackendStore.User user = otherUser(request, self);
        request.store.blocks.removeIf(b -> b.userId.equals(self.id) && b.blockedUserId.equals(user.id));
        user.isBlocked = false;
        request.store.blockedBy(self.id).remove(user.id);
        return idPayload("unblockUser", user);
    }

    /** UpdateUserMutation: the signed-in user's names, email, work, about text, gender, avatar. */
    static JsonObject updateUser(OperationRequest request) throws OperationException {
        BackendStore.User self = request.requireUser();
        String firstName = request.string("firstName");
        String lastName = request.string("lastName");
        if (firstName != null && firstName.trim().isEmpty() || lastName != null && lastName.trim().isEmpty()) {
            throw new OperationException("Names can't be empty", "invalidInput");
        }
        if (request.variables.has("email")) {
            String email = request.string("email");
            if (email == null || !email.contains("@")) throw new OperationException("Invalid email", "invalidEmail");
            self.email = email;
        }
        if (request.variables.has("firstName")) self.firstName = firstName;
        if (request.variables.has("lastName")) self.lastName = lastName;
        // An optional field sent as null was left out by the app and keeps its value.
        if (request.string("jobTitle") != null) self.jobTitle = request.string("jobTitle");
        if (request.string("companyName") != null) self.companyName = request.string("companyName");
        if (request.string("aboutMe") != null) self.aboutMe = request.string("aboutMe");
        if (request.string("gender") != null) self.gender = request.string("gender");
        String avatar = request.string("avatar");
        if (avatar != null) {
            if (!avatar.startsWith("data:image/")) {
                throw new OperationException("The avatar is not an image", "invalidInput");
            }
            self.avatar = avatar;
        }
        return payload(request, "updateUser", self);
    }

    /** UpdatePhoneNumberMutation: the phone number that the sign-in code verified. */
    static JsonObject updatePhoneNumber(OperationRequest request) throws OperationException {
        BackendStore.User self = request.requireUser();
        String code = request.string("input");
        String phoneNumber = code == null ? null : request.store.phoneNumbersByCode.remove(code);
        if (phoneNumber == null) {
            throw new OperationException("Invalid authorization code", "invalidAuthorizationCode");
        }
        self.phoneNumber = phoneNumber;
        self.isPhoneNumberVerified = true;
        return payload(request, "updatePhoneNumber", self);
    }

    /** ConnectToFacebookMutation: links the Facebook account the access token stands for. */
    static JsonObject connectToFacebook(OperationRequest request) throws OperationException {
        BackendStore.User self = request.requireUser();
        String token = request.string("token");
        String facebookId = token == null ? null : request.store.facebookIdsByToken.get(token);
        if (facebookId == null) {
            throw new OperationException("Invalid Facebook token", "invalidFacebookToken");
        }
        self.facebookId = facebookId;
        return payload(request, "connectToFacebook", self);
    }

    /** DisconnectFacebookMutation: unlinks the signed-in user's Facebook account. */
    static JsonObject disconnectFacebook(OperationRequest request) throws OperationException {
        BackendStore.User self = request.requireUser();
        self.facebookId = null;
        return payload(request, "disconnectFacebook", self);
    }

    private static BackendStore.User otherUser(OperationRequest request, BackendStore.User self) throws OperationException {
        String id = request.string("id");
        BackendStore.User user = id == null ? null : request.store.user(id);
        if (user == null || user.id.equals(self.id)) {
            throw new OperationException("No such user " + id, "userNotFound");
        }
        return user;
    }

    private static JsonObject payload(OperationRequest request, String field, BackendStore.User user) {
        JsonObject payload = ResponseJson.typed("UserPayload");
        payload.add("user", ResponseJson.user(request.store, user));
        JsonObject data = new JsonObject();
        data.add(field, payload);
        return data;
    }

    private static JsonObject idPayload(String field, BackendStore.User user) {
        JsonObject userJson = ResponseJson.typed("User");
        userJson.addProperty("id", user.id);
        JsonObject payload = ResponseJson.typed("UserPayload");
        payload.add("user", userJson);
        JsonObject data = new JsonObject();
        data.add(field, payload);
        return data;
    }
}
