/*
 * Holds one GraphQL Reason fragment as an immutable value. The nested ReasonFragmentMapper reads
 * the five fields from a ResponseReader in FIELDS order and builds the object, and marshaller()
 * writes them back through a ResponseWriter in the same order. Both directions share the FIELDS
 * array, so each index used in map and marshal must keep pointing at the matching declaration.
 * toString and hashCode are computed on first use and cached in volatile fields, which works
 * because every field they read is final.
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

public class ReasonFragment  {
  /**
   * Declares each response field's name, alias and required flag. False in the fourth argument
   * marks all five as required, which matches the null checks in the constructor. Reordering these
   * entries shifts the indices that marshaller() and the mapper rely on.
   */
  static final ResponseField[] FIELDS = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), 
      ResponseField.forString("defaultText", "defaultText", null, false, Collections.emptyList()), 
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.emptyList()), 
      ResponseField.forString("key", "key", null, false, Collections.emptyList()), 
      ResponseField.forString("type", "type", null, false, Collections.emptyList())
    };
  
  /**
   * Names the single GraphQL type this fragment applies to.
   */
  public static final List<String> POSSIBLE_TYPES = Collections.unmodifiableList(Arrays.asList(
    "Reason"
  ));
  
  final String typename;
  
  final String defaultText;
  
  final String id;
  
  final String key;
  
  final String type;
  
  /**
   * Lazily built cache. Two threads may both compute it, but both derive the same value from final
   * fields, so the race only repeats work.
   */
  private volatile String cachedToString;
  
  private volatile int cachedHashCode;
  
  private volatile boolean hashCodeComputed;
  
  public ReasonFragment(String typename, String defaultText, String id, String key, String type) {
    // Every argument must be non-null, or checkNotNull throws NullPointerException with the given
    // message. A response missing any of these fields therefore fails here.
    this.typename = Utils.checkNotNull(typename, "__typename == null");
    this.defaultText = Utils.checkNotNull(defaultText, "defaultText == null");
    this.id = Utils.checkNotNull(id, "id == null");
    this.key = Utils.checkNotNull(key, "key == null");
    this.type = Utils.checkNotNull(type, "type == null");
  }
  
  public String getDefaultText() {
    return this.defaultText;
  }
  
  public String getId() {
    return this.id;
  }
  
  public String getKey() {
    return this.key;
  }
  
  public String getType() {
    return this.type;
  }
  
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], ReasonFragment.this.typename);
          writer.writeString(FIELDS[1], ReasonFragment.this.defaultText);
          // The cast is needed because forCustomType builds a CustomTypeField, and writeCustom
          // takes that subtype to look up the adapter for CustomType.ID.
          writer.writeCustom((ResponseField.CustomTypeField) FIELDS[2], ReasonFragment.this.id);
          writer.writeString(FIELDS[3], ReasonFragment.this.key);
          writer.writeString(FIELDS[4], ReasonFragment.this.type);
        }
      };
  }
  
  @Override
  public String toString() {
    if (this.cachedToString == null) {
      this.cachedToString = "ReasonFragment{"
        + "__typename=" + this.typename + ", "
        + "defaultText=" + this.defaultText + ", "
        + "id=" + this.id + ", "
        + "key=" + this.key + ", "
        + "type=" + this.type
        + "}";
    }
    return this.cachedToString;
  }
  
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof ReasonFragment) {
      ReasonFragment that = (ReasonFragment) o;
      return this.typename.equals(that.typename)
       && this.defaultText.equals(that.defaultText)
       && this.id.equals(that.id)
       && this.key.equals(that.key)
       && this.type.equals(that.type);
    }
    return false;
  }
  
  @Override
  public int hashCode() {
    // Folds in each field with a multiply by 1000003 and then an XOR, wrapping on int overflow.
    // After the first two steps, for instance, h is 1000003 ^ typename.hashCode(). The flag is set
    // only after the hash is stored, so a thread that sees it true also sees the stored value.
    if (!this.hashCodeComputed) {
      int h = 1;
      h *= 1000003;
      h ^= this.typename.hashCode();
      h *= 1000003;
      h ^= this.defaultText.hashCode();
      h *= 1000003;
      h ^= this.id.hashCode();
      h *= 1000003;
      h ^= this.key.hashCode();
      h *= 1000003;
      h ^= this.type.hashCode();
      this.cachedHashCode = h;
      this.hashCodeComputed = true;
    }
    return this.cachedHashCode;
  }
  
  public static final class ReasonFragmentMapper implements ResponseFieldMapper {
    @Override
    public ReasonFragment map(ResponseReader reader) {
      final String typename = reader.readString(FIELDS[0]);
      final String defaultText = reader.readString(FIELDS[1]);
      // readCustomType returns Object, and the cast assumes the ID custom type is delivered as a
      // String.
      final String id = (String) reader.readCustomType((ResponseField.CustomTypeField) FIELDS[2]);
      final String key = reader.readString(FIELDS[3]);
      final String type = reader.readString(FIELDS[4]);
      return new ReasonFragment(typename, defaultText, id, key, type);
    }
  }
}
