// Part of the stand-in for the app's GraphQL backend (see BackendServer): a ride's details, its
// invitations and the matching rides of other users, the invitation mutations, dismissing a match
// (with the reasons offered for it) and favourite carpoolers.
package org.lorvalia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

final class BookOperations {

    /** Places of two rides match when they lie within this distance of each other. */
    private static final double NEAR_METRES = 5000;

    private BookOperations() {
    }

    static void register(BackendServer server) {
        server.handle("GetTripWithInvitationsById", BookOperations::tripWithInvitations);
        server.handle("GetTripWithRecommendations", BookOperations::tripWithRecommendations);
        server.handle("CreateInvitation", BookOperations::createInvitation);
        server.handle("ConfirmInvitation", BookOperations::confirmInvitation);
        server.handle("CancelInvitation", BookOperations::cancelInvitation);
        server.handle("DismissInvitation", BookOperations::dismissInvitation);
        server.handle("DismissRecommendation", BookOperations::dismissRecommendation);
        // Reasons and the favourite carpoolers are answered by ProfileOperations, from the same store.
    }

    /** drive/book/service/GetTripWithInvitationsByIdQuery: a ride with its invitations. */
    static JsonObject tripWithInvitations(OperationRequest request) throws OperationException {
        request.requireUser();
        BackendStore.Trip trip = requireTrip(request.store, request.string("id"));
        JsonObject data = new JsonObject();
        data.add("trip", ResponseJson.tripWithInvitations(request.store, trip));
        return data;
    }

    /**
     * drive/book/service/GetTripWithRecommendationsQuery: rides of other users in the opposite role
     * on the same day whose origins and destinations lie near the ride's, leaving out dismissed
     * ones, a page at a time.
     */
    static JsonObject tripWithRecommendations(OperationRequest request) throws OperationException {
        request.requireUser();
        BackendStore.Trip own = requireTrip(request.store, request.string("id"));
        List<BackendStore.Trip> matches = new ArrayList<>();
        for (BackendStore.Trip other : request.store.trips()) {
            if (!other.userId.equals(own.userId) && !other.role.equals(own.role)
                    && isOpen(other) && sameDay(own.time, other.time)
                    && near(own.origin, other.origin) && near(own.destination, other.destination)
                    && !request.store.isMatchDismissed(own.id, other.id)) {
                matches.add(other);
            }
        }
        int offset = integer(request.variables, "offset", 0);
        int limit = integer(request.variables, "limit", matches.size());
        JsonArray page = new JsonArray();
        for (int i = Math.max(offset, 0); i < matches.size() && page.size() < limit; i++) {
            page.add(ResponseJson.trip(request.store, matches.get(i)));
        }
        JsonObject trip = ResponseJson.typed("Trip");
        trip.add("recommendations", page);
        JsonObject data = new JsonObject();
        data.add("trip", trip);
        return data;
    }

    /** CreateInvitationMutation: the signed-in user offers a ride or requests a seat. */
    static JsonObject createInvitation(OperationRequest request) throws OperationException {
        BackendStore.User user = request.requireUser();
        BackendStore.Trip offer = requireTrip(request.store, request.string("offerId"));
        BackendStore.Trip requestTrip = requireTrip(request.store, request.string("requestId"));
        if (!offer.userId.equals(user.id) && !requestTrip.userId.equals(user.id)) {
            throw new OperationException("Not one of your trips", "tripNotFound");
        }
        BackendStore.Invitation invitation = request.store.addInvitation(offer, requestTrip, user.id);
        return payload("createInvitation", "CreateInvitationPayload", invitation(request.store, invitation));
    }

    /** ConfirmInvitationMutation: the other side accepts. */
    static JsonObject confirmInvitation(OperationRequest request) throws OperationException {
        BackendStore.User user = request.requireUser();
        BackendStore.Invitation invitation = requireInvitation(request.store, request.string("id"));
        if (user.id.equals(invitation.senderId)) {
            throw new OperationException("Only the invited side can accept", "invitationNotConfirmable");
        }
        invitation.confirmedAt = new Date();
        return payload("confirmInvitation", "ConfirmInvitationPayload", invitation(request.store, invitation));
    }

    /** CancelInvitationMutation: either side withdraws, noted on the side of its own trip. */
    static JsonObject cancelInvitation(OperationRequest request) throws OperationException {
        request.requireUser();
        BackendStore.Invitation invitation = requireInvitation(request.store, request.string("id"));
        if (isDriverSide(invitation, request.string("ownTripId"))) {
            invitation.driverCancelledAt = new Date();
        } else {
            invitation.passengerCancelledAt = new Date();
        }
        return payload("cancelInvitation", "CancelInvitationPayload", invitation(request.store, invitation));
    }

    /** DismissInvitationMutation: one side declines; its own ride no longer lists it. */
    static JsonObject dismissInvitation(OperationRequest request) throws OperationException {
        request.requireUser();
        BackendStore.Invitation invitation = requireInvitation(request.store, request.string("id"));
        if (isDriverSide(invitation, request.string("ownTripId"))) {
            invitation.driverDismissedAt = new Date();
        } else {
            invitation.passengerDismissedAt = new Date();
        }
        return payload("dismissInvitation", "DismissInvitationPayload", invitation(request.store, invitation));
    }

    /** DismissRecommendationMutation: the match leaves the ride's recommendations; may block its user. */
    static JsonObject dismissRecommendation(OperationRequest request) throws OperationException {
        request.requireUser();
        BackendStore.Trip own = requireTrip(request.store, request.string("ownTripId"));
        BackendStore.Trip dismissed = requireTrip(request.store, request.string("dismissedTripId"));
        request.store.dismissMatch(own.id, dismissed.id);
        JsonElement blockUser = request.variables == null ? null : request.variables.get("blockUser");
        if (blockUser != null && !blockUser.isJsonNull() && blockUser.getAsBoolean()) {
            BackendStore.User user = request.store.user(dismissed.userId);
            if (user != null) {
                user.isBlocked = Boolean.TRUE;
            }
        }
        JsonObject payload = ResponseJson.typed("DismissRecommendationPayload");
        payload.add("trip", ResponseJson.trip(request.store, dismissed));
        JsonObject data = new JsonObject();
        data.add("dismissRecommendation", payload);
        return data;
    }

    /** The invitations a ride lists: all it takes part in except those its own side cancelled or dismissed. */
    static JsonArray invitations(BackendStore store, BackendStore.Trip trip) {
        JsonArray list = new JsonArray();
        for (BackendStore.Invitation invitation : store.invitationsOf(trip.id)) {
            boolean driverSide = invitation.offerTripId.equals(trip.id);
            if (driverSide ? invitation.driverDismissedAt == null && invitation.driverCancelledAt == null
                    : invitation.passengerDismissedAt == null && invitation.passengerCancelledAt == null) {
                list.add(invitation(store, invitation));
            }
        }
        return list;
    }

    /** fragment/InvitationFragment. */
    static JsonObject invitation(BackendStore store, BackendStore.Invitation invitation) {
        BackendStore.Trip offer = store.trip(invitation.offerTripId);
        BackendStore.Trip request = store.trip(invitation.requestTripId);
        JsonObject json = ResponseJson.typed("Invitation");
        json.addProperty("id", invitation.id);
        json.addProperty("passengerCancelledAt", ResponseJson.dateTime(invitation.passengerCancelledAt));
        json.addProperty("driverCancelledAt", ResponseJson.dateTime(invitation.driverCancelledAt));
        json.addProperty("confirmedAt", ResponseJson.dateTime(invitation.confirmedAt));
        json.addProperty("passengerDismissedAt", ResponseJson.dateTime(invitation.passengerDismissedAt));
        json.addProperty("driverDismissedAt", ResponseJson.dateTime(invitation.driverDismissedAt));
        json.addProperty("insertedAt", ResponseJson.dateTime(invitation.insertedAt));
        json.addProperty("senderId", invitation.senderId);
        json.add("commentByDriver", null);
        json.add("commentByPassenger", null);
        json.add("ratingByDriver", null);
        json.add("ratingByPassenger", null);
        json.add("driverPrice", ResponseJson.money(offer.driverPrice));
        json.add("passengerPrice", ResponseJson.money(request.passengerPrice));
        json.add("fee", ResponseJson.money(request.fee));
        json.add("offer", ResponseJson.trip(store, offer));
        json.add("request", ResponseJson.trip(store, request));
        json.add("pickup", ResponseJson.location(request.origin));
        json.add("dropoff", ResponseJson.location(request.destination));
        return json;
    }

    private static JsonObject payload(String field, String typename, JsonObject invitation) {
        JsonObject payload = ResponseJson.typed(typename);
        payload.add("invitation", invitation);
        JsonObject data = new JsonObject();
        data.add(field, payload);
        return data;
    }

    private static boolean isDriverSide(BackendStore.Invitation invitation, String ownTripId) throws OperationException {
        if (invitation.offerTripId.equals(ownTripId)) {
            return true;
        }
        if (invitation.requestTripId.equals(ownTripId)) {
            return false;
        }
        throw new OperationException("Trip is not part of the invitation", "tripNotFound");
    }

    private static BackendStore.Trip requireTrip(BackendStore store, String id) throws OperationException {
        BackendStore.Trip trip = store.trip(id);
        if (trip == null) {
            throw new OperationException("Trip not found", "tripNotFound");
        }
        return trip;
    }

    private static BackendStore.Invitation requireInvitation(BackendStore store, String id) throws OperationException {
        BackendStore.Invitation invitation = store.invitation(id);
        if (invitation == null) {
            throw new OperationException("Invitation not found", "invitationNotFound");
        }
        return invitation;
    }

    private static boolean isOpen(BackendStore.Trip trip) {
        return BackendStore.SCHEDULED.equals(trip.status) || BackendStore.UPCOMING.equals(trip.status);
    }

    private static boolean sameDay(Date a, Date b) {
        if (a == null || b == null) {
            return false;
        }
        Calendar first = Calendar.getInstance();
        first.setTime(a);
        Calendar second = Calendar.getInstance();
        second.setTime(b);
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }

    /** Great-circle distance within NEAR_METRES. */
    private static boolean near(BackendStore.Location a, BackendStore.Location b) {
        if (a == null || b == null) {
            return false;
        }
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h)) <= NEAR_METRES;
    }

    private static int integer(JsonObject variables, String name, int fallback) {
        JsonElement value = variables == null ? null : variables.get(name);
        return value == null || value.isJsonNull() ? fallback : value.getAsInt();
    }
}
