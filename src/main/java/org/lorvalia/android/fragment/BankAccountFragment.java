/*
 * Immutable model for a bank account read from an Apollo GraphQL response. It holds the shared
 * fields (type name, currency, id, active flag) and a Fragments holder with one slot per concrete
 * account shape. Mapper reads the fields in FIELDS order and makes a conditional read keyed on
 * __typename, handing the reader to FragmentsMapper, which fills each sub-fragment whose type list
 * contains that name. The marshaller writes the same fields back in the same order and then
 * delegates to each non-null sub-fragment. toString and hashCode are computed on first use and
 * cached in volatile fields.
 */
package org.lorvalia.android.fragment;

import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.lorvalia.android.type.Currency;
import org.lorvalia.android.type.CustomType;

@SuppressWarnings("unused")
public class BankAccountFragment {
    /**
     * Index positions are used by both marshaller() and Mapper: 0 is the type name, 1 currency, 2
     * id, 3 active and 4 the conditional fragment spread, so reordering entries means updating
     * both. The last entry applies only when __typename is one of the four listed account types.
     */
    static final ResponseField[] FIELDS = {
            ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
            ResponseField.forEnum("currency", "currency", null, false, Collections.emptyList()),
            ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.emptyList()),
            ResponseField.forBoolean("active", "active", null, false, Collections.emptyList()),
            ResponseField.forFragment("__typename", "__typename", Arrays.asList(
                    "InrBankAccount",
                    "MyrBankAccount",
                    "PhpBankAccount",
                    "RegularBankAccount"
            ))
    };

    /**
     * Concrete response types this fragment can be spread on. These are the same four names as
     * FIELDS[4] in a different order, which does not matter for contains checks.
     */
    public static final List<String> POSSIBLE_TYPES = Collections.unmodifiableList(Arrays.asList(
            "RegularBankAccount",
            "MyrBankAccount",
            "InrBankAccount",
            "PhpBankAccount"
    ));

    final String typename;

    final Currency currency;

    final String id;

    final boolean active;

    final Fragments fragments;

    /**
     * Lazy caches. A racing thread may compute a value twice, but every computation gives the same
     * result from final fields, and volatile makes the written value visible to other threads.
     */
    private volatile String stringCache;

    private volatile int hashCodeCache;

    /**
     * A separate flag is needed because 0 is a valid hash and cannot mark the cache as empty. The
     * flag is written after hashCodeCache, so under volatile ordering a thread that reads true
     * also sees the cached value.
     */
    private volatile boolean hashCodeComputed;

    /**
     * Every reference argument must be non-null, and Utils.checkNotNull rejects null with the
     * given message. A response with no currency, which Mapper turns into null, therefore fails
     * here.
     */
    public BankAccountFragment(String typename, Currency currency, String id, boolean active, Fragments fragments) {
        this.typename = Utils.checkNotNull(typename, "__typename == null");
        this.currency = Utils.checkNotNull(currency, "currency == null");
        this.id = Utils.checkNotNull(id, "id == null");
        this.active = active;
        this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    /**
     * A type name
     */
    public String typename() {
        return this.typename;
    }

    public Fragments fragments() {
        return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
            @Override
            public void marshal(ResponseWriter writer) {
                writer.writeString(FIELDS[0], BankAccountFragment.this.typename);
                // Currency is written as its enum constant name, the same form that Mapper turns
                // back with Currency.valueOf.
                writer.writeString(FIELDS[1], BankAccountFragment.this.currency.name());
                writer.writeCustom((ResponseField.CustomTypeField) FIELDS[2], BankAccountFragment.this.id);
                writer.writeBoolean(FIELDS[3], BankAccountFragment.this.active);
                // The sub-fragments write into the same writer after the base fields.
                BankAccountFragment.this.fragments.marshaller().marshal(writer);
            }
        };
    }

    @Override
    public String toString() {
        if (this.stringCache == null) {
            this.stringCache = "BankAccountFragment{"
                    + "__typename=" + this.typename + ", "
                    + "currency=" + this.currency + ", "
                    + "id=" + this.id + ", "
                    + "active=" + this.active + ", "
                    + "fragments=" + this.fragments
                    + "}";
        }
        return this.stringCache;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof BankAccountFragment) {
            BankAccountFragment that = (BankAccountFragment) o;
            // Compares all five fields. No null guard is needed because the constructor forbids
            // null for every reference field.
            return this.typename.equals(that.typename)
                    && this.currency.equals(that.currency)
                    && this.id.equals(that.id)
                    && this.active == that.active
                    && this.fragments.equals(that.fragments);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Multiply-and-XOR mix: h starts at 1 and becomes 1000003 after the first multiply, then
        // XORs in the type name's hash, and the same two steps repeat for each field. Overflow
        // wraps silently as int arithmetic, and because it uses the same five fields as equals,
        // equal objects hash alike.
        if (!this.hashCodeComputed) {
            int h = 1;
            h *= 1000003;
            h ^= this.typename.hashCode();
            h *= 1000003;
            h ^= this.currency.hashCode();
            h *= 1000003;
            h ^= this.id.hashCode();
            h *= 1000003;
            // Boolean.hashCode gives 1231 for true and 1237 for false.
            h ^= Boolean.valueOf(this.active).hashCode();
            h *= 1000003;
            h ^= this.fragments.hashCode();
            this.hashCodeCache = h;
            this.hashCodeComputed = true;
        }
        return this.hashCodeCache;
    }

    /**
     * Keeps a single FragmentsMapper, so the four sub-mappers are created once per Mapper rather
     * than once per map call.
     */
    public static final class Mapper implements ResponseFieldMapper {
        final Fragments.FragmentsMapper fragmentsMapper = new Fragments.FragmentsMapper();

        @Override
        public BankAccountFragment map(ResponseReader reader) {
            final String typename = reader.readString(FIELDS[0]);
            final String currencyName = reader.readString(FIELDS[1]);
            // A missing currency becomes null and is then rejected by the constructor. An unknown
            // name makes Currency.valueOf throw IllegalArgumentException.
            final Currency currency = currencyName != null ? Currency.valueOf(currencyName) : null;
            final String id = reader.readCustomType((ResponseField.CustomTypeField) FIELDS[2]);
            final boolean active = reader.readBoolean(FIELDS[3]);
            // The conditional reader receives the __typename value as str and hands it, with the
            // same reader, to FragmentsMapper, which decides which sub-fragments to read.
            final Fragments fragments = reader.readConditional(FIELDS[4], new ResponseReader.ConditionalTypeReader<Fragments>() {
                @Override
                public Fragments read(String str, ResponseReader reader) {
                    return this.readFragments(str, reader);
                }

                private Fragments readFragments(String str, ResponseReader reader) {
                    return Mapper.this.fragmentsMapper.map(reader, str);
                }
            });
            return new BankAccountFragment(typename, currency, id, active, fragments);
        }
    }

    /**
     * Holder with one nullable slot per concrete account fragment. A slot is filled only when that
     * fragment's type list contains the response's __typename.
     */
    public static class Fragments {
        final PhpBankFragment phpBankFragment;

        final RegularBankFragment regularBankFragment;

        final InrBankFragment inrBankFragment;

        final MyrBankFragment myrBankFragment;

        private volatile String stringCache;

        private volatile int hashCodeCache;

        private volatile boolean hashCodeComputed;

        public Fragments(PhpBankFragment phpBankFragment, RegularBankFragment regularBankFragment, InrBankFragment inrBankFragment, MyrBankFragment myrBankFragment) {
            this.phpBankFragment = phpBankFragment;
            this.regularBankFragment = regularBankFragment;
            this.inrBankFragment = inrBankFragment;
            this.myrBankFragment = myrBankFragment;
        }

        public PhpBankFragment phpBankFragment() {
            return this.phpBankFragment;
        }

        public RegularBankFragment regularBankFragment() {
            return this.regularBankFragment;
        }

        public InrBankFragment inrBankFragment() {
            return this.inrBankFragment;
        }

        public MyrBankFragment myrBankFragment() {
            return this.myrBankFragment;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    // Null slots are skipped, so only the fragments read for this type name are
                    // written back, in the fixed order Php, Regular, Inr, Myr.
                    if (Fragments.this.phpBankFragment != null) {
                        Fragments.this.phpBankFragment.marshaller().marshal(writer);
                    }
                    if (Fragments.this.regularBankFragment != null) {
                        Fragments.this.regularBankFragment.marshaller().marshal(writer);
                    }
                    if (Fragments.this.inrBankFragment != null) {
                        Fragments.this.inrBankFragment.marshaller().marshal(writer);
                    }
                    if (Fragments.this.myrBankFragment != null) {
                        Fragments.this.myrBankFragment.marshaller().marshal(writer);
                    }
                }
            };
        }

        @Override
        public String toString() {
            if (this.stringCache == null) {
                this.stringCache = "Fragments{"
                        + "phpBankFragment=" + this.phpBankFragment + ", "
                        + "regularBankFragment=" + this.regularBankFragment + ", "
                        + "inrBankFragment=" + this.inrBankFragment + ", "
                        + "myrBankFragment=" + this.myrBankFragment
                        + "}";
            }
            return this.stringCache;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof Fragments) {
                Fragments that = (Fragments) o;
                // Compares slot by slot, allowing for null: two holders match only when each slot
                // is null in both or equal in both.
                return (this.phpBankFragment == null ? that.phpBankFragment == null : this.phpBankFragment.equals(that.phpBankFragment))
                        && (this.regularBankFragment == null ? that.regularBankFragment == null : this.regularBankFragment.equals(that.regularBankFragment))
                        && (this.inrBankFragment == null ? that.inrBankFragment == null : this.inrBankFragment.equals(that.inrBankFragment))
                        && (this.myrBankFragment == null ? that.myrBankFragment == null : this.myrBankFragment.equals(that.myrBankFragment));
            }
            return false;
        }

        @Override
        public int hashCode() {
            if (!this.hashCodeComputed) {
                int h = 1;
                h *= 1000003;
                // A null slot contributes 0 to the XOR, consistent with equals treating two nulls
                // as equal.
                h ^= (this.phpBankFragment == null) ? 0 : this.phpBankFragment.hashCode();
                h *= 1000003;
                h ^= (this.regularBankFragment == null) ? 0 : this.regularBankFragment.hashCode();
                h *= 1000003;
                h ^= (this.inrBankFragment == null) ? 0 : this.inrBankFragment.hashCode();
                h *= 1000003;
                h ^= (this.myrBankFragment == null) ? 0 : this.myrBankFragment.hashCode();
                this.hashCodeCache = h;
                this.hashCodeComputed = true;
            }
            return this.hashCodeCache;
        }

        public static final class FragmentsMapper {
            final PhpBankFragment.PhpBankFragmentMapper phpBankFragmentMapper = new PhpBankFragment.PhpBankFragmentMapper();

            final RegularBankFragment.RegularBankFragmentMapper regularBankFragmentMapper = new RegularBankFragment.RegularBankFragmentMapper();

            final InrBankFragment.Mapper inrBankFragmentMapper = new InrBankFragment.Mapper();

            final MyrBankFragment.MyrBankFragmentMapper myrBankFragmentMapper = new MyrBankFragment.MyrBankFragmentMapper();

            /**
             * Each type list is checked against typename on its own, and every match reads from
             * the same reader; slots with no match stay null. For example, "InrBankAccount" is in
             * InrBankFragment.POSSIBLE_TYPES, so inrBankFragment is read through its mapper. A
             * type name found in no list yields a holder of four nulls.
             */
            public Fragments map(ResponseReader reader, String typename) {
                PhpBankFragment phpBankFragment = null;
                RegularBankFragment regularBankFragment = null;
                InrBankFragment inrBankFragment = null;
                MyrBankFragment myrBankFragment = null;
                if (PhpBankFragment.possibleTypes.contains(typename)) {
                    phpBankFragment = this.phpBankFragmentMapper.read(reader);
                }
                if (RegularBankFragment.POSSIBLE_TYPES.contains(typename)) {
                    regularBankFragment = this.regularBankFragmentMapper.map(reader);
                }
                if (InrBankFragment.POSSIBLE_TYPES.contains(typename)) {
                    inrBankFragment = this.inrBankFragmentMapper.map(reader);
                }
                if (MyrBankFragment.possibleTypes.contains(typename)) {
                    myrBankFragment = this.myrBankFragmentMapper.map(reader);
                }
                return new Fragments(phpBankFragment, regularBankFragment, inrBankFragment, myrBankFragment);
            }
        }
    }
}
