/*
 * Describes a GraphQL query named `FetchRoutes` that asks for the routes between an origin string
 * and a destination string. The constructor or `Builder` validates both strings and wraps them in
 * `Variables`, which exposes them as a map and as a marshaller that writes the request inputs. On
 * the way back, `DataMapper` reads the `routes` list, `RouteMapper` reads each item's typename,
 * and `FragmentsMapper` reads the `RouteFragment` from the same object. The marshallers do the
 * reverse, writing the parsed objects back through a `ResponseWriter`. `Data`, `Route2` and
 * `Fragments` each build their `toString` and hash code on first use and then reuse them.
 */
package org.lorvalia.android.drive.route;

import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.internal.Utils;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.lorvalia.android.fragment.RouteFragment;

/**
 * `Data` fills both the raw and the wrapped type parameters, which is why `wrapData` can return
 * its argument unchanged.
 */
public final class FetchRoutesQuery implements Query<FetchRoutesQuery.Data, FetchRoutesQuery.Data, FetchRoutesQuery.Variables> {
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override public String name() {
      return "FetchRoutes";
    }
  };

  private final FetchRoutesQuery.Variables variables;

  /**
   * Both checks run before `Variables` is built, because the `Variables` constructor stores
   * whatever it receives without checking.
   */
  public FetchRoutesQuery(String origin, String destination) {
    Utils.checkNotNull(origin, "origin == null");
    Utils.checkNotNull(destination, "destination == null");
    variables = new FetchRoutesQuery.Variables(origin, destination);
  }

  @Override
  public String operationId() {
    return "5ab77ef442699f0dcc61979c689c4c242662b5f8eef24b280c15d4714b959403";
  }

  @Override
  public String queryDocument() {
    // Both variables are declared `String!` and are packed into a single coordinates input object.
    // Each route then selects only what `RouteFragment` declares, which is `__typename` and
    // `polyline`.
    return "query FetchRoutes($origin: String!, $destination: String!) {\n"
        + "  routes(coordinates: {origin: $origin, destination: $destination}) {\n"
        + "    __typename\n"
        + "    ...RouteFragment\n"
        + "  }\n"
        + "}\n"
        + "fragment RouteFragment on Route {\n"
        + "  __typename\n"
        + "  polyline\n"
        + "}";
  }

  @Override
  public FetchRoutesQuery.Data wrapData(FetchRoutesQuery.Data data) {
    return data;
  }

  public FetchRoutesQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<FetchRoutesQuery.Data> responseFieldMapper() {
    return new Data.DataMapper();
  }

  /**
   * Returns the same `Variables` object as `variables()`; it is an alias, not a copy.
   */
  public Variables b() {
    return variables();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The setters accept null and can be called in any order. Nulls are only rejected by `build()`,
   * and then checked again by the constructor.
   */
  public static final class Builder {
    private String origin;

    private String destination;

    Builder() {
    }

    public Builder setOrigin(String origin) {
      this.origin = origin;
      return this;
    }

    public Builder setDestination(String destination) {
      this.destination = destination;
      return this;
    }

    public FetchRoutesQuery build() {
      Utils.checkNotNull(origin, "origin == null");
      Utils.checkNotNull(destination, "destination == null");
      return new FetchRoutesQuery(origin, destination);
    }
  }

  public static final class Variables extends Operation.Variables {
    private final String origin;

    private final String destination;

    /**
     * A `LinkedHashMap` keeps origin before destination, following insertion order. The map is
     * filled only in the constructor, so the unmodifiable view returned by `valueMap()` does not
     * change later.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(String origin, String destination) {
      this.origin = origin;
      this.destination = destination;
      this.valueMap.put("origin", origin);
      this.valueMap.put("destination", destination);
    }

    @Override public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    @Override public InputFieldMarshaller marshaller() {
      // Writes the two inputs as strings, origin first and then destination, using the same names
      // as the map keys and the query variables.
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeString("origin", origin);
          writer.writeString("destination", destination);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * A single list field, `routes`. Its argument map names the query variables rather than
     * holding their values: `coordinates` maps origin and destination to entries marked as
     * variables. The `true` argument marks the field as optional.
     */
    static final ResponseField[] FIELDS = {
      ResponseField.forList("routes", "routes", new UnmodifiableMapBuilder<String, Object>(1).put("coordinates", new UnmodifiableMapBuilder(2).put("origin", new UnmodifiableMapBuilder(2)
          .put("kind", "Variable")
          .put("variableName", "origin")
          .build())
          .put("destination", new UnmodifiableMapBuilder(2)
              .put("kind", "Variable")
              .put("variableName", "destination")
              .build())
          .build()).build(), true, Collections.emptyList())
    };

    /**
     * This list can be null because the field is optional. `equals`, `hashCode` and the marshaller
     * all handle the null case.
     */
    final List<Route2> routes;

    public Data(List<Route2> routes) {
      this.routes = routes;
    }

    public List<Route2> getRoutes() {
      return this.routes;
    }

    @Override public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // When `routes` is null, no list writer is supplied. Otherwise each `Route2` writes
          // itself through its own marshaller, in list order.
          writer.writeList(FIELDS[0], routes, routes != null ? new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (final Route2 $item : routes) {
                listItemWriter.writeObject($item.marshaller());
              }
            }
          } : null);
        }
      };
    }

    @Override
    public String toString() {
      // The string is built once and cached. Since the fields are final, two threads that race
      // here build equal strings, and either result is correct.
      if (this.$toString == null) {
        this.$toString = "Data{"
          + "routes=" + routes
          + "}";
      }
      return this.$toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        Data that = (Data) o;
        return ((this.routes == null) ? (that.routes == null) : this.routes.equals(that.routes));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Worked example: `h` starts at 1 and becomes 1000003 after the multiplication. With null
      // routes, XOR with 0 leaves 1000003 as the cached hash.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (routes == null) ? 0 : routes.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public static final class DataMapper implements ResponseFieldMapper<Data> {
      /**
       * One `RouteMapper` is created per `DataMapper` and reused for every list item instead of
       * being recreated for each route.
       */
      final FetchRoutesQuery.Route2.RouteMapper routeMapper = new FetchRoutesQuery.Route2.RouteMapper();

      @Override
      public Data map(ResponseReader reader) {
        // The reader is nested three levels deep: list, then item, then object. Each object is
        // finally handed to `routeMapper`, so the resulting list keeps the response's order.
        final List<Route2> routes = reader.readList(FIELDS[0], new ResponseReader.ListReader<Route2>() {
          @Override
          public Route2 read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<Route2>() {
              @Override
              public Route2 read(ResponseReader reader) {
                return routeMapper.map(reader);
              }
            });
          }
        });
        return new Data(routes);
      }
    }
  }

  public static class Route2 {
    /**
     * The first field is a required `__typename` string. The second is a fragment entry that only
     * applies to objects whose type is `Route`.
     */
    static final ResponseField[] FIELDS = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forFragment("__typename", "__typename", Arrays.asList("Route"))
    };

    final String typename;

    private final Fragments fragments;

    public Route2(String typename, Fragments fragments) {
      // Both values are rejected if null at construction. That is why `equals`, `hashCode` and
      // `marshaller` can dereference them without checks.
      this.typename = Utils.checkNotNull(typename, "__typename == null");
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
          // Writes the typename and then lets the fragments write into the same writer. The
          // fragment's fields therefore land flat beside `__typename` rather than inside a nested
          // object.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if (this.$toString == null) {
        this.$toString = "Route{"
          + "__typename=" + typename + ", "
          + "fragments=" + fragments
          + "}";
      }
      return this.$toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Route2) {
        Route2 that = (Route2) o;
        return this.typename.equals(that.typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        // Worked example: `h` becomes `((1 * 1000003) ^ typename.hashCode()) * 1000003 ^
        // fragments.hashCode()`, which is computed once and then cached.
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= fragments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public static final class RouteMapper implements ResponseFieldMapper<Route2> {
      final Fragments.FragmentsMapper fragmentsMapper = new Fragments.FragmentsMapper();

      @Override
      public Route2 map(ResponseReader reader) {
        final String typename = reader.readString(FIELDS[0]);
        // `readConditional` hands the response's typename to the callback. `FragmentsMapper` uses
        // that typename to decide whether `RouteFragment` applies.
        final Fragments fragments = reader.readConditional(FIELDS[1], new ResponseReader.ConditionalTypeReader<Fragments>() {
          @Override
          public Fragments read(String typename, ResponseReader fieldReader) {
            return fragmentsMapper.map(fieldReader, typename);
          }
        });
        return new Route2(typename, fragments);
      }
    }

    public static class Fragments {
      final RouteFragment routeFragment;

      public Fragments(RouteFragment routeFragment) {
        this.routeFragment = Utils.checkNotNull(routeFragment, "routeFragment == null");
      }

      public RouteFragment getRouteFragment() {
        return this.routeFragment;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            final RouteFragment $routeFragment = routeFragment;
            if ($routeFragment != null) {
              $routeFragment.marshaller().marshal(writer);
            }
          }
        };
      }

      @Override
      public String toString() {
        if (this.$toString == null) {
          this.$toString = "Fragments{"
            + "routeFragment=" + routeFragment
            + "}";
        }
        return this.$toString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof Fragments) {
          Fragments that = (Fragments) o;
          return this.routeFragment.equals(that.routeFragment);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= routeFragment.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      private volatile String $toString;

      private volatile int $hashCode;

      private volatile boolean $hashCodeMemoized;

      public static final class FragmentsMapper {
        final RouteFragment.RouteFragmentMapper routeFragmentMapper = new RouteFragment.RouteFragmentMapper();

        public Fragments map(ResponseReader reader, String conditionalType) {
          RouteFragment routeFragment = null;
          // routeFragment stays null unless the response typename is listed in
          // RouteFragment.POSSIBLE_TYPES. Fragments dereferences it in equals and hashCode, so it
          // must not remain null.
          if (RouteFragment.POSSIBLE_TYPES.contains(conditionalType)) {
            // The route's own reader is passed on unchanged, so `RouteFragment` reads its fields
            // from the same object level as `__typename`.
            routeFragment = routeFragmentMapper.map(reader);
          }
          Utils.checkNotNull(routeFragment, "routeFragment == null");
          return new Fragments(routeFragment);
        }
      }
    }
  }
}
