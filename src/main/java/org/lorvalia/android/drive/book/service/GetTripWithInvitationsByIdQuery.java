/*
 * Builds a GraphQL query that fetches one trip by id, together with its invitations, and maps the
 * JSON response into immutable value objects. The caller creates the query through the constructor
 * or the Builder. Apollo then reads the id through Variables, sends QUERY_DOCUMENT and hands the
 * response reader to the mapper from responseFieldMapper(). Parsing runs Data.DataMapper, then
 * Trip.TripMapper, which runs Invitation.InvitationMapper for each list item, and each level's
 * Fragments mapper delegates to the shared TripFragment and InvitationFragment mappers. The
 * marshallers walk the same tree back into a ResponseWriter, and every value class caches its
 * toString and hashCode after first use.
 */
package org.lorvalia.android.drive.book.service;

import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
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

import org.lorvalia.android.type.CustomType;

public final class GetTripWithInvitationsByIdQuery implements Query<GetTripWithInvitationsByIdQuery.Data, GetTripWithInvitationsByIdQuery.Data, GetTripWithInvitationsByIdQuery.Variables> {
    public static final String OPERATION_ID = "5c3a2d64c984029a7ec5f8efdf83bd52d302b2d9e1e6a11a700e36135a941831";

    /**
     * Full query text sent to the server, including every fragment it reaches transitively:
     * InvitationFragment pulls in TripFragment for offer and request, and TripFragment pulls in
     * MoneyFragment, LocationFragment, UserFragment and VehicleFragment. The response names it
     * selects ("trip", "invitations", "__typename") must match the FIELDS arrays below, or the
     * readers will not find them.
     */
    public static final String QUERY_DOCUMENT = "query GetTripWithInvitationsById($id: ID!) {\n"
            + "  trip(id: $id) {\n"
            + "    __typename\n"
            + "    ...TripFragment\n"
            + "    invitations {\n"
            + "      __typename\n"
            + "      ...InvitationFragment\n"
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
     * One shared instance is returned by name(), and its value equals the operation name declared
     * in QUERY_DOCUMENT.
     */
    private static final OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            return "GetTripWithInvitationsById";
        }
    };

    private final Variables variables;

    /**
     * Rejects a null id through Utils.checkNotNull with the message "id == null", but accepts any
     * non-null string, including an empty one.
     */
    public GetTripWithInvitationsByIdQuery(String id) {
        Utils.checkNotNull(id, "id == null");
        variables = new Variables(id);
    }

    @Override
    public String operationId() {
        return OPERATION_ID;
    }

    @Override
    public String queryDocument() {
        return QUERY_DOCUMENT;
    }

    @Override
    public Variables variables() {
        return variables;
    }

    /**
     * Returns a fresh DataMapper on each call, and that mapper builds its child mappers once and
     * reuses them for every nested object it reads.
     */
    @Override
    public ResponseFieldMapper<Data> responseFieldMapper() {
        return new Data.DataMapper();
    }

    /**
     * Data is both the raw and the wrapped data type of this operation, so the parsed value is
     * returned as is.
     */
    @Override
    public Data wrapData(Data data) {
        return data;
    }

    @Override
    public OperationName name() {
        return OPERATION_NAME;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Mutable helper for building the query: calling id(...) again overwrites the earlier value,
     * and build() applies the same null check as the constructor before creating the query.
     */
    public static final class Builder {
        private String id;

        Builder() {
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public GetTripWithInvitationsByIdQuery build() {
            Utils.checkNotNull(id, "id == null");
            return new GetTripWithInvitationsByIdQuery(id);
        }
    }

    public static final class Variables extends Operation.Variables {
        private final String id;

        /**
         * LinkedHashMap keeps the keys in insertion order, and transient keeps this map out of
         * Java serialization, which leaves only the id field.
         */
        private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

        Variables(String id) {
            this.id = id;
            this.valueMap.put("id", id);
        }

        @Override
        public Map<String, Object> valueMap() {
            // Callers get a read-only view, so they cannot add or remove variables. The view still
            // reflects the backing map.
            return Collections.unmodifiableMap(valueMap);
        }

        @Override
        public InputFieldMarshaller marshaller() {
            return new InputFieldMarshaller() {
                @Override
                public void marshal(InputFieldWriter writer) throws IOException {
                    // Serializes the id as the custom scalar CustomType.ID, reading the field
                    // directly rather than going through valueMap.
                    writer.writeCustom("id", CustomType.ID, Variables.this.id);
                }
            };
        }
    }

    public static class Data implements Operation.Data {
        /**
         * The single root field "trip" carries the argument {id: {kind: Variable, variableName:
         * id}}, which ties the query's $id to the variable of the same name. The true flag marks
         * the field as optional, so a response may hold a null trip.
         */
        static final ResponseField[] FIELDS = {
                ResponseField.forObject("trip", "trip", new UnmodifiableMapBuilder<String, Object>(1)
                        .put("id", new UnmodifiableMapBuilder<String, Object>(2)
                                .put("kind", "Variable")
                                .put("variableName", "id")
                                .build())
                        .build(), true, Collections.<ResponseField.Condition>emptyList())
        };

        /**
         * May be null when the response has no trip, and equals, hashCode and the marshaller all
         * handle that case.
         */
        final Trip trip;

        /**
         * Lazily filled cache. Two threads may both compute it, but both produce the same string
         * because every field it reads is final.
         */
        private volatile String $toString;

        private volatile int $hashCode;

        /**
         * Set only after $hashCode is written. Because both fields are volatile, a reader that
         * sees true also sees the stored hash.
         */
        private volatile boolean $hashCodeMemoized;

        public Data(Trip trip) {
            this.trip = trip;
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    // Writes a null object when trip is absent instead of calling its marshaller.
                    writer.writeObject(FIELDS[0], trip != null ? trip.marshaller() : null);
                }
            };
        }

        @Override
        public String toString() {
            if ($toString == null) {
                $toString = "Data{"
                        + "trip=" + trip
                        + "}";
            }
            return $toString;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof Data) {
                Data that = (Data) o;
                return ((this.trip == null) ? (that.trip == null) : this.trip.equals(that.trip));
            }
            return false;
        }

        @Override
        public int hashCode() {
            if (!$hashCodeMemoized) {
                int h = 1;
                // Multiply-then-XOR pattern: h starts at 1 and becomes 1000003, then takes in the
                // trip hash. A null trip therefore hashes to 1000003.
                h *= 1000003;
                h ^= (trip == null) ? 0 : trip.hashCode();
                $hashCode = h;
                $hashCodeMemoized = true;
            }
            return $hashCode;
        }

        public static final class DataMapper implements ResponseFieldMapper<Data> {
            /**
             * Created once per DataMapper and reused for every response it maps.
             */
            final Trip.TripMapper tripMapper = new Trip.TripMapper();

            @Override
            public Data map(ResponseReader reader) {
                // The nested reader runs only for a non-null JSON object, and the result is passed
                // straight to Data, which accepts null.
                final Trip trip = reader.readObject(FIELDS[0], new ResponseReader.ObjectReader<Trip>() {
                    @Override
                    public Trip read(ResponseReader reader) {
                        return tripMapper.map(reader);
                    }
                });
                return new Data(trip);
            }
        }
    }

    public static class Trip {
        /**
         * The marshaller and TripMapper look fields up by index: 0 is the type name, 1 the
         * nullable invitations list, and 2 the fragment selector. The selector reuses "__typename"
         * and is limited to the type "Trip".
         */
        static final ResponseField[] FIELDS = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forList("invitations", "invitations", null, true, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forFragment("__typename", "__typename", Arrays.asList("Trip"))
        };

        final String __typename;

        final List<Invitation> invitations;

        private final Trip.Fragments fragments;

        private volatile String $toString;

        private volatile int $hashCode;

        private volatile boolean $hashCodeMemoized;

        /**
         * The type name and fragments are mandatory and checked for null, while invitations may be
         * null.
         */
        public Trip(String __typename, List<Invitation> invitations, Trip.Fragments fragments) {
            this.__typename = Utils.checkNotNull(__typename, "__typename == null");
            this.invitations = invitations;
            this.fragments = Utils.checkNotNull(fragments, "fragments == null");
        }

        public List<Invitation> getInvitations() {
            return this.invitations;
        }

        public Trip.Fragments getFragments() {
            return this.fragments;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(FIELDS[0], __typename);
                    // A ListWriter is passed only when the list exists, so a null list is written
                    // as null. The loop walks the invitations field itself rather than the items
                    // argument.
                    writer.writeList(FIELDS[1], invitations, invitations != null ? new ResponseWriter.ListWriter() {
                        @Override
                        public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
                            for (Invitation i : invitations) {
                                listItemWriter.writeObject(i.marshaller());
                            }
                        }
                    } : null);
                    // The TripFragment fields are written into the same writer after this object's
                    // own fields, so they appear flattened at the same level.
                    fragments.marshaller().marshal(writer);
                }
            };
        }

        @Override
        public String toString() {
            if ($toString == null) {
                $toString = "Trip{"
                        + "__typename=" + __typename + ", "
                        + "invitations=" + invitations + ", "
                        + "fragments=" + fragments
                        + "}";
            }
            return $toString;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof Trip) {
                Trip that = (Trip) o;
                // Compares the type name, the invitation lists element by element in order with
                // null matching only null, and the fragments.
                return ((this.__typename.equals(that.__typename)) && ((this.invitations == null) ? (that.invitations == null) : this.invitations.equals(that.invitations)))
                        && (this.fragments.equals(that.fragments));
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Same pattern as Data, applied to three parts: the type name, then the invitations
            // list (0 when null), then the fragments. Each step multiplies by 1000003 before
            // XORing the next hash.
            if (!$hashCodeMemoized) {
                int h = 1;
                h *= 1000003;
                h ^= __typename.hashCode();
                h *= 1000003;
                h ^= (invitations == null) ? 0 : invitations.hashCode();
                h *= 1000003;
                h ^= fragments.hashCode();
                $hashCode = h;
                $hashCodeMemoized = true;
            }
            return $hashCode;
        }

        public static final class TripMapper implements ResponseFieldMapper<Trip> {
            /**
             * Both child mappers are created once per TripMapper and shared across every
             * invitation and fragment it reads.
             */
            final Invitation.InvitationMapper invitationMapper = new Invitation.InvitationMapper();

            final Fragments.TripFragmentsMapper tripFragmentsFieldMapper = new Fragments.TripFragmentsMapper();

            @Override
            public Trip map(ResponseReader reader) {
                final String __typename = reader.readString(FIELDS[0]);
                // Each list element is read as an object and handed to invitationMapper, so the
                // list holds one Invitation per JSON element, in response order.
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
                // The fragment is chosen by the concrete __typename of the response object
                final Fragments fragments = reader.readConditional(FIELDS[2], new ResponseReader.ConditionalTypeReader<Fragments>() {
                    @Override
                    public Fragments read(String conditionalType, ResponseReader reader) {
                        // conditionalType is the __typename value of the object, and
                        // TripFragmentsMapper uses it to decide whether TripFragment applies.
                        return tripFragmentsFieldMapper.map(reader, conditionalType);
                    }
                });
                // Fails if the response lacked __typename, because the constructor rejects null.
                return new Trip(__typename, invitations, fragments);
            }
        }

        /**
         * Wraps the TripFragment read from the same JSON object as the Trip, which the constructor
         * requires to be non-null.
         */
        public static class Fragments {
            final TripFragment tripFragment;

            private volatile String $toString;

            private volatile int $hashCode;

            private volatile boolean $hashCodeMemoized;

            public Fragments(TripFragment tripFragment) {
                // Because of this check, equals and hashCode can call tripFragment without
                // guarding against null.
                this.tripFragment = Utils.checkNotNull(tripFragment, "tripFragment == null");
            }

            public ResponseFieldMarshaller marshaller() {
                return new ResponseFieldMarshaller() {
                    @Override
                    public void marshal(ResponseWriter writer) {
                        final TripFragment $tripFragment = tripFragment;
                        if ($tripFragment != null) {
                            $tripFragment.marshaller().marshal(writer);
                        }
                    }
                };
            }

            @Override
            public String toString() {
                if ($toString == null) {
                    $toString = "Fragments{"
                            + "tripFragment=" + tripFragment
                            + "}";
                }
                return $toString;
            }

            @Override
            public boolean equals(Object o) {
                if (o == this) {
                    return true;
                }
                if (o instanceof Fragments) {
                    Fragments that = (Fragments) o;
                    // Two wrappers are equal exactly when their TripFragment values are equal.
                    return ((this.tripFragment.equals(that.tripFragment)));
                }
                return false;
            }

            @Override
            public int hashCode() {
                if (!$hashCodeMemoized) {
                    int h = 1;
                    h *= 1000003;
                    // Hash is 1000003 XOR the fragment's hash.
                    h ^= tripFragment.hashCode();
                    $hashCode = h;
                    $hashCodeMemoized = true;
                }
                return $hashCode;
            }

            public static final class TripFragmentsMapper {
                final TripFragment.TripFragmentMapper tripFragmentFieldMapper = new TripFragment.TripFragmentMapper();

                /**
                 * fieldValue is the object's __typename. If it is not in
                 * TripFragment.POSSIBLE_TYPES, no fragment is read, and the null check below
                 * throws with "tripFragment == null", so any other type fails the whole mapping.
                 */
                public Fragments map(ResponseReader reader, String fieldValue) {
                    TripFragment tripFragment = null;
                    if (TripFragment.POSSIBLE_TYPES.contains(fieldValue)) {
                        tripFragment = tripFragmentFieldMapper.map(reader);
                    }
                    return new Fragments(Utils.checkNotNull(tripFragment, "tripFragment == null"));
                }
            }
        }
    }

    /**
     * Holds one invitation: its type name plus the InvitationFragment read from the same object.
     * Unlike Trip, it has no extra list fields of its own.
     */
    public static class Invitation {
        /**
         * Index 0 is the type name and index 1 the fragment selector, limited to "Invitation". The
         * marshaller and InvitationMapper both rely on this order.
         */
        static final ResponseField[] FIELDS = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forFragment("__typename", "__typename", Arrays.asList("Invitation"))
        };

        final String __typename;

        private final Invitation.Fragments fragments;

        private volatile String $toString;

        private volatile int $hashCode;

        private volatile boolean $hashCodeMemoized;

        /**
         * Both arguments are required, and a null for either throws with the matching message.
         */
        public Invitation(String __typename, Invitation.Fragments fragments) {
            this.__typename = Utils.checkNotNull(__typename, "__typename == null");
            this.fragments = Utils.checkNotNull(fragments, "fragments == null");
        }

        public Invitation.Fragments getFragments() {
            return this.fragments;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(FIELDS[0], __typename);
                    // The fragment's fields follow the type name in the same writer, at the same
                    // level.
                    fragments.marshaller().marshal(writer);
                }
            };
        }

        @Override
        public String toString() {
            if ($toString == null) {
                $toString = "Invitation{"
                        + "__typename=" + __typename + ", "
                        + "fragments=" + fragments
                        + "}";
            }
            return $toString;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof Invitation) {
                Invitation that = (Invitation) o;
                // Compares the type name first, and compares fragments only when the names match.
                return ((this.__typename.equals(that.__typename)))
                        && (this.fragments.equals(that.fragments));
            }
            return false;
        }

        @Override
        public int hashCode() {
            if (!$hashCodeMemoized) {
                // Starts at 1, multiplies by 1000003 and XORs the type name hash, then repeats for
                // the fragments hash.
                int h = 1;
                h *= 1000003;
                h ^= __typename.hashCode();
                h *= 1000003;
                h ^= fragments.hashCode();
                $hashCode = h;
                $hashCodeMemoized = true;
            }
            return $hashCode;
        }

        public static final class InvitationMapper implements ResponseFieldMapper<Invitation> {
            /**
             * Built once per InvitationMapper, which TripMapper itself creates once, so a single
             * chain of mappers serves a whole invitation list.
             */
            final Fragments.InvitationFragmentsMapper invitationFragmentsFieldMapper = new Fragments.InvitationFragmentsMapper();

            @Override
            public Invitation map(ResponseReader reader) {
                final String __typename = reader.readString(FIELDS[0]);
                // Selects the fragment from the object's own __typename, passed as
                // conditionalType.
                final Fragments fragments = reader.readConditional(FIELDS[1], new ResponseReader.ConditionalTypeReader<Fragments>() {
                    @Override
                    public Fragments read(String conditionalType, ResponseReader reader) {
                        return invitationFragmentsFieldMapper.map(reader, conditionalType);
                    }
                });
                return new Invitation(__typename, fragments);
            }
        }

        public static class Fragments {
            final InvitationFragment invitationFragment;

            private volatile String $toString;

            private volatile int $hashCode;

            private volatile boolean $hashCodeMemoized;

            /**
             * Rejects null, so a wrapper always holds a parsed InvitationFragment.
             */
            public Fragments(InvitationFragment invitationFragment) {
                this.invitationFragment = Utils.checkNotNull(invitationFragment, "invitationFragment == null");
            }

            public ResponseFieldMarshaller marshaller() {
                return new ResponseFieldMarshaller() {
                    @Override
                    public void marshal(ResponseWriter writer) {
                        final InvitationFragment $invitationFragment = invitationFragment;
                        if ($invitationFragment != null) {
                            $invitationFragment.marshaller().marshal(writer);
                        }
                    }
                };
            }

            @Override
            public String toString() {
                if ($toString == null) {
                    $toString = "Fragments{"
                            + "invitationFragment=" + invitationFragment
                            + "}";
                }
                return $toString;
            }

            @Override
            public boolean equals(Object o) {
                if (o == this) {
                    return true;
                }
                if (o instanceof Fragments) {
                    Fragments that = (Fragments) o;
                    // Equality depends only on the wrapped InvitationFragment.
                    return ((this.invitationFragment.equals(that.invitationFragment)));
                }
                return false;
            }

            @Override
            public int hashCode() {
                if (!$hashCodeMemoized) {
                    int h = 1;
                    h *= 1000003;
                    // Hash is 1000003 XOR the fragment's hash.
                    h ^= invitationFragment.hashCode();
                    $hashCode = h;
                    $hashCodeMemoized = true;
                }
                return $hashCode;
            }

            public static final class InvitationFragmentsMapper {
                final InvitationFragment.InvitationFragmentMapper invitationFragmentFieldMapper = new InvitationFragment.InvitationFragmentMapper();

                public Fragments map(ResponseReader reader, String fieldValue) {
                    InvitationFragment invitationFragment = null;
                    // Reads the fragment only for types listed in
                    // InvitationFragment.POSSIBLE_TYPES.
                    if (InvitationFragment.POSSIBLE_TYPES.contains(fieldValue)) {
                        invitationFragment = invitationFragmentFieldMapper.map(reader);
                    }
                    // For a type outside that set the value stays null, and this check throws with
                    // "invitationFragment == null", which aborts mapping of the whole list and its
                    // trip.
                    return new Fragments(Utils.checkNotNull(invitationFragment, "invitationFragment == null"));
                }
            }
        }
    }
}
