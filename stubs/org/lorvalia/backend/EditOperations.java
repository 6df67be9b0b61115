// Part of the stand-in for the app's GraphQL backend (see BackendServer): changing a ride
// (drive/update/UpdateDriveMutation) and the routes between two places (drive/route/FetchRoutesQuery).
package org.lorvalia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

final class EditOperations {

    /** Places farther apart than this have no route between them (no carpool drives that far). */
    static final double MAX_ROUTE_KM = 1000;
    /** Average speeds of the three route kinds: the direct road, and two detours on faster roads. */
    private static final double[] SPEEDS_KMH = {50, 80, 70};
    /** How far each detour bends away from the straight line, as a share of the distance. */
    private static final double[] BENDS = {0, 0.2, -0.3};

    private EditOperations() {
    }

    static void register(BackendServer server) {
        server.handle("UpdateDrive", EditOperations::updateDrive);
        server.handle("FetchRoutes", EditOperations::fetchRoutes);
        server.handle("StartTrip", EditOperations::startTrip);
    }

    /** Changes one of the signed-in user's trips that has not started. */
    static JsonObject updateDrive(OperationRequest request) throws OperationException {
        BackendStore.User user = request.requireUser();
        BackendStore.Trip trip = request.store.trip(request.string("tripId"));
        if (trip == null || !trip.userId.equals(user.id)) {
            throw new OperationException("Trip not found", "tripNotFound");
        }
        if (!BackendStore.SCHEDULED.equals(trip.status) && !BackendStore.UPCOMING.equals(trip.status)) {
            throw new OperationException("Trip can no longer be changed", "tripNotEditable");
        }
        Date time = parseDateTime(request.string("time"));
        if (time == null) {
            throw new OperationException("Invalid time", "invalidInput");
        }
        trip.origin = RoutineOperations.location(request.variables.getAsJsonObject("origin"));
        trip.destination = RoutineOperations.location(request.variables.getAsJsonObject("destination"));
        trip.role = request.string("role");
        trip.seats = request.variables.get("seats").getAsInt();
        trip.time = time;
        trip.routePolyline = request.string("polyline");
        JsonObject tripJson = ResponseJson.typed("Trip");
        tripJson.addProperty("id", trip.id);
        JsonObject payload = ResponseJson.typed("UpdateTripPayload");
        payload.add("trip", tripJson);
        JsonObject data = new JsonObject();
        data.add("updateTrip", payload);
        return data;
    }

    /** Starts one of the signed-in user's trips that is due (upcoming or scheduled). */
    static JsonObject startTrip(OperationRequest request) throws OperationException {
        BackendStore.User user = request.requireUser();
        BackendStore.Trip trip = request.store.trip(request.string("tripID"));
        if (trip == null || !trip.userId.equals(user.id)) {
            throw new OperationException("Trip not found", "tripNotFound");
        }
        if (!BackendStore.SCHEDULED.equals(trip.status) && !BackendStore.UPCOMING.equals(trip.status)) {
            throw new OperationException("Trip can no longer be started", "tripNotStartable");
        }
        trip.status = BackendStore.STARTED;
        trip.startedAt = new Date();
        JsonObject payload = ResponseJson.typed("StartTripPayload");
        payload.add("trip", ResponseJson.tripWithInvitations(request.store, trip));
        JsonObject data = new JsonObject();
        data.add("startTrip", payload);
        return data;
    }

    /**
     * Up to three routes between "lat,lng" points, the fastest first: the direct road and two
     * detours. None when the places are the same or too far apart.
     */
    static JsonObject fetchRoutes(OperationRequest request) throws OperationException {
        request.requireUser();
        double[] origin = point(request.string("origin"));
        double[] destination = point(request.string("destination"));
        double km = distanceKm(origin, destination);
        List<double[]> routes = new ArrayList<>();
        if (km > 0.01 && km <= MAX_ROUTE_KM) {
            for (int i = 0; i < BENDS.length; i++) {
                double[] via = {
                        (origin[0] + destination[0]) / 2 - BENDS[i] * (destination[1] - origin[1]),
                        (origin[1] + destination[1]) / 2 + BENDS[i] * (destination[0] - origin[0])};
                double length = distanceKm(origin, via) + distanceKm(via, destination);
                routes.add(new double[]{length / SPEEDS_KMH[i] * 60, i, via[0], via[1]});
            }
            routes.sort((a, b) -> Double.compare(a[0], b[0]));
        }
        JsonArray list = new JsonArray();
        for (double[] route : routes) {
            JsonObject json = ResponseJson.typed("Route");
            json.addProperty("polyline", BackendStore.Polyline.encode(
                    location(origin), location(new double[]{route[2], route[3]}), location(destination)));
            list.add(json);
        }
        JsonObject data = new JsonObject();
        data.add("routes", list);
        return data;
    }

    private static double[] point(String latLng) throws OperationException {
        String[] parts = latLng == null ? new String[0] : latLng.split(",");
        try {
            return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (RuntimeException e) {
            throw new OperationException("Invalid coordinates: " + latLng, "invalidInput");
        }
    }

    private static BackendStore.Location location(double[] point) {
        return new BackendStore.Location(null, point[0], point[1]);
    }

    /** Great-circle distance. */
    static double distanceKm(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    /** A DATETIME as the app writes it (common/extension: formatUtc), or null. */
    static Date parseDateTime(String value) {
        if (value == null) {
            return null;
        }
        for (String pattern : new String[]{"yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ", "yyyy-MM-dd'T'HH:mm:ss.SSSSSS"}) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return format.parse(value);
            } catch (ParseException ignored) {
                // try the next form
            }
        }
        return null;
    }
}
