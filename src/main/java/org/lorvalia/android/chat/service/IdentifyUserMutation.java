/*
 * Describes the IdentifyUser GraphQL mutation for Apollo: it carries a single nonce variable, the
 * query text and a fixed operation id, and it parses the reply into immutable data objects. A
 * caller creates it directly or through the builder, and both paths reject a null nonce. Apollo
 * writes the variables through IdentifyUserVariables' marshaller and reads the response with
 * DataMapper, which hands the nested object to IdentityMapper. The data classes compute toString
 * and hashCode once and keep the results in volatile fields.
 */
package org.lorvalia.android.chat.service;

import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseReader.ObjectReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** GraphQL mutation IdentifyUser, which exchanges a nonce for a token. */
public final class IdentifyUserMutation implements com.apollographql.apollo.api.Mutation<IdentifyUserMutation.IdentifyUserData, IdentifyUserMutation.IdentifyUserData, com.apollographql.apollo.api.Operation.Variables> {

  /**
   * One shared instance; the name it returns matches the operation name in the query text from
   * queryDocument().
   */
  private static final OperationName operationName = new OperationName() {
    public String name() {
      return "IdentifyUser";
    }
  };

  /**
   * Set once in the constructor, so variables() and getVariables() return the same object on every
   * call.
   */
  private final IdentifyUserVariables variables;

  public IdentifyUserMutation(String nonce) {
    // Checked here as well as in the builder, so direct construction with null throws before any
    // variables object exists.
    Utils.checkNotNull(nonce, "nonce == null");
    this.variables = new IdentifyUserVariables(nonce);
  }

  @Override
  public com.apollographql.apollo.api.Operation.Variables variables() {
    return getVariables();
  }

  @Override
  public String operationId() {
    return "40e192e5808d9f460d7f521b7ccb17cee17eb98b9190118709191f5f4408d03c";
  }

  @Override
  public String queryDocument() {
    // Declares $nonce as a non-null String and selects __typename and token, the same two names
    // that IdentifyUserIdentity.fields reads. Changing this selection needs matching changes to
    // those fields and to the mapper.
    return "mutation IdentifyUser($nonce: String!) {\n"
        + "  identifyUser(input: {nonce: $nonce}) {\n"
        + "    __typename\n"
        + "    token\n"
        + "  }\n"
        + "}";
  }

  /**
   * The response type and the wrapped type are the same class, so the parsed data is returned
   * unchanged.
   */
  public IdentifyUserData wrapData(IdentifyUserData data) {
    return data;
  }

  public IdentifyUserVariables getVariables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<IdentifyUserData> responseFieldMapper() {
    return new IdentifyUserData.DataMapper();
  }

  @Override
  public OperationName name() {
    return operationName;
  }

  public static IdentifyUserBuilder builder() {
    return new IdentifyUserBuilder();
  }

  public static final class IdentifyUserVariables extends com.apollographql.apollo.api.Operation.Variables {
    private final String nonce;

    /**
     * Transient, so Java serialization skips it. The constructor makes the only put, which means
     * the map holds exactly one entry, nonce.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    IdentifyUserVariables(String nonce) {
      this.nonce = nonce;
      this.valueMap.put("nonce", nonce);
    }

    public Map<String, Object> valueMap() {
      // Read-only view of the internal map, so callers cannot add or remove variables.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        public void marshal(InputFieldWriter writer) throws IOException {
          // The field name must match $nonce in the query text for the server to bind the value.
          writer.writeString("nonce", nonce);
        }
      };
    }
  }

  public static final class IdentifyUserBuilder {
    private String nonce;

    IdentifyUserBuilder() {
    }

    public IdentifyUserBuilder nonce(String nonce) {
      this.nonce = nonce;
      return this;
    }

    public IdentifyUserMutation build() {
      Utils.checkNotNull(nonce, "nonce == null");
      return new IdentifyUserMutation(nonce);
    }
  }

  public static class IdentifyUserData implements com.apollographql.apollo.api.Operation.Data {
    /**
     * A single field, identifyUser, requested with the argument input: {nonce: variable nonce}.
     * The true flag marks it optional, so parsing may yield null for it.
     */
    static final ResponseField[] fields = new ResponseField[] {
      ResponseField.forObject("identifyUser", "identifyUser", new com.apollographql.apollo.api.internal.UnmodifiableMapBuilder(1)
      .put("input", new com.apollographql.apollo.api.internal.UnmodifiableMapBuilder(1)
      .put("nonce", new com.apollographql.apollo.api.internal.UnmodifiableMapBuilder(2)
      .put("kind", "Variable")
      .put("variableName", "nonce")
      .build())
      .build())
      .build(), true, Collections.emptyList())
    };

    final IdentifyUserIdentity identifyUser;

    public IdentifyUserData(IdentifyUserIdentity identifyUser) {
      this.identifyUser = identifyUser;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes null when identifyUser is absent and otherwise delegates to the nested object's
          // marshaller.
          writer.writeObject(fields[0], identifyUser != null ? identifyUser.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      // Concurrent first calls may each build the string; they produce the same text because
      // identifyUser is final.
      if (cachedToString == null) {
        cachedToString = "Data{"
          + "identifyUser=" + identifyUser
          + "}";
      }
      return cachedToString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof IdentifyUserData) {
        IdentifyUserData that = (IdentifyUserData) o;
        return ((this.identifyUser == null) ? (that.identifyUser == null) : this.identifyUser.equals(that.identifyUser));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Computed on the first call and then reused. For example, with identifyUser null the result
      // is 1 * 1000003 ^ 0 = 1000003.
      if (!hashCodeComputed) {
        int h = 1;
        h *= 1000003;
        h ^= (identifyUser == null) ? 0 : identifyUser.hashCode();
        hashCode = h;
        hashCodeComputed = true;
      }
      return hashCode;
    }

    private volatile String cachedToString;

    private volatile int hashCode;

    private volatile boolean hashCodeComputed;

    public static final class DataMapper implements ResponseFieldMapper {
      final IdentifyUserIdentity.IdentityMapper identityMapper = new IdentifyUserIdentity.IdentityMapper();

      @Override
      public IdentifyUserData map(ResponseReader reader) {
        // The nested object is parsed through the shared IdentityMapper, which keeps no state
        // between calls.
        final IdentifyUserIdentity identifyUser = reader.readObject(fields[0], new ObjectReader<IdentifyUserIdentity>() {
          @Override
          public IdentifyUserIdentity read(ResponseReader reader) {
            return identityMapper.map(reader);
          }
        });
        return new IdentifyUserData(identifyUser);
      }
    }
  }

  public static class IdentifyUserIdentity {
    /**
     * __typename is declared required (false) and token optional (true). That is why the
     * constructor rejects a null typename but stores a null token.
     */
    static final ResponseField[] fields = new ResponseField[] {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forString("token", "token", null, true, Collections.emptyList())
    };

    final String typename;

    final String token;

    public IdentifyUserIdentity(String typename, String token) {
      // Every instance therefore has a non-null typename, which equals() and hashCode()
      // dereference without a check.
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.token = token;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(fields[0], typename);
          writer.writeString(fields[1], token);
        }
      };
    }

    @Override
    public String toString() {
      if (cachedToString == null) {
        cachedToString = "IdentifyUser{"
          + "__typename=" + typename + ", "
          + "token=" + token
          + "}";
      }
      return cachedToString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof IdentifyUserIdentity) {
        IdentifyUserIdentity that = (IdentifyUserIdentity) o;
        // typename is compared directly because the constructor guarantees it is non-null; token
        // needs the null-aware branch.
        return this.typename.equals(that.typename)
         && ((this.token == null) ? (that.token == null) : this.token.equals(that.token));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!hashCodeComputed) {
        int h = 1;
        h *= 1000003;
        // typename is mixed in before token, so swapping the two values changes the hash; int
        // overflow in the multiplications wraps silently.
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= (token == null) ? 0 : token.hashCode();
        hashCode = h;
        hashCodeComputed = true;
      }
      return hashCode;
    }

    private volatile String cachedToString;

    private volatile int hashCode;

    private volatile boolean hashCodeComputed;

    public static final class IdentityMapper implements ResponseFieldMapper {
      @Override
      public IdentifyUserIdentity map(ResponseReader reader) {
        // Fields are read in their declared order, __typename first, and a missing __typename
        // makes the constructor below throw.
        final String typename = reader.readString(fields[0]);
        final String token = reader.readString(fields[1]);
        return new IdentifyUserIdentity(typename, token);
      }
    }
  }
}
