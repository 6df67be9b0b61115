/*
 * Defines a variable-free GraphQL query that fetches the list of places, each selected through
 * PlaceFragment, and maps the response into immutable value objects. The Apollo client reads the
 * reply through Data.DataMapper, which reads each list element with PlaceWithFragmentsMapper. That
 * mapper reads __typename and passes it as the conditional type to FragmentsMapper, which reads
 * PlaceFragment only when that type is one the fragment applies to. The marshallers take the same
 * path back out, writing each element's __typename and then the fragment's fields into the
 * element's writer.
 */
package org.lorvalia.android.settings.places.service;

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

import org.lorvalia.android.fragment.PlaceFragment;

public final class GetPlacesQuery implements Query<GetPlacesQuery.Data, GetPlacesQuery.Data, Operation.Variables> {
    private static final OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            return "GetPlaces";
        }
    };

    /**
     * The query takes no arguments, so the shared empty variables object is used and queryDocument
     * declares no parameters.
     */
    private final Operation.Variables variables = Operation.EMPTY_VARIABLES;

    @Override
    public String operationId() {
        return "43b5384cc619077c1fbf45e02b5b735b662883771430b2b74c47c5ddc400ddcf";
    }

    @Override
    public String queryDocument() {
        // PlaceFragment spreads LocationFragment, so both fragment definitions must travel in the
        // same document for the server to resolve the spreads.
        return "query GetPlaces {\n"
                + "  places {\n"
                + "    __typename\n"
                + "    ...PlaceFragment\n"
                + "  }\n"
                + "}\n"
                + "fragment LocationFragment on Location {\n"
                + "  __typename\n"
                + "  address\n"
                + "  latitude\n"
                + "  longitude\n"
                + "}\n"
                + "fragment PlaceFragment on Place {\n"
                + "  __typename\n"
                + "  id\n"
                + "  name\n"
                + "  type\n"
                + "  location {\n"
                + "    __typename\n"
                + "    ...LocationFragment\n"
                + "  }\n"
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
    public OperationName name() {
        return OPERATION_NAME;
    }

    @Override
    public ResponseFieldMapper<Data> responseFieldMapper() {
        return new Data.DataMapper();
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Data implements Operation.Data {
        /**
         * A nullable list. A null places value in the response leaves Data.places null instead of
         * an empty list.
         */
        static final ResponseField[] FIELDS = {
                ResponseField.forList("places", "places", null, true, Collections.emptyList())
        };

        final List<PlaceWithFragments> places;

        private volatile String cachedString;
        private volatile int cachedHashCode;
        private volatile boolean hashCodeComputed;

        public Data(List<PlaceWithFragments> places) {
            this.places = places;
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    // With a null list, no list writer is passed. Otherwise each element writes
                    // itself through its own marshaller.
                    writer.writeList(FIELDS[0], places, places != null ? new ResponseWriter.ListWriter() {
                        @Override
                        public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
                            // Iterates the captured places field instead of the items argument;
                            // the two refer to the same list here.
                            for (PlaceWithFragments $item : places) {
                                listItemWriter.writeObject($item.marshaller());
                            }
                        }
                    } : null);
                }
            };
        }

        @Override
        public String toString() {
            if (cachedString == null) {
                cachedString = "Data{"
                        + "places=" + places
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
                // Two Data objects with null lists are equal. Otherwise comparison follows
                // List.equals, which is element by element and order-sensitive.
                return (this.places == null) ? (that.places == null) : this.places.equals(that.places);
            }
            return false;
        }

        @Override
        public int hashCode() {
            if (!hashCodeComputed) {
                // Yields 1000003 ^ places.hashCode(), or exactly 1000003 when places is null.
                int h = 1;
                h *= 1000003;
                h ^= (places == null) ? 0 : places.hashCode();
                cachedHashCode = h;
                hashCodeComputed = true;
            }
            return cachedHashCode;
        }

        public static final class DataMapper implements ResponseFieldMapper<Data> {
            final PlaceWithFragments.PlaceWithFragmentsMapper placeMapper = new PlaceWithFragments.PlaceWithFragmentsMapper();

            @Override
            public Data map(ResponseReader reader) {
                // Each list item is read as an object and handed to the shared
                // PlaceWithFragmentsMapper, so the resulting list keeps the server's order.
                final List<PlaceWithFragments> places = reader.readList(FIELDS[0], new ResponseReader.ListReader<PlaceWithFragments>() {
                    @Override
                    public PlaceWithFragments read(ResponseReader.ListItemReader listItemReader) {
                        return listItemReader.readObject(new ResponseReader.ObjectReader<PlaceWithFragments>() {
                            @Override
                            public PlaceWithFragments read(ResponseReader reader) {
                                return placeMapper.map(reader);
                            }
                        });
                    }
                });
                return new Data(places);
            }
        }
    }

    /**
     * One element of places: its __typename plus the fragment data read for that type. Both are
     * required.
     */
    public static class PlaceWithFragments {
        static final ResponseField[] FIELDS = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
                ResponseField.forFragment("__typename", "__typename", Arrays.asList("Place"))
        };

        final String typename;

        private final Fragments fragments;

        private volatile String cachedString;
        private volatile int cachedHashCode;
        private volatile boolean hashCodeComputed;

        public PlaceWithFragments(String typename, Fragments fragments) {
            this.typename = com.apollographql.apollo.api.internal.Utils.checkNotNull(typename, "__typename == null");
            // Fragments must be non-null, so an element whose type the fragment does not cover
            // cannot be built.
            this.fragments = com.apollographql.apollo.api.internal.Utils.checkNotNull(fragments, "fragments == null");
        }

        public Fragments getFragments() {
            return this.fragments;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(FIELDS[0], typename);
                    // The fragment writes its fields into this same writer, so they appear flat
                    // beside __typename and not as a nested object.
                    fragments.marshaller().marshal(writer);
                }
            };
        }

        @Override
        public String toString() {
            if (cachedString == null) {
                // Prints the label "Place", not the class name, followed by __typename and the
                // fragments.
                cachedString = "Place{"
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
            if (o instanceof PlaceWithFragments) {
                PlaceWithFragments that = (PlaceWithFragments) o;
                // Both fields are non-null by construction, so neither comparison needs a null
                // check.
                return this.typename.equals(that.typename)
                        && this.fragments.equals(that.fragments);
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

        public static final class PlaceWithFragmentsMapper implements ResponseFieldMapper<PlaceWithFragments> {
            final Fragments.FragmentsMapper fragmentsFieldMapper = new Fragments.FragmentsMapper();

            @Override
            public PlaceWithFragments map(ResponseReader reader) {
                final String __typename = reader.readString(FIELDS[0]);
                // The reader supplies the element's type name as conditionalType, and
                // FragmentsMapper uses it to decide whether to read PlaceFragment.
                final Fragments fragments = reader.readConditional(FIELDS[1], new ResponseReader.ConditionalTypeReader<Fragments>() {
                    @Override
                    public Fragments read(String conditionalType, ResponseReader reader) {
                        return fragmentsFieldMapper.map(reader, conditionalType);
                    }
                });
                return new PlaceWithFragments(__typename, fragments);
            }
        }

        /**
         * Holds the one fragment selected on each place. The constructor requires it to be
         * non-null.
         */
        public static class Fragments {
            final PlaceFragment placeFragment;

            private volatile String cachedString;
            private volatile int cachedHashCode;
            private volatile boolean hashCodeComputed;

            public Fragments(PlaceFragment placeFragment) {
                this.placeFragment = com.apollographql.apollo.api.internal.Utils.checkNotNull(placeFragment, "placeFragment == null");
            }

            public ResponseFieldMarshaller marshaller() {
                return new ResponseFieldMarshaller() {
                    @Override
                    public void marshal(ResponseWriter writer) {
                        // Copied to a local before the null check. The constructor already rejects
                        // null, so the branch is always taken for instances built through it.
                        final PlaceFragment $placeFragment = placeFragment;
                        if ($placeFragment != null) {
                            $placeFragment.marshaller().marshal(writer);
                        }
                    }
                };
            }

            @Override
            public String toString() {
                if (cachedString == null) {
                    cachedString = "Fragments{"
                            + "placeFragment=" + placeFragment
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
                    // placeFragment is non-null by construction, so equality is delegated straight
                    // to it.
                    return this.placeFragment.equals(that.placeFragment);
                }
                return false;
            }

            @Override
            public int hashCode() {
                if (!hashCodeComputed) {
                    int h = 1;
                    h *= 1000003;
                    h ^= placeFragment.hashCode();
                    cachedHashCode = h;
                    hashCodeComputed = true;
                }
                return cachedHashCode;
            }

            public static final class FragmentsMapper {
                final PlaceFragment.PlaceFragmentMapper placeFragmentFieldMapper = new PlaceFragment.PlaceFragmentMapper();

                // The fragment is only read when the conditional type is one the fragment applies to.
                public Fragments map(ResponseReader reader, String conditionalType) {
                    PlaceFragment placeFragment = null;
                    // Example: for a conditionalType of "Place", the fragment is read when
                    // PlaceFragment.possibleTypes contains "Place". For a type not in that set,
                    // placeFragment stays null and the check below throws a NullPointerException.
                    if (PlaceFragment.possibleTypes.contains(conditionalType)) {
                        placeFragment = placeFragmentFieldMapper.read(reader);
                    }
                    return new Fragments(Utils.checkNotNull(placeFragment, "placeFragment == null"));
                }
            }
        }
    }

    public static final class Builder {
        Builder() {
        }

        public GetPlacesQuery build() {
            // There are no variables to set, so each build() call returns a new, identical query.
            return new GetPlacesQuery();
        }
    }
}
