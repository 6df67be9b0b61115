/*
 * Builds the FinishTrip GraphQL mutation for one trip id and turns its response into an object
 * tree. A trip id given to the constructor or to Builder is checked for null and kept in
 * Variables, which offers it both as a value map and through a marshaller, each under the key
 * "tripID". An Apollo client pairs queryDocument() with those variables, then reads the reply with
 * the mapper from responseFieldMapper(). That mapper descends Data, FinishTrip, Trip and each
 * Invitation in turn, and hands the trip and invitation fields to TripFragment and
 * InvitationFragment through type-conditional reads. Each response class can marshal itself back
 * out, compares by value, and caches its toString and hashCode.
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.lorvalia.android.fragment.InvitationFragment;
import org.lorvalia.android.fragment.TripFragment;

/**
 * Sends the FinishTrip mutation for one trip id and maps the response into Data. The trip and its
 * invitations expose their fields only through TripFragment and InvitationFragment.
 */
public final class FinishTripMutation implements Mutation<FinishTripMutation.Data, FinishTripMutation.Data, Operation.Variables> {
    /**
     * A single shared instance, because the name never changes between mutations.
     */
    private static final OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            // Must match the operation name declared in the document returned by queryDocument().
            return "FinishTrip";
        }
    };

    /**
     * Set once in the constructor, so every call to variables() returns the same object.
     */
    private final FinishTripMutation.Variables variables;

    /**
     * Only null is rejected here; an empty or unknown id passes and is left for the server to
     * judge.
     */
    public FinishTripMutation(String tripID) {
        Utils.checkNotNull(tripID, "tripID == null");
        variables = new FinishTripMutation.Variables(tripID);
    }

    /**
     * A fixed constant; nothing in this class computes it or checks it against the document text.
     */
    @Override
    public String operationId() {
        return "8fdc166aeddee4329779606954629f9f255ad11ea0d71ddc688e6eefb0435784";
    }

    /**
     * The operation is followed by every fragment it uses, directly or through other fragments:
     * LocationFragment, InvitationFragment, TripFragment, UserFragment, VehicleFragment and
     * MoneyFragment. TripFragment is used both on the trip itself and on each invitation's offer
     * and request. The fields listed here have to match what the fragment mappers and FIELDS
     * arrays read, or mapping fails or loses fields.
     */
    @Override
    public String queryDocument() {
        return "mutation FinishTrip($tripID: String!) {\n"
                + "  finishTrip(input: {id: $tripID}) {\n"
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
    }

    /**
     * The raw data and the wrapped data are the same type here, so wrapping passes the object
     * through unchanged.
     */
    @Override
    public Data wrapData(Data data) {
        return identity(data);
    }

    @Override
    public OperationName name() {
        return OPERATION_NAME;
    }

    /**
     * Typed access to the same Variables that variables() returns through the interface type.
     */
    public Variables getVariables() {
        return variables;
    }

    @Override
    public Operation.Variables variables() {
        return getVariables();
    }

    /**
     * A new mapper on each call, each holding its own chain of nested mappers.
     */
    @Override
    public ResponseFieldMapper<Data> responseFieldMapper() {
        return new Data.Mapper();
    }

    /**
     * Used only by wrapData; it returns its argument as it is.
     */
    public Data identity(Data data) {
        return data;
    }

    /**
     * The Builder starts with no trip id, so build() throws until tripID(...) has been called with
     * a non-null value.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Mutable and unsynchronized; a second call to tripID(...) replaces the first value, and
     * build() can be called again to make further mutations.
     */
    public static final class Builder {
        private String tripID;

        Builder() {}

        public Builder tripID(String tripID) {
            this.tripID = tripID;
            return this;
        }

        public FinishTripMutation build() {
            // A builder used without tripID fails here, before any mutation is created.
            Utils.checkNotNull(tripID, "tripID == null");
            return new FinishTripMutation(tripID);
        }
    }

    /**
     * The only variable of the mutation. Its value map and its marshaller both use the key
     * "tripID", so the two views of it agree.
     */
    public static final class Variables extends Operation.Variables {
        /**
         * Marked transient, so Java serialization leaves it out. Insertion order is kept, which
         * with a single entry only matters if more keys are added.
         */
        private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

        private final String tripID;

        Variables(String tripID) {
            this.tripID = tripID;
            // The key must match the $tripID variable declared in the document returned by queryDocument() and
            // the variableName in Data.FIELDS.
            this.valueMap.put("tripID", tripID);
        }

        /**
         * The view cannot be changed by callers. It shows the live map, which this class never
         * changes after the constructor.
         */
        @Override
        public Map<String, Object> valueMap() {
            return Collections.unmodifiableMap(valueMap);
        }

        @Override
        public InputFieldMarshaller marshaller() {
            return new InputFieldMarshaller() {
                @Override
                public void marshal(InputFieldWriter writer) throws IOException {
                    // The value is written under the same name as the valueMap key and the
                    // document's $tripID, and it is never null because both creation paths check
                    // it.
                    writer.writeString("tripID", tripID);
                }
            };
        }
    }

    public static class Data implements Operation.Data {
        /**
         * This argument map mirrors finishTrip(input: {id: $tripID}) in the document. Its
         * "variableName" must stay in step with the key that Variables puts in its value map and
         * with the variable declared in the document.
         */
        static final ResponseField[] FIELDS = {
                ResponseField.forObject("finishTrip", "finishTrip",
                        new UnmodifiableMapBuilder(1)
                                .put("input",
                                        new UnmodifiableMapBuilder(1)
                                                .put("id",
                                                        new UnmodifiableMapBuilder(2)
                                                                .put("kind", "Variable")
                                                                .put("variableName", "tripID")
                                                                .build())
                                                .build())
                                .build(), true, Collections.<ResponseField.Condition>emptyList())
        };

        /**
         * Null when the server returns no finishTrip object, because FIELDS marks that field
         * optional (the true argument).
         */
        final FinishTrip finishTrip;

        /**
         * The three cached fields start empty and are filled on first use. They are volatile so
         * that another thread sees the values once they are written.
         */
        private volatile String cachedToString;

        private volatile int cachedHashCode;

        private volatile boolean hashCodeComputed;

        /**
         * Unlike the nested classes, this constructor accepts null, which matches the optional
         * response field.
         */
        public Data(FinishTrip finishTrip) {
            this.finishTrip = finishTrip;
        }

        public FinishTrip finishTrip() {
            return finishTrip;
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    // finishTrip may be null, and the field is then written as null instead of
                    // being marshalled.
                    writer.writeObject(FIELDS[0], finishTrip != null ? finishTrip.marshaller() : null);
                }
            };
        }

        @Override
        public String toString() {
            // Built on first use and then reused. The text reflects finishTrip as its toString
            // rendered it at that moment.
            if (cachedToString == null) {
                cachedToString = "Data{"
                        + "finishTrip=" + finishTrip
                        + "}";
            }
            return cachedToString;
        }

        /**
         * Equality depends only on finishTrip, in line with hashCode, so two responses with equal
         * payloads count as equal even when they are separate objects.
         */
        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof Data) {
                Data that = (Data) o;
                return (this.finishTrip == null) ? (that.finishTrip == null) : this.finishTrip.equals(that.finishTrip);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // The separate flag lets a hash that happens to be 0 stay cached, which a zero test on
            // cachedHashCode could not. With finishTrip null the result is 1 * 1000003 ^ 0 =
            // 1000003. Two threads making the first call together may both compute it, which does
            // no harm because the input field is final and gives the same value.
            if (!hashCodeComputed) {
                int h = 1;
                h *= 1000003;
                h ^= (finishTrip == null) ? 0 : finishTrip.hashCode();
                cachedHashCode = h;
                hashCodeComputed = true;
            }
            return cachedHashCode;
        }

        /**
         * Maps the single finishTrip field, which may be null, into Data.
         */
        public static final class Mapper implements ResponseFieldMapper<Data> {
            /**
             * Kept in a field, so a single nested mapper serves every call to map on this Mapper.
             */
            final FinishTrip.Mapper finishTripMapper = new FinishTrip.Mapper();

            @Override
            public Data map(ResponseReader reader) {
                // The ObjectReader passes the nested reader to FinishTrip.Mapper. When the field
                // is null, the result is null and Data carries null.
                final FinishTrip finishTrip = reader.readObject(FIELDS[0], new ResponseReader.ObjectReader<FinishTrip>() {
                    @Override
                    public FinishTrip read(ResponseReader reader) {
                        return finishTripMapper.map(reader);
                    }
                });
                return new Data(finishTrip);
            }
        }
    }

    /**
     * Payload of the finishTrip field. Its trip may be absent.
     */
    public static class FinishTrip {
        /**
         * __typename is required (false) and trip is optional (true). The order matters because
         * the marshaller and Mapper refer to entries by index: 0 for the type name, 1 for the
         * trip.
         */
        static final ResponseField[] FIELDS = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forObject("trip", "trip", null, true, Collections.<ResponseField.Condition>emptyList())
        };

        final String typename;

        /**
         * May be null; then the marshaller writes null and equals and hashCode treat the missing
         * trip as a value of its own.
         */
        final Trip trip;

        private volatile String cachedToString;

        private volatile int cachedHashCode;

        private volatile boolean hashCodeComputed;

        /**
         * A null type name fails here. The Mapper passes whatever readString returns, so a reply
         * without __typename fails while it is being mapped.
         */
        public FinishTrip(String typename, Trip trip) {
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.trip = trip;
        }

        public Trip trip() {
            return trip;
        }

        /**
         * Writes the fields in the same order as FIELDS, and the trip passes on to Trip's own
         * marshaller.
         */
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
                cachedToString = "FinishTrip{"
                        + "__typename=" + typename + ", "
                        + "trip=" + trip
                        + "}";
            }
            return cachedToString;
        }

        /**
         * Two payloads are equal when their type names are equal and their trips are both null or
         * equal.
         */
        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof FinishTrip) {
                FinishTrip that = (FinishTrip) o;
                return ((this.typename.equals(that.typename)) && ((this.trip == null) ? (that.trip == null) : this.trip.equals(that.trip)));
            }
            return false;
        }

        /**
         * Mixes the fields in the same order as equals compares them, multiplying by 1000003 and
         * applying XOR at each step, and int arithmetic wraps on overflow. With typename "T",
         * whose hash is 84, the first step gives 1000003 ^ 84 = 999959. That result is then
         * multiplied again before the trip's hash is folded in.
         */
        @Override
        public int hashCode() {
            if (!hashCodeComputed) {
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

        /**
         * The type name is read before the trip, in the same order as FIELDS.
         */
        public static final class Mapper implements ResponseFieldMapper<FinishTrip> {
            final Trip.Mapper tripMapper = new Trip.Mapper();

            @Override
            public FinishTrip map(ResponseReader reader) {
                final String __typename = reader.readString(FIELDS[0]);
                final Trip trip = reader.readObject(FIELDS[1], new ResponseReader.ObjectReader<Trip>() {
                    @Override
                    public Trip read(ResponseReader reader) {
                        return tripMapper.map(reader);
                    }
                });
                return new FinishTrip(__typename, trip);
            }
        }
    }

    /**
     * The finished trip. Its common fields live in the TripFragment inside fragments, while
     * invitations sits beside it because the document asks for that list outside the fragment.
     */
    public static class Trip {
        /**
         * Entry 2 is a fragment field that shares the __typename key and carries the type
         * condition "Trip". The Mapper reads it through readConditional, and the condition string
         * reaches Fragments.Mapper.
         */
        static final ResponseField[] FIELDS = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forList("invitations", "invitations", null, true, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forFragment("__typename", "__typename", Arrays.asList("Trip"))
        };

        final String typename;

        /**
         * Null when the server sends no list. An empty list is different, and it stays empty
         * rather than becoming null.
         */
        final List<Invitation> invitations;

        private final Fragments fragments;

        private volatile String cachedToString;

        private volatile int cachedHashCode;

        private volatile boolean hashCodeComputed;

        /**
         * invitations may be null, but a null type name or fragments fails here.
         */
        public Trip(String typename, List<Invitation> invitations, Fragments fragments) {
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.invitations = invitations;
            this.fragments = Utils.checkNotNull(fragments, "fragments == null");
        }

        public List<Invitation> invitations() {
            return invitations;
        }

        public Fragments fragments() {
            return fragments;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(FIELDS[0], typename);
                    // When invitations is null, the list writer passed in is null as well, so the
                    // field is written as null. Otherwise each Invitation writes itself, using the
                    // invitations field rather than the items argument.
                    writer.writeList(FIELDS[1], invitations, invitations != null ? new ResponseWriter.ListWriter() {
                        @Override
                        public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
                            for (Invitation $item : invitations) {
                                listItemWriter.writeObject($item.marshaller());
                            }
                        }
                    } : null);
                    // The fragment's fields are written into the same writer, so they sit in the
                    // same object as __typename and invitations rather than in a nested one.
                    fragments.marshaller().marshal(writer);
                }
            };
        }

        @Override
        public String toString() {
            if (cachedToString == null) {
                cachedToString = "Trip{"
                        + "__typename=" + typename + ", "
                        + "invitations=" + invitations + ", "
                        + "fragments=" + fragments
                        + "}";
            }
            return cachedToString;
        }

        /**
         * The invitation lists are compared with List.equals, so the order of the elements
         * matters: the same invitations in a different order make the trips unequal.
         */
        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof Trip) {
                Trip that = (Trip) o;
                return ((this.typename.equals(that.typename)) && ((this.invitations == null) ? (that.invitations == null) : this.invitations.equals(that.invitations)))
                        && this.fragments.equals(that.fragments);
            }
            return false;
        }

        /**
         * Folds in typename, then invitations (0 when null), then fragments, matching the fields
         * that equals compares. A List's hash also depends on element order.
         */
        @Override
        public int hashCode() {
            if (!hashCodeComputed) {
                int h = 1;
                h *= 1000003;
                h ^= typename.hashCode();
                h *= 1000003;
                h ^= (invitations == null) ? 0 : invitations.hashCode();
                h *= 1000003;
                h ^= fragments.hashCode();
                cachedHashCode = h;
                hashCodeComputed = true;
            }
            return cachedHashCode;
        }

        /**
         * Both nested mappers are kept in fields and used again for each invitation and for each
         * call.
         */
        public static final class Mapper implements ResponseFieldMapper<Trip> {
            final Invitation.Mapper invitationMapper = new Invitation.Mapper();

            final Fragments.Mapper fragmentsMapper = new Fragments.Mapper();

            @Override
            public Trip map(ResponseReader reader) {
                final String __typename = reader.readString(FIELDS[0]);
                // Each list item is read as an object and passed to Invitation.Mapper, so an
                // N-element list in the reply gives an N-element list of Invitation in the same
                // order.
                final List<Invitation> invitations = reader.readList(FIELDS[1], new ResponseReader.ListReader<Invitation>() {
                    @Override
                    public Invitation read(ResponseReader.ListItemReader listItemReader) {
                        return listItemReader.readObject(new ResponseReader.ObjectReader<Invitation>() {
                            @Override
                            public Invitation read(ResponseReader reader) {
                                return invitationMapper.map(reader);
                            }
                        });
                    }
                });
                // The reader calls read with the type condition that applies to this object, and
                // Fragments.Mapper uses that string to decide whether TripFragment applies.
                final Fragments fragments = reader.readConditional(FIELDS[2], new ResponseReader.ConditionalTypeReader<Fragments>() {
                    @Override
                    public Fragments read(String condition, ResponseReader reader) {
                        return fragmentsMapper.map(reader, condition);
                    }
                });
                return new Trip(__typename, invitations, fragments);
            }
        }

        /**
         * Holds the trip's TripFragment, which is never null once it is built. Callers reach the
         * trip's id, prices, places, user and vehicle only through it.
         */
        public static class Fragments {
            final TripFragment tripFragment;

            private volatile String cachedToString;

            private volatile int cachedHashCode;

            private volatile boolean hashCodeComputed;

            public Fragments(TripFragment tripFragment) {
                this.tripFragment = Utils.checkNotNull(tripFragment, "tripFragment == null");
            }

            public TripFragment tripFragment() {
                return tripFragment;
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
                    cachedToString = "Fragments{"
                            + "tripFragment=" + tripFragment
                            + "}";
                }
                return cachedToString;
            }

            /**
             * This compares against Trip.Fragments only; Invitation.Fragments is a different class
             * with the same simple name, so instanceof never matches it.
             */
            @Override
            public boolean equals(Object o) {
                if (o == this) {
                    return true;
                }
                if (o instanceof Fragments) {
                    Fragments that = (Fragments) o;
                    return (this.tripFragment.equals(that.tripFragment));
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
             * Has no ResponseFieldMapper interface, because it needs the condition string as well
             * as the reader.
             */
            public static final class Mapper {
                final TripFragment.TripFragmentMapper tripFragmentMapper = new TripFragment.TripFragmentMapper();

                public Fragments map(ResponseReader reader, String conditionalType) {
                    TripFragment tripFragment = null;
                    // Only a condition listed in TripFragment.POSSIBLE_TYPES leads to reading the
                    // fragment. Any other value, null included, leaves tripFragment null.
                    if (TripFragment.POSSIBLE_TYPES.contains(conditionalType)) {
                        tripFragment = tripFragmentMapper.map(reader);
                    }

                    // When the condition did not match, the check throws, so mapping of the whole
                    // response fails instead of producing a trip without its fragment.
                    return new Fragments(Utils.checkNotNull(tripFragment, "tripFragment == null"));
                }
            }
        }
    }

    /**
     * One invitation of the trip. Its type name is read directly, and all other data sits in the
     * InvitationFragment inside fragments.
     */
    public static class Invitation {
        /**
         * Entry 1 uses the __typename key again as a fragment field with the "Invitation"
         * condition. The marshaller writes only entry 0 by index and then hands the fragment's own
         * fields to it.
         */
        static final ResponseField[] FIELDS = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forFragment("__typename", "__typename", Arrays.asList("Invitation"))
        };

        final String typename;

        private final Fragments fragments;

        private volatile String cachedToString;

        private volatile int cachedHashCode;

        private volatile boolean hashCodeComputed;

        /**
         * Both arguments are required, so an Invitation is never built with a missing type name or
         * fragment.
         */
        public Invitation(String typename, Fragments fragments) {
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.fragments = Utils.checkNotNull(fragments, "fragments == null");
        }

        public Fragments fragments() {
            return fragments;
        }

        /**
         * __typename is written first, and then the fragment's fields go into the same writer, so
         * they sit at the same level.
         */
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(FIELDS[0], typename);
                    fragments.marshaller().marshal(writer);
                }
            };
        }

        @Override
        public String toString() {
            if (cachedToString == null) {
                cachedToString = "Invitation{"
                        + "__typename=" + typename + ", "
                        + "fragments=" + fragments
                        + "}";
            }
            return cachedToString;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof Invitation) {
                Invitation that = (Invitation) o;
                // Equal when both the type names and the fragments are equal. Neither can be null,
                // so no null branches are needed.
                return ((this.typename.equals(that.typename)) && (this.fragments.equals(that.fragments)));
            }
            return false;
        }

        /**
         * Follows the same two-step scheme as FinishTrip, folding in the type name and then the
         * fragment.
         */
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

        public static final class Mapper implements ResponseFieldMapper<Invitation> {
            final Fragments.Mapper fragmentsMapper = new Fragments.Mapper();

            @Override
            public Invitation map(ResponseReader reader) {
                final String __typename = reader.readString(FIELDS[0]);
                // As for Trip, FIELDS[1] carries the "Invitation" type condition, and
                // Fragments.Mapper checks the condition string handed to read() against
                // InvitationFragment.POSSIBLE_TYPES.
                final Fragments fragments = reader.readConditional(FIELDS[1], new ResponseReader.ConditionalTypeReader<Fragments>() {
                    @Override
                    public Fragments read(String condition, ResponseReader reader) {
                        return fragmentsMapper.map(reader, condition);
                    }
                });
                return new Invitation(__typename, fragments);
            }
        }

        /**
         * Holds the invitation's InvitationFragment, which is never null once it is built. Its
         * fields include the invitation's prices, places and the TripFragment of its offer and
         * request.
         */
        public static class Fragments {
            final InvitationFragment invitationFragment;

            private volatile String cachedToString;

            private volatile int cachedHashCode;

            private volatile boolean hashCodeComputed;

            public Fragments(InvitationFragment invitationFragment) {
                this.invitationFragment = Utils.checkNotNull(invitationFragment, "invitationFragment == null");
            }

            public InvitationFragment invitationFragment() {
                return invitationFragment;
            }

            public ResponseFieldMarshaller marshaller() {
                return new ResponseFieldMarshaller() {
                    @Override
                    public void marshal(ResponseWriter writer) {
                        if (invitationFragment != null) {
                            invitationFragment.marshaller().marshal(writer);
                        }
                    }
                };
            }

            @Override
            public String toString() {
                if (cachedToString == null) {
                    cachedToString = "Fragments{"
                            + "invitationFragment=" + invitationFragment
                            + "}";
                }
                return cachedToString;
            }

            @Override
            public boolean equals(Object o) {
                if (o == this) {
                    return true;
                }
                if (o instanceof Fragments) {
                    Fragments that = (Fragments) o;
                    return (this.invitationFragment.equals(that.invitationFragment));
                }
                return false;
            }

            @Override
            public int hashCode() {
                if (!hashCodeComputed) {
                    int h = 1;
                    h *= 1000003;
                    h ^= invitationFragment.hashCode();
                    cachedHashCode = h;
                    hashCodeComputed = true;
                }
                return cachedHashCode;
            }

            /**
             * Like Trip.Fragments.Mapper, this takes the condition string next to the reader, and
             * the one InvitationFragment mapper is used again for every invitation.
             */
            public static final class Mapper {
                final InvitationFragment.InvitationFragmentMapper invitationFragmentMapper = new InvitationFragment.InvitationFragmentMapper();

                public Fragments map(ResponseReader reader, String conditionalType) {
                    InvitationFragment invitationFragment = null;
                    if (InvitationFragment.POSSIBLE_TYPES.contains(conditionalType)) {
                        invitationFragment = invitationFragmentMapper.map(reader);
                    }

                    // Same rule as for trips. A type outside InvitationFragment.POSSIBLE_TYPES
                    // leaves invitationFragment null, this check throws, and mapping of the whole
                    // response fails.
                    return new Fragments(Utils.checkNotNull(invitationFragment, "invitationFragment == null"));
                }
            }
        }
    }
}
