/*
 * Defines a GraphQL query with no variables that fetches the default wallet and parses it into
 * nested value objects. Apollo sends queryDocument() and then feeds the response to
 * WalletQueryDataMapper, which reads defaultWallet through DefaultWalletMapper. That mapper reads
 * __typename and passes it to DefaultWalletFragments.Mapper, which decides whether WalletFragment
 * applies. The marshallers follow the same path to write the objects back, and each value class
 * caches its toString and hashCode after first use.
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
import com.apollographql.apollo.api.internal.Utils;
import org.lorvalia.android.fragment.WalletFragment;

import java.util.Arrays;
import java.util.Collections;

public final class WalletQuery implements Query<WalletQuery.WalletQueryData, WalletQuery.WalletQueryData, Operation.Variables> {
    /**
     * One instance is shared by all queries and returned by name(); it matches the operation name
     * in queryDocument().
     */
    private static final OperationName operationName = new OperationName() {
        @Override
        public String name() {
            return "Wallet";
        }
    };

    /**
     * The query declares no variables, so it uses the empty set that Operation provides.
     */
    private final Operation.Variables variables = Operation.EMPTY_VARIABLES;

    @Override
    public String operationId() {
        return "9e4539f2c7c1fe2af29457d7775f7c5671ab5999b671291b9a262a90c89c42bb";
    }

    /**
     * WalletFragment's balance and promoBalance both spread MoneyFragment, so MoneyFragment's
     * definition must be sent along with WalletFragment's.
     */
    @Override
    public String queryDocument() {
        return "query Wallet {\n"
                + "  defaultWallet {\n"
                + "    __typename\n"
                + "    ...WalletFragment\n"
                + "  }\n"
                + "}\n"
                + "fragment MoneyFragment on Money {\n"
                + "  __typename\n"
                + "  currency\n"
                + "  currencySymbol\n"
                + "  amountCents\n"
                + "}\n"
                + "fragment WalletFragment on Wallet {\n"
                + "  __typename\n"
                + "  id\n"
                + "  currency\n"
                + "  balance {\n"
                + "    __typename\n"
                + "    ...MoneyFragment\n"
                + "  }\n"
                + "  promoBalance {\n"
                + "    __typename\n"
                + "    ...MoneyFragment\n"
                + "  }\n"
                + "}";
    }

    /**
     * Data and the wrapped result are the same class, so the parsed data is returned unchanged.
     */
    @Override
    public WalletQueryData wrapData(WalletQueryData data) {
        return data;
    }

    @Override
    public Operation.Variables variables() {
        return variables;
    }

    @Override
    public ResponseFieldMapper<WalletQueryData> responseFieldMapper() {
        return new WalletQueryData.WalletQueryDataMapper();
    }

    @Override
    public OperationName name() {
        return operationName;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The builder has no settings: build() returns a plain new query, so builder().build() and the
     * default constructor give equivalent objects.
     */
    public static final class Builder {
        Builder() {
        }

        public WalletQuery build() {
            return new WalletQuery();
        }
    }

    public static class WalletQueryData implements Operation.Data {
        /**
         * The only root field, marked optional (true): a response without a default wallet parses
         * to a null defaultWallet instead of failing.
         */
        static final ResponseField[] FIELDS = {
                ResponseField.forObject("defaultWallet", "defaultWallet", null, true, Collections.emptyList())
        };

        final DefaultWallet defaultWallet;

        private volatile String cachedToString;

        private volatile int cachedHashCode;

        private volatile boolean hashCodeComputed;

        public WalletQueryData(DefaultWallet defaultWallet) {
            this.defaultWallet = defaultWallet;
        }

        public DefaultWallet getDefaultWallet() {
            return this.defaultWallet;
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    // A null defaultWallet is written as a null object, which the optional field
                    // allows.
                    writer.writeObject(FIELDS[0], defaultWallet != null ? defaultWallet.marshaller() : null);
                }
            };
        }

        @Override
        public String toString() {
            if (cachedToString == null) {
                cachedToString = "Data{"
                        + "defaultWallet=" + defaultWallet
                        + "}";
            }
            return cachedToString;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof WalletQueryData) {
                WalletQueryData that = (WalletQueryData) o;
                // The comparison is null-safe: two results without a default wallet compare equal,
                // which matches hashCode using 0 for null.
                return ((this.defaultWallet == null) ? (that.defaultWallet == null) : this.defaultWallet.equals(that.defaultWallet));
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Worked example: with defaultWallet null, h is 1 * 1000003 = 1000003 and XOR with 0
            // keeps it, so the hash is 1000003.
            if (!hashCodeComputed) {
                int h = 1;
                h *= 1000003;
                h ^= (defaultWallet == null) ? 0 : defaultWallet.hashCode();
                cachedHashCode = h;
                hashCodeComputed = true;
            }
            return cachedHashCode;
        }

        public static final class WalletQueryDataMapper implements ResponseFieldMapper<WalletQueryData> {
            final DefaultWallet.DefaultWalletMapper defaultWalletMapper = new DefaultWallet.DefaultWalletMapper();

            @Override
            public WalletQueryData map(ResponseReader reader) {
                // The callback runs only when the response holds an object; otherwise
                // defaultWallet stays null, which the data constructor accepts.
                final DefaultWallet defaultWallet = reader.readObject(FIELDS[0], new ResponseReader.ObjectReader<DefaultWallet>() {
                    @Override
                    public DefaultWallet read(ResponseReader reader) {
                        return defaultWalletMapper.map(reader);
                    }
                });
                return new WalletQueryData(defaultWallet);
            }
        }
    }

    /**
     * The default wallet object. Its __typename and fragments are both required, so the
     * constructor rejects null for either.
     */
    public static class DefaultWallet {
        /**
         * FIELDS[1] is a fragment entry on __typename limited to the Wallet type. It only routes
         * the object's type name to the fragments mapper.
         */
        static final ResponseField[] FIELDS = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
                ResponseField.forFragment("__typename", "__typename", Arrays.asList("Wallet"))
        };

        final String typename;

        private final DefaultWalletFragments fragments;

        private volatile String cachedToString;

        private volatile int cachedHashCode;

        private volatile boolean hashCodeComputed;

        public DefaultWallet(String typename, DefaultWalletFragments fragments) {
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.fragments = Utils.checkNotNull(fragments, "fragments == null");
        }

        public DefaultWalletFragments getFragments() {
            return this.fragments;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(FIELDS[0], typename);
                    // The fragment writes its fields straight into this writer, at the wallet's
                    // own level, after __typename.
                    DefaultWallet.this.fragments.marshaller().marshal(writer);
                }
            };
        }

        @Override
        public String toString() {
            if (cachedToString == null) {
                cachedToString = "DefaultWallet{"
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
            if (o instanceof DefaultWallet) {
                DefaultWallet that = (DefaultWallet) o;
                return this.typename.equals(that.typename)
                        && this.fragments.equals(that.fragments);
            }
            return false;
        }

        @Override
        public int hashCode() {
            if (!hashCodeComputed) {
                int h = 1;
                // The hash folds typename and then fragments, multiplying by 1000003 before each
                // XOR; overflow wraps silently.
                h *= 1000003;
                h ^= typename.hashCode();
                h *= 1000003;
                h ^= fragments.hashCode();
                cachedHashCode = h;
                hashCodeComputed = true;
            }
            return cachedHashCode;
        }

        public static final class DefaultWalletMapper implements ResponseFieldMapper<DefaultWallet> {
            final DefaultWalletFragments.Mapper fragmentsFieldMapper = new DefaultWalletFragments.Mapper();

            @Override
            public DefaultWallet map(ResponseReader reader) {
                // __typename is read before the conditional read, so a missing type name fails in
                // the constructor's check even if the fragment parses.
                final String typename = reader.readString(FIELDS[0]);
                // readConditional supplies the response's type name as conditionalType, which the
                // fragments Mapper checks against WalletFragment's possible types.
                final DefaultWalletFragments fragments = reader.readConditional(FIELDS[1], new ResponseReader.ConditionalTypeReader<DefaultWalletFragments>() {
                    @Override
                    public DefaultWalletFragments read(String conditionalType, ResponseReader reader) {
                        return fragmentsFieldMapper.map(reader, conditionalType);
                    }
                });
                return new DefaultWallet(typename, fragments);
            }
        }

        /**
         * Holds the fragments spread on the wallet. WalletFragment is the only one, and the
         * constructor requires it.
         */
        public static class DefaultWalletFragments {
            final WalletFragment walletFragment;

            private volatile String cachedToString;

            private volatile int cachedHashCode;

            private volatile boolean hashCodeComputed;

            public DefaultWalletFragments(WalletFragment walletFragment) {
                this.walletFragment = Utils.checkNotNull(walletFragment, "walletFragment == null");
            }

            public WalletFragment getWalletFragment() {
                return this.walletFragment;
            }

            public ResponseFieldMarshaller marshaller() {
                return new ResponseFieldMarshaller() {
                    @Override
                    public void marshal(ResponseWriter writer) {
                        final WalletFragment $walletFragment = walletFragment;
                        if ($walletFragment != null) {
                            $walletFragment.marshaller().marshal(writer);
                        }
                    }
                };
            }

            @Override
            public String toString() {
                if (cachedToString == null) {
                    cachedToString = "Fragments{"
                            + "walletFragment=" + walletFragment
                            + "}";
                }
                return cachedToString;
            }

            @Override
            public boolean equals(Object o) {
                if (o == this) {
                    return true;
                }
                if (o instanceof DefaultWalletFragments) {
                    DefaultWalletFragments that = (DefaultWalletFragments) o;
                    return this.walletFragment.equals(that.walletFragment);
                }
                return false;
            }

            @Override
            public int hashCode() {
                if (!hashCodeComputed) {
                    int h = 1;
                    h *= 1000003;
                    h ^= walletFragment.hashCode();
                    cachedHashCode = h;
                    hashCodeComputed = true;
                }
                return cachedHashCode;
            }

            public static final class Mapper {
                /**
                 * Created once per fragments Mapper and reused for every wallet it maps.
                 */
                final WalletFragment.WalletFragmentMapper walletFragmentFieldMapper = new WalletFragment.WalletFragmentMapper();

                public DefaultWalletFragments map(ResponseReader reader, String conditionalType) {
                    WalletFragment walletFragment = null;
                    // If conditionalType is not in WalletFragment.possibleTypes, walletFragment
                    // stays null. The check below then rejects it, so mapping fails instead of
                    // returning an empty holder.
                    if (WalletFragment.possibleTypes.contains(conditionalType)) {
                        walletFragment = walletFragmentFieldMapper.map(reader);
                    }
                    return new DefaultWalletFragments(Utils.checkNotNull(walletFragment, "walletFragment == null"));
                }
            }
        }
    }
}
