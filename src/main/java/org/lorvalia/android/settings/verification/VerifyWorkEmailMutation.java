/*
 * Sends a workplace e-mail address through an Apollo mutation and maps the answer into three
 * nested value classes, Data, VerifyWorkEmail and User, one per level of the response. Each level
 * has a static FIELDS array that its mapper reads and its marshaller writes, so parsing and
 * writing use the same names, nullability and arguments. Builder and constructor both reject a
 * null email before Variables are built. The value classes compute toString and hashCode once and
 * keep them in volatile fields, which holds because every field they derive from is final.
 */
package org.lorvalia.android.settings.verification;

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
 * Mutation that sends a verification to the user's workplace e-mail address. It reads back the
 * user's __typename and id.
 */
public final class VerifyWorkEmailMutation implements Mutation<VerifyWorkEmailMutation.Data, VerifyWorkEmailMutation.Data, VerifyWorkEmailMutation.Variables> {
  /**
   * One shared anonymous instance, returned by every call to name().
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "VerifyWorkEmail";
    }
  };

  /**
   * Built once in the constructor; variables() hands back this same object each time.
   */
  private final Variables variables;

  public VerifyWorkEmailMutation(String email) {
    // A null email fails here with the message "email == null", so no Variables ever hold a null
    // email.
    Utils.checkNotNull(email, "email == null");
    variables = new Variables(email);
  }

  @Override
  public String operationId() {
    return "9c1f4b7e2d5a8c3f6e0b1d4a7c2e5f8b3d6a9c0e1f4b7d2a5c8e3f6b9d0a1c4e";
  }

  @Override
  public String queryDocument() {
    // $email is a GraphQL variable declared String! and passed as the email field of the input
    // object; inside a Java string the dollar sign is literal.
    return "mutation VerifyWorkEmail($email: String!) {\n"
        + "  verifyWorkEmail(input: {email: $email}) {\n"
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
    return data;
  }

  @Override
  public Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    // Each call makes a new mapper, which in turn builds its own nested VerifyWorkEmail mapper.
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
   * Collects the email; build() checks it and passes it to the constructor, which checks it again.
   */
  public static final class Builder {
    private String email;

    Builder() {
    }

    public Builder email(String email) {
      this.email = email;
      return this;
    }

    public VerifyWorkEmailMutation build() {
      Utils.checkNotNull(email, "email == null");
      return new VerifyWorkEmailMutation(email);
    }
  }

  public static final class Variables extends Operation.Variables {
    /**
     * transient keeps the map out of Java serialization; it holds the single "email" entry put in
     * the constructor.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final String email;

    Variables(String email) {
      this.email = email;
      this.valueMap.put("email", email);
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view of the map, and attempts to change it throw
      // UnsupportedOperationException.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Writes the same email under the same key as the value map.
          writer.writeString("email", email);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The field's arguments are kept as nested maps: input holds email, whose kind "Variable" and
     * variableName "email" point at the document's $email; the true flag marks the field optional.
     */
    static final ResponseField[] FIELDS = {
        ResponseField.forObject("verifyWorkEmail", "verifyWorkEmail", new UnmodifiableMapBuilder(1)
            .put("input", new UnmodifiableMapBuilder(1)
                .put("email", new UnmodifiableMapBuilder(2)
                    .put("kind", "Variable")
                    .put("variableName", "email")
                    .build())
                .build())
            .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final VerifyWorkEmail verifyWorkEmail;

    /**
     * Caches start empty and are filled on first use; volatile makes a value stored by one thread
     * visible to others, and racing threads compute the same result because the fields are final.
     */
    private volatile String cachedString;

    private volatile int cachedHashCode;

    private volatile boolean cachedHashCodeCalculated;

    public Data(VerifyWorkEmail verifyWorkEmail) {
      this.verifyWorkEmail = verifyWorkEmail;
    }

    public VerifyWorkEmail verifyWorkEmail() {
      return this.verifyWorkEmail;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null verifyWorkEmail is written as a null object, mirroring the optional field.
          writer.writeObject(FIELDS[0], verifyWorkEmail != null ? verifyWorkEmail.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if (cachedString == null) {
        cachedString = "Data{"
            + "verifyWorkEmail=" + verifyWorkEmail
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
        // Two Data are equal when both hold null or their VerifyWorkEmail objects are equal.
        return ((this.verifyWorkEmail == null) ? (that.verifyWorkEmail == null) : this.verifyWorkEmail.equals(that.verifyWorkEmail));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!cachedHashCodeCalculated) {
        int h = 1;
        h *= 1000003;
        // With a null verifyWorkEmail this gives h = 1 * 1000003 ^ 0 = 1000003.
        h ^= (verifyWorkEmail == null) ? 0 : verifyWorkEmail.hashCode();
        cachedHashCode = h;
        // The flag is written after the hash, so a thread that reads the flag as true also sees
        // the stored hash.
        cachedHashCodeCalculated = true;
      }
      return cachedHashCode;
    }

    public static final class DataMapper implements ResponseFieldMapper<Data> {
      final VerifyWorkEmail.VerifyWorkEmailMapper verifyWorkEmailMapper = new VerifyWorkEmail.VerifyWorkEmailMapper();

      @Override
      public Data map(ResponseReader reader) {
        // The nested reader receives the verifyWorkEmail object and passes it to the shared
        // mapper; a null field yields a Data that holds null.
        final VerifyWorkEmail verifyWorkEmail = reader.readObject(FIELDS[0], new ResponseReader.ObjectReader<VerifyWorkEmail>() {
          @Override
          public VerifyWorkEmail read(ResponseReader reader) {
            return verifyWorkEmailMapper.map(reader);
          }
        });
        return new Data(verifyWorkEmail);
      }
    }
  }

  public static class VerifyWorkEmail {
    /**
     * __typename is required (false) and user optional (true); the mapper and marshaller address
     * them by index 0 and 1.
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

    public VerifyWorkEmail(String typename, User user) {
      // __typename is required. user may be null when the response carries none.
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
          // A null user is written as a null object, matching its optional field.
          writer.writeObject(FIELDS[1], user != null ? user.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if (cachedString == null) {
        cachedString = "VerifyWorkEmail{"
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
      if (o instanceof VerifyWorkEmail) {
        VerifyWorkEmail that = (VerifyWorkEmail) o;
        // typename is non-null after construction and is compared directly; user needs the null
        // check.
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

    public static final class VerifyWorkEmailMapper implements ResponseFieldMapper<VerifyWorkEmail> {
      /**
       * One UserMapper per VerifyWorkEmailMapper, reused for every read.
       */
      final User.UserMapper userMapper = new User.UserMapper();

      @Override
      public VerifyWorkEmail map(ResponseReader reader) {
        // A response without __typename gives null here, which the constructor then rejects.
        final String __typename = reader.readString(FIELDS[0]);
        final User user = reader.readObject(FIELDS[1], new ResponseReader.ObjectReader<User>() {
          @Override
          public User read(ResponseReader reader) {
            return userMapper.map(reader);
          }
        });
        return new VerifyWorkEmail(__typename, user);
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
        // Both fields are non-null by construction, so they are compared without null checks.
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
        h ^= typename.hashCode();
        h *= 1000003;
        // Equal typename and id always give the same hash, as equals requires.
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
        final String id = reader.readCustomType((ResponseField.CustomTypeField) FIELDS[1]);
        return new User(__typename, id);
      }
    }
  }
}
