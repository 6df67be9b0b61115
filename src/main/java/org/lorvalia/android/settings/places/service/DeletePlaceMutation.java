/*
 * Defines a GraphQL mutation for the Apollo Android client that deletes a place by id: it supplies
 * the mutation text, binds the one required id variable, and maps the JSON response into immutable
 * value objects. A caller creates the operation with the constructor or the Builder. The client
 * sends queryDocument() with variables() and then reads the reply through responseFieldMapper():
 * Data.Mapper reads deletePlace and hands off to DeletePlacePayload.Mapper, which hands off to
 * Place.Mapper. In each response class, the positions in FIELDS match the read order in its Mapper
 * and the write order in its marshaller, so all three must change together.
 */
package org.lorvalia.android.settings.places.service;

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
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.lorvalia.android.type.CustomType;

public final class DeletePlaceMutation implements Mutation<DeletePlaceMutation.Data, DeletePlaceMutation.Data, DeletePlaceMutation.Variables> {
    /**
     * A single shared instance, since the name is fixed for every instance of this operation.
     */
    private static final OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            return "DeletePlace";
        }
    };

    /**
     * Set once in the constructor and returned by variables(), so the id cannot change after
     * construction.
     */
    private final Variables variables;

    public DeletePlaceMutation(String id) {
        // Rejects a null id before it reaches Variables, whose marshaller would otherwise write a
        // null value for a non-null String! variable.
        com.apollographql.apollo.api.internal.Utils.checkNotNull(id, "id == null");
        variables = new Variables(id);
    }

    @Override
    public String operationId() {
        return "3f402e130dbfa42cbd363c896d7482a4bdd58cc6238b675d012a3e9dbfac0651";
    }

    @Override
    public String queryDocument() {
        // The $id placeholder is filled from the "id" key that Variables puts in its value map.
        // The selection asks for __typename at each level, and only the deleted place's id.
        return "mutation DeletePlace($id: String!) {\n"
                + "  deletePlace(input: {id: $id}) {\n"
                + "    __typename\n"
                + "    place {\n"
                + "      __typename\n"
                + "      id\n"
                + "    }\n"
                + "  }\n"
                + "}";
    }

    /**
     * Data is used as both the raw and the wrapped result type, so the parsed value is passed
     * through unchanged.
     */
    @Override
    public DeletePlaceMutation.Data wrapData(DeletePlaceMutation.Data data) {
        return data;
    }

    @Override
    public DeletePlaceMutation.Variables variables() {
        return variables;
    }

    @Override
    public OperationName name() {
        return OPERATION_NAME;
    }

    @Override
    public ResponseFieldMapper<Data> responseFieldMapper() {
        // Returns a new mapper on each call; the mapper keeps only a nested mapper and holds no
        // per-response state.
        return new Data.Mapper();
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Holds the single "id" variable in two forms: a map for valueMap() and a marshaller that
     * writes the variable as JSON.
     */
    public static final class Variables extends Operation.Variables {
        /**
         * Insertion-ordered, so any code that iterates valueMap() sees the keys in the order they
         * were put.
         */
        private final transient Map<String, Object> valueMap = new LinkedHashMap<>();
        private final String id;

        Variables(String id) {
            this.id = id;
            valueMap.put("id", id);
        }

        @Override
        public Map<String, Object> valueMap() {
            // Callers get a read-only view of the internal map and cannot add or remove variables.
            return Collections.unmodifiableMap(valueMap);
        }

        @Override
        public InputFieldMarshaller marshaller() {
            return new InputFieldMarshaller() {
                @Override
                public void marshal(InputFieldWriter writer) throws IOException {
                    // Writes the same field name that the query text binds as $id.
                    writer.writeString("id", id);
                }
            };
        }
    }

    public static class Data implements Operation.Data {
        /**
         * A single nullable object field. Its argument map reads as input: {id: <variable "id">},
         * which ties the response field's arguments to the operation's id variable.
         */
        static final ResponseField[] FIELDS = {
                ResponseField.forObject("deletePlace", "deletePlace", new UnmodifiableMapBuilder(1).put(
                        "input",
                        new UnmodifiableMapBuilder(1).put(
                                "id", new UnmodifiableMapBuilder(2).put("kind", "Variable").put("variableName", "id").build()
                        ).build()).build(), true, Collections.emptyList())
        };

        /**
         * Null when the server returns null for deletePlace, because the field is declared
         * nullable in FIELDS.
         */
        final DeletePlacePayload deletePlace;

        /**
         * These caches are filled lazily. Because the fields they derive from are final, a race
         * between threads at worst recomputes the same value.
         */
        private volatile String cachedString;
        private volatile int cachedHashCode;
        private volatile boolean hashCodeComputed;

        public Data(DeletePlacePayload deletePlace) {
            this.deletePlace = deletePlace;
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    // A null payload is written as a null object instead of calling a marshaller.
                    writer.writeObject(FIELDS[0], deletePlace != null ? deletePlace.marshaller() : null);
                }
            };
        }

        @Override
        public String toString() {
            if (cachedString == null) {
                cachedString = "Data{"
                        + "deletePlace=" + deletePlace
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
                // Two Data objects with null payloads compare equal.
                return (this.deletePlace == null) ? (that.deletePlace == null) : this.deletePlace.equals(that.deletePlace);
            }
            return false;
        }

        @Override
        public int hashCode() {
            if (!hashCodeComputed) {
                // Seeds with 1 and multiplies by 1000003 before XOR-ing in the payload hash. With
                // a null payload the result is 1 * 1000003 ^ 0 = 1000003.
                int h = 1;
                h *= 1000003;
                h ^= (deletePlace == null) ? 0 : deletePlace.hashCode();
                cachedHashCode = h;
                hashCodeComputed = true;
            }
            return cachedHashCode;
        }

        public static final class Mapper implements ResponseFieldMapper<Data> {
            /**
             * Created once per Mapper and reused for every deletePlace object it reads.
             */
            final DeletePlacePayload.Mapper deletePlacePayloadFieldMapper = new DeletePlacePayload.Mapper();

            @Override
            public Data map(ResponseReader reader) {
                // The nested reader runs only when deletePlace is present in the response.
                // Otherwise deletePlace is null and Data holds null.
                final DeletePlacePayload deletePlace = reader.readObject(FIELDS[0], new ResponseReader.ObjectReader<DeletePlacePayload>() {
                    @Override
                    public DeletePlacePayload read(ResponseReader reader) {
                        return deletePlacePayloadFieldMapper.map(reader);
                    }
                });
                return new Data(deletePlace);
            }
        }
    }

    /**
     * The deletePlace result object. __typename is required, while the deleted place may be
     * absent.
     */
    public static class DeletePlacePayload {
        /**
         * FIELDS[0] is a non-null string and FIELDS[1] a nullable object; map() and marshaller()
         * use them by index in this order.
         */
        static final ResponseField[] FIELDS = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
                ResponseField.forObject("place", "place", null, true, Collections.emptyList())
        };

        final String typename;

        final Place place;

        private volatile String cachedString;
        private volatile int cachedHashCode;
        private volatile boolean hashCodeComputed;

        public DeletePlacePayload(String typename, Place place) {
            // A response without __typename fails here with a NullPointerException carrying this
            // message.
            this.typename = com.apollographql.apollo.api.internal.Utils.checkNotNull(typename, "__typename == null");
            this.place = place;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(FIELDS[0], typename);
                    writer.writeObject(FIELDS[1], place != null ? place.marshaller() : null);
                }
            };
        }

        @Override
        public String toString() {
            if (cachedString == null) {
                cachedString = "DeletePlace{"
                        + "__typename=" + typename + ", "
                        + "place=" + place
                        + "}";
            }
            return cachedString;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof DeletePlacePayload) {
                DeletePlacePayload that = (DeletePlacePayload) o;
                // typename is non-null by construction, so it is compared directly. place is
                // compared with a null check because it is nullable.
                return this.typename.equals(that.typename)
                        && (this.place == null ? that.place == null : this.place.equals(that.place));
            }
            return false;
        }

        @Override
        public int hashCode() {
            if (!hashCodeComputed) {
                // Two rounds of multiply-then-XOR. With h = 1, the result is ((1000003 ^
                // typename.hashCode()) * 1000003) ^ placeHash, where placeHash is 0 when place is
                // null.
                int h = 1;
                h *= 1000003;
                h ^= typename.hashCode();
                h *= 1000003;
                h ^= (place == null) ? 0 : place.hashCode();
                cachedHashCode = h;
                hashCodeComputed = true;
            }
            return cachedHashCode;
        }

        public static final class Mapper implements ResponseFieldMapper<DeletePlacePayload> {
            final Place.Mapper placeFieldMapper = new Place.Mapper();

            @Override
            public DeletePlacePayload map(ResponseReader reader) {
                // Reads __typename first, matching FIELDS[0].
                final String __typename = reader.readString(FIELDS[0]);
                // When place is null in the response, the object reader is skipped and place stays
                // null.
                final Place place = reader.readObject(FIELDS[1], new ResponseReader.ObjectReader<Place>() {
                    @Override
                    public Place read(ResponseReader reader) {
                        return placeFieldMapper.map(reader);
                    }
                });
                return new DeletePlacePayload(__typename, place);
            }
        }
    }

    public static class Place {
        /**
         * id is declared with the custom scalar CustomType.ID, so it is read and written through
         * the client's custom-type path, not as a plain string.
         */
        static final ResponseField[] FIELDS = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
                ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.emptyList())
        };

        final String typename;

        final String id;

        private volatile String cachedString;
        private volatile int cachedHashCode;
        private volatile boolean hashCodeComputed;

        public Place(String typename, String id) {
            this.typename = com.apollographql.apollo.api.internal.Utils.checkNotNull(typename, "__typename == null");
            // Both values are required, so a response missing either of them fails at
            // construction.
            this.id = com.apollographql.apollo.api.internal.Utils.checkNotNull(id, "id == null");
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(FIELDS[0], typename);
                    // FIELDS[1] is built with forCustomType, so this cast to CustomTypeField
                    // holds.
                    writer.writeCustom((ResponseField.CustomTypeField) FIELDS[1], id);
                }
            };
        }

        @Override
        public String toString() {
            if (cachedString == null) {
                cachedString = "Place{"
                        + "__typename=" + typename + ", "
                        + "id=" + id
                        + "}";
            }
            return cachedString;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof Place) {
                Place that = (Place) o;
                return this.typename.equals(that.typename)
                        && this.id.equals(that.id);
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
                h ^= id.hashCode();
                cachedHashCode = h;
                hashCodeComputed = true;
            }
            return cachedHashCode;
        }

        public static final class Mapper implements ResponseFieldMapper<Place> {
            @Override
            public Place map(ResponseReader reader) {
                final String __typename = reader.readString(FIELDS[0]);
                // readCustomType returns Object. The cast expects the ID type to be converted to a
                // String, and fails with ClassCastException otherwise.
                final String id = (String) reader.readCustomType((ResponseField.CustomTypeField) FIELDS[1]);
                return new Place(__typename, id);
            }
        }
    }

    /**
     * Mutable staging for the id. Nothing is checked until build().
     */
    public static final class Builder {
        private String id;

        Builder() {
        }

        /**
         * Returns this so the setter can be chained with build().
         */
        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public DeletePlaceMutation build() {
            // Fails early if setId was never called or was given null; the constructor then runs
            // the same check again.
            Utils.checkNotNull(id, "id == null");
            return new DeletePlaceMutation(id);
        }
    }
}
