/*
 * Describes a GraphQL query with no variables that asks for a list of vehicles, each expanded with
 * the shared VehicleFragment selection, and turns the response into immutable value objects. A
 * response is read top-down: responseFieldMapper hands a DataMapper to the client. DataMapper
 * reads the nullable vehicles list and, for each item, VehicleMapper reads __typename, after which
 * VehicleFragmentsMapper decides whether the fragment applies to that type. The marshallers walk
 * the same tree in the same order to write an object back out. Each value class builds its
 * toString and hashCode on the first call and then reuses them.
 */
package org.lorvalia.android.settings.car.service;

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

import org.lorvalia.android.fragment.VehicleFragment;

/**
 * One instance carries what the client needs to run the query: the query text, a fixed operation
 * id, empty variables and the response mapper. The data and wrapped-data types are both Data.
 */
public final class GetVehiclesQuery implements Query<GetVehiclesQuery.Data, GetVehiclesQuery.Data, Operation.Variables> {
    /**
     * Static, so all instances share it; name() returns this object, whose name matches the
     * operation name written in queryDocument.
     */
    private static final OperationName operationName = new OperationName() {
        @Override
        public String name() {
            return "GetVehicles";
        }
    };

    /**
     * The query declares no variables, so the library's shared empty variables object is used.
     */
    private final Operation.Variables variables = Operation.EMPTY_VARIABLES;

    @Override
    public String operationId() {
        return "d0281abd3eaa07265234c5d26947682681cd342fc724a44fbc120e934fccf45a";
    }

    @Override
    public String queryDocument() {
        // The fragment definition is sent in the same document because the vehicles selection
        // spreads ...VehicleFragment, and the document must define it too.
        return "query GetVehicles {\n"
                + "  vehicles {\n"
                + "    __typename\n"
                + "    ...VehicleFragment\n"
                + "  }\n"
                + "}\n"
                + "fragment VehicleFragment on Vehicle {\n"
                + "  __typename\n"
                + "  id\n"
                + "  description\n"
                + "  licensePlate\n"
                + "  color\n"
                + "  seats\n"
                + "  fare\n"
                + "}";
    }

    @Override
    public Data wrapData(Data data) {
        return data;
    }

    @Override
    public Operation.Variables variables() {
        return variables;
    }

    @Override
    public ResponseFieldMapper<Data> responseFieldMapper() {
        // Creates a new mapper on each call; the client uses it to build a Data from the response
        // reader.
        return new Data.DataMapper();
    }

    /**
     * The builder has no setters because the query takes no variables, so build() only ever
     * returns a fresh query.
     */
    public static GetVehiclesQueryBuilder builder() {
        return new GetVehiclesQueryBuilder();
    }

    @Override
    public OperationName name() {
        return operationName;
    }

    public static final class GetVehiclesQueryBuilder {
        GetVehiclesQueryBuilder() {
        }

        public GetVehiclesQuery build() {
            return new GetVehiclesQuery();
        }
    }

    /**
     * Root of the result tree; vehicles may be null because responseFields declares the list
     * nullable.
     */
    public static class Data implements Operation.Data {
        /**
         * The only entry describes the vehicles list: the response name and field name are both
         * vehicles, it takes no arguments, accepts null and has no conditions. Both the mapper and
         * the marshaller use it as index 0.
         */
        static final ResponseField[] responseFields = new ResponseField[]{ResponseField.forList("vehicles", "vehicles", null, true, Collections.emptyList())};
        final List<Vehicle> vehicles;
        /**
         * Null until the first toString call builds the text.
         */
        private volatile String cachedToString;
        private volatile int cachedHashCode;
        /**
         * A separate flag is needed because 0 is a valid hash and so cannot mean "not computed
         * yet".
         */
        private volatile boolean hashCodeMemoized;

        public Data(List<Vehicle> vehicles) {
            this.vehicles = vehicles;
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    // A null list is written with no list writer. Otherwise each vehicle writes
                    // itself through its own marshaller, in list order.
                    writer.writeList(Data.responseFields[0], Data.this.vehicles, Data.this.vehicles != null?new ResponseWriter.ListWriter() {
                        @Override
                        public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
                            for (Vehicle vehicle : Data.this.vehicles) {
                                listItemWriter.writeObject(vehicle.marshaller());
                            }

                        }
                    }:null);
                }
            };
        }

        @Override
        public String toString() {
            if(this.cachedToString == null) {
                // Built once from the list's own toString and reused after that.
                this.cachedToString = "Data{vehicles=" + this.vehicles + "}";
            }

            return this.cachedToString;
        }

        @Override
        public boolean equals(Object o) {
            if(o == this) {
                return true;
            } else if(o instanceof Data) {
                Data that = (Data)o;
                // Two Data values are equal when both lists are null or when the lists are equal
                // element by element, which compares items with Vehicle.equals.
                return this.vehicles == null?that.vehicles == null:this.vehicles.equals(that.vehicles);
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            if(!this.hashCodeMemoized) {
                // Worked example: with a null list, h becomes 1 * 1000003 XOR 0 = 1000003;
                // otherwise the list's hash is XORed into 1000003.
                int h = 1;
                h *= 1000003;
                h ^= this.vehicles == null?0:this.vehicles.hashCode();
                // The hash is stored before the flag is set. Both fields are volatile, so a thread
                // that sees the flag as true also sees the stored hash.
                this.cachedHashCode = h;
                this.hashCodeMemoized = true;
            }

            return this.cachedHashCode;
        }

        public static final class DataMapper implements ResponseFieldMapper<Data> {
            /**
             * One vehicle mapper is created with each DataMapper and reused for every item in the
             * list.
             */
            final Vehicle.VehicleMapper vehicleMapper = new Vehicle.VehicleMapper();

            @Override
            public GetVehiclesQuery.Data map(ResponseReader reader) {
                // Each list item is read as an object and passed to the shared VehicleMapper; the
                // constructor below accepts a null list as well.
                List<Vehicle> vehicles = reader.readList(Data.responseFields[0], new ResponseReader.ListReader<Vehicle>() {
                    @Override
                    public Vehicle read(ResponseReader.ListItemReader listItemReader) {
                        return listItemReader.readObject(new ResponseReader.ObjectReader<Vehicle>() {
                            @Override
                            public Vehicle read(ResponseReader reader) {
                                return DataMapper.this.vehicleMapper.map(reader);
                            }
                        });
                    }
                });
                return new GetVehiclesQuery.Data(vehicles);
            }
        }
    }

    /**
     * One element of the vehicles list: its GraphQL type name plus the fragment data. The
     * constructor requires both to be non-null.
     */
    public static class Vehicle {
        /**
         * Index 0 reads the required __typename string. Index 1 is a fragment condition keyed on
         * __typename that applies to the Vehicle type. The mapper and the marshaller both address
         * these entries by index.
         */
        static final ResponseField[] responseFields = new ResponseField[]{ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), ResponseField.forFragment("__typename", "__typename", Arrays.asList(new String[]{"Vehicle"}))};
        final String typename;
        private final GetVehiclesQuery.Vehicle.VehicleFragments fragments;
        private volatile String cachedToString;
        private volatile int cachedHashCode;
        private volatile boolean hashCodeMemoized;

        public Vehicle(String typename, GetVehiclesQuery.Vehicle.VehicleFragments fragments) {
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.fragments = Utils.checkNotNull(fragments, "fragments == null");
        }

        public GetVehiclesQuery.Vehicle.VehicleFragments getFragments() {
            return this.fragments;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(Vehicle.responseFields[0], Vehicle.this.typename);
                    // The fragment's fields are written into the same writer, level with
                    // __typename, not nested under a field of their own.
                    Vehicle.this.fragments.marshaller().marshal(writer);
                }
            };
        }

        @Override
        public String toString() {
            if(this.cachedToString == null) {
                this.cachedToString = "Vehicle{__typename=" + this.typename + ", " + "fragments=" + this.fragments + "}";
            }

            return this.cachedToString;
        }

        @Override
        public boolean equals(Object o) {
            if(o == this) {
                return true;
            } else if(o instanceof GetVehiclesQuery.Vehicle) {
                GetVehiclesQuery.Vehicle that = (GetVehiclesQuery.Vehicle)o;
                return this.typename.equals(that.typename) && this.fragments.equals(that.fragments);
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            if(!this.hashCodeMemoized) {
                int h = 1;
                h *= 1000003;
                // Same scheme as Data.hashCode, extended to two fields: multiply, XOR in the
                // typename hash, multiply again, then XOR in the fragments hash.
                h ^= this.typename.hashCode();
                h *= 1000003;
                h ^= this.fragments.hashCode();
                this.cachedHashCode = h;
                this.hashCodeMemoized = true;
            }

            return this.cachedHashCode;
        }

        public static final class VehicleMapper implements ResponseFieldMapper<Vehicle> {
            final VehicleFragments.VehicleFragmentsMapper fragmentsMapper = new VehicleFragments.VehicleFragmentsMapper();

            @Override
            public GetVehiclesQuery.Vehicle map(ResponseReader reader) {
                // The type name is read first. readConditional then passes it as conditionalType,
                // so the fragments mapper can decide whether the fragment applies.
                String typename = reader.readString(Vehicle.responseFields[0]);
                VehicleFragments fragments = reader.readConditional(Vehicle.responseFields[1], new ResponseReader.ConditionalTypeReader<VehicleFragments>() {
                    @Override
                    public VehicleFragments read(String conditionalType, ResponseReader reader) {
                        return VehicleMapper.this.fragmentsMapper.mapFragments(reader, conditionalType);
                    }
                });
                return new GetVehiclesQuery.Vehicle(typename, fragments);
            }
        }

        /**
         * Holds the fragments spread into a vehicle. Here there is only VehicleFragment, which the
         * constructor requires to be non-null.
         */
        public static class VehicleFragments {
            final VehicleFragment vehicleFragment;
            private volatile String cachedToString;
            private volatile int cachedHashCode;
            private volatile boolean hashCodeMemoized;

            public VehicleFragments(VehicleFragment vehicleFragment) {
                this.vehicleFragment = Utils.checkNotNull(vehicleFragment, "vehicleFragment == null");
            }

            public ResponseFieldMarshaller marshaller() {
                return new ResponseFieldMarshaller() {
                    @Override
                    public void marshal(ResponseWriter writer) {
                        if(VehicleFragments.this.vehicleFragment != null) {
                            VehicleFragments.this.vehicleFragment.marshaller().marshal(writer);
                        }

                    }
                };
            }

            @Override
            public String toString() {
                if(this.cachedToString == null) {
                    this.cachedToString = "Fragments{vehicleFragment=" + this.vehicleFragment + "}";
                }

                return this.cachedToString;
            }

            @Override
            public boolean equals(Object o) {
                if(o == this) {
                    return true;
                } else if(o instanceof VehicleFragments) {
                    VehicleFragments that = (VehicleFragments)o;
                    return this.vehicleFragment.equals(that.vehicleFragment);
                } else {
                    return false;
                }
            }

            @Override
            public int hashCode() {
                if(!this.hashCodeMemoized) {
                    int h = 1;
                    h *= 1000003;
                    h ^= this.vehicleFragment.hashCode();
                    this.cachedHashCode = h;
                    this.hashCodeMemoized = true;
                }

                return this.cachedHashCode;
            }

            public static final class VehicleFragmentsMapper {
                /**
                 * One fragment mapper is created per fragments mapper and reused for every vehicle
                 * it reads.
                 */
                final VehicleFragment.Mapper vehicleFragmentMapper = new VehicleFragment.Mapper();

                public VehicleFragments mapFragments(ResponseReader reader, String conditionalType) {
                    VehicleFragment vehicleFragment = null;
                    // The fragment is only read when the returned type can carry it
                    if(VehicleFragment.POSSIBLE_TYPES.contains(conditionalType)) {
                        vehicleFragment = this.vehicleFragmentMapper.map(reader);
                    }

                    // If the type name is not in POSSIBLE_TYPES, the fragment stays null and this
                    // check rejects it, so mapping fails instead of returning a vehicle without
                    // data.
                    return new VehicleFragments(Utils.checkNotNull(vehicleFragment, "vehicleFragment == null"));
                }
            }
        }
    }
}
