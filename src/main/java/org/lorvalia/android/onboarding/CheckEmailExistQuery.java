/*
 * Describes one GraphQL query that passes an email string to the server's emailExists field and
 * reads back an object holding a boolean of the same name, for use with the Apollo client. A
 * caller creates it through the constructor or the Builder, and both reject a null email. The
 * Variables object then exposes that email both as a map and through a marshaller that writes it
 * as a string. When a response arrives, Data.DataMapper reads the optional emailExists object and
 * hands its fields to EmailExists.EmailExistsMapper. The result is a set of value objects whose
 * toString and hashCode results are cached after first use.
 */
package org.lorvalia.android.onboarding;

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
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class CheckEmailExistQuery implements Query<CheckEmailExistQuery.Data, CheckEmailExistQuery.Data, Operation.Variables> {
  /**
   * Query text sent as the document. The $email variable name here has to match both the key
   * written by Variables and the variableName entry in Data.FIELDS.
   */
  public static final String OPERATION_DEFINITION = "query CheckEmailExist($email: String!) {\n"
      + "  emailExists(email: $email) {\n"
      + "    __typename\n"
      + "    emailExists\n"
      + "  }\n"
      + "}";

  /**
   * Fixed literal returned by operationId(); it is kept alongside the query text and not computed
   * at run time.
   */
  public static final String OPERATION_ID = "44a8efef06fc89c4789caa5b96a19fea43dff136ff09963d1df3f8ca6a8818b1";

  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "CheckEmailExist";
    }
  };

  private final Variables variables;

  /**
   * Fails fast on a null email, so a constructed query always carries a non-null variable.
   */
  public CheckEmailExistQuery(String email) {
    Utils.checkNotNull(email, "email == null");
    variables = new Variables(email);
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
   * Identity mapping, because the operation's data and the type handed back to callers are both
   * Data.
   */
  public Data wrapData(Data data) {
    return data;
  }

  public Variables getVariables() {
    return variables;
  }

  /**
   * Returns a new mapper on each call, and each mapper holds its own EmailExistsMapper.
   */
  @Override public ResponseFieldMapper<Data> responseFieldMapper() {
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
    private String email;

    Builder() {
    }

    public Builder email(String email) {
      this.email = email;
      return this;
    }

    /**
     * The null check happens only here, so email(null) on the builder is accepted and fails at
     * build time rather than when the setter is called.
     */
    public CheckEmailExistQuery build() {
      Utils.checkNotNull(email, "email == null");
      return new CheckEmailExistQuery(email);
    }
  }

  public static final class Variables extends Operation.Variables {
    /**
     * LinkedHashMap keeps the insertion order, and transient leaves the map out of Java
     * serialization. valueMap() returns a read-only view of this map, not a copy.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final String email;

    Variables(String email) {
      this.email = email;
      this.valueMap.put("email", email);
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
          // Writes the same value that is stored under "email" in valueMap, so both views of the
          // variables agree.
          writer.writeString("email", email);
        }
      };
    }
  }

  public static class EmailExists {
    /**
     * The false flags mark both fields as non-null. emailExists is read with reader.readBoolean as a
     * primitive boolean.
     */
    static final ResponseField[] FIELDS = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
        ResponseField.forBoolean("emailExists", "emailExists", null, false, Collections.emptyList())
    };

    final String typename;

    final boolean emailExists;

    /**
     * These three volatile fields cache toString and hashCode. Because typename and emailExists
     * are final, two threads that both compute in a race produce the same result.
     */
    private volatile String cachedToString;

    private volatile int cachedHashCode;

    private volatile boolean hashCodeComputed;

    public EmailExists(String typename, boolean emailExists) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.emailExists = emailExists;
    }

    public boolean isEmailExists() {
      return this.emailExists;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], typename);
          // Boxed because the writer takes a Boolean; a primitive field can never yield null here.
          writer.writeBoolean(FIELDS[1], Boolean.valueOf(emailExists));
        }
      };
    }

    @Override
    public String toString() {
      if (this.cachedToString == null) {
        this.cachedToString = "EmailExists{"
            + "__typename=" + this.typename + ", "
            + "emailExists=" + this.emailExists
            + "}";
      }
      return this.cachedToString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof EmailExists) {
        EmailExists that = (EmailExists) o;
        return this.typename.equals(that.typename)
            && this.emailExists == that.emailExists;
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Worked scheme: h starts at 1 and becomes 1000003 after the first multiply. It is then
      // XORed with the typename hash and multiplied by 1000003 again, with int overflow wrapping
      // silently. Finally it is XORed with Boolean.hashCode, which is 1231 for true and 1237 for
      // false.
      if (!this.hashCodeComputed) {
        int h = 1;
        h *= 1000003;
        h ^= this.typename.hashCode();
        h *= 1000003;
        h ^= Boolean.valueOf(this.emailExists).hashCode();
        this.cachedHashCode = h;
        this.hashCodeComputed = true;
      }
      return this.cachedHashCode;
    }

    /**
     * Reads __typename and then emailExists, in FIELDS order, and builds the value object; the
     * constructor rejects a null typename.
     */
    public static final class EmailExistsMapper implements ResponseFieldMapper<EmailExists> {
      public EmailExists map(ResponseReader reader) {
        final String typename = reader.readString(FIELDS[0]);
        final boolean emailExists = reader.readBoolean(FIELDS[1]);
        return new EmailExists(typename, emailExists);
      }
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The arguments map passes the query variable email to the field's email argument as a
     * reference (kind Variable) rather than as a literal value. The true flag lets the whole
     * emailExists object be null.
     */
    static final ResponseField[] FIELDS = {
        ResponseField.forObject("emailExists", "emailExists", new UnmodifiableMapBuilder(1)
            .put("email", new UnmodifiableMapBuilder(2)
                .put("kind", "Variable")
                .put("variableName", "email")
                .build())
            .build(), true, Collections.emptyList())
    };

    final EmailExists emailExists;

    private volatile String cachedToString;

    private volatile int cachedHashCode;

    private volatile boolean hashCodeComputed;

    public Data(EmailExists emailExists) {
      // No null check here, because a null emailExists is a legal result; marshaller, equals,
      // hashCode and toString each handle it.
      this.emailExists = emailExists;
    }

    public EmailExists getEmailExists() {
      return this.emailExists;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes null for a missing object instead of calling marshaller() on a null reference.
          writer.writeObject(FIELDS[0], emailExists != null ? emailExists.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if (this.cachedToString == null) {
        this.cachedToString = "Data{"
            + "emailExists=" + this.emailExists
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
        return (this.emailExists == null) ? (that.emailExists == null) : this.emailExists.equals(that.emailExists);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!this.hashCodeComputed) {
        int h = 1;
        h *= 1000003;
        // With emailExists null, the result is 1 × 1000003 XOR 0 = 1000003.
        h ^= (emailExists == null) ? 0 : this.emailExists.hashCode();
        this.cachedHashCode = h;
        this.hashCodeComputed = true;
      }
      return this.cachedHashCode;
    }

    public static final class DataMapper implements ResponseFieldMapper<Data> {
      /**
       * Created once per DataMapper and reused on each map call.
       */
      final EmailExists.EmailExistsMapper emailExistsFieldMapper = new EmailExists.EmailExistsMapper();

      public Data map(ResponseReader reader) {
        // Delegates parsing of the nested object to the shared EmailExistsMapper. Whatever
        // readObject returns, null included, goes straight to the Data constructor.
        final EmailExists emailExists = reader.readObject(FIELDS[0], new ResponseReader.ObjectReader<EmailExists>() {
          @Override
          public EmailExists read(ResponseReader reader) {
            return emailExistsFieldMapper.map(reader);
          }
        });
        return new Data(emailExists);
      }
    }
  }
}
