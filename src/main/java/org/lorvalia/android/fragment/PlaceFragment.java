/*
 * Holds one place object from a GraphQL response, including a nested location, and converts it
 * back to response fields through Apollo's reader and writer. PlaceFragmentMapper reads four
 * scalar values and then the location object, which LocationMapper builds from its own __typename
 * plus a LocationFragments wrapper. That wrapper holds a LocationFragment, read only when the
 * location's reported type name is listed in LocationFragment.POSSIBLE_TYPES; any other type name
 * makes construction fail. Every field at each level is required, and each class caches its
 * toString and hashCode, relying on final fields.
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

public class PlaceFragment {
  /**
   * Read and marshal address these by index; all five are declared non-null, including the
   * location object.
   */
  static final ResponseField[] fields = new ResponseField[] {
    ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
    ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.emptyList()),
    ResponseField.forString("name", "name", null, false, Collections.emptyList()),
    ResponseField.forString("type", "type", null, false, Collections.emptyList()),
    ResponseField.forObject("location", "location", null, false, Collections.emptyList())
  };

  /**
   * Type names this fragment can be read for; the list holds a single entry and cannot be
   * modified.
   */
  public static final List<String> possibleTypes = Collections.unmodifiableList(Arrays.asList(
      "Place"
  ));

  final String typename;

  final String id;

  final String name;

  final String type;

  final PlaceFragment.Location2 location;

  private volatile String cachedToString;

  private volatile int cachedHashCode;

  /**
   * Separate flag because 0 is a legitimate hash value and can't mark "not computed".
   */
  private volatile boolean hashCodeComputed;

  public PlaceFragment(String typename, String id, String name, String type,
      PlaceFragment.Location2 location) {
    this.typename = Utils.checkNotNull(typename, "__typename == null");
    this.id = Utils.checkNotNull(id, "id == null");
    this.name = Utils.checkNotNull(name, "name == null");
    this.type = Utils.checkNotNull(type, "type == null");
    // Every field is required, so a place without a location can't be built, and marshal can call
    // location.marshaller() without a null check.
    this.location = Utils.checkNotNull(location, "location == null");
  }

  public String getId() {
    return this.id;
  }

  public String getName() {
    return this.name;
  }

  public String getType() {
    return this.type;
  }

  public PlaceFragment.Location2 getLocation() {
    return this.location;
  }

  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString(fields[0], typename);
        writer.writeCustom((ResponseField.CustomTypeField) fields[1], id);
        writer.writeString(fields[2], name);
        writer.writeString(fields[3], type);
        // The constructor guarantees location is non-null; it writes its own __typename and
        // fragment fields inside the nested object.
        writer.writeObject(fields[4], location.marshaller());
      }
    };
  }

  @Override
  public String toString() {
    if (cachedToString == null) {
      cachedToString = "PlaceFragment{"
        + "__typename=" + typename + ", "
        + "id=" + id + ", "
        + "name=" + name + ", "
        + "type=" + type + ", "
        + "location=" + location
        + "}";
    }
    return cachedToString;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof PlaceFragment) {
      PlaceFragment that = (PlaceFragment) o;
      // Plain equals on every field is valid because the constructor rejects null for all of them.
      return this.typename.equals(that.typename)
       && this.id.equals(that.id)
       && this.name.equals(that.name)
       && this.type.equals(that.type)
       && this.location.equals(that.location);
    }
    return false;
  }

  @Override
  public int hashCode() {
    if (!hashCodeComputed) {
      // Multiply by 1000003, then XOR in each field's hash in field order, with int overflow
      // wrapping; no null branches are needed since every field is non-null.
      int h = 1;
      h *= 1000003;
      h ^= typename.hashCode();
      h *= 1000003;
      h ^= id.hashCode();
      h *= 1000003;
      h ^= name.hashCode();
      h *= 1000003;
      h ^= type.hashCode();
      h *= 1000003;
      h ^= location.hashCode();
      // The hash is stored before the flag, so a thread that reads the flag as true, both being
      // volatile, also reads the stored hash.
      cachedHashCode = h;
      hashCodeComputed = true;
    }
    return cachedHashCode;
  }

  public static final class PlaceFragmentMapper implements ResponseFieldMapper {
    /**
     * Created once per mapper and reused for each location it reads.
     */
    final PlaceFragment.Location2.LocationMapper locationMapper = new PlaceFragment.Location2.LocationMapper();

    @Override
    public Object map(ResponseReader reader) {
        return read(reader);
    }

    public PlaceFragment read(ResponseReader reader) {
      // Reads follow the order of fields, matching marshal; any missing value is caught by the
      // constructor's null checks.
      final String typename = reader.readString(fields[0]);
      final String id = reader.readCustomType((ResponseField.CustomTypeField) fields[1]);
      final String name = reader.readString(fields[2]);
      final String type = reader.readString(fields[3]);
      // The nested location object is handed to this ObjectReader, which delegates to
      // locationMapper.
      final PlaceFragment.Location2 location = reader.readObject(fields[4], new ResponseReader.ObjectReader<PlaceFragment.Location2>() {
        public PlaceFragment.Location2 a(ResponseReader reader) {
            return read(reader);
        }

        public PlaceFragment.Location2 read(ResponseReader reader) {
          return locationMapper.read(reader);
        }
      });
      return new PlaceFragment(typename, id, name, type, location);
    }
  }
  public static class Location2 {
    /**
     * fields[1] is a fragment condition on __typename listing one type name; readConditional uses
     * it to reach the location fragment's fields within the same object.
     */
    static final ResponseField[] fields = new ResponseField[] {
      ResponseField.forString("__typename", "__typename", null, false,Collections.emptyList()),
      ResponseField.forFragment("__typename", "__typename", Arrays.<String>asList("Location"))};
    final String typename;

    private final PlaceFragment.Location2.LocationFragments fragments;

    private volatile String cachedToString;

    private volatile int cachedHashCode;

    private volatile boolean hashCodeComputed;

    public Location2(String typename, PlaceFragment.Location2.LocationFragments fragments) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public PlaceFragment.Location2.LocationFragments getFragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            writer.writeString(fields[0], typename);
            // Fragment fields are written flat into the same writer as __typename, matching
            // readConditional reading them from the same object.
            fragments.marshaller().marshal(writer);
          }
        };
    }

    @Override
    public String toString() {
      if (cachedToString == null) {
        // The label reads "Location", not the class name Location2.
        cachedToString = "Location{"
          + "__typename=" + typename + ", "
          + "fragments=" + fragments
          + "}";
      }
      return cachedToString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof PlaceFragment.Location2) {
        PlaceFragment.Location2 that = (PlaceFragment.Location2) o;
        return this.typename.equals(that.typename)
         && this.fragments.equals(that.fragments);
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
        // Gives h = ((1000003 ^ hash(typename)) * 1000003) ^ hash(fragments), with overflow
        // wrapping.
        h ^= fragments.hashCode();
        cachedHashCode = h;
        hashCodeComputed = true;
      }
      return cachedHashCode;
    }

    public static final class LocationMapper implements ResponseFieldMapper {
      final PlaceFragment.Location2.LocationFragments.LocationFragmentsMapper fragmentsFieldMapper = new PlaceFragment.Location2.LocationFragments.LocationFragmentsMapper();

      @Override
      public Object map(ResponseReader reader) {
          return read(reader);
      }

      public PlaceFragment.Location2 read(ResponseReader reader) {
        final String typename = reader.readString(fields[0]);
        // readConditional supplies the location's type name as conditionalType; the match test
        // happens in readLocationFragment.
        final PlaceFragment.Location2.LocationFragments fragments = reader.readConditional(fields[1], new ResponseReader.ConditionalTypeReader<PlaceFragment.Location2.LocationFragments>() {
            public PlaceFragment.Location2.LocationFragments a(String s, ResponseReader reader) {
                return read(s, reader);
            }

            public PlaceFragment.Location2.LocationFragments read(String conditionalType,
                ResponseReader reader) {
                return fragmentsFieldMapper.readLocationFragment(reader, conditionalType);
            }
        });
        return new PlaceFragment.Location2(typename, fragments);
      }
    }
    public static class LocationFragments {
      final LocationFragment locationFragment;

      private volatile String cachedToString;

      private volatile int cachedHashCode;

      private volatile boolean hashCodeComputed;

      public LocationFragments(LocationFragment locationFragment) {
        // Rejecting null means an unmatched type name in readLocationFragment ends in an error
        // rather than an empty wrapper.
        this.locationFragment = Utils.checkNotNull(locationFragment, "locationFragment == null");
      }

      public LocationFragment getLocationFragment() {
        return this.locationFragment;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
            @Override
            public void marshal(ResponseWriter writer) {
              final LocationFragment $locationFragment = locationFragment;
              if ($locationFragment != null) { $locationFragment.marshaller().marshal(writer); }
            }
          };
      }

      @Override
      public String toString() {
        if (cachedToString == null) {
          cachedToString = "Fragments{"
            + "locationFragment=" + locationFragment
            + "}";
        }
        return cachedToString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof PlaceFragment.Location2.LocationFragments) {
          PlaceFragment.Location2.LocationFragments that = (PlaceFragment.Location2.LocationFragments) o;
          return this.locationFragment.equals(that.locationFragment);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!hashCodeComputed) {
          int h = 1;
          h *= 1000003;
          // Gives h = 1000003 ^ locationFragment.hashCode().
          h ^= locationFragment.hashCode();
          cachedHashCode = h;
          hashCodeComputed = true;
        }
        return cachedHashCode;
      }

      public static final class LocationFragmentsMapper {
        final LocationFragment.Mapper locationFragmentMapper = new LocationFragment.Mapper();

        public PlaceFragment.Location2.LocationFragments readLocationFragment(ResponseReader reader,
            String conditionalType) {

          // Stays null when conditionalType isn't listed in LocationFragment.POSSIBLE_TYPES, and
          // the reader is then not consulted for fragment fields.
          LocationFragment locationFragment = null;

          if (LocationFragment.POSSIBLE_TYPES.contains(conditionalType)) {
            locationFragment = locationFragmentMapper.map(reader);
          }

          // The null check turns an unmatched type into an error naming locationFragment before
          // the wrapper is built.
          return new PlaceFragment.Location2.LocationFragments(Utils.checkNotNull(locationFragment, "locationFragment == null"));
        }
      }
    }
  }
}
