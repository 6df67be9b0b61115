/*
 * Holds one money value from a GraphQL response (a currency enum, its display symbol and a whole
 * amount in cents) and converts it to and from the Apollo response format. MoneyFragmentMapper
 * reads the four entries of fields in order and builds an instance through the null-checking
 * constructor. The marshaller writes the values back using the same indexes. Instances are
 * immutable, and toString and hashCode are computed once and then cached in volatile fields.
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

public class MoneyFragment {
  /**
   * Marshaller and mapper reach these entries by position. Each index here must match the index
   * both of them use, or values get paired with the wrong field names.
   */
  static final ResponseField[] fields = {
    ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
    ResponseField.forEnum("currency", "currency", null, false, Collections.emptyList()),
    ResponseField.forString("currencySymbol", "currencySymbol", null, false, Collections.emptyList()),
    ResponseField.forInt("amountCents", "amountCents", null, false, Collections.emptyList())
  };

  /**
   * PayPackageFragment's FragmentsMapper checks an object's __typename against this list before it
   * maps the object into this fragment.
   */
  public final static List<String> possibleTypes = Collections.unmodifiableList(Arrays.asList(
      "Money"
  ));

  final String typename;

  final Currency currency;

  final String currencySymbol;

  final int amountCents;

  private volatile String cachedToString;

  private volatile int cachedHashCode;

  private volatile boolean hashCodeComputed;

  /**
   * Every reference field is required, so a null typename, currency or symbol throws here. The
   * mapper therefore cannot produce a partial instance.
   */
  public MoneyFragment(String typename, Currency currency, String currencySymbol, int amountCents) {
    this.typename = Utils.checkNotNull(typename, "__typename == null");
    this.currency = Utils.checkNotNull(currency, "currency == null");
    this.currencySymbol = Utils.checkNotNull(currencySymbol, "currencySymbol == null");
    this.amountCents = amountCents;
  }

  public Currency getCurrency() {
    return this.currency;
  }

  public String getCurrencySymbol() {
    return this.currencySymbol;
  }

  public int getAmountCents() {
    return this.amountCents;
  }

  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString(fields[0], MoneyFragment.this.typename);
        // The enum goes out as its constant name, the same text the mapper turns back into a
        // constant with Currency.valueOf.
        writer.writeString(fields[1], MoneyFragment.this.currency.name());
        writer.writeString(fields[2], MoneyFragment.this.currencySymbol);
        writer.writeInt(fields[3], MoneyFragment.this.amountCents);
      }
    };
  }

  @Override
  public String toString() {
    // All inputs are final, so two threads that both see null build identical strings and either
    // write is fine.
    if (this.cachedToString == null) {
      this.cachedToString = "MoneyFragment{"
        + "__typename=" + this.typename + ", "
        + "currency=" + this.currency + ", "
        + "currencySymbol=" + this.currencySymbol + ", "
        + "amountCents=" + this.amountCents
      + "}";
    }
    return this.cachedToString;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof MoneyFragment) {
      MoneyFragment that = (MoneyFragment) o;
      return (this.typename.equals(that.typename))
       && (this.currency.equals(that.currency))
       && (this.currencySymbol.equals(that.currencySymbol))
       && (this.amountCents == that.amountCents);
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field is folded in as h = (h * 1000003) ^ fieldHash, with int overflow wrapping
    // silently. For example, the first step takes h from 1 to 1000003 before the typename hash is
    // XORed in. The currency term is an enum hash, which Java bases on object identity, so the
    // result can differ between runs.
    if (!this.hashCodeComputed) {
      int h = 1;
      h *= 1000003;
      h ^= this.typename.hashCode();
      h *= 1000003;
      h ^= this.currency.hashCode();
      h *= 1000003;
      h ^= this.currencySymbol.hashCode();
      h *= 1000003;
      h ^= this.amountCents;
      this.cachedHashCode = h;
      this.hashCodeComputed = true;
    }
    return this.cachedHashCode;
  }

  public static final class MoneyFragmentMapper implements ResponseFieldMapper {
    public Object a(ResponseReader reader) {
      return map(reader);
    }

    public MoneyFragment map(ResponseReader reader) {
      final String typename = reader.readString(fields[0]);
      final String currency = reader.readString(fields[1]);
      // A name with no matching constant makes valueOf throw IllegalArgumentException. A null read
      // stays null and the constructor then rejects it.
      final Currency currency2 = currency != null ? Currency.valueOf(currency) : null;
      final String currencySymbol = reader.readString(fields[2]);
      final int amountCents = reader.readInt(fields[3]);
      return new MoneyFragment(typename, currency2, currencySymbol, amountCents);
    }
  }
}
