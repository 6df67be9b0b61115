/*
 * Immutable model for a bank entry in an Apollo GraphQL response, with a required __typename and
 * optional id, code, currency and name. Mapper reads the five FIELDS entries by index and builds
 * an instance. The marshaller writes the same five back in the same order, and toString and
 * hashCode are computed once and cached.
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

import org.lorvalia.android.type.CustomType;

@SuppressWarnings("unused")
public class BankNameFragment {
    /**
     * Only __typename is declared with optional set to false; the other four entries pass true,
     * which matches the constructor accepting null for them. marshaller() and Mapper share these
     * index positions.
     */
    static final ResponseField[] FIELDS = {
            ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
            ResponseField.forCustomType("id", "id", null, true, CustomType.ID, Collections.emptyList()),
            ResponseField.forString("code", "code", null, true, Collections.emptyList()),
            ResponseField.forString("currency", "currency", null, true, Collections.emptyList()),
            ResponseField.forString("name", "name", null, true, Collections.emptyList())
    };

    public static final List<String> POSSIBLE_TYPES = Collections.unmodifiableList(Arrays.asList(
            "Bank"
    ));

    final String typename;

    final String id;

    final String code;

    /**
     * Currency is a plain string here, not the Currency enum, so it is stored and written without
     * any name conversion.
     */
    final String currency;

    final String name;

    /**
     * The caches are filled on the first toString or hashCode call. Racing threads compute
     * identical values from final fields, and hashCodeComputed marks the hash as ready because 0
     * is a valid hash.
     */
    private volatile String stringCache;

    private volatile int hashCodeCache;

    private volatile boolean hashCodeComputed;

    /**
     * Only typename is checked for null. id, code, currency and name may be null, as they are when
     * the response omits them.
     */
    public BankNameFragment(String typename, String id, String code, String currency, String name) {
        this.typename = Utils.checkNotNull(typename, "__typename == null");
        this.id = id;
        this.code = code;
        this.currency = currency;
        this.name = name;
    }

    /**
     * The id
     */
    public String id() {
        return this.id;
    }

    public String code() {
        return this.code;
    }

    /**
     * The bank name
     */
    public String name() {
        return this.name;
    }

    public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
            @Override
            public void marshal(ResponseWriter writer) {
                writer.writeString(FIELDS[0], BankNameFragment.this.typename);
                // For the optional fields, null values are passed straight to the writer.
                writer.writeCustom((ResponseField.CustomTypeField) FIELDS[1], BankNameFragment.this.id);
                writer.writeString(FIELDS[2], BankNameFragment.this.code);
                writer.writeString(FIELDS[3], BankNameFragment.this.currency);
                writer.writeString(FIELDS[4], BankNameFragment.this.name);
            }
        };
    }

    @Override
    public String toString() {
        if (this.stringCache == null) {
            this.stringCache = "BankNameFragment{"
                    + "__typename=" + this.typename + ", "
                    + "id=" + this.id + ", "
                    + "code=" + this.code + ", "
                    + "currency=" + this.currency + ", "
                    + "name=" + this.name
                    + "}";
        }
        return this.stringCache;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof BankNameFragment) {
            BankNameFragment that = (BankNameFragment) o;
            // Each optional field compares as equal when both sides are null. typename needs no
            // guard because the constructor forbids null.
            return this.typename.equals(that.typename)
                    && (this.id == null ? that.id == null : this.id.equals(that.id))
                    && (this.code == null ? that.code == null : this.code.equals(that.code))
                    && (this.currency == null ? that.currency == null : this.currency.equals(that.currency))
                    && (this.name == null ? that.name == null : this.name.equals(that.name));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same 1000003 multiply-and-XOR chain as the other models, with each null field
        // contributing 0, so equal instances (nulls included) hash the same.
        if (!this.hashCodeComputed) {
            int h = 1;
            h *= 1000003;
            h ^= this.typename.hashCode();
            h *= 1000003;
            h ^= (this.id == null) ? 0 : this.id.hashCode();
            h *= 1000003;
            h ^= (this.code == null) ? 0 : this.code.hashCode();
            h *= 1000003;
            h ^= (this.currency == null) ? 0 : this.currency.hashCode();
            h *= 1000003;
            h ^= (this.name == null) ? 0 : this.name.hashCode();
            this.hashCodeCache = h;
            this.hashCodeComputed = true;
        }
        return this.hashCodeCache;
    }

    /**
     * Reads the fields in FIELDS order. A missing __typename reaches the constructor as null and
     * is rejected there.
     */
    public static final class Mapper implements ResponseFieldMapper {
        @Override
        public BankNameFragment map(ResponseReader reader) {
            final String typename = reader.readString(FIELDS[0]);
            final String id = reader.readCustomType((ResponseField.CustomTypeField) FIELDS[1]);
            final String code = reader.readString(FIELDS[2]);
            final String currency = reader.readString(FIELDS[3]);
            final String name = reader.readString(FIELDS[4]);
            return new BankNameFragment(typename, id, code, currency, name);
        }
    }
}
