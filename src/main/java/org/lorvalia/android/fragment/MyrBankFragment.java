/*
 * Holds one bank account record from a GraphQL response and converts it to and from the Apollo
 * response format. The record has an account number, bank and holder names, a SWIFT code, a
 * currency, an id and an active flag. MyrBankFragmentMapper reads the eight entries of fields in
 * array order and passes them to the constructor, which refuses null for every reference field.
 * The marshaller writes the values back using the same indexes. Instances are immutable, and
 * toString and hashCode are built on first use and cached.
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

public class MyrBankFragment {
  /**
   * This is a positional schema shared by the marshaller and the mapper. Index 6 is a
   * custom-scalar entry that both sides cast to ResponseField.CustomTypeField, so moving it would
   * make those casts fail at runtime.
   */
  static final ResponseField[] fields = {
    ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
    ResponseField.forString("accountNumber", "accountNumber", null, false, Collections.emptyList()),
    ResponseField.forBoolean("active", "active", null, false, Collections.emptyList()),
    ResponseField.forString("bankName", "bankName", null, false, Collections.emptyList()),
    ResponseField.forEnum("currency", "currency", null, false, Collections.emptyList()),
    ResponseField.forString("holderName", "holderName", null, false, Collections.emptyList()),
    ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.emptyList()),
    ResponseField.forString("swiftCode", "swiftCode", null, false, Collections.emptyList())
  };

  /**
   * Only objects whose __typename is MyrBankAccount match this fragment.
   */
  public final static List<String> possibleTypes = Collections.unmodifiableList(Arrays.asList(
      "MyrBankAccount"
  ));

  final String typename;

  final String accountNumber;

  final boolean active;

  final String bankName;

  final Currency currency;

  final String holderName;

  final String id;

  final String swiftCode;

  private volatile String cachedToString;

  private volatile int cachedHashCode;

  private volatile boolean hashCodeComputed;

  /**
   * The primitive active flag needs no check. Each of the seven reference arguments must be
   * non-null, or construction throws with the field's name in the message.
   */
  public MyrBankFragment(String typename, String accountNumber, boolean active, String bankName, Currency currency, String holderName, String id, String swiftCode) {
    this.typename = Utils.checkNotNull(typename, "__typename == null");
    this.accountNumber = Utils.checkNotNull(accountNumber, "accountNumber == null");
    this.active = active;
    this.bankName = Utils.checkNotNull(bankName, "bankName == null");
    this.currency = Utils.checkNotNull(currency, "currency == null");
    this.holderName = Utils.checkNotNull(holderName, "holderName == null");
    this.id = Utils.checkNotNull(id, "id == null");
    this.swiftCode = Utils.checkNotNull(swiftCode, "swiftCode == null");
  }

  public String getAccountNumber() {
    return this.accountNumber;
  }

  public String getBankName() {
    return this.bankName;
  }

  public Currency getCurrency() {
    return this.currency;
  }

  public String getHolderName() {
    return this.holderName;
  }

  public String getId() {
    return this.id;
  }

  public String getSwiftCode() {
    return this.swiftCode;
  }

  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString(fields[0], MyrBankFragment.this.typename);
        writer.writeString(fields[1], MyrBankFragment.this.accountNumber);
        writer.writeBoolean(fields[2], MyrBankFragment.this.active);
        writer.writeString(fields[3], MyrBankFragment.this.bankName);
        // Currency is written as its enum constant name, and the mapper reads it back with
        // Currency.valueOf. Both directions therefore rely on the response text matching a
        // constant name exactly.
        writer.writeString(fields[4], MyrBankFragment.this.currency.name());
        writer.writeString(fields[5], MyrBankFragment.this.holderName);
        // The id goes through writeCustom with the CustomType.ID scalar rather than as a plain
        // string write.
        writer.writeCustom((ResponseField.CustomTypeField) fields[6], MyrBankFragment.this.id);
        writer.writeString(fields[7], MyrBankFragment.this.swiftCode);
      }
    };
  }

  @Override
  public String toString() {
    // The text is built once from final fields. A race between threads can at most build the same
    // text twice.
    if (this.cachedToString == null) {
      this.cachedToString = "MyrBankFragment{"
        + "__typename=" + this.typename + ", "
        + "accountNumber=" + this.accountNumber + ", "
        + "active=" + this.active + ", "
        + "bankName=" + this.bankName + ", "
        + "currency=" + this.currency + ", "
        + "holderName=" + this.holderName + ", "
        + "id=" + this.id + ", "
        + "swiftCode=" + this.swiftCode
      + "}";
    }
    return this.cachedToString;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof MyrBankFragment) {
      MyrBankFragment that = (MyrBankFragment) o;
      return (this.typename.equals(that.typename))
       && (this.accountNumber.equals(that.accountNumber))
       && (this.active == that.active)
       && (this.bankName.equals(that.bankName))
       && (this.currency.equals(that.currency))
       && (this.holderName.equals(that.holderName))
       && (this.id.equals(that.id))
       && (this.swiftCode.equals(that.swiftCode));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The hash uses the same fold as the other fragments: h starts at 1, and for each field it is
    // multiplied by 1000003 and then XORed with that field's hash. The boolean contributes 1231
    // for true and 1237 for false. The flag is set after the cached value because both are
    // volatile, so a thread that reads true also sees the stored hash.
    if (!this.hashCodeComputed) {
      int h = 1;
      h *= 1000003;
      h ^= this.typename.hashCode();
      h *= 1000003;
      h ^= this.accountNumber.hashCode();
      h *= 1000003;
      h ^= this.active ? 1231 : 1237;
      h *= 1000003;
      h ^= this.bankName.hashCode();
      h *= 1000003;
      h ^= this.currency.hashCode();
      h *= 1000003;
      h ^= this.holderName.hashCode();
      h *= 1000003;
      h ^= this.id.hashCode();
      h *= 1000003;
      h ^= this.swiftCode.hashCode();
      this.cachedHashCode = h;
      this.hashCodeComputed = true;
    }
    return this.cachedHashCode;
  }

  public static final class MyrBankFragmentMapper implements ResponseFieldMapper {
    public Object a(ResponseReader reader) {
      return map(reader);
    }

    public MyrBankFragment map(ResponseReader reader) {
      final String typename = reader.readString(fields[0]);
      final String accountNumber = reader.readString(fields[1]);
      final boolean active = reader.readBoolean(fields[2]);
      final String bankName = reader.readString(fields[3]);
      final String currency = reader.readString(fields[4]);
      // A missing currency becomes null and the constructor rejects it. An unrecognised name
      // throws from valueOf.
      final Currency currency2 = currency != null ? Currency.valueOf(currency) : null;
      final String holderName = reader.readString(fields[5]);
      // readCustomType decodes the value through the ID custom type, and the result is cast to
      // String to fit the id field.
      final String id = (String) reader.readCustomType((ResponseField.CustomTypeField) fields[6]);
      final String swiftCode = reader.readString(fields[7]);
      return new MyrBankFragment(typename, accountNumber, active, bankName, currency2, holderName, id, swiftCode);
    }
  }
}
