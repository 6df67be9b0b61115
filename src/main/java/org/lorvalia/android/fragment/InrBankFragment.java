/*
 * Immutable model for a bank account of type InrBankAccount as read from an Apollo GraphQL
 * response. It holds the account number, active flag, bank name, currency, holder name, id and
 * IFSC code. Every entry in FIELDS is declared non-optional and the constructor rejects null for
 * each reference, so a response missing any of them cannot produce an instance. Mapper reads the
 * eight fields by index, converting the currency name into the Currency enum, and the marshaller
 * writes them back in the same order, turning the enum back into its name.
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
public class InrBankFragment {
    /**
     * Positions 0 to 7 are used by index in both marshaller() and Mapper, so inserting or
     * reordering an entry means changing both together. Currency is read and written as a string
     * even though it is declared as an enum field.
     */
    static final ResponseField[] FIELDS = {
            ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
            ResponseField.forString("accountNumber", "accountNumber", null, false, Collections.emptyList()),
            ResponseField.forBoolean("active", "active", null, false, Collections.emptyList()),
            ResponseField.forString("bankName", "bankName", null, false, Collections.emptyList()),
            ResponseField.forEnum("currency", "currency", null, false, Collections.emptyList()),
            ResponseField.forString("holderName", "holderName", null, false, Collections.emptyList()),
            ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.emptyList()),
            ResponseField.forString("ifscCode", "ifscCode", null, false, Collections.emptyList())
    };

    /**
     * BankAccountFragment's FragmentsMapper checks this list to decide whether to read this
     * fragment, so only a __typename of InrBankAccount fills that slot.
     */
    public static final List<String> POSSIBLE_TYPES = Collections.unmodifiableList(Arrays.asList(
            "InrBankAccount"
    ));

    final String typename;

    final String accountNumber;

    final boolean active;

    final String bankName;

    final Currency currency;

    final String holderName;

    final String id;

    final String ifscCode;

    /**
     * Caches for toString and hashCode, filled on first use. hashCodeComputed marks the hash as
     * ready, because the cached hash may legitimately be 0.
     */
    private volatile String stringCache;

    private volatile int hashCodeCache;

    private volatile boolean hashCodeComputed;

    /**
     * active is a primitive and needs no check. Each of the seven reference arguments goes through
     * Utils.checkNotNull, whose message names the field that was null.
     */
    public InrBankFragment(String typename, String accountNumber, boolean active, String bankName, Currency currency, String holderName, String id, String ifscCode) {
        this.typename = Utils.checkNotNull(typename, "__typename == null");
        this.accountNumber = Utils.checkNotNull(accountNumber, "accountNumber == null");
        this.active = active;
        this.bankName = Utils.checkNotNull(bankName, "bankName == null");
        this.currency = Utils.checkNotNull(currency, "currency == null");
        this.holderName = Utils.checkNotNull(holderName, "holderName == null");
        this.id = Utils.checkNotNull(id, "id == null");
        this.ifscCode = Utils.checkNotNull(ifscCode, "ifscCode == null");
    }

    /**
     * The account number
     */
    public String accountNumber() {
        return this.accountNumber;
    }

    /**
     * The bank name
     */
    public String bankName() {
        return this.bankName;
    }

    /**
     * Account currency
     */
    public Currency currency() {
        return this.currency;
    }

    /**
     * Account holder name
     */
    public String holderName() {
        return this.holderName;
    }

    public String id() {
        return this.id;
    }

    /**
     * IFSC code.
     */
    public String ifscCode() {
        return this.ifscCode;
    }

    public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
            @Override
            public void marshal(ResponseWriter writer) {
                writer.writeString(FIELDS[0], InrBankFragment.this.typename);
                writer.writeString(FIELDS[1], InrBankFragment.this.accountNumber);
                writer.writeBoolean(FIELDS[2], InrBankFragment.this.active);
                writer.writeString(FIELDS[3], InrBankFragment.this.bankName);
                // Writes the enum constant's name, the inverse of the Currency.valueOf call in
                // Mapper.
                writer.writeString(FIELDS[4], InrBankFragment.this.currency.name());
                writer.writeString(FIELDS[5], InrBankFragment.this.holderName);
                writer.writeCustom((ResponseField.CustomTypeField) FIELDS[6], InrBankFragment.this.id);
                writer.writeString(FIELDS[7], InrBankFragment.this.ifscCode);
            }
        };
    }

    @Override
    public String toString() {
        if (this.stringCache == null) {
            this.stringCache = "InrBankFragment{"
                    + "__typename=" + this.typename + ", "
                    + "accountNumber=" + this.accountNumber + ", "
                    + "active=" + this.active + ", "
                    + "bankName=" + this.bankName + ", "
                    + "currency=" + this.currency + ", "
                    + "holderName=" + this.holderName + ", "
                    + "id=" + this.id + ", "
                    + "ifscCode=" + this.ifscCode
                    + "}";
        }
        return this.stringCache;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof InrBankFragment) {
            InrBankFragment that = (InrBankFragment) o;
            // No null guards are needed because the constructor rejects null for every reference
            // field; active is compared with ==.
            return this.typename.equals(that.typename)
                    && this.accountNumber.equals(that.accountNumber)
                    && this.active == that.active
                    && this.bankName.equals(that.bankName)
                    && this.currency.equals(that.currency)
                    && this.holderName.equals(that.holderName)
                    && this.id.equals(that.id)
                    && this.ifscCode.equals(that.ifscCode);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Eight rounds of multiplying by 1000003 then XORing, one per field in declaration order.
        // For example, h is 1 before any field, becomes 1000003 after the first multiply, and is
        // then XORed with the type name's hash.
        if (!this.hashCodeComputed) {
            int h = 1;
            h *= 1000003;
            h ^= this.typename.hashCode();
            h *= 1000003;
            h ^= this.accountNumber.hashCode();
            h *= 1000003;
            h ^= Boolean.valueOf(this.active).hashCode();
            h *= 1000003;
            h ^= this.bankName.hashCode();
            h *= 1000003;
            h ^= this.currency.hashCode();
            h *= 1000003;
            h ^= this.holderName.hashCode();
            h *= 1000003;
            h ^= this.id.hashCode();
            h *= 1000003;
            h ^= this.ifscCode.hashCode();
            this.hashCodeCache = h;
            this.hashCodeComputed = true;
        }
        return this.hashCodeCache;
    }

    public static final class Mapper implements ResponseFieldMapper {
        @Override
        public InrBankFragment map(ResponseReader reader) {
            final String typename = reader.readString(FIELDS[0]);
            final String accountNumber = reader.readString(FIELDS[1]);
            final boolean active = reader.readBoolean(FIELDS[2]);
            final String bankName = reader.readString(FIELDS[3]);
            final String currencyName = reader.readString(FIELDS[4]);
            // If the response has no currency this becomes null and the constructor throws. An
            // unrecognised name makes Currency.valueOf throw IllegalArgumentException before that
            // point.
            final Currency currency = currencyName != null ? Currency.valueOf(currencyName) : null;
            final String holderName = reader.readString(FIELDS[5]);
            final String id = reader.readCustomType((ResponseField.CustomTypeField) FIELDS[6]);
            final String ifscCode = reader.readString(FIELDS[7]);
            // Arguments follow the constructor's parameter order, which is also the FIELDS order.
            return new InrBankFragment(typename, accountNumber, active, bankName, currency, holderName, id, ifscCode);
        }
    }
}
