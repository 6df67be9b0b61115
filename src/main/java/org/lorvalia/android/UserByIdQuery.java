/*
 * Describes one GraphQL query that fetches a single user by id through Apollo, and converts
 * between the response and immutable value objects. A caller builds the query with an id, either
 * directly or through Builder, and Variables holds that id and writes it as the ID custom scalar
 * when the request is sent. On the way back, Data.Mapper reads the user object and User.Mapper
 * reads __typename. The typename is then passed to Fragments.Mapper, which parses the fields into
 * a UserFragment only when it matches the fragment's possible types. Each value class can also
 * write itself back out through its marshaller, in the order it was read.
 */
package org.lorvalia.android;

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
import java.util.Map;

import org.lorvalia.android.fragment.UserFragment;
import org.lorvalia.android.type.CustomType;

public final class UserByIdQuery implements Query<UserByIdQuery.Data, UserByIdQuery.Data, UserByIdQuery.Variables> {
  /**
   * The user selection is spread from UserFragment, and that fragment's definition is appended, so
   * the request text is self-contained.
   */
  public static final String OPERATION_DEFINITION = "query UserByIdQuery($id: ID) {\n"
      + "  user(id: $id) {\n"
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

  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION;

  /**
   * Shared by every query instance, since the name does not depend on the variables.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "UserByIdQuery";
    }
  };

  private final Variables variables;

  /**
   * The id may be null, matching the nullable ID variable declared in the query; it is kept only
   * inside Variables.
   */
  public UserByIdQuery(String id) {
    this.variables = new Variables(id);
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public String operationId() {
    // Constant string, the same for every instance whatever id was given.
    return "28a1a97fa52efe058bc7def3123938f454638eafb80837791424465cb8548870";
  }

  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    // A new mapper per call; each mapper builds its own nested User and Fragments mappers.
    return new Data.Mapper();
  }

  @Override
  public Data wrapData(Data data) {
    // Data is both the raw and the wrapped type, so it passes through unchanged.
    return data;
  }

  @Override
  public Variables variables(
      ) {
    return variables;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Mutable helper for building a query one setter at a time.
   */
  public static final class Builder {
    /**
     * Stays null unless setId is called, and build() then passes null through as the variable.
     */
    private String id;

    Builder() {
    }

    public Builder setId(String id) {
      this.id = id;
      return this;
    }

    public UserByIdQuery build() {
      return new UserByIdQuery(id);
    }
  }

  public static final class Variables extends Operation.Variables {
    /**
     * Insertion-ordered map from variable name to value; transient leaves it out of default Java
     * serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final String id;

    Variables(String id) {
      this.id = id;
      // Filled once at construction, so valueMap() and marshaller() both carry the same id.
      this.valueMap.put("id", id);
    }

    @Override
    public Map<String, Object> valueMap() {
      // Read-only view, so callers cannot change the variables after the query is built.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Written as the ID custom scalar rather than as a plain string, so the ID type mapping
          // is applied.
          writer.writeCustom("id", CustomType.ID, id);
        }
      };
    }
  }

  /**
   * Root of the response: holds the single user field.
   */
  public static class Data implements Operation.Data {
    /**
     * Describes the user field: its arguments bind the argument id to the query variable named id,
     * and the true flag marks the field optional, so a null user is allowed.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("user", "user", new UnmodifiableMapBuilder(1)
      	.put("id", new UnmodifiableMapBuilder(2)
        	.put("kind", "Variable")
        	.put("variableName", "id")
        	.build()).build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * Null when the response has no user for the id.
     */
    final User user;

    public Data(User user) {
      this.user = user;
    }

    public User getUser() {
      return this.user;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null user is written as null rather than skipped.
          writer.writeObject($responseFields[0], user != null ? user.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      // Built on the first call and cached; user is final, so the cached text never goes stale.
      if (this.$toString == null) {
        this.$toString = "Data{"
          + "user=" + user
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
        // Null-aware comparison: two Data objects that both have null users are equal.
        return ((this.user == null) ? (that.user == null) : this.user.equals(that.user));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Memoized like toString. Worked value: with a null user, h = (1 * 1000003) ^ 0 = 1000003.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (user == null) ? 0 : user.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Created once per Data.Mapper and reused for each user read.
       */
      final User.Mapper userFieldMapper = new User.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The anonymous reader lets Apollo hand over a reader scoped to the nested user object.
        final User user = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<User>() {
          @Override
          public User read(ResponseReader reader) {
            return userFieldMapper.map(reader);
          }
        });
        return new Data(user);
      }
    }
  }

  /**
   * The user object: its typename plus the fragment data parsed for it.
   */
  public static class User {
    /**
     * Both entries use __typename: the first reads it as a required string, and the second uses
     * the same key as the condition that selects the fragment, which applies only to type User.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forFragment("__typename", "__typename", Arrays.asList(new String[] {"User"}))
    };

    final String typename;

    private final Fragments fragments;

    public User(String typename, Fragments fragments) {
      // These checks let equals and hashCode dereference both fields without guards; a missing
      // __typename or fragment throws at construction.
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
          writer.writeString($responseFields[0], typename);
          // The fragment's fields are written through the same writer right after __typename, not
          // nested under a separate key.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if (this.$toString == null) {
        this.$toString = "User{"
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
      if (o instanceof User) {
        User that = (User) o;
        return (this.typename.equals(that.typename)) && (this.fragments.equals(that.fragments));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Combines both fields: h = ((1 * 1000003) ^ typename.hashCode()) * 1000003 ^
      // fragments.hashCode(), computed once and then cached.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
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

    /**
     * Groups the fragments spread into User; here that is only UserFragment.
     */
    public static class Fragments {
      final UserFragment userFragment;

      public Fragments(UserFragment userFragment) {
        // Required, so a Fragments object always carries a parsed UserFragment.
        this.userFragment = Utils.checkNotNull(userFragment, "userFragment == null");
      }

      public UserFragment getUserFragment(
          ) {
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
        if (this.$toString == null) {
          this.$toString = "Fragments{"
            + "userFragment=" + userFragment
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
          return (this.userFragment.equals(that.userFragment));
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= userFragment.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      private volatile String $toString;

      private volatile int $hashCode;

      private volatile boolean $hashCodeMemoized;

      public static final class Mapper {
        /**
         * Created once per Fragments.Mapper and reused across reads.
         */
        final UserFragment.Mapper userFragmentFieldMapper = new UserFragment.Mapper();

        public Fragments map(ResponseReader reader, String conditionalType) {
          UserFragment userFragment = null;
          // The fragment is only read when the returned type is one it applies to
          if (UserFragment.POSSIBLE_TYPES.contains(conditionalType)) {
            userFragment = userFragmentFieldMapper.map(reader);
          }
          // When the type did not match, userFragment is still null here and this check throws, so
          // only results of a listed type parse.
          return new Fragments(Utils.checkNotNull(userFragment, "userFragment == null"));
        }
      }
    }

    /**
     * Reads one user object: first __typename, then the conditional fragment.
     */
    public static final class Mapper implements ResponseFieldMapper<User> {
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      @Override
      public User map(ResponseReader reader) {
        // Kept on the User and written back first by the marshaller.
        final String typename = reader.readString($responseFields[0]);
        // Apollo passes the response's type name as conditionalType, and Fragments.Mapper checks
        // it before parsing.
        final Fragments fragments = reader.readConditional($responseFields[1], new ResponseReader.ConditionalTypeReader<Fragments>() {
          @Override
          public Fragments read(String conditionalType, ResponseReader reader) {
            return fragmentsFieldMapper.map(reader, conditionalType);
          }
        });
        return new User(typename, fragments);
      }
    }
  }
}
