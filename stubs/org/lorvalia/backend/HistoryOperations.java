// Part of the stand-in for the app's GraphQL backend (see BackendServer): the signed-in user's ride
// history, the rides that have ended (finished, completed, cancelled or expired), latest first.
package org.lorvalia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class HistoryOperations {

    private static final List<String> ENDED = Arrays.asList(
            BackendStore.FINISHED, BackendStore.COMPLETED, BackendStore.CANCELLED, BackendStore.EXPIRED);

    private HistoryOperations() {
    }

    static void register(BackendServer server) {
        server.handle("GetHistoryTrips", HistoryOperations::rideHistory);
    }

    /** history/service/GetHistoryTripsQuery: all ended rides of the user with their invitations. */
    static JsonObject rideHistory(OperationRequest request) throws OperationException {
        request.requireUser();
        List<BackendStore.Trip> ended = new ArrayList<>();
        for (BackendStore.Trip trip : request.store.tripsOf(request.userId)) {
            if (ENDED.contains(trip.status)) {
                ended.add(trip);
            }
        }
        ended.sort((a, b) -> b.time.compareTo(a.time));
        JsonArray rides = new JsonArray();
        for (BackendStore.Trip trip : ended) {
            rides.add(ResponseJson.tripWithInvitations(request.store, trip));
        }
        JsonObject data = new JsonObject();
        data.add("rideHistory", rides);
        return data;
    }
}
