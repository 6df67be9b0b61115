/*
 * Describes the Banks GraphQL query for the Apollo client and turns its response into typed
 * objects. The client sends QUERY_DOCUMENT, or OPERATION_ID in its place, then passes the response
 * to the mapper from responseFieldMapper. DataMapper reads the optional banks list and hands each
 * element to BankMapper, which reads __typename and leaves the bank's own fields to
 * BankNameFragment.Mapper. The marshallers walk the same tree the other way, writing a Data back
 * out field by field. The query takes no variables, so every instance sends the same request.
 */
package org.lorvalia.android.wallet;

import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.lorvalia.android.fragment.BankNameFragment;

/**
 * Lists the banks a bank account can be held at, each read through BankNameFragment.
 */
public final class BanksQuery implements Query<BanksQuery.Data, BanksQuery.Data, Operation.Variables> {
  /**
   * Identifier the client can send in place of QUERY_DOCUMENT; it stands for that exact text, so
   * the two change together.
   */
  public static final String OPERATION_ID = "17d6a11b20b7631cf4e5858a5349af4e275ff4ada453161bfe2f1bf9b75f7697";

  /**
   * The fragment definition follows the query so the document is self-contained. Each bank selects
   * __typename beside the fragment spread because BankMapper needs it to decide whether the
   * fragment applies.
   */
  public static final String QUERY_DOCUMENT = "query Banks {\n"
      + "  banks {\n"
      + "    __typename\n"
      + "    ...BankNameFragment\n"
      + "  }\n"
      + "}\n"
      + "fragment BankNameFragment on Bank {\n"
      + "  __typename\n"
      + "  id\n"
      + "  code\n"
      + "  currency\n"
      + "  name\n"
      + "}";

  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override public String name() {
      return "Banks";
    }
  };

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public Data wrapData(Data data) {
    return data;
  }

  @Override
  public Operation.Variables variables() {
    // With no variables, every BanksQuery sends the same request, which is why Builder has no
    // setters.
    return Operation.EMPTY_VARIABLES;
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
    return OPERATION_NAME;
  }

  public static final class Builder {
    Builder() {
    }

    public BanksQuery build() {
      return new BanksQuery();
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The true argument marks banks as optional, so a null or absent list is accepted and becomes
     * a null banks field rather than failing the mapping.
     */
    static final ResponseField[] FIELDS = {
      ResponseField.forList("banks", "banks", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final List<Bank> banks;

    public Data(List<Bank> banks) {
      this.banks = banks;
    }

    public List<Bank> banks() {
      return this.banks;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // When banks is null the list writer is null too, so the field is written as null.
          // Otherwise each element is written through its own marshaller; the loop reads the banks
          // field rather than the items parameter, and both hold the same list.
          writer.writeList(FIELDS[0], banks, banks != null ? new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Bank $item : banks) {
                listItemWriter.writeObject($item.marshaller());
              }
            }
          } : null);
        }
      };
    }

    public static final class DataMapper implements ResponseFieldMapper<Data> {
      final Bank.BankMapper bankMapper = new Bank.BankMapper();

      @Override
      public Data map(ResponseReader reader) {
        // readList calls this ListReader once per element. Each element is read as a nested object
        // and mapped by the one bankMapper that this DataMapper holds.
        final List<Bank> banks = reader.readList(FIELDS[0], new ResponseReader.ListReader<Bank>() {
          @Override
          public Bank read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<Bank>() {
              @Override
              public Bank read(ResponseReader reader) {
                return bankMapper.map(reader);
              }
            });
          }
        });
        return new Data(banks);
      }
    }
  }

  public static class Bank {
    /**
     * Both entries name __typename. The first reads it as a required plain string; the second is
     * the fragment condition, whose only listed type is Bank.
     */
    static final ResponseField[] FIELDS = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forFragment("__typename", "__typename", Arrays.asList("Bank"))
    };

    final String typename;

    private final Fragments fragments;

    public Bank(String typename, Fragments fragments) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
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
          // The fragment writes its fields into the same writer, so they sit beside __typename,
          // flat, as in the response.
          fragments.bankNameFragment.marshaller().marshal(writer);
        }
      };
    }

    public static final class BankMapper implements ResponseFieldMapper<Bank> {
      final BankNameFragment.Mapper bankNameFragmentMapper = new BankNameFragment.Mapper();

      @Override
      public Bank map(ResponseReader reader) {
        final String typename = reader.readString(FIELDS[0]);
        final Fragments fragments = reader.readConditional(FIELDS[1], new ResponseReader.ConditionalTypeReader<Fragments>() {
          @Override
          public Fragments read(String conditionalType, ResponseReader reader) {
            BankNameFragment bankNameFragment = null;
            // conditionalType is the element's __typename. If it is not in
            // BankNameFragment.POSSIBLE_TYPES the fragment stays null and checkNotNull below
            // rejects it, so an element of an unexpected type fails the whole mapping instead of
            // yielding a Bank with no fields.
            if (BankNameFragment.POSSIBLE_TYPES.contains(conditionalType)) {
              bankNameFragment = bankNameFragmentMapper.map(reader);
            }
            return new Fragments(Utils.checkNotNull(bankNameFragment, "bankNameFragment == null"));
          }
        });
        return new Bank(typename, fragments);
      }
    }

    public static class Fragments {
      final BankNameFragment bankNameFragment;

      public Fragments(BankNameFragment bankNameFragment) {
        this.bankNameFragment = Utils.checkNotNull(bankNameFragment, "bankNameFragment == null");
      }

      public BankNameFragment bankNameFragment() {
        return this.bankNameFragment;
      }
    }
  }
}
