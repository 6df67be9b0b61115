/*
 * Sends a GraphQL mutation that submits a list of ratings for one trip, and turns the JSON reply
 * into typed Java objects. A caller builds the operation from a trip id and a list of RatingInput
 * values, either through the constructor or through the Builder, and Variables writes both as the
 * tripID and list variables of the query text. On the reply, DataMapper reads the rateTrips
 * payload, which reads the trip, whose mapper reads each invitation and hands the remaining trip
 * and invitation fields to the TripFragment and InvitationFragment mappers. Each response class
 * works in both directions: a mapper builds it from a ResponseReader, and its marshaller writes
 * the same fields back to a ResponseWriter in the same order. Response objects cache their
 * toString and hashCode after the first call.
 */
package org.lorvalia.android.drive.active.finishtrip;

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

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.lorvalia.android.fragment.InvitationFragment;
import org.lorvalia.android.fragment.TripFragment;
import org.lorvalia.android.type.RatingInput;

/**
 * Apollo operation whose generic arguments fix its types: the parsed Data is also the wrapped
 * result, and Variables carries the two inputs. One instance holds one fixed set of variables, so
 * each request with different values needs a new instance.
 */
public final class RateTripsMutation implements Mutation<RateTripsMutation.Data, RateTripsMutation.Data, RateTripsMutation.Variables> {
    /**
     * A single constant used by every instance; it matches the operation name in
     * OPERATION_DEFINITION.
     */
    private static final OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            return "RateTrips";
        }
    };

    /**
     * Full request text: the mutation, followed by every fragment it spreads directly or through
     * another fragment. TripFragment pulls in the Money, Location, User and Vehicle fragments, and
     * InvitationFragment also spreads TripFragment. The names $tripID and $list must stay in step
     * with the keys written by Variables and with the variableName entries in Data.FIELDS. Each
     * selected field needs a matching ResponseField below or in the fragment classes, or the
     * mappers will not find it in the reply.
     */
    private static final String OPERATION_DEFINITION = "mutation RateTrips($tripID: String!, $list: [RateTripInput]!) {\n"
            + "  rateTrips(id: $tripID, input: $list) {\n"
            + "    __typename\n"
            + "    trip {\n"
            + "      __typename\n"
            + "      ...TripFragment\n"
            + "      invitations {\n"
            + "        __typename\n"
            + "        ...InvitationFragment\n"
            + "      }\n"
            + "    }\n"
            + "  }\n"
            + "}\n"
            + "fragment LocationFragment on Location {\n"
            + "  __typename\n"
            + "  address\n"
            + "  latitude\n"
            + "  longitude\n"
            + "}\n"
            + "fragment InvitationFragment on Invitation {\n"
            + "  __typename\n"
            + "  id\n"
            + "  passengerCancelledAt\n"
            + "  driverCancelledAt\n"
            + "  confirmedAt\n"
            + "  passengerDismissedAt\n"
            + "  driverDismissedAt\n"
            + "  insertedAt\n"
            + "  senderId\n"
            + "  commentByDriver\n"
            + "  commentByPassenger\n"
            + "  ratingByDriver\n"
            + "  ratingByPassenger\n"
            + "  driverPrice {\n"
            + "    __typename\n"
            + "    ...MoneyFragment\n"
            + "  }\n"
            + "  passengerPrice {\n"
            + "    __typename\n"
            + "    ...MoneyFragment\n"
            + "  }\n"
            + "  fee {\n"
            + "    __typename\n"
            + "    ...MoneyFragment\n"
            + "  }\n"
            + "  offer {\n"
            + "    __typename\n"
            + "    ...TripFragment\n"
            + "  }\n"
            + "  request {\n"
            + "    __typename\n"
            + "    ...TripFragment\n"
            + "  }\n"
            + "  pickup {\n"
            + "    __typename\n"
            + "    ...LocationFragment\n"
            + "  }\n"
            + "  dropoff {\n"
            + "    __typename\n"
            + "    ...LocationFragment\n"
            + "  }\n"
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

    /**
     * Set once in the constructor and returned by variables(); it is the only per-instance state.
     */
    private final Variables variables;

    /**
     * Both arguments are required, matching the non-null String! and list! types declared in the
     * document.
     */
    public RateTripsMutation(String tripID, List<RatingInput> rateTripInputs) {
        // Rejects a null before anything is stored, so Variables never holds a null trip id or
        // list. The messages use the GraphQL variable names.
        Utils.checkNotNull(tripID, "tripID == null");
        Utils.checkNotNull(rateTripInputs, "list == null");
        this.variables = new Variables(tripID, rateTripInputs);
    }

    @Override
    public String operationId() {
        // A fixed identifier returned unchanged. It is not computed from OPERATION_DEFINITION, so
        // editing the query text leaves it as it is.
        return "94f2b7af7b464677ee2856a2c021b0d6b53968b8668e326c5cf93639e5c96f9e";
    }

    @Override
    public String queryDocument() {
        // Returns the constant text, so all instances send the same document and differ only in
        // their variables.
        return OPERATION_DEFINITION;
    }

    @Override
    public Data wrapData(Data data) {
        // There is no wrapping step: Data serves as both the parsed type and the wrapped type, so
        // the parsed value is returned unchanged.
        return data;
    }

    @Override
    public Variables variables() {
        return this.variables;
    }

    @Override
    public ResponseFieldMapper<Data> responseFieldMapper() {
        // Creates a new mapper chain on each call; each mapper keeps the child mappers it needs as
        // fields.
        return new Data.DataMapper();
    }

    /**
     * Entry point for the Builder. Its values start unset, and build() checks both.
     */
    public static Builder builder() {
        return new Builder();
    }

    @Override
    public OperationName name() {
        return OPERATION_NAME;
    }

    /**
     * Holds the two inputs twice: as typed fields, which marshaller() uses, and as a name-to-value
     * map, which valueMap() uses.
     */
    public static final class Variables extends Operation.Variables {
        /**
         * LinkedHashMap keeps insertion order, so valueMap() yields tripID before list. Because
         * the field is transient, Java serialization leaves the map out.
         */
        private final transient Map<String, Object> valuesMap = new LinkedHashMap();
        private final String tripID;
        private final List<RatingInput> rateTripInputs;

        /**
         * Package-private, so instances come only from RateTripsMutation's constructor, which has
         * already rejected null arguments.
         */
        Variables(String tripID, List<RatingInput> rateTripInputs) {
            this.tripID = tripID;
            this.rateTripInputs = rateTripInputs;
            // The keys are GraphQL variable names, not Java field names: the rating list is stored
            // under "list" to match $list in the document.
            this.valuesMap.put("tripID", tripID);
            this.valuesMap.put("list", rateTripInputs);
        }

        @Override
        public Map<String, Object> valueMap() {
            // Returns a read-only view of the same map rather than a copy, so callers cannot add
            // or remove entries.
            return Collections.unmodifiableMap(this.valuesMap);
        }

        @Override
        public InputFieldMarshaller marshaller() {
            // Writes tripID first, then list. Each call returns a fresh marshaller that reads the
            // same fields.
            return new InputFieldMarshaller() {
                @Override
                public void marshal(InputFieldWriter writer) throws IOException {
                    writer.writeString("tripID", Variables.this.tripID);
                    // The list is written one element at a time; the writer calls back into this
                    // ListWriter when it reaches the "list" entry.
                    writer.writeList("list", new InputFieldWriter.ListWriter() {
                        @Override
                        public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
                            // Iterates the list object passed to the constructor, which is stored
                            // without a copy, so changes made to that list after construction show
                            // up here.
                            Iterator iterator = Variables.this.rateTripInputs.iterator();

                            while (iterator.hasNext()) {
                                RatingInput item = (RatingInput) iterator.next();
                                // Each RatingInput writes its own fields through its marshaller. A
                                // null element throws a NullPointerException here, because
                                // item.marshaller() is called without a check.
                                listItemWriter.writeObject(item.marshaller());
                            }

                        }
                    });
                }
            };
        }
    }

    /**
     * Mutable helper for building the operation step by step. Each setter returns this, so calls
     * can be chained in any order.
     */
    public static final class Builder {
        private String tripID;
        private List<RatingInput> rateTripInputs;

        Builder() {
        }

        public Builder setTripID(String tripID) {
            this.tripID = tripID;
            return this;
        }

        public Builder setRateTripInputs(List<RatingInput> rateTripInputs) {
            this.rateTripInputs = rateTripInputs;
            return this;
        }

        /**
         * Both values must be set to non-null before this call. The checks repeat the
         * constructor's, so a missing value fails here with the same message.
         */
        public RateTripsMutation build() {
            Utils.checkNotNull(tripID, "tripID == null");
            Utils.checkNotNull(rateTripInputs, "list == null");
            return new RateTripsMutation(tripID, rateTripInputs);
        }
    }

    /**
     * Root of the parsed reply, holding the single top-level field rateTrips. DataMapper builds
     * instances, and marshaller() writes them back.
     */
    public static class Data implements Operation.Data {
        /**
         * One entry describing rateTrips: its response key, its field name, its arguments, and the
         * true flag that marks it as nullable. The arguments bind id to the tripID variable and
         * input to the list variable, mirroring rateTrips(id: $tripID, input: $list) in the
         * document.
         */
        static final ResponseField[] FIELDS = new ResponseField[]{ResponseField.forObject("rateTrips", "rateTrips", (new UnmodifiableMapBuilder<String, Object>(2)).put("input", (new UnmodifiableMapBuilder<String, Object>(2)).put("kind", "Variable").put("variableName", "list").build()).put("id", (new UnmodifiableMapBuilder<String, Object>(2)).put("kind", "Variable").put("variableName", "tripID").build()).build(), true, Collections.emptyList())};
        final RateTripsPayload rateTrips;
        /**
         * The three volatile fields cache toString and hashCode. Two threads may both compute a
         * value on first use; they store the same result as long as the referenced payload does
         * not change.
         */
        private volatile String cachedToString;
        private volatile int cachedHashCode;
        private volatile boolean hashCodeComputed;

        public Data(RateTripsPayload rateTrips) {
            this.rateTrips = rateTrips;
        }

        public RateTripsPayload getRateTrips() {
            return this.rateTrips;
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    // Writes null for the field when rateTrips is null, instead of calling a
                    // marshaller on it.
                    writer.writeObject(Data.FIELDS[0], Data.this.rateTrips != null ? Data.this.rateTrips.marshaller() : null);
                }
            };
        }

        @Override
        public String toString() {
            // The string is built on the first call, and later calls return the same string.
            if (this.cachedToString == null) {
                this.cachedToString = "Data{rateTrips=" + this.rateTrips + "}";
            }

            return this.cachedToString;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            } else if (o instanceof Data) {
                Data that = (Data) o;
                // Handles null: two Data objects whose rateTrips are both null are equal.
                return this.rateTrips == null ? that.rateTrips == null : this.rateTrips.equals(that.rateTrips);
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            // Uses the same mixing scheme as the other classes here. Start at 1, then for each
            // field multiply by 1000003 and XOR in the field's hash, using 0 for null. With
            // rateTrips null the result is 1 * 1000003 ^ 0 = 1000003. In classes with more fields,
            // int overflow wraps silently.
            if (!this.hashCodeComputed) {
                int h = 1;
                h *= 1000003;
                h ^= this.rateTrips == null ? 0 : this.rateTrips.hashCode();
                this.cachedHashCode = h;
                // The flag is written after the value. Because both fields are volatile, a thread
                // that reads hashCodeComputed as true also sees the stored hash.
                this.hashCodeComputed = true;
            }

            return this.cachedHashCode;
        }

        public static final class DataMapper implements ResponseFieldMapper<RateTripsMutation.Data> {
            /**
             * Kept as a field, so every map() call on this DataMapper reuses the same payload
             * mapper.
             */
            final RateTripsMutation.RateTripsPayload.RateTripsPayloadMapper rateTripsPayloadMapper = new RateTripsMutation.RateTripsPayload.RateTripsPayloadMapper();

            public DataMapper() {
            }

            @Override
            public RateTripsMutation.Data map(ResponseReader reader) {
                // readObject hands a nested reader for the rateTrips object to this callback,
                // which is where the payload is parsed.
                RateTripsMutation.RateTripsPayload rateTrips = reader.readObject(RateTripsMutation.Data.FIELDS[0], new ResponseReader.ObjectReader<RateTripsMutation.RateTripsPayload>() {
                    @Override
                    public RateTripsMutation.RateTripsPayload read(ResponseReader reader) {
                        return DataMapper.this.rateTripsPayloadMapper.map(reader);
                    }
                });
                // rateTrips can be null here, because FIELDS[0] is declared optional.
                return new RateTripsMutation.Data(rateTrips);
            }
        }
    }

    /**
     * The object returned by the rateTrips field: its GraphQL __typename and an optional trip.
     */
    public static class RateTripsPayload {
        /**
         * __typename is required (false flag) and trip is optional (true flag). The mapper and the
         * marshaller refer to each entry by its index, so the order must not change.
         */
        static final ResponseField[] FIELDS = new ResponseField[]{ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), ResponseField.forObject("trip", "trip", null, true, Collections.emptyList())};
        final String typename;
        final RateTripsMutation.Trip2 trip;
        private volatile String cachedToString;
        private volatile int cachedHashCode;
        private volatile boolean hashCodeComputed;

        public RateTripsPayload(String typename, RateTripsMutation.Trip2 trip) {
            // A missing __typename is rejected here, so mapping a reply without it fails.
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.trip = trip;
        }

        public RateTripsMutation.Trip2 getTrip() {
            return this.trip;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(RateTripsMutation.RateTripsPayload.FIELDS[0], RateTripsMutation.RateTripsPayload.this.typename);
                    // Writes the fields in FIELDS order: first the type name, then the trip or
                    // null.
                    writer.writeObject(RateTripsMutation.RateTripsPayload.FIELDS[1], RateTripsMutation.RateTripsPayload.this.trip != null ? RateTripsMutation.RateTripsPayload.this.trip.marshaller() : null);
                }
            };
        }

        @Override
        public String toString() {
            if (this.cachedToString == null) {
                // The label uses the GraphQL field name, not the Java class name.
                this.cachedToString = "RateTrips{__typename=" + this.typename + ", trip=" + this.trip + "}";
            }

            return this.cachedToString;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            } else if (o instanceof RateTripsMutation.RateTripsPayload) {
                RateTripsMutation.RateTripsPayload that = (RateTripsMutation.RateTripsPayload) o;
                return this.typename.equals(that.typename) && (this.trip == null ? that.trip == null : this.trip.equals(that.trip));
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            if (!this.hashCodeComputed) {
                int h = 1;
                h *= 1000003;
                h ^= this.typename.hashCode();
                h *= 1000003;
                // The typename hash is mixed in first, then the trip hash. With trip null, the
                // result is (1000003 ^ typename.hashCode()) * 1000003, wrapped to int.
                h ^= this.trip == null ? 0 : this.trip.hashCode();
                this.cachedHashCode = h;
                this.hashCodeComputed = true;
            }

            return this.cachedHashCode;
        }

        public static final class RateTripsPayloadMapper implements ResponseFieldMapper<RateTripsMutation.RateTripsPayload> {
            /**
             * One trip mapper is reused for every map() call on this payload mapper.
             */
            final RateTripsMutation.Trip2.TripMapper tripMapper = new RateTripsMutation.Trip2.TripMapper();

            public RateTripsPayloadMapper() {
            }

            @Override
            public RateTripsMutation.RateTripsPayload map(ResponseReader reader) {
                // Fields are read in FIELDS order; the reader finds each one by its response name.
                String __typename = reader.readString(RateTripsMutation.RateTripsPayload.FIELDS[0]);
                RateTripsMutation.Trip2 trip = reader.readObject(RateTripsMutation.RateTripsPayload.FIELDS[1], new ResponseReader.ObjectReader<RateTripsMutation.Trip2>() {
                    @Override
                    public RateTripsMutation.Trip2 read(ResponseReader reader) {
                        return RateTripsPayloadMapper.this.tripMapper.map(reader);
                    }
                });
                // The constructor rejects a null __typename, so a reply without one fails at this
                // point.
                return new RateTripsMutation.RateTripsPayload(__typename, trip);
            }
        }
    }

    /**
     * The trip inside the payload: its __typename, an optional list of invitations, and its
     * remaining fields, which TripFragments holds.
     */
    public static class Trip2 {
        /**
         * The third entry is not a real field. It marks a fragment keyed on __typename with the
         * type condition Trip, and the mapper passes it to readConditional to decide whether to
         * parse TripFragment.
         */
        static final ResponseField[] FIELDS = new ResponseField[]{ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), ResponseField.forList("invitations", "invitations", null, true, Collections.emptyList()), ResponseField.forFragment("__typename", "__typename", Arrays.asList("Trip"))};
        final String typename;
        final List<RateTripsMutation.Invitation2> invitations;
        /**
         * Never null, because the constructor rejects null.
         */
        private final RateTripsMutation.Trip2.TripFragments fragments;
        private volatile String cachedToString;
        private volatile int cachedHashCode;
        private volatile boolean hashCodeComputed;

        /**
         * invitations may be null; typename and fragments may not.
         */
        public Trip2(String typename, List<RateTripsMutation.Invitation2> invitations, RateTripsMutation.Trip2.TripFragments fragments) {
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.invitations = invitations;
            this.fragments = Utils.checkNotNull(fragments, "fragments == null");
        }

        public List<RateTripsMutation.Invitation2> getInvitations() {
            return this.invitations;
        }

        public RateTripsMutation.Trip2.TripFragments getFragments() {
            return this.fragments;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(RateTripsMutation.Trip2.FIELDS[0], RateTripsMutation.Trip2.this.typename);
                    // When invitations is null, null is passed as both the list and the list
                    // writer, so the field is written as null. The callback iterates the field
                    // itself rather than its items argument; both refer to the same list.
                    writer.writeList(RateTripsMutation.Trip2.FIELDS[1], RateTripsMutation.Trip2.this.invitations, RateTripsMutation.Trip2.this.invitations != null ? new ResponseWriter.ListWriter() {
                        @Override
                        public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
                            Iterator iterator = RateTripsMutation.Trip2.this.invitations.iterator();

                            while(iterator.hasNext()) {
                                RateTripsMutation.Invitation2 item = (RateTripsMutation.Invitation2)iterator.next();
                                listItemWriter.writeObject(item.marshaller());
                            }

                        }
                    } : null);
                    // The fragment's fields go into the same writer as typename and invitations,
                    // so they land in the same JSON object rather than under a nested key.
                    RateTripsMutation.Trip2.this.fragments.marshaller().marshal(writer);
                }
            };
        }

        @Override
        public String toString() {
            if (this.cachedToString == null) {
                this.cachedToString = "Trip{__typename=" + this.typename + ", invitations=" + this.invitations + ", fragments=" + this.fragments + "}";
            }

            return this.cachedToString;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            } else if (o instanceof RateTripsMutation.Trip2) {
                RateTripsMutation.Trip2 that = (RateTripsMutation.Trip2)o;
                // The invitation lists are compared with List.equals, so both the order and every
                // element count.
                return this.typename.equals(that.typename) && (this.invitations == null ? that.invitations == null : this.invitations.equals(that.invitations)) && this.fragments.equals(that.fragments);
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            if (!this.hashCodeComputed) {
                int h = 1;
                h *= 1000003;
                h ^= this.typename.hashCode();
                h *= 1000003;
                h ^= this.invitations == null ? 0 : this.invitations.hashCode();
                h *= 1000003;
                h ^= this.fragments.hashCode();
                this.cachedHashCode = h;
                this.hashCodeComputed = true;
            }

            return this.cachedHashCode;
        }

        /**
         * Parses a trip in three steps: the type name, then the invitation list, then the fragment
         * fields through readConditional.
         */
        public static final class TripMapper implements ResponseFieldMapper<RateTripsMutation.Trip2> {
            final RateTripsMutation.Invitation2.InvitationMapper invitationMapper = new RateTripsMutation.Invitation2.InvitationMapper();
            /**
             * Both child mappers are kept as fields and reused across calls.
             */
            final RateTripsMutation.Trip2.TripFragments.TripFragmentsMapper fragmentsMapper = new RateTripsMutation.Trip2.TripFragments.TripFragmentsMapper();

            public TripMapper() {
            }

            @Override
            public RateTripsMutation.Trip2 map(ResponseReader reader) {
                String __typename = reader.readString(RateTripsMutation.Trip2.FIELDS[0]);
                // Each list element is read as an object and handed to invitationMapper. The
                // constructor accepts a null list, because the field is optional.
                List<RateTripsMutation.Invitation2> invitations = reader.readList(RateTripsMutation.Trip2.FIELDS[1], new ResponseReader.ListReader<RateTripsMutation.Invitation2>() {
                    @Override
                    public RateTripsMutation.Invitation2 read(ResponseReader.ListItemReader listItemReader) {
                        return listItemReader.readObject(new ResponseReader.ObjectReader<RateTripsMutation.Invitation2>() {
                            @Override
                            public RateTripsMutation.Invitation2 read(ResponseReader reader) {
                                return TripMapper.this.invitationMapper.map(reader);
                            }
                        });
                    }
                });
                // The callback receives the trip's type name as conditionalType, and
                // TripFragmentsMapper uses it to decide whether TripFragment applies.
                RateTripsMutation.Trip2.TripFragments fragments = reader.readConditional(RateTripsMutation.Trip2.FIELDS[2], new ResponseReader.ConditionalTypeReader<RateTripsMutation.Trip2.TripFragments>() {
                    @Override
                    public RateTripsMutation.Trip2.TripFragments read(String conditionalType, ResponseReader reader) {
                        return TripMapper.this.fragmentsMapper.read(reader, conditionalType);
                    }
                });
                return new RateTripsMutation.Trip2(__typename, invitations, fragments);
            }
        }

        /**
         * Wraps the TripFragment that carries the trip's main fields, as selected by the
         * TripFragment part of the document: prices, places, status, times, user and vehicle.
         */
        public static class TripFragments {
            final TripFragment tripFragment;
            private volatile String cachedToString;
            private volatile int cachedHashCode;
            private volatile boolean hashCodeComputed;

            /**
             * Required: a null fragment is rejected.
             */
            public TripFragments(TripFragment tripFragment) {
                this.tripFragment = Utils.checkNotNull(tripFragment, "tripFragment == null");
            }

            public TripFragment getTripFragment() {
                return this.tripFragment;
            }

            public ResponseFieldMarshaller marshaller() {
                return new ResponseFieldMarshaller() {
                    @Override
                    public void marshal(ResponseWriter writer) {
                        TripFragment tripFragment = TripFragments.this.tripFragment;
                        if (tripFragment != null) {
                            // The fragment writes its own fields into the writer it is given.
                            tripFragment.marshaller().marshal(writer);
                        }
                    }
                };
            }

            @Override
            public String toString() {
                if (this.cachedToString == null) {
                    this.cachedToString = "Fragments{tripFragment=" + this.tripFragment + "}";
                }

                return this.cachedToString;
            }

            @Override
            public boolean equals(Object o) {
                if (o == this) {
                    return true;
                } else if (o instanceof RateTripsMutation.Trip2.TripFragments) {
                    RateTripsMutation.Trip2.TripFragments that = (RateTripsMutation.Trip2.TripFragments)o;
                    // Equality depends on the fragment alone.
                    return this.tripFragment.equals(that.tripFragment);
                } else {
                    return false;
                }
            }

            @Override
            public int hashCode() {
                if (!this.hashCodeComputed) {
                    int h = 1;
                    h *= 1000003;
                    h ^= this.tripFragment.hashCode();
                    this.cachedHashCode = h;
                    this.hashCodeComputed = true;
                }

                return this.cachedHashCode;
            }

            public static final class TripFragmentsMapper {
                final TripFragment.TripFragmentMapper tripFragmentMapper = new TripFragment.TripFragmentMapper();

                public TripFragmentsMapper() {
                }

                /**
                 * Parses TripFragment from the current trip object only when
                 * TripFragment.POSSIBLE_TYPES contains the received type name. Otherwise
                 * tripFragment stays null and the check below throws, so a trip of an unlisted
                 * type fails the whole response mapping instead of producing an empty
                 * TripFragments.
                 */
                public RateTripsMutation.Trip2.TripFragments read(ResponseReader reader, String conditionalType) {
                    boolean hasMatchingFragment = TripFragment.POSSIBLE_TYPES.contains(conditionalType);
                    TripFragment tripFragment = null;
                    if (hasMatchingFragment) {
                        tripFragment = this.tripFragmentMapper.map(reader);
                    }

                    // This check turns a missing fragment into an immediate error with the message
                    // "tripFragment == null".
                    return new RateTripsMutation.Trip2.TripFragments(Utils.checkNotNull(tripFragment, "tripFragment == null"));
                }
            }
        }
    }

    /**
     * One element of the trip's invitations list: its __typename plus the InvitationFragment
     * fields.
     */
    public static class Invitation2 {
        /**
         * As in Trip2, the second entry is a fragment marker on __typename, here with the type
         * condition Invitation.
         */
        static final ResponseField[] FIELDS = new ResponseField[]{ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), ResponseField.forFragment("__typename", "__typename", Arrays.asList("Invitation"))};
        final String typename;
        private final RateTripsMutation.Invitation2.InvitationFragments fragments;
        private volatile String cachedToString;
        private volatile int cachedHashCode;
        private volatile boolean hashCodeComputed;

        /**
         * Both arguments are required; null for either one is rejected.
         */
        public Invitation2(String typename, RateTripsMutation.Invitation2.InvitationFragments fragments) {
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.fragments = Utils.checkNotNull(fragments, "fragments == null");
        }

        public RateTripsMutation.Invitation2.InvitationFragments getFragments() {
            return this.fragments;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(RateTripsMutation.Invitation2.FIELDS[0], RateTripsMutation.Invitation2.this.typename);
                    // The fragment fields follow __typename in the same writer, so they appear in
                    // the same JSON object.
                    RateTripsMutation.Invitation2.this.fragments.marshaller().marshal(writer);
                }
            };
        }

        @Override
        public String toString() {
            if (this.cachedToString == null) {
                this.cachedToString = "Invitation{__typename=" + this.typename + ", fragments=" + this.fragments + "}";
            }

            return this.cachedToString;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            } else if (o instanceof RateTripsMutation.Invitation2) {
                RateTripsMutation.Invitation2 that = (RateTripsMutation.Invitation2)o;
                // Both fields are non-null by construction, so no null checks are needed.
                return this.typename.equals(that.typename) && this.fragments.equals(that.fragments);
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            // Same scheme as Trip2 without the list: ((1000003 ^ typename hash) * 1000003) ^
            // fragments hash, wrapped to int.
            if (!this.hashCodeComputed) {
                int h = 1;
                h *= 1000003;
                h ^= this.typename.hashCode();
                h *= 1000003;
                h ^= this.fragments.hashCode();
                this.cachedHashCode = h;
                this.hashCodeComputed = true;
            }

            return this.cachedHashCode;
        }

        /**
         * Parses one invitation: reads __typename, then lets readConditional pass that type to
         * InvitationFragmentsMapper.
         */
        public static final class InvitationMapper implements ResponseFieldMapper<RateTripsMutation.Invitation2> {
            final RateTripsMutation.Invitation2.InvitationFragments.InvitationFragmentsMapper fragmentsMapper = new RateTripsMutation.Invitation2.InvitationFragments.InvitationFragmentsMapper();

            public InvitationMapper() {
            }

            @Override
            public RateTripsMutation.Invitation2 map(ResponseReader reader) {
                String __typename = reader.readString(RateTripsMutation.Invitation2.FIELDS[0]);
                // InvitationFragmentsMapper.read either returns a filled InvitationFragments or
                // throws.
                RateTripsMutation.Invitation2.InvitationFragments fragments = reader.readConditional(RateTripsMutation.Invitation2.FIELDS[1], new ResponseReader.ConditionalTypeReader<RateTripsMutation.Invitation2.InvitationFragments>() {
                    @Override
                    public RateTripsMutation.Invitation2.InvitationFragments read(String conditionalType, ResponseReader reader) {
                        return InvitationMapper.this.fragmentsMapper.read(reader, conditionalType);
                    }
                });
                return new RateTripsMutation.Invitation2(__typename, fragments);
            }
        }

        /**
         * Wraps the InvitationFragment, which carries the invitation's own fields and its nested
         * prices, offer, request and locations, as selected by the document.
         */
        public static class InvitationFragments {
            final InvitationFragment invitationFragment;
            private volatile String cachedToString;
            private volatile int cachedHashCode;
            private volatile boolean hashCodeComputed;

            public InvitationFragments(InvitationFragment invitationFragment) {
                // Required: null is rejected here.
                this.invitationFragment = Utils.checkNotNull(invitationFragment, "invitationFragment == null");
            }

            public InvitationFragment getInvitationFragment() {
                return this.invitationFragment;
            }

            public ResponseFieldMarshaller marshaller() {
                return new ResponseFieldMarshaller() {
                    @Override
                    public void marshal(ResponseWriter writer) {
                        InvitationFragment invitationFragment = InvitationFragments.this.invitationFragment;
                        if (invitationFragment != null) {
                            invitationFragment.marshaller().marshal(writer);
                        }
                    }
                };
            }

            @Override
            public String toString() {
                if (this.cachedToString == null) {
                    this.cachedToString = "Fragments{invitationFragment=" + this.invitationFragment + "}";
                }

                return this.cachedToString;
            }

            @Override
            public boolean equals(Object o) {
                if (o == this) {
                    return true;
                } else if (o instanceof RateTripsMutation.Invitation2.InvitationFragments) {
                    RateTripsMutation.Invitation2.InvitationFragments that = (RateTripsMutation.Invitation2.InvitationFragments)o;
                    // Equality depends on the fragment alone.
                    return this.invitationFragment.equals(that.invitationFragment);
                } else {
                    return false;
                }
            }

            @Override
            public int hashCode() {
                if (!this.hashCodeComputed) {
                    int h = 1;
                    h *= 1000003;
                    h ^= this.invitationFragment.hashCode();
                    this.cachedHashCode = h;
                    this.hashCodeComputed = true;
                }

                return this.cachedHashCode;
            }

            /**
             * Counterpart of TripFragmentsMapper for invitations; it keeps one InvitationFragment
             * mapper and reuses it across calls.
             */
            public static final class InvitationFragmentsMapper {
                final InvitationFragment.InvitationFragmentMapper invitationFragmentMapper = new InvitationFragment.InvitationFragmentMapper();

                public InvitationFragmentsMapper() {
                }

                public RateTripsMutation.Invitation2.InvitationFragments read(ResponseReader reader, String conditionalType) {
                    // Same rule as for trips: a type missing from InvitationFragment.POSSIBLE_TYPES
                    // leaves invitationFragment null, and the check below then fails, so one
                    // unrecognised invitation stops the whole list from mapping.
                    boolean hasMatchingFragment = InvitationFragment.POSSIBLE_TYPES.contains(conditionalType);
                    // Stays null unless the type check passes.
                    InvitationFragment invitationFragment = null;
                    if (hasMatchingFragment) {
                        invitationFragment = this.invitationFragmentMapper.map(reader);
                    }

                    // With a null fragment, this throws with the message "invitationFragment ==
                    // null".
                    return new RateTripsMutation.Invitation2.InvitationFragments(Utils.checkNotNull(invitationFragment, "invitationFragment == null"));
                }
            }
        }
    }
}
