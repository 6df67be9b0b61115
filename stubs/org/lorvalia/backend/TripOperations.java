// Part of the stand-in for the app's GraphQL backend (see BackendServer): the signed-in user's trips.
package org.lorvalia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

final class TripOperations {

    /** Trips that have left the feed (the app shows them in the ride history instead). */
    private static final List<String> ENDED = Arrays.asList(
            BackendStore.CANCELLED, BackendStore.COMPLETED, BackendStore.EXPIRED);

    private TripOperations() {
    }

    static void register(BackendServer server) {
        server.handle("GetTrips", TripOperations::tripsFeed);
        server.handle("CancelTrip", TripOperations::cancelTrip);
    }

    /** feed/service/TripsQuery: the signed-in user's trips that are still in the feed. */
    static JsonObject tripsFeed(OperationRequest request) throws OperationException {
        BackendStore.User user = request.requireUser();
        JsonArray feed = new JsonArray();
        for (BackendStore.Trip trip : request.store.tripsOf(user.id)) {
            if (!ENDED.contains(trip.status)) {
                JsonObject entry = ResponseJson.tripWithInvitations(request.store, trip);
                entry.addProperty("recommendationCount", trip.recommendationCount);
                feed.add(entry);
            }
        }
        JsonObject data = new JsonObject();
        data.add("tripsFeed", feed);
        return data;
    }

    /** drive/book/service/CancelTripMutation: cancels one of the signed-in user's trips. */
    static JsonObject cancelTrip(OperationRequest request) throws OperationException {
        BackendStore.User user = request.requireUser();
        BackendStore.Trip trip = request.store.trip(request.string("tripID"));
        if (trip == null || !trip.userId.equals(user.id)) {
            throw new OperationException("Trip not found", "tripNotFound");
        }
        if (ENDED.contains(trip.status) || BackendStore.FINISHED.equals(trip.status)) {
            throw new OperationException("Trip can no longer be cancelled", "tripNotCancellable");
        }
        trip.status = BackendStore.CANCELLED;
        JsonObject payload = ResponseJson.typed("CancelTripPayload");
        payload.add("trip", ResponseJson.tripWithInvitations(request.store, trip));
        JsonObject data = new JsonObject();
        data.add("cancelTrip", payload);
        return data;
    }
}
