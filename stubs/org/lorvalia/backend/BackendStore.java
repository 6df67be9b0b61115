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
        /** The workplace e-mail address a verification was sent to (VerifyWorkEmail). */
        public String workEmail;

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

    // region Trip templates (routines)

    private final Map<String, TripTemplate> tripTemplates = new LinkedHashMap<>();

    public synchronized TripTemplate addTripTemplate(String userId) {
        requireUser(userId);
        TripTemplate template = new TripTemplate(String.valueOf(nextId++), userId);
        tripTemplates.put(template.id, template);
        return template;
    }

    public synchronized TripTemplate tripTemplate(String id) {
        return id == null ? null : tripTemplates.get(id);
    }

    public synchronized TripTemplate removeTripTemplate(String id) {
        return tripTemplates.remove(id);
    }

    /** The user's routines in the order they were added. */
    public synchronized List<TripTemplate> tripTemplatesOf(String userId) {
        List<TripTemplate> result = new ArrayList<>();
        for (TripTemplate template : tripTemplates.values()) {
            if (template.userId.equals(userId)) {
                result.add(template);
            }
        }
        return result;
    }

    /** A routine: the days it repeats on, its places and time. Dates are kept as the app sent them. */
    public static final class TripTemplate {
        public final String id;
        public final String userId;
        public boolean active = true;
        public String startDate;
        public String endDate;
        /** Monday first. */
        public final boolean[] days = new boolean[7];
        public Location origin;
        public Location destination;
        /** DRIVER or PASSENGER. */
        public String role = DRIVER;
        public String routePolyline = "";
        public int seats = 1;
        public String time;

        TripTemplate(String id, String userId) {
            this.id = id;
            this.userId = userId;
        }
    }

    // endregion

    // region Settings: vehicles, favourite places, blocked users and favourite carpoolers

    /** The fare rules the car settings read (vehicleSetting), in cents. */
    public int defaultFare = 500;
    public int fareInterval = 50;
    public int minFare = 100;
    public int maxFare = 1000;
    private final Map<String, List<Vehicle>> vehiclesByUser = new LinkedHashMap<>();
    private final Map<String, Place> places = new LinkedHashMap<>();
    private final Map<String, java.util.Set<String>> blockedByUser = new LinkedHashMap<>();
    private final Map<String, java.util.Set<String>> favoritesByUser = new LinkedHashMap<>();
    public final Map<String, String> phoneNumbersByCode = new LinkedHashMap<>();

    public synchronized List<Vehicle> vehiclesOf(String userId) {
        List<Vehicle> list = vehiclesByUser.get(userId);
        if (list == null) {
            list = new ArrayList<>();
            vehiclesByUser.put(userId, list);
        }
        return list;
    }

    public synchronized Vehicle addVehicle(String userId, String description, String licensePlate, String color, Integer seats, Integer fare) {
        requireUser(userId);
        Vehicle vehicle = new Vehicle(String.valueOf(nextId++), description, licensePlate, color, seats, fare);
        vehiclesOf(userId).add(vehicle);
        return vehicle;
    }

    public synchronized Place addPlace(String userId, String name, String type, Location location) {
        requireUser(userId);
        Place place = new Place(String.valueOf(nextId++), userId, name, type, location);
        places.put(place.id, place);
        return place;
    }

    public synchronized Place place(String id) {
        return id == null ? null : places.get(id);
    }

    public synchronized void removePlace(String id) {
        places.remove(id);
    }

    public synchronized List<Place> placesOf(String userId) {
        List<Place> result = new ArrayList<>();
        for (Place place : places.values()) {
            if (place.userId.equals(userId)) {
                result.add(place);
            }
        }
        return result;
    }

    /** The ids of the users that the user has blocked; change it to block or unblock. */
    public synchronized java.util.Set<String> blockedBy(String userId) {
        return setOf(blockedByUser, userId);
    }

    /** The ids of the user's favourite carpoolers; change it to add or remove one. */
    public synchronized java.util.Set<String> favoritesOf(String userId) {
        return setOf(favoritesByUser, userId);
    }

    private java.util.Set<String> setOf(Map<String, java.util.Set<String>> map, String userId) {
        requireUser(userId);
        java.util.Set<String> set = map.get(userId);
        if (set == null) {
            set = new java.util.LinkedHashSet<>();
            map.put(userId, set);
        }
        return set;
    }

    /** A phone sign-in code that proves the given phone number (what a phone number change sends). */
    public synchronized void addPhoneCode(String code, String phoneNumber) {
        phoneNumbersByCode.put(code, phoneNumber);
    }

    public synchronized String phoneNumberForCode(String code) {
        return code == null ? null : phoneNumbersByCode.get(code);
    }

    public static final class Place {
        public final String id;
        public final String userId;
        public String name;
        public String type;
        public Location location;

        Place(String id, String userId, String name, String type, Location location) {
            this.id = id;
            this.userId = userId;
            this.name = name;
            this.type = type;
            this.location = location;
        }
    }

    // endregion

    /** Wallets, payment accounts and transactions (WalletOperations). */
    public final WalletStore wallet = new WalletStore();

    // region Profile: reviews, block reasons, blocks, phone sign-in codes, Facebook tokens

    /** Reviews that users wrote about each other (ReviewsForUserQuery reads them). */
    public final List<Review> reviews = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Reasons the app offers, each of a type such as "block_user" (ReasonsQuery). */
    public final List<Reason> reasons = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Each block a user made (BlockUserMutation); UnblockUserMutation removes it. */
    public final List<Block> blocks = new java.util.concurrent.CopyOnWriteArrayList<>();

    public static final class Review {
        public final String authorId;
        public final String userId;
        public final int rating;
        public final String comment;

        public Review(String authorId, String userId, int rating, String comment) {
            this.authorId = authorId;
            this.userId = userId;
            this.rating = rating;
            this.comment = comment;
        }
    }

    public static final class Reason {
        public final String id;
        public final String key;
        public final String type;
        public final String defaultText;

        public Reason(String id, String key, String type, String defaultText) {
            this.id = id;
            this.key = key;
            this.type = type;
            this.defaultText = defaultText;
        }
    }

    public static final class Block {
        public final String userId;
        public final String blockedUserId;
        public final String reasonId;
        public final String reasonText;

        Block(String userId, String blockedUserId, String reasonId, String reasonText) {
            this.userId = userId;
            this.blockedUserId = blockedUserId;
            this.reasonId = reasonId;
            this.reasonText = reasonText;
        }
    }

    // region Onboarding: e-mail codes, Facebook accounts, referrals

    private final Map<String, String> emailsByCode = new LinkedHashMap<>();
    public final Map<String, String> facebookIdsByToken = new LinkedHashMap<>();
    /** What each side of a referral gets, for the referrals a user has made. */
    public Money referralBonus = new Money("EUR", "€", 500);

    /** Adds the code that an e-mail login for the address hands out (what VerifyEmail sends). */
    public synchronized void addEmailCode(String email, String code) {
        emailsByCode.put(code, email);
    }

    public synchronized String emailForCode(String code) {
        return code == null ? null : emailsByCode.get(code);
    }

    /** Adds the access token that a Facebook login of the Facebook account hands out. */
    public synchronized void addFacebookToken(String token, String facebookId) {
        facebookIdsByToken.put(token, facebookId);
    }

    public synchronized String facebookIdForToken(String token) {
        return token == null ? null : facebookIdsByToken.get(token);
    }

    /** The first user with the e-mail address (in any case), or null. */
    public synchronized User userWithEmail(String email) {
        for (User user : users.values()) {
            if (email != null && email.equalsIgnoreCase(user.email)) {
                return user;
            }
        }
        return null;
    }

    /** The user the Facebook account is linked to, or null. */
    public synchronized User userWithFacebookId(String facebookId) {
        for (User user : users.values()) {
            if (facebookId != null && facebookId.equals(user.facebookId)) {
                return user;
            }
        }
        return null;
    }

    /** The users who signed up with the user's id as referrer. */
    public synchronized List<User> referredBy(String userId) {
        List<User> result = new ArrayList<>();
        for (User user : users.values()) {
            if (userId.equals(user.referrerId)) {
                result.add(user);
            }
        }
        return result;
    }

    /**
     * Moves the session of the token to another user, the account a verified e-mail belongs to:
     * the phone number goes with it and the account the token had is dropped.
     */
    public synchronized void mergeInto(String fromUserId, User into) {
        if (fromUserId.equals(into.id)) {
            return;
        }
        User from = users.remove(fromUserId);
        if (from != null) {
            into.phoneNumber = from.phoneNumber;
            into.phoneCountry = from.phoneCountry;
        }
        for (Map.Entry<String, String> entry : userIdsByToken.entrySet()) {
            if (entry.getValue().equals(fromUserId)) {
                entry.setValue(into.id);
            }
        }
    }

    // endregion

    // region Invitations, dismissed matches and dismiss reasons (BookOperations)

    private final Map<String, Invitation> invitations = new LinkedHashMap<>();
    /** "ownTripId/dismissedTripId" of each match its trip's owner dismissed. */
    private final java.util.Set<String> dismissedMatches = new java.util.HashSet<>();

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
        reasons.add(reason);
        return reason;
    }

    public synchronized List<Reason> dismissReasons() {
        return new ArrayList<>(reasons);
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


    // endregion

    // region Settings: privacy options, deleted accounts, verification documents

    /** The privacy options users choose from (PrivacyOptions), and each user's choice by option id. */
    private final List<PrivacyOption> privacyOptions = new ArrayList<>();
    public final Map<String, String> privacyOptionIdsByUser = new LinkedHashMap<>();
    /** The documents sent for review (UploadVerificationDocuments), in the order they came. */
    public final List<DocumentVerification> documentVerifications = new ArrayList<>();

    public synchronized PrivacyOption addPrivacyOption(String key, String type, String text, boolean isDefault) {
        PrivacyOption option = new PrivacyOption(String.valueOf(nextId++), key, type, text, isDefault);
        privacyOptions.add(option);
        return option;
    }

    public synchronized List<PrivacyOption> privacyOptions() {
        return new ArrayList<>(privacyOptions);
    }

    /** Deletes the user's account: the user, their sign-in codes and tokens. */
    public synchronized void removeUser(String userId) {
        users.remove(userId);
        userIdsBySignInCode.values().removeIf(userId::equals);
        userIdsByToken.values().removeIf(userId::equals);
    }

    public static final class PrivacyOption {
        public final String id;
        public final String key;
        public final String type;
        public final String text;
        public final boolean isDefault;

        PrivacyOption(String id, String key, String type, String text, boolean isDefault) {
            this.id = id;
            this.key = key;
            this.type = type;
            this.text = text;
            this.isDefault = isDefault;
        }
    }

    public static final class DocumentVerification {
        public final String userId;
        public final String type;
        /** The photos, base64 encoded. */
        public final List<String> documents;
        public String status = "PENDING";

        DocumentVerification(String userId, String type, List<String> documents) {
            this.userId = userId;
            this.type = type;
            this.documents = documents;
        }
    }

    public synchronized DocumentVerification addDocumentVerification(String userId, String type, List<String> documents) {
        DocumentVerification verification = new DocumentVerification(userId, type, documents);
        documentVerifications.add(verification);
        return verification;
    }

    // endregion
}
