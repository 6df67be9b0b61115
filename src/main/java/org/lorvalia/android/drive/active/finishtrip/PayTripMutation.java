/*
 * Sends one GraphQL mutation for a single trip id and turns the server's reply into immutable
 * value objects for the Apollo client. A caller creates the operation directly or through Builder.
 * The id is kept in PayTripVariables and sent as the tripID variable, while queryDocument supplies
 * the fixed query text. Replies are parsed top-down by a chain of mappers:
 * PayTripMutationDataMapper reads payTrip, PayTripDataMapper reads trip, and TripMapper reads the
 * invitations list and the TripFragment fields, handing each invitation to InvitationMapper. Every
 * result class writes itself back through a marshaller in the same field order, and caches its
 * toString and hashCode because all its data fields are final.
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
 * Each instance carries exactly one variables object, created in the constructor and never
 * replaced, so one instance always sends the same trip id.
 */
public final class PayTripMutation implements Mutation {
    /**
     * The text defines every fragment that is spread, directly or through another fragment,
     * because GraphQL requires each spread fragment to be defined in the same document. Every
     * selection also asks for __typename, which the mappers read first and use to decide which
     * fragment to parse.
     */
    private static final String OPERATION_DEFINITION = "mutation PayTrip($tripID: String!) {\n" +
            "  payTrip(input: {id: $tripID}) {\n" +
            "    __typename\n" +
            "    trip {\n" +
            "      __typename\n" +
            "      ...TripFragment\n" +
            "      invitations {\n" +
            "        __typename\n" +
            "        ...InvitationFragment\n" +
            "      }\n" +
            "    }\n" +
            "  }\n" +
            "}\n" +
            "fragment LocationFragment on Location {\n" +
            "  __typename\n" +
            "  address\n" +
            "  latitude\n" +
            "  longitude\n" +
            "}\n" +
            "fragment InvitationFragment on Invitation {\n" +
            "  __typename\n" +
            "  id\n" +
            "  passengerCancelledAt\n" +
            "  driverCancelledAt\n" +
            "  confirmedAt\n" +
            "  passengerDismissedAt\n" +
            "  driverDismissedAt\n" +
            "  insertedAt\n" +
            "  senderId\n" +
            "  commentByDriver\n" +
            "  commentByPassenger\n" +
            "  ratingByDriver\n" +
            "  ratingByPassenger\n" +
            "  driverPrice {\n" +
            "    __typename\n" +
            "    ...MoneyFragment\n" +
            "  }\n" +
            "  passengerPrice {\n" +
            "    __typename\n" +
            "    ...MoneyFragment\n" +
            "  }\n" +
            "  fee {\n" +
            "    __typename\n" +
            "    ...MoneyFragment\n" +
            "  }\n" +
            "  offer {\n" +
            "    __typename\n" +
            "    ...TripFragment\n" +
            "  }\n" +
            "  request {\n" +
            "    __typename\n" +
            "    ...TripFragment\n" +
            "  }\n" +
            "  pickup {\n" +
            "    __typename\n" +
            "    ...LocationFragment\n" +
            "  }\n" +
            "  dropoff {\n" +
            "    __typename\n" +
            "    ...LocationFragment\n" +
            "  }\n" +
            "}\n" +
            "fragment TripFragment on Trip {\n" +
            "  __typename\n" +
            "  id\n" +
            "  routePolyline\n" +
            "  passengerPrice {\n" +
            "    __typename\n" +
            "    ...MoneyFragment\n" +
            "  }\n" +
            "  driverPrice {\n" +
            "    __typename\n" +
            "    ...MoneyFragment\n" +
            "  }\n" +
            "  fee {\n" +
            "    __typename\n" +
            "    ...MoneyFragment\n" +
            "  }\n" +
            "  paymentMethod\n" +
            "  destination {\n" +
            "    __typename\n" +
            "    ...LocationFragment\n" +
            "  }\n" +
            "  origin {\n" +
            "    __typename\n" +
            "    ...LocationFragment\n" +
            "  }\n" +
            "  pickup {\n" +
            "    __typename\n" +
            "    ...LocationFragment\n" +
            "  }\n" +
            "  dropoff {\n" +
            "    __typename\n" +
            "    ...LocationFragment\n" +
            "  }\n" +
            "  role\n" +
            "  seats\n" +
            "  status\n" +
            "  time\n" +
            "  readyAt\n" +
            "  paidAt\n" +
            "  startedAt\n" +
            "  finishedAt\n" +
            "  user {\n" +
            "    __typename\n" +
            "    ...UserFragment\n" +
            "  }\n" +
            "  vehicle {\n" +
            "    __typename\n" +
            "    ...VehicleFragment\n" +
            "  }\n" +
            "}\n" +
            "fragment UserFragment on User {\n" +
            "  __typename\n" +
            "  id\n" +
            "  firstName\n" +
            "  lastName\n" +
            "  email\n" +
            "  phoneNumber\n" +
            "  gender\n" +
            "  phoneCountry\n" +
            "  avatar\n" +
            "  jobTitle\n" +
            "  companyName\n" +
            "  averageRating\n" +
            "  facebookId\n" +
            "  aboutMe\n" +
            "  isPhoneNumberVerified\n" +
            "  driverCarpoolCount\n" +
            "  passengerCarpoolCount\n" +
            "  isBlocked\n" +
            "  isFavorite\n" +
            "}\n" +
            "fragment VehicleFragment on Vehicle {\n" +
            "  __typename\n" +
            "  id\n" +
            "  description\n" +
            "  licensePlate\n" +
            "  color\n" +
            "  seats\n" +
            "  fare\n" +
            "}\n" +
            "fragment MoneyFragment on Money {\n" +
            "  __typename\n" +
            "  currency\n" +
            "  currencySymbol\n" +
            "  amountCents\n" +
            "}";

    /**
     * A single shared instance; the name it returns matches the operation name written after
     * "mutation" in OPERATION_DEFINITION.
     */
    private static final OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            return "PayTrip";
        }
    };

    private final PayTripMutation.PayTripVariables variables;

    public PayTripMutation(String tripID) {
        // The null check here as well as in Builder.build means that direct construction also
        // rejects a null id; an empty string is not rejected.
        Utils.checkNotNull(tripID, "tripID == null");
        variables = new PayTripVariables(tripID);
    }

    @Override
    public String operationId() {
        // Returns a fixed identifier string. It is not derived from OPERATION_DEFINITION at run
        // time, so editing the query text leaves this value unchanged.
        return "997c421587e5d0313278f0a3f5fd5295008796f7767184fae34447b36b02d0da";
    }

    @Override
    public String queryDocument() {
        // The same text is returned for every instance; the trip id is never spliced into it and
        // travels separately as the tripID variable.
        return OPERATION_DEFINITION;
    }

    /**
     * Returns its argument unchanged. wrapData(Operation.Data) hands back the parsed result through
     * it.
     */
    public PayTripMutationData identity(PayTripMutationData data) {
        return data;
    }

    public PayTripMutation.PayTripVariables getVariables() {
        return variables;
    }

    @Override
    public ResponseFieldMapper<PayTripMutationData> responseFieldMapper() {
        // A new mapper tree is built on each call. The mappers hold only their child mappers as
        // fields, so they carry no state from one response to the next.
        return new PayTripMutationData.PayTripMutationDataMapper();
    }

    @Override
    public OperationName name() {
        return OPERATION_NAME;
    }

    public static PayTripMutation.Builder builder() {
        return new PayTripMutation.Builder();
    }

    @Override
    public Object wrapData(Operation.Data data) {
        // The cast assumes the data was produced by this operation's mapper; any other
        // Operation.Data type makes it throw ClassCastException.
        return this.identity((PayTripMutationData) data);
    }

    @Override
    public Operation.Variables variables() {
        // Returns the same object as getVariables, so both paths see one tripID.
        return this.getVariables();
    }

    /**
     * Holds the single variable tripID twice: as a field for the marshaller, and in valuesMap for
     * valueMap().
     */
    public static final class PayTripVariables extends Operation.Variables {
        /**
         * LinkedHashMap keeps insertion order, although only the single "tripID" entry is ever put
         * into it.
         */
        private final transient Map<String, Object> valuesMap = new LinkedHashMap();
        private final String tripID;

        PayTripVariables(String tripID) {
            this.tripID = tripID;
            // The key must match the $tripID name declared in OPERATION_DEFINITION and the
            // variableName in PayTripMutationData.FIELDS.
            this.valuesMap.put("tripID", tripID);
        }

        @Override
        public Map<String, Object> valueMap() {
            // Returns a read-only view, so callers cannot add or remove entries in valuesMap.
            return Collections.unmodifiableMap(this.valuesMap);
        }

        @Override
        public InputFieldMarshaller marshaller() {
            return new InputFieldMarshaller() {
                @Override
                public void marshal(InputFieldWriter writer) throws IOException {
                    // Writes the id as a GraphQL String under the same name as valuesMap, so the
                    // serialized variables and valueMap() agree.
                    writer.writeString("tripID", PayTripVariables.this.tripID);
                }
            };
        }
    }

    /**
     * Mutable and unchecked until build(); a Builder can be reused, and each build() creates a new
     * operation from the current tripID.
     */
    public static final class Builder {
        private String tripID;

        Builder() {
        }

        /**
         * Returns this for chaining; calling it again overwrites the earlier id, and the last
         * value wins.
         */
        public Builder setTripID(String tripID) {
            this.tripID = tripID;
            return this;
        }

        public PayTripMutation build() {
            // Checked here so that a Builder whose setTripID was never called fails at build time
            // with a clear message.
            Utils.checkNotNull(this.tripID, "tripID == null");
            return new PayTripMutation(this.tripID);
        }
    }

    /**
     * The object under payTrip in the reply, holding its __typename and the trip that the mutation
     * returns.
     */
    public static class PayTripData {
        /**
         * The mapper and marshaller address these fields by index, so index 0 must stay __typename
         * (declared non-null) and index 1 must stay trip (declared nullable, with no arguments).
         */
        static final ResponseField[] FIELDS = new ResponseField[]{ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), ResponseField.forObject("trip", "trip", null, true, Collections.emptyList())};
        final String typename;
        final PayTripMutation.TripNode trip;
        /**
         * These three fields cache toString and hashCode; the data fields are final, so a cached
         * value never goes stale.
         */
        private volatile String cachedToString;
        private volatile int cachedHashCode;
        private volatile boolean hashCodeComputed;

        public PayTripData(String typename, PayTripMutation.TripNode trip) {
            // __typename is required, but trip may be null because its field is declared nullable.
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.trip = trip;
        }

        public PayTripMutation.TripNode trip() {
            return this.trip;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(PayTripData.FIELDS[0], PayTripData.this.typename);
                    // A null trip is written as an explicit null object instead of being skipped.
                    writer.writeObject(PayTripData.FIELDS[1], PayTripData.this.trip != null ? PayTripData.this.trip.marshaller() : null);
                }
            };
        }

        @Override
        public String toString() {
            // Built lazily on first use. Two threads calling at once may each build the string,
            // but both produce the same text from the same final fields.
            if (this.cachedToString == null) {
                this.cachedToString = "PayTrip{__typename=" + this.typename + ", " + "trip=" + this.trip + "}";
            }

            return this.cachedToString;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            } else if (!(o instanceof PayTripData)) {
                return false;
            } else {
                PayTripMutation.PayTripData that = (PayTripMutation.PayTripData) o;
                // typename is guaranteed non-null by the constructor, so it is compared directly;
                // trip is compared in a null-aware way.
                return this.typename.equals(that.typename) && (this.trip == null ? that.trip == null : this.trip.equals(that.trip));
            }
        }

        @Override
        public int hashCode() {
            // Folds each field into h by multiplying by 1000003 and then XOR-ing in the field's
            // hash, with int overflow wrapping. For example, with a null trip and a typename hash
            // of t, the result is ((1000003 ^ t) * 1000003) ^ 0.
            if (!this.hashCodeComputed) {
                int h = 1;
                h *= 1000003;
                h ^= this.typename.hashCode();
                h *= 1000003;
                h ^= this.trip == null ? 0 : this.trip.hashCode();
                this.cachedHashCode = h;
                // The flag is set after cachedHashCode. Because it is volatile, a thread that sees
                // it true also sees the stored hash and never returns the default 0.
                this.hashCodeComputed = true;
            }

            return this.cachedHashCode;
        }

        public static final class PayTripDataMapper implements ResponseFieldMapper {
            /**
             * Created once per PayTripDataMapper and reused for every trip read by this mapper.
             */
            final PayTripMutation.TripNode.TripMapper tripNodeMapper = new PayTripMutation.TripNode.TripMapper();

            public PayTripDataMapper() {
            }

            public PayTripMutation.PayTripData map(ResponseReader reader) {
                // Fields are read in FIELDS order: __typename first, then the nested trip object.
                String __typename = reader.readString(PayTripData.FIELDS[0]);
                // The nested reader hands the trip's own fields to TripMapper; trip can come back
                // null because its field is declared nullable.
                PayTripMutation.TripNode trip = reader.readObject(PayTripData.FIELDS[1], new ResponseReader.ObjectReader<PayTripMutation.TripNode>() {
                    @Override
                    public PayTripMutation.TripNode read(ResponseReader reader) {
                        return PayTripDataMapper.this.tripNodeMapper.map(reader);
                    }
                });
                return new PayTripMutation.PayTripData(__typename, trip);
            }

            /**
             * Delegates to map(reader), returning the same PayTripData typed as Object.
             */
            public Object a(ResponseReader reader) {
                return this.map(reader);
            }
        }
    }

    /**
     * The root result of the operation, whose only field is payTrip.
     */
    public static class PayTripMutationData implements Operation.Data {
        /**
         * The argument map writes the payTrip(input: {id: $tripID}) call from the query. The inner
         * entry marks id as a variable reference named tripID, so the value comes from
         * PayTripVariables instead of a literal in the field definition.
         */
        static final ResponseField[] FIELDS = new ResponseField[]{ResponseField.forObject("payTrip", "payTrip", (new UnmodifiableMapBuilder(1)).put("input", (new UnmodifiableMapBuilder(1)).put("id", (new UnmodifiableMapBuilder(2)).put("kind", "Variable").put("variableName", "tripID").build()).build()).build(), true, Collections.emptyList())};
        final PayTripMutation.PayTripData payTrip;
        private volatile String cachedToString;
        private volatile int cachedHashCode;
        private volatile boolean hashCodeComputed;

        public PayTripMutationData(PayTripMutation.PayTripData payTrip) {
            // No null check is done, so payTrip may be null, matching its nullable field
            // declaration.
            this.payTrip = payTrip;
        }

        public PayTripMutation.PayTripData payTrip() {
            return this.payTrip;
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    // A null payTrip is written as a null object; otherwise PayTripData's
                    // marshaller writes its children.
                    writer.writeObject(PayTripMutation.PayTripMutationData.FIELDS[0], PayTripMutation.PayTripMutationData.this.payTrip != null ? PayTripMutation.PayTripMutationData.this.payTrip.marshaller() : null);
                }
            };
        }

        @Override
        public String toString() {
            if (this.cachedToString == null) {
                this.cachedToString = "Data{payTrip=" + this.payTrip + "}";
            }

            return this.cachedToString;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            } else if (!(o instanceof PayTripMutation.PayTripMutationData)) {
                return false;
            } else {
                PayTripMutation.PayTripMutationData that = (PayTripMutation.PayTripMutationData) o;
                // With only one field, equality is decided entirely by a null-aware comparison of
                // payTrip.
                return this.payTrip == null ? that.payTrip == null : this.payTrip.equals(that.payTrip);
            }
        }

        @Override
        public int hashCode() {
            if (!this.hashCodeComputed) {
                // With a null payTrip this yields 1 * 1000003 ^ 0 = 1000003; otherwise it yields
                // 1000003 XOR payTrip's hash.
                int h = 1;
                h *= 1000003;
                h ^= this.payTrip == null ? 0 : this.payTrip.hashCode();
                this.cachedHashCode = h;
                this.hashCodeComputed = true;
            }

            return this.cachedHashCode;
        }

        public static final class PayTripMutationDataMapper implements ResponseFieldMapper {
            /**
             * Holds the child mapper that turns the payTrip object into PayTripData, so a full
             * parse walks this mapper, then PayTripDataMapper, then TripMapper.
             */
            final PayTripMutation.PayTripData.PayTripDataMapper payTripDataMapper = new PayTripMutation.PayTripData.PayTripDataMapper();

            public PayTripMutationDataMapper() {
            }

            public PayTripMutation.PayTripMutationData map(ResponseReader reader) {
                // Reads the payTrip field through the argument-aware FIELDS[0] definition and
                // passes its contents to PayTripDataMapper.
                PayTripMutation.PayTripData payTrip = reader.readObject(PayTripMutation.PayTripMutationData.FIELDS[0], new ResponseReader.ObjectReader<PayTripMutation.PayTripData>() {
                    @Override
                    public PayTripMutation.PayTripData read(ResponseReader reader) {
                        return PayTripMutationDataMapper.this.payTripDataMapper.map(reader);
                    }
                });
                return new PayTripMutation.PayTripMutationData(payTrip);
            }

            /**
             * Delegates to map(reader), so callers that need an Object get the same
             * PayTripMutationData.
             */
            public Object a(ResponseReader reader) {
                return this.map(reader);
            }
        }
    }

    /**
     * The trip returned by the mutation: its __typename, its nullable invitations list, and the
     * TripFragment fields kept in Fragments.
     */
    public static class TripNode {
        /**
         * Index 2 is a fragment pseudo-field keyed on __typename with the type condition "Trip".
         * readConditional uses it to decide whether the TripFragment fields apply to this object.
         */
        static final ResponseField[] FIELDS = new ResponseField[]{ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), ResponseField.forList("invitations", "invitations", null, true, Collections.emptyList()), ResponseField.forFragment("__typename", "__typename", Arrays.asList("Trip"))};
        final String typename;
        final List<PayTripMutation.InvitationNode> invitations;
        /**
         * Never null; the constructor rejects a missing Fragments, while invitations may be null.
         */
        private final Fragments fragments;
        private volatile String cachedToString;
        private volatile int cachedHashCode;
        private volatile boolean hashCodeComputed;

        public TripNode(String typename, List<PayTripMutation.InvitationNode> invitations, Fragments fragments) {
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.invitations = invitations;
            this.fragments = Utils.checkNotNull(fragments, "fragments == null");
        }

        public List<PayTripMutation.InvitationNode> invitations() {
            return this.invitations;
        }

        public PayTripMutation.TripNode.Fragments fragments() {
            return this.fragments;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(PayTripMutation.TripNode.FIELDS[0], TripNode.this.typename);
                    // When invitations is null, no ListWriter is passed and the list field is
                    // written as null; otherwise each element is written as a nested object.
                    writer.writeList(PayTripMutation.TripNode.FIELDS[1], TripNode.this.invitations, TripNode.this.invitations != null ? new ResponseWriter.ListWriter() {
                        @Override
                        public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
                            // Iterates the node's own list rather than the items argument; both
                            // are the list passed just above.
                            for (PayTripMutation.InvitationNode item : TripNode.this.invitations) {
                                listItemWriter.writeObject(item.marshaller());
                            }
                        }
                    } : null);
                    // The fragment's fields are written into the same writer after __typename and
                    // invitations, so they appear at the same level as this node's own fields
                    // rather than nested.
                    TripNode.this.fragments.marshaller().marshal(writer);
                }
            };
        }

        @Override
        public String toString() {
            if (this.cachedToString == null) {
                this.cachedToString = "Trip{__typename=" + this.typename + ", " + "invitations=" + this.invitations + ", " + "fragments=" + this.fragments + "}";
            }

            return this.cachedToString;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            } else if (!(o instanceof PayTripMutation.TripNode)) {
                return false;
            } else {
                PayTripMutation.TripNode that = (PayTripMutation.TripNode)o;
                // The invitations lists are compared element by element through List.equals and
                // InvitationNode.equals; a null list equals only another null list.
                return this.typename.equals(that.typename) && (this.invitations == null ? that.invitations == null : this.invitations.equals(that.invitations)) && this.fragments.equals(that.fragments);
            }
        }

        @Override
        public int hashCode() {
            // Same multiply-then-XOR scheme as PayTripData, over typename, invitations (0 when
            // null) and fragments, in that order.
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

        public static final class TripMapper implements ResponseFieldMapper {
            final PayTripMutation.InvitationNode.InvitationMapper invitationMapper = new PayTripMutation.InvitationNode.InvitationMapper();
            final PayTripMutation.TripNode.Fragments.TripFragmentsMapper fragmentsMapper = new PayTripMutation.TripNode.Fragments.TripFragmentsMapper();

            public TripMapper() {
            }

            public PayTripMutation.TripNode map(ResponseReader reader) {
                // Reads __typename first; the fragment read at the end of this method uses that
                // type name as its condition.
                String __typename = reader.readString(TripNode.FIELDS[0]);
                // Each list element is read as an object and converted by the shared
                // InvitationMapper. The list itself may be null because its field is declared
                // nullable.
                List<PayTripMutation.InvitationNode> invitations = reader.readList(TripNode.FIELDS[1], new ResponseReader.ListReader<PayTripMutation.InvitationNode>() {
                    @Override
                    public PayTripMutation.InvitationNode read(ResponseReader.ListItemReader listItemReader) {
                        return listItemReader.readObject(new ResponseReader.ObjectReader<PayTripMutation.InvitationNode>() {
                            @Override
                            public PayTripMutation.InvitationNode read(ResponseReader reader) {
                                return TripMapper.this.invitationMapper.map(reader);
                            }
                        });
                    }
                });
                // readConditional passes the object's type name as conditionalType, and
                // TripFragmentsMapper uses it to decide whether to parse TripFragment.
                PayTripMutation.TripNode.Fragments fragments = reader.readConditional(TripNode.FIELDS[2], new ResponseReader.ConditionalTypeReader<PayTripMutation.TripNode.Fragments>() {
                    @Override
                    public PayTripMutation.TripNode.Fragments read(String conditionalType, ResponseReader reader) {
                        return TripMapper.this.fragmentsMapper.map(reader, conditionalType);
                    }
                });
                // The constructor rejects a null __typename or null fragments, so a reply missing
                // either fails here instead of producing a partial TripNode.
                return new PayTripMutation.TripNode(__typename, invitations, fragments);
            }

            /**
             * Delegates to map(reader), returning the TripNode as Object.
             */
            public Object a(ResponseReader reader) {
                return this.map(reader);
            }
        }

        /**
         * Wraps the TripFragment view of the trip so that callers reach the shared fragment type
         * through fragments().tripFragment().
         */
        public static class Fragments {
            final TripFragment tripFragment;
            private volatile String cachedToString;
            private volatile int cachedHashCode;
            private volatile boolean hashCodeComputed;

            public Fragments(TripFragment tripFragment) {
                // Required, so equals and hashCode below can call tripFragment directly without
                // null checks.
                this.tripFragment = Utils.checkNotNull(tripFragment, "tripFragment == null");
            }

            public TripFragment tripFragment() {
                return this.tripFragment;
            }

            public ResponseFieldMarshaller marshaller() {
                return new ResponseFieldMarshaller() {
                    @Override
                    public void marshal(ResponseWriter writer) {
                        if (PayTripMutation.TripNode.Fragments.this.tripFragment != null) {
                            PayTripMutation.TripNode.Fragments.this.tripFragment.marshaller().marshal(writer);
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
                } else if (!(o instanceof PayTripMutation.TripNode.Fragments)) {
                    return false;
                } else {
                    PayTripMutation.TripNode.Fragments that = (PayTripMutation.TripNode.Fragments)o;
                    // Two Fragments are equal exactly when their TripFragment values are equal.
                    return this.tripFragment.equals(that.tripFragment);
                }
            }

            @Override
            public int hashCode() {
                if (!this.hashCodeComputed) {
                    int h = 1;
                    h *= 1000003;
                    // The result is 1000003 XOR the fragment's hash; for example, a fragment hash
                    // of 0 gives 1000003.
                    h ^= this.tripFragment.hashCode();
                    this.cachedHashCode = h;
                    this.hashCodeComputed = true;
                }

                return this.cachedHashCode;
            }

            public static final class TripFragmentsMapper {
                /**
                 * Created once per TripFragmentsMapper and reused for each trip it maps.
                 */
                final TripFragment.TripFragmentMapper tripFragmentMapper = new TripFragment.TripFragmentMapper();

                public TripFragmentsMapper() {
                }

                public PayTripMutation.TripNode.Fragments map(ResponseReader reader, String conditionalType) {
                    // The fragment is only read when the response type matches it
                    TripFragment tripFragment = null;
                    // When conditionalType is not among TripFragment.POSSIBLE_TYPES, tripFragment
                    // stays null, and the check below rejects it instead of building a Fragments
                    // with no fragment.
                    if (TripFragment.POSSIBLE_TYPES.contains(conditionalType)) {
                        // The fragment mapper reads from the same reader as the enclosing trip,
                        // because the fragment's fields sit at the trip's own level in the reply.
                        tripFragment = this.tripFragmentMapper.map(reader);
                    }

                    return new PayTripMutation.TripNode.Fragments(Utils.checkNotNull(tripFragment, "tripFragment == null"));
                }
            }
        }
    }

    /**
     * One element of the trip's invitations list, holding its __typename and the
     * InvitationFragment fields kept in Fragments.
     */
    public static class InvitationNode {
        /**
         * Index 1 is a fragment pseudo-field keyed on __typename with the type condition
         * "Invitation"; InvitationMapper reads it with readConditional.
         */
        static final ResponseField[] FIELDS = new ResponseField[]{ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), ResponseField.forFragment("__typename", "__typename", Arrays.asList("Invitation"))};
        final String typename;
        private final PayTripMutation.InvitationNode.Fragments fragments;
        private volatile String cachedToString;
        private volatile int cachedHashCode;
        private volatile boolean hashCodeComputed;

        public InvitationNode(String typename, PayTripMutation.InvitationNode.Fragments fragments) {
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            // Both values are required; unlike TripNode, this node has no nullable fields.
            this.fragments = Utils.checkNotNull(fragments, "fragments == null");
        }

        public PayTripMutation.InvitationNode.Fragments fragments() {
            return this.fragments;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(PayTripMutation.InvitationNode.FIELDS[0], InvitationNode.this.typename);
                    // As in TripNode, the fragment's fields are written into the same writer right
                    // after __typename, at the same level.
                    InvitationNode.this.fragments.marshaller().marshal(writer);
                }
            };
        }

        @Override
        public String toString() {
            if (this.cachedToString == null) {
                this.cachedToString = "Invitation{__typename=" + this.typename + ", " + "fragments=" + this.fragments + "}";
            }

            return this.cachedToString;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            } else if (!(o instanceof PayTripMutation.InvitationNode)) {
                return false;
            } else {
                PayTripMutation.InvitationNode that = (PayTripMutation.InvitationNode)o;
                // Both fields are non-null by construction, so they are compared directly without
                // null checks.
                return this.typename.equals(that.typename) && this.fragments.equals(that.fragments);
            }
        }

        @Override
        public int hashCode() {
            if (!this.hashCodeComputed) {
                int h = 1;
                h *= 1000003;
                h ^= this.typename.hashCode();
                h *= 1000003;
                // Applies the multiply-then-XOR step twice, first for typename and then for
                // fragments.
                h ^= this.fragments.hashCode();
                this.cachedHashCode = h;
                this.hashCodeComputed = true;
            }

            return this.cachedHashCode;
        }

        public static final class InvitationMapper implements ResponseFieldMapper {
            final PayTripMutation.InvitationNode.Fragments.InvitationFragmentsMapper fragmentsMapper = new PayTripMutation.InvitationNode.Fragments.InvitationFragmentsMapper();

            public InvitationMapper() {
            }

            public PayTripMutation.InvitationNode map(ResponseReader reader) {
                // __typename is read before the conditional fragment, because readConditional
                // reuses that value as its type condition.
                String __typename = reader.readString(InvitationNode.FIELDS[0]);
                // The type name reaches InvitationFragmentsMapper as conditionalType, and that
                // mapper decides whether the InvitationFragment fields are parsed.
                PayTripMutation.InvitationNode.Fragments fragments = reader.readConditional(InvitationNode.FIELDS[1], new ResponseReader.ConditionalTypeReader<PayTripMutation.InvitationNode.Fragments>() {
                    @Override
                    public PayTripMutation.InvitationNode.Fragments read(String conditionalType, ResponseReader reader) {
                        return InvitationMapper.this.fragmentsMapper.map(reader, conditionalType);
                    }
                });
                // Constructing the node repeats the non-null checks, so a missing __typename or
                // fragment stops the parse of this invitation.
                return new PayTripMutation.InvitationNode(__typename, fragments);
            }

            /**
             * Delegates to map(reader), returning the InvitationNode as Object.
             */
            public Object a(ResponseReader reader) {
                return this.map(reader);
            }
        }

        /**
         * Wraps the InvitationFragment view of one invitation, reached through
         * fragments().invitationFragment().
         */
        public static class Fragments {
            final InvitationFragment invitationFragment;
            private volatile String cachedToString;
            private volatile int cachedHashCode;
            private volatile boolean hashCodeComputed;

            public Fragments(InvitationFragment invitationFragment) {
                // Required, so equals and hashCode below can use invitationFragment without null
                // checks.
                this.invitationFragment = Utils.checkNotNull(invitationFragment, "invitationFragment == null");
            }

            public InvitationFragment invitationFragment() {
                return this.invitationFragment;
            }

            public ResponseFieldMarshaller marshaller() {
                return new ResponseFieldMarshaller() {
                    @Override
                    public void marshal(ResponseWriter writer) {
                        if (PayTripMutation.InvitationNode.Fragments.this.invitationFragment != null) {
                            PayTripMutation.InvitationNode.Fragments.this.invitationFragment.marshaller().marshal(writer);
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
                } else if (!(o instanceof PayTripMutation.InvitationNode.Fragments)) {
                    return false;
                } else {
                    PayTripMutation.InvitationNode.Fragments that = (PayTripMutation.InvitationNode.Fragments)o;
                    // Two Fragments are equal exactly when their InvitationFragment values are
                    // equal.
                    return this.invitationFragment.equals(that.invitationFragment);
                }
            }

            @Override
            public int hashCode() {
                if (!this.hashCodeComputed) {
                    int h = 1;
                    h *= 1000003;
                    // The result is 1000003 XOR the fragment's hash, following the same scheme as
                    // TripNode.Fragments.
                    h ^= this.invitationFragment.hashCode();
                    this.cachedHashCode = h;
                    this.hashCodeComputed = true;
                }

                return this.cachedHashCode;
            }

            public static final class InvitationFragmentsMapper {
                /**
                 * Created once per InvitationFragmentsMapper and reused for every invitation in
                 * the list.
                 */
                final InvitationFragment.InvitationFragmentMapper invitationFragmentMapper = new InvitationFragment.InvitationFragmentMapper();

                public InvitationFragmentsMapper() {
                }

                public PayTripMutation.InvitationNode.Fragments map(ResponseReader reader, String conditionalType) {
                    // The fragment is only read when the response type matches it
                    InvitationFragment invitationFragment = null;
                    // When conditionalType is not in InvitationFragment.POSSIBLE_TYPES,
                    // invitationFragment stays null, and that null is what gets passed to Utils.a
                    // below with the message "invitationFragment == null".
                    if (InvitationFragment.POSSIBLE_TYPES.contains(conditionalType)) {
                        // On a matching type, the fragment mapper reads the invitation's fields
                        // from the same reader, since they sit at the invitation's own level.
                        invitationFragment = this.invitationFragmentMapper.map(reader);
                    }

                    // The null check turns a type that the fragment does not accept into a failure
                    // for this invitation instead of an empty Fragments.
                    return new PayTripMutation.InvitationNode.Fragments(Utils.checkNotNull(invitationFragment, "invitationFragment == null"));
                }
            }
        }
    }
}
