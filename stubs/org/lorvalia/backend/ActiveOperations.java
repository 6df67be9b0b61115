// Part of the stand-in for the app's GraphQL backend (see BackendServer): a ride under way
// (drive/active/finishtrip: FinishTrip, ReadyToPayTrip, PayTrip, RateTrips; StartTrip is in
// EditOperations). Paying from the wallet moves the balances kept in WalletStore.
package org.lorvalia.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Date;

final class ActiveOperations {

    private ActiveOperations() {
    }

    static void register(BackendServer server) {
        server.handle("FinishTrip", ActiveOperations::finishTrip);
        server.handle("ReadyToPayTrip", ActiveOperations::readyToPayTrip);
        server.handle("PayTrip", ActiveOperations::payTrip);
        server.handle("RateTrips", ActiveOperations::rateTrips);
    }

    /** The driver ends a started ride. */
    static JsonObject finishTrip(OperationRequest request) throws OperationException {
        BackendStore.Trip trip = startedTrip(request);
        trip.status = BackendStore.FINISHED;
        trip.finishedAt = new Date();
        return payload(request, "finishTrip", "FinishTripPayload", trip);
    }

    /** A passenger at the end of a started ride is ready to pay. */
    static JsonObject readyToPayTrip(OperationRequest request) throws OperationException {
        BackendStore.Trip trip = startedTrip(request);
        trip.readyAt = new Date();
        return payload(request, "readyToPayTrip", "ReadyToPayTripPayload", trip);
    }

    /**
     * A passenger pays a started ride: by wallet, the passenger's balance goes down by the
     * passenger price and each confirmed driver's up by the driver price (the fee stays with us),
     * booked as the app's transaction types RIDE (the passenger's) and DRIVE (the driver's).
     */
    static JsonObject payTrip(OperationRequest request) throws OperationException {
        BackendStore.Trip trip = startedTrip(request);
        if (trip.paidAt != null) {
            throw new OperationException("Trip is already paid", "tripAlreadyPaid");
        }
        if ("wallet".equals(trip.paymentMethod)) {
            WalletStore wallets = request.store.wallet;
            for (BackendStore.Invitation invitation : request.store.invitationsOf(trip.id)) {
                if (!isConfirmed(invitation) || !invitation.requestTripId.equals(trip.id)) {
                    continue;
                }
                BackendStore.Trip offer = request.store.trip(invitation.offerTripId);
                if (wallets.wallet(trip.userId).balanceCents < trip.passengerPrice.amountCents) {
                    throw new OperationException("Not enough money in the wallet", "insufficientFunds");
                }
                wallets.book(trip.userId, "RIDE", "Ride", trip.destination.address, -trip.passengerPrice.amountCents, false);
                wallets.book(offer.userId, "DRIVE", "Ride", offer.destination.address, offer.driverPrice.amountCents, false);
            }
        }
        trip.paidAt = new Date();
        trip.status = BackendStore.FINISHED;
        trip.finishedAt = new Date();
        return payload(request, "payTrip", "PayTripPayload", trip);
    }

    /** The user rates the carpoolers of a ride: each rating is a review of the rated trip's user. */
    static JsonObject rateTrips(OperationRequest request) throws OperationException {
        BackendStore.User user = request.requireUser();
        BackendStore.Trip trip = ownTrip(request);
        for (JsonElement element : request.variables.getAsJsonArray("list")) {
            JsonObject input = element.getAsJsonObject();
            BackendStore.Trip rated = request.store.trip(input.get("tripId").getAsString());
            if (rated == null) {
                throw new OperationException("Trip not found", "tripNotFound");
            }
            String comment = input.has("comment") && !input.get("comment").isJsonNull() ? input.get("comment").getAsString() : "";
            request.store.reviews.add(new BackendStore.Review(user.id, rated.userId, input.get("rating").getAsInt(), comment));
        }
        if (BackendStore.FINISHED.equals(trip.status)) {
            trip.status = BackendStore.COMPLETED;
        }
        return payload(request, "rateTrips", "RateTripsPayload", trip);
    }

    private static BackendStore.Trip ownTrip(OperationRequest request) throws OperationException {
        BackendStore.User user = request.requireUser();
        BackendStore.Trip trip = request.store.trip(request.string("tripID"));
        if (trip == null || !trip.userId.equals(user.id)) {
            throw new OperationException("Trip not found", "tripNotFound");
        }
        return trip;
    }

    private static BackendStore.Trip startedTrip(OperationRequest request) throws OperationException {
        BackendStore.Trip trip = ownTrip(request);
        if (!BackendStore.STARTED.equals(trip.status)) {
            throw new OperationException("Trip has not started", "tripNotStarted");
        }
        return trip;
    }

    private static boolean isConfirmed(BackendStore.Invitation invitation) {
        return invitation.confirmedAt != null && invitation.driverCancelledAt == null && invitation.passengerCancelledAt == null;
    }

    private static JsonObject payload(OperationRequest request, String field, String typename, BackendStore.Trip trip) {
        JsonObject payload = ResponseJson.typed(typename);
        payload.add("trip", ResponseJson.tripWithInvitations(request.store, trip));
        JsonObject data = new JsonObject();
        data.add(field, payload);
        return data;
    }
}
