/*
 * Defines a GraphQL mutation that sends a place's id, name, type and location to the server and
 * turns the reply into the updated place. The constructor or the Builder checks all four inputs
 * for null and wraps them in Variables. Variables offers them both as an ordered value map and as
 * an InputFieldMarshaller that writes them as request input. A response is read top down:
 * DataMapper hands the updatePlace object to UpdatePlaceMapper, then to PlaceMapper, then to
 * FragmentsMapper, and finally to the PlaceFragment mapper, each level building an immutable value
 * object. The marshaller methods walk the same tree in reverse to write it back, and every value
 * object caches its toString and hashCode in volatile fields.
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

public final class UpdatePlaceMutation implements Mutation<UpdatePlaceMutation.Data, UpdatePlaceMutation.Data, UpdatePlaceMutation.Variables> {
    /**
     * The document carries the definitions of both fragments that PlaceFragment relies on, because
     * GraphQL requires every spread fragment to be defined in the same document. The selection
     * here must stay in step with the $responseFields arrays below, which drive reading; if one
     * changes without the other, responses are read against the wrong fields.
     */
    public static final String OPERATION_DEFINITION = "mutation UpdatePlace($id: String!, $name: String!, $type: String!, $location: LocationInput!) {\n"
        + "  updatePlace(input: {id: $id, name: $name, type: $type, location: $location}) {\n"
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

  /**
   * One shared instance, returned unchanged by every call to name().
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "UpdatePlace";
    }
  };

  private final Variables variables;

  /**
   * Each argument is checked before Variables is built, so a null fails with NullPointerException
   * at construction rather than later when the request is serialized.
   */
  public UpdatePlaceMutation(String id, String name, String type,
      LocationInput location) {
    Utils.checkNotNull(id, "id == null");
    Utils.checkNotNull(name, "name == null");
    Utils.checkNotNull(type, "type == null");
    Utils.checkNotNull(location, "location == null");
    variables = new UpdatePlaceMutation.Variables(id, name, type, location);
  }

  @Override
  public String queryDocument() {
    return OPERATION_DEFINITION;
  }

  @Override
  public String operationId() {
    // A fixed string that is returned unchanged on every call and sent alongside the document by
    // the runtime.
    return "57f953c9355dbecc1dbfdefc17e6df1134b2fe33931f327e6d23bc1bddcd9b68";
  }

  @Override
  public ResponseFieldMapper<UpdatePlaceMutation.Data> responseFieldMapper() {
    return new UpdatePlaceMutation.Data.DataMapper();
  }

  @Override
  public UpdatePlaceMutation.Variables variables() {
    return variables;
  }

  @Override
  public UpdatePlaceMutation.Data wrapData(UpdatePlaceMutation.Data data) {
    return data;
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The setters accept null and return this for chaining. A missing value only surfaces in
   * build(), which throws on the first null it finds, checking id, name, type and location in that
   * order.
   */
  public static final class Builder {
    private String id;

    private String name;

    private String type;

    private LocationInput location;

    Builder() {
    }

    public Builder setId(String id) {
      this.id = id;
      return this;
    }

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

    public UpdatePlaceMutation build() {
      Utils.checkNotNull(id, "id == null");
      Utils.checkNotNull(name, "name == null");
      Utils.checkNotNull(type, "type == null");
      Utils.checkNotNull(location, "location == null");
      return new UpdatePlaceMutation(id, name, type, location);
    }
  }

  public static final class Variables extends Operation.Variables {
    /**
     * LinkedHashMap keeps the insertion order, so valueMap iterates id, name, type, location. The
     * map is marked transient, so Java serialization skips it.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final String id;

    private final String name;

    private final String type;

    private final LocationInput location;

    /**
     * The outer constructor calls this only after its null checks, so in that path every field,
     * including location, is non-null. This matters because the marshaller below dereferences
     * location.
     */
    Variables(String id, String name, String type,
        LocationInput location) {
      this.id = id;
      this.name = name;
      this.type = type;
      this.location = location;
      this.valueMap.put("id", id);
      this.valueMap.put("name", name);
      this.valueMap.put("type", type);
      this.valueMap.put("location", location);
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view and cannot change the values sent with the request.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      // The three strings are written as scalars, while location delegates to its own marshaller,
      // so the nested input object's fields are written by LocationInput and not here.
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeString("id", id);
          writer.writeString("name", name);
          writer.writeString("type", type);
          writer.writeObject("location", location.marshaller());
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * One nullable object field whose input argument maps each key to a Variable reference by
     * name. The runtime resolves these references from the valueMap of Variables, so the argument
     * keys must match the map keys.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("updatePlace", "updatePlace", new UnmodifiableMapBuilder<String, Object>(1)
        .put("input", new UnmodifiableMapBuilder<String, Object>(4)
          .put("id", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "id")
          .build())
          .put("name", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "name")
          .build())
          .put("type", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "type")
          .build())
          .put("location", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "location")
          .build())
        .build())
      .build(), true, Collections.emptyList())
    };

    final UpdatePlaceMutation.UpdatePlace updatePlace;

    /**
     * The string is built once on first use. Because the field is volatile, other threads see the
     * result; two threads racing here just build the same string twice.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(UpdatePlaceMutation.UpdatePlace updatePlace) {
      this.updatePlace = updatePlace;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // An absent updatePlace is written as an explicit null instead of calling into a null
          // object.
          writer.writeObject($responseFields[0], updatePlace != null ? updatePlace.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "updatePlace=" + updatePlace
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof UpdatePlaceMutation.Data) {
        UpdatePlaceMutation.Data that = (UpdatePlaceMutation.Data) o;
        // A null updatePlace equals only another null, which keeps equals consistent with hashCode
        // treating null as 0.
        return (this.updatePlace == null) ? (that.updatePlace == null) : this.updatePlace.equals(that.updatePlace);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // The hash is stored before the flag is set, and both writes are volatile, so a thread that
      // sees the flag true also sees the stored hash. Worked example: h starts at 1, becomes
      // 1000003 after the multiply, and stays 1000003 when updatePlace is null, because XOR with 0
      // changes nothing.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (updatePlace == null) ? 0 : updatePlace.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class DataMapper implements ResponseFieldMapper<Data> {
      /**
       * The child mapper is created once per DataMapper and reused for every map call.
       */
      final UpdatePlaceMutation.UpdatePlace.UpdatePlaceMapper updatePlaceFieldMapper = new UpdatePlaceMutation.UpdatePlace.UpdatePlaceMapper();

      @Override
      public Data map(ResponseReader reader) {
        // Passes a reader scoped to the updatePlace object to the nested mapper, so the
        // UpdatePlace fields are resolved inside that object.
        final UpdatePlaceMutation.UpdatePlace updatePlace = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<UpdatePlaceMutation.UpdatePlace>() {
          @Override
          public UpdatePlaceMutation.UpdatePlace read(ResponseReader reader) {
            return updatePlaceFieldMapper.map(reader);
          }
        });
        return new Data(updatePlace);
      }
    }
  }

  public static class UpdatePlace {
    /**
     * __typename is declared non-nullable and place nullable, matching the constructor, which
     * rejects only a null __typename.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forObject("place", "place", null, true, Collections.emptyList())
    };

    final String __typename;

    final UpdatePlaceMutation.Place place;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public UpdatePlace(String __typename, UpdatePlaceMutation.Place place) {
      // A response missing __typename fails here with NullPointerException, while a null place is
      // accepted.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.place = place;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeObject($responseFields[1], place != null ? place.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "UpdatePlace{"
          + "__typename=" + __typename + ", "
          + "place=" + place
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof UpdatePlaceMutation.UpdatePlace) {
        UpdatePlaceMutation.UpdatePlace that = (UpdatePlaceMutation.UpdatePlace) o;
        // __typename can be compared directly because the constructor guarantees it is non-null;
        // place needs the null-safe form.
        return (this.__typename.equals(that.__typename))
         && ((this.place == null) ? (that.place == null) : this.place.equals(that.place));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Two fields fold in order: first 1000003 ^ typenameHash, then multiply by 1000003 and XOR
      // with the place hash, or with 0 when place is null. Swapping the order would change every
      // hash value.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (place == null) ? 0 : place.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class UpdatePlaceMapper implements ResponseFieldMapper<UpdatePlace> {
      final UpdatePlaceMutation.Place.PlaceMapper placeFieldMapper = new UpdatePlaceMutation.Place.PlaceMapper();

      @Override
      public UpdatePlace map(ResponseReader reader) {
        // Fields are read in the same order as $responseFields, the same order the marshaller
        // writes them.
        final String __typename = reader.readString($responseFields[0]);
        final UpdatePlaceMutation.Place place = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<UpdatePlaceMutation.Place>() {
          @Override
          public UpdatePlaceMutation.Place read(ResponseReader reader) {
            return placeFieldMapper.map(reader);
          }
        });
        return new UpdatePlace(__typename, place);
      }
    }
  }

  public static class Place {
    /**
     * The second entry is a fragment field keyed on __typename and limited to the type Place;
     * readConditional passes the resolved type name on to FragmentsMapper.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forFragment("__typename", "__typename", Arrays.asList(
        "Place"
      ))
    };

    final String __typename;

    final Place.Fragments fragments;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Place(String __typename, Place.Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // Fragments is mandatory, so a Place always carries a PlaceFragment.
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public Place.Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The fragment writes into the same writer, so its fields sit beside __typename at the
          // same level rather than under a nested key.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Place{"
          + "__typename=" + __typename + ", "
          + "fragments=" + fragments
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof UpdatePlaceMutation.Place) {
        UpdatePlaceMutation.Place that = (UpdatePlaceMutation.Place) o;
        // Both fields are non-null by construction, so plain equals calls are enough here.
        return (this.__typename.equals(that.__typename))
         && (this.fragments.equals(that.fragments));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= fragments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class PlaceMapper implements ResponseFieldMapper<Place> {
      final Place.Fragments.FragmentsMapper fragmentsFieldMapper = new Place.Fragments.FragmentsMapper();

      @Override
      public Place map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The callback receives the type name and the reader, and FragmentsMapper uses that name
        // to decide whether PlaceFragment applies.
        final Place.Fragments fragments = reader.readConditional($responseFields[1], new ResponseReader.ConditionalTypeReader<Place.Fragments>() {
          @Override
          public Place.Fragments read(String type, ResponseReader reader) {
            return fragmentsFieldMapper.map(reader, type);
          }
        });
        return new Place(__typename, fragments);
      }
    }

    public static class Fragments {
      final PlaceFragment placeFragment;

      private volatile String $toString;

      private volatile int $hashCode;

      private volatile boolean $hashCodeMemoized;

      public Fragments(PlaceFragment placeFragment) {
        // A null here, for example from a type name that did not match, fails at construction
        // instead of producing a half-filled Fragments.
        this.placeFragment = Utils.checkNotNull(placeFragment, "placeFragment == null");
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            // The field is copied to a local before the check. The constructor already rejects
            // null, so the branch always runs for objects built through it.
            final PlaceFragment $placeFragment = placeFragment;
            if ($placeFragment != null) {
              $placeFragment.marshaller().marshal(writer);
            }
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "placeFragment=" + placeFragment
            + "}";
        }
        return $toString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof UpdatePlaceMutation.Place.Fragments) {
          UpdatePlaceMutation.Place.Fragments that = (UpdatePlaceMutation.Place.Fragments) o;
          return (this.placeFragment.equals(that.placeFragment));
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= placeFragment.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class FragmentsMapper {
        final PlaceFragment.PlaceFragmentMapper placeFragmentFieldMapper = new PlaceFragment.PlaceFragmentMapper();

        /**
         * conditionalType comes from the conditional __typename field. If it is not in
         * PlaceFragment.possibleTypes, placeFragment stays null and goes to the same null check
         * that the Fragments constructor applies again.
         */
        public Fragments map(ResponseReader reader, String conditionalType) {
          // The reader is consumed only when the type matches; otherwise no fragment fields are
          // read, and the checkNotNull below throws NullPointerException.
          PlaceFragment placeFragment = null;
          if (PlaceFragment.possibleTypes.contains(conditionalType)) {
            placeFragment = placeFragmentFieldMapper.read(reader);
          }
          return new Fragments(Utils.checkNotNull(placeFragment, "placeFragment == null"));
        }
      }
    }
  }
}
