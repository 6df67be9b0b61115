/*
 * Defines the Apollo GraphQL mutation topUp, which sends an account ID and an integer amount in
 * cents and reads back the __typename and id of the returned transactionGroup. Callers create it
 * through the constructor or TopUpBuilder; TopUpVariables exposes both values as an ordered map
 * and writes them through an input marshaller, the ID as the custom ID type and the amount as an
 * int. The mapper from responseFieldMapper reads TopUpMutationData, then TopUpPayload, then
 * TransactionGroup2, each handing its nested object to a child mapper held in a field. Below the
 * optional topUp root every field is required, and the constructors reject nulls, so a reply
 * without transactionGroup or its id fails during mapping.
 */
package org.lorvalia.android.wallet;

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

import org.lorvalia.android.type.CustomType;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class TopUpMutation implements Mutation<TopUpMutation.TopUpMutationData, TopUpMutation.TopUpMutationData,
        TopUpMutation.TopUpVariables> {
  private static final String OPERATION_ID = "b8f783f719692b6c222d3fcfc50c069fe24e1af9d0496e3ca0afb0f08164b237";

  /**
   * Both variables are declared non-null in the query; amountCents is a primitive int, so it can
   * never be null, and accountId is checked in the constructor.
   */
  private static final String QUERY_DOCUMENT = "mutation TopUp($accountId: ID!, $amountCents: Int!) {\n"
      + "  topUp(input: {accountId: $accountId, amountCents: $amountCents}) {\n"
      + "    __typename\n"
      + "    transactionGroup {\n"
      + "      __typename\n"
      + "      id\n"
      + "    }\n"
      + "  }\n"
      + "}";

  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override public String name() {
      return "TopUp";
    }
  };

  private final TopUpVariables variables;

  /**
   * Only accountId is checked; amountCents has no range check, so zero or negative values are
   * stored and sent unchanged.
   */
  public TopUpMutation(String accountId, int amountCents) {
    Utils.checkNotNull(accountId, "accountId == null");
    variables = new TopUpVariables(accountId, amountCents);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public TopUpMutationData wrapData(TopUpMutationData data) {
    return data;
  }

  @Override
  public TopUpVariables variables() {
    return variables;
  }

  @Override public ResponseFieldMapper<TopUpMutationData> responseFieldMapper() {
    return new TopUpMutationData.TopUpMutationDataMapper();
  }

  public static TopUpMutation.TopUpBuilder builder() {
    return new TopUpMutation.TopUpBuilder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Unchecked until build(); amountCents is a primitive and starts at 0.
   */
  public static final class TopUpBuilder {
    private String accountId;

    /**
     * If amountCents(...) is never called, builder().accountId("a").build() sends amountCents 0,
     * because only accountId is checked at build time.
     */
    private int amountCents;

    TopUpBuilder() {
    }

    public TopUpMutation.TopUpBuilder accountId(String accountId) {
      this.accountId = accountId;
      return this;
    }

    public TopUpMutation.TopUpBuilder amountCents(int amountCents) {
      this.amountCents = amountCents;
      return this;
    }

    public TopUpMutation build() {
      Utils.checkNotNull(accountId, "accountId == null");
      return new TopUpMutation(accountId, amountCents);
    }
  }

  /**
   * Both values are fixed at construction; the map and the marshaller are derived from the same
   * two arguments.
   */
  public static final class TopUpVariables extends Operation.Variables {
    private final String accountId;

    private final int amountCents;

    /**
     * LinkedHashMap keeps insertion order, so the map lists accountId before amountCents, the same
     * order marshaller() writes them in.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    TopUpVariables(String accountId, int amountCents) {
      this.accountId = accountId;
      this.amountCents = amountCents;
      this.valueMap.put("accountId", accountId);
      // The int is autoboxed to Integer when stored in the map.
      this.valueMap.put("amountCents", amountCents);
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
          // accountId goes through writeCustom with CustomType.ID to match the ID! declaration,
          // while amountCents is written as a plain Int.
          writer.writeCustom("accountId", CustomType.ID, accountId);
          writer.writeInt("amountCents", amountCents);
        }
      };
    }
  }

  public static class TopUpMutationData implements Operation.Data {
    /**
     * Both input entries are variable references with the same kind/variableName shape; true marks
     * topUp as nullable.
     */
    static final ResponseField[] FIELDS = {
        ResponseField.forObject("topUp", "topUp",
            new UnmodifiableMapBuilder<String, Object>(1)
                .put("input",
                    new UnmodifiableMapBuilder<String, Object>(2)
                        .put("accountId",
                            new UnmodifiableMapBuilder<String, Object>(2)
                                .put("kind", "Variable")
                                .put("variableName", "accountId")
                                .build())
                        .put("amountCents",
                            new UnmodifiableMapBuilder<String, Object>(2)
                                .put("kind", "Variable")
                                .put("variableName", "amountCents")
                                .build())
                        .build())
                .build(), true, Collections.emptyList())
    };

    /**
     * May be null: FIELDS marks topUp optional and the constructor does not check it.
     */
    final TopUpPayload topUp;

    private volatile String cachedToString;

    private volatile int cachedHashCode;

    private volatile boolean hashCodeComputed;

    public TopUpMutationData(TopUpPayload topUp) {
      this.topUp = topUp;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null topUp is written as a null field value rather than calling its marshaller.
          writer.writeObject(FIELDS[0], topUp != null ? topUp.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if (this.cachedToString == null) {
        this.cachedToString = "Data{"
            + "topUp=" + topUp
            + "}";
      }
      return this.cachedToString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof TopUpMutationData) {
        TopUpMutationData that = (TopUpMutationData) o;
        return ((this.topUp == null) ? (that.topUp == null) : this.topUp.equals(that.topUp));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!this.hashCodeComputed) {
        int h = 1;
        h *= 1000003;
        // With topUp null the hash is 1000003; otherwise it is 1000003 XOR topUp.hashCode().
        h ^= (this.topUp == null) ? 0 : this.topUp.hashCode();
        this.cachedHashCode = h;
        this.hashCodeComputed = true;
      }
      return this.cachedHashCode;
    }

    public static final class TopUpMutationDataMapper implements ResponseFieldMapper<TopUpMutationData> {
      final TopUpPayload.TopUpPayloadMapper topUpMapper = new TopUpPayload.TopUpPayloadMapper();

      @Override
      public TopUpMutationData map(ResponseReader reader) {
        // The nested reader for topUp goes straight to the stored TopUpPayloadMapper.
        final TopUpPayload topUp = reader.readObject(FIELDS[0], new ResponseReader.ObjectReader<TopUpPayload>() {
          @Override
          public TopUpPayload read(ResponseReader reader) {
            return topUpMapper.map(reader);
          }
        });
        return new TopUpMutationData(topUp);
      }
    }
  }

  /**
   * Unlike topUp itself, both fields here are required: FIELDS marks transactionGroup non-optional
   * and the constructor rejects null.
   */
  public static class TopUpPayload {
    static final ResponseField[] FIELDS = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
        ResponseField.forObject("transactionGroup", "transactionGroup", null, false, Collections.emptyList())
    };

    final String typename;

    final TransactionGroup2 transactionGroup;

    private volatile String cachedToString;

    private volatile int cachedHashCode;

    private volatile boolean hashCodeComputed;

    public TopUpPayload(String typename, TransactionGroup2 transactionGroup) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.transactionGroup = Utils.checkNotNull(transactionGroup, "transactionGroup == null");
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], typename);
          // No null guard is needed, since the constructor guarantees transactionGroup is set.
          writer.writeObject(FIELDS[1], transactionGroup.marshaller());
        }
      };
    }

    @Override
    public String toString() {
      if (this.cachedToString == null) {
        this.cachedToString = "TopUp{"
            + "__typename=" + typename + ", "
            + "transactionGroup=" + transactionGroup
            + "}";
      }
      return this.cachedToString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof TopUpPayload) {
        TopUpPayload that = (TopUpPayload) o;
        return this.typename.equals(that.typename)
            && this.transactionGroup.equals(that.transactionGroup);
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
        // Same two-field formula as TransactionGroup2, with int overflow wrapping; neither field
        // can be null here.
        h ^= this.transactionGroup.hashCode();
        this.cachedHashCode = h;
        this.hashCodeComputed = true;
      }
      return this.cachedHashCode;
    }

    public static final class TopUpPayloadMapper implements ResponseFieldMapper<TopUpPayload> {
      final TransactionGroup2.TransactionGroupMapper transactionGroupMapper = new TransactionGroup2.TransactionGroupMapper();

      @Override
      public TopUpPayload map(ResponseReader reader) {
        // __typename is read first, matching FIELDS order and the write order in marshaller().
        final String typename = reader.readString(FIELDS[0]);
        final TransactionGroup2 transactionGroup = reader.readObject(FIELDS[1], new ResponseReader.ObjectReader<TransactionGroup2>() {
          @Override
          public TransactionGroup2 read(ResponseReader reader) {
            return transactionGroupMapper.map(reader);
          }
        });
        return new TopUpPayload(typename, transactionGroup);
      }
    }
  }

  /**
   * The id comes through the custom ID type but is stored as a String; both fields are required.
   */
  public static class TransactionGroup2 {
    static final ResponseField[] FIELDS = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.emptyList())
    };

    final String typename;

    final String id;

    private volatile String cachedToString;

    private volatile int cachedHashCode;

    private volatile boolean hashCodeComputed;

    public TransactionGroup2(String typename, String id) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], typename);
          // The cast is needed because writeCustom takes a CustomTypeField, and FIELDS[1] was
          // created by forCustomType.
          writer.writeCustom((ResponseField.CustomTypeField) FIELDS[1], id);
        }
      };
    }

    @Override
    public String toString() {
      if (this.cachedToString == null) {
        this.cachedToString = "TransactionGroup{"
            + "__typename=" + typename + ", "
            + "id=" + id
            + "}";
      }
      return this.cachedToString;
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
      if (!this.hashCodeComputed) {
        int h = 1;
        h *= 1000003;
        h ^= this.typename.hashCode();
        h *= 1000003;
        // h = ((1000003 ^ typename.hashCode()) * 1000003) ^ id.hashCode(), with overflow wrapping
        // within int.
        h ^= this.id.hashCode();
        this.cachedHashCode = h;
        this.hashCodeComputed = true;
      }
      return this.cachedHashCode;
    }

    public static final class TransactionGroupMapper implements ResponseFieldMapper<TransactionGroup2> {
      @Override
      public TransactionGroup2 map(ResponseReader reader) {
        final String typename = reader.readString(FIELDS[0]);
        // readCustomType returns the adapted value untyped; a value that is not a String would
        // throw ClassCastException at this cast.
        final String id = (String) reader.readCustomType((ResponseField.CustomTypeField) FIELDS[1]);
        return new TransactionGroup2(typename, id);
      }
    }
  }
}
