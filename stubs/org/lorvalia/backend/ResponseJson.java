// Part of the stand-in for the app's GraphQL backend (see BackendServer): the stored records as
// the JSON objects the app's fragments read (fragment/UserFragment, TripFragment, MoneyFragment,
// LocationFragment, VehicleFragment), each with the __typename its fragment's POSSIBLE_TYPES names.
package org.lorvalia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class ResponseJson {

    private ResponseJson() {
    }

    public static JsonObject user(BackendStore store, BackendStore.User user) {
        JsonObject json = typed("User");
        json.addProperty("id", user.id);
        json.addProperty("firstName", user.firstName);
        json.addProperty("lastName", user.lastName);
        json.addProperty("email", user.email);
        json.addProperty("phoneNumber", user.phoneNumber);
        json.addProperty("gender", user.gender);
        json.addProperty("phoneCountry", user.phoneCountry);
        json.addProperty("avatar", user.avatar);
        json.addProperty("jobTitle", user.jobTitle);
        json.addProperty("companyName", user.companyName);
        json.addProperty("averageRating", user.averageRating);
        json.addProperty("facebookId", user.facebookId);
        json.addProperty("aboutMe", user.aboutMe);
        json.addProperty("isPhoneNumberVerified", user.isPhoneNumberVerified);
        json.addProperty("driverCarpoolCount", store.carpoolCount(user.id, BackendStore.DRIVER));
        json.addProperty("passengerCarpoolCount", store.carpoolCount(user.id, BackendStore.PASSENGER));
        json.addProperty("isBlocked", user.isBlocked);
        json.addProperty("isFavorite", user.isFavorite);
        return json;
    }

    /** The TripFragment fields of a trip. */
    public static JsonObject trip(BackendStore store, BackendStore.Trip trip) {
        JsonObject json = typed("Trip");
        json.addProperty("id", trip.id);
        json.addProperty("routePolyline", trip.routePolyline);
        json.add("passengerPrice", money(trip.passengerPrice));
        json.add("driverPrice", money(trip.driverPrice));
        json.add("fee", money(trip.fee));
        json.addProperty("paymentMethod", trip.paymentMethod);
        json.add("destination", location(trip.destination));
        json.add("origin", location(trip.origin));
        json.add("pickup", location(trip.pickup));
        json.add("dropoff", location(trip.dropoff));
        json.addProperty("role", trip.role);
        json.addProperty("seats", trip.seats);
        json.addProperty("status", trip.status);
        json.addProperty("time", dateTime(trip.time));
        json.addProperty("readyAt", dateTime(trip.readyAt));
        json.addProperty("paidAt", dateTime(trip.paidAt));
        json.addProperty("startedAt", dateTime(trip.startedAt));
        json.addProperty("finishedAt", dateTime(trip.finishedAt));
        BackendStore.User user = store.user(trip.userId);
        json.add("user", user == null ? JsonNull.INSTANCE : user(store, user));
        json.add("vehicle", vehicle(trip.vehicle));
        return json;
    }

    /** A trip with its invitations list, as the feed and the trip mutations select it. */
    public static JsonObject tripWithInvitations(BackendStore store, BackendStore.Trip trip) {
        JsonObject json = trip(store, trip);
        json.add("invitations", BookOperations.invitations(store, trip));
        return json;
    }

    public static JsonObject money(BackendStore.Money money) {
        if (money == null) {
            return null;
        }
        JsonObject json = typed("Money");
        json.addProperty("currency", money.currency);
        json.addProperty("currencySymbol", money.currencySymbol);
        json.addProperty("amountCents", money.amountCents);
        return json;
    }

    public static JsonObject location(BackendStore.Location location) {
        if (location == null) {
            return null;
        }
        JsonObject json = typed("Location");
        json.addProperty("address", location.address);
        json.addProperty("latitude", location.latitude);
        json.addProperty("longitude", location.longitude);
        return json;
    }

    public static JsonObject vehicle(BackendStore.Vehicle vehicle) {
        if (vehicle == null) {
            return null;
        }
        JsonObject json = typed("Vehicle");
        json.addProperty("id", vehicle.id);
        json.addProperty("description", vehicle.description);
        json.addProperty("licensePlate", vehicle.licensePlate);
        json.addProperty("color", vehicle.color);
        json.addProperty("seats", vehicle.seats);
        json.addProperty("fare", vehicle.fare);
        return json;
    }

    /**
     * A DATETIME scalar in UTC, in the pattern the app's DateTimeAdapter parses
     * (common/extension: parseUtc), so a date goes out and comes back unchanged.
     */
    public static String dateTime(Date date) {
        if (date == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSS", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    public static JsonObject typed(String typename) {
        JsonObject json = new JsonObject();
        json.addProperty("__typename", typename);
        return json;
    }
}
