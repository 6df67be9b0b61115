/*
 * Describes a GraphQL mutation that sends one string variable as the access_token inside
 * continueWithFacebook's input and reads back a payload holding a user. The mutation is created
 * through the constructor or the Builder, and both reject a null input. InputVariables exposes
 * that input as a map and as a marshaller. On a response, Data.DataMapper reads the optional
 * payload, PayloadMapper reads its typename and required user, and UserMapper uses the user's
 * __typename to decide whether FragmentsMapper parses the UserFragment fields. Each result type
 * caches its toString and hashCode after first use and compares by value.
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
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.lorvalia.android.fragment.UserFragment;

public final class ContinueWithFacebookMutation implements Mutation<ContinueWithFacebookMutation.Data, ContinueWithFacebookMutation.Data, Operation.Variables> {
  /**
   * The fragment definition travels in the same string because the operation spreads
   * ...UserFragment. The query variable is named $input but is placed into the access_token field
   * of an inline input object.
   */
  public static final String OPERATION_DEFINITION = "mutation ContinueWithFacebook($input: String!) {\n"
      + "  continueWithFacebook(input: {access_token: $input}) {\n"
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
   * Returned unchanged by operationId(); it is a literal and is not derived from the document at
   * run time.
   */
  public static final String OPERATION_ID = "4bea27061a23357d7e3708f46f14276c48c9bcfcf6e11bd3a2c21c87ce8a609d";

  /**
   * Single shared instance whose name() matches the operation name in OPERATION_DEFINITION.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "ContinueWithFacebook";
    }
  };

  private final InputVariables variables;

  /**
   * A null token is rejected here, before any variables object exists.
   */
  public ContinueWithFacebookMutation(String input) {
    Utils.checkNotNull(input, "input == null");
    variables = new InputVariables(input);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return OPERATION_DEFINITION;
  }

  /**
   * Returns its argument unchanged, since Data is already the type handed to callers.
   */
  public Data wrapData(Data data) {
    return data;
  }

  public InputVariables getVariables() {
    return variables;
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
    return OPERATION_NAME;
  }

  @Override
  public Operation.Variables variables() {
    return getVariables();
  }

  public static final class Builder {
    private String input;

    Builder() {
    }

    public Builder input(String input) {
      this.input = input;
      return this;
    }

    /**
     * The builder defers the null check to build(), so input(null) is accepted until then.
     */
    public ContinueWithFacebookMutation build() {
      Utils.checkNotNull(input, "input == null");
      return new ContinueWithFacebookMutation(input);
    }
  }

  public static final class InputVariables extends Operation.Variables {
    /**
     * Backs valueMap(). It is filled once in the constructor and never changed afterwards, so the
     * read-only view always shows exactly the input key.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final String input;

    InputVariables(String input) {
      this.input = input;
      this.valueMap.put("input", input);
    }

    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // The key "input" has to equal the $input variable name in the document so the value
          // lands in access_token.
          writer.writeString("input", input);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The arguments map nests a Variable reference inside input.access_token, mirroring
     * continueWithFacebook(input: {access_token: $input}). The true flag allows the payload itself
     * to be null.
     */
    static final ResponseField[] FIELDS = {
        ResponseField.forObject("continueWithFacebook", "continueWithFacebook", new UnmodifiableMapBuilder(1)
            .put("input", new UnmodifiableMapBuilder(1)
                .put("access_token", new UnmodifiableMapBuilder(2)
                    .put("kind", "Variable")
                    .put("variableName", "input")
                    .build())
                .build())
            .build(), true, Collections.emptyList())
    };

    /**
     * May be null; the payload's own fields, by contrast, are checked in the payload's
     * constructor.
     */
    final ContinueWithFacebookPayload continueWithFacebook;

    private volatile String cachedToString;

    private volatile int cachedHashCode;

    private volatile boolean hashCodeComputed;

    /**
     * Accepts null, matching the nullable flag on the field in FIELDS.
     */
    public Data(ContinueWithFacebookPayload continueWithFacebook) {
      this.continueWithFacebook = continueWithFacebook;
    }

    public ContinueWithFacebookPayload getContinueWithFacebook() {
      return this.continueWithFacebook;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null payload is written as null; otherwise the payload writes its own typename and
          // user.
          writer.writeObject(FIELDS[0], continueWithFacebook != null ? continueWithFacebook.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if (this.cachedToString == null) {
        this.cachedToString = "Data{"
            + "continueWithFacebook=" + this.continueWithFacebook
            + "}";
      }
      return this.cachedToString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        Data that = (Data) o;
        // Two Data objects with null payloads are equal; otherwise equality defers to
        // ContinueWithFacebookPayload.equals.
        return (this.continueWithFacebook == null) ? (that.continueWithFacebook == null) : this.continueWithFacebook.equals(that.continueWithFacebook);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!this.hashCodeComputed) {
        int h = 1;
        h *= 1000003;
        // A null payload hashes to 1 × 1000003 XOR 0 = 1000003, so every Data with a null payload
        // gets that same value.
        h ^= (continueWithFacebook == null) ? 0 : this.continueWithFacebook.hashCode();
        this.cachedHashCode = h;
        this.hashCodeComputed = true;
      }
      return this.cachedHashCode;
    }

    public static final class DataMapper implements ResponseFieldMapper<Data> {
      /**
       * One PayloadMapper per DataMapper, reused across map calls.
       */
      final ContinueWithFacebookPayload.PayloadMapper continueWithFacebookFieldMapper = new ContinueWithFacebookPayload.PayloadMapper();

      public Data map(ResponseReader reader) {
        final ContinueWithFacebookPayload continueWithFacebook = reader.readObject(FIELDS[0], new ResponseReader.ObjectReader<ContinueWithFacebookPayload>() {
          @Override
          public ContinueWithFacebookPayload read(ResponseReader reader) {
            return continueWithFacebookFieldMapper.map(reader);
          }
        });
        return new Data(continueWithFacebook);
      }
    }
  }

  public static class ContinueWithFacebookPayload {
    /**
     * The false flags mark both fields as non-null. Unlike the field in Data, a payload without a
     * user is therefore not allowed, and the constructor enforces this by rejecting a null user.
     */
    static final ResponseField[] FIELDS = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
        ResponseField.forObject("user", "user", null, false, Collections.emptyList())
    };

    final String typename;

    final User user;

    private volatile String cachedToString;

    private volatile int cachedHashCode;

    private volatile boolean hashCodeComputed;

    public ContinueWithFacebookPayload(String typename, User user) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.user = Utils.checkNotNull(user, "user == null");
    }

    public User getUser() {
      return this.user;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], typename);
          // No null guard is needed, because the constructor throws on a null user.
          writer.writeObject(FIELDS[1], user.marshaller());
        }
      };
    }

    @Override
    public String toString() {
      if (this.cachedToString == null) {
        // The label is ContinueWithFacebook, the GraphQL field name, not the class name.
        this.cachedToString = "ContinueWithFacebook{"
            + "__typename=" + this.typename + ", "
            + "user=" + this.user
            + "}";
      }
      return this.cachedToString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof ContinueWithFacebookPayload) {
        ContinueWithFacebookPayload that = (ContinueWithFacebookPayload) o;
        // Both fields are non-null by construction, so equals is called on them directly. User
        // equality in turn compares typename and fragments.
        return this.typename.equals(that.typename)
            && this.user.equals(that.user);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!this.hashCodeComputed) {
        int h = 1;
        h *= 1000003;
        h ^= this.typename.hashCode();
        h *= 1000003;
        // Worked form: h = ((1 × 1000003) XOR typename hash) × 1000003 XOR user hash, with int
        // overflow wrapping. User.hashCode caches its own value, so repeated calls stay cheap.
        h ^= this.user.hashCode();
        this.cachedHashCode = h;
        this.hashCodeComputed = true;
      }
      return this.cachedHashCode;
    }

    /**
     * Reads __typename before user, in FIELDS order, and builds the payload; the constructor
     * rejects a null typename.
     */
    public static final class PayloadMapper implements ResponseFieldMapper<ContinueWithFacebookPayload> {
      final User.UserMapper userFieldMapper = new User.UserMapper();

      public ContinueWithFacebookPayload map(ResponseReader reader) {
        final String typename = reader.readString(FIELDS[0]);
        // Reads the user object through the shared UserMapper. If readObject yields null, the
        // constructor below throws because user is required.
        final User user = reader.readObject(FIELDS[1], new ResponseReader.ObjectReader<User>() {
          @Override
          public User read(ResponseReader reader) {
            return userFieldMapper.map(reader);
          }
        });
        return new ContinueWithFacebookPayload(typename, user);
      }
    }
  }

          /**
           * Holds the user's __typename plus a Fragments wrapper. The UserFragment fields are not
           * nested under their own key; they sit at the same level as __typename in the user
           * object.
           */
          public static class User {
              /**
               * The second entry is a conditional fragment field keyed on __typename whose type
               * condition list is ["User"]. UserMapper reads it with readConditional rather than
               * as a plain field.
               */
              static final ResponseField[] FIELDS = {
                      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
                      ResponseField.forFragment("__typename", "__typename", Arrays.asList("User"))
              };

              final String typename;

              /**
               * Private, unlike typename, and required, because the constructor rejects null.
               */
              private final Fragments fragments;

              private volatile String cachedToString;

              private volatile int cachedHashCode;

              private volatile boolean hashCodeComputed;

              public User(String typename, Fragments fragments) {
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
                          // The fragments write their fields directly into the same writer, so
                          // they appear beside __typename rather than as a child object.
                          fragments.marshaller().marshal(writer);
                      }
                  };
              }

              @Override
              public String toString() {
                  if (this.cachedToString == null) {
                      this.cachedToString = "User{"
                              + "__typename=" + this.typename + ", "
                              + "fragments=" + this.fragments
                              + "}";
                  }
                  return this.cachedToString;
              }

              @Override
              public boolean equals(Object o) {
                  if (o == this) {
                      return true;
                  }
                  if (o instanceof User) {
                      User that = (User) o;
                      // Equality spans typename and fragments, and therefore covers the full
                      // UserFragment contents.
                      return this.typename.equals(that.typename)
                              && this.fragments.equals(that.fragments);
                  }
                  return false;
              }

              @Override
              public int hashCode() {
                  // Same scheme as the payload: two rounds of multiplying by 1000003 and XORing,
                  // first over typename and then over fragments.
                  if (!this.hashCodeComputed) {
                      int h = 1;
                      h *= 1000003;
                      h ^= this.typename.hashCode();
                      h *= 1000003;
                      h ^= this.fragments.hashCode();
                      this.cachedHashCode = h;
                      this.hashCodeComputed = true;
                  }
                  return this.cachedHashCode;
              }

              public static final class UserMapper implements ResponseFieldMapper<User> {
                  /**
                   * Held per UserMapper and reused for every user it reads.
                   */
                  final Fragments.FragmentsMapper fragmentsFieldMapper = new Fragments.FragmentsMapper();

                  public User map(ResponseReader reader) {
                      final String typename = reader.readString(FIELDS[0]);
                      // readConditional passes the typename in as conditionalType, which
                      // FragmentsMapper checks against UserFragment.POSSIBLE_TYPES.
                      final Fragments fragments = reader.readConditional(FIELDS[1], new ResponseReader.ConditionalTypeReader<Fragments>() {
                          @Override
                          public Fragments read(String conditionalType, ResponseReader reader) {
                              return fragmentsFieldMapper.map(reader, conditionalType);
                          }
                      });
                      return new User(typename, fragments);
                  }
              }

              /**
               * Wraps the one fragment this selection spreads; equals and hashCode compare only
               * userFragment.
               */
              public static class Fragments {
                  final UserFragment userFragment;

                  private volatile String cachedToString;

                  private volatile int cachedHashCode;

                  private volatile boolean hashCodeComputed;

                  public Fragments(UserFragment userFragment) {
                      // A Fragments always has a UserFragment, so equals and hashCode below can
                      // dereference it without checks.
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
                      if (this.cachedToString == null) {
                          this.cachedToString = "Fragments{"
                                  + "userFragment=" + this.userFragment
                                  + "}";
                      }
                      return this.cachedToString;
                  }

                  @Override
                  public boolean equals(Object o) {
                      if (o == this) {
                          return true;
                      }
                      if (o instanceof Fragments) {
                          Fragments that = (Fragments) o;
                          return this.userFragment.equals(that.userFragment);
                      }
                      return false;
                  }

                  @Override
                  public int hashCode() {
                      if (!this.hashCodeComputed) {
                          int h = 1;
                          h *= 1000003;
                          // The result is 1000003 XOR the fragment's hash.
                          h ^= this.userFragment.hashCode();
                          this.cachedHashCode = h;
                          this.hashCodeComputed = true;
                      }
                      return this.cachedHashCode;
                  }

                  public static final class FragmentsMapper {
                      /**
                       * Created once with the mapper and reused for each conversion.
                       */
                      final UserFragment.Mapper userFragmentFieldMapper = new UserFragment.Mapper();

                      public Fragments map(ResponseReader reader, String conditionalType) {
                          UserFragment userFragment = null;
                          // Only a type listed in UserFragment.POSSIBLE_TYPES is parsed; any other
                          // typename leaves userFragment null.
                          if (UserFragment.POSSIBLE_TYPES.contains(conditionalType)) {
                              userFragment = userFragmentFieldMapper.map(reader);
                          }
                          // For an unmatched typename the null check throws here. An unexpected
                          // user type therefore ends with an exception from this mapper instead of
                          // producing an empty Fragments.
                          return new Fragments(Utils.checkNotNull(userFragment, "userFragment == null"));
                      }
                  }
              }
          }
}
