/*
 * Describes one GraphQL mutation for the Apollo client. It holds the required promo code as its
 * only variable, supplies the query text and operation name, and turns a response into typed
 * objects. A caller builds an instance through the constructor or Builder. Apollo then asks it for
 * variables(), whose marshaller writes the promo code, and for responseFieldMapper(), whose
 * Data.Mapper reads the usePromoCode object and hands it to UsePromoCode.Mapper, which hands
 * transactionGroup on to TransactionGroup2.Mapper. Each response type keeps a FIELDS array that
 * its mapper and its marshaller both index by position, so reading and writing follow the same
 * field order.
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

public final class PromoCodeMutation implements Mutation<PromoCodeMutation.Data, PromoCodeMutation.Data, PromoCodeMutation.Variables> {
  /**
   * Fixed identifier that operationId() returns unchanged; nothing here derives it from
   * QUERY_DOCUMENT, so editing the query text does not update it.
   */
  public static final String OPERATION_ID = "a0d87b39dd6d4e2cd67f5cfb56dfe1a83e91d4286e4ae5b4aa35df6342240b08";

  /**
   * Query text sent with the variables. Its selection (usePromoCode, then transactionGroup with
   * id) matches the nesting of the FIELDS arrays below, so a field added here needs a matching
   * FIELDS entry and mapper read.
   */
  public static final String QUERY_DOCUMENT = "mutation PromoCode($promoCode: String!) {\n" +
      "  usePromoCode(input: {promoCode: $promoCode}) {\n" +
      "    __typename\n" +
      "    transactionGroup {\n" +
      "      __typename\n" +
      "      id\n" +
      "    }\n" +
      "  }\n" +
      "}";

  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "PromoCode";
    }
  };

  private final Variables variables;

  /**
   * Rejects a null code before storing it, so Variables never holds a null promoCode; an empty
   * string passes the check.
   */
  public PromoCodeMutation(String promoCode) {
    Utils.checkNotNull(promoCode, "promoCode == null");
    variables = new Variables(promoCode);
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
   * The response data and the wrapped data are the same Data type, so the mapped object is
   * returned as is.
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

  /**
   * Returns a new Data.Mapper on each call; each one builds its own chain of nested mappers.
   */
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
   * Mutable holder for the one argument; setPromoCode may be called any number of times, and the
   * last value wins.
   */
  public static final class Builder {
    private String promoCode;

    Builder() {
    }

    public Builder setPromoCode(String promoCode) {
      this.promoCode = promoCode;
      return this;
    }

    /**
     * Both this check and the constructor's check fail on a missing code, so build() cannot
     * produce an instance with a null variable.
     */
    public PromoCodeMutation build() {
      Utils.checkNotNull(promoCode, "promoCode == null");
      return new PromoCodeMutation(promoCode);
    }
  }

  public static final class Variables extends Operation.Variables {
    /**
     * Insertion-ordered copy of the variables, keyed by GraphQL variable name. It is transient, so
     * Java serialization of a Variables instance leaves it out.
     */
    private final transient Map<String, Object> variablesMap = new LinkedHashMap<>();

    private final String promoCode;

    Variables(String promoCode) {
      this.promoCode = promoCode;
      variablesMap.put("promoCode", promoCode);
    }

    /**
     * Read-only view over variablesMap; callers cannot add or remove variables through it.
     */
    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(variablesMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      // Writes the same name and value as variablesMap, so both paths send one promoCode string.
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeString("promoCode", promoCode);
        }
      };
    }
  }

  /**
   * Typed form of the transactionGroup object; both fields are required, and the constructor
   * rejects null for either.
   */
  public static class TransactionGroup2 {
    /**
     * Position matters: marshal and Mapper.map use index 0 for __typename and index 1 for id. The
     * id field is declared with CustomType.ID and read back through readCustomType as a String.
     */
    static final ResponseField[] FIELDS = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList())
    };

    final String typename;

    final String id;

    /**
     * Lazily filled caches for toString and hashCode. They are volatile so other threads see a
     * stored value. The fields they derive from are final, so a race at worst computes the same
     * value twice.
     */
    private volatile String cachedToString;

    private volatile int cachedHashCode;

    private volatile boolean hashCodeComputed;

    public TransactionGroup2(String typename, String id) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
    }

    public
    String getId() {
      return this.id;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], typename);
          // The cast is needed because FIELDS is typed as plain ResponseField, while writeCustom
          // takes the custom-type field.
          writer.writeCustom((ResponseField.CustomTypeField) FIELDS[1], id);
        }
      };
    }

    @Override
    public String toString() {
      if (cachedToString == null) {
        cachedToString = "TransactionGroup{"
            + "__typename=" + typename + ", "
            + "id=" + id
            + "}";
      }
      return cachedToString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof TransactionGroup2) {
        TransactionGroup2 that = (TransactionGroup2) o;
        return this.typename.equals(that.typename)
            && this.id.equals(that.id);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // The flag is written after cachedHashCode, so a thread that reads true also sees the stored
      // hash. Example: with typename hash t and id hash i, h = ((1 * 1000003) ^ t) * 1000003 ^ i,
      // and int overflow wraps silently.
      if (!hashCodeComputed) {
        int h = 1;
        h *= 1000003;
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= id.hashCode();
        cachedHashCode = h;
        hashCodeComputed = true;
      }
      return cachedHashCode;
    }

    public static final class Mapper implements ResponseFieldMapper {
      @Override
      public
      TransactionGroup2 map(ResponseReader reader) {
        // Reads in FIELDS order; a null for either field makes the constructor's check fail.
        final String typename = reader.readString(FIELDS[0]);
        final String id = reader.readCustomType((ResponseField.CustomTypeField) FIELDS[1]);
        return new TransactionGroup2(typename, id);
      }
    }
  }

  /**
   * Typed form of the usePromoCode result; unlike Data, it requires a non-null transactionGroup.
   */
  public static class UsePromoCode {
    static final ResponseField[] FIELDS = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forObject("transactionGroup", "transactionGroup", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String typename;

    final TransactionGroup2 transactionGroup;

    private volatile String cachedToString;

    private volatile int cachedHashCode;

    private volatile boolean hashCodeComputed;

    public UsePromoCode(String typename, TransactionGroup2 transactionGroup) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.transactionGroup = Utils.checkNotNull(transactionGroup, "transactionGroup == null");
    }

    public
    TransactionGroup2 getTransactionGroup() {
      return this.transactionGroup;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], typename);
          // Delegates the nested object to TransactionGroup2's marshaller, so the nested fields
          // are written through its own FIELDS.
          writer.writeObject(FIELDS[1], transactionGroup.marshaller());
        }
      };
    }

    @Override
    public String toString() {
      if (cachedToString == null) {
        cachedToString = "UsePromoCode{"
            + "__typename=" + typename + ", "
            + "transactionGroup=" + transactionGroup
            + "}";
      }
      return cachedToString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof UsePromoCode) {
        UsePromoCode that = (UsePromoCode) o;
        return this.typename.equals(that.typename)
            && this.transactionGroup.equals(that.transactionGroup);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Same scheme as TransactionGroup2. It calls transactionGroup.hashCode(), which is itself
      // cached after its first call.
      if (!hashCodeComputed) {
        int h = 1;
        h *= 1000003;
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= transactionGroup.hashCode();
        cachedHashCode = h;
        hashCodeComputed = true;
      }
      return cachedHashCode;
    }

    public static final class Mapper implements ResponseFieldMapper {
      /**
       * One nested mapper, kept per Mapper instance and reused for each read.
       */
      final TransactionGroup2.Mapper transactionGroupMapper = new TransactionGroup2.Mapper();

      @Override
      public
      UsePromoCode map(ResponseReader reader) {
        final String typename = reader.readString(FIELDS[0]);
        // readObject passes a reader positioned on the nested object to this callback, which
        // delegates to the nested mapper.
        final TransactionGroup2 transactionGroup = reader.readObject(FIELDS[1], new ResponseReader.ObjectReader<TransactionGroup2>() {
          @Override
          public
          TransactionGroup2 read(ResponseReader reader) {
            return transactionGroupMapper.map(reader);
          }
        });
        return new UsePromoCode(typename, transactionGroup);
      }
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The usePromoCode field is marked optional (true), unlike the required nested fields. Its
     * argument map mirrors the input object in QUERY_DOCUMENT, with promoCode bound to the
     * operation variable of the same name rather than to a literal.
     */
    static final ResponseField[] FIELDS = {
        ResponseField.forObject("usePromoCode", "usePromoCode", new UnmodifiableMapBuilder<String, Object>(1)
            .put("input", new UnmodifiableMapBuilder<String, Object>(1)
                .put("promoCode", new UnmodifiableMapBuilder<String, Object>(2)
                    .put("kind", "Variable")
                    .put("variableName", "promoCode")
                    .build()).build()).build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final UsePromoCode usePromoCode;

    private volatile String cachedToString;

    private volatile int cachedHashCode;

    private volatile boolean hashCodeComputed;

    /**
     * No null check: a null usePromoCode is a valid Data, and marshaller, equals and hashCode each
     * handle it.
     */
    public Data(UsePromoCode usePromoCode) {
      this.usePromoCode = usePromoCode;
    }

    public
    UsePromoCode getUsePromoCode() {
      return this.usePromoCode;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // When usePromoCode is absent, writes null for the field instead of calling a marshaller
          // on null.
          writer.writeObject(FIELDS[0], usePromoCode != null ? usePromoCode.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if (cachedToString == null) {
        cachedToString = "Data{"
            + "usePromoCode=" + usePromoCode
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
        return this.usePromoCode == null ? that.usePromoCode == null : this.usePromoCode.equals(that.usePromoCode);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Example: with usePromoCode null, h = (1 * 1000003) ^ 0 = 1000003.
      if (!hashCodeComputed) {
        int h = 1;
        h *= 1000003;
        h ^= (usePromoCode == null) ? 0 : usePromoCode.hashCode();
        cachedHashCode = h;
        hashCodeComputed = true;
      }
      return cachedHashCode;
    }

    public static final class Mapper implements ResponseFieldMapper {
      final UsePromoCode.Mapper usePromoCodeMapper = new UsePromoCode.Mapper();

      @Override
      public
      Data map(ResponseReader reader) {
        // The result may be null because the field is optional; Data accepts it as is.
        final UsePromoCode usePromoCode = reader.readObject(FIELDS[0], new ResponseReader.ObjectReader<UsePromoCode>() {
          @Override
          public
          UsePromoCode read(ResponseReader reader) {
            return usePromoCodeMapper.map(reader);
          }
        });
        return new Data(usePromoCode);
      }
    }
  }
}
