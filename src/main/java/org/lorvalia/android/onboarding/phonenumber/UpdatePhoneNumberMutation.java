/*
 * Describes a GraphQL mutation that sends one string variable as the authorization code and reads
 * back the updated user. The outer class gives the runtime the query text, a fixed name and id,
 * and the Variables. Its response mapper chain (DataMapper, then UpdatePhoneNumberMapper,
 * UserMapper, FragmentsMapper and UserFragment.Mapper) turns the response into nested value
 * objects with final fields. Data, UpdatePhoneNumber, User2 and Fragments each have a marshaller
 * that writes their fields back through a ResponseWriter in the order the mappers read them. Each
 * of those four also computes toString and hashCode on first use and caches the result.
 */
package org.lorvalia.android.onboarding.phonenumber;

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

import org.lorvalia.android.fragment.UserFragment;

public final class UpdatePhoneNumberMutation implements Mutation<UpdatePhoneNumberMutation.Data, UpdatePhoneNumberMutation.Data, UpdatePhoneNumberMutation.Variables> {
  /**
   * The user selection spreads ...UserFragment, so the fragment definition has to travel in the
   * same document. The single $input variable becomes the authorizationCode field of the
   * mutation's input object, so the string given to the constructor is sent as that code.
   */
  private static final String OPERATION_DEFINITION = "mutation UpdatePhoneNumber($input: String!) {\n"
      + "  updatePhoneNumber(input: {authorizationCode: $input}) {\n"
      + "    __typename\n"
      + "    user {\n"
      + "      __typename\n"
      + "      ...UserFragment\n"
      + "    }\n"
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

  /**
   * A constant returned by operationId(). It is never derived from OPERATION_DEFINITION in this class.
   */
  private static final String OPERATION_ID = "5bc6a26bc6f76827e4193faf7f2c6e5a8aae596215d8d2900e450ec6d5583f29";

  /**
   * One shared instance whose name() returns the same literal on every call.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "UpdatePhoneNumber";
    }
  };

  private final Variables variables;

  /**
   * Null is rejected before Variables is built, so every instance carries a non-null input.
   * Builder.build performs the same check before delegating here.
   */
  public UpdatePhoneNumberMutation(String input) {
    Utils.checkNotNull(input, "input == null");
    this.variables = new Variables(input);
  }

  @Override
  public String queryDocument() {
    return OPERATION_DEFINITION;
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * The response data and the wrapped type are the same class, so wrapping returns its argument
   * unchanged.
   */
  public Data wrapData(Data data) {
    return data;
  }

  public Variables variables() {
    return variables;
  }

  /**
   * Returns a new mapper on each call. The mappers keep only their child mappers as fields, so
   * nothing read from one response is kept for the next.
   */
  @Override public ResponseFieldMapper<Data> responseFieldMapper() {
    return new Data.DataMapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * input can be set any number of times and the last value wins. build throws if input was never
   * set or was last set to null.
   */
  public static final class Builder {
    private String input;

    Builder() {
    }

    public Builder input(String input) {
      this.input = input;
      return this;
    }

    public UpdatePhoneNumberMutation build() {
      Utils.checkNotNull(input, "input == null");
      return new UpdatePhoneNumberMutation(input);
    }
  }

  public static final class Variables extends Operation.Variables {
    private final String input;

    /**
     * Insertion-ordered and transient. valueMap() exposes it only through an unmodifiable view, so
     * callers cannot change the variables sent.
     */
    private final transient Map<String, Object> variableValues = new LinkedHashMap<>();

    /**
     * The value is kept twice: the field feeds marshaller() and the map entry feeds valueMap().
     * Both are assigned once here, so they cannot diverge.
     */
    Variables(String input) {
      this.input = input;
      variableValues.put("input", input);
    }

    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(variableValues);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // The key "input" must match the $input variable declared in OPERATION_DEFINITION.
          writer.writeString("input", input);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The argument map mirrors input: {authorizationCode: $input}, recording authorizationCode as
     * a Variable reference named "input". The true flag marks updatePhoneNumber as optional, which
     * is why Data, unlike the nested types, accepts null.
     */
    static final ResponseField[] FIELDS = new ResponseField[] {
        ResponseField.forObject("updatePhoneNumber", "updatePhoneNumber", new UnmodifiableMapBuilder(1).put("input", new UnmodifiableMapBuilder(1).put("authorizationCode", new UnmodifiableMapBuilder(2).put("kind", "Variable").put("variableName", "input").build()).build()).build(), true, Collections.emptyList())
    };

    final UpdatePhoneNumber updatePhoneNumber;

    private volatile String toStringCache;

    private volatile int hashCodeCache;

    /**
     * A separate flag is needed because a computed hash may itself be 0, so hashCodeCache cannot
     * mark "not yet computed".
     */
    private volatile boolean hashCodeComputed;

    public Data(UpdatePhoneNumber updatePhoneNumber) {
      this.updatePhoneNumber = updatePhoneNumber;
    }

    public UpdatePhoneNumber getUpdatePhoneNumber() {
      return updatePhoneNumber;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // When updatePhoneNumber is null, the field is written as a null object rather than
          // skipped.
          writer.writeObject(FIELDS[0], updatePhoneNumber != null ? updatePhoneNumber.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      // Built on the first call and reused. The field is final, so the cached text matches the
      // object for its whole life.
      if (toStringCache == null) {
        toStringCache = "Data{"
          + "updatePhoneNumber=" + updatePhoneNumber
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
        // Null-aware comparison, since updatePhoneNumber is optional; two Data objects that both
        // hold null are equal.
        return ((this.updatePhoneNumber == null) ? (that.updatePhoneNumber == null) : this.updatePhoneNumber.equals(that.updatePhoneNumber));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!hashCodeComputed) {
        // Trace with a null updatePhoneNumber: h = 1 * 1000003 = 1000003, then 1000003 ^ 0 stays
        // 1000003.
        int h = 1;
        h *= 1000003;
        h ^= (updatePhoneNumber == null) ? 0 : updatePhoneNumber.hashCode();
        hashCodeCache = h;
        hashCodeComputed = true;
      }
      return hashCodeCache;
    }

    public static final class DataMapper implements ResponseFieldMapper<Data> {
      final UpdatePhoneNumber.UpdatePhoneNumberMapper updatePhoneNumberMapper = new UpdatePhoneNumber.UpdatePhoneNumberMapper();

      public Data map(ResponseReader reader) {
        // The result may be null, matching the optional flag in FIELDS; Data's constructor accepts
        // it unchecked.
        final UpdatePhoneNumber updatePhoneNumber = reader.readObject(FIELDS[0], new ResponseReader.ObjectReader<UpdatePhoneNumber>() {
          @Override
          public UpdatePhoneNumber read(ResponseReader reader) {
            return updatePhoneNumberMapper.map(reader);
          }
        });
        return new Data(updatePhoneNumber);
      }
    }
  }

  public static class UpdatePhoneNumber {
    /**
     * Both fields are declared non-optional (false), and the constructor enforces this with null
     * checks.
     */
    static final ResponseField[] FIELDS = new ResponseField[] {
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
        ResponseField.forObject("user", "user", null, false, Collections.emptyList())
    };

    final String typename;

    final User2 user;

    private volatile String toStringCache;

    private volatile int hashCodeCache;

    private volatile boolean hashCodeComputed;

    public UpdatePhoneNumber(String typename, User2 user) {
      // The mapper passes along whatever the reader returned, so a response missing __typename or
      // user fails here rather than yielding a partial object.
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.user = Utils.checkNotNull(user, "user == null");
    }

    public User2 getUser() {
      return user;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], typename);
          // No null check is needed because the constructor rejected a null user.
          writer.writeObject(FIELDS[1], user.marshaller());
        }
      };
    }

    @Override
    public String toString() {
      if (toStringCache == null) {
        toStringCache = "UpdatePhoneNumber{"
          + "__typename=" + typename + ", "
          + "user=" + user
          + "}";
      }
      return toStringCache;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof UpdatePhoneNumber) {
        UpdatePhoneNumber that = (UpdatePhoneNumber) o;
        return this.typename.equals(that.typename)
         && this.user.equals(that.user);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!hashCodeComputed) {
        int h = 1;
        // Each field is folded in as h = (h * 1000003) ^ fieldHash, with int overflow wrapping.
        // For example, the final value is ((1000003 ^ typename.hashCode()) * 1000003) ^
        // user.hashCode().
        h *= 1000003;
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= user.hashCode();
        hashCodeCache = h;
        hashCodeComputed = true;
      }
      return hashCodeCache;
    }

    public static final class UpdatePhoneNumberMapper implements ResponseFieldMapper<UpdatePhoneNumber> {
      final User2.UserMapper userMapper = new User2.UserMapper();

      public UpdatePhoneNumber map(ResponseReader reader) {
        final String typename = reader.readString(FIELDS[0]);
        final User2 user = reader.readObject(FIELDS[1], new ResponseReader.ObjectReader<User2>() {
          @Override
          public User2 read(ResponseReader reader) {
            return userMapper.map(reader);
          }
        });
        return new UpdatePhoneNumber(typename, user);
      }
    }
  }

  public static class User2 {
    /**
     * The second entry is a fragment condition keyed on __typename with possible type "User".
     * UserMapper reads it through readConditional, whose callback receives the type name to test.
     */
    static final ResponseField[] FIELDS = new ResponseField[] {
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
        ResponseField.forFragment("__typename", "__typename", Arrays.asList("User"))
    };

    final String typename;

    /**
     * Holds the fragment data spread into this object, kept apart from typename so fragment fields
     * stay grouped.
     */
    private final Fragments fragments;

    private volatile String toStringCache;

    private volatile int hashCodeCache;

    private volatile boolean hashCodeComputed;

    public User2(String typename, Fragments fragments) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public Fragments getFragments() {
      return fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], typename);
          // Fragment fields are written into the same object as __typename rather than nested
          // under a key, matching how ...UserFragment appears inline in the query.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if (toStringCache == null) {
        // The label reads "User{", the GraphQL type name, not the Java class name.
        toStringCache = "User{"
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
      if (o instanceof User2) {
        User2 that = (User2) o;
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
        h ^= fragments.hashCode();
        hashCodeCache = h;
        hashCodeComputed = true;
      }
      return hashCodeCache;
    }

    public static class Fragments {
      final UserFragment userFragment;

      private volatile String toStringCache;

      private volatile int hashCodeCache;

      private volatile boolean hashCodeComputed;

      public Fragments(UserFragment userFragment) {
        // Non-null is enforced here, so equals and hashCode below can dereference userFragment
        // directly.
        this.userFragment = Utils.checkNotNull(userFragment, "userFragment == null");
      }

      public UserFragment getUserFragment() {
        return userFragment;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            // Copies the field into a local before testing and using it.
            final UserFragment $ = userFragment;
            if ($ != null) {
              $.marshaller().marshal(writer);
            }
          }
        };
      }

      @Override
      public String toString() {
        if (toStringCache == null) {
          toStringCache = "Fragments{"
            + "userFragment=" + userFragment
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
          // Compares only userFragment, because it is the sole data field; the cache fields are
          // excluded.
          return this.userFragment.equals(that.userFragment);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!hashCodeComputed) {
          int h = 1;
          h *= 1000003;
          h ^= userFragment.hashCode();
          hashCodeCache = h;
          hashCodeComputed = true;
        }
        return hashCodeCache;
      }

      public static final class FragmentsMapper {
        final UserFragment.Mapper userFragmentMapper = new UserFragment.Mapper();

        public Fragments map(ResponseReader reader, String conditionalType) {
          UserFragment userFragment = null;
          // If the type name is not in UserFragment.POSSIBLE_TYPES, userFragment stays null and
          // the checkNotNull below throws. A user of another type therefore fails mapping instead
          // of producing an empty Fragments.
          if (UserFragment.POSSIBLE_TYPES.contains(conditionalType)) {
            userFragment = userFragmentMapper.map(reader);
          }
          return new Fragments(Utils.checkNotNull(userFragment, "userFragment == null"));
        }
      }
    }

    public static final class UserMapper implements ResponseFieldMapper<User2> {
      final Fragments.FragmentsMapper fragmentsMapper = new Fragments.FragmentsMapper();

      public User2 map(ResponseReader reader) {
        final String typename = reader.readString(FIELDS[0]);
        // conditionalType is the __typename value the reader resolves for FIELDS[1]. It is
        // forwarded so FragmentsMapper can decide whether UserFragment applies.
        final Fragments fragments = reader.readConditional(FIELDS[1], new ResponseReader.ConditionalTypeReader<Fragments>() {
          @Override
          public Fragments read(String conditionalType, ResponseReader reader) {
            return fragmentsMapper.map(reader, conditionalType);
          }
        });
        // Construction enforces that both typename and fragments are non-null, so a missing
        // __typename or an unmatched fragment stops mapping at this point.
        return new User2(typename, fragments);
      }
    }
  }
}
