/*
 * Describes the CreatePlace GraphQL mutation for the Apollo client. It holds the three required
 * variables, supplies the query text and operation name, and maps the JSON response into nested
 * immutable objects. Callers build it through the constructor or the Builder, and both reject a
 * null name, type or location. Apollo serializes Variables through its marshaller and parses the
 * reply with the mapper from responseFieldMapper, which walks Data, CreatePlace, Place and
 * Fragments in that order. Each of those mappers creates the next one's mapper once and reuses it.
 * The response classes cache toString and hashCode on first use.
 */
package org.lorvalia.android.settings.places.service;

import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;

import org.lorvalia.android.fragment.PlaceFragment;
import org.lorvalia.android.type.LocationInput;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class CreatePlaceMutation implements Mutation<CreatePlaceMutation.Data, CreatePlaceMutation.Data, CreatePlaceMutation.Variables> {
  /**
   * The name returned here matches the operation name declared in queryDocument.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "CreatePlace";
    }
  };

  private final CreatePlaceMutation.Variables variables;

  public CreatePlaceMutation(String name, String type, LocationInput location) {
    Utils.checkNotNull(name, "name == null");
    Utils.checkNotNull(type, "type == null");
    Utils.checkNotNull(location, "location == null");
    variables = new CreatePlaceMutation.Variables(name, type, location);
  }

  @Override
  public String operationId() {
    return "ab32d3cc2b221167aef578a7153caad0851ab1a7a4332e3c40f3223387075cd3";
  }

  @Override
  public String queryDocument() {
    // Both fragments are defined in the text because PlaceFragment spreads LocationFragment, and
    // GraphQL needs every spread fragment defined in the same document; the variable types here
    // must agree with the Variables marshaller, which writes name and type as strings and location
    // as an object.
    return "mutation CreatePlace($name: String!, $type: String!, $location: LocationInput!) {\n"
        + "  createPlace(input: {name: $name, type: $type, location: $location}) {\n"
        + "    __typename\n"
        + "    place {\n"
        + "      __typename\n"
        + "      ...PlaceFragment\n"
        + "    }\n"
        + "  }\n"
        + "}\n"
        + "fragment LocationFragment on Location {\n"
        + "  __typename\n"
        + "  address\n"
        + "  latitude\n"
        + "  longitude\n"
        + "}\n"
        + "fragment PlaceFragment on Place {\n"
        + "  __typename\n"
        + "  id\n"
        + "  name\n"
        + "  type\n"
        + "  location {\n"
        + "    __typename\n"
        + "    ...LocationFragment\n"
        + "  }\n"
        + "}";
  }

  /**
   * Data and the wrapped type are the same class, so the parsed data is returned as is.
   */
  @Override
  public Data wrapData(Data data) {
    return data;
  }

  @Override
  public Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    // Each call creates a new DataMapper, and with it a new chain of nested mappers.
    return new Data.DataMapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static final class Builder {
    private String name;
    private String type;
    private LocationInput location;

    /**
     * Package-private: outside code goes through CreatePlaceMutation.builder().
     */
    Builder() {}

    /**
     * Setters accept null and overwrite earlier values; a null is caught only when build runs.
     */
    public Builder setName(String name) {
      this.name = name;
      return this;
    }

    public Builder setType(String type) {
      this.type = type;
      return this;
    }

    public Builder setLocation(LocationInput location) {
      this.location = location;
      return this;
    }

    /**
     * Each check runs here and again in the constructor, so a missing field fails with a
     * NullPointerException that names it; for example, build() after only setName and setType
     * fails with location == null.
     */
    public CreatePlaceMutation build() {
      Utils.checkNotNull(name, "name == null");
      Utils.checkNotNull(type, "type == null");
      Utils.checkNotNull(location, "location == null");
      return new CreatePlaceMutation(name, type, location);
    }
  }

  public static final class Variables extends Operation.Variables {
    /**
     * LinkedHashMap keeps insertion order, so valueMap lists name, type and location in the order
     * the constructor puts them; being transient, the map is left out of Java serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final String name;
    private final String type;
    private final LocationInput location;

    Variables(String name, String type, LocationInput location) {
      this.name = name;
      this.type = type;
      this.location = location;
      this.valueMap.put("name", name);
      this.valueMap.put("type", type);
      this.valueMap.put("location", location);
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view; put or remove on it throws UnsupportedOperationException.
      return Collections.unmodifiableMap(valueMap);
    }
    
    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeString("name", name);
          writer.writeString("type", type);
          // location cannot be null when Variables comes from the CreatePlaceMutation constructor,
          // which checks it first; writeObject nests the LocationInput's own fields under the
          // location key.
          writer.writeObject("location", location.marshaller());
        }
      };
    }
  }

  public static class CreatePlace {
    /**
     * FIELDS order is the read and write order: __typename is required, while place is optional
     * and may map to null.
     */
    static final ResponseField[] FIELDS = new ResponseField[] {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), 
      ResponseField.forObject("place", "place", null, true, Collections.emptyList())
    };

    final String typename;

    final Place place;

    /**
     * The caches fill on first use; because typename and place are final the cached values never
     * go stale, and two threads racing on first use just compute the same value.
     */
    private volatile String toStringCache;

    private volatile int hashCodeValue;

    private volatile boolean hashCodeCalculated;

    public CreatePlace(String typename, Place place) {
      // A response without __typename fails here with NullPointerException, while a missing place
      // is allowed.
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.place = place;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], typename);
          // A null place is written as a null object rather than skipped.
          writer.writeObject(FIELDS[1], place != null ? place.marshaller() : null);
        }
      };
    }

    @Override public String toString() {
      if (toStringCache == null) {
        toStringCache = "CreatePlace{"
          + "__typename=" + typename + ", "
          + "place=" + place
          + "}";
      }
      return toStringCache;
    }

    @Override public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof CreatePlace) {
        CreatePlace that = (CreatePlace) o;
        return this.typename.equals(that.typename)
         && (this.place == null ? that.place == null : this.place.equals(that.place));
      }
      return false;
    }

    @Override public int hashCode() {
      if (!hashCodeCalculated) {
        // Example: if typename.hashCode() were 5 and place were null, h goes 1 * 1000003 =
        // 1000003, then 1000003 ^ 5 = 1000006, then 1000006 * 1000003 with int overflow wrapping,
        // then XOR 0 leaves it unchanged.
        int h = 1;
        h *= 1000003;
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= (place == null) ? 0 : place.hashCode();
        hashCodeValue = h;
        // hashCodeValue is written before the flag, so through the volatile writes a thread that
        // sees the flag as true also sees the stored value.
        hashCodeCalculated = true;
      }
      return hashCodeValue;
    }

    public static final class CreatePlaceMapper implements ResponseFieldMapper<CreatePlace> {
      /**
       * Built once per CreatePlaceMapper and reused for every place it reads.
       */
      final Place.PlaceMapper placeMapper = new Place.PlaceMapper();

      @Override
      public CreatePlace map(ResponseReader reader) {
        final String __typename = reader.readString(FIELDS[0]);
        // placeMapper reads the nested place object through the reader passed in to read.
        final Place place = reader.readObject(FIELDS[1], new ResponseReader.ObjectReader<Place>() {
          @Override
          public Place read(ResponseReader reader) {
            return placeMapper.map(reader);
          }
        });
        return new CreatePlace(__typename, place);
      }
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The argument map mirrors the input object in queryDocument: name, type and location are each
     * marked as a Variable that refers to the same-named entry in Variables; the final true makes
     * createPlace optional, so Data may hold null.
     */
    static final ResponseField[] FIELDS = new ResponseField[] {
      ResponseField.forObject("createPlace", "createPlace", new UnmodifiableMapBuilder(1)
        .put("input", new UnmodifiableMapBuilder(3)
        .put("name", new UnmodifiableMapBuilder(2)
          .put("kind", "Variable")
          .put("variableName", "name")
          .build())
        .put("type", new UnmodifiableMapBuilder(2)
          .put("kind", "Variable")
          .put("variableName", "type")
          .build())
        .put("location", new UnmodifiableMapBuilder(2)
          .put("kind", "Variable")
          .put("variableName", "location")
          .build())
        .build())
      .build(), true, Collections.emptyList())
    };

    final CreatePlace createPlace;

    private volatile String toStringCache;

    private volatile int hashCodeValue;

    private volatile boolean hashCodeCalculated;

    /**
     * createPlace is not null-checked, matching its optional response field.
     */
    public Data(CreatePlace createPlace) {
      this.createPlace = createPlace;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeObject(FIELDS[0], createPlace != null ? createPlace.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if (toStringCache == null) {
        toStringCache = "Data{"
          + "createPlace=" + createPlace
          + "}";
      }
      return toStringCache;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        Data that = (Data) o;
        // Two Data objects that both hold a null createPlace compare equal.
        return (this.createPlace == null ? that.createPlace == null : this.createPlace.equals(that.createPlace));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!hashCodeCalculated) {
        int h = 1;
        h *= 1000003;
        h ^= (createPlace == null) ? 0 : createPlace.hashCode();
        hashCodeValue = h;
        hashCodeCalculated = true;
      }
      return hashCodeValue;
    }

    public static final class DataMapper implements ResponseFieldMapper<Data> {
      final CreatePlace.CreatePlaceMapper createPlaceMapper = new CreatePlace.CreatePlaceMapper();

      @Override
      public Data map(ResponseReader reader) {
        final CreatePlace createPlace = reader.readObject(FIELDS[0], new ResponseReader.ObjectReader<CreatePlace>() {
          @Override
          public CreatePlace read(ResponseReader reader) {
            return createPlaceMapper.map(reader);
          }
        });
        return new Data(createPlace);
      }
    }
  }

  public static class Place {
    /**
     * Index 1 is a fragment field guarded by the Place type condition; readConditional takes the
     * concrete type name from its __typename key and passes it to FragmentsMapper.
     */
    static final ResponseField[] FIELDS = new ResponseField[] {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), 
      ResponseField.forFragment("__typename", "__typename", Arrays.asList("Place")) 
    };

    final String typename;

    private final Fragments fragments;

    private volatile String toStringCache;

    private volatile int hashCodeValue;

    private volatile boolean hashCodeCalculated;

    public Place(String typename, Fragments fragments) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      // Fragments is required, so a Place cannot be built without its PlaceFragment.
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public Fragments getFragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], typename);
          // Fragment fields go into the same writer as __typename, which flattens them into the
          // place object instead of nesting them.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if (toStringCache == null) {
        toStringCache = "Place{"
          + "__typename=" + typename + ", "
          + "fragments=" + fragments
          + "}";
      }
      return toStringCache;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Place) {
        Place that = (Place) o;
        return this.typename.equals(that.typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!hashCodeCalculated) {
        int h = 1;
        h *= 1000003;
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= fragments.hashCode();
        hashCodeValue = h;
        hashCodeCalculated = true;
      }
      return hashCodeValue;
    }

    public static final class PlaceMapper implements ResponseFieldMapper<Place> {
      final Fragments.FragmentsMapper fragmentsFieldMapper = new Fragments.FragmentsMapper();

      @Override
      public Place map(ResponseReader reader) {
        final String __typename = reader.readString(FIELDS[0]);
        // readConditional passes the response's type name along with the reader, so
        // FragmentsMapper can decide whether PlaceFragment applies.
        final Fragments fragments = reader.readConditional(FIELDS[1], new ResponseReader.ConditionalTypeReader<Fragments>() {
          @Override
          public Fragments read(String type, ResponseReader reader) {
            return fragmentsFieldMapper.map(reader, type);
          }
        });
        return new Place(__typename, fragments);
      }
    }

    public static class Fragments {
      final PlaceFragment placeFragment;

      private volatile String toStringCache;

      private volatile int hashCodeValue;

      private volatile boolean hashCodeCalculated;

      public Fragments(PlaceFragment placeFragment) {
        this.placeFragment = Utils.checkNotNull(placeFragment, "placeFragment == null");
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            if (placeFragment != null) {
              placeFragment.marshaller().marshal(writer);
            }
          }
        };
      }

      @Override
      public String toString() {
        if (toStringCache == null) {
          toStringCache = "Fragments{"
            + "placeFragment=" + placeFragment
            + "}";
        }
        return toStringCache;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof Fragments) {
          Fragments that = (Fragments) o;
          // placeFragment cannot be null after the constructor check, so it is compared directly.
          return this.placeFragment.equals(that.placeFragment);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!hashCodeCalculated) {
          int h = 1;
          h *= 1000003;
          h ^= placeFragment.hashCode();
          hashCodeValue = h;
          hashCodeCalculated = true;
        }
        return hashCodeValue;
      }

      public static final class FragmentsMapper {
        final PlaceFragment.PlaceFragmentMapper placeFragmentMapper = new PlaceFragment.PlaceFragmentMapper();

        // The fragment is only read when the response type is one of its possible types
        public Fragments map(ResponseReader reader, String typeName) {
          PlaceFragment placeFragment = PlaceFragment.possibleTypes.contains(typeName) ? placeFragmentMapper.read(reader) : null;
          // When the type name is not among PlaceFragment.possibleTypes, placeFragment is null and
          // this check throws NullPointerException, so mapping that place fails rather than
          // yielding a Place without fragment data.
          return new Fragments(Utils.checkNotNull(placeFragment, "placeFragment == null"));
        }
      }
    }
  }
}
