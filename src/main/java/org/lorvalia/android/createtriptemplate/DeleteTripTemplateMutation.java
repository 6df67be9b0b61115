/*
 * Builds the GraphQL mutation that deletes one trip template by id, and maps the server's reply
 * back into immutable value objects. A caller creates the operation with a non-null id, either
 * directly or through Builder. Variables then supplies that id both as a name-keyed map and
 * through a marshaller that writes it as the $id string. On the reply, Data.DataMapper reads
 * deleteTripTemplate, and DeleteTripTemplateMapper reads its __typename and optional tripTemplate.
 * TripTemplateMapper then hands that object to FragmentsMapper, which parses it with
 * TripTemplateFragment.Mapper. Each reply class can write itself back out through its marshaller
 * in FIELDS order, and caches its toString and hashCode after first use.
 */
package org.lorvalia.android.createtriptemplate;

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

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.lorvalia.android.fragment.TripTemplateFragment;

public final class DeleteTripTemplateMutation implements Mutation<DeleteTripTemplateMutation.Data, DeleteTripTemplateMutation.Data, DeleteTripTemplateMutation.Variables> {
  public static final String OPERATION_ID = "434e06f423cd54a72bd240ef93e204c80f06b79f7125671b586e4399231ac0fa";

  /**
   * Request text sent for this operation: the mutation plus both fragment definitions it relies
   * on. TripTemplateFragment spreads LocationFragment for origin and destination, so both
   * definitions travel with the mutation. The selections here are what the mappers below and
   * TripTemplateFragment.Mapper expect to find in the reply.
   */
  public static final String QUERY_DOCUMENT = "mutation DeleteTripTemplate($id: String!) {\n"
      + "  deleteTripTemplate(input: {id: $id}) {\n"
      + "    __typename\n"
      + "    tripTemplate {\n"
      + "      __typename\n"
      + "      ...TripTemplateFragment\n"
      + "    }\n"
      + "  }\n"
      + "}\n"
      + "fragment LocationFragment on Location {\n"
      + "  __typename\n"
      + "  address\n"
      + "  latitude\n"
      + "  longitude\n"
      + "}\n"
      + "fragment TripTemplateFragment on TripTemplate {\n"
      + "  __typename\n"
      + "  id\n"
      + "  active\n"
      + "  startDate\n"
      + "  endDate\n"
      + "  monday\n"
      + "  tuesday\n"
      + "  wednesday\n"
      + "  thursday\n"
      + "  friday\n"
      + "  saturday\n"
      + "  sunday\n"
      + "  origin {\n"
      + "    __typename\n"
      + "    ...LocationFragment\n"
      + "  }\n"
      + "  destination {\n"
      + "    __typename\n"
      + "    ...LocationFragment\n"
      + "  }\n"
      + "  role\n"
      + "  routePolyline\n"
      + "  seats\n"
      + "  time\n"
      + "}";

  /**
   * One shared instance, so name() returns the same object for every mutation built from this
   * class.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "DeleteTripTemplate";
    }
  };

  /**
   * Built once in the constructor after the null check, so it always carries a non-null id.
   */
  private final DeleteTripTemplateMutation.Variables variables;

  /**
   * Utils.checkNotNull fails with the message "id == null" before Variables is created, so no
   * mutation object can exist without an id.
   */
  public DeleteTripTemplateMutation(String id) {
    Utils.checkNotNull(id, "id == null");
    variables = new DeleteTripTemplateMutation.Variables(id);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  /**
   * Data is both the raw and the wrapped result type, so the parsed object is passed through
   * unchanged.
   */
  @Override
  public DeleteTripTemplateMutation.Data wrapData(DeleteTripTemplateMutation.Data data) {
    return data;
  }

  @Override
  public DeleteTripTemplateMutation.Variables variables() {
    return variables;
  }

  /**
   * Returns a new DataMapper on each call; this is where turning a reply into Data starts.
   */
  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    return new DeleteTripTemplateMutation.Data.DataMapper();
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Mutable holder for the single id. It may hold null until build() checks it, and the
   * constructor that build() calls repeats the same check.
   */
  public static final class Builder {
    private String id;

    Builder() {
    }

    public Builder id(String id) {
      this.id = id;
      return this;
    }

    public DeleteTripTemplateMutation build() {
      Utils.checkNotNull(id, "id == null");
      return new DeleteTripTemplateMutation(id);
    }
  }

  /**
   * Exposes the id in two forms: valueMap for lookups by variable name, and marshaller for writing
   * the request's variables.
   */
  public static final class Variables extends Operation.Variables {
    /**
     * Transient and insertion-ordered. It only ever holds the one id entry put by the constructor,
     * and callers reach it only through the unmodifiable view from valueMap().
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<String, Object>();

    private final String id;

    Variables(String id) {
      this.id = id;
      this.valueMap.put("id", id);
    }

    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    /**
     * Writes id as a string under the key id, matching the $id: String! declaration in
     * QUERY_DOCUMENT.
     */
    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeString("id", id);
        }
      };
    }
  }

  /**
   * Root of the reply. deleteTripTemplate may be null because FIELDS[0] is declared optional.
   */
  public static class Data implements Operation.Data {
    /**
     * The argument map mirrors input: {id: $id} from QUERY_DOCUMENT. The inner kind/variableName
     * entry marks id as a reference to the operation variable named id, not a literal value.
     */
    static final ResponseField[] FIELDS = {
        ResponseField.forObject("deleteTripTemplate", "deleteTripTemplate", new UnmodifiableMapBuilder<String, Object>(1)
              .put("input", new UnmodifiableMapBuilder<String, Object>(1)
                      .put("id", new UnmodifiableMapBuilder<String, Object>(2)
                              .put("kind", "Variable")
                              .put("variableName", "id")
                              .build())
                    .build())
              .build(), true, Collections.emptyList())
    };

    final DeleteTripTemplateMutation.DeleteTripTemplate deleteTripTemplate;

    /**
     * Together with cachedHashCode and hashCodeComputed, this lets toString and hashCode do their
     * work only once. Every field they read is final, so a repeat computation on another thread
     * produces the same result.
     */
    private volatile String cachedString;

    private volatile int cachedHashCode;

    private volatile boolean hashCodeComputed;

    public Data(DeleteTripTemplateMutation.DeleteTripTemplate deleteTripTemplate) {
      this.deleteTripTemplate = deleteTripTemplate;
    }

    public DeleteTripTemplateMutation.DeleteTripTemplate getDeleteTripTemplate() {
      return this.deleteTripTemplate;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null deleteTripTemplate is written as a null object instead of calling its
          // marshaller.
          writer.writeObject(FIELDS[0], deleteTripTemplate != null ? deleteTripTemplate.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if (this.cachedString == null) {
        this.cachedString = "Data{"
                            + "deleteTripTemplate=" + deleteTripTemplate
                            + "}";
      }
      return this.cachedString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof DeleteTripTemplateMutation.Data) {
        DeleteTripTemplateMutation.Data that = (DeleteTripTemplateMutation.Data) o;
        return ((this.deleteTripTemplate == null) ? (that.deleteTripTemplate == null) : this.deleteTripTemplate.equals(that.deleteTripTemplate));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Worked case: with a null deleteTripTemplate, h = 1 * 1000003 = 1000003, and XOR with 0
      // leaves 1000003. Every Data with a null result gets this same value, which agrees with
      // equals treating them as equal.
      if (!this.hashCodeComputed) {
        int h = 1;
        h *= 1000003;
        h ^= (deleteTripTemplate == null) ? 0 : deleteTripTemplate.hashCode();
        this.cachedHashCode = h;
        this.hashCodeComputed = true;
      }
      return this.cachedHashCode;
    }

    public static final class DataMapper implements ResponseFieldMapper<Data> {
      /**
       * Created once per DataMapper and reused for every map call.
       */
      final DeleteTripTemplateMutation.DeleteTripTemplate.DeleteTripTemplateMapper deleteTripTemplateFieldMapper = new DeleteTripTemplateMutation.DeleteTripTemplate.DeleteTripTemplateMapper();

      @Override
      public Data map(ResponseReader reader) {
        // The anonymous ObjectReader adapts DeleteTripTemplateMapper to the callback shape
        // readObject expects. The reader it receives is scoped to the deleteTripTemplate object.
        final DeleteTripTemplateMutation.DeleteTripTemplate deleteTripTemplate = reader.readObject(FIELDS[0], new ResponseReader.ObjectReader<DeleteTripTemplateMutation.DeleteTripTemplate>() {
          @Override
          public DeleteTripTemplateMutation.DeleteTripTemplate read(ResponseReader reader) {
            return deleteTripTemplateFieldMapper.map(reader);
          }
        });
        return new Data(deleteTripTemplate);
      }
    }
  }

  /**
   * Payload of the delete call: a required __typename plus the deleted template, which may be null
   * because FIELDS[1] is optional.
   */
  public static class DeleteTripTemplate {
    static final ResponseField[] FIELDS = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
        ResponseField.forObject("tripTemplate", "tripTemplate", null, true, Collections.emptyList())
    };

    final String typename;

    final DeleteTripTemplateMutation.TripTemplate tripTemplate;

    private volatile String cachedString;

    private volatile int cachedHashCode;

    private volatile boolean hashCodeComputed;

    public DeleteTripTemplate(String typename,
        DeleteTripTemplateMutation.TripTemplate tripTemplate) {
      // A missing __typename fails here, which is why equals and hashCode dereference typename
      // without null checks.
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.tripTemplate = tripTemplate;
    }

    public String getTypename() {
      return this.typename;
    }

    public DeleteTripTemplateMutation.TripTemplate getTripTemplate() {
      return this.tripTemplate;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes fields in FIELDS order: __typename first, then tripTemplate, or null when it is
          // absent.
          writer.writeString(FIELDS[0], typename);
          writer.writeObject(FIELDS[1], tripTemplate != null ? tripTemplate.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if (this.cachedString == null) {
        this.cachedString = "DeleteTripTemplate{"
                            + "__typename=" + typename + ", "
                            + "tripTemplate=" + tripTemplate
                            + "}";
      }
      return this.cachedString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof DeleteTripTemplateMutation.DeleteTripTemplate) {
        DeleteTripTemplateMutation.DeleteTripTemplate that = (DeleteTripTemplateMutation.DeleteTripTemplate) o;
        return this.typename.equals(that.typename)
                && ((this.tripTemplate == null) ? (that.tripTemplate == null) : this.tripTemplate.equals(that.tripTemplate));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Example of the mixing: h starts at 1 and becomes 1000003. It is XORed with typename's
      // hash, multiplied by 1000003 again (int overflow simply wraps), and XORed with
      // tripTemplate's hash, or with 0 when tripTemplate is null.
      if (!this.hashCodeComputed) {
        int h = 1;
        h *= 1000003;
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= (tripTemplate == null) ? 0 : tripTemplate.hashCode();
        this.cachedHashCode = h;
        this.hashCodeComputed = true;
      }
      return this.cachedHashCode;
    }

    public static final class DeleteTripTemplateMapper implements ResponseFieldMapper<DeleteTripTemplate> {
      final DeleteTripTemplateMutation.TripTemplate.TripTemplateMapper tripTemplateFieldMapper = new DeleteTripTemplateMutation.TripTemplate.TripTemplateMapper();

      @Override
      public DeleteTripTemplate map(ResponseReader reader) {
        // Reads fields in FIELDS order. A null typename is not caught here but by the constructor
        // on the return line.
        final String typename = reader.readString(FIELDS[0]);
        final DeleteTripTemplateMutation.TripTemplate tripTemplate = reader.readObject(FIELDS[1], new ResponseReader.ObjectReader<DeleteTripTemplateMutation.TripTemplate>() {
          @Override
          public DeleteTripTemplateMutation.TripTemplate read(ResponseReader reader) {
            return tripTemplateFieldMapper.map(reader);
          }
        });
        return new DeleteTripTemplate(typename, tripTemplate);
      }
    }
  }

  /**
   * The deleted template as returned: its __typename plus a Fragments holder carrying the parsed
   * TripTemplateFragment.
   */
  public static class TripTemplate {
    /**
     * FIELDS[1] is a fragment marker keyed on __typename rather than a real data field. Its type
     * list holds only TripTemplate, so the fragment applies only to objects of that type.
     */
    static final ResponseField[] FIELDS = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
        ResponseField.forFragment("__typename", "__typename", Arrays.asList("TripTemplate"))
    };

    final String typename;

    private final DeleteTripTemplateMutation.TripTemplate.Fragments fragments;

    private volatile String cachedString;

    private volatile int cachedHashCode;

    private volatile boolean hashCodeComputed;

    public TripTemplate(String typename,
        DeleteTripTemplateMutation.TripTemplate.Fragments fragments) {
      // Both values are required, so equals and hashCode use them without null checks.
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public String getTypename() {
      return this.typename;
    }

    public DeleteTripTemplateMutation.TripTemplate.Fragments getFragments() {
      return this.fragments;
    }

    /**
     * Writes __typename, then lets the fragment write its own fields into the same writer, so the
     * output stays one flat object with no extra nesting level for the fragment.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], typename);
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if (this.cachedString == null) {
        this.cachedString = "TripTemplate{"
                            + "__typename=" + typename + ", "
                            + "fragments=" + fragments
                            + "}";
      }
      return this.cachedString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof DeleteTripTemplateMutation.TripTemplate) {
        DeleteTripTemplateMutation.TripTemplate that = (DeleteTripTemplateMutation.TripTemplate) o;
        return this.typename.equals(that.typename)
                && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!this.hashCodeComputed) {
        int h = 1;
        h *= 1000003;
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= fragments.hashCode();
        this.cachedHashCode = h;
        this.hashCodeComputed = true;
      }
      return this.cachedHashCode;
    }

    public static final class TripTemplateMapper implements ResponseFieldMapper<TripTemplate> {
      final DeleteTripTemplateMutation.TripTemplate.Fragments.FragmentsMapper fragmentsFieldMapper = new DeleteTripTemplateMutation.TripTemplate.Fragments.FragmentsMapper();

      @Override
      public TripTemplate map(ResponseReader reader) {
        final String typename = reader.readString(FIELDS[0]);
        // readConditional hands the type name read for FIELDS[1] to the callback as
        // conditionalType. FragmentsMapper uses it to decide whether TripTemplateFragment applies.
        final DeleteTripTemplateMutation.TripTemplate.Fragments fragments = reader.readConditional(FIELDS[1], new ResponseReader.ConditionalTypeReader<DeleteTripTemplateMutation.TripTemplate.Fragments>() {
          @Override
          public DeleteTripTemplateMutation.TripTemplate.Fragments read(String conditionalType,
              ResponseReader reader) {
            return fragmentsFieldMapper.map(reader, conditionalType);
          }
        });
        return new TripTemplate(typename, fragments);
      }
    }

    /**
     * Holds the one fragment spread on this object. The constructor rejects null, so every built
     * Fragments carries a fragment.
     */
    public static class Fragments {
      final TripTemplateFragment tripTemplateFragment;

      private volatile String cachedString;

      private volatile int cachedHashCode;

      private volatile boolean hashCodeComputed;

      public Fragments(TripTemplateFragment tripTemplateFragment) {
        this.tripTemplateFragment = Utils.checkNotNull(tripTemplateFragment, "tripTemplateFragment == null");
      }

      public TripTemplateFragment getTripTemplateFragment() {
        return this.tripTemplateFragment;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            if (tripTemplateFragment != null) {
              tripTemplateFragment.marshaller().marshal(writer);
            }
          }
        };
      }

      @Override
      public String toString() {
        if (this.cachedString == null) {
          this.cachedString = "Fragments{"
                              + "tripTemplateFragment=" + tripTemplateFragment
                              + "}";
        }
        return this.cachedString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof DeleteTripTemplateMutation.TripTemplate.Fragments) {
          DeleteTripTemplateMutation.TripTemplate.Fragments that = (DeleteTripTemplateMutation.TripTemplate.Fragments) o;
          return this.tripTemplateFragment.equals(that.tripTemplateFragment);
        }
        return false;
      }

      @Override
      public int hashCode() {
        // Single-field version of the same scheme: 1000003 XOR the fragment's hash.
        if (!this.hashCodeComputed) {
          int h = 1;
          h *= 1000003;
          h ^= tripTemplateFragment.hashCode();
          this.cachedHashCode = h;
          this.hashCodeComputed = true;
        }
        return this.cachedHashCode;
      }

      public static final class FragmentsMapper {
        /**
         * Shared by every map call on this FragmentsMapper.
         */
        final TripTemplateFragment.Mapper tripTemplateFragmentFieldMapper = new TripTemplateFragment.Mapper();

        // The fragment is only read when the response type is one of its possible types.
        public Fragments map(ResponseReader reader, String conditionalType) {
          TripTemplateFragment tripTemplateFragment = null;
          if (TripTemplateFragment.POSSIBLE_TYPES.contains(conditionalType)) {
            tripTemplateFragment = tripTemplateFragmentFieldMapper.map(reader);
          }
          // For a conditionalType outside POSSIBLE_TYPES, the fragment is still null here and
          // checkNotNull fails. An unexpected type therefore aborts mapping instead of yielding an
          // empty Fragments.
          return new Fragments(Utils.checkNotNull(tripTemplateFragment, "tripTemplateFragment == null"));
        }
      }
    }
  }
}
