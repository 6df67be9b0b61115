/*
 * Defines a GraphQL query that fetches the payment methods for a given type string and maps each
 * returned item to an immutable PaymentMethod2 holding its __typename and accountType. The type
 * passed to the constructor or the builder becomes the required $type variable, exposed through
 * the variables' value map and marshaller. PaymentMethodsData's mapper reads the paymentMethods
 * list item by item and hands each element to PaymentMethodMapper, and the marshallers write the
 * same structure back through a ResponseWriter. The value classes cache their string form and hash
 * after first use.
 */
package org.lorvalia.android.wallet;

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
import java.util.List;
import java.util.Map;

public final class PaymentMethodsQuery implements Query<PaymentMethodsQuery.PaymentMethodsData, PaymentMethodsQuery.PaymentMethodsData, PaymentMethodsQuery.PaymentMethodsVariables> {
  /**
   * Name returned by name(); it matches the query name in queryDocument's text.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "paymentMethods";
    }
  };

  private final PaymentMethodsQuery.PaymentMethodsVariables variables;

  /**
   * A null type is rejected before the variables object is created.
   */
  public PaymentMethodsQuery(String type) {
    Utils.checkNotNull(type, "type == null");
    variables = new PaymentMethodsQuery.PaymentMethodsVariables(type);
  }

  @Override
  public String operationId() {
    // Constant identifier for this operation, returned as a fixed string.
    return "ced3d2e457d10636cfd0dcd0c450fcb3bf43bca507f3c32f66cb7046b6d76876";
  }

  @Override
  public String queryDocument() {
    // The selection asks only for __typename and accountType on each item; any field added here
    // also needs an entry in PaymentMethod2.FIELDS and in its mapper.
    return "query paymentMethods($type: String!) {\n"
        + "  paymentMethods(type: $type) {\n"
        + "    __typename\n"
        + "    accountType\n"
        + "  }\n"
        + "}";
  }

  @Override
  public PaymentMethodsQuery.PaymentMethodsData wrapData(
      PaymentMethodsQuery.PaymentMethodsData data) {
    return data;
  }

  public PaymentMethodsQuery.PaymentMethodsVariables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<PaymentMethodsQuery.PaymentMethodsData> responseFieldMapper() {
    return new PaymentMethodsQuery.PaymentMethodsData.PaymentMethodsDataMapper();
  }

  public static PaymentMethodsQuery.PaymentMethodsQueryBuilder builder() {
    return new PaymentMethodsQuery.PaymentMethodsQueryBuilder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * setType accepts any value, including null; null is caught only in build().
   */
  public static final class PaymentMethodsQueryBuilder {
    private String type;

    PaymentMethodsQueryBuilder() {
    }

    public PaymentMethodsQuery.PaymentMethodsQueryBuilder setType(String type) {
      this.type = type;
      return this;
    }

    public PaymentMethodsQuery build() {
      Utils.checkNotNull(type, "type == null");
      return new PaymentMethodsQuery(type);
    }
  }

  public static class PaymentMethodsData implements Operation.Data {
    /**
     * Describes the list field paymentMethods with one argument, type, bound to the variable named
     * type; the true flag marks the list itself as optional.
     */
    static final ResponseField[] FIELDS = {
        ResponseField.forList(
            "paymentMethods",
            "paymentMethods",
            new UnmodifiableMapBuilder<String, Object>(1)
                .put(
                    "type",
                    new UnmodifiableMapBuilder(2)
                        .put("kind", "Variable")
                        .put("variableName", "type")
                        .build())
                .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * May be null when the list is absent, since the field is declared nullable.
     */
    final List<PaymentMethodsQuery.PaymentMethod2> paymentMethods;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public PaymentMethodsData(List<PaymentMethodsQuery.PaymentMethod2> paymentMethods) {
      this.paymentMethods = paymentMethods;
    }

    public List<PaymentMethodsQuery.PaymentMethod2> getPaymentMethods() {
      return this.paymentMethods;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null list is passed on with a null ListWriter, so no per-item callback runs;
          // otherwise each item writes itself as an object.
          writer.writeList(FIELDS[0], paymentMethods, paymentMethods != null ? new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              // Iterates the field itself rather than the items argument, which holds the same
              // list that was passed to writeList.
              for (PaymentMethodsQuery.PaymentMethod2 $item : paymentMethods) {
                listItemWriter.writeObject($item.marshaller());
              }
            }
          } : null);
        }
      };
    }

    @Override
    public String toString() {
      if (this.$toString == null) {
        this.$toString = "Data{"
            + "paymentMethods=" + paymentMethods
            + "}";
      }
      return this.$toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof PaymentMethodsData) {
        PaymentMethodsData that = (PaymentMethodsData) o;
        return ((this.paymentMethods == null) ? (that.paymentMethods == null) : this.paymentMethods.equals(that.paymentMethods));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        // With a null list the hash is 1 * 1000003 ^ 0 = 1000003; otherwise it depends on
        // List.hashCode, which is sensitive to element order.
        h ^= (paymentMethods == null) ? 0 : paymentMethods.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class PaymentMethodsDataMapper implements ResponseFieldMapper<PaymentMethodsQuery.PaymentMethodsData> {
      final PaymentMethodsQuery.PaymentMethod2.PaymentMethodMapper paymentMethodMapper = new PaymentMethod2.PaymentMethodMapper();

      @Override
      public PaymentMethodsQuery.PaymentMethodsData map(ResponseReader reader) {
        // Each list element is read as a nested object and handed to the shared
        // paymentMethodMapper, so one mapper instance serves every item.
        final List<PaymentMethodsQuery.PaymentMethod2> paymentMethods = reader.readList(FIELDS[0], new ResponseReader.ListReader<PaymentMethodsQuery.PaymentMethod2>() {
          @Override
          public PaymentMethodsQuery.PaymentMethod2 read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<PaymentMethodsQuery.PaymentMethod2>() {
              @Override
              public PaymentMethodsQuery.PaymentMethod2 read(ResponseReader reader) {
                return paymentMethodMapper.map(reader);
              }
            });
          }
        });
        return new PaymentMethodsQuery.PaymentMethodsData(paymentMethods);
      }
    }
  }

  public static class PaymentMethod2 {
    /**
     * Both entries are required strings, and the mapper reads them by position, 0 and then 1.
     */
    static final ResponseField[] FIELDS = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("accountType", "accountType", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String typename;

    final String accountType;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public PaymentMethod2(String typename, String accountType) {
      // Both values must be non-null; a response item missing either one makes the mapper's
      // constructor call throw.
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.accountType = Utils.checkNotNull(accountType, "accountType == null");
    }

    public String getAccountType() {
      return this.accountType;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], typename);
          writer.writeString(FIELDS[1], accountType);
        }
      };
    }

    @Override
    public String toString() {
      if (this.$toString == null) {
        this.$toString = "PaymentMethod{"
            + "__typename=" + typename + ", "
            + "accountType=" + accountType
            + "}";
      }
      return this.$toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof PaymentMethod2) {
        PaymentMethod2 that = (PaymentMethod2) o;
        return this.typename.equals(that.typename)
            && this.accountType.equals(that.accountType);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // h = (1000003 ^ typename.hashCode()) * 1000003 ^ accountType.hashCode(), with int overflow
      // wrapping around; two methods with the same type name and account type get the same hash.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= accountType.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class PaymentMethodMapper implements ResponseFieldMapper<PaymentMethodsQuery.PaymentMethod2> {
      @Override
      public PaymentMethodsQuery.PaymentMethod2 map(ResponseReader reader) {
        final String typename = reader.readString(FIELDS[0]);
        final String accountType = reader.readString(FIELDS[1]);
        return new PaymentMethodsQuery.PaymentMethod2(typename, accountType);
      }
    }
  }

  /**
   * Holds the single required type variable, both as a field and as an insertion-ordered map.
   */
  public static final class PaymentMethodsVariables extends Operation.Variables {
    private final String type;

    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    PaymentMethodsVariables(String type) {
      this.type = type;
      this.valueMap.put("type", type);
    }

    @Override
    public Map<String, Object> valueMap() {
      // Read-only view over the map filled in the constructor.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Writes the variable as type, the name used by $type in the query text and by
          // variableName in the argument map.
          writer.writeString("type", type);
        }
      };
    }
  }
}
