/*
 * Describes a GraphQL mutation that sends an account id and an amount in cents, then reads back
 * two strings, paramString and url, from the topUpPaytm result. A caller creates it with a
 * non-null accountId, either directly or through Builder. Variables holds both values and writes
 * them as the fields of the input object. When the reply arrives, DataMapper reads the optional
 * topUpPaytm object through TopUpPaytmMapper, which reads three required strings by index from
 * TopUpPaytm.$responseFields. Data and TopUpPaytm are immutable and cache their toString and
 * hashCode after first use.
 */
package org.lorvalia.android.wallet;

import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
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
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class TopUpPaytmMutation implements Mutation<TopUpPaytmMutation.Data, TopUpPaytmMutation.Data, TopUpPaytmMutation.Variables> {
    /**
     * Identifier returned unchanged by operationId() and paired with QUERY_DOCUMENT.
     */
    public static final String OPERATION_ID = "e6aa1c20ed898c046e6e1b2609b8485b3ef2738355a0ac82856b496299b70fbd";

    /**
     * Both variables are declared non-null here. Their names must match the keys that Variables
     * puts in valueMap and the variable names referenced in Data.$responseFields.
     */
    public static final String QUERY_DOCUMENT = "mutation TopUpPaytm($accountId: String!, $amountCents: Int!) {\n" +
            "  topUpPaytm(input: {accountId: $accountId, amountCents: $amountCents}) {\n" +
            "    __typename\n" +
            "    paramString\n" +
            "    url\n" +
            "  }\n" +
            "}";

    /**
     * One shared instance, so name() always reports "TopUpPaytm".
     */
    private static final OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            return "TopUpPaytm";
        }
    };

    private final TopUpPaytmMutation.Variables variables;

    /**
     * Only accountId needs a null check. amountCents is a primitive int, so any value, including 0
     * or a negative number, is passed through unchanged.
     */
    public TopUpPaytmMutation(String accountId, int amountCents) {
        Utils.checkNotNull(accountId, "accountId == null");
        this.variables = new TopUpPaytmMutation.Variables(accountId, amountCents);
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
     * Data serves as both the raw and the wrapped result type, so the parsed data is returned as
     * is.
     */
    @Override
    public TopUpPaytmMutation.Data wrapData(TopUpPaytmMutation.Data data) {
        return data;
    }

    @Override
    public TopUpPaytmMutation.Variables variables() {
        return variables;
    }

    @Override
    public ResponseFieldMapper<TopUpPaytmMutation.Data> responseFieldMapper() {
        return new TopUpPaytmMutation.Data.DataMapper();
    }

    public static TopUpPaytmMutation.Builder builder() {
        return new TopUpPaytmMutation.Builder();
    }

    @Override
    public OperationName name() {
        return OPERATION_NAME;
    }

    /**
     * The object returned by the mutation. All three strings are required and are checked when the
     * object is constructed.
     */
    public static class TopUpPaytm {
        static final ResponseField[] $responseFields;

        final String __typename;

        final String paramString;

        final String url;

        private volatile String $toString;

        private volatile int $hashCode;

        private volatile boolean $hashCodeMemoized;

        /**
         * A null argument fails checkNotNull. A reply without paramString or url therefore makes
         * TopUpPaytmMapper fail instead of building a partial object.
         */
        public TopUpPaytm(String __typename, String paramString, String url) {
            this.__typename = Utils.checkNotNull(__typename, "__typename == null");
            this.paramString = Utils.checkNotNull(paramString, "paramString == null");
            this.url = Utils.checkNotNull(url, "url == null");
        }

        public String getParamString() {
            return this.paramString;
        }

        public String getUrl() {
            return this.url;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(TopUpPaytmMutation.TopUpPaytm.$responseFields[0], TopUpPaytmMutation.TopUpPaytm.this.__typename);
                    writer.writeString(TopUpPaytmMutation.TopUpPaytm.$responseFields[1], TopUpPaytmMutation.TopUpPaytm.this.paramString);
                    writer.writeString(TopUpPaytmMutation.TopUpPaytm.$responseFields[2], TopUpPaytmMutation.TopUpPaytm.this.url);
                }
            };
        }

        /**
         * The cached string includes __typename, paramString and url in full.
         */
        public String toString() {
            if (this.$toString == null) {
                this.$toString = "TopUpPaytm{__typename=" + this.__typename + ", " +
                        "paramString=" + this.paramString + ", " +
                        "url=" + this.url + "}";
            }

            return this.$toString;
        }

        public boolean equals(Object o) {
            if (o == this) {
                return true;
            } else if (!(o instanceof TopUpPaytmMutation.TopUpPaytm)) {
                return false;
            } else {
                TopUpPaytmMutation.TopUpPaytm that = (TopUpPaytmMutation.TopUpPaytm) o;
                return this.__typename.equals(that.__typename) &&
                        this.paramString.equals(that.paramString) &&
                        this.url.equals(that.url);
            }
        }

        /**
         * Runs three rounds of multiply-by-1000003 then XOR, one round per field in declaration
         * order. The result is computed once and then cached.
         */
        public int hashCode() {
            if (!this.$hashCodeMemoized) {
                int h = 1;
                h *= 1000003;
                h ^= this.__typename.hashCode();
                h *= 1000003;
                h ^= this.paramString.hashCode();
                h *= 1000003;
                h ^= this.url.hashCode();
                this.$hashCode = h;
                this.$hashCodeMemoized = true;
            }

            return this.$hashCode;
        }

        static {
            // Indexes 0, 1 and 2 are __typename, paramString and url. The mapper and the
            // marshaller both use this order, and the false flag marks each field as required.
            $responseFields = new ResponseField[]{
                    ResponseField.forString("__typename", "__typename", (Map) null,
                            false, Collections.emptyList()),
                    ResponseField.forString("paramString", "paramString", (Map) null,
                            false, Collections.emptyList()),
                    ResponseField.forString("url", "url", (Map) null, false,
                            Collections.emptyList())
            };
        }

        public static final class TopUpPaytmMapper implements ResponseFieldMapper<TopUpPaytmMutation.TopUpPaytm> {
            @Override
            public TopUpPaytmMutation.TopUpPaytm map(ResponseReader reader) {
                // Reads the three fields in table order and relies on the constructor to reject
                // any null value.
                String __typename = reader.readString(TopUpPaytmMutation.TopUpPaytm.$responseFields[0]);
                String paramString = reader.readString(TopUpPaytmMutation.TopUpPaytm.$responseFields[1]);
                String url = reader.readString(TopUpPaytmMutation.TopUpPaytm.$responseFields[2]);
                return new TopUpPaytmMutation.TopUpPaytm(__typename, paramString, url);
            }
        }
    }

    /**
     * Root of the response. topUpPaytm may be null, because its field is declared optional and the
     * constructor does not check it.
     */
    public static class Data implements Operation.Data {
        static final ResponseField[] $responseFields;

        final TopUpPaytmMutation.TopUpPaytm topUpPaytm;

        private volatile String $toString;

        private volatile int $hashCode;

        private volatile boolean $hashCodeMemoized;

        public Data(TopUpPaytmMutation.TopUpPaytm topUpPaytm) {
            this.topUpPaytm = topUpPaytm;
        }

        public TopUpPaytmMutation.TopUpPaytm getTopUpPaytm() {
            return this.topUpPaytm;
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    // For a null topUpPaytm, null is passed instead of a marshaller, so
                    // marshaller() is never called on a null object.
                    writer.writeObject(TopUpPaytmMutation.Data.$responseFields[0], TopUpPaytmMutation.Data.this.topUpPaytm != null ?
                            TopUpPaytmMutation.Data.this.topUpPaytm.marshaller() : null);
                }
            };
        }

        public String toString() {
            if (this.$toString == null) {
                this.$toString = "Data{topUpPaytm=" + this.topUpPaytm + "}";
            }

            return this.$toString;
        }

        public boolean equals(Object o) {
            if (o == this) {
                return true;
            } else if (!(o instanceof TopUpPaytmMutation.Data)) {
                return false;
            } else {
                TopUpPaytmMutation.Data that = (TopUpPaytmMutation.Data) o;
                // Two Data objects with null results are equal. A null result never equals a
                // non-null one.
                return this.topUpPaytm == null ? that.topUpPaytm == null : this.topUpPaytm.equals(that.topUpPaytm);
            }
        }

        public int hashCode() {
            if (!this.$hashCodeMemoized) {
                int h = 1;
                h *= 1000003;
                // With a null result, h is 1 * 1000003 ^ 0 = 1000003.
                h ^= this.topUpPaytm == null ? 0 : this.topUpPaytm.hashCode();
                this.$hashCode = h;
                this.$hashCodeMemoized = true;
            }

            return this.$hashCode;
        }

        static {
            // Builds the input argument as an object whose accountId and amountCents each point to
            // the operation variable of the same name. This mirrors the input object in
            // QUERY_DOCUMENT, and the true flag marks topUpPaytm as optional.
            $responseFields = new ResponseField[]{
                    ResponseField.forObject("topUpPaytm", "topUpPaytm", new UnmodifiableMapBuilder<String, Object>(1)
                            .put("input", new UnmodifiableMapBuilder<String, Object>(2)
                                    .put("accountId", new UnmodifiableMapBuilder<String, Object>(2)
                                            .put("kind", "Variable")
                                            .put("variableName", "accountId")
                                            .build())
                                    .put("amountCents", new UnmodifiableMapBuilder<String, Object>(2)
                                            .put("kind", "Variable")
                                            .put("variableName", "amountCents")
                                            .build())
                                    .build())
                            .build(), true, Collections.emptyList())
            };
        }

        /**
         * Reads the topUpPaytm object with the one TopUpPaytmMapper held in this field, which is
         * reused on every call.
         */
        public static final class DataMapper implements ResponseFieldMapper<TopUpPaytmMutation.Data> {
            final TopUpPaytmMutation.TopUpPaytm.TopUpPaytmMapper topUpPaytmMapper = new TopUpPaytmMutation.TopUpPaytm.TopUpPaytmMapper();

            @Override
            public TopUpPaytmMutation.Data map(ResponseReader reader) {
                TopUpPaytmMutation.TopUpPaytm topUpPaytm = reader.readObject(TopUpPaytmMutation.Data.$responseFields[0], new ResponseReader.ObjectReader<TopUpPaytmMutation.TopUpPaytm>() {
                    @Override
                    public TopUpPaytmMutation.TopUpPaytm read(ResponseReader reader) {
                        return topUpPaytmMapper.map(reader);
                    }
                });

                return new TopUpPaytmMutation.Data(topUpPaytm);
            }
        }
    }

    /**
     * Holds both inputs as fields for marshalling and also in valueMap, in the insertion order
     * accountId then amountCents.
     */
    public static final class Variables extends Operation.Variables {
        private final String accountId;

        private final int amountCents;

        private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

        Variables(String accountId, int amountCents) {
            this.accountId = accountId;
            this.amountCents = amountCents;
            this.valueMap.put("accountId", accountId);
            // amountCents is autoboxed to an Integer so it fits the Object-valued map.
            this.valueMap.put("amountCents", amountCents);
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
                    // Writes accountId as a string and amountCents as an int, matching the String!
                    // and Int! types declared in QUERY_DOCUMENT.
                    writer.writeString("accountId", TopUpPaytmMutation.Variables.this.accountId);
                    writer.writeInt("amountCents", TopUpPaytmMutation.Variables.this.amountCents);
                }
            };
        }

    }

    /**
     * Mutable holder for the two inputs. amountCents starts at 0, so calling build without
     * setAmountCents sends an amount of 0.
     */
    public static final class Builder {
        private String accountId;

        private int amountCents;

        Builder() {
        }

        public TopUpPaytmMutation.Builder setAccountId(String accountId) {
            this.accountId = accountId;
            return this;
        }

        public TopUpPaytmMutation.Builder setAmountCents(int amountCents) {
            this.amountCents = amountCents;
            return this;
        }

        public TopUpPaytmMutation build() {
            // Only accountId is checked here, and the constructor repeats the same check.
            Utils.checkNotNull(accountId, "accountId == null");
            return new TopUpPaytmMutation(accountId, amountCents);
        }
    }
}
