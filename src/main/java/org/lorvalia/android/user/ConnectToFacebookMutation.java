/*
 * Describes a GraphQL mutation that sends an access token to the server's connectToFacebook field
 * and parses the returned user into immutable value objects. The token passes through the Builder
 * or the constructor into Variables, which exposes it both as a read-only map and through an
 * InputFieldMarshaller. The response is parsed from responseFieldMapper() through three levels:
 * Data.Mapper reads the optional connectToFacebook object, ConnectToFacebook.Mapper reads its
 * required user, and User.Mapper uses Fragments.Mapper to build the UserFragment when the typename
 * matches. Each type's marshaller() writes the same fields back out in the same shape.
 */
package org.lorvalia.android.user;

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

public final class ConnectToFacebookMutation implements Mutation<ConnectToFacebookMutation.Data, ConnectToFacebookMutation.Data, ConnectToFacebookMutation.Variables> {
  /**
   * $token is declared as a nullable String, and the server receives it as the access_token field
   * inside the input object. The UserFragment definition is appended so that the ...UserFragment
   * spread under user can be resolved.
   */
  public static final String OPERATION_DEFINITION = "mutation ConnectToFacebook($token: String) {\n"
      + "  connectToFacebook(input: {access_token: $token}) {\n"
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
   * The same text as OPERATION_DEFINITION, returned by queryDocument().
   */
  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION;

  public static final String OPERATION_ID = "aff27499586e852a2640ed4f9ac1eeb612c7166299b3f7ea4027f85c1a9da2be";

  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "ConnectToFacebook";
    }
  };

  /**
   * Created once in the constructor and never replaced, so variables() returns the same instance
   * for the life of the mutation.
   */
  private final ConnectToFacebookMutation.Variables variables;

  /**
   * token is not checked, so null is passed through and stored as a null value under "token".
   */
  public ConnectToFacebookMutation(
      String token) {
    this.variables = new ConnectToFacebookMutation.Variables(token);
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public ConnectToFacebookMutation.Data wrapData(ConnectToFacebookMutation.Data data) {
    return data;
  }

  @Override
  public ConnectToFacebookMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<ConnectToFacebookMutation.Data> responseFieldMapper() {
    return new ConnectToFacebookMutation.Data.Mapper();
  }

  public static ConnectToFacebookMutation.Builder builder() {
    return new ConnectToFacebookMutation.Builder();
  }

  public static final class Builder {
    /**
     * Stays null if token(String) is never called, and build() then creates a mutation whose token
     * variable is null.
     */
    private String token;

    Builder() {
    }

    public ConnectToFacebookMutation.Builder token(String token) {
      this.token = token;
      return this;
    }

    public ConnectToFacebookMutation build() {
      return new ConnectToFacebookMutation(token);
    }
  }

  public static final class Variables extends Operation.Variables {
    private final String token;

    /**
     * A LinkedHashMap keeps the keys in insertion order. Because the field is transient, Java
     * serialization leaves it out and it is rebuilt only by the constructor.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(String token) {
      this.token = token;
      // The key "token" matches both $token in the operation text and the variableName in Data's
      // argument map.
      this.valueMap.put("token", token);
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view, so the values sent cannot be changed after construction.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Writes the same value under the same name as valueMap(), so both views of the
          // variables agree.
          writer.writeString("token", token);
        }
      };
    }
  }

  /**
   * The GraphQL type that represents all mutations
   */
  public static class Data implements Operation.Data {
    /**
     * The argument map mirrors connectToFacebook(input: {access_token: $token}). access_token is
     * described as {kind: Variable, variableName: token}, so its value is taken from the
     * operation's token variable and not from a literal. The trailing true marks the field as
     * optional.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("connectToFacebook", "connectToFacebook", new UnmodifiableMapBuilder<String, Object>(1)
        .put("input", new UnmodifiableMapBuilder<String, Object>(1)
        .put("access_token", new UnmodifiableMapBuilder<String, Object>(2)
        .put("kind", "Variable")
        .put("variableName", "token")
        .build())
      .build())
    .build(), true, Collections.emptyList())
    };

    /**
     * May be null, because the field is optional; the marshaller, equals and hashCode all check
     * for null.
     */
    final ConnectToFacebook connectToFacebook;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(ConnectToFacebook connectToFacebook) {
      this.connectToFacebook = connectToFacebook;
    }

    public ConnectToFacebook connectToFacebook2() {
      return this.connectToFacebook;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null connectToFacebook is written as a null object, not skipped.
          writer.writeObject($responseFields[0], connectToFacebook != null ? connectToFacebook.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "connectToFacebook=" + connectToFacebook
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof ConnectToFacebookMutation.Data) {
        ConnectToFacebookMutation.Data that = (ConnectToFacebookMutation.Data) o;
        // Two Data objects whose connectToFacebook is null are equal to each other.
        return ((this.connectToFacebook == null) ? (that.connectToFacebook == null) : this.connectToFacebook.equals(that.connectToFacebook));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        // With a null payload the hash is 1 × 1000003 = 1000003. Otherwise the payload's hash is
        // XORed into that value.
        h ^= (connectToFacebook == null) ? 0 : connectToFacebook.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<ConnectToFacebookMutation.Data> {
      final ConnectToFacebookMutation.ConnectToFacebook.Mapper connectToFacebookFieldMapper = new ConnectToFacebookMutation.ConnectToFacebook.Mapper();

      @Override
      public ConnectToFacebookMutation.Data map(ResponseReader reader) {
        // The nested object is parsed by the shared ConnectToFacebook.Mapper, which is created
        // once per Data.Mapper.
        final ConnectToFacebookMutation.ConnectToFacebook connectToFacebook = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<ConnectToFacebookMutation.ConnectToFacebook>() {
          @Override
          public ConnectToFacebookMutation.ConnectToFacebook read(ResponseReader reader) {
            return connectToFacebookFieldMapper.map(reader);
          }
        });
        return new ConnectToFacebookMutation.Data(connectToFacebook);
      }
    }
  }

  public static class ConnectToFacebook {
    /**
     * Both fields are required (false = not optional). The user entry passes no arguments.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forObject("user", "user", null, false, Collections.emptyList())
    };

    final String typename;

    final User user;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    /**
     * A payload without __typename or user throws here, so every ConnectToFacebook that is built
     * holds both values.
     */
    public ConnectToFacebook(String typename, User user) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.user = Utils.checkNotNull(user, "user == null");
    }

    public User user() {
      return this.user;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], typename);
          // No null check is needed, because the constructor guarantees that user is non-null.
          writer.writeObject($responseFields[1], user.marshaller());
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "ConnectToFacebook{"
          + "__typename=" + typename + ", "
          + "user=" + user
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof ConnectToFacebook) {
        ConnectToFacebook that = (ConnectToFacebook) o;
        return this.typename.equals(that.typename)
         && this.user.equals(that.user);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= typename.hashCode();
        h *= 1000003;
        // Mixes the typename and the user by multiplying by 1000003 before each XOR, so equal
        // objects always give equal hashes.
        h ^= user.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<ConnectToFacebookMutation.ConnectToFacebook> {
      /**
       * Reused for every user parsed by this mapper instance.
       */
      final User.Mapper userFieldMapper = new User.Mapper();

      @Override
      public ConnectToFacebookMutation.ConnectToFacebook map(ResponseReader reader) {
        final String typename = reader.readString($responseFields[0]);
        final User user = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<User>() {
          @Override
          public User read(ResponseReader reader) {
            return userFieldMapper.map(reader);
          }
        });
        return new ConnectToFacebookMutation.ConnectToFacebook(typename, user);
      }
    }
  }

  /**
   * Holds the user returned inside the connectToFacebook payload: its __typename plus the fragment
   * data. The second response field makes the reader pass the typename on to Fragments.Mapper.
   */
  public static class User {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forFragment("__typename", "__typename", Arrays.asList("User"))
    };

    final String typename;

    private final Fragments fragments;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public User(String typename, Fragments fragments) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], typename);
          // The fragment's fields are written into the same writer, so they sit next to __typename
          // in a flat object.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "User{"
          + "__typename=" + typename + ", "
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
      if (o instanceof User) {
        User that = (User) o;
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
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= fragments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<User> {
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      @Override
      public User map(ResponseReader reader) {
        // The typename must be read before readConditional, which receives it as conditionalType
        // to decide which fragment to parse.
        final String typename = reader.readString($responseFields[0]);
        final Fragments fragments = reader.readConditional($responseFields[1], new ResponseReader.ConditionalTypeReader<Fragments>() {
          @Override
          public Fragments read(String conditionalType, ResponseReader reader) {
            return fragmentsFieldMapper.map(reader, conditionalType);
          }
        });
        // The constructor throws if the reader produced a null typename or null fragments.
        return new User(typename, fragments);
      }
    }

    public static class Fragments {
      final UserFragment userFragment;

      private volatile String $toString;

      private volatile int $hashCode;

      private volatile boolean $hashCodeMemoized;

      public Fragments(UserFragment userFragment) {
        this.userFragment = Utils.checkNotNull(userFragment, "userFragment == null");
      }

      public UserFragment userFragment() {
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
        if ($toString == null) {
          $toString = "Fragments{"
            + "userFragment=" + userFragment
            + "}";
        }
        return $toString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof Fragments) {
          Fragments that = (Fragments) o;
          // The constructor rejects null, so userFragment can be compared directly.
          return this.userFragment.equals(that.userFragment);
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

      public static final class Mapper {
        final UserFragment.Mapper userFragmentFieldMapper = new UserFragment.Mapper();

        public Fragments map(ResponseReader reader, String conditionalType) {
          UserFragment userFragment = null;
          // Only typenames listed in UserFragment.POSSIBLE_TYPES are parsed. Any other typename
          // leaves userFragment null, and checkNotNull then throws, so mapping of that user fails.
          if (UserFragment.POSSIBLE_TYPES.contains(conditionalType)) {
            userFragment = userFragmentFieldMapper.map(reader);
          }
          return new Fragments(Utils.checkNotNull(userFragment, "userFragment == null"));
        }
      }
    }
  }
}
