/*
 * Describes the favoriteCarpoolers GraphQL query, which takes optional limit and offset variables
 * and returns a nullable list of users with the UserFragment fields. The constructor stores both
 * values in a Variables object, whose marshaller writes them as operation inputs and whose
 * valueMap exposes them read-only. Apollo parses the response through Data.DataMapper, which reads
 * the list and passes each element to FavoriteCarpoolerMapper, which reads the user's fields
 * through FragmentsMapper and UserFragment.Mapper. The marshallers write the same tree back, and
 * each response class caches its toString and hashCode after the first call.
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

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.lorvalia.android.fragment.UserFragment;

public final class FavoriteCarpoolersQuery implements Query<FavoriteCarpoolersQuery.Data, FavoriteCarpoolersQuery.Data, Operation.Variables> {
  @Override
  public String operationId() {
    // Constant identifier handed to Apollo for this operation; nothing here derives it from
    // queryDocument, so editing the query text leaves it unchanged.
    return "eddd7c6d1e106fe638ae0c6e72e3e95e19dc56bfe47ad137b9f509589b934ff2";
  }

  @Override
  public String queryDocument() {
    // limit and offset are declared as optional Int variables; their values come from Variables at
    // request time, not from this text.
    return "query favoriteCarpoolers($limit: Int, $offset: Int) {\n"
        + "  favoriteCarpoolers(limit: $limit, offset: $offset) {\n"
        + "    __typename\n"
        + "    ...UserFragment\n"
        + "  }\n"
        + "}\n"
        + "fragment UserFragment on User {\n"
        + "  __typename\n"
        + "  id\n"
        + "  firstName\n"
        + "  lastName\n"
        + "  email\n"
        + "  phoneNumber\n"
        + "  gender\n"
        + "  phoneCountry\n"
        + "  avatar\n"
        + "  jobTitle\n"
        + "  companyName\n"
        + "  averageRating\n"
        + "  facebookId\n"
        + "  aboutMe\n"
        + "  isPhoneNumberVerified\n"
        + "  driverCarpoolCount\n"
        + "  passengerCarpoolCount\n"
        + "  isBlocked\n"
        + "  isFavorite\n"
        + "}";
  }

  @Override
  public FavoriteCarpoolersQuery.Data wrapData(FavoriteCarpoolersQuery.Data data) {
    // The raw data type and the wrapped type are the same class, so parsed data passes through
    // unchanged.
    return data;
  }

  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    return new Data.DataMapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return operationName;
  }

  /**
   * Fixed at construction. variables() returns this same instance every time.
   */
  private final Variables variables;

  /**
   * Either argument may be null; a null value is stored as is, both in the field and in valueMap.
   */
  public FavoriteCarpoolersQuery(Integer limit, Integer offset) {
    variables = new Variables(limit, offset);
  }

  public FavoriteCarpoolersQuery.Variables getVariables() {
    return this.variables;
  }

  @Override
  public Operation.Variables variables() {
    return getVariables();
  }

  private static final OperationName operationName = new OperationName() {
    @Override
    public String name() {
      return "favoriteCarpoolers";
    }
  };

  public static final class Builder {
    private Integer limit;

    private Integer offset;

    Builder() {
    }

    public FavoriteCarpoolersQuery build() {
      return new FavoriteCarpoolersQuery(limit, offset);
    }
  }

  /**
   * Each value is kept twice: as a field, which the marshaller writes, and in valueMap, which valueMap()
   * exposes.
   */
  public static final class Variables extends Operation.Variables {
    /**
     * LinkedHashMap keeps insertion order, so valueMap() lists limit before offset and accepts
     * null values; transient keeps the map out of Java serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final Integer limit;

    private final Integer offset;

    Variables(Integer limit, Integer offset) {
      this.limit = limit;
      this.offset = offset;
      this.valueMap.put("limit", limit);
      this.valueMap.put("offset", offset);
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view; the map is only written in the constructor.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Both keys are passed to the writer on every call, whether or not their values are
          // null.
          writer.writeInt("limit", limit);
          writer.writeInt("offset", offset);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The argument map binds the server field's offset and limit arguments to the operation
     * variables of the same names, with kind Variable marking each as a variable reference rather
     * than a literal; true marks the list itself as optional.
     */
    static final ResponseField[] FIELDS = {
        ResponseField.forList("favoriteCarpoolers", "favoriteCarpoolers", new UnmodifiableMapBuilder<String, Object>(2)
          .put("offset", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "offset")
          .build())
          .put("limit", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "limit")
          .build())
        .build(), true, Collections.emptyList())
    };

    /**
     * Null when the response holds null for the list; otherwise it is the list that readList
     * built, one element per entry.
     */
    final List<FavoriteCarpooler> favoriteCarpoolers;

    private volatile String memoizedToString;

    private volatile int memoizedHashCode;

    private volatile boolean hashCodeComputed;

    public Data(List<FavoriteCarpooler> favoriteCarpoolers) {
      this.favoriteCarpoolers = favoriteCarpoolers;
    }

    public List<FavoriteCarpooler> getFavoriteCarpoolers() {
      return this.favoriteCarpoolers;
    }

    @SuppressWarnings("unchecked")
    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null list gets a null ListWriter; otherwise each element is written as a nested
          // object through its own marshaller.
          writer.writeList(FIELDS[0], favoriteCarpoolers, favoriteCarpoolers != null ? new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Object item : favoriteCarpoolers) {
                // The loop variable is typed Object, so each element is cast back before its
                // marshaller is taken.
                listItemWriter.writeObject(((FavoriteCarpooler) item).marshaller());
              }
            }
          } : null);
        }
      };
    }

    @Override
    public String toString() {
      if (memoizedToString == null) {
        StringBuilder builder = new StringBuilder();
        builder.append("Data{");
        builder.append("favoriteCarpoolers=").append(favoriteCarpoolers);
        builder.append("}");
        memoizedToString = builder.toString();
      }
      return memoizedToString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        Data that = (Data) o;
        // Null-aware comparison; a non-null list defers to List.equals, which compares elements in
        // order.
        return ((this.favoriteCarpoolers == null) ? (that.favoriteCarpoolers == null) : this.favoriteCarpoolers.equals(that.favoriteCarpoolers));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!hashCodeComputed) {
        // Worked example: a null list gives 1 * 1000003 ^ 0 = 1000003, while an empty list, whose
        // List.hashCode is 1, gives 1000003 ^ 1 = 1000002.
        int h = 1;
        h *= 1000003;
        h ^= (favoriteCarpoolers == null) ? 0 : favoriteCarpoolers.hashCode();
        memoizedHashCode = h;
        hashCodeComputed = true;
      }
      return memoizedHashCode;
    }

    public static final class DataMapper implements ResponseFieldMapper<Data> {
      final FavoriteCarpooler.FavoriteCarpoolerMapper favoriteCarpoolerMapper = new FavoriteCarpooler.FavoriteCarpoolerMapper();

      public Data map(ResponseReader reader) {
        // Every list entry is parsed by the same favoriteCarpoolerMapper; an entry that fails its
        // null checks throws, ending the whole read.
        final List<FavoriteCarpooler> favoriteCarpoolers = reader.readList(Data.FIELDS[0], new ResponseReader.ListReader<FavoriteCarpooler>() {
          @Override
          public FavoriteCarpooler read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<FavoriteCarpooler>() {
              @Override
              public FavoriteCarpooler read(ResponseReader reader) {
                return favoriteCarpoolerMapper.map(reader);
              }
            });
          }
        });
        return new Data(favoriteCarpoolers);
      }
    }
  }

  public static class FavoriteCarpooler {
    /**
     * The fragment entry reuses the __typename key and lists User as its only type condition;
     * readConditional gives the callback a type name along with the reader.
     */
    static final ResponseField[] FIELDS = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
        ResponseField.forFragment("__typename", "__typename", Arrays.asList(new String[]{"User"}))
    };

    final String typename;

    private final Fragments fragments;

    private volatile String memoizedToString;

    private volatile int memoizedHashCode;

    private volatile boolean hashCodeComputed;

    public FavoriteCarpooler(String typename, Fragments fragments) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      // Both values are required, so equals, hashCode and the marshaller use them without null
      // guards.
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public Fragments getFragments() {
      return this.fragments;
    }

    @SuppressWarnings("unchecked")
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // The fragment writes its fields into the same writer as __typename, because a fragment
          // spread adds no nesting level.
          writer.writeString(FIELDS[0], FavoriteCarpooler.this.typename);
          FavoriteCarpooler.this.fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if (memoizedToString == null) {
        StringBuilder builder = new StringBuilder();
        builder.append("FavoriteCarpooler{");
        builder.append("__typename=").append(typename).append(", ");
        builder.append("fragments=").append(fragments);
        builder.append("}");
        memoizedToString = builder.toString();
      }
      return memoizedToString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof FavoriteCarpooler) {
        FavoriteCarpooler that = (FavoriteCarpooler) o;
        return ((this.typename.equals(that.typename)) && (this.fragments.equals(that.fragments)));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!hashCodeComputed) {
        int h = 1;
        h *= 1000003;
        // Each field is folded in as h = (h * 1000003) ^ field.hashCode(), so both the type name
        // and the fragments affect the result.
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= fragments.hashCode();
        memoizedHashCode = h;
        hashCodeComputed = true;
      }
      return memoizedHashCode;
    }

    public static final class FavoriteCarpoolerMapper implements ResponseFieldMapper<FavoriteCarpooler> {
      final Fragments.FragmentsMapper fragmentsMapper = new Fragments.FragmentsMapper();

      public FavoriteCarpooler map(ResponseReader reader) {
        final String typename = reader.readString(FavoriteCarpooler.FIELDS[0]);
        // Fragment fields come from the same reader as __typename, so FragmentsMapper parses the
        // list element's own fields.
        final Fragments fragments = reader.readConditional(FavoriteCarpooler.FIELDS[1], new ResponseReader.ConditionalTypeReader<Fragments>() {
          @Override
          public Fragments read(String typeName, ResponseReader reader) {
            return fragmentsMapper.map(reader, typeName);
          }
        });
        return new FavoriteCarpooler(typename, fragments);
      }
    }

    public static class Fragments {
      final UserFragment userFragment;

      private volatile String memoizedToString;

      private volatile int memoizedHashCode;

      private volatile boolean hashCodeComputed;

      public Fragments(UserFragment userFragment) {
        this.userFragment = Utils.checkNotNull(userFragment, "userFragment == null");
      }

      public UserFragment getUserFragment() {
        return this.userFragment;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            final UserFragment $userFragment = userFragment;
            if ($userFragment != null) {
              $userFragment.marshaller().marshal(writer);
            }
          }
        };
      }

      @Override
      public String toString() {
        if (memoizedToString == null) {
          StringBuilder builder = new StringBuilder();
          builder.append("Fragments{");
          builder.append("userFragment=").append(userFragment);
          builder.append("}");
          memoizedToString = builder.toString();
        }
        return memoizedToString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof Fragments) {
          Fragments that = (Fragments) o;
          return ((this.userFragment.equals(that.userFragment)));
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!hashCodeComputed) {
          int h = 1;
          h *= 1000003;
          h ^= userFragment.hashCode();
          memoizedHashCode = h;
          hashCodeComputed = true;
        }
        return memoizedHashCode;
      }

      public static final class FragmentsMapper {
        final UserFragment.Mapper userFragmentMapper = new UserFragment.Mapper();

        public Fragments map(ResponseReader reader, String conditionalType) {
          // UserFragment
          UserFragment userFragment = null;
          // Only a type listed in UserFragment.POSSIBLE_TYPES is parsed; for any other type
          // userFragment stays null and checkNotNull throws, so the element fails to map.
          if (UserFragment.POSSIBLE_TYPES.contains(conditionalType)) {
            userFragment = userFragmentMapper.map(reader);
          }
          return new Fragments(Utils.checkNotNull(userFragment, "userFragment == null"));
        }
      }
    }
  }
}
