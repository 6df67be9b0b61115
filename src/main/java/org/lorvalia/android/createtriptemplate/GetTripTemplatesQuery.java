/*
 * Builds the GraphQL query that fetches the list of trip templates and maps the reply into
 * immutable value objects. It takes no variables, so variables() returns the shared empty instance
 * and Builder only wraps the no-argument constructor. On the reply, Data.DataMapper reads the
 * tripTemplates list and turns each element into a TripTemplate through TripTemplateMapper.
 * TripTemplateMapper reads __typename and hands the same object to FragmentsMapper to parse
 * TripTemplateFragment. Each reply class writes itself back out through its marshaller and caches
 * toString and hashCode after the first call.
 */
package org.lorvalia.android.createtriptemplate;

import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.lorvalia.android.fragment.TripTemplateFragment;

public final class GetTripTemplatesQuery implements Query<GetTripTemplatesQuery.Data, GetTripTemplatesQuery.Data, Operation.Variables> {
  public static final String OPERATION_ID = "0d558ddfe02da136a53faa1dda0d1d55a5d3ed35d08f7040d6b8f7f1974fa046";

  /**
   * Query text plus both fragment definitions it needs. TripTemplateFragment spreads
   * LocationFragment for origin and destination, so both definitions must be sent along with the
   * query.
   */
  public static final String QUERY_DOCUMENT = "query GetTripTemplates {\n"
      + "  tripTemplates {\n"
      + "    __typename\n"
      + "    ...TripTemplateFragment\n"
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

  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "GetTripTemplates";
    }
  };

  /**
   * This query declares no variables, so the shared empty instance is used and no marshalling of
   * arguments happens.
   */
  private final Operation.Variables variables = Operation.EMPTY_VARIABLES;

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  /**
   * Data is both the raw and the wrapped result type, so the parsed object is returned unchanged.
   */
  @Override
  public GetTripTemplatesQuery.Data wrapData(GetTripTemplatesQuery.Data data) {
    return data;
  }

  @Override
  public Operation.Variables variables() {
    return variables;
  }

  /**
   * Returns a new DataMapper on each call; this is where turning a reply into Data starts.
   */
  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    return new GetTripTemplatesQuery.Data.DataMapper();
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Has nothing to collect; build() takes no input and returns a new query object each time.
   */
  public static final class Builder {
    Builder() {
    }

    public GetTripTemplatesQuery build() {
      return new GetTripTemplatesQuery();
    }
  }

  public static class Data implements Operation.Data {
    /**
     * Declared optional, so a reply without the list maps to a null tripTemplates, not to an empty
     * list.
     */
    static final ResponseField[] FIELDS = {
        ResponseField.forList("tripTemplates", "tripTemplates", null, true, Collections.emptyList())
    };

    final List<GetTripTemplatesQuery.TripTemplate> tripTemplates;

    private volatile String cachedString;

    private volatile int cachedHashCode;

    private volatile boolean hashCodeComputed;

    public Data(List<GetTripTemplatesQuery.TripTemplate> tripTemplates) {
      this.tripTemplates = tripTemplates;
    }

    public List<GetTripTemplatesQuery.TripTemplate> getTripTemplates() {
      return this.tripTemplates;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null list is written with no ListWriter. Otherwise the loop walks this object's
          // tripTemplates and calls marshaller() on each element directly, so elements must be
          // non-null at this point.
          writer.writeList(FIELDS[0], tripTemplates, tripTemplates != null ? new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (GetTripTemplatesQuery.TripTemplate $item : tripTemplates) {
                listItemWriter.writeObject($item.marshaller());
              }
            }
          } : null);
        }
      };
    }

    @Override
    public String toString() {
      if (this.cachedString == null) {
        this.cachedString = "Data{"
                            + "tripTemplates=" + tripTemplates
                            + "}";
      }
      return this.cachedString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof GetTripTemplatesQuery.Data) {
        GetTripTemplatesQuery.Data that = (GetTripTemplatesQuery.Data) o;
        // List equality compares element by element in order, so the same templates in a different
        // order do not make equal Data objects.
        return ((this.tripTemplates == null) ? (that.tripTemplates == null) : this.tripTemplates.equals(that.tripTemplates));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Worked numbers: a null list gives 1000003. An empty list has hash 1, giving 1000003 XOR 1
      // = 1000002, so null and empty results hash differently.
      if (!this.hashCodeComputed) {
        int h = 1;
        h *= 1000003;
        h ^= (tripTemplates == null) ? 0 : tripTemplates.hashCode();
        this.cachedHashCode = h;
        this.hashCodeComputed = true;
      }
      return this.cachedHashCode;
    }

    public static final class DataMapper implements ResponseFieldMapper<Data> {
      /**
       * One TripTemplateMapper serves every list element read by this DataMapper.
       */
      final GetTripTemplatesQuery.TripTemplate.TripTemplateMapper tripTemplateFieldMapper = new GetTripTemplatesQuery.TripTemplate.TripTemplateMapper();

      @Override
      public Data map(ResponseReader reader) {
        // readList calls the ListReader once per element. Each element is read as an object and
        // passed to the shared TripTemplateMapper.
        final List<GetTripTemplatesQuery.TripTemplate> tripTemplates = reader.readList(FIELDS[0], new ResponseReader.ListReader<GetTripTemplatesQuery.TripTemplate>() {
          @Override
          public GetTripTemplatesQuery.TripTemplate read(ResponseReader.ListItemReader reader) {
            return reader.readObject(new ResponseReader.ObjectReader<GetTripTemplatesQuery.TripTemplate>() {
              @Override
              public GetTripTemplatesQuery.TripTemplate read(ResponseReader reader) {
                return tripTemplateFieldMapper.map(reader);
              }
            });
          }
        });
        return new Data(tripTemplates);
      }
    }
  }

  /**
   * One element of the list: a required __typename plus a Fragments holder with the parsed
   * TripTemplateFragment.
   */
  public static class TripTemplate {
    /**
     * FIELDS[1] is a fragment marker keyed on __typename, not a data field. Its type list holds
     * only TripTemplate, limiting the fragment to objects of that type.
     */
    static final ResponseField[] FIELDS = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
        ResponseField.forFragment("__typename", "__typename", Arrays.asList("TripTemplate"))
    };

    final String typename;

    private final GetTripTemplatesQuery.TripTemplate.Fragments fragments;

    private volatile String cachedString;

    private volatile int cachedHashCode;

    private volatile boolean hashCodeComputed;

    public TripTemplate(String typename,
        GetTripTemplatesQuery.TripTemplate.Fragments fragments) {
      // Both checks fail at construction, so equals and hashCode can use the fields without null
      // checks.
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public String getTypename() {
      return this.typename;
    }

    public GetTripTemplatesQuery.TripTemplate.Fragments getFragments() {
      return this.fragments;
    }

    /**
     * Writes __typename, then lets the fragment write its fields into the same writer, keeping
     * each list item one flat object.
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
      if (o instanceof GetTripTemplatesQuery.TripTemplate) {
        GetTripTemplatesQuery.TripTemplate that = (GetTripTemplatesQuery.TripTemplate) o;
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
        // Same mixing as the other classes: 1000003 times 1000003 with int wraparound, and each
        // field's hash XORed in between.
        h ^= fragments.hashCode();
        this.cachedHashCode = h;
        this.hashCodeComputed = true;
      }
      return this.cachedHashCode;
    }

    public static final class TripTemplateMapper implements ResponseFieldMapper<TripTemplate> {
      final GetTripTemplatesQuery.TripTemplate.Fragments.FragmentsMapper fragmentsFieldMapper = new GetTripTemplatesQuery.TripTemplate.Fragments.FragmentsMapper();

      @Override
      public TripTemplate map(ResponseReader reader) {
        final String typename = reader.readString(FIELDS[0]);
        // readConditional hands the type name for FIELDS[1] to the callback as conditionalType,
        // and FragmentsMapper decides from it whether the fragment applies.
        final GetTripTemplatesQuery.TripTemplate.Fragments fragments = reader.readConditional(FIELDS[1], new ResponseReader.ConditionalTypeReader<GetTripTemplatesQuery.TripTemplate.Fragments>() {
          @Override
          public GetTripTemplatesQuery.TripTemplate.Fragments read(String conditionalType,
              ResponseReader reader) {
            return fragmentsFieldMapper.map(reader, conditionalType);
          }
        });
        return new TripTemplate(typename, fragments);
      }
    }

    /**
     * Holds the single fragment spread on a list element. Null is rejected at construction, so a
     * built Fragments always has one.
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
        if (o instanceof GetTripTemplatesQuery.TripTemplate.Fragments) {
          GetTripTemplatesQuery.TripTemplate.Fragments that = (GetTripTemplatesQuery.TripTemplate.Fragments) o;
          return this.tripTemplateFragment.equals(that.tripTemplateFragment);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!this.hashCodeComputed) {
          int h = 1;
          h *= 1000003;
          // Single-field case: 1000003 XOR the fragment's hash.
          h ^= tripTemplateFragment.hashCode();
          this.cachedHashCode = h;
          this.hashCodeComputed = true;
        }
        return this.cachedHashCode;
      }

      public static final class FragmentsMapper {
        final TripTemplateFragment.Mapper tripTemplateFragmentFieldMapper = new TripTemplateFragment.Mapper();

        // The fragment is only read when the response type is one of its possible types.
        public Fragments map(ResponseReader reader, String conditionalType) {
          TripTemplateFragment tripTemplateFragment = null;
          if (TripTemplateFragment.POSSIBLE_TYPES.contains(conditionalType)) {
            tripTemplateFragment = tripTemplateFragmentFieldMapper.map(reader);
          }
          // If conditionalType was not among POSSIBLE_TYPES, the fragment is null here and
          // checkNotNull fails. One element of an unexpected type therefore stops mapping of the
          // whole list.
          return new Fragments(Utils.checkNotNull(tripTemplateFragment, "tripTemplateFragment == null"));
        }
      }
    }
  }
}
