/*
 * Describes a GraphQL query that fetches the pay packages of one PayPackageType and turns the JSON
 * reply into immutable Java objects. A caller creates it with a non-null type, either directly or
 * through Builder, and Variables carries that type into the request under the key "type". When a
 * response arrives, the client gets a DataMapper from responseFieldMapper. DataMapper reads the
 * packages list item by item through PackageMapper, which reads __typename and hands that type
 * name to FragmentsMapper. Each model class keeps a static $responseFields table, and its mapper
 * and marshaller must use the same indexes in the same order.
 */
package org.lorvalia.android.wallet;

import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.lorvalia.android.fragment.PayPackageFragment;
import org.lorvalia.android.type.PayPackageType;

public final class TopUpPackagesQuery implements Query<TopUpPackagesQuery.Data, TopUpPackagesQuery.Data, TopUpPackagesQuery.Variables> {
    /**
     * Returned unchanged by operationId() as the identifier for this operation, alongside
     * QUERY_DOCUMENT.
     */
    public static final String OPERATION_ID = "41d651d484361231bfd9c68bd6fee0137f528b4875325ea1d67a19fffdb29f2b";

    /**
     * The variable $type declared here must match the key "type" that Variables puts in valueMap
     * and that Data.$responseFields refers to. Otherwise the packages argument cannot be resolved.
     */
    public static final String QUERY_DOCUMENT = "query TopUpPackages($type: PayPackageType!) {\n" +
            "  packages(type: $type) {\n" +
            "    __typename\n" +
            "    ...PayPackageFragment\n" +
            "  }\n" +
            "}\n" +
            "fragment MoneyFragment on Money {\n" +
            "  __typename\n" +
            "  currency\n" +
            "  currencySymbol\n" +
            "  amountCents\n" +
            "}\n" +
            "fragment PayPackageFragment on PayPackage {\n" +
            "  __typename\n" +
            "  id\n" +
            "  type\n" +
            "  description\n" +
            "  active\n" +
            "  money {\n" +
            "    __typename\n" +
            "    ...MoneyFragment\n" +
            "  }\n" +
            "}";

    /**
     * One shared instance that name() returns, so every query object reports the operation name
     * "TopUpPackages".
     */
    private static final OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            return "TopUpPackages";
        }
    };

    /**
     * Built once in the constructor and never replaced, so variables() always returns the same
     * object for a given query.
     */
    private final TopUpPackagesQuery.Variables variables;

    /**
     * Rejects a null type before Variables is built. Because of this, the Variables marshaller can
     * call type.name() without its own null check.
     */
    public TopUpPackagesQuery(PayPackageType type) {
        Utils.checkNotNull(type, "type == null");
        variables = new TopUpPackagesQuery.Variables(type);
    }

    @Override
    public String operationId() {
        return OPERATION_ID;
    }

    @Override
    public String queryDocument() {
        return QUERY_DOCUMENT;
    }

    /**
     * Data is both the raw and the wrapped result type, so the parsed data is passed through with
     * no conversion.
     */
    @Override
    public TopUpPackagesQuery.Data wrapData(TopUpPackagesQuery.Data data) {
        return data;
    }

    @Override
    public TopUpPackagesQuery.Variables variables() {
        return variables;
    }

    /**
     * Returns a new DataMapper on each call. That mapper creates one PackageMapper and reuses it
     * for every list item it reads.
     */
    @Override
    public ResponseFieldMapper<TopUpPackagesQuery.Data> responseFieldMapper() {
        return new TopUpPackagesQuery.Data.DataMapper();
    }

    public static TopUpPackagesQuery.Builder builder() {
        return new TopUpPackagesQuery.Builder();
    }

    @Override
    public OperationName name() {
        return OPERATION_NAME;
    }

    /**
     * One element of the packages list: the __typename string plus the fragment data held in
     * Fragments. Both are required and fixed at construction, which is why toString and hashCode
     * can cache their first result.
     */
    public static class Package {
        static final ResponseField[] $responseFields;

        /**
         * Cached toString result. It is volatile so that a string built on one thread is visible
         * on others; if two threads race, both build the same text.
         */
        private volatile String $toString;

        private volatile int $hashCode;

        /**
         * Written after $hashCode, so a thread that reads true here also sees the stored hash
         * value.
         */
        private volatile boolean $hashCodeMemoized;

        final String __typename;

        private final TopUpPackagesQuery.Package.Fragments fragments;

        public Package(String __typename, TopUpPackagesQuery.Package.Fragments fragments) {
            this.__typename = Utils.checkNotNull(__typename, "__typename == null");
            this.fragments = Utils.checkNotNull(fragments, "fragments == null");
        }

        public TopUpPackagesQuery.Package.Fragments getFragments() {
            return this.fragments;
        }

        /**
         * Writes __typename under field 0, then lets the fragment write its own fields into the
         * same writer. This mirrors the order in which PackageMapper reads them.
         */
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(TopUpPackagesQuery.Package.$responseFields[0], TopUpPackagesQuery.Package.this.__typename);
                    TopUpPackagesQuery.Package.this.fragments.marshaller().marshal(writer);
                }
            };
        }

        public String toString() {
            if (this.$toString == null) {
                this.$toString = "Package{__typename=" + this.__typename + ", " +
                        "fragments=" + this.fragments + "}";
            }

            return this.$toString;
        }

        public boolean equals(Object o) {
            if (o == this) {
                return true;
            } else if (!(o instanceof TopUpPackagesQuery.Package)) {
                return false;
            } else {
                TopUpPackagesQuery.Package that = (TopUpPackagesQuery.Package) o;
                return this.__typename.equals(that.__typename) && this.fragments.equals(that.fragments);
            }
        }

        /**
         * Folds each field in with a multiply by 1000003 followed by an XOR, then caches the
         * result. Starting from h = 1, the first multiply gives 1000003, which is then XORed with
         * the hash of __typename.
         */
        public int hashCode() {
            if (!this.$hashCodeMemoized) {
                int h = 1;
                h *= 1000003;
                h ^= this.__typename.hashCode();
                h *= 1000003;
                h ^= this.fragments.hashCode();
                this.$hashCode = h;
                this.$hashCodeMemoized = true;
            }

            return this.$hashCode;
        }

        static {
            // Index 0 is the required __typename string. Index 1 is a fragment slot that applies
            // only to the type PayPackage. PackageMapper reads by these indexes, so reordering the
            // array changes what each read returns.
            $responseFields = new ResponseField[]{
                    ResponseField.forString("__typename", "__typename", (Map) null,
                            false, Collections.emptyList()),
                    ResponseField.forFragment("__typename", "__typename", Arrays.asList("PayPackage"))
            };
        }

        /**
         * Wraps the PayPackageFragment data of one package. The constructor requires a non-null
         * fragment, so the getter never returns null.
         */
        public static final class Fragments {
            final PayPackageFragment payPackageFragment;

            private volatile String $toString;

            private volatile int $hashCode;

            private volatile boolean $hashCodeMemoized;

            public Fragments(PayPackageFragment payPackageFragment) {
                this.payPackageFragment = Utils.checkNotNull(payPackageFragment, "payPackageFragment == null");
            }

            public PayPackageFragment getPayPackageFragment() {
                return this.payPackageFragment;
            }

            public ResponseFieldMarshaller marshaller() {
                return new ResponseFieldMarshaller() {
                    @Override
                    public void marshal(ResponseWriter writer) {
                        if (TopUpPackagesQuery.Package.Fragments.this.payPackageFragment != null) {
                            TopUpPackagesQuery.Package.Fragments.this.payPackageFragment.marshaller().marshal(writer);
                        }
                    }
                };
            }

            public String toString() {
                if (this.$toString == null) {
                    this.$toString = "Fragments{payPackageFragment=" + this.payPackageFragment + "}";
                }

                return this.$toString;
            }

            public boolean equals(Object o) {
                if (o == this) {
                    return true;
                } else if (!(o instanceof TopUpPackagesQuery.Package.Fragments)) {
                    return false;
                } else {
                    TopUpPackagesQuery.Package.Fragments that = (TopUpPackagesQuery.Package.Fragments) o;
                    return this.payPackageFragment.equals(that.payPackageFragment);
                }
            }

            public int hashCode() {
                if (!this.$hashCodeMemoized) {
                    int h = 1;
                    h *= 1000003;
                    h ^= this.payPackageFragment.hashCode();
                    this.$hashCode = h;
                    this.$hashCodeMemoized = true;
                }

                return this.$hashCode;
            }

            /**
             * Decides whether to read the fragment based on the concrete type name that
             * readConditional supplies.
             */
            public static final class FragmentsMapper {
                final PayPackageFragment.PayPackageFragmentMapper payPackageFragmentMapper = new PayPackageFragment.PayPackageFragmentMapper();

                public TopUpPackagesQuery.Package.Fragments map(ResponseReader reader,
                                                                String conditionalType) {
                    PayPackageFragment payPackageFragment = null;

                    // only read the fragment when the concrete type matches it
                    if (PayPackageFragment.possibleTypes.contains(conditionalType)) {
                        payPackageFragment = this.payPackageFragmentMapper.map(reader);
                    }

                    // If conditionalType is not in PayPackageFragment.possibleTypes,
                    // payPackageFragment is still null at this point and checkNotNull fails. A
                    // package of an unexpected type therefore stops the mapping instead of
                    // yielding an empty Fragments.
                    return new TopUpPackagesQuery.Package.Fragments(Utils.checkNotNull(payPackageFragment,
                            "payPackageFragment == null"));
                }
            }
        }

        /**
         * Reads one package in table order: first the __typename string, then the conditional
         * fragment slot.
         */
        public static final class PackageMapper implements ResponseFieldMapper<TopUpPackagesQuery.Package> {
            final TopUpPackagesQuery.Package.Fragments.FragmentsMapper fragmentsMapper = new TopUpPackagesQuery.Package.Fragments.FragmentsMapper();

            @Override
            public TopUpPackagesQuery.Package map(ResponseReader reader) {
                String __typename = reader.readString(TopUpPackagesQuery.Package.$responseFields[0]);
                // readConditional passes the response's type name to this callback, and the
                // callback forwards it to FragmentsMapper as the conditionalType it checks.
                TopUpPackagesQuery.Package.Fragments fragments = reader.readConditional(TopUpPackagesQuery.Package.$responseFields[1], new ResponseReader.ConditionalTypeReader<TopUpPackagesQuery.Package.Fragments>() {
                    @Override
                    public TopUpPackagesQuery.Package.Fragments read(String __typename, ResponseReader reader) {
                        return fragmentsMapper.map(reader, __typename);
                    }
                });
                return new TopUpPackagesQuery.Package(__typename, fragments);
            }
        }
    }

    /**
     * Root of the response. packages may be null, because its field is declared optional and the
     * constructor does not check it.
     */
    public static class Data implements Operation.Data {
        static final ResponseField[] $responseFields;

        final List<TopUpPackagesQuery.Package> packages;

        private volatile String $toString;

        private volatile int $hashCode;

        private volatile boolean $hashCodeMemoized;

        public Data(List<TopUpPackagesQuery.Package> packages) {
            this.packages = packages;
        }

        public List<TopUpPackagesQuery.Package> getPackages() {
            return this.packages;
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    // When packages is null, null is passed for both the list and its writer.
                    // Otherwise, each item is written through its own marshaller in list order.
                    writer.writeList(TopUpPackagesQuery.Data.$responseFields[0], TopUpPackagesQuery.Data.this.packages, TopUpPackagesQuery.Data.this.packages != null ? new ResponseWriter.ListWriter() {
                        @Override
                        public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
                            for (TopUpPackagesQuery.Package $item : TopUpPackagesQuery.Data.this.packages) {
                                listItemWriter.writeObject($item.marshaller());
                            }
                        }
                    } : null);
                }
            };
        }

        public String toString() {
            if (this.$toString == null) {
                this.$toString = "Data{packages=" + this.packages + "}";
            }

            return this.$toString;
        }

        public boolean equals(Object o) {
            if (o == this) {
                return true;
            } else if (!(o instanceof TopUpPackagesQuery.Data)) {
                return false;
            } else {
                TopUpPackagesQuery.Data that = (TopUpPackagesQuery.Data) o;
                // Two Data objects whose packages are both null are equal. A null list never
                // equals a non-null list, even an empty one.
                return this.packages == null ? that.packages == null : this.packages.equals(that.packages);
            }
        }

        public int hashCode() {
            if (!this.$hashCodeMemoized) {
                int h = 1;
                h *= 1000003;
                // A null list contributes 0, so a Data with no packages hashes to 1 * 1000003 ^ 0
                // = 1000003.
                h ^= this.packages == null ? 0 : this.packages.hashCode();
                this.$hashCode = h;
                this.$hashCodeMemoized = true;
            }

            return this.$hashCode;
        }

        static {
            // The packages field takes its type argument from the operation variable named "type"
            // rather than from a literal value. The true flag marks the list as optional, which
            // matches the unchecked constructor argument.
            $responseFields = new ResponseField[]{
                    ResponseField.forList("packages", "packages", new UnmodifiableMapBuilder<String, Object>(1)
                            .put("type", new UnmodifiableMapBuilder<String, Object>(2)
                                    .put("kind", "Variable")
                                    .put("variableName", "type")
                                    .build())
                            .build(), true, Collections.emptyList())
            };
        }

        /**
         * Builds Data by reading the packages list and mapping each element object with the single
         * PackageMapper held in this field.
         */
        public static final class DataMapper implements ResponseFieldMapper<TopUpPackagesQuery.Data> {
            final TopUpPackagesQuery.Package.PackageMapper packageMapper = new TopUpPackagesQuery.Package.PackageMapper();

            @Override
            public TopUpPackagesQuery.Data map(ResponseReader reader) {
                List<TopUpPackagesQuery.Package> packages = reader.readList(TopUpPackagesQuery.Data.$responseFields[0], new ResponseReader.ListReader<TopUpPackagesQuery.Package>() {
                    @Override
                    public TopUpPackagesQuery.Package read(ResponseReader.ListItemReader listItemReader) {
                        return listItemReader.readObject(new ResponseReader.ObjectReader<TopUpPackagesQuery.Package>() {
                            @Override
                            public TopUpPackagesQuery.Package read(ResponseReader reader) {
                                return packageMapper.map(reader);
                            }
                        });
                    }
                });

                return new TopUpPackagesQuery.Data(packages);
            }
        }
    }

    /**
     * Request variables. The type is kept as a field for marshalling, and also in valueMap under
     * "type" so it can be looked up by name.
     */
    public static final class Variables extends Operation.Variables {
        private final PayPackageType type;

        /**
         * Insertion-ordered map that is marked transient. valueMap() exposes it only through a
         * read-only view, so callers cannot change the request variables.
         */
        private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

        Variables(PayPackageType type) {
            this.type = type;
            this.valueMap.put("type", type);
        }

        @Override
        public Map<String, Object> valueMap() {
            return Collections.unmodifiableMap(this.valueMap);
        }

        @Override
        public InputFieldMarshaller marshaller() {
            return new InputFieldMarshaller() {
                @Override
                public void marshal(InputFieldWriter writer) throws IOException {
                    // Sends the type as the string returned by type.name(), not as the object
                    // itself.
                    writer.writeString("type", TopUpPackagesQuery.Variables.this.type.name());
                }
            };
        }

    }

    /**
     * Mutable holder for the query's one input. setType accepts null, and the null check runs only
     * when build is called.
     */
    public static final class Builder {
        private PayPackageType type;

        Builder() {
        }

        public TopUpPackagesQuery.Builder setType(PayPackageType type) {
            this.type = type;
            return this;
        }

        public TopUpPackagesQuery build() {
            Utils.checkNotNull(type, "type == null");
            return new TopUpPackagesQuery(type);
        }
    }
}
