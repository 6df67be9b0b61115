/*
 * Holds a GraphQL Route as an immutable value carrying a typename and a polyline string.
 * RouteFragmentMapper reads both fields from a ResponseReader by FIELDS index, and marshaller()
 * writes them back at the same indices, so the two must change together. The string form and the
 * hash are computed on first use and cached.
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

public class RouteFragment  {
  /**
   * Both fields are required, and the constructor enforces this with null checks.
   */
  static final ResponseField[] FIELDS = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), 
      ResponseField.forString("polyline", "polyline", null, false, Collections.emptyList())
    };
  
  public static final List<String> POSSIBLE_TYPES = Collections.unmodifiableList(Arrays.asList(
    "Route"
  ));
  
  final String typename;
  
  final String polyline;
  
  private volatile String cachedToString;
  
  private volatile int cachedHashCode;
  
  private volatile boolean hashCodeComputed;
  
  public RouteFragment(String typename, String polyline) {
    // A null from the response fails here with a NullPointerException carrying the named message.
    this.typename = Utils.checkNotNull(typename, "__typename == null");
    this.polyline = Utils.checkNotNull(polyline, "polyline == null");
  }
  
  public String getPolyline() {
    return this.polyline;
  }
  
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], RouteFragment.this.typename);
          writer.writeString(FIELDS[1], RouteFragment.this.polyline);
        }
      };
  }
  
  @Override
  public String toString() {
    if (this.cachedToString == null) {
      this.cachedToString = "RouteFragment{"
        + "__typename=" + this.typename + ", "
        + "polyline=" + this.polyline
        + "}";
    }
    return this.cachedToString;
  }
  
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof RouteFragment) {
      RouteFragment that = (RouteFragment) o;
      return this.typename.equals(that.typename)
       && this.polyline.equals(that.polyline);
    }
    return false;
  }
  
  @Override
  public int hashCode() {
    // Worked fold: h starts at 1 and becomes 1000003 after the first multiply. It is XORed with
    // the typename hash, multiplied again with int wraparound, then XORed with the polyline hash.
    if (!this.hashCodeComputed) {
      int h = 1;
      h *= 1000003;
      h ^= this.typename.hashCode();
      h *= 1000003;
      h ^= this.polyline.hashCode();
      this.cachedHashCode = h;
      // Set after the hash is stored. Both fields are volatile, so a thread that sees the flag
      // also sees the value.
      this.hashCodeComputed = true;
    }
    return this.cachedHashCode;
  }
  
  public static final class RouteFragmentMapper implements ResponseFieldMapper {
    @Override
    public RouteFragment map(ResponseReader reader) {
      final String typename = reader.readString(FIELDS[0]);
      final String polyline = reader.readString(FIELDS[1]);
      return new RouteFragment(typename, polyline);
    }
  }
}
