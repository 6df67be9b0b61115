/*
 * Describes a GraphQL mutation, with no variables, that calls the server's disconnectFacebook
 * field and reads back the affected user with the UserFragment fields. Apollo gets a
 * Data.DataMapper from responseFieldMapper, and parsing then runs down the tree: DataMapper, then
 * DisconnectFacebookMapper, then UserMapper, then FragmentsMapper and UserFragment.Mapper. The
 * marshaller methods walk the same tree to write each level back through a ResponseWriter. Each
 * response class computes toString and hashCode on first use and caches them, which is valid
 * because every field they summarize is final.
 */
package org.lorvalia.android.user;

import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.util.Arrays;
import java.util.Collections;

import org.lorvalia.android.fragment.UserFragment;

public final class DisconnectFacebookMutation implements Mutation<DisconnectFacebookMutation.Data, DisconnectFacebookMutation.Data, Operation.Variables> {
  @Override
  public String operationId() {
    // Constant identifier handed to Apollo for this operation; nothing here derives it from
    // queryDocument, so editing the query text leaves it unchanged.
    return "27b39a8e9f3388e52acc5d21ec426ab961b5bd849ce8d2954ac31148f8d04cce";
  }

  @Override
  public String queryDocument() {
    // GraphQL requires every spread fragment to be defined in the same document, so the
    // UserFragment definition is appended after the mutation text.
    return "mutation DisconnectFacebook {\n"
        + "  disconnectFacebook {\n"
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
    // The raw data type and the wrapped type are the same class, so parsed data passes through
    // unchanged.
    return data;
  }

  /**
   * The mutation takes no arguments, so it uses the shared empty variables instance, and
   * variables() never returns null.
   */
  private final Operation.Variables variables = Operation.EMPTY_VARIABLES;

  @Override
  public Operation.Variables variables() {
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
    return operationName;
  }

  /**
   * A single static name object serves every instance, since the operation name does not vary.
   */
  private static final OperationName operationName = new OperationName() {
    @Override
    public String name() {
      return "DisconnectFacebook";
    }
  };

  /**
   * Holds no settings because the mutation has no variables; each build() returns a new instance
   * that behaves the same as any other.
   */
  public static final class Builder {
    Builder() {
    }

    public DisconnectFacebookMutation build() {
      return new DisconnectFacebookMutation();
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The single top-level response key; the true argument marks disconnectFacebook as optional,
     * which is why Data accepts, compares and marshals a null value.
     */
    static final ResponseField[] FIELDS = {
        ResponseField.forObject("disconnectFacebook", "disconnectFacebook", null, true, Collections.emptyList())
    };

    final DisconnectFacebook disconnectFacebook;

    /**
     * Filled on the first toString call and reused afterwards; volatile makes a stored string
     * visible to other threads.
     */
    private volatile String memoizedToString;

    private volatile int memoizedHashCode;

    /**
     * A separate flag is needed because zero is a legitimate hash value and cannot signal "not yet
     * computed".
     */
    private volatile boolean hashCodeComputed;

    public Data(DisconnectFacebook disconnectFacebook) {
      this.disconnectFacebook = disconnectFacebook;
    }

    public DisconnectFacebook getDisconnectFacebook() {
      return this.disconnectFacebook;
    }

    @SuppressWarnings("unchecked")
    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null disconnectFacebook is still written, as a null object, so the key appears in
          // the output as it does in a nullable response.
          writer.writeObject(FIELDS[0], disconnectFacebook != null ? disconnectFacebook.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if (memoizedToString == null) {
        StringBuilder builder = new StringBuilder();
        builder.append("Data{");
        builder.append("disconnectFacebook=").append(disconnectFacebook);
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
        // Null-aware comparison, because the field is optional and two Data objects that both hold
        // null are equal.
        return ((this.disconnectFacebook == null) ? (that.disconnectFacebook == null) : this.disconnectFacebook.equals(that.disconnectFacebook));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!hashCodeComputed) {
        // h starts at 1 and is multiplied by 1000003 before the XOR; a null field contributes 0,
        // so Data(null) hashes to 1000003.
        int h = 1;
        h *= 1000003;
        h ^= (disconnectFacebook == null) ? 0 : disconnectFacebook.hashCode();
        memoizedHashCode = h;
        hashCodeComputed = true;
      }
      return memoizedHashCode;
    }

    public static final class DataMapper implements ResponseFieldMapper<Data> {
      /**
       * Created once per DataMapper and reused for every map call, since the nested mapper keeps
       * no per-call state.
       */
      final DisconnectFacebookMutation.DisconnectFacebook.DisconnectFacebookMapper disconnectFacebookMapper = new DisconnectFacebookMutation.DisconnectFacebook.DisconnectFacebookMapper();

      public Data map(ResponseReader reader) {
        // Nested parsing goes to disconnectFacebookMapper; Data's constructor does no null check
        // on the result, which matches the optional field.
        final DisconnectFacebook disconnectFacebook = reader.readObject(Data.FIELDS[0], new ResponseReader.ObjectReader<DisconnectFacebook>() {
          @Override
          public DisconnectFacebook read(ResponseReader reader) {
            return disconnectFacebookMapper.map(reader);
          }
        });
        return new Data(disconnectFacebook);
      }
    }
  }

  public static class DisconnectFacebook {
    /**
     * Both entries pass false for optional, matching the constructor's checkNotNull calls on
     * __typename and user.
     */
    static final ResponseField[] FIELDS = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
        ResponseField.forObject("user", "user", null, false, Collections.emptyList())
    };

    final String typename;

    final User user;

    private volatile String memoizedToString;

    private volatile int memoizedHashCode;

    private volatile boolean hashCodeComputed;

    public DisconnectFacebook(String typename, User user) {
      // Construction fails on a null __typename or user, so every DisconnectFacebook can be
      // marshalled, compared and hashed without null guards.
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.user = Utils.checkNotNull(user, "user == null");
    }

    public User getUser() {
      return this.user;
    }

    @SuppressWarnings("unchecked")
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Fields are written in FIELDS order, __typename first, then the user object through its
          // own marshaller.
          writer.writeString(FIELDS[0], typename);
          writer.writeObject(FIELDS[1], user.marshaller());
        }
      };
    }

    @Override
    public String toString() {
      if (memoizedToString == null) {
        StringBuilder builder = new StringBuilder();
        builder.append("DisconnectFacebook{");
        builder.append("__typename=").append(typename).append(", ");
        builder.append("user=").append(user);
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
      if (o instanceof DisconnectFacebook) {
        DisconnectFacebook that = (DisconnectFacebook) o;
        // No null guards are needed because the constructor rejects null for both fields.
        return ((this.typename.equals(that.typename)) && (this.user.equals(that.user)));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!hashCodeComputed) {
        // Each field is folded in as h = (h * 1000003) ^ field.hashCode(), so both __typename and
        // user affect the result.
        int h = 1;
        h *= 1000003;
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= user.hashCode();
        memoizedHashCode = h;
        hashCodeComputed = true;
      }
      return memoizedHashCode;
    }

    public static final class DisconnectFacebookMapper implements ResponseFieldMapper<DisconnectFacebook> {
      final User.UserMapper userMapper = new User.UserMapper();

      public DisconnectFacebook map(ResponseReader reader) {
        // The type name and the user are read separately; the constructor then enforces that
        // neither is null.
        final String typename = reader.readString(DisconnectFacebook.FIELDS[0]);
        final User user = reader.readObject(DisconnectFacebook.FIELDS[1], new ResponseReader.ObjectReader<User>() {
          @Override
          public User read(ResponseReader reader) {
            return userMapper.map(reader);
          }
        });
        return new DisconnectFacebook(typename, user);
      }
    }
  }

  public static class User {
    /**
     * The fragment entry reuses the __typename key and lists User as its only type condition;
     * readConditional gives the callback a type name along with the reader.
     */
    static final ResponseField[] FIELDS = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
        ResponseField.forFragment("__typename", "__typename", Arrays.asList(new String[]{"User"}))
    };

    final String typename;

    /**
     * Private, unlike typename; callers reach it through getFragments.
     */
    private final Fragments fragments;

    private volatile String memoizedToString;

    private volatile int memoizedHashCode;

    private volatile boolean hashCodeComputed;

    public User(String typename, Fragments fragments) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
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
          // User.this reaches the enclosing instance from the anonymous marshaller; the fragment
          // then writes its fields into the same writer, at the same level as __typename, because
          // a fragment spread adds no nesting.
          writer.writeString(FIELDS[0], User.this.typename);
          User.this.fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if (memoizedToString == null) {
        StringBuilder builder = new StringBuilder();
        builder.append("User{");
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
      if (o instanceof User) {
        User that = (User) o;
        return ((this.typename.equals(that.typename)) && (this.fragments.equals(that.fragments)));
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
        memoizedHashCode = h;
        hashCodeComputed = true;
      }
      return memoizedHashCode;
    }

    public static final class UserMapper implements ResponseFieldMapper<User> {
      final Fragments.FragmentsMapper fragmentsMapper = new Fragments.FragmentsMapper();

      public User map(ResponseReader reader) {
        final String typename = reader.readString(User.FIELDS[0]);
        // Fragment fields are read from the same reader as __typename rather than from a nested
        // object, so FragmentsMapper sees the user's own fields.
        final Fragments fragments = reader.readConditional(User.FIELDS[1], new ResponseReader.ConditionalTypeReader<Fragments>() {
          @Override
          public Fragments read(String typeName, ResponseReader reader) {
            return fragmentsMapper.map(reader, typeName);
          }
        });
        return new User(typename, fragments);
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
          // Only a type name found in UserFragment.POSSIBLE_TYPES triggers parsing; for any other
          // type userFragment stays null and checkNotNull throws, so a user with an unexpected
          // __typename fails to map instead of yielding empty Fragments.
          if (UserFragment.POSSIBLE_TYPES.contains(conditionalType)) {
            userFragment = userFragmentMapper.map(reader);
          }
          return new Fragments(Utils.checkNotNull(userFragment, "userFragment == null"));
        }
      }
    }
  }
}
