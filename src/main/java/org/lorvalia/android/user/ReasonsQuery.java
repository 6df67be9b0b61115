/*
 * Builds a GraphQL query that fetches a list of reasons for an optional type string and maps the
 * JSON response into value objects. A caller gets an instance through builder() or the
 * constructor, and the variable travels in ReasonsVariables, whose map and marshaller both carry
 * it under the key "type". On response, responseFieldMapper() hands back ReasonsDataMapper, which
 * reads the reasons list item by item through ReasonMapper and ReasonFragmentsMapper, ending in
 * the ReasonFragment mapper. Marshallers walk the same tree in the same order to write the objects
 * back out, and each of the three data classes caches its string and hash after first use.
 */
package org.lorvalia.android.user;

import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;

import org.lorvalia.android.fragment.ReasonFragment;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Query for reasons filtered by a type argument. The query text in queryDocument(), the field tables and the
 * mappers must all agree on field names.
 */
public final class ReasonsQuery implements Query<ReasonsQuery.ReasonsData, ReasonsQuery.ReasonsData, ReasonsQuery.ReasonsVariables> {
  /**
   * Held statically because the name is the same for every instance; it matches the operation name
   * "Reasons" declared in queryDocument(), and the two should change together.
   */
  private static final OperationName operationName = new OperationName() {
    @Override
    public String name() {
      return "Reasons";
    }
  };

  /**
   * Created once in the constructor and returned by variables(); it is the only per-instance state
   * of the query.
   */
  private final ReasonsVariables variables;

  /**
   * type may be null, which the query text allows because $type is declared as String without a
   * non-null marker; ReasonsQueryBuilder.build() passes null when type(...) was never called.
   */
  public ReasonsQuery(String type) {
    variables = new ReasonsVariables(type);
  }

  @Override
  public String operationId() {
    // A fixed constant that is not computed from the text in queryDocument(), so editing the query text leaves
    // it unchanged.
    return "b263a30ca420e764ad3486e63003c4553b5b1f714ef81d9ce2c51f5652ba78c3";
  }

  @Override
  public String queryDocument() {
    // The fragment spread pulls in defaultText, id, key and type, so ReasonFragment's own mapper
    // must read those same fields, and Reason's field table must keep the __typename selection
    // that sits beside the spread.
    return "query Reasons($type: String) {\n"
        + "  reasons(type: $type) {\n"
        + "    __typename\n"
        + "    ...ReasonFragment\n"
        + "  }\n"
        + "}\n"
        + "fragment ReasonFragment on Reason {\n"
        + "  __typename\n"
        + "  defaultText\n"
        + "  id\n"
        + "  key\n"
        + "  type\n"
        + "}";
  }

  /**
   * Returns its argument unchanged because the query's raw data type and wrapped data type are
   * both ReasonsData.
   */
  public ReasonsQuery.ReasonsData wrapData(ReasonsQuery.ReasonsData data) {
    return data;
  }

  public ReasonsVariables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<ReasonsQuery.ReasonsData> responseFieldMapper() {
    // A fresh mapper per call; each one builds its own nested Reason mapper, which is then reused
    // for every list item it reads.
    return new ReasonsData.ReasonsDataMapper();
  }

  public static ReasonsQueryBuilder builder() {
    return new ReasonsQueryBuilder();
  }

  @Override
  public OperationName name() {
    return operationName;
  }

  public static final class ReasonsVariables extends Operation.Variables {
    /**
     * Kept in insertion order and marked transient so it is left out when the variables object is
     * serialized; valueMap() exposes a read-only view, so callers cannot add or replace entries.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final String type;

    ReasonsVariables(String type) {
      this.type = type;
      // The key here and the name written by marshaller() must both be "type" to match $type in
      // the query; a null type is stored as a null entry.
      valueMap.put("type", type);
    }

    @Override public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    @Override public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override public void marshal(InputFieldWriter writer) throws IOException {
          // Writes the same final field that was stored under "type" in valueMap, so the two views
          // of the variables carry the same value.
          writer.writeString("type", type);
        }
      };
    }
  }

  public static class ReasonsData implements Operation.Data {
    /**
     * One field, the list "reasons", marked optional by the true flag; its "type" argument is
     * bound to the operation variable named "type" rather than a literal, mirroring reasons(type:
     * $type) in the query text.
     */
    static final ResponseField[] fields = {
        ResponseField.forList("reasons", "reasons", new UnmodifiableMapBuilder<String, Object>(1)
            .put("type", new UnmodifiableMapBuilder<String, Object>(2)
                .put("kind", "Variable")
                .put("variableName", "type")
                .build())
            .build(), true, Collections.emptyList())
    };

    /**
     * May be null when the response carries no reasons list; equals, hashCode and the marshaller
     * handle that case.
     */
    final List<Reason> reasons;

    /**
     * Lazy cache fields: each is filled on first call and then reused, so later changes to the
     * contents of the reasons list are not reflected in toString() or hashCode().
     */
    private volatile String cachedToString;

    private volatile int cachedHashCode;

    private volatile boolean hashCodeComputed;

    public ReasonsData(List<Reason> reasons) {
      this.reasons = reasons;
    }

    /**
     * Returns reasons
     */
    public List<Reason> getReasons() {
      return this.reasons;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // When reasons is null no ListWriter is passed; otherwise each Reason is written as an
          // object through its own marshaller, in list order.
          writer.writeList(fields[0], reasons, reasons != null ? new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Reason aReasons : reasons) {
                listItemWriter.writeObject(aReasons.marshaller());
              }
            }
          } : null);
        }
      };
    }

    @Override
    public String toString() {
      if (cachedToString == null) {
        cachedToString = "Data{"
            + "reasons=" + reasons
            + "}";
      }
      return cachedToString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof ReasonsData) {
        ReasonsData that = (ReasonsData) o;
        // Null-safe list comparison: two instances with null lists are equal, and a null list
        // never equals a non-null one, not even an empty list.
        return ((this.reasons == null) ? (that.reasons == null) : this.reasons.equals(that.reasons));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // The hash is stored before the flag is set; with both fields volatile, a thread that sees
      // hashCodeComputed true also sees the stored hash. Concurrent first calls may each compute
      // it, but they arrive at the same number.
      if (!hashCodeComputed) {
        int h = 1;
        h *= 1000003;
        // Worked example: with reasons null, h becomes 1 * 1000003 = 1000003, then 1000003 ^ 0 =
        // 1000003.
        h ^= (reasons == null) ? 0 : reasons.hashCode();
        cachedHashCode = h;
        hashCodeComputed = true;
      }
      return cachedHashCode;
    }

    public static final class ReasonsDataMapper implements ResponseFieldMapper<ReasonsData> {
      final Reason.ReasonMapper reasonMapper = new Reason.ReasonMapper();

      @Override
      public ReasonsData map(ResponseReader reader) {
        // Reads the list through three nested callbacks: the list reader hands each item to an
        // object reader, which hands that item's reader to ReasonMapper.
        final List<Reason> reasons = reader.readList(fields[0], new ResponseReader.ListReader<Reason>() {
          @Override
          public Reason read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<Reason>() {
              @Override
              public Reason read(ResponseReader reader) {
                return reasonMapper.map(reader);
              }
            });
          }
        });
        return new ReasonsData(reasons);
      }
    }
  }

  public static class Reason {
    /**
     * Both entries use the response key "__typename": the first reads it as a required string, the
     * second is a fragment field whose conditional read passes the typename on to the fragment
     * mapper, with "Reason" as the type condition taken from the fragment declaration.
     */
    static final ResponseField[] fields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
        ResponseField.forFragment("__typename", "__typename", Arrays.asList("Reason"))
    };

    final String typename;

    private final ReasonFragments fragments;

    private volatile String cachedToString;

    private volatile int cachedHashCode;

    private volatile boolean hashCodeComputed;

    public Reason(String typename, ReasonFragments fragments) {
      // Both arguments are required; a null typename or fragments wrapper is rejected here, so
      // equals, hashCode and the marshaller can dereference them without checks.
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public ReasonFragments getFragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(fields[0], typename);
          // The fragment writes its own fields into the same writer, so they land in this object
          // beside __typename rather than under a nested key, matching the inline spread in the
          // query.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if (cachedToString == null) {
        cachedToString = "Reason{"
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
      if (o instanceof Reason) {
        Reason that = (Reason) o;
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
        // Fields are folded in order: h = ((1 * 1000003) ^ typename hash) * 1000003 ^ fragments
        // hash, with int multiplication wrapping on overflow; swapping the two steps would change
        // the value.
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= fragments.hashCode();
        cachedHashCode = h;
        hashCodeComputed = true;
      }
      return cachedHashCode;
    }

    public static final class ReasonMapper implements ResponseFieldMapper<Reason> {
      final ReasonFragments.ReasonFragmentsMapper fragmentsMapper = new ReasonFragments.ReasonFragmentsMapper();

      public Reason map(ResponseReader reader) {
        // __typename is read first from fields[0]; the conditional read below uses the same
        // response key to decide which fragment mapper applies.
        final String typename = reader.readString(fields[0]);
        final ReasonFragments fragments = reader.readConditional(fields[1], new ResponseReader.ConditionalTypeReader<ReasonFragments>() {
          public ReasonFragments read(String typeName, ResponseReader reader) {
            return fragmentsMapper.map(reader, typeName);
          }
        });
        return new Reason(typename, fragments);
      }
    }

    public static class ReasonFragments {
      final ReasonFragment reasonFragment;

      private volatile String cachedToString;

      private volatile int cachedHashCode;

      private volatile boolean hashCodeComputed;

      public ReasonFragments(ReasonFragment reasonFragment) {
        // The wrapper must hold a fragment; ReasonFragmentsMapper relies on this check to fail
        // when no fragment was mapped.
        this.reasonFragment = Utils.checkNotNull(reasonFragment, "reasonFragment == null");
      }

      public ReasonFragment getReasonFragment() {
        return this.reasonFragment;
      }

      /**
       * Delegates the whole write to the fragment's marshaller; this wrapper adds no fields of its
       * own.
       */
      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            final ReasonFragment $reasonFragment = reasonFragment;
            if ($reasonFragment != null) {
              $reasonFragment.marshaller().marshal(writer);
            }
          }
        };
      }

      @Override
      public String toString() {
        if (cachedToString == null) {
          cachedToString = "Fragments{"
              + "reasonFragment=" + reasonFragment
              + "}";
        }
        return cachedToString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof ReasonFragments) {
          ReasonFragments that = (ReasonFragments) o;
          // The fragment is non-null after construction, so equality is decided directly by
          // ReasonFragment.equals.
          return this.reasonFragment.equals(that.reasonFragment);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!hashCodeComputed) {
          int h = 1;
          h *= 1000003;
          h ^= reasonFragment.hashCode();
          cachedHashCode = h;
          hashCodeComputed = true;
        }
        return cachedHashCode;
      }

      public static final class ReasonFragmentsMapper {
        final ReasonFragment.ReasonFragmentMapper reasonFragmentMapper = new ReasonFragment.ReasonFragmentMapper();

        public ReasonFragments map(ResponseReader reader, String typeName) {
          ReasonFragment reasonFragment = null;
          // A typename outside ReasonFragment.POSSIBLE_TYPES leaves reasonFragment null. The check
          // below then throws instead of building an empty wrapper.
          if (ReasonFragment.POSSIBLE_TYPES.contains(typeName)) {
            reasonFragment = reasonFragmentMapper.map(reader);
          }
          return new ReasonFragments(Utils.checkNotNull(reasonFragment, "reasonFragment == null"));
        }
      }
    }
  }

  public static final class ReasonsQueryBuilder {
    /**
     * Starts null and stays null unless type(...) is called.
     */
    private String type;

    ReasonsQueryBuilder() {
    }

    /**
     * Returns the builder itself so calls can be chained; calling it twice keeps the last value.
     */
    public ReasonsQueryBuilder type(String type) {
      this.type = type;
      return this;
    }

    public ReasonsQuery build() {
      // Can be called repeatedly; each call makes a new query carrying the current type.
      return new ReasonsQuery(type);
    }
  }
}
