// Part of the stand-in for the app's GraphQL backend (see BackendServer): the settings screens'
// operations (account, car, favourite places, blocked users, favourite carpoolers).
package org.lorvalia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class SettingsOperations {

    private SettingsOperations() {
    }

    static void register(BackendServer server) {
        // UpdateUser and UpdatePhoneNumber are answered by ProfileOperations, from the same store.
        server.handle("Settings", SettingsOperations::settings);
        server.handle("GetVehicles", SettingsOperations::vehicles);
        server.handle("CreateVehicle", SettingsOperations::createVehicle);
        server.handle("UpdateVehicle", SettingsOperations::updateVehicle);
        server.handle("GetPlaces", SettingsOperations::places);
        server.handle("CreatePlace", SettingsOperations::createPlace);
        server.handle("UpdatePlace", SettingsOperations::updatePlace);
        server.handle("DeletePlace", SettingsOperations::deletePlace);
        server.handle("BlockedUsers", SettingsOperations::blockedUsers);
        server.handle("UnblockUser", SettingsOperations::unblockUser);
        server.handle("favoriteCarpoolers", SettingsOperations::favoriteCarpoolers);
        server.handle("removeFavoriteCarpooler", SettingsOperations::removeFavoriteCarpooler);
        server.handle("VerifyWorkEmail", SettingsOperations::verifyWorkEmail);
        server.handle("DeleteUser", SettingsOperations::deleteUser);
        server.handle("PrivacyOptions", SettingsOperations::privacyOptions);
        server.handle("UpdatePrivacyOption", SettingsOperations::updatePrivacyOption);
        server.handle("UploadVerificationDocuments", SettingsOperations::uploadVerificationDocuments);
    }

    /** settings/car/SettingsQuery: the fare rules. */
    static JsonObject settings(OperationRequest request) throws OperationException {
        request.requireUser();
        JsonObject setting = ResponseJson.typed("VehicleSetting");
        setting.addProperty("defaultFare", request.store.defaultFare);
        setting.addProperty("fareInterval", request.store.fareInterval);
        setting.addProperty("minFare", request.store.minFare);
        setting.addProperty("maxFare", request.store.maxFare);
        JsonObject data = new JsonObject();
        data.add("vehicleSetting", setting);
        return data;
    }

    static JsonObject vehicles(OperationRequest request) throws OperationException {
        JsonArray list = new JsonArray();
        for (BackendStore.Vehicle vehicle : request.store.vehiclesOf(request.requireUser().id)) {
            list.add(ResponseJson.vehicle(vehicle));
        }
        JsonObject data = new JsonObject();
        data.add("vehicles", list);
        return data;
    }

    static JsonObject createVehicle(OperationRequest request) throws OperationException {
        BackendStore.User user = request.requireUser();
        BackendStore.Vehicle vehicle = request.store.addVehicle(user.id, null, null, null, null, null);
        writeVehicle(request, vehicle);
        return payload("createVehicle", "CreateVehiclePayload", "vehicle", ResponseJson.vehicle(vehicle));
    }

    static JsonObject updateVehicle(OperationRequest request) throws OperationException {
        BackendStore.Vehicle vehicle = null;
        for (BackendStore.Vehicle each : request.store.vehiclesOf(request.requireUser().id)) {
            if (each.id.equals(request.string("id"))) vehicle = each;
        }
        if (vehicle == null) {
            throw new OperationException("No such vehicle", "notFound");
        }
        writeVehicle(request, vehicle);
        return payload("updateVehicle", "UpdateVehiclePayload", "vehicle", ResponseJson.vehicle(vehicle));
    }

    private static void writeVehicle(OperationRequest request, BackendStore.Vehicle vehicle) {
        vehicle.description = request.string("description");
        vehicle.licensePlate = request.string("licensePlate");
        vehicle.color = request.string("color");
        vehicle.seats = integer(request.variables.get("seats"));
        vehicle.fare = integer(request.variables.get("fare"));
    }

    static JsonObject places(OperationRequest request) throws OperationException {
        JsonArray list = new JsonArray();
        for (BackendStore.Place place : request.store.placesOf(request.requireUser().id)) {
            list.add(place(place));
        }
        JsonObject data = new JsonObject();
        data.add("places", list);
        return data;
    }

    static JsonObject createPlace(OperationRequest request) throws OperationException {
        BackendStore.User user = request.requireUser();
        BackendStore.Place place = request.store.addPlace(user.id, request.string("name"), request.string("type"), location(request));
        return payload("createPlace", "CreatePlacePayload", "place", place(place));
    }

    static JsonObject updatePlace(OperationRequest request) throws OperationException {
        BackendStore.Place place = ownPlace(request);
        place.name = request.string("name");
        place.type = request.string("type");
        place.location = location(request);
        return payload("updatePlace", "UpdatePlacePayload", "place", place(place));
    }

    static JsonObject deletePlace(OperationRequest request) throws OperationException {
        BackendStore.Place place = ownPlace(request);
        request.store.removePlace(place.id);
        JsonObject json = ResponseJson.typed("Place");
        json.addProperty("id", place.id);
        return payload("deletePlace", "DeletePlacePayload", "place", json);
    }

    static JsonObject blockedUsers(OperationRequest request) throws OperationException {
        JsonObject data = new JsonObject();
        data.add("blockedUsers", users(request, request.store.blockedBy(request.requireUser().id)));
        return data;
    }

    static JsonObject unblockUser(OperationRequest request) throws OperationException {
        BackendStore.User other = otherUser(request);
        String self = request.requireUser().id;
        request.store.blockedBy(self).remove(other.id);
        request.store.blocks.removeIf(b -> b.userId.equals(self) && b.blockedUserId.equals(other.id));
        other.isBlocked = false;
        JsonObject json = ResponseJson.typed("User");
        json.addProperty("id", other.id);
        return payload("unblockUser", "UnblockUserPayload", "user", json);
    }

    /** VerifyWorkEmail(email): keeps the address the workplace verification goes to. */
    static JsonObject verifyWorkEmail(OperationRequest request) throws OperationException {
        BackendStore.User user = request.requireUser();
        user.workEmail = request.string("email");
        JsonObject json = ResponseJson.typed("User");
        json.addProperty("id", user.id);
        return payload("verifyWorkEmail", "VerifyWorkEmailPayload", "user", json);
    }

    /** favoriteCarpoolers(limit, offset): a page of the user's favourite carpoolers. */
    static JsonObject favoriteCarpoolers(OperationRequest request) throws OperationException {
        JsonArray all = users(request, request.store.favoritesOf(request.requireUser().id));
        Integer offset = integer(request.variables.get("offset"));
        Integer limit = integer(request.variables.get("limit"));
        JsonArray page = new JsonArray();
        for (int i = offset == null ? 0 : offset; i < all.size() && (limit == null || page.size() < limit); i++) {
            page.add(all.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("favoriteCarpoolers", page);
        return data;
    }

    static JsonObject removeFavoriteCarpooler(OperationRequest request) throws OperationException {
        BackendStore.User other = otherUser(request);
        request.store.favoritesOf(request.requireUser().id).remove(other.id);
        other.isFavorite = false;
        JsonObject json = ResponseJson.user(request.store, other);
        json.addProperty("isFavorite", false);
        return payload("removeFavoriteCarpooler", "RemoveFavoriteCarpoolerPayload", "user", json);
    }

    private static JsonArray users(OperationRequest request, Iterable<String> ids) {
        JsonArray list = new JsonArray();
        for (String id : ids) {
            BackendStore.User user = request.store.user(id);
            if (user != null) list.add(ResponseJson.user(request.store, user));
        }
        return list;
    }

    private static BackendStore.User otherUser(OperationRequest request) throws OperationException {
        BackendStore.User other = request.store.user(request.string("id"));
        if (other == null) {
            throw new OperationException("No such user", "notFound");
        }
        return other;
    }

    private static BackendStore.Place ownPlace(OperationRequest request) throws OperationException {
        BackendStore.Place place = request.store.place(request.string("id"));
        if (place == null || !place.userId.equals(request.requireUser().id)) {
            throw new OperationException("No such place", "notFound");
        }
        return place;
    }

    private static BackendStore.Location location(OperationRequest request) {
        JsonObject input = request.variables.getAsJsonObject("location");
        return new BackendStore.Location(BackendServer.string(input, "address"),
                input.get("latitude").getAsDouble(), input.get("longitude").getAsDouble());
    }

    private static JsonObject place(BackendStore.Place place) {
        JsonObject json = ResponseJson.typed("Place");
        json.addProperty("id", place.id);
        json.addProperty("name", place.name);
        json.addProperty("type", place.type);
        json.add("location", ResponseJson.location(place.location));
        return json;
    }

    private static Integer integer(JsonElement value) {
        return value == null || value.isJsonNull() ? null : value.getAsInt();
    }

    private static JsonObject payload(String field, String typename, String name, JsonObject value) {
        JsonObject payload = ResponseJson.typed(typename);
        payload.add(name, value);
        JsonObject data = new JsonObject();
        data.add(field, payload);
        return data;
    }

    /** DeleteUser: the signed-in user's account is gone, with its sign-in codes and tokens. */
    static JsonObject deleteUser(OperationRequest request) throws OperationException {
        request.store.removeUser(request.requireUser().id);
        JsonObject json = ResponseJson.typed("DeleteUserPayload");
        json.addProperty("success", true);
        JsonObject data = new JsonObject();
        data.add("deleteUser", json);
        return data;
    }

    /** PrivacyOptions(type): the options of the type and the one the user chose (or null). */
    static JsonObject privacyOptions(OperationRequest request) throws OperationException {
        String chosen = request.store.privacyOptionIdsByUser.get(request.requireUser().id);
        JsonArray list = new JsonArray();
        JsonObject selected = null;
        for (BackendStore.PrivacyOption option : request.store.privacyOptions()) {
            if (!option.type.equals(request.string("type"))) continue;
            list.add(privacyOption(option));
            if (option.id.equals(chosen)) selected = privacyOption(option);
        }
        JsonObject data = new JsonObject();
        data.add("privacyOptions", list);
        data.add("selectedPrivacyOption", selected);
        return data;
    }

    /** UpdatePrivacyOption(id): the user's choice among the options of that option's type. */
    static JsonObject updatePrivacyOption(OperationRequest request) throws OperationException {
        BackendStore.User user = request.requireUser();
        for (BackendStore.PrivacyOption option : request.store.privacyOptions()) {
            if (option.id.equals(request.string("id"))) {
                request.store.privacyOptionIdsByUser.put(user.id, option.id);
                return payload("updatePrivacyOption", "UpdatePrivacyOptionPayload", "option", privacyOption(option));
            }
        }
        throw new OperationException("No such privacy option", "notFound");
    }

    /** UploadVerificationDocuments(type, documents): the photos are kept for review, pending. */
    static JsonObject uploadVerificationDocuments(OperationRequest request) throws OperationException {
        BackendStore.User user = request.requireUser();
        List<String> documents = new ArrayList<>();
        for (JsonElement document : request.variables.getAsJsonArray("documents")) {
            documents.add(document.getAsString());
        }
        if (documents.isEmpty()) {
            throw new OperationException("No documents", "invalidInput");
        }
        BackendStore.DocumentVerification verification = request.store.addDocumentVerification(user.id, request.string("type"), documents);
        JsonObject json = ResponseJson.typed("UploadVerificationDocumentsPayload");
        json.addProperty("status", verification.status);
        JsonObject data = new JsonObject();
        data.add("uploadVerificationDocuments", json);
        return data;
    }

    private static JsonObject privacyOption(BackendStore.PrivacyOption option) {
        JsonObject json = ResponseJson.typed("PrivacyOption");
        json.addProperty("id", option.id);
        json.addProperty("key", option.key);
        json.addProperty("text", option.text);
        json.addProperty("default", option.isDefault);
        json.addProperty("type", option.type);
        return json;
    }
}
