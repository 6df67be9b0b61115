/*
 * Holds a withdrawal payload: its type name and the transaction group it refers to, identified
 * only by an ID. WithdrawFragmentMapper reads __typename, then passes the transactionGroup object
 * to TransactionGroupMapper. The marshallers write the same fields back in the same order.
 * Instances are immutable, constructors reject nulls, and toString and hashCode are cached per
 * instance.
 */
package org.lorvalia.android.fragment;

import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.lorvalia.android.type.CustomType;

public class WithdrawFragment {
  /**
   * The marshaller and mapper index these entries by position: [0] is __typename and [1] is the
   * transactionGroup object.
   */
  static final ResponseField[] fields = {
          ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
          ResponseField.forObject("transactionGroup", "transactionGroup", null, false, Collections.<ResponseField.Condition>emptyList())
  };

  /**
   * WithdrawPayload is the only type name listed for this fragment.
   */
  public static final List<String> possibleTypes = Collections.unmodifiableList(Arrays.asList("WithdrawPayload"));

  final String typename;

  final TransactionGroup2 transactionGroup;

  private volatile String $toString;

  private volatile int $hashCode;

  private volatile boolean $hashCodeMemoized;

  /**
   * Both arguments must be non-null, or checkNotNull fails with the quoted message.
   */
  public WithdrawFragment(String typename, TransactionGroup2 transactionGroup) {
    this.typename = Utils.checkNotNull(typename, "__typename == null");
    this.transactionGroup = Utils.checkNotNull(transactionGroup, "transactionGroup == null");
  }

  public TransactionGroup2 getTransactionGroup() {
    return this.transactionGroup;
  }

  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString(fields[0], WithdrawFragment.this.typename);
        // The nested group is written as an object through its own marshaller.
        writer.writeObject(fields[1], WithdrawFragment.this.transactionGroup.marshaller());
      }
    };
  }

  @Override
  public String toString() {
    if ($toString == null) {
      $toString = "WithdrawFragment{"
        + "__typename=" + this.typename + ", "
        + "transactionGroup=" + this.transactionGroup
        + "}";
    }
    return $toString;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof WithdrawFragment) {
      WithdrawFragment that = (WithdrawFragment) o;
      return this.typename.equals(that.typename)
       && this.transactionGroup.equals(that.transactionGroup);
    }
    return false;
  }

  @Override
  public int hashCode() {
    if (!$hashCodeMemoized) {
      // Yields ((1000003 ^ typename.hashCode()) * 1000003) ^ transactionGroup.hashCode(), wrapping
      // on int overflow; equals compares the same two fields.
      int h = 1;
      h *= 1000003;
      h ^= this.typename.hashCode();
      h *= 1000003;
      h ^= this.transactionGroup.hashCode();
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  public static class TransactionGroup2 {
    /**
     * [1] uses the ID custom type, so it is read and written through the custom-type calls rather
     * than as a plain string.
     */
    static final ResponseField[] fields = {
            ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
            ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList())
    };

    final String typename;

    final String id;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public TransactionGroup2(String typename, String id) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
    }

    public String getId() {
      return this.id;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(fields[0], TransactionGroup2.this.typename);
          writer.writeCustom((ResponseField.CustomTypeField) fields[1], TransactionGroup2.this.id);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        // The label printed here is TransactionGroup, which differs from the class name.
        $toString = "TransactionGroup{"
          + "__typename=" + this.typename + ", "
          + "id=" + this.id
          + "}";
      }
      return $toString;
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
      // The hash is stored before the volatile flag is set, so a reader that sees the flag also
      // sees the value.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.typename.hashCode();
        h *= 1000003;
        h ^= this.id.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class TransactionGroupMapper implements ResponseFieldMapper<TransactionGroup2> {
      @Override
      public TransactionGroup2 map(ResponseReader reader) {
        String __typename = reader.readString(fields[0]);
        // The cast assumes the reader returns the ID custom type as a String.
        String id = (String) reader.readCustomType((ResponseField.CustomTypeField) fields[1]);
        return new TransactionGroup2(__typename, id);
      }
    }
  }

  /**
   * Reads __typename, then the nested object through TransactionGroupMapper, then builds the
   * fragment; a null group reaches the constructor and is rejected there.
   */
  public static final class WithdrawFragmentMapper implements ResponseFieldMapper<WithdrawFragment> {
    final TransactionGroup2.TransactionGroupMapper transactionGroupMapper = new TransactionGroup2.TransactionGroupMapper();

    @Override
    public WithdrawFragment map(ResponseReader reader) {
      String __typename = reader.readString(fields[0]);
      TransactionGroup2 transactionGroup = reader.readObject(fields[1], new ResponseReader.ObjectReader<TransactionGroup2>() {
        @Override
        public TransactionGroup2 read(ResponseReader reader) {
          return transactionGroupMapper.map(reader);
        }
      });
      return new WithdrawFragment(__typename, transactionGroup);
    }
  }
}
