/*
 * Holds a GraphQL RegularBankAccount as an immutable value with account number, active flag, bank
 * name, currency, holder name and id. RegularBankFragmentMapper reads the seven fields from a
 * ResponseReader in FIELDS order and turns the currency text into a Currency constant.
 * marshaller() writes the fields back in the same order and turns the constant back into its name.
 * Both directions index the shared FIELDS array, so its order is binding. The string form and the
 * hash are built on first use and cached in volatile fields.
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

public class RegularBankFragment  {
  /**
   * All seven fields are declared required. Currency is an enum field, so it travels as its text
   * name both when mapped and when marshalled.
   */
  static final ResponseField[] FIELDS = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), 
      ResponseField.forString("accountNumber", "accountNumber", null, false, Collections.emptyList()), 
      ResponseField.forBoolean("active", "active", null, false, Collections.emptyList()), 
      ResponseField.forString("bankName", "bankName", null, false, Collections.emptyList()), 
      ResponseField.forEnum("currency", "currency", null, false, Collections.emptyList()), 
      ResponseField.forString("holderName", "holderName", null, false, Collections.emptyList()), 
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.emptyList())
    };
  
  public static final List<String> POSSIBLE_TYPES = Collections.unmodifiableList(Arrays.asList(
    "RegularBankAccount"
  ));
  
  final String typename;
  
  final String accountNumber;
  
  /**
   * A primitive, so unlike the other fields it takes no null check in the constructor.
   */
  final boolean active;
  
  final String bankName;
  
  final Currency currency;
  
  final String holderName;
  
  final String id;
  
  private volatile String cachedToString;
  
  private volatile int cachedHashCode;
  
  private volatile boolean hashCodeComputed;
  
  public RegularBankFragment(String typename, String accountNumber, boolean active,
                             String bankName, Currency currency, String holderName, String id) {
    this.typename = Utils.checkNotNull(typename, "__typename == null");
    this.accountNumber = Utils.checkNotNull(accountNumber, "accountNumber == null");
    this.active = active;
    this.bankName = Utils.checkNotNull(bankName, "bankName == null");
    // Rejects a null Currency, which includes the mapper passing null when the currency name was
    // absent.
    this.currency = Utils.checkNotNull(currency, "currency == null");
    this.holderName = Utils.checkNotNull(holderName, "holderName == null");
    this.id = Utils.checkNotNull(id, "id == null");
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
  
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], RegularBankFragment.this.typename);
          writer.writeString(FIELDS[1], RegularBankFragment.this.accountNumber);
          writer.writeBoolean(FIELDS[2], RegularBankFragment.this.active);
          writer.writeString(FIELDS[3], RegularBankFragment.this.bankName);
          // Writes the constant's exact name(), the same text that Currency.valueOf in the mapper
          // accepts. A value therefore comes back unchanged after a write and a read.
          writer.writeString(FIELDS[4], RegularBankFragment.this.currency.name());
          writer.writeString(FIELDS[5], RegularBankFragment.this.holderName);
          writer.writeCustom((ResponseField.CustomTypeField) FIELDS[6], RegularBankFragment.this.id);
        }
      };
  }
  
  @Override
  public String toString() {
    if (this.cachedToString == null) {
      this.cachedToString = "RegularBankFragment{"
        + "__typename=" + this.typename + ", "
        + "accountNumber=" + this.accountNumber + ", "
        + "active=" + this.active + ", "
        + "bankName=" + this.bankName + ", "
        + "currency=" + this.currency + ", "
        + "holderName=" + this.holderName + ", "
        + "id=" + this.id
        + "}";
    }
    return this.cachedToString;
  }
  
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof RegularBankFragment) {
      RegularBankFragment that = (RegularBankFragment) o;
      // Compares the primitive with == and the objects with equals. Currency is an enum, so its
      // equals is an identity check.
      return this.typename.equals(that.typename)
       && this.accountNumber.equals(that.accountNumber)
       && this.active == that.active
       && this.bankName.equals(that.bankName)
       && this.currency.equals(that.currency)
       && this.holderName.equals(that.holderName)
       && this.id.equals(that.id);
    }
    return false;
  }
  
  @Override
  public int hashCode() {
    // Uses the same multiply-by-1000003-then-XOR fold as the other fragments, taken in FIELDS
    // order. The flag is written after the value, so a reader that sees it true also sees the
    // stored hash.
    if (!this.hashCodeComputed) {
      int h = 1;
      h *= 1000003;
      h ^= this.typename.hashCode();
      h *= 1000003;
      h ^= this.accountNumber.hashCode();
      h *= 1000003;
      // Boolean.hashCode gives 1231 for true and 1237 for false, so the active flag changes the
      // hash even though it is a primitive.
      h ^= Boolean.valueOf(this.active).hashCode();
      h *= 1000003;
      h ^= this.bankName.hashCode();
      h *= 1000003;
      h ^= this.currency.hashCode();
      h *= 1000003;
      h ^= this.holderName.hashCode();
      h *= 1000003;
      h ^= this.id.hashCode();
      this.cachedHashCode = h;
      this.hashCodeComputed = true;
    }
    return this.cachedHashCode;
  }
  
  public static final class RegularBankFragmentMapper implements ResponseFieldMapper {
    @Override
    public RegularBankFragment map(ResponseReader reader) {
      final String typename = reader.readString(FIELDS[0]);
      final String accountNumber = reader.readString(FIELDS[1]);
      final boolean active = reader.readBoolean(FIELDS[2]);
      final String bankName = reader.readString(FIELDS[3]);
      final String currencyName = reader.readString(FIELDS[4]);
      // Converts the text to a Currency constant. A name with no matching constant makes valueOf
      // throw IllegalArgumentException. A null name yields null, which the constructor then
      // rejects.
      final Currency currency = currencyName != null ? Currency.valueOf(currencyName) : null;
      final String holderName = reader.readString(FIELDS[5]);
      // The cast assumes the ID adapter yields a String.
      final String id = (String) reader.readCustomType((ResponseField.CustomTypeField) FIELDS[6]);
      return new RegularBankFragment(typename, accountNumber, active, bankName, currency, holderName, id);
    }
  }
}
