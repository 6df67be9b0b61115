/*
 * Describes one GraphQL mutation for the Apollo client that takes two required strings, email and
 * phoneNumber, and returns a single reference value. Callers build it through the constructor or
 * Builder. Apollo reads variables() to send both values and uses responseFieldMapper() to turn the
 * response into Data. Data's Mapper hands the nested result object to the inner result type's
 * Mapper. Each response type's FIELDS array is indexed by position in both its marshaller and its
 * mapper, so the two keep the same field order.
 */
package org.lorvalia.android.wallet;

import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.ResponseField;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;

import org.lorvalia.android.type.CustomType;

public final class SendPaytmOtpMutation implements Mutation<SendPaytmOtpMutation.Data, SendPaytmOtpMutation.Data, SendPaytmOtpMutation.Variables> {
  /**
   * Fixed identifier that operationId() returns unchanged; nothing here derives it from
   * QUERY_DOCUMENT, so editing the query text does not update it.
   */
  public static final String OPERATION_ID = "9f287510dc301bb08fc65317a1dad7fa1766f6e8bc90284f66fc553f41ba2d17";

  /**
   * The selection of __typename and reference matches the nested result type's FIELDS. Both
   * variables are declared non-null in the text, matching the constructor's checks.
   */
  public static final String QUERY_DOCUMENT = "mutation sendPaytmOtp($email: String!, $phoneNumber: String!) {\n" +
      "  sendPaytmOtp(input: {email: $email, phoneNumber: $phoneNumber}) {\n" +
      "    __typename\n" +
      "    reference\n" +
      "  }\n" +
      "}";

  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "sendPaytmOtp";
    }
  };

  private final Variables variables;

  /**
   * Checks email before phoneNumber, so when both are null the message names email; empty strings
   * pass.
   */
  public SendPaytmOtpMutation(String email, String phoneNumber) {
    Utils.checkNotNull(email, "email == null");
    Utils.checkNotNull(phoneNumber, "phoneNumber == null");
    variables = new Variables(email, phoneNumber);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  /**
   * Data is both the response type and the wrapped type, so no conversion happens.
   */
  @Override
  public Data wrapData(Data data) {
    return data;
  }

  @Override
  public
  Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public
  OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Either setter may be skipped until build(), which fails on whichever required value is still
   * null.
   */
  public static final class Builder {
    private String email;

    private String phoneNumber;

    Builder() {
    }

    public Builder setEmail(String email) {
      this.email = email;
      return this;
    }

    public Builder setPhoneNumber(String phoneNumber) {
      this.phoneNumber = phoneNumber;
      return this;
    }

    public SendPaytmOtpMutation build() {
      Utils.checkNotNull(email, "email == null");
      Utils.checkNotNull(phoneNumber, "phoneNumber == null");
      return new SendPaytmOtpMutation(email, phoneNumber);
    }
  }

  public static final class Variables extends Operation.Variables {
    /**
     * Holds email, then phoneNumber, in insertion order. It is transient, so Java serialization
     * skips it.
     */
    private final transient Map<String, Object> variablesMap = new LinkedHashMap<>();

    private final String email;

    private final String phoneNumber;

    Variables(String email, String phoneNumber) {
      this.email = email;
      this.phoneNumber = phoneNumber;
      variablesMap.put("email", email);
      variablesMap.put("phoneNumber", phoneNumber);
    }

    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(variablesMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      // Writes the same two names and values as variablesMap, in the same order.
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeString("email", email);
          writer.writeString("phoneNumber", phoneNumber);
        }
      };
    }
  }

  public static class SendPaytmOtp {
    /**
     * Index 0 is __typename and index 1 is reference, a CustomType.ID field read back as a String;
     * marshal and Mapper.map both rely on this order.
     */
    static final ResponseField[] FIELDS = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forCustomType("reference", "reference", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList())
    };

    final String typename;

    final String reference;

    /**
     * Lazily filled caches. The fields they derive from are final, so a concurrent recompute gives
     * the same result.
     */
    private volatile String cachedToString;

    private volatile int cachedHashCode;

    private volatile boolean hashCodeComputed;

    public SendPaytmOtp(String typename, String reference) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.reference = Utils.checkNotNull(reference, "reference == null");
    }

    public
    String getReference() {
      return this.reference;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], typename);
          // The cast is needed because FIELDS holds plain ResponseField entries, while writeCustom
          // takes the custom-type field.
          writer.writeCustom((ResponseField.CustomTypeField) FIELDS[1], reference);
        }
      };
    }

    @Override
    public String toString() {
      if (cachedToString == null) {
        cachedToString = "SendPaytmOtp{"
            + "__typename=" + typename + ", "
            + "reference=" + reference
            + "}";
      }
      return cachedToString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof SendPaytmOtp) {
        SendPaytmOtp that = (SendPaytmOtp) o;
        return this.typename.equals(that.typename)
            && this.reference.equals(that.reference);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Example: with typename hash t and reference hash r, h = ((1 * 1000003) ^ t) * 1000003 ^ r,
      // and overflow wraps. The flag is set after cachedHashCode, so a reader that sees true also
      // sees the hash.
      if (!hashCodeComputed) {
        int h = 1;
        h *= 1000003;
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= reference.hashCode();
        cachedHashCode = h;
        hashCodeComputed = true;
      }
      return cachedHashCode;
    }

    public static final class Mapper implements ResponseFieldMapper {
      @Override
      public
      SendPaytmOtp map(ResponseReader reader) {
        // A null in either required field makes the constructor's check fail.
        final String typename = reader.readString(FIELDS[0]);
        final String reference = reader.readCustomType((ResponseField.CustomTypeField) FIELDS[1]);
        return new SendPaytmOtp(typename, reference);
      }
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The root field is optional (true). Its argument map mirrors the input object in
     * QUERY_DOCUMENT, binding email and phoneNumber to the operation variables of the same names.
     */
    static final ResponseField[] FIELDS = {
        ResponseField.forObject("sendPaytmOtp", "sendPaytmOtp", new UnmodifiableMapBuilder<String, Object>(1)
            .put("input", new UnmodifiableMapBuilder<String, Object>(2)
                .put("email", new UnmodifiableMapBuilder<String, Object>(2)
                    .put("kind", "Variable")
                    .put("variableName", "email")
                    .build())
                .put("phoneNumber", new UnmodifiableMapBuilder<String, Object>(2)
                    .put("kind", "Variable")
                    .put("variableName", "phoneNumber")
                    .build()).build()).build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final SendPaytmOtp sendPaytmOtp;

    private volatile String cachedToString;

    private volatile int cachedHashCode;

    private volatile boolean hashCodeComputed;

    /**
     * Accepts null because the root field is optional; marshaller, equals and hashCode each check
     * for it.
     */
    public Data(SendPaytmOtp sendPaytmOtp) {
      this.sendPaytmOtp = sendPaytmOtp;
    }

    public
    SendPaytmOtp getSendPaytmOtp() {
      return this.sendPaytmOtp;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeObject(FIELDS[0], sendPaytmOtp != null ? sendPaytmOtp.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if (cachedToString == null) {
        cachedToString = "Data{"
            + "sendPaytmOtp=" + sendPaytmOtp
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
        // Two Data objects that both hold a null result are equal.
        return this.sendPaytmOtp == null ? that.sendPaytmOtp == null : this.sendPaytmOtp.equals(that.sendPaytmOtp);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!hashCodeComputed) {
        int h = 1;
        h *= 1000003;
        // With a null result, h = (1 * 1000003) ^ 0 = 1000003.
        h ^= (sendPaytmOtp == null) ? 0 : sendPaytmOtp.hashCode();
        cachedHashCode = h;
        hashCodeComputed = true;
      }
      return cachedHashCode;
    }

    public static final class Mapper implements ResponseFieldMapper {
      final SendPaytmOtp.Mapper sendPaytmOtpMapper = new SendPaytmOtp.Mapper();

      @Override
      public
      Data map(ResponseReader reader) {
        // readObject passes a reader positioned on the nested object to this callback; the result
        // may be null, and Data stores it as is.
        final SendPaytmOtp sendPaytmOtp = reader.readObject(FIELDS[0], new ResponseReader.ObjectReader<SendPaytmOtp>() {
          @Override
          public
          SendPaytmOtp read(ResponseReader reader) {
            return sendPaytmOtpMapper.map(reader);
          }
        });
        return new Data(sendPaytmOtp);
      }
    }
  }
}
