/*
 * Holds one bank account object from a GraphQL response and converts it back to response fields
 * through Apollo's reader and writer. PhpBankFragmentMapper reads eleven values in the order of
 * the fields array and passes them to the constructor, which rejects null for every required one;
 * marshaller writes them back in the same order. The currency arrives as a string, becomes a
 * Currency constant, and is written back as that constant's name. toString and hashCode are cached
 * per instance, relying on all data fields being final.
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

public class PhpBankFragment {
  /**
   * Addressed by index in both read and marshal, so entries can't be reordered without changing
   * both. Nine entries are non-null; homeAddress and homeCity are the only nullable ones.
   */
  static final ResponseField[] fields = new ResponseField[] {
    ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
    ResponseField.forString("accountNumber", "accountNumber", null, false, Collections.emptyList()),
    ResponseField.forBoolean("active", "active", null, false, Collections.emptyList()),
    ResponseField.forString("bankCode", "bankCode", null, false, Collections.emptyList()),
    ResponseField.forString("bankName", "bankName", null, false, Collections.emptyList()),
    ResponseField.forEnum("currency", "currency", null, false, Collections.emptyList()),
    ResponseField.forString("holderName", "holderName", null, false, Collections.emptyList()),
    ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.emptyList()),
    ResponseField.forString("zipCode", "zipCode", null, false, Collections.emptyList()),
    ResponseField.forString("homeAddress", "homeAddress", null, true, Collections.emptyList()),
    ResponseField.forString("homeCity", "homeCity", null, true, Collections.emptyList())
  };

  /**
   * Type names this fragment can be read for; the list holds a single entry and cannot be
   * modified.
   */
  public static final List<String> possibleTypes = Collections.unmodifiableList(Arrays.asList(
      "PhpBankAccount"
  ));

  final String typename;

  final String accountNumber;

  /**
   * Primitive, so it can never be null; it is read and written through the boolean accessors
   * rather than as a string.
   */
  final boolean active;

  final String bankCode;

  final String bankName;

  final Currency currency;

  final String holderName;

  final String id;

  final String zipCode;

  final String homeAddress;

  final String homeCity;

  private volatile String cachedToString;

  private volatile int cachedHashCode;

  /**
   * Needed because a computed hash of 0 is indistinguishable from the default value of
   * cachedHashCode.
   */
  private volatile boolean hashCodeComputed;

  public PhpBankFragment(String typename, String accountNumber, boolean active, String bankCode,
      String bankName, Currency currency, String holderName, String id, String zipCode,
      String homeAddress, String homeCity) {
    // Every value except active, homeAddress and homeCity passes a null check, so a response
    // missing any of them fails here with a message naming that field.
    this.typename = Utils.checkNotNull(typename, "__typename == null");
    this.accountNumber = Utils.checkNotNull(accountNumber, "accountNumber == null");
    this.active = active;
    this.bankCode = Utils.checkNotNull(bankCode, "bankCode == null");
    this.bankName = Utils.checkNotNull(bankName, "bankName == null");
    this.currency = Utils.checkNotNull(currency, "currency == null");
    this.holderName = Utils.checkNotNull(holderName, "holderName == null");
    this.id = Utils.checkNotNull(id, "id == null");
    this.zipCode = Utils.checkNotNull(zipCode, "zipCode == null");
    this.homeAddress = homeAddress;
    this.homeCity = homeCity;
  }

  public String getAccountNumber() {
    return this.accountNumber;
  }

  public String getBankCode() {
    return this.bankCode;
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

  public String getZipCode() {
    return this.zipCode;
  }

  public String getHomeAddress() {
    return this.homeAddress;
  }

  public String getHomeCity() {
    return this.homeCity;
  }

  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString(fields[0], typename);
        writer.writeString(fields[1], accountNumber);
        writer.writeBoolean(fields[2], active);
        writer.writeString(fields[3], bankCode);
        writer.writeString(fields[4], bankName);
        // currency is non-null by construction, so name() can't throw; it writes the constant
        // name, the same form Currency.valueOf accepts when reading.
        writer.writeString(fields[5], currency.name());
        writer.writeString(fields[6], holderName);
        writer.writeCustom((ResponseField.CustomTypeField) fields[7], id);
        writer.writeString(fields[8], zipCode);
        writer.writeString(fields[9], homeAddress);
        writer.writeString(fields[10], homeCity);
      }
    };
  }

  @Override
  public String toString() {
    // A concurrent first call may build the string twice; the results are equal since nothing the
    // string is built from can change.
    if (cachedToString == null) {
      cachedToString = "PhpBankFragment{"
        + "__typename=" + typename + ", "
        + "accountNumber=" + accountNumber + ", "
        + "active=" + active + ", "
        + "bankCode=" + bankCode + ", "
        + "bankName=" + bankName + ", "
        + "currency=" + currency + ", "
        + "holderName=" + holderName + ", "
        + "id=" + id + ", "
        + "zipCode=" + zipCode + ", "
        + "homeAddress=" + homeAddress + ", "
        + "homeCity=" + homeCity
        + "}";
    }
    return cachedToString;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof PhpBankFragment) {
      PhpBankFragment that = (PhpBankFragment) o;
      // Required fields are compared directly because the constructor guarantees they are
      // non-null; active compares with ==, and the two optional strings compare null-safely.
      return this.typename.equals(that.typename)
       && this.accountNumber.equals(that.accountNumber)
       && this.active == that.active
       && this.bankCode.equals(that.bankCode)
       && this.bankName.equals(that.bankName)
       && this.currency.equals(that.currency)
       && this.holderName.equals(that.holderName)
       && this.id.equals(that.id)
       && this.zipCode.equals(that.zipCode)
       && (this.homeAddress == null ? that.homeAddress == null : this.homeAddress.equals(that.homeAddress))
       && (this.homeCity == null ? that.homeCity == null : this.homeCity.equals(that.homeCity));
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
      h ^= accountNumber.hashCode();
      h *= 1000003;
      // Boolean.hashCode gives 1231 for true and 1237 for false, so the two states contribute
      // different bits.
      h ^= Boolean.valueOf(active).hashCode();
      h *= 1000003;
      h ^= bankCode.hashCode();
      h *= 1000003;
      h ^= bankName.hashCode();
      h *= 1000003;
      h ^= currency.hashCode();
      h *= 1000003;
      h ^= holderName.hashCode();
      h *= 1000003;
      h ^= id.hashCode();
      h *= 1000003;
      h ^= zipCode.hashCode();
      h *= 1000003;
      h ^= (homeAddress == null) ? 0 : homeAddress.hashCode();
      h *= 1000003;
      h ^= (homeCity == null) ? 0 : homeCity.hashCode();
      // The hash is stored before the flag, so with both volatile a thread that sees the flag set
      // also sees the hash.
      cachedHashCode = h;
      hashCodeComputed = true;
    }
    return cachedHashCode;
  }

  public static final class PhpBankFragmentMapper implements ResponseFieldMapper {
    @Override
    public Object map(ResponseReader reader) {
        return read(reader);
    }

    public PhpBankFragment read(ResponseReader reader) {
      final String typename = reader.readString(fields[0]);
      final String accountNumber = reader.readString(fields[1]);
      final boolean active = reader.readBoolean(fields[2]);
      final String bankCode = reader.readString(fields[3]);
      final String bankName = reader.readString(fields[4]);
      final Currency currency;
      final String currency$string = reader.readString(fields[5]);
      // A null string maps to null, which the constructor then rejects; a non-null string with no
      // matching constant makes Currency.valueOf throw IllegalArgumentException.
      currency = currency$string != null ? Currency.valueOf(currency$string) : null;
      final String holderName = reader.readString(fields[6]);
      final String id = reader.readCustomType((ResponseField.CustomTypeField) fields[7]);
      final String zipCode = reader.readString(fields[8]);
      final String homeAddress = reader.readString(fields[9]);
      final String homeCity = reader.readString(fields[10]);
      // Argument order must match the constructor's parameters; most are Strings, so swapping two
      // of them would compile without complaint.
      return new PhpBankFragment(typename, accountNumber, active, bankCode, bankName, currency, holderName, id, zipCode, homeAddress, homeCity);
    }
  }
}
