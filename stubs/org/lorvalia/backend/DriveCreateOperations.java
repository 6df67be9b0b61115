// Part of the stand-in for the app's GraphQL backend (see BackendServer): creating a ride and the
// routes it can take.
package org.lorvalia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

final class DriveCreateOperations {

    private DriveCreateOperations() {
    }

    static void register(BackendServer server) {
        server.handle("CreateDrive", DriveCreateOperations::createDrive);
    }

    /** drive/create/service/CreateDriveMutation: adds a scheduled trip of the signed-in user. */
    static JsonObject createDrive(OperationRequest request) throws OperationException {
        BackendStore.User user = request.requireUser();
        String role = request.string("role");
        if (!BackendStore.DRIVER.equals(role) && !BackendStore.PASSENGER.equals(role)) {
            throw new OperationException("Unknown role", "invalidInput");
        }
        BackendStore.Trip trip = request.store.addTrip(user.id, role,
                location(request.variables.get("origin")), location(request.variables.get("destination")),
                dateTime(request.string("time")));
        String polyline = request.string("polyline");
        if (polyline != null && !polyline.isEmpty()) {
            trip.routePolyline = polyline;
        }
        JsonElement seats = request.variables.get("seats");
        if (seats != null && !seats.isJsonNull()) {
            trip.seats = seats.getAsInt();
        }
        JsonObject payload = ResponseJson.typed("CreateTripPayload");
        payload.add("trip", ResponseJson.tripWithInvitations(request.store, trip));
        JsonObject data = new JsonObject();
        data.add("createTrip", payload);
        return data;
    }

    private static BackendStore.Location location(JsonElement input) throws OperationException {
        if (input == null || !input.isJsonObject()) {
            throw new OperationException("Location missing", "invalidInput");
        }
        JsonObject object = input.getAsJsonObject();
        JsonElement address = object.get("address");
        return new BackendStore.Location(address == null || address.isJsonNull() ? null : address.getAsString(),
                object.get("latitude").getAsDouble(), object.get("longitude").getAsDouble());
    }

    private static BackendStore.Location point(String latLng) throws OperationException {
        String[] parts = latLng == null ? new String[0] : latLng.split(",");
        try {
            return new BackendStore.Location(null, Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
        } catch (RuntimeException e) {
            throw new OperationException("Not a point: " + latLng, "invalidInput");
        }
    }

    /** The DATETIME scalar as the app writes it (common/extension: formatUtc), read as UTC. */
    private static Date dateTime(String text) throws OperationException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSS", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(text);
        } catch (ParseException | NullPointerException e) {
            throw new OperationException("Not a time: " + text, "invalidInput");
        }
    }
}
