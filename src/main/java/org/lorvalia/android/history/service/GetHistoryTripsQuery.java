/*
 * Defines a GraphQL query with no variables that fetches a user's ride history, turns the response
 * into immutable value objects and writes them back again. The Apollo client gets the document and
 * operation id from this query and parses the response through responseFieldMapper. DataMapper
 * reads the rideHistory list, RideHistoryMapper reads each ride's __typename, invitations and Trip
 * fragment, and InvitationMapper reads each invitation's Invitation fragment. Every value class
 * has a marshaller that writes its fields in the same order its mapper reads them. The value
 * objects cache toString and hashCode lazily in volatile fields, which works because their fields
 * are final and never change after construction.
 */
package org.lorvalia.android.history.service;

import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.lorvalia.android.fragment.InvitationFragment;
import org.lorvalia.android.fragment.TripFragment;

public final class GetHistoryTripsQuery implements Query<GetHistoryTripsQuery.Data, GetHistoryTripsQuery.Data, Operation
        .Variables> {
    /**
     * Fixed identifier returned by operationId(); it is a constant, so nothing recomputes it when
     * QUERY_DOCUMENT is edited.
     */
    public static final String OPERATION_ID = "03c7d79f23a0a5f55dc8d0a53786b5fa9a9742b6550d9c1f70363d0e9c11378a";

    /**
     * Full query text: the rideHistory selection, followed by every fragment it uses directly or
     * through another fragment. TripFragment pulls in the Location, Money, User and Vehicle
     * fragments, and InvitationFragment pulls in the Money, Trip and Location fragments. A
     * fragment spread whose definition is missing from this string makes the document invalid.
     * Every object selection asks for __typename because the mappers read it to decide which
     * fragment to parse.
     */
    public static final String QUERY_DOCUMENT = "query GetHistoryTrips {\n"
            + "  rideHistory {\n"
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
     * Name reported by name(); it matches the operation name declared at the top of
     * QUERY_DOCUMENT.
     */
    private static final OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            return "GetHistoryTrips";
        }
    };

    /**
     * The query declares no variables, so every instance hands out the shared empty set.
     */
    private final Operation.Variables emptyVariables = Operation.EMPTY_VARIABLES;

    @Override
    public String operationId() {
        return OPERATION_ID;
    }

    @Override
    public String queryDocument() {
        return QUERY_DOCUMENT;
    }

    /**
     * Data is both the parsed type and the exposed type, so the parsed object is returned without
     * wrapping.
     */
    @Override
    public Data wrapData(Data data) {
        return data;
    }

    @Override
    public Operation.Variables variables() {
        return emptyVariables;
    }

    /**
     * Returns a new DataMapper on each call, and that mapper holds its own RideHistoryMapper and
     * the mappers beneath it.
     */
    @Override
    public ResponseFieldMapper<Data> responseFieldMapper() {
        return new Data.DataMapper();
    }

    @Override
    public OperationName name() {
        return OPERATION_NAME;
    }

    /**
     * Neither the constructor nor the builder carries any state, so every build() gives an
     * equivalent query.
     */
    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {

        Builder() {
        }

        public GetHistoryTripsQuery build() {
            return new GetHistoryTripsQuery();
        }
    }

    /**
     * Root of the parsed response, holding the rideHistory list. The list may be null because its
     * field is declared optional.
     */
    public static class Data implements Operation.Data {
        /**
         * Single entry: rideHistory as a nullable list with no arguments and no conditions. Both
         * the mapper and the marshaller use index 0.
         */
        static final ResponseField[] RESPONSE_FIELDS = {
                ResponseField.forList("rideHistory", "rideHistory", null, true, Collections.emptyList())
        };

        final List<RideHistory> rideHistory;

        private volatile String cachedToString;

        /**
         * cachedHashCode means something only once hashCodeComputed is true. The separate flag
         * lets a real hash of 0 stay cached instead of being recomputed on every call.
         */
        private volatile int cachedHashCode;

        private volatile boolean hashCodeComputed;

        /**
         * Accepts null, matching the optional rideHistory field; equals and hashCode guard against
         * it.
         */
        public Data(List<RideHistory> rideHistory) {
            this.rideHistory = rideHistory;
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    // When rideHistory is null, no list writer is passed and a null list is
                    // written. Otherwise each item writes itself through its own marshaller. The
                    // loop reads the field directly rather than the items argument.
                    writer.writeList(RESPONSE_FIELDS[0], rideHistory, rideHistory != null ? new ResponseWriter.ListWriter() {
                        @Override
                        public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
                            for (RideHistory history : rideHistory) {
                                listItemWriter.writeObject(history.marshaller());
                            }
                        }
                    } : null);
                }
            };
        }

        @Override
        public String toString() {
            // Built once, on the first call. The fields are final, so two threads racing here
            // build the same string and either result may be kept.
            if (cachedToString == null) {
                cachedToString = "Data{"
                        + "rideHistory=" + rideHistory
                        + "}";
            }
            return cachedToString;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof Data) {
                Data that = (Data) o;
                // Compares only the list and treats two null lists as equal; list equality in turn
                // relies on RideHistory.equals.
                return ((this.rideHistory == null) ? (that.rideHistory == null) : this.rideHistory
                        .equals(that.rideHistory));
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Every class here uses the same scheme: start at 1, then for each field multiply by
            // 1000003 and XOR in the field's hash. With a null list, h = 1 * 1000003 = 1000003,
            // and XOR with 0 leaves 1000003. The hash is stored before the volatile flag is set,
            // so a thread that sees the flag as true also sees the stored hash.
            if (!hashCodeComputed) {
                int h = 1;
                h *= 1000003;
                h ^= (rideHistory == null) ? 0 : rideHistory.hashCode();
                cachedHashCode = h;
                hashCodeComputed = true;
            }
            return cachedHashCode;
        }

        public static final class DataMapper implements ResponseFieldMapper {
            final RideHistory.RideHistoryMapper rideHistoryMapper = new RideHistory.RideHistoryMapper();

            /**
             * `a` delegates to map and returns the same Data.
             */
            public Object a(ResponseReader reader) {
                return map(reader);
            }

            public Data map(ResponseReader reader) {
                // Each list element is read as a nested object and handed to the single
                // rideHistoryMapper, so one mapper instance parses every item.
                List<RideHistory> rideHistory = reader.readList(RESPONSE_FIELDS[0], new ResponseReader.ListReader() {
                    @Override
                    public RideHistory read(ResponseReader.ListItemReader listItemReader) {
                        return readItem(listItemReader);
                    }

                    public RideHistory readItem(ResponseReader.ListItemReader listItemReader) {
                        return ((RideHistory) listItemReader.readObject(new ResponseReader.ObjectReader<RideHistory>() {
                            @Override
                            public RideHistory read(ResponseReader reader) {
                                return readRideHistory(reader);
                            }

                            public RideHistory readRideHistory(ResponseReader reader) {
                                return rideHistoryMapper.map(reader);
                            }
                        }));
                    }
                });
                // Wraps whatever list the reader returned, including null when the field is null
                // or absent.
                return new Data(rideHistory);
            }
        }
    }

    /**
     * One entry of a ride's invitations list: its __typename plus the InvitationFragment fields
     * parsed from the same JSON object.
     */
    public static class Invitation2 {
        /**
         * Index 0 is the required __typename string. Index 1 is a conditional fragment that
         * applies only when __typename is Invitation.
         */
        static final ResponseField[] RESPONSE_FIELDS = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
                ResponseField.forFragment("__typename", "__typename", Arrays.asList("Invitation"))
        };

        final String typename;

        private final InvitationFragments fragments;

        private volatile String cachedToString;

        private volatile int cachedHashCode;

        private volatile boolean hashCodeComputed;

        public Invitation2(String typename, InvitationFragments fragments) {
            // Both values are required and a null in either fails construction, which is why
            // equals and hashCode use them without null checks.
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.fragments = Utils.checkNotNull(fragments, "fragments == null");
        }

        public InvitationFragments fragments() {
            return this.fragments;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    // The fragment writes its fields into the same writer after __typename, so
                    // they sit flat in this object rather than nested under a key.
                    writer.writeString(RESPONSE_FIELDS[0], typename);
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
            if (o instanceof Invitation2) {
                Invitation2 that = (Invitation2) o;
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
         * Wrapper holding the parsed InvitationFragment for one invitation; the constructor
         * rejects a null fragment.
         */
        public static class InvitationFragments {
            final InvitationFragment invitationFragment;

            private volatile String cachedToString;

            private volatile int cachedHashCode;

            private volatile boolean hashCodeComputed;

            public InvitationFragments(InvitationFragment invitationFragment) {
                this.invitationFragment = Utils.checkNotNull(invitationFragment, "invitationFragment == null");
            }

            /**
             * Writes only the fragment's own fields; the enclosing Invitation2 has already written
             * __typename.
             */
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
                if (o instanceof InvitationFragments) {
                    InvitationFragments that = (InvitationFragments) o;
                    return this.invitationFragment.equals(that.invitationFragment);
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

            public static final class InvitationFragmentsMapper {
                final InvitationFragment.InvitationFragmentMapper invitationFragmentMapper =
                        new InvitationFragment.InvitationFragmentMapper();

                /**
                 * Parses the fragment only when conditionalType is in
                 * InvitationFragment.POSSIBLE_TYPES. For any other type the value stays null and
                 * checkNotNull rejects it, so mapping that invitation fails rather than producing
                 * an empty wrapper.
                 */
                public InvitationFragments map(ResponseReader reader, String conditionalType) {
                    InvitationFragment invitationFragment = null;
                    if (InvitationFragment.POSSIBLE_TYPES.contains(conditionalType)) {
                        invitationFragment = invitationFragmentMapper.map(reader);
                    }
                    return new InvitationFragments(Utils.checkNotNull(invitationFragment, "invitationFragment == null"));
                }
            }
        }

        public static final class InvitationMapper implements ResponseFieldMapper {
            final InvitationFragments.InvitationFragmentsMapper fragmentsMapper = new InvitationFragments
                    .InvitationFragmentsMapper
                    ();

            public Object a(ResponseReader reader) {
                return map(reader);
            }

            /**
             * Reads __typename first, then asks the reader for the conditional fragment. The
             * reader passes the type name it found on to fragmentsMapper.
             */
            public Invitation2 map(ResponseReader reader) {
                String __typename = reader.readString(RESPONSE_FIELDS[0]);
                final Invitation2.InvitationFragments fragments = reader.readConditional(RESPONSE_FIELDS[1], new ResponseReader.ConditionalTypeReader<Invitation2.InvitationFragments>() {
                    @Override
                    public Invitation2.InvitationFragments read(String conditionalType, ResponseReader reader) {
                        return map(conditionalType, reader);
                    }

                    public Invitation2.InvitationFragments map(String conditionalType, ResponseReader reader) {
                        return fragmentsMapper.map(reader, conditionalType);
                    }
                });
                return new Invitation2(__typename, fragments);
            }
        }
    }

    /**
     * One ride in the history: its __typename, an optional list of invitations, and the
     * TripFragment fields parsed from the same JSON object.
     */
    public static class RideHistory {
        /**
         * Order matters: index 0 is the required __typename, 1 is the optional invitations list,
         * and 2 is the fragment condition that applies only to Trip objects.
         */
        static final ResponseField[] RESPONSE_FIELDS = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
                ResponseField.forList("invitations", "invitations", null, true, Collections.emptyList()),
                ResponseField.forFragment("__typename", "__typename", Arrays.asList("Trip"))
        };

        final String typename;

        final List<Invitation2> invitations;

        private final RideHistoryFragments fragments;

        private volatile String cachedToString;

        private volatile int cachedHashCode;

        private volatile boolean hashCodeComputed;

        public RideHistory(String typename, List<Invitation2> invitations, RideHistoryFragments fragments) {
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            // Unlike typename and fragments, invitations is not checked and may be null when the
            // response leaves it null or absent.
            this.invitations = invitations;
            this.fragments = Utils.checkNotNull(fragments, "fragments == null");
        }

        public List<Invitation2> invitations() {
            return this.invitations;
        }

        public RideHistoryFragments fragments() {
            return this.fragments;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(RESPONSE_FIELDS[0], typename);
                    // Writes in mapper order: __typename, then invitations (a null list when the
                    // field is null), then the Trip fragment's fields flat in the same object.
                    writer.writeList(RESPONSE_FIELDS[1], invitations, invitations != null ? new ResponseWriter.ListWriter() {
                        @Override
                        public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
                            for (Invitation2 invitation : invitations) {
                                listItemWriter.writeObject(invitation.marshaller());
                            }
                        }
                    } : null);
                    fragments.marshaller().marshal(writer);
                }
            };
        }

        @Override
        public String toString() {
            if (cachedToString == null) {
                cachedToString = "RideHistory{"
                        + "__typename=" + typename + ", "
                        + "invitations=" + invitations + ", "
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
            if (o instanceof RideHistory) {
                RideHistory that = (RideHistory) o;
                // invitations needs the null-safe comparison because it is the only field allowed
                // to be null.
                return this.typename.equals(that.typename)
                        && ((this.invitations == null) ? (that.invitations == null) : this.invitations
                        .equals(that.invitations))
                        && this.fragments.equals(that.fragments);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // For example, if typename, invitations (null) and fragments hash to a, 0 and c, the
            // result is (((1000003 ^ a) * 1000003) ^ 0) * 1000003 ^ c, with int overflow wrapping
            // silently.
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
         * Wrapper holding the parsed TripFragment for one ride; the constructor rejects a null
         * fragment.
         */
        public static class RideHistoryFragments {
            final TripFragment tripFragment;

            private volatile String cachedToString;

            private volatile int cachedHashCode;

            private volatile boolean hashCodeComputed;

            public RideHistoryFragments(TripFragment tripFragment) {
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
                if (cachedToString == null) {
                    cachedToString = "Fragments{"
                            + "tripFragment=" + tripFragment
                            + "}";
                }
                return cachedToString;
            }

            @Override
            public boolean equals(Object o) {
                if (o == this) {
                    return true;
                }
                if (o instanceof RideHistoryFragments) {
                    RideHistoryFragments that = (RideHistoryFragments) o;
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

            public static final class RideHistoryFragmentsMapper {
                final TripFragment.TripFragmentMapper tripFragmentMapper =
                        new TripFragment.TripFragmentMapper();

                /**
                 * Same rule as for invitations: TripFragment is parsed only for a type in
                 * TripFragment.POSSIBLE_TYPES, and any other __typename makes checkNotNull fail.
                 */
                public RideHistoryFragments map(ResponseReader reader, String conditionalType) {
                    TripFragment tripFragment = null;
                    if (TripFragment.POSSIBLE_TYPES.contains(conditionalType)) {
                        tripFragment = tripFragmentMapper.map(reader);
                    }
                    return new RideHistoryFragments(Utils.checkNotNull(tripFragment, "tripFragment == null"));
                }
            }
        }

        /**
         * Holds one InvitationMapper and one fragments mapper, and reuses them for every ride and
         * every invitation it parses.
         */
        public static final class RideHistoryMapper implements ResponseFieldMapper {
            final Invitation2.InvitationMapper invitationMapper = new Invitation2.InvitationMapper();

            final RideHistoryFragments.RideHistoryFragmentsMapper fragmentsMapper =
                    new RideHistoryFragments.RideHistoryFragmentsMapper();

            public Object a(ResponseReader reader) {
                return map(reader);
            }

            /**
             * Reads the three fields in RESPONSE_FIELDS order and builds the RideHistory. Each
             * invitation element is parsed as a nested object by the shared invitationMapper.
             */
            public RideHistory map(ResponseReader reader) {
                String __typename = reader.readString(RESPONSE_FIELDS[0]);
                final List<Invitation2> invitations = reader.readList(RESPONSE_FIELDS[1], new ResponseReader.ListReader() {
                    @Override
                    public Invitation2 read(ResponseReader.ListItemReader listItemReader) {
                        return readItem(listItemReader);
                    }

                    public Invitation2 readItem(ResponseReader.ListItemReader listItemReader) {
                        return ((Invitation2) listItemReader.readObject(new ResponseReader.ObjectReader<Invitation2>() {
                            @Override
                            public Invitation2 read(ResponseReader reader) {
                                return readInvitation(reader);
                            }

                            public Invitation2 readInvitation(ResponseReader reader) {
                                return invitationMapper.map(reader);
                            }
                        }));
                    }
                });
                // The reader supplies the __typename it found as conditionalType, and that value
                // decides whether the Trip fragment is parsed.
                final RideHistory.RideHistoryFragments fragments = reader.readConditional(RESPONSE_FIELDS[2], new ResponseReader.ConditionalTypeReader<RideHistory.RideHistoryFragments>() {
                    @Override
                    public RideHistory.RideHistoryFragments read(String conditionalType, ResponseReader reader) {
                        return map(conditionalType, reader);
                    }

                    public RideHistory.RideHistoryFragments map(String conditionalType, ResponseReader reader) {
                        return fragmentsMapper.map(reader, conditionalType);
                    }
                });
                return new RideHistory(__typename, invitations, fragments);
            }
        }
    }
}
