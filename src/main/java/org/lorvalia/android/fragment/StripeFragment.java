/*
 * Holds a GraphQL StripeAccount as an immutable value: a required typename and id, plus an
 * optional last4 and brand. StripeFragmentMapper reads the four fields from a ResponseReader in
 * FIELDS order, and marshaller() writes them back in the same order, so the array's indices tie
 * the two together. equals and hashCode handle the two optional fields null-safely. Both the
 * string form and the hash are cached after first use.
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

public class StripeFragment  {
  /**
   * The true flag marks last4 and brand as optional, so the response may leave them out or send
   * null.
   */
  static final ResponseField[] FIELDS = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), 
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.emptyList()), 
      ResponseField.forString("last4", "last4", null, true, Collections.emptyList()), 
      ResponseField.forString("brand", "brand", null, true, Collections.emptyList())
    };
  
  public static final List<String> POSSIBLE_TYPES = Collections.unmodifiableList(Arrays.asList(
    "StripeAccount"
  ));
  
  final String typename;
  
  final String id;
  
  final String last4;
  
  final String brand;
  
  private volatile String cachedToString;
  
  private volatile int cachedHashCode;
  
  private volatile boolean hashCodeComputed;
  
  public StripeFragment(String typename, String id, String last4, String brand) {
    this.typename = Utils.checkNotNull(typename, "__typename == null");
    this.id = Utils.checkNotNull(id, "id == null");
    // Optional fields are stored as given, possibly null, and their getters then return null.
    this.last4 = last4;
    this.brand = brand;
  }
  
  public String getId() {
    return this.id;
  }
  
  public String getLast4() {
    return this.last4;
  }
  
  public String getBrand() {
    return this.brand;
  }
  
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], StripeFragment.this.typename);
          writer.writeCustom((ResponseField.CustomTypeField) FIELDS[1], StripeFragment.this.id);
          writer.writeString(FIELDS[2], StripeFragment.this.last4);
          writer.writeString(FIELDS[3], StripeFragment.this.brand);
        }
      };
  }
  
  @Override
  public String toString() {
    if (this.cachedToString == null) {
      // String concatenation prints a null optional field as the text null.
      this.cachedToString = "StripeFragment{"
        + "__typename=" + this.typename + ", "
        + "id=" + this.id + ", "
        + "last4=" + this.last4 + ", "
        + "brand=" + this.brand
        + "}";
    }
    return this.cachedToString;
  }
  
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof StripeFragment) {
      StripeFragment that = (StripeFragment) o;
      // For the optional fields, two nulls compare equal, and a null and a non-null value never
      // do.
      return this.typename.equals(that.typename)
       && this.id.equals(that.id)
       && ((this.last4 == null) ? (that.last4 == null) : this.last4.equals(that.last4))
       && ((this.brand == null) ? (that.brand == null) : this.brand.equals(that.brand));
    }
    return false;
  }
  
  @Override
  public int hashCode() {
    if (!this.hashCodeComputed) {
      int h = 1;
      h *= 1000003;
      h ^= this.typename.hashCode();
      h *= 1000003;
      h ^= this.id.hashCode();
      h *= 1000003;
      // A null optional field contributes 0 to the fold.
      h ^= (this.last4 == null) ? 0 : this.last4.hashCode();
      h *= 1000003;
      h ^= (this.brand == null) ? 0 : this.brand.hashCode();
      this.cachedHashCode = h;
      this.hashCodeComputed = true;
    }
    return this.cachedHashCode;
  }
  
  public static final class StripeFragmentMapper implements ResponseFieldMapper {
    @Override
    public StripeFragment map(ResponseReader reader) {
      final String typename = reader.readString(FIELDS[0]);
      // The cast to CustomTypeField matches the forCustomType declaration. The cast to String
      // assumes the ID adapter yields a String.
      final String id = (String) reader.readCustomType((ResponseField.CustomTypeField) FIELDS[1]);
      final String last4 = reader.readString(FIELDS[2]);
      final String brand = reader.readString(FIELDS[3]);
      return new StripeFragment(typename, id, last4, brand);
    }
  }
}
