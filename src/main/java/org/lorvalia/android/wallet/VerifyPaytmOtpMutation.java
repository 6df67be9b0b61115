/*
 * Defines a GraphQL mutation that sends an OTP and a reference string and reads back the Paytm
 * account it returns. A caller builds the operation through the constructor or the Builder, and
 * both store the two strings in a VerifyPaytmOtpVariables. Apollo sends queryDocument() with those
 * variables and passes the response to responseFieldMapper(). Parsing runs down a chain of
 * mappers, from VerifyPaytmOtpData to VerifyPaytmOtp to PaytmAccount2 to PaytmAccountFragments and
 * finally into PaytmFragment. Each level's marshaller() writes the same fields back in the same
 * order, and every value class caches its toString and hashCode after first use.
 */
package org.lorvalia.android.wallet;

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
import org.lorvalia.android.fragment.PaytmFragment;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class VerifyPaytmOtpMutation implements Mutation<VerifyPaytmOtpMutation.VerifyPaytmOtpData, VerifyPaytmOtpMutation.VerifyPaytmOtpData, VerifyPaytmOtpMutation.VerifyPaytmOtpVariables> {
    /**
     * One instance is shared by every mutation object and returned by name(); its name matches the
     * operation name declared in queryDocument().
     */
    private static final OperationName operationName = new OperationName() {
        @Override
        public String name() {
            return "verifyPaytmOtp";
        }
    };

    /**
     * Built once in the constructor and never reassigned, so variables() returns the same object
     * on every call.
     */
    private final VerifyPaytmOtpVariables variables;

    /**
     * Both arguments are required: a null for either is rejected before any variables object is
     * created.
     */
    public VerifyPaytmOtpMutation(String otp, String reference) {
        Utils.checkNotNull(otp, "otp == null");
        Utils.checkNotNull(reference, "reference == null");
        variables = new VerifyPaytmOtpVariables(otp, reference);
    }

    @Override
    public String operationId() {
        return "d8970ca74879e9dbf79da25780a6ec4832dcef8f24b50ee946d6e8e9c3ffdd94";
    }

    /**
     * The text declares $otp and $reference as non-null strings, and those names must match the
     * keys VerifyPaytmOtpVariables writes. The selection spreads PaytmFragment, and that
     * fragment's balance spreads MoneyFragment, so both fragment definitions must be appended for
     * the server to resolve the spreads.
     */
    @Override
    public String queryDocument() {
        return "mutation verifyPaytmOtp($otp: String!, $reference: String!) {\n"
                + "  verifyPaytmOtp(input: {otp: $otp, reference: $reference}) {\n"
                + "    __typename\n"
                + "    paytmAccount {\n"
                + "      __typename\n"
                + "      ...PaytmFragment\n"
                + "    }\n"
                + "  }\n"
                + "}\n"
                + "fragment MoneyFragment on Money {\n"
                + "  __typename\n"
                + "  currency\n"
                + "  currencySymbol\n"
                + "  amountCents\n"
                + "}\n"
                + "fragment PaytmFragment on PaytmAccount {\n"
                + "  __typename\n"
                + "  id\n"
                + "  balance {\n"
                + "    __typename\n"
                + "    ...MoneyFragment\n"
                + "  }\n"
                + "  email\n"
                + "  phoneNumber\n"
                + "}";
    }

    /**
     * The data type and the wrapped result type are the same class, so the parsed data is handed
     * back unchanged.
     */
    @Override
    public VerifyPaytmOtpData wrapData(VerifyPaytmOtpData data) {
        return data;
    }

    @Override
    public VerifyPaytmOtpVariables variables() {
        return variables;
    }

    /**
     * Each call returns a fresh root mapper, and that mapper creates its child mappers in its
     * field initializers.
     */
    @Override
    public ResponseFieldMapper<VerifyPaytmOtpData> responseFieldMapper() {
        return new VerifyPaytmOtpData.VerifyPaytmOtpDataMapper();
    }

    @Override
    public OperationName name() {
        return operationName;
    }

    /**
     * A fluent alternative to the constructor that ends in the same null checks.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Both fields start null, so each setter must be called before build(); a value that was never
     * set is rejected by build().
     */
    public static final class Builder {
        private String otp;
        private String reference;

        Builder() {
        }

        public Builder setOtp(String otp) {
            this.otp = otp;
            return this;
        }

        public Builder setReference(String reference) {
            this.reference = reference;
            return this;
        }

        /**
         * Checking here reports a missing setter call from build() itself; the constructor then
         * repeats the same checks.
         */
        public VerifyPaytmOtpMutation build() {
            Utils.checkNotNull(otp, "otp == null");
            Utils.checkNotNull(reference, "reference == null");
            return new VerifyPaytmOtpMutation(otp, reference);
        }
    }

    /**
     * Keeps the two arguments twice: as fields, which marshaller() writes, and in valueMap, which
     * serves lookups by name.
     */
    public static final class VerifyPaytmOtpVariables extends Operation.Variables {
        private final String otp;
        private final String reference;
        /**
         * LinkedHashMap keeps insertion order, so valueMap() lists otp before reference. The field
         * is transient, so Java serialization leaves it out.
         */
        private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

        VerifyPaytmOtpVariables(String otp, String reference) {
            this.otp = otp;
            this.reference = reference;
            this.valueMap.put("otp", otp);
            this.valueMap.put("reference", reference);
        }

        @Override
        public Map<String, Object> valueMap() {
            // Returns a read-only view: callers cannot change the variables through it, but the
            // view is backed by the same map.
            return Collections.unmodifiableMap(valueMap);
        }

        @Override
        public InputFieldMarshaller marshaller() {
            return new InputFieldMarshaller() {
                @Override
                public void marshal(InputFieldWriter writer) throws IOException {
                    writer.writeString("otp", otp);
                    writer.writeString("reference", reference);
                }
            };
        }
    }

    /**
     * Root of the response, holding the single verifyPaytmOtp field, which may be null.
     */
    public static class VerifyPaytmOtpData implements Operation.Data {
        /**
         * Declares one field marked optional (true). Its input argument is described as two
         * variable references named otp and reference, the same names as the keys of
         * VerifyPaytmOtpVariables. The mapper and the marshaller both index this array at 0, so it
         * must stay in step with them.
         */
        static final ResponseField[] FIELDS = {
                ResponseField.forObject("verifyPaytmOtp", "verifyPaytmOtp", new UnmodifiableMapBuilder<String, Object>(1)
                        .put("input", new UnmodifiableMapBuilder<String, Object>(2)
                                .put("otp", new UnmodifiableMapBuilder<String, Object>(2)
                                        .put("kind", "Variable")
                                        .put("variableName", "otp")
                                        .build())
                                .put("reference", new UnmodifiableMapBuilder<String, Object>(2)
                                        .put("kind", "Variable")
                                        .put("variableName", "reference")
                                        .build())
                                .build())
                        .build(), true, Collections.emptyList())
        };

        final VerifyPaytmOtp verifyPaytmOtp;

        /**
         * Filled lazily by toString(). It is volatile so other threads see the finished string;
         * racing threads may each build it, but they build equal strings.
         */
        private volatile String cachedToString;

        private volatile int cachedHashCode;

        /**
         * Set only after cachedHashCode is stored. Because both fields are volatile, a thread that
         * reads true also sees the stored hash.
         */
        private volatile boolean hashCodeComputed;

        public VerifyPaytmOtpData(VerifyPaytmOtp verifyPaytmOtp) {
            this.verifyPaytmOtp = verifyPaytmOtp;
        }

        public VerifyPaytmOtp getVerifyPaytmOtp() {
            return this.verifyPaytmOtp;
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    // A null verifyPaytmOtp is written as a null object, which the optional field
                    // allows.
                    writer.writeObject(FIELDS[0], verifyPaytmOtp != null ? verifyPaytmOtp.marshaller() : null);
                }
            };
        }

        @Override
        public String toString() {
            if (cachedToString == null) {
                cachedToString = "Data{"
                        + "verifyPaytmOtp=" + verifyPaytmOtp
                        + "}";
            }
            return cachedToString;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof VerifyPaytmOtpData) {
                VerifyPaytmOtpData that = (VerifyPaytmOtpData) o;
                // The comparison is null-safe: two instances whose fields are both null are equal,
                // which matches hashCode using 0 for a null field.
                return ((this.verifyPaytmOtp == null) ? (that.verifyPaytmOtp == null) : this.verifyPaytmOtp.equals(that.verifyPaytmOtp));
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Worked example: with verifyPaytmOtp null, h becomes 1 * 1000003 = 1000003, and XOR
            // with 0 leaves it unchanged, so the hash is 1000003.
            if (!hashCodeComputed) {
                int h = 1;
                h *= 1000003;
                h ^= (verifyPaytmOtp == null) ? 0 : verifyPaytmOtp.hashCode();
                cachedHashCode = h;
                hashCodeComputed = true;
            }
            return cachedHashCode;
        }

        public static final class VerifyPaytmOtpDataMapper implements ResponseFieldMapper<VerifyPaytmOtpData> {
            /**
             * Created once per root mapper and reused for every nested read it performs.
             */
            final VerifyPaytmOtp.VerifyPaytmOtpMapper verifyPaytmOtpMapper = new VerifyPaytmOtp.VerifyPaytmOtpMapper();

            @Override
            public VerifyPaytmOtpData map(ResponseReader reader) {
                // The ObjectReader callback is invoked only when the response holds an object for
                // this field; a null value yields a null verifyPaytmOtp, which the root
                // constructor accepts.
                final VerifyPaytmOtp verifyPaytmOtp = reader.readObject(FIELDS[0], new ResponseReader.ObjectReader<VerifyPaytmOtp>() {
                    @Override
                    public VerifyPaytmOtp read(ResponseReader reader) {
                        return verifyPaytmOtpMapper.map(reader);
                    }
                });
                return new VerifyPaytmOtpData(verifyPaytmOtp);
            }
        }
    }

    /**
     * Payload of verifyPaytmOtp. Unlike the root field, both __typename and paytmAccount are
     * required, so the constructor rejects null for either.
     */
    public static class VerifyPaytmOtp {
        /**
         * Both fields are non-optional (false). The mapper and the marshaller use FIELDS[0] and
         * FIELDS[1] in this order.
         */
        static final ResponseField[] FIELDS = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
                ResponseField.forObject("paytmAccount", "paytmAccount", null, false, Collections.emptyList())
        };

        final String typename;

        final PaytmAccount2 paytmAccount;

        private volatile String cachedToString;

        private volatile int cachedHashCode;

        private volatile boolean hashCodeComputed;

        public VerifyPaytmOtp(String typename, PaytmAccount2 paytmAccount) {
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.paytmAccount = Utils.checkNotNull(paytmAccount, "paytmAccount == null");
        }

        public PaytmAccount2 getPaytmAccount() {
            return this.paytmAccount;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(FIELDS[0], typename);
                    // The constructor guarantees paytmAccount is non-null, so its marshaller is
                    // called without a check.
                    writer.writeObject(FIELDS[1], paytmAccount.marshaller());
                }
            };
        }

        @Override
        public String toString() {
            if (cachedToString == null) {
                cachedToString = "VerifyPaytmOtp{"
                        + "__typename=" + typename + ", "
                        + "paytmAccount=" + paytmAccount
                        + "}";
            }
            return cachedToString;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof VerifyPaytmOtp) {
                VerifyPaytmOtp that = (VerifyPaytmOtp) o;
                return this.typename.equals(that.typename)
                        && this.paytmAccount.equals(that.paytmAccount);
            }
            return false;
        }

        @Override
        public int hashCode() {
            if (!hashCodeComputed) {
                // Fields are folded in order: h = ((1 * 1000003) ^ typename.hashCode()) * 1000003
                // ^ paytmAccount.hashCode(). Int overflow wraps silently, which does not matter
                // for a hash.
                int h = 1;
                h *= 1000003;
                h ^= typename.hashCode();
                h *= 1000003;
                h ^= paytmAccount.hashCode();
                cachedHashCode = h;
                hashCodeComputed = true;
            }
            return cachedHashCode;
        }

        public static final class VerifyPaytmOtpMapper implements ResponseFieldMapper<VerifyPaytmOtp> {
            final PaytmAccount2.PaytmAccountMapper paytmAccountMapper = new PaytmAccount2.PaytmAccountMapper();

            @Override
            public VerifyPaytmOtp map(ResponseReader reader) {
                // __typename is read first and the account second, through its own mapper. If the
                // response lacks either value, the constructor's null check throws and parsing
                // fails.
                final String typename = reader.readString(FIELDS[0]);
                final PaytmAccount2 paytmAccount = reader.readObject(FIELDS[1], new ResponseReader.ObjectReader<PaytmAccount2>() {
                    @Override
                    public PaytmAccount2 read(ResponseReader reader) {
                        return paytmAccountMapper.map(reader);
                    }
                });
                return new VerifyPaytmOtp(typename, paytmAccount);
            }
        }
    }

    /**
     * The paytmAccount object: its __typename together with the fragment data that matched that
     * type.
     */
    public static class PaytmAccount2 {
        /**
         * FIELDS[1] is a fragment entry keyed on __typename and limited to the PaytmAccount type.
         * It holds no value of its own; it lets the reader pass the object's type name to the
         * fragments mapper.
         */
        static final ResponseField[] FIELDS = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
                ResponseField.forFragment("__typename", "__typename", Arrays.asList("PaytmAccount"))
        };

        final String typename;

        private final PaytmAccountFragments fragments;

        private volatile String cachedToString;

        private volatile int cachedHashCode;

        private volatile boolean hashCodeComputed;

        public PaytmAccount2(String typename, PaytmAccountFragments fragments) {
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.fragments = Utils.checkNotNull(fragments, "fragments == null");
        }

        public PaytmAccountFragments getFragments() {
            return this.fragments;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(FIELDS[0], typename);
                    // The fragment writes its fields into this same writer rather than into a
                    // nested object, because a spread fragment's fields sit at this object's
                    // level.
                    PaytmAccount2.this.fragments.marshaller().marshal(writer);
                }
            };
        }

        @Override
        public String toString() {
            if (cachedToString == null) {
                cachedToString = "PaytmAccount{"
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
            if (o instanceof PaytmAccount2) {
                PaytmAccount2 that = (PaytmAccount2) o;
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

        public static final class PaytmAccountMapper implements ResponseFieldMapper<PaytmAccount2> {
            final PaytmAccountFragments.Mapper fragmentsFieldMapper = new PaytmAccountFragments.Mapper();

            @Override
            public PaytmAccount2 map(ResponseReader reader) {
                final String typename = reader.readString(FIELDS[0]);
                // readConditional passes the response's type name to the callback as
                // conditionalType, and the fragments Mapper uses it to decide whether
                // PaytmFragment applies.
                final PaytmAccountFragments fragments = reader.readConditional(FIELDS[1], new ResponseReader.ConditionalTypeReader<PaytmAccountFragments>() {
                    @Override
                    public PaytmAccountFragments read(String conditionalType, ResponseReader reader) {
                        return fragmentsFieldMapper.map(reader, conditionalType);
                    }
                });
                return new PaytmAccount2(typename, fragments);
            }
        }

        /**
         * Holds the fragments spread on the account. PaytmFragment is the only one, and the
         * constructor requires it.
         */
        public static class PaytmAccountFragments {
            final PaytmFragment paytmFragment;

            private volatile String cachedToString;

            private volatile int cachedHashCode;

            private volatile boolean hashCodeComputed;

            public PaytmAccountFragments(PaytmFragment paytmFragment) {
                this.paytmFragment = Utils.checkNotNull(paytmFragment, "paytmFragment == null");
            }

            public PaytmFragment getPaytmFragment() {
                return this.paytmFragment;
            }

            public ResponseFieldMarshaller marshaller() {
                return new ResponseFieldMarshaller() {
                    @Override
                    public void marshal(ResponseWriter writer) {
                        final PaytmFragment $paytmFragment = paytmFragment;
                        if ($paytmFragment != null) {
                            $paytmFragment.marshaller().marshal(writer);
                        }
                    }
                };
            }

            @Override
            public String toString() {
                if (cachedToString == null) {
                    cachedToString = "Fragments{"
                            + "paytmFragment=" + paytmFragment
                            + "}";
                }
                return cachedToString;
            }

            @Override
            public boolean equals(Object o) {
                if (o == this) {
                    return true;
                }
                if (o instanceof PaytmAccountFragments) {
                    PaytmAccountFragments that = (PaytmAccountFragments) o;
                    return this.paytmFragment.equals(that.paytmFragment);
                }
                return false;
            }

            @Override
            public int hashCode() {
                if (!hashCodeComputed) {
                    int h = 1;
                    h *= 1000003;
                    h ^= paytmFragment.hashCode();
                    cachedHashCode = h;
                    hashCodeComputed = true;
                }
                return cachedHashCode;
            }

            public static final class Mapper {
                final PaytmFragment.PaytmFragmentMapper paytmFragmentFieldMapper = new PaytmFragment.PaytmFragmentMapper();

                /**
                 * When conditionalType is not in PaytmFragment.POSSIBLE_TYPES, no read happens and
                 * the checkNotNull below throws. An account of an unexpected type therefore aborts
                 * parsing rather than yielding a holder without a fragment.
                 */
                public PaytmAccountFragments map(ResponseReader reader, String conditionalType) {
                    PaytmFragment paytmFragment = null;
                    if (PaytmFragment.POSSIBLE_TYPES.contains(conditionalType)) {
                        paytmFragment = paytmFragmentFieldMapper.read(reader);
                    }
                    return new PaytmAccountFragments(Utils.checkNotNull(paytmFragment, "paytmFragment == null"));
                }
            }
        }
    }
}
