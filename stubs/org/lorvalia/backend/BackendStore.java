// Part of the stand-in for the app's GraphQL backend (see BackendServer): the in-memory data the
// operations read and write. Tests and the start command fill it through these methods; the
// server locks it while an operation runs, so change it through these methods while it serves.
package org.lorvalia.backend;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class BackendStore {

    // Trip roles and statuses as the backend spells them (type/Role.java, toTripStatus()).
    public static final String DRIVER = "DRIVER";
    public static final String PASSENGER = "PASSENGER";
    public static final String SCHEDULED = "scheduled";
    public static final String UPCOMING = "upcoming";
    public static final String STARTED = "started";
    public static final String FINISHED = "finished";
    public static final String COMPLETED = "completed";
    public static final String CANCELLED = "cancelled";
    public static final String EXPIRED = "expired";

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> userIdsBySignInCode = new LinkedHashMap<>();
    private final Map<String, String> userIdsByToken = new LinkedHashMap<>();
    private final Map<String, Trip> trips = new LinkedHashMap<>();
    private int nextId = 1;

    // region Users and sign-in

    public synchronized User addUser(String firstName, String lastName, String phoneNumber) {
        User user = new User(String.valueOf(nextId++), phoneNumber);
        user.firstName = firstName;
        user.lastName = lastName;
        users.put(user.id, user);
        return user;
    }

    /** Adds a user who signs in with the given code (the code the sign-in screen sends). */
    public synchronized User addUser(String firstName, String lastName, String phoneNumber, String signInCode) {
        User user = addUser(firstName, lastName, phoneNumber);
        addSignInCode(signInCode, user.id);
        return user;
    }

    public synchronized void addSignInCode(String code, String userId) {
        requireUser(userId);
        userIdsBySignInCode.put(code, userId);
    }

    /** The user a sign-in code belongs to, or null. */
    public synchronized User userForSignInCode(String code) {
        String userId = userIdsBySignInCode.get(code);
        return userId == null ? null : users.get(userId);
    }

    /** Issues a new API token for the user (what a sign-in hands out). */
    public synchronized String issueToken(String userId) {
        requireUser(userId);
        String token = UUID.randomUUID().toString();
        userIdsByToken.put(token, userId);
        return token;
    }

    public synchronized String userIdForToken(String token) {
        return token == null ? null : userIdsByToken.get(token);
    }

    public synchronized User user(String id) {
        return id == null ? null : users.get(id);
    }

    public synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    // endregion

    // region Trips

    /**
     * Adds a scheduled trip of the user, with a straight route from origin to destination and
     * zero prices in euros; change the returned trip's fields for anything else.
     */
    public synchronized Trip addTrip(String userId, String role, Location origin, Location destination, Date time) {
        requireUser(userId);
        Trip trip = new Trip(String.valueOf(nextId++), userId, role, origin, destination, time);
        trips.put(trip.id, trip);
        return trip;
    }

    public synchronized Trip trip(String id) {
        return id == null ? null : trips.get(id);
    }

    /** The user's trips in the order they were added. */
    public synchronized List<Trip> tripsOf(String userId) {
        List<Trip> result = new ArrayList<>();
        for (Trip trip : trips.values()) {
            if (trip.userId.equals(userId)) {
                result.add(trip);
            }
        }
        return result;
    }

    /** Trips of the user in the given role that have ended as carpools (finished or completed). */
    public synchronized int carpoolCount(String userId, String role) {
        int count = 0;
        for (Trip trip : tripsOf(userId)) {
            if (trip.role.equals(role) && (FINISHED.equals(trip.status) || COMPLETED.equals(trip.status))) {
                count++;
            }
        }
        return count;
    }

    // endregion

    private void requireUser(String userId) {
        if (!users.containsKey(userId)) {
            throw new IllegalArgumentException("no user " + userId);
        }
    }

    // region Records

    public static final class User {
        public final String id;
        public String firstName;
        public String lastName;
        public String email;
        public String phoneNumber;
        /** "MALE", "FEMALE" or null (type/Gender.java). */
        public String gender;
        public String phoneCountry = "";
        public String avatar;
        public String jobTitle;
        public String companyName;
        public double averageRating;
        public String facebookId;
        public String aboutMe;
        public Boolean isPhoneNumberVerified = Boolean.TRUE;
        public Boolean isBlocked = Boolean.FALSE;
        public Boolean isFavorite = Boolean.FALSE;
        /** The referrer id the user signed in with the first time, if any. */
        public String referrerId;

        User(String id, String phoneNumber) {
            this.id = id;
            this.phoneNumber = phoneNumber;
        }
    }

    public static final class Trip {
        public final String id;
        public final String userId;
        /** DRIVER or PASSENGER. */
        public String role;
        public String status = SCHEDULED;
        public Integer seats = 1;
        public Date time;
        public Date readyAt;
        public Date paidAt;
        public Date startedAt;
        public Date finishedAt;
        public Location origin;
        public Location destination;
        public Location pickup;
        public Location dropoff;
        /** An encoded polyline (Google's format). */
        public String routePolyline;
        public Money passengerPrice = new Money("EUR", "€", 0);
        public Money driverPrice = new Money("EUR", "€", 0);
        public Money fee = new Money("EUR", "€", 0);
        /** "cash" or "wallet". */
        public String paymentMethod = "cash";
        public Vehicle vehicle;
        public Integer recommendationCount = 0;

        Trip(String id, String userId, String role, Location origin, Location destination, Date time) {
            this.id = id;
            this.userId = userId;
            this.role = role;
            this.origin = origin;
            this.destination = destination;
            this.time = time;
            this.routePolyline = Polyline.encode(origin, destination);
        }
    }

    public static final class Location {
        public final String address;
        public final double latitude;
        public final double longitude;

        public Location(String address, double latitude, double longitude) {
            this.address = address;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    public static final class Money {
        /** An ISO code (type/Currency.java), e.g. "EUR". */
        public final String currency;
        public final String currencySymbol;
        public final int amountCents;

        public Money(String currency, String currencySymbol, int amountCents) {
            this.currency = currency;
            this.currencySymbol = currencySymbol;
            this.amountCents = amountCents;
        }
    }

    public static final class Vehicle {
        public final String id;
        public String description;
        public String licensePlate;
        public String color;
        public Integer seats;
        public Integer fare;

        public Vehicle(String id, String description, String licensePlate, String color, Integer seats, Integer fare) {
            this.id = id;
            this.description = description;
            this.licensePlate = licensePlate;
            this.color = color;
            this.seats = seats;
            this.fare = fare;
        }
    }

    // endregion

    /** Google's encoded polyline format, which the app decodes with PolyUtil.decode. */
    static final class Polyline {
        static String encode(Location... points) {
            StringBuilder out = new StringBuilder();
            long lastLat = 0;
            long lastLng = 0;
            for (Location point : points) {
                if (point == null) {
                    continue;
                }
                long lat = Math.round(point.latitude * 1e5);
                long lng = Math.round(point.longitude * 1e5);
                encode(lat - lastLat, out);
                encode(lng - lastLng, out);
                lastLat = lat;
                lastLng = lng;
            }
            return out.toString();
        }

        private static void encode(long value, StringBuilder out) {
            long v = value < 0 ? ~(value << 1) : value << 1;
            while (v >= 0x20) {
                out.append((char) ((0x20 | (v & 0x1f)) + 63));
                v >>= 5;
            }
            out.append((char) (v + 63));
        }
    }

    // region Invitations, dismissed matches and dismiss reasons (BookOperations)

    private final Map<String, Invitation> invitations = new LinkedHashMap<>();
    /** "ownTripId/dismissedTripId" of each match its trip's owner dismissed. */
    private final java.util.Set<String> dismissedMatches = new java.util.HashSet<>();
    private final List<Reason> dismissReasons = new ArrayList<>();

    /** Adds an invitation between a driver's trip (offer) and a passenger's trip (request). */
    public synchronized Invitation addInvitation(Trip offer, Trip request, String senderId) {
        Invitation invitation = new Invitation(String.valueOf(nextId++), offer.id, request.id, senderId, new Date());
        invitations.put(invitation.id, invitation);
        return invitation;
    }

    public synchronized Invitation invitation(String id) {
        return id == null ? null : invitations.get(id);
    }

    /** The invitations the trip takes part in, oldest first. */
    public synchronized List<Invitation> invitationsOf(String tripId) {
        List<Invitation> result = new ArrayList<>();
        for (Invitation invitation : invitations.values()) {
            if (invitation.offerTripId.equals(tripId) || invitation.requestTripId.equals(tripId)) {
                result.add(invitation);
            }
        }
        return result;
    }

    /** Every trip in the order it was added. */
    public synchronized List<Trip> trips() {
        return new ArrayList<>(trips.values());
    }

    public synchronized void dismissMatch(String ownTripId, String dismissedTripId) {
        dismissedMatches.add(ownTripId + "/" + dismissedTripId);
    }

    public synchronized boolean isMatchDismissed(String ownTripId, String tripId) {
        return dismissedMatches.contains(ownTripId + "/" + tripId);
    }

    public synchronized Reason addDismissReason(String key, String type, String text) {
        Reason reason = new Reason(String.valueOf(nextId++), key, type, text);
        dismissReasons.add(reason);
        return reason;
    }

    public synchronized List<Reason> dismissReasons() {
        return new ArrayList<>(dismissReasons);
    }

    public static final class Invitation {
        public final String id;
        public final String offerTripId;
        public final String requestTripId;
        public final String senderId;
        public final Date insertedAt;
        public Date confirmedAt;
        public Date driverCancelledAt;
        public Date passengerCancelledAt;
        public Date driverDismissedAt;
        public Date passengerDismissedAt;

        Invitation(String id, String offerTripId, String requestTripId, String senderId, Date insertedAt) {
            this.id = id;
            this.offerTripId = offerTripId;
            this.requestTripId = requestTripId;
            this.senderId = senderId;
            this.insertedAt = insertedAt;
        }
    }

    public static final class Reason {
        public final String id;
        public final String key;
        public final String type;
        public final String defaultText;

        Reason(String id, String key, String type, String defaultText) {
            this.id = id;
            this.key = key;
            this.type = type;
            this.defaultText = defaultText;
        }
    }

    // endregion
}
