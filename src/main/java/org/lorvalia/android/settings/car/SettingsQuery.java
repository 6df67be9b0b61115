/*
 * A GraphQL query for the Apollo client that reads vehicleSetting: its type name and four integer
 * fare values. A caller obtains a query through Builder. The client then takes queryDocument,
 * variables and operationId to send it, and responseFieldMapper to turn the response into Data
 * through DataMapper and VehicleSettingMapper. Data and VehicleSetting are value objects with
 * final fields that can write themselves back through marshaller. Both cache toString and hashCode
 * after first use. Each FIELDS array links the query text, its mapper and its marshaller by array
 * position.
 */
package org.lorvalia.android.settings.car;

import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.util.Collections;

/**
 * Query without variables that reads vehicleSetting. Its data and result types are both Data, so
 * wrapData(Data) returns its input unchanged.
 */
public final class SettingsQuery implements Query<SettingsQuery.Data, SettingsQuery.Data, Operation.Variables> {
    /**
     * Shared by every instance. "Settings" matches the operation name written in queryDocument.
     */
    private static final OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            return "Settings";
        }
    };

    /**
     * Always EMPTY_VARIABLES, so every instance sends the same request.
     */
    private final Operation.Variables variables = Operation.EMPTY_VARIABLES;

    @Override
    public String operationId() {
        // A constant. Nothing here derives it from queryDocument, so editing the query text leaves
        // this value unchanged.
        return "44d9b7920e5f37edc82a9ab3a50aec2716048e89ba6afa8b32641896d2728920";
    }

    @Override
    public String queryDocument() {
        // The fields selected here must stay in step with VehicleSetting.FIELDS, since the mapper
        // reads the response through those entries.
        return "query Settings {\n" +
                "  vehicleSetting {\n" +
                "    __typename\n" +
                "    defaultFare\n" +
                "    fareInterval\n" +
                "    minFare\n" +
                "    maxFare\n" +
                "  }\n" +
                "}";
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
        // Each call returns a new DataMapper, and each DataMapper holds its own
        // VehicleSettingMapper.
        return new Data.DataMapper();
    }

    @Override
    public OperationName name() {
        return OPERATION_NAME;
    }

    public static SettingsQuery.Builder builder() {
        return new SettingsQuery.Builder();
    }

    /**
     * Has no options. build() returns a new query whose variables are always empty.
     */
    public static final class Builder {

        Builder() {
        }

        public SettingsQuery build() {
            return new SettingsQuery();
        }
    }

    public static class Data implements Operation.Data {
        /**
         * The true flag marks vehicleSetting as optional. That is why Data, its marshaller, equals
         * and hashCode all handle null.
         */
        static final ResponseField[] FIELDS = new ResponseField[]{
                ResponseField.forObject("vehicleSetting", "vehicleSetting", null, true, Collections.emptyList())
        };

        final SettingsQuery.VehicleSetting vehicleSetting;

        /**
         * These caches are volatile so that other threads see a stored value. Two threads may both
         * compute it, but the inputs are final fields, so both produce the same result.
         */
        private volatile String cachedToString;

        private volatile int cachedHashCode;

        private volatile boolean hashCodeComputed;

        public Data(SettingsQuery.VehicleSetting vehicleSetting) {
            this.vehicleSetting = vehicleSetting;
        }

        public SettingsQuery.VehicleSetting getVehicleSetting() {
            return this.vehicleSetting;
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    // A null vehicleSetting is written as a null object, not skipped.
                    writer.writeObject(FIELDS[0], vehicleSetting != null ? vehicleSetting.marshaller() : null);
                }
            };
        }

        @Override
        public String toString() {
            if (this.cachedToString == null) {
                this.cachedToString = "Data{" +
                        "vehicleSetting=" + this.vehicleSetting +
                        "}";
            }
            return this.cachedToString;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof Data) {
                Data that = (Data) o;
                // Two Data objects that both hold a null vehicleSetting are equal.
                return ((this.vehicleSetting == null) ? (that.vehicleSetting == null)
                        : this.vehicleSetting.equals(that.vehicleSetting));
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Worked example: h starts at 1 and is multiplied by 1000003, giving 1000003. It is
            // then XORed with vehicleSetting's hash, or 0 if there is none, so a Data with a null
            // vehicleSetting hashes to 1000003. cachedHashCode is written before the volatile
            // flag, so a thread that sees hashCodeComputed set also sees the stored hash.
            if (!this.hashCodeComputed) {
                int h = 1;
                h *= 1000003;
                h ^= (this.vehicleSetting == null) ? 0 : this.vehicleSetting.hashCode();
                this.cachedHashCode = h;
                this.hashCodeComputed = true;
            }
            return this.cachedHashCode;
        }

        public static final class DataMapper implements ResponseFieldMapper<Data> {
            /**
             * Created once per DataMapper and reused by every map call. The mapper keeps no state
             * between calls.
             */
            final VehicleSetting.VehicleSettingMapper VEHICLE_SETTING_MAPPER = new VehicleSetting.VehicleSettingMapper();

            @Override
            public Data map(ResponseReader reader) {
                // FIELDS[0] names the response entry, and the inline ObjectReader hands the nested
                // reader to VehicleSettingMapper.
                final VehicleSetting vehicleSetting = reader.readObject(Data.FIELDS[0], new ResponseReader.ObjectReader<VehicleSetting>() {
                    @Override
                    public VehicleSetting read(ResponseReader reader) {
                        return VEHICLE_SETTING_MAPPER.map(reader);
                    }
                });
                return new Data(vehicleSetting);
            }
        }
    }

    public static class VehicleSetting {
        /**
         * Position 0 is the type name and positions 1 to 4 are the ints, all marked non-optional.
         * Both the marshaller and the mapper index this array by number, so reordering it would
         * shift values between the fare fields.
         */
        static final ResponseField[] FIELDS = new ResponseField[]{
                ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), ResponseField.forInt("defaultFare", "defaultFare", null, false, Collections.emptyList()), ResponseField.forInt("fareInterval", "fareInterval", null, false, Collections.emptyList()), ResponseField.forInt("minFare", "minFare", null, false, Collections.emptyList()), ResponseField.forInt("maxFare", "maxFare", null, false, Collections.emptyList())
        };

        final String typename;

        final int defaultFare;

        final int fareInterval;

        final int minFare;

        final int maxFare;

        private volatile String cachedToString;

        private volatile int cachedHashCode;

        private volatile boolean hashCodeComputed;

        public VehicleSetting(String typename, int defaultFare, int fareInterval, int minFare, int maxFare) {
            // Rejects a null type name. equals and hashCode call methods on typename without a
            // null check and rely on this. The fares are primitives and cannot be null.
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.defaultFare = defaultFare;
            this.fareInterval = fareInterval;
            this.minFare = minFare;
            this.maxFare = maxFare;
        }

        public int getDefaultFare() {
            return this.defaultFare;
        }

        public int getFareInterval() {
            return this.fareInterval;
        }

        public int getMinFare() {
            return this.minFare;
        }

        public int getMaxFare() {
            return this.maxFare;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    // Writes in FIELDS order, boxing each int with Integer.valueOf before writing.
                    writer.writeString(FIELDS[0], typename);
                    writer.writeInt(FIELDS[1], Integer.valueOf(defaultFare));
                    writer.writeInt(FIELDS[2], Integer.valueOf(fareInterval));
                    writer.writeInt(FIELDS[3], Integer.valueOf(minFare));
                    writer.writeInt(FIELDS[4], Integer.valueOf(maxFare));
                }
            };
        }

        @Override
        public String toString() {
            if (this.cachedToString == null) {
                this.cachedToString = "VehicleSetting{" +
                        "__typename=" + this.typename + ", " +
                        "defaultFare=" + this.defaultFare + ", " +
                        "fareInterval=" + this.fareInterval + ", " +
                        "minFare=" + this.minFare + ", " +
                        "maxFare=" + this.maxFare +
                        "}";
            }
            return this.cachedToString;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof VehicleSetting) {
                VehicleSetting that = (VehicleSetting) o;
                // Compares all five values, typename included, so two settings with equal fares
                // but different type names are unequal.
                return ((this.typename.equals(that.typename)) && (this.defaultFare == that.defaultFare) && (this.fareInterval == that.fareInterval) && (this.minFare == that.minFare) && (this.maxFare == that.maxFare));
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Each of the five fields is folded in by multiplying by 1000003 and then XORing; int
            // overflow simply wraps. Because of the multiply between steps, swapping the minFare
            // and maxFare values generally changes the hash.
            if (!this.hashCodeComputed) {
                int h = 1;
                h *= 1000003;
                h ^= this.typename.hashCode();
                h *= 1000003;
                h ^= this.defaultFare;
                h *= 1000003;
                h ^= this.fareInterval;
                h *= 1000003;
                h ^= this.minFare;
                h *= 1000003;
                h ^= this.maxFare;
                this.cachedHashCode = h;
                this.hashCodeComputed = true;
            }
            return this.cachedHashCode;
        }

        public static final class VehicleSettingMapper implements ResponseFieldMapper<VehicleSetting> {
            @Override
            public VehicleSetting map(ResponseReader reader) {
                // Reads the values in FIELDS order. The four fares are stored as primitive ints
                // before the constructor runs.
                final String __typename = reader.readString(VehicleSetting.FIELDS[0]);
                final int defaultFare = reader.readInt(VehicleSetting.FIELDS[1]);
                final int fareInterval = reader.readInt(VehicleSetting.FIELDS[2]);
                final int minFare = reader.readInt(VehicleSetting.FIELDS[3]);
                final int maxFare = reader.readInt(VehicleSetting.FIELDS[4]);
                return new VehicleSetting(__typename, defaultFare, fareInterval, minFare, maxFare);
            }
        }
    }
}
