/*
 * Describes the GraphQL mutation that takes a favorite carpooler away by id, in the form the
 * Apollo client runs it: the document text, its one id variable, and how the reply is read into
 * nested immutable objects and written back. Apollo gets the variables' marshaller to write the
 * id, then hands the reply to the DataMapper from responseFieldMapper. That mapper reads
 * removeFavoriteCarpooler, which reads user, which reads UserFragment through Fragments. Each
 * reply class keeps a FIELDS array whose order its mapper and marshaller both follow, and caches
 * its toString and hash in volatile fields. Both the constructor and builder().userId(...).build()
 * reject a null id.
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

/**
 * Mutation that removes the user with the given id from the favorite carpoolers and reads that
 * user back through UserFragment. Written after AddFavoriteCarpoolerMutation, its counterpart.
 */
public final class RemoveFavoriteCarpoolerMutation implements Mutation<RemoveFavoriteCarpoolerMutation.Data, RemoveFavoriteCarpoolerMutation.Data, RemoveFavoriteCarpoolerMutation.Variables> {
  /**
   * One shared instance; name() hands it out instead of building a new one per call.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "removeFavoriteCarpooler";
    }
  };

  private final Variables variables;

  /**
   * Rejecting null here means Variables never holds a null id, whichever way the mutation was
   * built.
   */
  public RemoveFavoriteCarpoolerMutation(String id) {
    Utils.checkNotNull(id, "id == null");
    variables = new Variables(id);
  }

  @Override
  public String operationId() {
    // A fixed identifier of the operation that Apollo can send in place of the full document text.
    return "ddc00d52b59781b9bb7c3d43c44e9ceb081bcf5fd95a4c6cfc22f9dcce7e8c32";
  }

  @Override
  public String queryDocument() {
    // __typename is asked for at each level because the mappers read it: RemoveFavoriteCarpooler
    // and User reject a null one, and User passes it on to decide whether UserFragment is read.
    return "mutation removeFavoriteCarpooler($id: String!) {\n"
        + "  removeFavoriteCarpooler(input: {id: $id}) {\n"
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
    // Data is both the raw and the wrapped type, so there is nothing to convert.
    return data;
  }

  @Override
  public Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    // A fresh mapper per call; it holds only its nested mappers, no state from a reply.
    return new Data.DataMapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static final class Builder {
    /**
     * Stays null until userId is called, so build fails if it never was.
     */
    private String id;

    Builder() {
    }

    /**
     * Fills the mutation's id variable; a second call overwrites the first value.
     */
    public Builder userId(String id) {
      this.id = id;
      return this;
    }

    public RemoveFavoriteCarpoolerMutation build() {
      // Checked here as well as in the constructor, so a missing userId fails at build time with
      // the message "id == null".
      Utils.checkNotNull(id, "id == null");
      return new RemoveFavoriteCarpoolerMutation(id);
    }
  }

  public static final class Variables extends Operation.Variables {
    /**
     * Keeps insertion order; being transient, Java serialization of these variables leaves the map
     * out.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final String id;

    Variables(String id) {
      this.id = id;
      valueMap.put("id", id);
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view; writing through it throws UnsupportedOperationException.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Written under the key "id", the name the document declares as $id.
          writer.writeString("id", id);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The argument map spells out input: {id: $id}, with input.id taken from the variable named
     * "id". The true marks the field as nullable, so a reply may leave it null.
     */
    static final ResponseField[] FIELDS = {
        ResponseField.forObject("removeFavoriteCarpooler", "removeFavoriteCarpooler", new UnmodifiableMapBuilder(1)
            .put("input", new UnmodifiableMapBuilder(1)
                .put("id", new UnmodifiableMapBuilder(2)
                    .put("kind", "Variable")
                    .put("variableName", "id")
                    .build())
                .build())
            .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final RemoveFavoriteCarpooler removeFavoriteCarpooler;

    private volatile String cachedString;

    private volatile int cachedHashCode;

    private volatile boolean cachedHashCodeCalculated;

    public Data(RemoveFavoriteCarpooler removeFavoriteCarpooler) {
      this.removeFavoriteCarpooler = removeFavoriteCarpooler;
    }

    public RemoveFavoriteCarpooler removeFavoriteCarpooler() {
      return this.removeFavoriteCarpooler;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null payload is written as null instead of calling a nested marshaller.
          writer.writeObject(FIELDS[0], removeFavoriteCarpooler != null ? removeFavoriteCarpooler.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      // Built on first call and then reused. If two threads race, each builds an equal string and
      // either one may be kept.
      if (cachedString == null) {
        cachedString = "Data{"
            + "removeFavoriteCarpooler=" + removeFavoriteCarpooler
            + "}";
      }
      return cachedString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        Data that = (Data) o;
        // Two Data objects that both hold a null payload count as equal.
        return ((this.removeFavoriteCarpooler == null) ? (that.removeFavoriteCarpooler == null) : this.removeFavoriteCarpooler.equals(that.removeFavoriteCarpooler));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // The flag is written after the value, so a thread that reads it as true also sees the
      // stored hash. With a null removeFavoriteCarpooler the result is 1 * 1000003 ^ 0 = 1000003.
      if (!cachedHashCodeCalculated) {
        int h = 1;
        h *= 1000003;
        h ^= (removeFavoriteCarpooler == null) ? 0 : removeFavoriteCarpooler.hashCode();
        cachedHashCode = h;
        cachedHashCodeCalculated = true;
      }
      return cachedHashCode;
    }

    public static final class DataMapper implements ResponseFieldMapper<Data> {
      final RemoveFavoriteCarpooler.RemoveFavoriteCarpoolerMapper removeFavoriteCarpoolerMapper = new RemoveFavoriteCarpooler.RemoveFavoriteCarpoolerMapper();

      @Override
      public Data map(ResponseReader reader) {
        // The anonymous reader only adapts the nested mapper to readObject's callback.
        final RemoveFavoriteCarpooler removeFavoriteCarpooler = reader.readObject(FIELDS[0], new ResponseReader.ObjectReader<RemoveFavoriteCarpooler>() {
          @Override
          public RemoveFavoriteCarpooler read(ResponseReader reader) {
            return removeFavoriteCarpoolerMapper.map(reader);
          }
        });
        return new Data(removeFavoriteCarpooler);
      }
    }
  }

  public static class RemoveFavoriteCarpooler {
    /**
     * The marshaller writes and the mapper reads FIELDS[0] (__typename, not nullable) and then
     * FIELDS[1] (user, nullable), in this order.
     */
    static final ResponseField[] FIELDS = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forObject("user", "user", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String typename;

    final User user;

    private volatile String cachedString;

    private volatile int cachedHashCode;

    private volatile boolean cachedHashCodeCalculated;

    public RemoveFavoriteCarpooler(String typename, User user) {
      // typename must be present; user may be null, and equals, hashCode and the marshaller all
      // allow for that.
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.user = user;
    }

    public User user() {
      return this.user;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], typename);
          writer.writeObject(FIELDS[1], user != null ? user.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if (cachedString == null) {
        cachedString = "RemoveFavoriteCarpooler{"
            + "__typename=" + typename + ", "
            + "user=" + user
            + "}";
      }
      return cachedString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof RemoveFavoriteCarpooler) {
        RemoveFavoriteCarpooler that = (RemoveFavoriteCarpooler) o;
        // typename is compared directly because the constructor guarantees it is not null.
        return this.typename.equals(that.typename)
            && ((this.user == null) ? (that.user == null) : this.user.equals(that.user));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!cachedHashCodeCalculated) {
        // Each field is folded in by multiplying by 1000003 and then xoring. With a null user the
        // last step xors 0, so the result is (1000003 ^ typename.hashCode()) * 1000003.
        int h = 1;
        h *= 1000003;
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= (user == null) ? 0 : user.hashCode();
        cachedHashCode = h;
        cachedHashCodeCalculated = true;
      }
      return cachedHashCode;
    }

    public static final class RemoveFavoriteCarpoolerMapper implements ResponseFieldMapper<RemoveFavoriteCarpooler> {
      final User.UserMapper userMapper = new User.UserMapper();

      @Override
      public RemoveFavoriteCarpooler map(ResponseReader reader) {
        final String __typename = reader.readString(FIELDS[0]);
        final User user = reader.readObject(FIELDS[1], new ResponseReader.ObjectReader<User>() {
          @Override
          public User read(ResponseReader reader) {
            return userMapper.map(reader);
          }
        });
        return new RemoveFavoriteCarpooler(__typename, user);
      }
    }
  }

  public static class User {
    /**
     * The second entry is a fragment field keyed on __typename, listing "User" as the type it may
     * apply to. The mapper reads it with readConditional, not readObject.
     */
    static final ResponseField[] FIELDS = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forFragment("__typename", "__typename", Arrays.asList("User"))
    };

    final String typename;

    final Fragments fragments;

    private volatile String cachedString;

    private volatile int cachedHashCode;

    private volatile boolean cachedHashCodeCalculated;

    public User(String typename, Fragments fragments) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      // fragments may not be null, so every User carries a Fragments and with it a UserFragment.
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], typename);
          // The fragment's fields are written into the same object as __typename, not nested, just
          // as the document spreads ...UserFragment inside user.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if (cachedString == null) {
        cachedString = "User{"
            + "__typename=" + typename + ", "
            + "fragments=" + fragments
            + "}";
      }
      return cachedString;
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
      if (!cachedHashCodeCalculated) {
        int h = 1;
        h *= 1000003;
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= fragments.hashCode();
        cachedHashCode = h;
        cachedHashCodeCalculated = true;
      }
      return cachedHashCode;
    }

    public static final class UserMapper implements ResponseFieldMapper<User> {
      final Fragments.FragmentsMapper fragmentsMapper = new Fragments.FragmentsMapper();

      @Override
      public User map(ResponseReader reader) {
        final String __typename = reader.readString(FIELDS[0]);
        // readConditional passes the reply's type name to this reader, and FragmentsMapper uses it
        // to choose whether to read UserFragment.
        final Fragments fragments = reader.readConditional(FIELDS[1], new ResponseReader.ConditionalTypeReader<Fragments>() {
          @Override
          public Fragments read(String typeName, ResponseReader reader) {
            return fragmentsMapper.map(reader, typeName);
          }
        });
        return new User(__typename, fragments);
      }
    }
  }

  public static class Fragments {
    final UserFragment userFragment;

    private volatile String cachedString;

    private volatile int cachedHashCode;

    private volatile boolean cachedHashCodeCalculated;

    public Fragments(UserFragment userFragment) {
      // A Fragments always holds a UserFragment, so equals and hashCode use it without null
      // checks.
      this.userFragment = Utils.checkNotNull(userFragment, "userFragment == null");
    }

    public UserFragment userFragment() {
      return this.userFragment;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          final UserFragment fragment = userFragment;
          if (fragment != null) {
            fragment.marshaller().marshal(writer);
          }
        }
      };
    }

    @Override
    public String toString() {
      if (cachedString == null) {
        cachedString = "Fragments{"
            + "userFragment=" + userFragment
            + "}";
      }
      return cachedString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Fragments) {
        Fragments that = (Fragments) o;
        // Equality rests only on the UserFragment values.
        return this.userFragment.equals(that.userFragment);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!cachedHashCodeCalculated) {
        int h = 1;
        h *= 1000003;
        // With one field the hash is 1000003 ^ userFragment.hashCode().
        h ^= userFragment.hashCode();
        cachedHashCode = h;
        cachedHashCodeCalculated = true;
      }
      return cachedHashCode;
    }

    public static final class FragmentsMapper {
      final UserFragment.Mapper userFragmentMapper = new UserFragment.Mapper();

      public Fragments map(ResponseReader reader, String conditionalType) {
        UserFragment userFragment = null;
        // The fragment is only read when the response type is one it applies to.
        if (UserFragment.POSSIBLE_TYPES.contains(conditionalType)) {
          userFragment = this.userFragmentMapper.map(reader);
        }
        // When the reply's type is not in UserFragment.POSSIBLE_TYPES, userFragment stays null.
        // This check then fails and the whole reply cannot be read.
        return new Fragments(Utils.checkNotNull(userFragment, "userFragment == null"));
      }
    }
  }
}
