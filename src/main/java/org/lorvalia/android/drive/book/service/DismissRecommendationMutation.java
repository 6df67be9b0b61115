/*
 * Describes one GraphQL mutation that dismisses a recommended trip against the caller's own trip,
 * optionally blocking that trip's user with a reason, and turns the reply into a tree of typed
 * objects. Callers build it through the constructor or the Builder; both insist on the two trip
 * ids. The values are held in Variables, which exposes them as a name map and writes them through
 * an InputFieldMarshaller. On the reply, Data.DataMapper reads the payload, whose mapper reads
 * Trip2, whose mapper reads TripFragments, which hands off to TripFragment's own mapper. Each
 * value class can marshal itself back out in the same field order and caches its toString and
 * hashCode.
 */
package org.lorvalia.android.drive.book.service;

import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;
import org.lorvalia.android.fragment.TripFragment;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Both the raw and the wrapped data type parameters are Data, which is why wrapData can hand its
 * argument straight back.
 */
public final class DismissRecommendationMutation implements Mutation<DismissRecommendationMutation.Data,
        DismissRecommendationMutation.Data, DismissRecommendationMutation.Variables> {
    /**
     * Name reported for the operation; it matches the operation name at the head of queryDocument,
     * so the two have to change together.
     */
    private static final OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            return "DismissRecommendation";
        }
    };

    /**
     * Built once in the constructor and never replaced, so variables() returns the same instance
     * on every call.
     */
    private final DismissRecommendationMutation.Variables variables;

    /**
     * dismissedTripId and ownTripId are required and fail fast with a NullPointerException
     * carrying the given message; blockUser and reasonId may be null and are passed through as
     * they are.
     */
    public DismissRecommendationMutation(Boolean blockUser, String reasonId, String dismissedTripId,
            String ownTripId) {
        Utils.checkNotNull(dismissedTripId, "dismissedTripId == null");
        Utils.checkNotNull(ownTripId, "ownTripId == null");
        variables = new DismissRecommendationMutation.Variables(blockUser, reasonId, dismissedTripId, ownTripId);
    }

    @Override
    public String operationId() {
        // Constant returned on every call; nothing in this class derives it from queryDocument, so
        // the two are kept in step only by hand.
        return "bdd27591382954012ec8893428c4eb27cc4c398103a8e40d8a61e07caac1d9e0";
    }

    @Override
    public String queryDocument() {
        // Operation text sent to the server. ownTripId is passed under the input key tripId, the
        // two required variables are typed String!, and blockUser and reasonId are nullable. The
        // trailing fragments are all present because TripFragment pulls in LocationFragment,
        // MoneyFragment, UserFragment and VehicleFragment, and the text must define every fragment
        // it spreads.
        return "mutation DismissRecommendation($blockUser: Boolean, $reasonId: String, $dismissedTripId: String!, $ownTripId: String!) {\n"
                + "  dismissRecommendation(input: {dismissedTripId: $dismissedTripId, reasonId: $reasonId, blockUser: $blockUser, tripId: $ownTripId}) {\n"
                + "    __typename\n"
                + "    trip {\n"
                + "      __typename\n"
                + "      ...TripFragment\n"
                + "    }\n"
                + "  }\n"
                + "}\n"
                + "fragment LocationFragment on Location {\n"
                + "  __typename\n"
                + "  address\n"
                + "  latitude\n"
                + "  longitude\n"
                + "}\n"
                + "fragment TripFragment on Trip {\n"
                + "  __typename\n"
                + "  id\n"
                + "  routePolyline\n"
                + "  passengerPrice {\n"
                + "    __typename\n"
                + "    ...MoneyFragment\n"
                + "  }\n"
                + "  driverPrice {\n"
                + "    __typename\n"
                + "    ...MoneyFragment\n"
                + "  }\n"
                + "  fee {\n"
                + "    __typename\n"
                + "    ...MoneyFragment\n"
                + "  }\n"
                + "  paymentMethod\n"
                + "  destination {\n"
                + "    __typename\n"
                + "    ...LocationFragment\n"
                + "  }\n"
                + "  origin {\n"
                + "    __typename\n"
                + "    ...LocationFragment\n"
                + "  }\n"
                + "  pickup {\n"
                + "    __typename\n"
                + "    ...LocationFragment\n"
                + "  }\n"
                + "  dropoff {\n"
                + "    __typename\n"
                + "    ...LocationFragment\n"
                + "  }\n"
                + "  role\n"
                + "  seats\n"
                + "  status\n"
                + "  time\n"
                + "  readyAt\n"
                + "  paidAt\n"
                + "  startedAt\n"
                + "  finishedAt\n"
                + "  user {\n"
                + "    __typename\n"
                + "    ...UserFragment\n"
                + "  }\n"
                + "  vehicle {\n"
                + "    __typename\n"
                + "    ...VehicleFragment\n"
                + "  }\n"
                + "}\n"
                + "fragment UserFragment on User {\n"
                + "  __typename\n"
                + "  id\n"
                + "  firstName\n"
                + "  lastName\n"
                + "  email\n"
                + "  phoneNumber\n"
                + "  gender\n"
                + "  phoneCountry\n"
                + "  avatar\n"
                + "  jobTitle\n"
                + "  companyName\n"
                + "  averageRating\n"
                + "  facebookId\n"
                + "  aboutMe\n"
                + "  isPhoneNumberVerified\n"
                + "  driverCarpoolCount\n"
                + "  passengerCarpoolCount\n"
                + "  isBlocked\n"
                + "  isFavorite\n"
                + "}\n"
                + "fragment VehicleFragment on Vehicle {\n"
                + "  __typename\n"
                + "  id\n"
                + "  description\n"
                + "  licensePlate\n"
                + "  color\n"
                + "  seats\n"
                + "  fare\n"
                + "}\n"
                + "fragment MoneyFragment on Money {\n"
                + "  __typename\n"
                + "  currency\n"
                + "  currencySymbol\n"
                + "  amountCents\n"
                + "}";
    }

    @Override
    public DismissRecommendationMutation.Data wrapData(DismissRecommendationMutation.Data data) {
        // Data is already the wrapped type, so no conversion is done.
        return data;
    }

    @Override
    public DismissRecommendationMutation.Variables variables() {
        return variables;
    }

    @Override
    public ResponseFieldMapper<DismissRecommendationMutation.Data> responseFieldMapper() {
        // A fresh DataMapper on each call; it holds the payload mapper, which in turn holds the
        // trip and fragment mappers for the nested objects.
        return new DismissRecommendationMutation.Data.DataMapper();
    }

    @Override
    public OperationName name() {
        return OPERATION_NAME;
    }

    /**
     * Each call returns a new Builder with all four fields unset.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Mutable collector of the four variables; the setters return the builder for chaining, and
     * nothing is checked until build.
     */
    public static final class Builder {
        private Boolean blockUser;

        private String reasonId;

        private String dismissedTripId;

        private String ownTripId;

        /**
         * Package-private, so outside code gets a Builder only through builder().
         */
        Builder() {
        }

        public DismissRecommendationMutation.Builder setBlockUser(Boolean blockUser) {
            this.blockUser = blockUser;
            return this;
        }

        public DismissRecommendationMutation.Builder setReasonId(String reasonId) {
            this.reasonId = reasonId;
            return this;
        }

        public DismissRecommendationMutation.Builder setDismissedTripId(String dismissedTripId) {
            this.dismissedTripId = dismissedTripId;
            return this;
        }

        public DismissRecommendationMutation.Builder setOwnTripId(String ownTripId) {
            this.ownTripId = ownTripId;
            return this;
        }

        public DismissRecommendationMutation build() {
            // Only the two trip ids are checked; blockUser and reasonId left unset stay null and
            // go into the mutation as null.
            Utils.checkNotNull(dismissedTripId, "dismissedTripId == null");
            Utils.checkNotNull(ownTripId, "ownTripId == null");
            return new DismissRecommendationMutation(blockUser, reasonId, dismissedTripId, ownTripId);
        }
    }

    /**
     * Immutable holder of the four variable values; each is kept both as a field for the
     * marshaller and in valueMap under its name.
     */
    public static final class Variables extends Operation.Variables {
        /**
         * LinkedHashMap keeps insertion order, so valueMap lists blockUser, reasonId,
         * dismissedTripId and ownTripId in that order; transient keeps the map out of Java
         * serialization.
         */
        private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

        private final Boolean blockUser;

        private final String reasonId;

        private final String dismissedTripId;

        private final String ownTripId;

        Variables(Boolean blockUser, String reasonId, String dismissedTripId, String ownTripId) {
            this.blockUser = blockUser;
            this.reasonId = reasonId;
            this.dismissedTripId = dismissedTripId;
            this.ownTripId = ownTripId;
            // Null values are put as well, so the map always holds all four keys even when
            // blockUser or reasonId was not given.
            this.valueMap.put("blockUser", blockUser);
            this.valueMap.put("reasonId", reasonId);
            this.valueMap.put("dismissedTripId", dismissedTripId);
            this.valueMap.put("ownTripId", ownTripId);
        }

        @Override
        public Map<String, Object> valueMap() {
            // Read-only view over the live map, so callers cannot add or remove variables.
            return Collections.unmodifiableMap(valueMap);
        }

        @Override
        public InputFieldMarshaller marshaller() {
            return new InputFieldMarshaller() {
                @Override
                public void marshal(InputFieldWriter writer) throws IOException {
                    // The names written here must match the $-variables in queryDocument.
                    // ownTripId is written under its variable name, and the query text maps it to
                    // tripId.
                    writer.writeBoolean("blockUser", blockUser);
                    writer.writeString("reasonId", reasonId);
                    writer.writeString("dismissedTripId", dismissedTripId);
                    writer.writeString("ownTripId", ownTripId);
                }
            };
        }
    }

    /**
     * Root of the reply; it holds the single dismissRecommendation field, which may be null.
     */
    public static class Data implements Operation.Data {
        /**
         * Describes the dismissRecommendation field and its input argument. Each key of input
         * points to a variable by name, so tripId refers to the ownTripId variable. The true marks
         * the field as optional, which lets DataMapper build a Data with a null payload.
         */
        static final ResponseField[] FIELDS = new ResponseField[] {
                ResponseField.forObject("dismissRecommendation", "dismissRecommendation",
                        new UnmodifiableMapBuilder(1)
                                .put("input", new UnmodifiableMapBuilder(4)
                                        .put("dismissedTripId",
                                                new UnmodifiableMapBuilder(2).put("kind", "Variable").put("variableName",
                                                        "dismissedTripId").build()).put("reasonId",
                                                new UnmodifiableMapBuilder(2).put("kind", "Variable").put("variableName",
                                                        "reasonId").build()).put("blockUser",
                                                new UnmodifiableMapBuilder(2).put("kind", "Variable").put("variableName",
                                                        "blockUser").build()).put("tripId",
                                                new UnmodifiableMapBuilder(2).put("kind", "Variable").put("variableName",
                                                        "ownTripId").build()).build()).build(), true, Collections
                        .<ResponseField.Condition>emptyList()) };

        final DismissRecommendationMutation.DismissRecommendationPayload dismissRecommendation;

        /**
         * cachedToString, cachedHashCode and hashCodeComputed memoise results; this works because
         * dismissRecommendation is final, so the cached values cannot go stale.
         */
        private volatile String cachedToString;

        private volatile int cachedHashCode;

        private volatile boolean hashCodeComputed;

        public Data(DismissRecommendationMutation.DismissRecommendationPayload dismissRecommendation) {
            this.dismissRecommendation = dismissRecommendation;
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    // With no payload, the field is written with a null marshaller rather than
                    // skipped.
                    writer.writeObject(FIELDS[0], dismissRecommendation != null ? dismissRecommendation.marshaller() : null);
                }
            };
        }

        @Override
        public String toString() {
            // Built on the first call and reused; it embeds the payload's own toString, so the
            // nested tree is rendered only once.
            if (cachedToString == null) {
                cachedToString = "Data{" + "dismissRecommendation=" + dismissRecommendation + "}";
            }
            return cachedToString;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof DismissRecommendationMutation.Data) {
                DismissRecommendationMutation.Data that = (DismissRecommendationMutation.Data) o;
                // Two Data objects are equal when both payloads are null or the payloads are
                // equal.
                return ((this.dismissRecommendation == null) ? (that.dismissRecommendation == null)
                        : this.dismissRecommendation.equals(that.dismissRecommendation));
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Hash scheme shared by the classes here: start at 1, multiply by 1000003, then XOR in
            // each field's hash. With a null payload, h = 1 * 1000003 = 1000003, XOR 0 = 1000003.
            // hashCodeComputed is written after cachedHashCode, so a thread that sees the volatile
            // flag set also sees the value.
            if (!hashCodeComputed) {
                int h = 1;
                h *= 1000003;
                h ^= (dismissRecommendation == null) ? 0 : dismissRecommendation.hashCode();
                cachedHashCode = h;
                hashCodeComputed = true;
            }
            return cachedHashCode;
        }

        public static final class DataMapper implements ResponseFieldMapper<DismissRecommendationMutation.Data> {
            /**
             * Created once per DataMapper and reused for every payload it reads.
             */
            final DismissRecommendationMutation.DismissRecommendationPayload.DismissRecommendationPayloadMapper dismissalMapper =
                    new DismissRecommendationMutation.DismissRecommendationPayload
                            .DismissRecommendationPayloadMapper();

            @Override
            public DismissRecommendationMutation.Data map(ResponseReader reader) {
                // The nested ObjectReader hands its sub-reader for the dismissRecommendation
                // object to the payload mapper.
                final DismissRecommendationMutation.DismissRecommendationPayload dismissRecommendation = reader.readObject
                        (FIELDS[0], new ResponseReader.ObjectReader<DismissRecommendationMutation
                                .DismissRecommendationPayload>() {
                    @Override
                    public DismissRecommendationMutation.DismissRecommendationPayload read(ResponseReader reader) {
                        return dismissalMapper.map(reader);
                    }
                });
                return new DismissRecommendationMutation.Data(dismissRecommendation);
            }
        }
    }

    /**
     * Payload of the mutation: the server's __typename, which is required, and the updated trip,
     * which may be null.
     */
    public static class DismissRecommendationPayload {
        /**
         * The order matters: the mapper reads and the marshaller writes __typename first, which is
         * not optional, and then trip, which is optional.
         */
        static final ResponseField[] FIELDS = new ResponseField[] {
                ResponseField.forString("__typename", "__typename", null, false,
                        Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forObject("trip", "trip", null, true, Collections.<ResponseField.Condition>emptyList()) };

        final String typename;

        final DismissRecommendationMutation.Trip2 trip;

        private volatile String cachedToString;

        private volatile int cachedHashCode;

        private volatile boolean hashCodeComputed;

        public DismissRecommendationPayload(String typename, DismissRecommendationMutation.Trip2 trip) {
            // __typename is required, which lets equals and hashCode call typename's methods
            // without a null check.
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.trip = trip;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(FIELDS[0], typename);
                    writer.writeObject(FIELDS[1], trip != null ? trip.marshaller() : null);
                }
            };
        }

        @Override
        public String toString() {
            if (cachedToString == null) {
                cachedToString = "DismissRecommendation{" + "__typename=" + typename + ", " + "trip=" + trip + "}";
            }
            return cachedToString;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof DismissRecommendationMutation.DismissRecommendationPayload) {
                DismissRecommendationMutation.DismissRecommendationPayload that = (DismissRecommendationMutation
                        .DismissRecommendationPayload) o;
                return this.typename.equals(that.typename)
                        && ((this.trip == null) ? (that.trip == null) : this.trip.equals(that.trip));
            }
            return false;
        }

        @Override
        public int hashCode() {
            if (!hashCodeComputed) {
                // For two fields: h = ((1 * 1000003) ^ typename.hashCode()) * 1000003 ^ tripHash,
                // where tripHash is 0 for a null trip.
                int h = 1;
                h *= 1000003;
                h ^= typename.hashCode();
                h *= 1000003;
                h ^= (trip == null) ? 0 : trip.hashCode();
                cachedHashCode = h;
                hashCodeComputed = true;
            }
            return cachedHashCode;
        }

        public static final class DismissRecommendationPayloadMapper implements ResponseFieldMapper<DismissRecommendationMutation.DismissRecommendationPayload> {
            final DismissRecommendationMutation.Trip2.TripMapper tripMapper = new DismissRecommendationMutation.Trip2
                    .TripMapper();

            @Override
            public DismissRecommendationMutation.DismissRecommendationPayload map(ResponseReader reader) {
                // Fields are read in FIELDS order; a null __typename makes the constructor throw.
                final String typename = reader.readString(FIELDS[0]);
                final DismissRecommendationMutation.Trip2 trip = reader.readObject(FIELDS[1], new ResponseReader
                        .ObjectReader<DismissRecommendationMutation.Trip2>() {
                    @Override
                    public DismissRecommendationMutation.Trip2 read(ResponseReader reader) {
                        return tripMapper.map(reader);
                    }
                });
                return new DismissRecommendationMutation.DismissRecommendationPayload(typename, trip);
            }
        }
    }

    /**
     * Trip as it appears in the reply: the required __typename plus the fields gathered by
     * TripFragment, held inside TripFragments.
     */
    public static class Trip2 {
        /**
         * The second entry is a fragment marker keyed on __typename for the type Trip;
         * readConditional uses it to pass the type name on to TripFragmentsMapper.
         */
        static final ResponseField[] FIELDS = new ResponseField[] {
                ResponseField.forString("__typename", "__typename", null, false,
                        Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forFragment("__typename", "__typename", Arrays.asList("Trip")) };

        final String typename;

        private final DismissRecommendationMutation.Trip2.TripFragments fragments;

        private volatile String cachedToString;

        private volatile int cachedHashCode;

        private volatile boolean hashCodeComputed;

        public Trip2(String typename, DismissRecommendationMutation.Trip2.TripFragments fragments) {
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            // fragments must be present, so a Trip2 always carries a TripFragments.
            this.fragments = Utils.checkNotNull(fragments, "fragments == null");
        }

        public DismissRecommendationMutation.Trip2.TripFragments getFragments() {
            return fragments;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(FIELDS[0], typename);
                    // The fragment writes its own fields into the same writer, so they sit flat
                    // beside __typename rather than in a nested object.
                    fragments.marshaller().marshal(writer);
                }
            };
        }

        @Override
        public String toString() {
            if (cachedToString == null) {
                cachedToString = "Trip{" + "__typename=" + typename + ", " + "fragments=" + fragments + "}";
            }
            return cachedToString;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof DismissRecommendationMutation.Trip2) {
                DismissRecommendationMutation.Trip2 that = (DismissRecommendationMutation.Trip2) o;
                return this.typename.equals(that.typename) && this.fragments.equals(that.fragments);
            }
            return false;
        }

        @Override
        public int hashCode() {
            if (!hashCodeComputed) {
                int h = 1;
                h *= 1000003;
                h ^= typename.hashCode();
                h *= 1000003;
                h ^= fragments.hashCode();
                cachedHashCode = h;
                hashCodeComputed = true;
            }
            return cachedHashCode;
        }

        /**
         * One fragments mapper per TripMapper, reused for every trip it reads.
         */
        public static final class TripMapper implements ResponseFieldMapper<DismissRecommendationMutation.Trip2> {
            final DismissRecommendationMutation.Trip2.TripFragments.TripFragmentsMapper fragmentsMapper =
                    new DismissRecommendationMutation.Trip2.TripFragments.TripFragmentsMapper();

            @Override
            public DismissRecommendationMutation.Trip2 map(ResponseReader reader) {
                final String typename = reader.readString(FIELDS[0]);
                // The conditional reader gets the type name for FIELDS[1] along with the reader
                // and passes both to the fragments mapper.
                final DismissRecommendationMutation.Trip2.TripFragments fragments = reader.readConditional(FIELDS[1], new
                        ResponseReader.ConditionalTypeReader<DismissRecommendationMutation.Trip2.TripFragments>() {
                    @Override
                    public DismissRecommendationMutation.Trip2.TripFragments read(String conditionalType,
                            ResponseReader reader) {
                        return fragmentsMapper.map(reader, conditionalType);
                    }
                });
                return new DismissRecommendationMutation.Trip2(typename, fragments);
            }
        }

        /**
         * Wrapper around the fragment data read for a trip; TripFragment is its only fragment.
         */
        public static class TripFragments {
            final TripFragment tripFragment;

            private volatile String cachedToString;

            private volatile int cachedHashCode;

            private volatile boolean hashCodeComputed;

            public TripFragments(TripFragment tripFragment) {
                // Required here, so a TripFragments never holds null; equals and hashCode depend
                // on that.
                this.tripFragment = Utils.checkNotNull(tripFragment, "tripFragment == null");
            }

            public ResponseFieldMarshaller marshaller() {
                return new ResponseFieldMarshaller() {
                    @Override
                    public void marshal(ResponseWriter writer) {
                        if (tripFragment != null) {
                            tripFragment.marshaller().marshal(writer);
                        }
                    }
                };
            }

            @Override
            public String toString() {
                if (cachedToString == null) {
                    cachedToString = "Fragments{" + "tripFragment=" + tripFragment + "}";
                }
                return cachedToString;
            }

            @Override
            public boolean equals(Object o) {
                if (o == this) {
                    return true;
                }
                if (o instanceof DismissRecommendationMutation.Trip2.TripFragments) {
                    DismissRecommendationMutation.Trip2.TripFragments that = (DismissRecommendationMutation.Trip2
                            .TripFragments) o;
                    return this.tripFragment.equals(that.tripFragment);
                }
                return false;
            }

            @Override
            public int hashCode() {
                if (!hashCodeComputed) {
                    int h = 1;
                    h *= 1000003;
                    h ^= tripFragment.hashCode();
                    cachedHashCode = h;
                    hashCodeComputed = true;
                }
                return cachedHashCode;
            }

            /**
             * Chooses which fragment to read from the type name.
             */
            public static final class TripFragmentsMapper {
                final TripFragment.TripFragmentMapper tripFragmentMapper = new TripFragment.TripFragmentMapper();

                public DismissRecommendationMutation.Trip2.TripFragments map(ResponseReader reader,
                        String conditionalType) {
                    TripFragment tripFragment = null;
                    // TripFragment is mapped only when conditionalType is listed in
                    // TripFragment.POSSIBLE_TYPES; any other type leaves tripFragment null.
                    if (TripFragment.POSSIBLE_TYPES.contains(conditionalType)) {
                        tripFragment = tripFragmentMapper.map(reader);
                    }
                    // A null tripFragment makes this check throw a NullPointerException, so a
                    // reply with an unlisted type fails to map instead of producing an empty trip.
                    return new DismissRecommendationMutation.Trip2.TripFragments(Utils.checkNotNull(tripFragment,
                            "tripFragment == null"));
                }
            }
        }
    }
}
