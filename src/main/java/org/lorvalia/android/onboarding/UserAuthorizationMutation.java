/*
 * Builds the GraphQL mutation that exchanges an authorization code, plus an optional referrer id,
 * for a user record and an API token, and maps the JSON reply into immutable value objects. A
 * caller creates the operation through the constructor or Builder, and the client sends
 * queryDocument with the values held in Variables. responseFieldMapper returns a DataMapper that
 * walks the reply from the top down: DataMapper reads authorizeUser through AuthorizeUserMapper,
 * which reads user through UserMapper, which hands the user's fields to UserFragment.Mapper. Each
 * value class caches its toString and hashCode after first use, and its marshaller writes the same
 * shape back out in the same field order.
 */
package org.lorvalia.android.onboarding;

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

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.lorvalia.android.fragment.UserFragment;

/**
 * Mutation that authorizes a user by an authorization code and an optional referrer id. Instances of this class can
 * also be obtained via {@link #builder()} method.
 */
@SuppressWarnings("all")
public final class UserAuthorizationMutation implements Mutation<UserAuthorizationMutation.Data, UserAuthorizationMutation.Data, UserAuthorizationMutation.Variables> {
  /**
   * One static instance serves every operation of this type, so name() returns the same object on
   * each call.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "UserAuthorization";
    }
  };

  private final Variables variables;

  /**
   * Only code is required; referrerId may be null, and it is then still stored as an explicit
   * variable entry with a null value.
   */
  public UserAuthorizationMutation(String code, String referrerId) {
    // Rejecting a null code here satisfies the non-null String! declaration of $code before any
    // request is built.
    com.apollographql.apollo.api.internal.Utils.checkNotNull(code, "code == null");
    variables = new Variables(code, referrerId);
  }

  @Override
  public String operationId() {
    return "5b9244b1491b3b76dee6af3c93799edb0f5aaf844611ad7ceb3f7144c55d00ca";
  }

  @Override
  public String queryDocument() {
    // The fragment text is appended after the mutation so the document sent is complete on its
    // own. The field names and nesting here must match the ResponseField arrays below, because the
    // mappers read the reply by those names.
    return "mutation UserAuthorization($code: String!, $referrerId: String) {\n"
        + "  authorizeUser(input: {authorizationCode: $code, referrerId: $referrerId}) {\n"
        + "    __typename\n"
        + "    user {\n"
        + "      __typename\n"
        + "      ...UserFragment\n"
        + "    }\n"
        + "    apiToken\n"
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
  public Data wrapData(Data data) {
    return data;
  }

  @Override
  public Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    // A fresh mapper is returned on each call; it holds only its nested mappers and no
    // per-response state.
    return new Data.DataMapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Setters accept any value, including null, and the code check waits until build(). Fields can
   * therefore be set in any order, and a referrerId left unset ends up null.
   */
  public static final class Builder {
    private String code;

    private String referrerId;

    Builder() {
    }

    public Builder setCode(String code) {
      this.code = code;
      return this;
    }

    public Builder setReferrerId(String referrerId) {
      this.referrerId = referrerId;
      return this;
    }

    public UserAuthorizationMutation build() {
      // Repeats the constructor's null check, so a Builder used without setCode fails here with
      // the same message.
      com.apollographql.apollo.api.internal.Utils.checkNotNull(code, "code == null");
      return new UserAuthorizationMutation(code, referrerId);
    }
  }

  /**
   * Holds the two inputs twice: as fields for marshaller and in variablesMap for valueMap. Both
   * are filled once in the constructor.
   */
  public static final class Variables extends Operation.Variables {
    private final String code;

    private final String referrerId;

    /**
     * LinkedHashMap keeps insertion order, code then referrerId; transient keeps the map out of
     * Java serialization of this object.
     */
    private final transient Map<String, Object> variablesMap = new LinkedHashMap<>();

    Variables(String code, String referrerId) {
      this.code = code;
      this.referrerId = referrerId;
      variablesMap.put("code", code);
      variablesMap.put("referrerId", referrerId);
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view, so the variables cannot be changed through it after the
      // mutation is created.
      return Collections.unmodifiableMap(variablesMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Both variables are written on every call, referrerId included when it is null, in the
          // same order as the map.
          writer.writeString("code", code);
          writer.writeString("referrerId", referrerId);
        }
      };
    }
  }

  /**
   * Root of the reply. authorizeUser may be null here, unlike the nested values below, whose
   * constructors reject null.
   */
  public static class Data implements Operation.Data {
    /**
     * The argument map tells the client to build input as {authorizationCode: $code, referrerId:
     * $referrerId} from the named variables. The true flag marks the field as optional, so a null
     * reply value is accepted.
     */
    static final ResponseField[] fields = {
              ResponseField.forObject("authorizeUser", "authorizeUser", new UnmodifiableMapBuilder(1).put("input", new UnmodifiableMapBuilder(2).put("authorizationCode", new UnmodifiableMapBuilder(2).put("kind", "Variable").put("variableName", "code").build()).put("referrerId", new UnmodifiableMapBuilder(2).put("kind", "Variable").put("variableName", "referrerId").build()).build()).build(), true, Collections.emptyList())
              };

    final AuthorizeUser authorizeUser;

    /**
     * These caches are filled lazily. The separate hashCodeComputed flag is needed because a real
     * hash of 0 would otherwise look unset. volatile makes a stored value visible to other
     * threads; two threads racing may both compute it and get the same result, because the fields
     * are final.
     */
    private volatile String cachedToString;

    private volatile int cachedHashCode;

    private volatile boolean hashCodeComputed;

    public Data(AuthorizeUser authorizeUser) {
      this.authorizeUser = authorizeUser;
    }

    public AuthorizeUser getAuthorizeUser() {
      return this.authorizeUser;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null authorizeUser is written as a null object rather than skipped.
          writer.writeObject(fields[0], authorizeUser != null ? authorizeUser.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      // Built once and reused; this holds only because authorizeUser is final and cannot change
      // after construction.
      if (cachedToString == null) {
        cachedToString = "Data{"
          + "authorizeUser=" + authorizeUser
          + "}";
      }
      return cachedToString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        Data that = (Data) o;
        // Null-aware comparison: two Data objects that both have a null authorizeUser are equal.
        return ((this.authorizeUser == null) ? (that.authorizeUser == null) : this.authorizeUser.equals(that.authorizeUser));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!hashCodeComputed) {
        // Example: with authorizeUser null, h = 1 * 1000003 ^ 0 = 1000003, and that value is
        // cached.
        int h = 1;
        h *= 1000003;
        h ^= (authorizeUser == null) ? 0 : authorizeUser.hashCode();
        cachedHashCode = h;
        hashCodeComputed = true;
      }
      return cachedHashCode;
    }

    public static final class DataMapper implements ResponseFieldMapper<Data> {
      final AuthorizeUser.AuthorizeUserMapper authorizeUserMapper = new AuthorizeUser.AuthorizeUserMapper();

      @Override
      public Data map(ResponseReader reader) {
        // The anonymous ObjectReader delegates to the shared AuthorizeUserMapper, which parses the
        // nested object.
        final AuthorizeUser authorizeUser = reader.readObject(fields[0], new ResponseReader.ObjectReader<AuthorizeUser>() {
          @Override
          public AuthorizeUser read(ResponseReader reader) {
            return authorizeUserMapper.map(reader);
          }
        });

        return new Data(authorizeUser);
      }
    }
  }

  /**
   * Payload of authorizeUser. All three fields are required, so the constructor fails on any null,
   * including a user or apiToken missing from the reply.
   */
  public static class AuthorizeUser {
    /**
     * Array positions are fixed: the mapper reads and the marshaller writes indices 0, 1 and 2 in
     * that order, so reordering entries changes what each index means.
     */
    static final ResponseField[] fields = {ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
              ResponseField.forObject("user", "user", null, false, Collections.emptyList()),
              ResponseField.forString("apiToken", "apiToken", null, false, Collections.emptyList())
              };

    final String typename;

    final User2 user;

    final String apiToken;

    private volatile String cachedToString;

    private volatile int cachedHashCode;

    private volatile boolean hashCodeComputed;

    public AuthorizeUser(String typename, User2 user, String apiToken) {
      this.typename = com.apollographql.apollo.api.internal.Utils.checkNotNull(typename, "__typename == null");
      this.user = com.apollographql.apollo.api.internal.Utils.checkNotNull(user, "user == null");
      this.apiToken = com.apollographql.apollo.api.internal.Utils.checkNotNull(apiToken, "apiToken == null");
    }

    public String getTypename() {
      return this.typename;
    }

    public User2 getUser() {
      return this.user;
    }

    public String getApiToken() {
      return this.apiToken;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(fields[0], typename);
          // user cannot be null here, so its marshaller is called without a check.
          writer.writeObject(fields[1], user.marshaller());
          writer.writeString(fields[2], apiToken);
        }
      };
    }

    @Override
    public String toString() {
      if (cachedToString == null) {
        // The output includes the apiToken value in full.
        cachedToString = "AuthorizeUser{"
          + "__typename=" + typename + ", "
          + "user=" + user + ", "
          + "apiToken=" + apiToken
          + "}";
      }
      return cachedToString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof AuthorizeUser) {
        AuthorizeUser that = (AuthorizeUser) o;
        // No null checks are needed because the constructor guarantees all three fields are set.
        return this.typename.equals(that.typename) && this.user.equals(that.user) && this.apiToken.equals(that.apiToken);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!hashCodeComputed) {
        // Each field is folded in as h = (h * 1000003) ^ field.hashCode(), in declaration order,
        // so objects that equals accepts give equal hashes. Int overflow simply wraps.
        int h = 1;
        h *= 1000003;
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= user.hashCode();
        h *= 1000003;
        h ^= apiToken.hashCode();
        cachedHashCode = h;
        hashCodeComputed = true;
      }
      return cachedHashCode;
    }

    public static final class AuthorizeUserMapper implements ResponseFieldMapper<AuthorizeUser> {
      final User2.UserMapper userMapper = new User2.UserMapper();

      @Override
      public AuthorizeUser map(ResponseReader reader) {
        // Reads follow the order of fields: __typename, then user, then apiToken. A null from any
        // read makes the constructor below throw.
        final String typename = reader.readString(fields[0]);
        final User2 user = reader.readObject(fields[1], new ResponseReader.ObjectReader<User2>() {
          @Override
          public User2 read(ResponseReader reader) {
            return userMapper.map(reader);
          }
        });
        final String apiToken = reader.readString(fields[2]);
        return new AuthorizeUser(typename, user, apiToken);
      }
    }
  }

  /**
   * Wraps the user object. Its data fields come only through Fragments, while __typename is kept
   * here to decide which fragment applies.
   */
  public static class User2 {
    /**
     * The second entry is a fragment spread keyed on __typename with type condition User, so the
     * reader passes the object's type name to the conditional reader.
     */
    static final ResponseField[] fields = {ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
              ResponseField.forFragment("__typename", "__typename", Arrays.asList("User"))};

    final String typename;

    final Fragments fragments;

    private volatile String cachedToString;

    private volatile int cachedHashCode;

    private volatile boolean hashCodeComputed;

    public User2(String typename, Fragments fragments) {
      this.typename = com.apollographql.apollo.api.internal.Utils.checkNotNull(typename, "__typename == null");
      this.fragments = com.apollographql.apollo.api.internal.Utils.checkNotNull(fragments, "fragments == null");
    }

    public String getTypename() {
      return this.typename;
    }

    public Fragments getFragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(fields[0], typename);
          // The fragment writes its fields into the same writer, so they sit beside __typename in
          // one object rather than in a nested one.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if (cachedToString == null) {
        cachedToString = "User{"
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
      if (o instanceof User2) {
        User2 that = (User2) o;
        return this.typename.equals(that.typename) && this.fragments.equals(that.fragments);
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
        cachedHashCode = h;
        hashCodeComputed = true;
      }
      return cachedHashCode;
    }

    public static final class UserMapper implements ResponseFieldMapper<User2> {
      final Fragments.FragmentsMapper fragmentsMapper = new Fragments.FragmentsMapper();

      @Override
      public User2 map(ResponseReader reader) {
        final String typename = reader.readString(fields[0]);
        // readConditional hands the ConditionalTypeReader the object's __typename, and
        // FragmentsMapper checks it against the fragment's possible types.
        final Fragments fragments = reader.readConditional(fields[1], new ResponseReader.ConditionalTypeReader<Fragments>() {
          @Override
          public Fragments read(String typename, ResponseReader reader) {
            return fragmentsMapper.readUserFragment(reader, typename);
          }
        });

        return new User2(typename, fragments);
      }
    }

    /**
     * Groups the fragments spread on the user; here there is only UserFragment, which the
     * constructor requires.
     */
    public static class Fragments {
      final UserFragment userFragment;

      private volatile String cachedToString;

      private volatile int cachedHashCode;

      private volatile boolean hashCodeComputed;

      public Fragments(UserFragment userFragment) {
        this.userFragment = com.apollographql.apollo.api.internal.Utils.checkNotNull(userFragment, "userFragment == null");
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
        if (cachedToString == null) {
          cachedToString = "Fragments{"
            + "userFragment=" + userFragment
            + "}";
        }
        return cachedToString;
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
        if (!hashCodeComputed) {
          int h = 1;
          h *= 1000003;
          h ^= userFragment.hashCode();
          cachedHashCode = h;
          hashCodeComputed = true;
        }
        return cachedHashCode;
      }

      public static final class FragmentsMapper {
        final UserFragment.Mapper userFragmentMapper = new UserFragment.Mapper();

        // The fragment is only read when the conditional type is one of its possible types
        public Fragments readUserFragment(ResponseReader reader, String $conditionalType) {
          // Example: for a type name that is not in POSSIBLE_TYPES, userFragment stays null and
          // the check below throws, so the whole reply fails to map.
          UserFragment userFragment = null;
          if (UserFragment.POSSIBLE_TYPES.contains($conditionalType)) {
            userFragment = userFragmentMapper.map(reader);
          }
          return new Fragments(com.apollographql.apollo.api.internal.Utils.checkNotNull(userFragment, "userFragment == null"));
        }
      }
    }
  }
}
