/*
 * Runs the readyToPayTrip mutation on one trip, given by its id, and maps the reply into an
 * immutable tree: Data holds ReadyToPayTrip, which holds Trip2, which holds a list of Invitation2.
 * A caller creates the mutation from a tripID, either directly or through Builder, and Apollo
 * sends queryDocument together with the Variables. Apollo then reads the response through
 * responseFieldMapper, and DataMapper, ReadyToPayTripMapper, TripMapper and InvitationMapper
 * descend one nesting level each. At each level a static fields array lists the response fields by
 * index, and the mapper reads them and the marshaller writes them back in that same order. Trip
 * and invitation data arrive as the shared TripFragment and InvitationFragment types, held in
 * nested Fragments objects. Every value class builds its toString and hashCode once and then
 * caches them.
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

import org.lorvalia.android.fragment.InvitationFragment;
import org.lorvalia.android.fragment.TripFragment;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * This is the ReadyToPayTrip mutation. Its only variable is tripID, and Data serves both as the
 * parsed response and as the value returned by wrapData(Data).
 */
public final class ReadyToPayTripMutation implements Mutation<ReadyToPayTripMutation.Data, ReadyToPayTripMutation.Data, ReadyToPayTripMutation.Variables> {
    /**
     * One shared OperationName instance, returned by name(), so every mutation object reports the
     * name ReadyToPayTrip.
     */
    private static final OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            return "ReadyToPayTrip";
        }
    };

    /**
     * Built once in the constructor and never replaced; getVariables and variables both return
     * this same object.
     */
    private final ReadyToPayTripMutation.Variables variables;

    public ReadyToPayTripMutation(String tripID) {
        // A null id is rejected here, before Variables is built, so a mutation never carries a
        // null tripID; Builder.build performs the same check earlier.
        Utils.checkNotNull(tripID, "tripID == null");

        variables = new ReadyToPayTripMutation.Variables(tripID);
    }

    @Override
    public String operationId() {
        // A fixed identifier returned unchanged; nothing here derives it from queryDocument or
        // checks it against that text.
        return "0f58fee061c63f4617d191c7a9ee9d05b4e85b68bcf61a195a370a23cb286dfc";
    }

    @Override
    public String queryDocument() {
        // The text sent to the server: the mutation passes $tripID as input.id and selects the
        // result's trip with its invitations, then defines every fragment that selection reaches,
        // directly or through other fragments (InvitationFragment spreads TripFragment,
        // MoneyFragment and LocationFragment; TripFragment adds UserFragment and VehicleFragment).
        // GraphQL requires each spread fragment to be defined in the same document, so dropping a
        // definition here breaks the request. The nesting readyToPayTrip, trip, invitations must
        // match the fields arrays of Data, ReadyToPayTrip and Trip2 below.
        return "mutation ReadyToPayTrip($tripID: String!) {\n"
                + "  readyToPayTrip(input: {id: $tripID}) {\n"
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

    @Override
    public Data wrapData(Data data) {
        // Returns its argument unchanged; no wrapping or copying takes place.
        return data;
    }

    public Variables getVariables() {
        return variables;
    }

    @Override
    public Variables variables() {
        // Delegates to getVariables, so both accessors return the single Variables object made in
        // the constructor.
        return getVariables();
    }

    @Override
    public ResponseFieldMapper<Data> responseFieldMapper() {
        // Creates a fresh DataMapper on each call; its field initialisers in turn create the
        // nested mappers for ReadyToPayTrip, Trip2, Invitation2 and their fragments, so no mapper
        // is shared between calls.
        return new Data.DataMapper();
    }

    public static ReadyToPayTripMutation.Builder builder() {
        // The new Builder starts with tripID unset; build() fails unless setTripID was first
        // called with a non-null value.
        return new ReadyToPayTripMutation.Builder();
    }

    @Override
    public OperationName name() {
        return OPERATION_NAME;
    }

    /**
     * Holds the single input variable in two forms that must agree: valueMap for lookups by
     * variable name, and marshaller for writing the request's variables. Adding a variable means
     * adding it to the constructor, the map and the marshaller.
     */
    public static final class Variables extends Operation.Variables {
        /**
         * Transient keeps the map out of Java serialization; LinkedHashMap keeps entries in
         * insertion order, which here is just tripID.
         */
        private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

        private final String tripID;

        Variables(String tripID) {
            this.tripID = tripID;
            // Stored under the same name that the query uses for $tripID and that Data.fields
            // gives as variableName.
            this.valueMap.put("tripID", tripID);
        }

        @Override
        public Map<String, Object> valueMap() {
            // A read-only view over the live map, not a copy; callers cannot add or remove entries
            // through it.
            return Collections.unmodifiableMap(valueMap);
        }

        @Override
        public InputFieldMarshaller marshaller() {
            return new InputFieldMarshaller() {
                @Override
                public void marshal(InputFieldWriter writer) throws IOException {
                    // Written as a string under the key tripID, matching the String! declaration
                    // in queryDocument.
                    writer.writeString("tripID", tripID);
                }
            };
        }
    }

    /**
     * Mutable helper for building the mutation step by step; setTripID may be called any number of
     * times, and the last value wins.
     */
    public static final class Builder {
        private String tripID;

        /**
         * Not public; code outside this package gets a Builder through
         * ReadyToPayTripMutation.builder().
         */
        Builder() {
        }

        public ReadyToPayTripMutation.Builder setTripID(String tripID) {
            this.tripID = tripID;
            // Returns this builder so calls can be chained.
            return this;
        }

        public ReadyToPayTripMutation build() {
            // Fails with the message tripID == null if setTripID was never called or was given
            // null; the constructor then repeats the same check.
            Utils.checkNotNull(tripID, "tripID == null");
            return new ReadyToPayTripMutation(tripID);
        }
    }

    /**
     * Root of the parsed response; it holds the single top-level field readyToPayTrip, which may
     * be null.
     */
    public static class Data implements Operation.Data {
        /**
         * Describes readyToPayTrip as an optional object whose argument input.id refers to the
         * variable tripID rather than holding a literal value; the mapper and the marshaller both
         * look this entry up as fields[0], so it must stay at that index.
         */
        static final ResponseField[] fields = {
                ResponseField.forObject("readyToPayTrip", "readyToPayTrip", new UnmodifiableMapBuilder(1)
                        .put("input", new UnmodifiableMapBuilder(1)
                                .put("id", new UnmodifiableMapBuilder(2)
                                        .put("kind", "Variable")
                                        .put("variableName", "tripID")
                                        .build())
                                .build()
                        ).build(), true, Collections.emptyList())
        };

        /**
         * Null when the server returns no readyToPayTrip object, which the optional flag in
         * fields[0] allows.
         */
        final ReadyToPayTrip readyToPayTrip;

        /**
         * Built lazily by toString. It is volatile so a value cached by one thread is visible to
         * others, and a race only builds the same string twice.
         */
        private volatile String cachedString;

        /**
         * Read only after hashCodeComputed is true; hashCode stores the code before it sets the
         * volatile flag, so a thread that sees the flag also sees the value.
         */
        private volatile int cachedHashCode;

        private volatile boolean hashCodeComputed;

        public Data(ReadyToPayTrip readyToPayTrip) {
            this.readyToPayTrip = readyToPayTrip;
        }

        public ReadyToPayTrip getReadyToPayTrip() {
            return readyToPayTrip;
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    // When there is no readyToPayTrip, null goes to the writer instead of a
                    // marshaller, so marshaller() is never called on a null reference.
                    writer.writeObject(fields[0], readyToPayTrip != null ? readyToPayTrip.marshaller() : null);

                }
            };
        }

        @Override
        public String toString() {
            // Built only on the first call; later calls return the same string without asking the
            // nested objects again.
            if (cachedString == null) {
                cachedString = "Data{"
                        + "readyToPayTrip=" + readyToPayTrip
                        + "}";
            }
            return cachedString;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof Data) {
                Data that = (Data) o;
                // Null-aware comparison: two Data objects are equal when neither has a
                // readyToPayTrip or when their readyToPayTrip values are equal; the cache fields
                // take no part.
                return ((this.readyToPayTrip == null) ? (that.readyToPayTrip == null) : this.readyToPayTrip.equals(that.readyToPayTrip));
            }
            return false;
        }

        @Override
        public int hashCode() {
            // The same mixing scheme is used by every class here: start at 1, then for each field
            // multiply by 1000003 and XOR in its hash. With a null readyToPayTrip, 1 * 1000003 =
            // 1000003, and XOR 0 leaves 1000003. The result is computed once and kept, so it
            // relies on readyToPayTrip not changing after construction.
            if (!hashCodeComputed) {
                int h = 1;
                h *= 1000003;
                h ^= (readyToPayTrip == null) ? 0 : readyToPayTrip.hashCode();
                cachedHashCode = h;
                hashCodeComputed = true;
            }
            return cachedHashCode;
        }

        public static final class DataMapper implements ResponseFieldMapper<Data> {
            /**
             * Created along with the DataMapper and reused for every map call on this mapper.
             */
            final ReadyToPayTrip.ReadyToPayTripMapper readyToPayTripMapper = new ReadyToPayTrip.ReadyToPayTripMapper();

            @Override
            public Data map(ResponseReader reader) {
                // readObject locates the field through fields[0], with the name and arguments
                // declared above, and the callback turns its object into a ReadyToPayTrip through
                // readyToPayTripMapper.
                final ReadyToPayTrip readyToPayTrip = reader.readObject(fields[0], new ResponseReader.ObjectReader<ReadyToPayTrip>() {
                    @Override
                    public ReadyToPayTrip read(ResponseReader reader) {
                        return readyToPayTripMapper.map(reader);
                    }
                });

                // readyToPayTrip may be null here, and Data accepts that.
                return new Data(readyToPayTrip);
            }
        }
    }

    /**
     * The readyToPayTrip result object: its GraphQL type name and the trip it refers to, which may
     * be absent.
     */
    public static class ReadyToPayTrip {
        /**
         * fields[0] is the required __typename string (optional flag false) and fields[1] is the
         * optional trip object. The marshaller and the mapper both use these indices, so
         * reordering the entries changes what is read and written.
         */
        static final ResponseField[] fields = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
                ResponseField.forObject("trip", "trip", null, true, Collections.emptyList())
        };

        final String typename;

        final Trip2 trip;

        private volatile String cachedString;

        private volatile int cachedHashCode;

        private volatile boolean hashCodeComputed;

        public ReadyToPayTrip(String typename, Trip2 trip) {
            // __typename must be present: a null fails here with the message __typename == null,
            // while a null trip is allowed.
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.trip = trip;
        }

        public Trip2 getTrip() {
            return trip;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    // Written in the same order as fields: the type name first, then the trip.
                    // When there is no trip, null is passed in place of a marshaller.
                    writer.writeString(fields[0], typename);
                    writer.writeObject(fields[1], trip != null ? trip.marshaller() : null);

                }
            };
        }

        @Override
        public String toString() {
            if (cachedString == null) {
                cachedString = "ReadyToPayTrip{"
                        + "__typename=" + typename + ", "
                        + "trip=" + trip
                        + "}";
            }
            return cachedString;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof ReadyToPayTrip) {
                ReadyToPayTrip that = (ReadyToPayTrip) o;
                // typename is compared directly because the constructor guarantees it is non-null;
                // trip needs the null-aware form.
                return ((this.typename.equals(that.typename)))
                        && ((this.trip == null) ? (that.trip == null) : this.trip.equals(that.trip));
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Example with a null trip: h = 1 * 1000003 = 1000003, then XOR typename.hashCode(),
            // then multiply by 1000003 again (int overflow wraps in Java), then XOR 0.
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

        public static final class ReadyToPayTripMapper implements ResponseFieldMapper<ReadyToPayTrip> {
            /**
             * One TripMapper per ReadyToPayTripMapper, reused for every response this mapper
             * reads.
             */
            final Trip2.TripMapper tripMapper = new Trip2.TripMapper();

            @Override
            public ReadyToPayTrip map(ResponseReader reader) {
                // The type name is read before the trip, following the order of fields.
                final String typename = reader.readString(fields[0]);
                final Trip2 trip = reader.readObject(fields[1], new ResponseReader.ObjectReader<Trip2>() {
                    @Override
                    public Trip2 read(ResponseReader reader) {
                        return tripMapper.map(reader);
                    }
                });

                return new ReadyToPayTrip(typename, trip);
            }
        }
    }

    /**
     * The trip inside readyToPayTrip: its type name, the invitations selected beside the fragment,
     * and the TripFragment data kept in Fragments. Its toString labels it Trip.
     */
    public static class Trip2 {
        /**
         * fields[1] is the optional invitations list. fields[2] is not a separate JSON key: it is
         * a fragment entry keyed on __typename with the type condition Trip, and readConditional
         * uses it to pass the type name to the fragment mapper.
         */
        static final ResponseField[] fields = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
                ResponseField.forList("invitations", "invitations", null, true, Collections.emptyList()),
                ResponseField.forFragment("__typename", "__typename", Arrays.asList("Trip"))
        };

        final String typename;

        /**
         * Null when the server sends no invitations list; an empty list stays an empty list.
         */
        final List<Invitation2> invitations;

        /**
         * Never null, and it always holds a TripFragment, because Fragments enforces that itself.
         */
        private final Fragments fragments;

        private volatile String cachedString;

        private volatile int cachedHashCode;

        private volatile boolean hashCodeComputed;

        public Trip2(String typename, List<Invitation2> invitations, Fragments fragments) {
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.invitations = invitations;
            // typename and fragments are required here, while invitations may be null.
            this.fragments = Utils.checkNotNull(fragments, "fragments == null");
        }

        public List<Invitation2> getInvitations() {
            return invitations;
        }

        public Fragments getFragments() {
            return fragments;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(fields[0], typename);
                    // When invitations is null, the list writer is null too; otherwise each
                    // invitation is written as a nested object through its own marshaller, in list
                    // order.
                    writer.writeList(fields[1], invitations, invitations != null ? new ResponseWriter.ListWriter() {
                        @Override
                        public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
                            for (Invitation2 $item : invitations) {
                                listItemWriter.writeObject($item.marshaller());
                            }
                        }
                    } : null);
                    // The fragment's fields go into the same writer as this trip's own fields,
                    // because a fragment spread adds fields to the enclosing object rather than
                    // nesting a new one.
                    fragments.marshaller().marshal(writer);
                }
            };
        }

        @Override
        public String toString() {
            if (cachedString == null) {
                // Labelled Trip and built once; the invitations list is printed using each
                // element's own toString.
                cachedString = "Trip{"
                        + "__typename=" + typename + ", "
                        + "invitations=" + invitations + ", "
                        + "fragments=" + fragments
                        + "}";
            }
            return cachedString;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof Trip2) {
                Trip2 that = (Trip2) o;
                // List comparison is order-sensitive, so two trips with the same invitations in a
                // different order are not equal.
                return ((this.typename.equals(that.typename)))
                        && ((this.invitations == null) ? (that.invitations == null) : this.invitations.equals(that.invitations))
                        && ((this.fragments.equals(that.fragments)));
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Three rounds of multiplying by 1000003 and XORing, one per field. A null list
            // contributes 0, while an empty list contributes 1, the hashCode of an empty List, so
            // the two hash differently.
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

        public static final class TripMapper implements ResponseFieldMapper<Trip2> {
            /**
             * Both child mappers are created once per TripMapper and reused for every trip and
             * invitation it reads.
             */
            final Invitation2.InvitationMapper invitationMapper = new Invitation2.InvitationMapper();

            final Fragments.FragmentsMapper fragmentsMapper = new Fragments.FragmentsMapper();

            @Override
            public Trip2 map(ResponseReader reader) {
                final String typename = reader.readString(fields[0]);
                // Each list element is read as an object and mapped through invitationMapper,
                // keeping the response order.
                final List<Invitation2> invitations = reader.readList(fields[1], new ResponseReader.ListReader<Invitation2>() {
                    @Override
                    public Invitation2 read(ResponseReader.ListItemReader listItemReader) {
                        return listItemReader.readObject(new ResponseReader.ObjectReader<Invitation2>() {
                            @Override
                            public Invitation2 read(ResponseReader reader) {
                                return invitationMapper.map(reader);
                            }
                        });
                    }
                });
                // Reads the fragment part of the same JSON object; the type name from __typename
                // reaches FragmentsMapper as conditionalType.
                final Fragments fragments = reader.readConditional(fields[2], new ResponseReader.ConditionalTypeReader<Fragments>() {
                    @Override
                    public Fragments read(String conditionalType, ResponseReader reader) {
                        return fragmentsMapper.map(reader, conditionalType);
                    }
                });

                // Built after all three fields are read; Trip2 rejects a null typename or a null
                // fragments.
                return new Trip2(typename, invitations, fragments);
            }
        }

        /**
         * Holds the single fragment spread on the trip, so callers reach its fields through
         * getFragments().getTripFragment().
         */
        public static class Fragments {
            final TripFragment tripFragment;

            private volatile String cachedString;

            private volatile int cachedHashCode;

            private volatile boolean hashCodeComputed;

            public Fragments(TripFragment tripFragment) {
                // A Fragments object never exists without its TripFragment.
                this.tripFragment = Utils.checkNotNull(tripFragment, "tripFragment == null");
            }

            public TripFragment getTripFragment() {
                return tripFragment;
            }

            public ResponseFieldMarshaller marshaller() {
                return new ResponseFieldMarshaller() {
                    @Override
                    public void marshal(ResponseWriter writer) {
                        // Writes the fragment's fields straight into the caller's writer, at the
                        // same level as __typename.
                        final TripFragment $tripFragment = tripFragment;
                        if ($tripFragment != null) $tripFragment.marshaller().marshal(writer);
                    }
                };
            }

            @Override
            public String toString() {
                if (cachedString == null) {
                    cachedString = "Fragments{"
                            + "tripFragment=" + tripFragment
                            + "}";
                }
                return cachedString;
            }

            @Override
            public boolean equals(Object o) {
                if (o == this) {
                    return true;
                }
                if (o instanceof Fragments) {
                    Fragments that = (Fragments) o;
                    // Only the fragment is compared; the constructor guarantees it is non-null, so
                    // no null handling is needed.
                    return ((this.tripFragment.equals(that.tripFragment)));
                }
                return false;
            }

            @Override
            public int hashCode() {
                // A single round: h = 1000003 XOR tripFragment.hashCode(), computed once and then
                // reused.
                if (!hashCodeComputed) {
                    int h = 1;
                    h *= 1000003;
                    h ^= tripFragment.hashCode();
                    cachedHashCode = h;
                    hashCodeComputed = true;
                }
                return cachedHashCode;
            }

            public static final class FragmentsMapper {
                /**
                 * Created once per FragmentsMapper and reused.
                 */
                final TripFragment.TripFragmentMapper tripFragmentMapper = new TripFragment.TripFragmentMapper();

                public Fragments map(ResponseReader reader, String conditionalType) {
                    // The fragment is only read when the response type is one it applies to
                    TripFragment tripFragment = null;
                    // Checks membership in the fragment's declared possible types; for a type name
                    // outside that set, the fragment stays null.
                    if (TripFragment.POSSIBLE_TYPES.contains(conditionalType)) {
                        tripFragment = tripFragmentMapper.map(reader);
                    }

                    // A conditionalType that is not a possible TripFragment type therefore fails
                    // here with the message tripFragment == null, instead of producing an empty
                    // Fragments.
                    return new Fragments(Utils.checkNotNull(tripFragment, "tripFragment == null"));
                }
            }
        }
    }

    /**
     * One element of the trip's invitations list: its type name plus InvitationFragment data. Its
     * toString labels it Invitation.
     */
    public static class Invitation2 {
        /**
         * fields[0] is the required __typename. fields[1] is the fragment entry with type
         * condition Invitation, read through readConditional in the same way as Trip2's fragment.
         */
        static final ResponseField[] fields = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
                ResponseField.forFragment("__typename", "__typename", Arrays.asList("Invitation"))
        };

        final String typename;

        private final Fragments fragments;

        private volatile String cachedString;

        private volatile int cachedHashCode;

        private volatile boolean hashCodeComputed;

        public Invitation2(String typename, Fragments fragments) {
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            // Both parts are required; this level has no optional field.
            this.fragments = Utils.checkNotNull(fragments, "fragments == null");
        }

        public Fragments getFragments() {
            return fragments;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(fields[0], typename);
                    // The fragment's fields are appended to the same writer after __typename, not
                    // nested inside it.
                    fragments.marshaller().marshal(writer);
                }
            };
        }

        @Override
        public String toString() {
            if (cachedString == null) {
                cachedString = "Invitation{"
                        + "__typename=" + typename + ", "
                        + "fragments=" + fragments
                        + "}";
            }
            return cachedString;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof Invitation2) {
                Invitation2 that = (Invitation2) o;
                // Both fields are non-null by construction, so plain equals is enough.
                return ((this.typename.equals(that.typename)))
                        && ((this.fragments.equals(that.fragments)));
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Two rounds: h = (1000003 XOR typename.hashCode()) * 1000003, then XOR
            // fragments.hashCode(). The int multiplication wraps on overflow, as Java defines.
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

        public static final class InvitationMapper implements ResponseFieldMapper<Invitation2> {
            /**
             * This is Invitation2's own nested FragmentsMapper, not
             * Trip2.Fragments.FragmentsMapper, because the name resolves to the Fragments of the
             * enclosing class.
             */
            final Fragments.FragmentsMapper fragmentsMapper = new Fragments.FragmentsMapper();

            @Override
            public Invitation2 map(ResponseReader reader) {
                final String typename = reader.readString(fields[0]);
                // conditionalType is the invitation's type name, and fragmentsMapper uses it to
                // decide whether InvitationFragment applies.
                final Fragments fragments = reader.readConditional(fields[1], new ResponseReader.ConditionalTypeReader<Fragments>() {
                    @Override
                    public Fragments read(String conditionalType, ResponseReader reader) {
                        return fragmentsMapper.map(reader, conditionalType);
                    }
                });

                return new Invitation2(typename, fragments);
            }
        }

        /**
         * Holds the InvitationFragment spread on each invitation, reached through
         * getFragments().getInvitationFragment().
         */
        public static class Fragments {
            final InvitationFragment invitationFragment;

            private volatile String cachedString;

            private volatile int cachedHashCode;

            private volatile boolean hashCodeComputed;

            public Fragments(InvitationFragment invitationFragment) {
                // A null fragment is rejected, so every later method can dereference it.
                this.invitationFragment = Utils.checkNotNull(invitationFragment, "invitationFragment == null");
            }

            public InvitationFragment getInvitationFragment() {
                return invitationFragment;
            }

            public ResponseFieldMarshaller marshaller() {
                return new ResponseFieldMarshaller() {
                    @Override
                    public void marshal(ResponseWriter writer) {
                        final InvitationFragment $invitationFragment = invitationFragment;
                        // Writes the fragment's own fields into the invitation's writer.
                        if ($invitationFragment != null) $invitationFragment.marshaller().marshal(writer);
                    }
                };
            }

            @Override
            public String toString() {
                if (cachedString == null) {
                    cachedString = "Fragments{"
                            + "invitationFragment=" + invitationFragment
                            + "}";
                }
                return cachedString;
            }

            @Override
            public boolean equals(Object o) {
                if (o == this) {
                    return true;
                }
                if (o instanceof Fragments) {
                    Fragments that = (Fragments) o;
                    // Equality and the hash depend only on the fragment; the cache fields are
                    // ignored.
                    return ((this.invitationFragment.equals(that.invitationFragment)));
                }
                return false;
            }

            @Override
            public int hashCode() {
                if (!hashCodeComputed) {
                    int h = 1;
                    h *= 1000003;
                    // h = 1000003 XOR invitationFragment.hashCode(), kept after the first call.
                    h ^= invitationFragment.hashCode();
                    cachedHashCode = h;
                    hashCodeComputed = true;
                }
                return cachedHashCode;
            }

            public static final class FragmentsMapper {
                final InvitationFragment.InvitationFragmentMapper invitationFragmentMapper = new InvitationFragment.InvitationFragmentMapper();

                public Fragments map(ResponseReader reader, String conditionalType) {
                    // The fragment is only read when the response type is one it applies to
                    InvitationFragment invitationFragment = null;
                    // Matches the name against InvitationFragment.POSSIBLE_TYPES; for any other
                    // name nothing is read and the value stays null.
                    if (InvitationFragment.POSSIBLE_TYPES.contains(conditionalType)) {
                        invitationFragment = invitationFragmentMapper.map(reader);
                    }

                    // Turns a non-matching type name into a failure with the message
                    // invitationFragment == null, rather than an invitation with no data.
                    return new Fragments(Utils.checkNotNull(invitationFragment, "invitationFragment == null"));
                }
            }
        }
    }
}
