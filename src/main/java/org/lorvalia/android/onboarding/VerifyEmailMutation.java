/*
 * Sends the GraphQL mutation that confirms an email address with a single authorization code, and
 * parses the returned user into immutable value objects. The code is supplied through the
 * constructor or Builder and stored in Variables under the name input. Data.fields then binds it
 * to the authorizationCode input field of verifyEmail. On the reply, DataMapper reads verifyEmail
 * via VerifyEmailMapper, which reads user via UserMapper, which passes the user's fields to
 * UserFragment.Mapper once the type name matches. The value classes cache toString and hashCode
 * and write themselves back through marshaller in the order they were read.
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
 * Mutation that verifies an e-mail address with an authorization code. Instances of this class can also be obtained
 * via {@link #builder()} method.
 */
@SuppressWarnings("all")
public final class VerifyEmailMutation implements Mutation<VerifyEmailMutation.Data, VerifyEmailMutation.Data, VerifyEmailMutation.Variables> {
  /**
   * Created once, so name() returns the same instance with no allocation per call.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "VerifyEmail";
    }
  };

  private final Variables variables;

  /**
   * input carries the authorization code; null is refused because the document declares $input as
   * String!.
   */
  public VerifyEmailMutation(String input) {
    com.apollographql.apollo.api.internal.Utils.checkNotNull(input, "input == null");
    variables = new Variables(input);
  }

  @Override
  public String operationId() {
    return "0064494da689481562243381d0d1dc1a23d2ec6e08234bbe3c03e1ac642d1706";
  }

  @Override
  public String queryDocument() {
    // The mutation and fragment text travel together in one string. Any field added here or
    // removed here must also change in the matching ResponseField arrays and value classes, since
    // the mappers read by those names.
    return "mutation VerifyEmail($input: String!) {\n"
        + "  verifyEmail(input: {authorizationCode: $input}) {\n"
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
    // Each call builds a new mapper chain; the mappers keep no state between responses.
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
   * setInput does not check its argument; build() does, so a Builder used without setInput fails
   * at build time.
   */
  public static final class Builder {
    private String input;

    Builder() {
    }

    public Builder setInput(String input) {
      this.input = input;
      return this;
    }

    public VerifyEmailMutation build() {
      com.apollographql.apollo.api.internal.Utils.checkNotNull(input, "input == null");
      return new VerifyEmailMutation(input);
    }
  }

  /**
   * Keeps the code both in a field for marshaller and in valueMap for valueMap(). Both are set
   * once in the constructor and are never reassigned.
   */
  public static final class Variables extends Operation.Variables {
    private final String input;

    /**
     * The field shares its name with the valueMap() method but is a separate map; transient keeps
     * it out of Java serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(String input) {
      this.input = input;
      valueMap.put("input", input);
    }

    @Override
    public Map<String, Object> valueMap() {
      // A read-only view stops callers from editing the variables through it after construction.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Written under the name input, which must equal the variableName in Data.fields for the
          // code to reach authorizationCode.
          writer.writeString("input", input);
        }
      };
    }
  }

  /**
   * Top-level reply holder. verifyEmail may be null because its field is optional, and marshaller,
   * equals and hashCode each handle that case.
   */
  public static class Data implements Operation.Data {
    /**
     * The arguments build input as {authorizationCode: $input}. The kind Variable entry means the
     * value is looked up in Variables by name rather than given literally.
     */
    static final ResponseField[] fields = {
              ResponseField.forObject("verifyEmail", "verifyEmail", new UnmodifiableMapBuilder(1).put("input", new UnmodifiableMapBuilder(1).put("authorizationCode", new UnmodifiableMapBuilder(2).put("kind", "Variable").put("variableName", "input").build()).build()).build(), true, Collections.emptyList())
              };

    final VerifyEmail verifyEmail;

    /**
     * Lazy caches that stay valid because every field they depend on is final. The boolean flag
     * separates not yet computed from a real hash of 0. volatile makes the stored value visible
     * across threads, and a race only repeats the same computation.
     */
    private volatile String cachedToString;

    private volatile int cachedHashCode;

    private volatile boolean hashCodeComputed;

    public Data(VerifyEmail verifyEmail) {
      this.verifyEmail = verifyEmail;
    }

    public VerifyEmail getVerifyEmail() {
      return this.verifyEmail;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // When verifyEmail is null, a null object is written in its place.
          writer.writeObject(fields[0], verifyEmail != null ? verifyEmail.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if (cachedToString == null) {
        cachedToString = "Data{"
          + "verifyEmail=" + verifyEmail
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
        // Two Data objects whose verifyEmail values are both null compare equal.
        return ((this.verifyEmail == null) ? (that.verifyEmail == null) : this.verifyEmail.equals(that.verifyEmail));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!hashCodeComputed) {
        // Example: for a null verifyEmail, h becomes 1 * 1000003 ^ 0 = 1000003; otherwise the
        // nested hash is XORed in instead of 0.
        int h = 1;
        h *= 1000003;
        h ^= (verifyEmail == null) ? 0 : verifyEmail.hashCode();
        cachedHashCode = h;
        hashCodeComputed = true;
      }
      return cachedHashCode;
    }

    public static final class DataMapper implements ResponseFieldMapper<Data> {
      final VerifyEmail.VerifyEmailMapper verifyEmailMapper = new VerifyEmail.VerifyEmailMapper();

      @Override
      public Data map(ResponseReader reader) {
        // Delegates the nested verifyEmail object to VerifyEmailMapper through an anonymous
        // ObjectReader.
        final VerifyEmail verifyEmail = reader.readObject(fields[0], new ResponseReader.ObjectReader<VerifyEmail>() {
          @Override
          public VerifyEmail read(ResponseReader reader) {
            return verifyEmailMapper.map(reader);
          }
        });

        return new Data(verifyEmail);
      }
    }
  }

  /**
   * Holds the verifyEmail payload. Both fields are required, so a reply lacking __typename or user
   * makes the constructor throw.
   */
  public static class VerifyEmail {
    /**
     * Index 0 is __typename and index 1 is user; the mapper and marshaller use these indices, so
     * the order must stay.
     */
    static final ResponseField[] fields = {ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
              ResponseField.forObject("user", "user", null, false, Collections.emptyList())
              };

    final String typename;

    final User2 user;

    private volatile String cachedToString;

    private volatile int cachedHashCode;

    private volatile boolean hashCodeComputed;

    public VerifyEmail(String typename, User2 user) {
      this.typename = com.apollographql.apollo.api.internal.Utils.checkNotNull(typename, "__typename == null");
      this.user = com.apollographql.apollo.api.internal.Utils.checkNotNull(user, "user == null");
    }

    public String getTypename() {
      return this.typename;
    }

    public User2 getUser() {
      return this.user;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(fields[0], typename);
          // The constructor guarantees user is non-null, so no null check is made here.
          writer.writeObject(fields[1], user.marshaller());
        }
      };
    }

    @Override
    public String toString() {
      if (cachedToString == null) {
        cachedToString = "VerifyEmail{"
          + "__typename=" + typename + ", "
          + "user=" + user
          + "}";
      }
      return cachedToString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof VerifyEmail) {
        VerifyEmail that = (VerifyEmail) o;
        // Calling equals directly is possible because neither field can be null.
        return this.typename.equals(that.typename) && this.user.equals(that.user);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!hashCodeComputed) {
        // Fields are folded in order as h = (h * 1000003) ^ hash, wrapping on int overflow. They
        // are the same fields that equals compares.
        int h = 1;
        h *= 1000003;
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= user.hashCode();
        cachedHashCode = h;
        hashCodeComputed = true;
      }
      return cachedHashCode;
    }

    public static final class VerifyEmailMapper implements ResponseFieldMapper<VerifyEmail> {
      final User2.UserMapper userFieldMapper = new User2.UserMapper();

      @Override
      public VerifyEmail map(ResponseReader reader) {
        // __typename is read before user, following the order of the fields array.
        final String typename = reader.readString(fields[0]);
        final User2 user = reader.readObject(fields[1], new ResponseReader.ObjectReader<User2>() {
          @Override
          public User2 read(ResponseReader reader) {
            return userFieldMapper.map(reader);
          }
        });
        return new VerifyEmail(typename, user);
      }
    }
  }

  /**
   * The user object keeps __typename and delegates every other user field to Fragments.
   */
  public static class User2 {
    /**
     * The fragment entry carries type condition User and is read through readConditional with the
     * object's __typename.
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
          // Fragment fields go into the same writer right after __typename, which flattens them
          // into the user object.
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
        // The ConditionalTypeReader receives the __typename value and leaves the type test to
        // FragmentsMapper.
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
     * Wraps the single UserFragment spread on the user. The constructor rejects null, so every
     * Fragments instance carries parsed user fields.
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
          // If the type name is absent from POSSIBLE_TYPES, userFragment remains null and the
          // check below throws. Mapping of the whole reply then fails rather than yielding a user
          // without fields.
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
