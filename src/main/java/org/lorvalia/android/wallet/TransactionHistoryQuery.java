/*
 * Describes a GraphQL query that takes no arguments and fetches a list of transaction groups, and
 * maps the JSON response into value objects through the Apollo runtime. The client reads
 * operationId, queryDocument, variables and name to send the request, then calls
 * responseFieldMapper to get a DataMapper. DataMapper reads the transactionGroups list and hands
 * each element to TransactionGroupMapper. That mapper reads __typename and passes it to
 * FragmentsMapper, which parses the TransactionFragment fields. The marshaller methods walk the
 * same tree the other way to write values back out, and each value class caches its toString and
 * hashCode after first use.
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

import org.lorvalia.android.fragment.TransactionFragment;

public final class TransactionHistoryQuery implements Query<TransactionHistoryQuery.Data, TransactionHistoryQuery.Data, Operation.Variables> {
  public static final String OPERATION_ID = "c35ebda28af9ba0f0735cc6399b665eb74dd333ca8f608feaf6c26e798f17335";

  /**
   * Returned by queryDocument(); each selection asks for __typename so the response carries the
   * type names the mappers use to choose fragments, and the two fragment definitions that
   * TransactionFragment and its nested netAmount field rely on are included in the text.
   */
  public static final String QUERY_DOCUMENT = "query TransactionHistory {\n"
      + "  transactionGroups {\n"
      + "    __typename\n"
      + "    ...TransactionFragment\n"
      + "  }\n"
      + "}\n"
      + "fragment MoneyFragment on Money {\n"
      + "  __typename\n"
      + "  currency\n"
      + "  currencySymbol\n"
      + "  amountCents\n"
      + "}\n"
      + "fragment TransactionFragment on TransactionGroup {\n"
      + "  __typename\n"
      + "  id\n"
      + "  title\n"
      + "  description\n"
      + "  timestamp\n"
      + "  type\n"
      + "  netAmount {\n"
      + "    __typename\n"
      + "    ...MoneyFragment\n"
      + "  }\n"
      + "}";

  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override public String name() {
      return "TransactionHistory";
    }
  };

  /**
   * The query declares no variables, so the shared empty set is returned.
   */
  private final Operation.Variables variables = Operation.EMPTY_VARIABLES;

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  /**
   * Data serves as both the raw and the wrapped type, so no conversion is needed.
   */
  @Override
  public Data wrapData(Data data) {
    return data;
  }

  @Override
  public Operation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    // A fresh mapper is built on each call, and each one holds its own nested mappers.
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
   * The constructor is package-private, so callers go through builder(); the query has no options,
   * so build() only creates a new instance.
   */
  public static final class Builder {
    Builder() {
    }

    public TransactionHistoryQuery build() {
      return new TransactionHistoryQuery();
    }
  }

  public static class Data implements Operation.Data {
    /**
     * One optional list field (the true flag) matching transactionGroups in the document; both the
     * marshaller and DataMapper use it as FIELDS[0].
     */
    static final ResponseField[] FIELDS = new ResponseField[] {
      ResponseField.forList("transactionGroups", "transactionGroups", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * Null when the response has no value for the list.
     */
    final List<TransactionGroup2> transactionGroups;

    /**
     * toString and hashCode are computed lazily into these volatile fields; hashCodeComputed is
     * written after cachedHashCode, so a thread that sees the flag set also sees the stored value.
     */
    private volatile String cachedToString;

    private volatile int cachedHashCode;

    private volatile boolean hashCodeComputed;

    public Data(List<TransactionGroup2> transactionGroups) {
      this.transactionGroups = transactionGroups;
    }

    public List<TransactionGroup2> getTransactionGroups() {
      return this.transactionGroups;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null list is written with a null ListWriter; otherwise each group is written as a
          // nested object through its own marshaller.
          writer.writeList(FIELDS[0], transactionGroups, transactionGroups != null ? new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (TransactionGroup2 $item : transactionGroups) {
                listItemWriter.writeObject($item.marshaller());
              }
            }
          } : null);
        }
      };
    }

    @Override
    public String toString() {
      // Built on the first call and reused afterwards, so it shows the list as it was at that
      // moment.
      if (cachedToString == null) {
        cachedToString = "Data{"
          + "transactionGroups=" + transactionGroups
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
        // Two instances with null lists are equal; otherwise List.equals compares the groups
        // element by element, in order.
        return ((this.transactionGroups == null) ? (that.transactionGroups == null) : this.transactionGroups.equals(that.transactionGroups));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!hashCodeComputed) {
        // With a null list the result is 1 * 1000003 ^ 0 = 1000003; otherwise the list's hash is
        // XORed into 1000003.
        int h = 1;
        h *= 1000003;
        h ^= (transactionGroups == null) ? 0 : transactionGroups.hashCode();
        cachedHashCode = h;
        hashCodeComputed = true;
      }
      return cachedHashCode;
    }

    public static final class DataMapper implements ResponseFieldMapper<Data> {
      final TransactionGroup2.TransactionGroupMapper transactionGroupMapper = new TransactionGroup2.TransactionGroupMapper();

      @Override
      public Data map(ResponseReader reader) {
        // Each list element is read as an object and passed to the one TransactionGroupMapper this
        // mapper holds.
        final List<TransactionGroup2> transactionGroups = reader.readList(FIELDS[0], new ResponseReader.ListReader<TransactionGroup2>() {
          @Override
          public TransactionGroup2 read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<TransactionGroup2>() {
              @Override
              public TransactionGroup2 read(ResponseReader reader) {
                return transactionGroupMapper.map(reader);
              }
            });
          }
        });
        return new Data(transactionGroups);
      }
    }
  }

  public static class TransactionGroup2 {
    /**
     * FIELDS[0] reads __typename as a required string; FIELDS[1] is a conditional fragment entry
     * keyed on the same __typename that applies to the type TransactionGroup.
     */
    static final ResponseField[] FIELDS = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forFragment("__typename", "__typename", Arrays.asList("TransactionGroup"))
    };

    final String typename;

    private final Fragments fragments;

    private volatile String cachedToString;

    private volatile int cachedHashCode;

    private volatile boolean hashCodeComputed;

    public TransactionGroup2(String typename, Fragments fragments) {
      // Both values are required, and checkNotNull throws with the given message if either is
      // null, so equals and hashCode can dereference them directly.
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
          // The fragment's fields go into the same writer as __typename, so they sit flat in this
          // object rather than in a nested one.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if (cachedToString == null) {
        cachedToString = "TransactionGroup{"
          + "__typename=" + typename + ", "
          + "fragments=" + fragments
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
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!hashCodeComputed) {
        int h = 1;
        // Result is ((1 * 1000003) ^ typename hash) * 1000003 ^ fragments hash, and int overflow
        // wraps silently.
        h *= 1000003;
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= fragments.hashCode();
        cachedHashCode = h;
        hashCodeComputed = true;
      }
      return cachedHashCode;
    }

    public static final class TransactionGroupMapper implements ResponseFieldMapper<TransactionGroup2> {
      final Fragments.FragmentsMapper fragmentsMapper = new Fragments.FragmentsMapper();

      @Override
      public TransactionGroup2 map(ResponseReader reader) {
        // __typename is read first; readConditional then gives its type name to FragmentsMapper,
        // which decides whether the fragment is parsed.
        final String typename = reader.readString(FIELDS[0]);
        final Fragments fragments = reader.readConditional(FIELDS[1], new ResponseReader.ConditionalTypeReader<Fragments>() {
          @Override
          public Fragments read(String value, ResponseReader reader) {
            return fragmentsMapper.map(reader, value);
          }
        });
        return new TransactionGroup2(typename, fragments);
      }
    }

    /**
     * Holds the fragment data spread into a transaction group, which here is only
     * TransactionFragment.
     */
    public static class Fragments {
      final TransactionFragment transactionFragment;

      private volatile String cachedToString;

      private volatile int cachedHashCode;

      private volatile boolean hashCodeComputed;

      public Fragments(TransactionFragment transactionFragment) {
        this.transactionFragment = Utils.checkNotNull(transactionFragment, "transactionFragment == null");
      }

      public TransactionFragment transactionFragment() {
        return this.transactionFragment;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            final TransactionFragment $transactionFragment = transactionFragment;
            if ($transactionFragment != null) {
              $transactionFragment.marshaller().marshal(writer);
            }
          }
        };
      }

      @Override
      public String toString() {
        if (cachedToString == null) {
          cachedToString = "Fragments{"
            + "transactionFragment=" + transactionFragment
            + "}";
        }
        return cachedToString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof Fragments) {
          Fragments that = (Fragments) o;
          return this.transactionFragment.equals(that.transactionFragment);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!hashCodeComputed) {
          int h = 1;
          h *= 1000003;
          // Result is 1000003 ^ the fragment's hash.
          h ^= transactionFragment.hashCode();
          cachedHashCode = h;
          hashCodeComputed = true;
        }
        return cachedHashCode;
      }

      public static final class FragmentsMapper {
        final TransactionFragment.TransactionFragmentMapper transactionFragmentMapper = new TransactionFragment.TransactionFragmentMapper();

        public Fragments map(ResponseReader reader, String conditionalType) {
          final TransactionFragment transactionFragment;
          // The fragment is parsed only when the type name is among TransactionFragment's possible
          // types; for any other name the value stays null, and checkNotNull below throws, so an
          // unmatched type fails the whole mapping.
          if (TransactionFragment.POSSIBLE_TYPES.contains(conditionalType)) {
            transactionFragment = transactionFragmentMapper.map(reader);
          } else {
            transactionFragment = null;
          }
          return new Fragments(Utils.checkNotNull(transactionFragment, "transactionFragment == null"));
        }
      }
    }
  }
}
