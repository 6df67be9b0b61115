/*
 * Describes the UnblockUser GraphQL mutation for the Apollo client. The id given to the
 * constructor or to the Builder becomes the $id variable. The response is read down a chain of
 * mappers: DataMapper, then UnblockUserMapper, then UserMapper. Each response class has a FIELDS
 * array that its mapper reads and its marshaller writes in the same order. Response objects hold
 * only final fields and cache toString and hashCode after the first call, and their constructor
 * null checks turn a missing required field into an exception during mapping.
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
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.lorvalia.android.type.CustomType;

/**
 * Mutation that unblocks the user with the given id. It reads back only that user's __typename and
 * id. Written after BlockUserMutation, its counterpart, which alone takes a reason.
 */
public final class UnblockUserMutation implements Mutation<UnblockUserMutation.Data, UnblockUserMutation.Data, UnblockUserMutation.Variables> {
  /**
   * One shared instance; its name matches the operation name in queryDocument.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "UnblockUser";
    }
  };

  private final Variables variables;

  public UnblockUserMutation(String id) {
    Utils.checkNotNull(id, "id == null");
    variables = new Variables(id);
  }

  @Override
  public String operationId() {
    // This is an id for the document text that queryDocument returns, so a change to that text
    // calls for a new value here.
    return "ada7a98e7569535147035fe86c8b5404e63b3a327836c69fabe53d07681ad6c3";
  }

  @Override
  public String queryDocument() {
    // The selection here must agree with the FIELDS arrays below: unblockUser with __typename and
    // user, and user with only __typename and id.
    return "mutation UnblockUser($id: String!) {\n"
        + "  unblockUser(input: {id: $id}) {\n"
        + "    __typename\n"
        + "    user {\n"
        + "      __typename\n"
        + "      id\n"
        + "    }\n"
        + "  }\n"
        + "}";
  }

  @Override
  public Data wrapData(Data data) {
    // Data is both the response type and the wrapped type, so it passes through unchanged.
    return data;
  }

  @Override
  public Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    // A fresh mapper on each call, which builds its nested mappers in its own fields.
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
    private String id;

    /**
     * Package-private, so callers start from builder().
     */
    Builder() {
    }

    public Builder userId(String id) {
      // A null id is accepted here and is rejected only when build runs.
      this.id = id;
      return this;
    }

    public UnblockUserMutation build() {
      Utils.checkNotNull(id, "id == null");
      return new UnblockUserMutation(id);
    }
  }

  public static final class Variables extends Operation.Variables {
    /**
     * LinkedHashMap keeps insertion order. transient leaves the map out of Java serialization,
     * while the id field that the marshaller uses remains.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final String id;

    Variables(String id) {
      this.id = id;
      // The key id matches $id in queryDocument and the variableName in Data.FIELDS.
      this.valueMap.put("id", id);
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view, so they cannot change the variables.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Writes the same id that valueMap holds, as a string under the variable name.
          writer.writeString("id", id);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * input.id is bound to the operation variable "id". The true flag makes unblockUser nullable,
     * so a null result gives a Data holding null.
     */
    static final ResponseField[] FIELDS = {
        ResponseField.forObject("unblockUser", "unblockUser", new UnmodifiableMapBuilder(1)
            .put("input", new UnmodifiableMapBuilder(1)
                .put("id", new UnmodifiableMapBuilder(2)
                    .put("kind", "Variable")
                    .put("variableName", "id")
                    .build())
                .build())
            .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * May be null, since FIELDS marks unblockUser as nullable.
     */
    final UnblockUser unblockUser;

    /**
     * These caches serve toString and hashCode. Every value they derive from is final, so threads
     * racing on first use store equal results.
     */
    private volatile String cachedString;

    private volatile int cachedHashCode;

    private volatile boolean cachedHashCodeCalculated;

    public Data(UnblockUser unblockUser) {
      this.unblockUser = unblockUser;
    }

    public UnblockUser unblockUser() {
      return this.unblockUser;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null result is written as a null object rather than skipped.
          writer.writeObject(FIELDS[0], unblockUser != null ? unblockUser.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      // The string is built once, and later calls return the same one.
      if (cachedString == null) {
        cachedString = "Data{"
            + "unblockUser=" + unblockUser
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
        // Two Data objects with null results are equal; otherwise UnblockUser.equals decides.
        return ((this.unblockUser == null) ? (that.unblockUser == null) : this.unblockUser.equals(that.unblockUser));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // The flag is set after the hash, so a reader that sees it as true also sees the stored
      // value. With a null unblockUser the result is 1 * 1000003 ^ 0 = 1000003.
      if (!cachedHashCodeCalculated) {
        int h = 1;
        h *= 1000003;
        h ^= (unblockUser == null) ? 0 : unblockUser.hashCode();
        cachedHashCode = h;
        cachedHashCodeCalculated = true;
      }
      return cachedHashCode;
    }

    public static final class DataMapper implements ResponseFieldMapper<Data> {
      /**
       * Kept as a field, so one mapper instance serves every map call.
       */
      final UnblockUser.UnblockUserMapper unblockUserMapper = new UnblockUser.UnblockUserMapper();

      @Override
      public Data map(ResponseReader reader) {
        // The ObjectReader hands the nested reader to UnblockUserMapper, which reads the object's
        // own FIELDS.
        final UnblockUser unblockUser = reader.readObject(FIELDS[0], new ResponseReader.ObjectReader<UnblockUser>() {
          @Override
          public UnblockUser read(ResponseReader reader) {
            return unblockUserMapper.map(reader);
          }
        });
        return new Data(unblockUser);
      }
    }
  }

  public static class UnblockUser {
    static final ResponseField[] FIELDS = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forObject("user", "user", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String typename;

    /**
     * Nullable, as FIELDS[1] declares; marshaller, toString and equals all handle null.
     */
    final User user;

    private volatile String cachedString;

    private volatile int cachedHashCode;

    private volatile boolean cachedHashCodeCalculated;

    public UnblockUser(String typename, User user) {
      // __typename is required. user may be null when the response carries none.
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.user = user;
    }

    /**
     * Returns null when the response carried no user.
     */
    public User user() {
      return this.user;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // FIELDS[0] is written before FIELDS[1], the same order in which the mapper reads them.
          writer.writeString(FIELDS[0], typename);
          writer.writeObject(FIELDS[1], user != null ? user.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if (cachedString == null) {
        cachedString = "UnblockUser{"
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
      if (o instanceof UnblockUser) {
        UnblockUser that = (UnblockUser) o;
        // typename cannot be null after the constructor check, so equals is called on it directly.
        return this.typename.equals(that.typename)
            && ((this.user == null) ? (that.user == null) : this.user.equals(that.user));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!cachedHashCodeCalculated) {
        int h = 1;
        h *= 1000003;
        // Order of mixing matters: h = (1000003 ^ typename.hashCode()) * 1000003 ^ userHash.
        // Swapping the two steps changes every hash.
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= (user == null) ? 0 : user.hashCode();
        cachedHashCode = h;
        cachedHashCodeCalculated = true;
      }
      return cachedHashCode;
    }

    public static final class UnblockUserMapper implements ResponseFieldMapper<UnblockUser> {
      final User.UserMapper userMapper = new User.UserMapper();

      @Override
      public UnblockUser map(ResponseReader reader) {
        // A null __typename from the reader makes the constructor below throw.
        final String __typename = reader.readString(FIELDS[0]);
        final User user = reader.readObject(FIELDS[1], new ResponseReader.ObjectReader<User>() {
          @Override
          public User read(ResponseReader reader) {
            return userMapper.map(reader);
          }
        });
        return new UnblockUser(__typename, user);
      }
    }
  }

  public static class User {
    /**
     * id is declared with CustomType.ID, so it is read and written through the custom-type calls
     * rather than as a plain string.
     */
    static final ResponseField[] FIELDS = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList())
    };

    final String typename;

    /**
     * Held as a String, the form in which the mapper reads it.
     */
    final String id;

    private volatile String cachedString;

    private volatile int cachedHashCode;

    private volatile boolean cachedHashCodeCalculated;

    public User(String typename, String id) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      // Both fields are required, so a response user without __typename or id fails here at
      // construction.
      this.id = Utils.checkNotNull(id, "id == null");
    }

    public String id() {
      return this.id;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // __typename goes first, in FIELDS order.
          writer.writeString(FIELDS[0], typename);
          // The cast holds only because FIELDS[1] is built with forCustomType. Switching that
          // entry to another factory breaks this line and readCustomType in the mapper.
          writer.writeCustom((ResponseField.CustomTypeField) FIELDS[1], id);
        }
      };
    }

    @Override
    public String toString() {
      if (cachedString == null) {
        cachedString = "User{"
            + "__typename=" + typename + ", "
            + "id=" + id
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
        // Both fields are non-null after construction, so no null checks are needed.
        return this.typename.equals(that.typename)
            && this.id.equals(that.id);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!cachedHashCodeCalculated) {
        int h = 1;
        h *= 1000003;
        // This uses the same mixing as UnblockUser: h = (1000003 ^ typename.hashCode()) * 1000003
        // ^ id.hashCode().
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= id.hashCode();
        cachedHashCode = h;
        cachedHashCodeCalculated = true;
      }
      return cachedHashCode;
    }

    public static final class UserMapper implements ResponseFieldMapper<User> {
      @Override
      public User map(ResponseReader reader) {
        final String __typename = reader.readString(FIELDS[0]);
        // The cast is valid because FIELDS[1] comes from forCustomType, and the result is taken as
        // a String.
        final String id = reader.readCustomType((ResponseField.CustomTypeField) FIELDS[1]);
        // A null id or __typename throws in the constructor, so the mapping fails.
        return new User(__typename, id);
      }
    }
  }
}
