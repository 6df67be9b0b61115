/*
 * Describes a GraphQL mutation that sends a vehicle's id, description, license plate, color, seat
 * count and fare as variables to updateVehicle, and reads back the updated vehicle through the
 * shared VehicleFragment selection. Inputs come in through the builder or the constructor, both of
 * which reject a null id, description or license plate. They are held in UpdateVehicleVariables,
 * which exposes them as an ordered value map and through a marshaller. The response is read in
 * nested steps: UpdateVehicleDataMapper reads the nullable payload, UpdateVehiclePayloadMapper
 * reads its type name and nullable vehicle, and UpdatedVehicleMapper reads the vehicle's type name
 * and then its fragment. Each value class writes itself back in the same order and caches its
 * toString and hashCode after the first call.
 */
package org.lorvalia.android.settings.car.service;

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
import java.util.Map;

import org.lorvalia.android.fragment.VehicleFragment;

/**
 * Unlike the query, each instance carries its own variables, so two mutations differ only in the
 * inputs that getVariables returns.
 */
public final class UpdateVehicleMutation implements Mutation<UpdateVehicleMutation.UpdateVehicleData, UpdateVehicleMutation.UpdateVehicleData, Operation.Variables> {
    /**
     * Static and shared by all instances; its name matches the one declared in queryDocument.
     */
    private static final OperationName operationName = new OperationName() {
        @Override
        public String name() {
            return "UpdateVehicle";
        }
    };

    /**
     * Set once in the constructor and never replaced; variables() and getVariables() both return
     * this same object.
     */
    private final UpdateVehicleMutation.UpdateVehicleVariables variables;

    @Override
    public Operation.Variables variables() {
        return getVariables();
    }

    /**
     * Only id, description and licensePlate are checked here. Color and fare may be null, matching
     * the optional String and Int in the mutation text. Seats is a primitive, so it always has a
     * value.
     */
    public UpdateVehicleMutation(String id, String description, String licensePlate, String color, int seats, Integer fare) {
        Utils.checkNotNull(id, "id == null");
        Utils.checkNotNull(description, "description == null");
        Utils.checkNotNull(licensePlate, "licensePlate == null");
        this.variables = new UpdateVehicleMutation.UpdateVehicleVariables(id, description, licensePlate, color, seats, fare);
    }

    @Override
    public String operationId() {
        return "294aab4aed5ff28b8934f410224570423a493214c220465a74e54af2f609cdfe";
    }

    @Override
    public String queryDocument() {
        // The six variables are declared with the same names as the keys put into
        // UpdateVehicleVariables and into the argument map in UpdateVehicleData.responseFields.
        // Only $color and $fare are nullable. The fragment definition is included because the
        // vehicle selection spreads it.
        return "mutation UpdateVehicle($id: String!, $description: String!, $licensePlate: String!"
                + ", $color: String, $seats: Int!, $fare: Int) {\n"
                + "  updateVehicle(input: {id: $id, description: $description, licensePlate: $licensePlate, color: $color, "
                + "seats: $seats, fare: $fare}) {\n"
                + "    __typename\n"
                + "    vehicle {\n"
                + "      __typename\n"
                + "      ...VehicleFragment\n"
                + "    }\n"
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

    /**
     * Returns its argument as is, because the mutation's data type and wrapped type are the same
     * class.
     */
    public UpdateVehicleData wrapData(UpdateVehicleData data) {
        return data;
    }

    public UpdateVehicleMutation.UpdateVehicleVariables getVariables() {
        return this.variables;
    }

    @Override
    public ResponseFieldMapper<UpdateVehicleData> responseFieldMapper() {
        // Creates a fresh mapper on each call; reading starts at the updateVehicle field and works
        // down through the nested mappers.
        return new UpdateVehicleData.UpdateVehicleDataMapper();
    }

    public static UpdateVehicleBuilder builder() {
        return new UpdateVehicleBuilder();
    }

    @Override
    public OperationName name() {
        return operationName;
    }

    /**
     * Collects the inputs in any order; nothing is checked until build().
     */
    public static final class UpdateVehicleBuilder {
        private String id;
        private String description;
        private String licensePlate;
        private String color;
        /**
         * Stays 0 when withSeats is never called, and that 0 is then sent as a real value because
         * seats cannot be null.
         */
        private int seats;
        /**
         * Stays null when withFare is not called, which the mutation allows.
         */
        private Integer fare;

        UpdateVehicleBuilder() {
        }

        public UpdateVehicleBuilder withId(String id) {
            this.id = id;
            return this;
        }

        public UpdateVehicleBuilder withDescription(String description) {
            this.description = description;
            return this;
        }

        public UpdateVehicleBuilder withLicensePlate(String licensePlate) {
            this.licensePlate = licensePlate;
            return this;
        }

        public UpdateVehicleBuilder withColor(String color) {
            this.color = color;
            return this;
        }

        public UpdateVehicleBuilder withSeats(int seats) {
            this.seats = seats;
            return this;
        }

        public UpdateVehicleBuilder withFare(Integer fare) {
            this.fare = fare;
            return this;
        }

        public UpdateVehicleMutation build() {
            // These checks run before the constructor repeats them, so a missing required input is
            // already reported from build(), with the field's name in the message.
            Utils.checkNotNull(this.id, "id == null");
            Utils.checkNotNull(this.description, "description == null");
            Utils.checkNotNull(this.licensePlate, "licensePlate == null");
            return new UpdateVehicleMutation(this.id, this.description, this.licensePlate, this.color, this.seats, this.fare);
        }
    }

    /**
     * Immutable holder for the six inputs. Its constructor is package-private, so instances come
     * from the mutation's constructor.
     */
    public static final class UpdateVehicleVariables extends Operation.Variables {
        private final String id;
        private final String description;
        private final String licensePlate;
        private final String color;
        private final int seats;
        private final Integer fare;
        /**
         * A LinkedHashMap keeps insertion order, so valueMap lists the variables as id,
         * description, licensePlate, color, seats, fare. The field is transient, so Java
         * serialization leaves it out.
         */
        private final transient Map<String, Object> variableValues = new LinkedHashMap<>();

        UpdateVehicleVariables(String id, String description, String licensePlate, String color, int seats, Integer fare) {
            this.id = id;
            this.description = description;
            this.licensePlate = licensePlate;
            this.color = color;
            this.seats = seats;
            this.fare = fare;
            // A null color or fare is stored as a null value under its key rather than left out,
            // so all six keys are always present.
            this.variableValues.put("id", id);
            this.variableValues.put("description", description);
            this.variableValues.put("licensePlate", licensePlate);
            this.variableValues.put("color", color);
            // The primitive is boxed to fit the Object-valued map; for example, seats 4 is stored
            // as Integer 4.
            this.variableValues.put("seats", Integer.valueOf(seats));
            this.variableValues.put("fare", fare);
        }

        @Override
        public Map<String, Object> valueMap() {
            // Callers get a read-only view, so a put on it throws UnsupportedOperationException.
            // The backing map is filled only in the constructor.
            return Collections.unmodifiableMap(this.variableValues);
        }

        @Override
        public InputFieldMarshaller marshaller() {
            return new InputFieldMarshaller() {
                @Override
                public void marshal(InputFieldWriter writer) throws IOException {
                    // Writes the inputs in the same order as the value map, with seats boxed for
                    // writeInt. How a null color or fare is written is up to the InputFieldWriter.
                    writer.writeString("id", UpdateVehicleVariables.this.id);
                    writer.writeString("description", UpdateVehicleVariables.this.description);
                    writer.writeString("licensePlate", UpdateVehicleVariables.this.licensePlate);
                    writer.writeString("color", UpdateVehicleVariables.this.color);
                    writer.writeInt("seats", Integer.valueOf(UpdateVehicleVariables.this.seats));
                    writer.writeInt("fare", UpdateVehicleVariables.this.fare);
                }
            };
        }
    }

    /**
     * The vehicle inside the mutation payload: a required type name plus the fragment data, built
     * the same way as the query's vehicle type.
     */
    public static class UpdatedVehicle {
        /**
         * Index 0 is the required __typename string; index 1 is the fragment condition keyed on
         * __typename for the Vehicle type.
         */
        static final ResponseField[] responseFields = new ResponseField[]{ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), ResponseField.forFragment("__typename", "__typename", Arrays.asList(new String[]{"Vehicle"}))};
        final String typename;
        private final UpdateVehicleMutation.UpdatedVehicle.UpdatedVehicleFragments fragments;
        private volatile String cachedToString;
        private volatile int cachedHashCode;
        private volatile boolean hashCodeMemoized;

        public UpdatedVehicle(String typename, UpdateVehicleMutation.UpdatedVehicle.UpdatedVehicleFragments fragments) {
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.fragments = Utils.checkNotNull(fragments, "fragments == null");
        }

        public UpdateVehicleMutation.UpdatedVehicle.UpdatedVehicleFragments getFragments() {
            return this.fragments;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(UpdateVehicleMutation.UpdatedVehicle.responseFields[0], UpdateVehicleMutation.UpdatedVehicle.this.typename);
                    // The fragment's fields go into the same writer right after __typename, not
                    // nested under a field of their own.
                    UpdateVehicleMutation.UpdatedVehicle.this.fragments.marshaller().marshal(writer);
                }
            };
        }

        @Override
        public String toString() {
            if(this.cachedToString == null) {
                // The text begins with Vehicle{ rather than with the class name.
                this.cachedToString = "Vehicle{__typename=" + this.typename + ", " + "fragments=" + this.fragments + "}";
            }

            return this.cachedToString;
        }

        @Override
        public boolean equals(Object o) {
            if(o == this) {
                return true;
            } else if(o instanceof UpdateVehicleMutation.UpdatedVehicle) {
                UpdateVehicleMutation.UpdatedVehicle that = (UpdateVehicleMutation.UpdatedVehicle)o;
                return this.typename.equals(that.typename) && this.fragments.equals(that.fragments);
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            if(!this.hashCodeMemoized) {
                int h = 1;
                // Worked example: with typename hash t and fragments hash f, the result is
                // ((1000003 ^ t) * 1000003) ^ f, in int arithmetic that wraps on overflow.
                h *= 1000003;
                h ^= this.typename.hashCode();
                h *= 1000003;
                h ^= this.fragments.hashCode();
                this.cachedHashCode = h;
                this.hashCodeMemoized = true;
            }

            return this.cachedHashCode;
        }

        public static final class UpdatedVehicleMapper implements ResponseFieldMapper<UpdateVehicleMutation.UpdatedVehicle> {
            final UpdateVehicleMutation.UpdatedVehicle.UpdatedVehicleFragments.UpdatedVehicleFragmentsMapper fragmentsMapper = new UpdateVehicleMutation.UpdatedVehicle.UpdatedVehicleFragments.UpdatedVehicleFragmentsMapper();

            @Override
            public UpdateVehicleMutation.UpdatedVehicle map(ResponseReader reader) {
                // The type name has to be read before readConditional, which hands it to the
                // fragments mapper as conditionalType.
                String typename = reader.readString(UpdateVehicleMutation.UpdatedVehicle.responseFields[0]);
                UpdateVehicleMutation.UpdatedVehicle.UpdatedVehicleFragments fragments = reader.readConditional(UpdateVehicleMutation.UpdatedVehicle.responseFields[1], new ResponseReader.ConditionalTypeReader<UpdateVehicleMutation.UpdatedVehicle.UpdatedVehicleFragments>() {
                    @Override
                    public UpdateVehicleMutation.UpdatedVehicle.UpdatedVehicleFragments read(String conditionalType, ResponseReader reader) {
                        return UpdatedVehicleMapper.this.fragmentsMapper.mapFragments(reader, conditionalType);
                    }
                });
                return new UpdateVehicleMutation.UpdatedVehicle(typename, fragments);
            }
        }

        /**
         * Groups the fragments spread into the updated vehicle. Here there is only
         * VehicleFragment, which must be non-null.
         */
        public static class UpdatedVehicleFragments {
            final VehicleFragment vehicleFragment;
            private volatile String cachedToString;
            private volatile int cachedHashCode;
            private volatile boolean hashCodeMemoized;

            public UpdatedVehicleFragments(VehicleFragment vehicleFragment) {
                this.vehicleFragment = Utils.checkNotNull(vehicleFragment, "vehicleFragment == null");
            }

            public ResponseFieldMarshaller marshaller() {
                return new ResponseFieldMarshaller() {
                    @Override
                    public void marshal(ResponseWriter writer) {
                        if(UpdatedVehicleFragments.this.vehicleFragment != null) {
                            UpdatedVehicleFragments.this.vehicleFragment.marshaller().marshal(writer);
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
                } else if(o instanceof UpdateVehicleMutation.UpdatedVehicle.UpdatedVehicleFragments) {
                    UpdateVehicleMutation.UpdatedVehicle.UpdatedVehicleFragments that = (UpdateVehicleMutation.UpdatedVehicle.UpdatedVehicleFragments)o;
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

            public static final class UpdatedVehicleFragmentsMapper {
                /**
                 * Created once per fragments mapper and reused for each vehicle it reads.
                 */
                final VehicleFragment.Mapper vehicleFragmentMapper = new VehicleFragment.Mapper();

                public UpdateVehicleMutation.UpdatedVehicle.UpdatedVehicleFragments mapFragments(ResponseReader reader, String conditionalType) {
                    VehicleFragment vehicleFragment = null;
                    // The fragment is only read when the returned type can carry it
                    if(VehicleFragment.POSSIBLE_TYPES.contains(conditionalType)) {
                        vehicleFragment = this.vehicleFragmentMapper.map(reader);
                    }

                    // If the type name is not in POSSIBLE_TYPES, the fragment stays null and this
                    // check rejects it, so mapping fails instead of returning a vehicle without
                    // fields.
                    return new UpdateVehicleMutation.UpdatedVehicle.UpdatedVehicleFragments(Utils.checkNotNull(vehicleFragment, "vehicleFragment == null"));
                }
            }
        }
    }

    /**
     * The object returned by updateVehicle: a required type name and a vehicle that may be null.
     */
    public static class UpdateVehiclePayload {
        /**
         * Index 0 reads __typename, which may not be null; index 1 reads the vehicle object and
         * accepts null.
         */
        static final ResponseField[] responseFields = new ResponseField[]{ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), ResponseField.forObject("vehicle", "vehicle", null, true, Collections.emptyList())};
        final String typename;
        final UpdateVehicleMutation.UpdatedVehicle vehicle;
        private volatile String cachedToString;
        private volatile int cachedHashCode;
        private volatile boolean hashCodeMemoized;

        public UpdateVehiclePayload(String typename, UpdateVehicleMutation.UpdatedVehicle vehicle) {
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            // Stored without a null check, unlike typename, because the vehicle field is nullable.
            this.vehicle = vehicle;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(UpdateVehicleMutation.UpdateVehiclePayload.responseFields[0], UpdateVehicleMutation.UpdateVehiclePayload.this.typename);
                    // A null vehicle is written as a null object with no marshaller. Otherwise the
                    // vehicle writes its own fields under the vehicle key.
                    writer.writeObject(UpdateVehicleMutation.UpdateVehiclePayload.responseFields[1], UpdateVehicleMutation.UpdateVehiclePayload.this.vehicle != null?UpdateVehicleMutation.UpdateVehiclePayload.this.vehicle.marshaller():null);
                }
            };
        }

        @Override
        public String toString() {
            if(this.cachedToString == null) {
                this.cachedToString = "UpdateVehicle{__typename=" + this.typename + ", " + "vehicle=" + this.vehicle + "}";
            }

            return this.cachedToString;
        }

        @Override
        public boolean equals(Object o) {
            if(o == this) {
                return true;
            } else if(o instanceof UpdateVehicleMutation.UpdateVehiclePayload) {
                UpdateVehicleMutation.UpdateVehiclePayload that = (UpdateVehicleMutation.UpdateVehiclePayload)o;
                // Payloads are equal when their type names match and their vehicles are both null
                // or equal by UpdatedVehicle.equals.
                return this.typename.equals(that.typename) && (this.vehicle == null?that.vehicle == null:this.vehicle.equals(that.vehicle));
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            if(!this.hashCodeMemoized) {
                int h = 1;
                h *= 1000003;
                h ^= this.typename.hashCode();
                h *= 1000003;
                // A null vehicle contributes 0, so such a payload hashes to (1000003 ^ typename
                // hash) * 1000003.
                h ^= this.vehicle == null?0:this.vehicle.hashCode();
                this.cachedHashCode = h;
                this.hashCodeMemoized = true;
            }

            return this.cachedHashCode;
        }

        public static final class UpdateVehiclePayloadMapper implements ResponseFieldMapper<UpdateVehicleMutation.UpdateVehiclePayload> {
            /**
             * One vehicle mapper per payload mapper, reused for each payload read.
             */
            final UpdateVehicleMutation.UpdatedVehicle.UpdatedVehicleMapper vehicleMapper = new UpdateVehicleMutation.UpdatedVehicle.UpdatedVehicleMapper();

            @Override
            public UpdateVehicleMutation.UpdateVehiclePayload map(ResponseReader reader) {
                String typename = reader.readString(UpdateVehicleMutation.UpdateVehiclePayload.responseFields[0]);
                // The object reader passes the vehicle's fields to the shared
                // UpdatedVehicleMapper, and the payload constructor accepts a null result.
                UpdateVehicleMutation.UpdatedVehicle vehicle = reader.readObject(UpdateVehicleMutation.UpdateVehiclePayload.responseFields[1], new ResponseReader.ObjectReader<UpdateVehicleMutation.UpdatedVehicle>() {
                    @Override
                    public UpdateVehicleMutation.UpdatedVehicle read(ResponseReader reader) {
                        return UpdateVehiclePayloadMapper.this.vehicleMapper.map(reader);
                    }
                });
                return new UpdateVehicleMutation.UpdateVehiclePayload(typename, vehicle);
            }
        }
    }

    /**
     * Root of the mutation result; updateVehicle may be null because responseFields declares the
     * field nullable.
     */
    public static class UpdateVehicleData implements Operation.Data {
        /**
         * The only field is updateVehicle. Its single argument, input, is a map of six entries,
         * and each entry has kind Variable and a variableName, which is how Apollo marks a value
         * taken from the operation variable of that name. The builder sizes 1, 6 and 2 match the
         * number of entries put into each map.
         */
        static final ResponseField[] responseFields = new ResponseField[]{ResponseField.forObject("updateVehicle", "updateVehicle", (new UnmodifiableMapBuilder(1)).put("input", (new UnmodifiableMapBuilder(6)).put("id", (new UnmodifiableMapBuilder(2)).put("kind", "Variable").put("variableName", "id").build()).put("description", (new UnmodifiableMapBuilder(2)).put("kind", "Variable").put("variableName", "description").build()).put("licensePlate", (new UnmodifiableMapBuilder(2)).put("kind", "Variable").put("variableName", "licensePlate").build()).put("color", (new UnmodifiableMapBuilder(2)).put("kind", "Variable").put("variableName", "color").build()).put("seats", (new UnmodifiableMapBuilder(2)).put("kind", "Variable").put("variableName", "seats").build()).put("fare", (new UnmodifiableMapBuilder(2)).put("kind", "Variable").put("variableName", "fare").build()).build()).build(), true, Collections.emptyList())};
        final UpdateVehicleMutation.UpdateVehiclePayload updateVehicle;
        private volatile String cachedToString;
        private volatile int cachedHashCode;
        private volatile boolean hashCodeMemoized;

        public UpdateVehicleData(UpdateVehicleMutation.UpdateVehiclePayload updateVehicle) {
            this.updateVehicle = updateVehicle;
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    // The payload is written with its own marshaller, or as a null object when it
                    // is absent.
                    writer.writeObject(UpdateVehicleMutation.UpdateVehicleData.responseFields[0], UpdateVehicleMutation.UpdateVehicleData.this.updateVehicle != null?UpdateVehicleMutation.UpdateVehicleData.this.updateVehicle.marshaller():null);
                }
            };
        }

        @Override
        public String toString() {
            if(this.cachedToString == null) {
                this.cachedToString = "Data{updateVehicle=" + this.updateVehicle + "}";
            }

            return this.cachedToString;
        }

        @Override
        public boolean equals(Object o) {
            if(o == this) {
                return true;
            } else if(o instanceof UpdateVehicleMutation.UpdateVehicleData) {
                UpdateVehicleMutation.UpdateVehicleData that = (UpdateVehicleMutation.UpdateVehicleData)o;
                // Equal when both payloads are null or when they are equal by
                // UpdateVehiclePayload.equals.
                return this.updateVehicle == null?that.updateVehicle == null:this.updateVehicle.equals(that.updateVehicle);
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            if(!this.hashCodeMemoized) {
                int h = 1;
                h *= 1000003;
                // Worked example: a null payload gives 1 * 1000003 ^ 0 = 1000003.
                h ^= this.updateVehicle == null?0:this.updateVehicle.hashCode();
                this.cachedHashCode = h;
                this.hashCodeMemoized = true;
            }

            return this.cachedHashCode;
        }

        public static final class UpdateVehicleDataMapper implements ResponseFieldMapper<UpdateVehicleMutation.UpdateVehicleData> {
            /**
             * The mapper chain is built once per data mapper: this payload mapper holds an
             * UpdatedVehicleMapper, which in turn holds the fragments mapper.
             */
            final UpdateVehicleMutation.UpdateVehiclePayload.UpdateVehiclePayloadMapper updateVehicleMapper = new UpdateVehicleMutation.UpdateVehiclePayload.UpdateVehiclePayloadMapper();

            @Override
            public UpdateVehicleMutation.UpdateVehicleData map(ResponseReader reader) {
                // Reads the updateVehicle object and passes its fields to the payload mapper; the
                // constructor below accepts a null payload.
                UpdateVehicleMutation.UpdateVehiclePayload updateVehicle = reader.readObject(UpdateVehicleMutation.UpdateVehicleData.responseFields[0], new ResponseReader.ObjectReader<UpdateVehicleMutation.UpdateVehiclePayload>() {
                    @Override
                    public UpdateVehicleMutation.UpdateVehiclePayload read(ResponseReader reader) {
                        return UpdateVehicleDataMapper.this.updateVehicleMapper.map(reader);
                    }
                });
                return new UpdateVehicleMutation.UpdateVehicleData(updateVehicle);
            }
        }
    }
}
