/*
 * Holds one transaction record from a GraphQL response and converts it in both directions.
 * TransactionFragmentMapper reads the fields through a ResponseReader in FIELDS order and hands
 * the netAmount object to NetAmountMapper. NetAmountMapper reads __typename and then a conditional
 * fragment, and the concrete type name it receives decides what FragmentsMapper reads. Each
 * marshaller() writes the same fields back through a ResponseWriter by the same FIELDS indexes.
 * Fields are final and null-checked at construction, and toString and hashCode are computed lazily
 * and cached in volatile fields.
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
import java.util.Date;
import java.util.List;

import org.lorvalia.android.type.CustomType;

public class TransactionFragment {
  /**
   * Field descriptors in response order; false marks each field as required, and id and timestamp
   * are custom scalars decoded through CustomType. Both marshal and map address entries by
   * position, so reordering this array changes which value goes to which field.
   */
  final static ResponseField[] FIELDS = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("title", "title", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("description", "description", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("timestamp", "timestamp", null, false, CustomType.DATETIME, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("type", "type", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("netAmount", "netAmount", null, false, Collections.<ResponseField.Condition>emptyList())
  };

  /**
   * The concrete GraphQL type names this fragment applies to; the list is unmodifiable.
   */
  public static final List<String> POSSIBLE_TYPES = Collections.unmodifiableList(Arrays.asList("TransactionGroup"));

  final String typename;

  final String id;

  final String title;

  final String description;

  final Date timestamp;

  final String type;

  final NetAmount netAmount;

  private volatile String cachedToString;

  private volatile int cachedHashCode;

  /**
   * This flag is needed because 0 is a valid hash, so cachedHashCode alone cannot mark the "not
   * yet computed" state.
   */
  private volatile boolean hashCodeComputed;

  /**
   * Every argument is rejected when null, so equals, hashCode and the marshaller can dereference
   * all fields without checks.
   */
  public TransactionFragment(String typename, String id, String title, String description,
      Date timestamp, String type, NetAmount netAmount) {
    this.typename = Utils.checkNotNull(typename, "__typename == null");
    this.id = Utils.checkNotNull(id, "id == null");
    this.title = Utils.checkNotNull(title, "title == null");
    this.description = Utils.checkNotNull(description, "description == null");
    this.timestamp = Utils.checkNotNull(timestamp, "timestamp == null");
    this.type = Utils.checkNotNull(type, "type == null");
    this.netAmount = Utils.checkNotNull(netAmount, "netAmount == null");
  }

  public String getId() {
    return this.id;
  }

  public String getTitle() {
    return this.title;
  }

  public String getDescription() {
    return this.description;
  }

  public Date getTimestamp() {
    return this.timestamp;
  }

  public String getType() {
    return this.type;
  }

  public NetAmount getNetAmount() {
    return this.netAmount;
  }

  /**
   * Writes each field with the descriptor at the same index that map reads it from. The casts at
   * indexes 1 and 4 hold only because those entries were built with forCustomType. netAmount is
   * written as a nested object by its own marshaller.
   */
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString(FIELDS[0], TransactionFragment.this.typename);
        writer.writeCustom((ResponseField.CustomTypeField) FIELDS[1], TransactionFragment.this.id);
        writer.writeString(FIELDS[2], TransactionFragment.this.title);
        writer.writeString(FIELDS[3], TransactionFragment.this.description);
        writer.writeCustom((ResponseField.CustomTypeField) FIELDS[4], TransactionFragment.this.timestamp);
        writer.writeString(FIELDS[5], TransactionFragment.this.type);
        writer.writeObject(FIELDS[6], TransactionFragment.this.netAmount.marshaller());
      }
    };
  }

  @Override
  public String toString() {
    // The string is built on the first call and reused on later calls.
    if (this.cachedToString == null) {
      this.cachedToString = "TransactionFragment{"
          + "__typename=" + this.typename + ", "
          + "id=" + this.id + ", "
          + "title=" + this.title + ", "
          + "description=" + this.description + ", "
          + "timestamp=" + this.timestamp + ", "
          + "type=" + this.type + ", "
          + "netAmount=" + this.netAmount
          + "}";
    }
    return this.cachedToString;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof TransactionFragment) {
      TransactionFragment that = (TransactionFragment) o;
      // __typename is part of the comparison, so two instances that agree on every other field are
      // still unequal when their concrete type names differ.
      return this.typename.equals(that.typename)
          && this.id.equals(that.id)
          && this.title.equals(that.title)
          && this.description.equals(that.description)
          && this.timestamp.equals(that.timestamp)
          && this.type.equals(that.type)
          && this.netAmount.equals(that.netAmount);
    }
    return false;
  }

  @Override
  public int hashCode() {
    if (!this.hashCodeComputed) {
      // Starts at 1 and, for each field in turn, multiplies by 1000003 and XORs in the field's
      // hash, so field order affects the result. Multiplication wraps on int overflow: if typename
      // hashed to 0, h would stay 1000003, and the next multiply gives 1000006000009, which wraps
      // to -721379959.
      int h = 1;
      h *= 1000003;
      h ^= this.typename.hashCode();
      h *= 1000003;
      h ^= this.id.hashCode();
      h *= 1000003;
      h ^= this.title.hashCode();
      h *= 1000003;
      h ^= this.description.hashCode();
      h *= 1000003;
      h ^= this.timestamp.hashCode();
      h *= 1000003;
      h ^= this.type.hashCode();
      h *= 1000003;
      h ^= this.netAmount.hashCode();
      this.cachedHashCode = h;
      this.hashCodeComputed = true;
    }
    return this.cachedHashCode;
  }

  /**
   * Builds a TransactionFragment from a reader positioned on one transaction object; a returns the
   * same result as map, typed as Object.
   */
  public static final class TransactionFragmentMapper implements ResponseFieldMapper {
    final NetAmount.NetAmountMapper netAmountMapper = new NetAmount.NetAmountMapper();

    public Object a(ResponseReader reader) {
      return map(reader);
    }

    /**
     * Reads the fields in FIELDS order and passes them to the constructor, so a missing value for
     * any field makes construction fail rather than produce a partial object.
     */
    public TransactionFragment map(ResponseReader reader) {
      final String typename = reader.readString(FIELDS[0]);
      final String id = reader.readCustomType((ResponseField.CustomTypeField) FIELDS[1]);
      final String title = reader.readString(FIELDS[2]);
      final String description = reader.readString(FIELDS[3]);
      final Date timestamp = reader.readCustomType((ResponseField.CustomTypeField) FIELDS[4]);
      final String type = reader.readString(FIELDS[5]);
      // The reader passed to the callback is scoped to the netAmount object, and decoding is
      // delegated to the mapper instance held in netAmountMapper.
      final NetAmount netAmount = reader.readObject(FIELDS[6], new ResponseReader.ObjectReader<NetAmount>() {

        @Override
        public NetAmount read(ResponseReader reader) {
          return TransactionFragmentMapper.this.netAmountMapper.map(reader);
        }
      });
      return new TransactionFragment(typename, id, title, description, timestamp, type, netAmount);
    }
  }

  /**
   * The money value attached to a transaction, stored as its concrete type name plus the fragment
   * data read for that type.
   */
  public static class NetAmount {
    /**
     * Both entries use the response name __typename. The second is a fragment descriptor whose
     * type-condition list holds "Money", and readConditional uses it in map.
     */
    final static ResponseField[] FIELDS = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forFragment("__typename", "__typename", Arrays.asList("Money"))
    };

    final String typename;

    private final Fragments fragments;

    private volatile String cachedToString;

    private volatile int cachedHashCode;

    private volatile boolean hashCodeComputed;

    public NetAmount(String typename, Fragments fragments) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public Fragments getFragments() {
      return this.fragments;
    }

    /**
     * Writes __typename and then lets the fragments write into the same writer, so fragment fields
     * land at the same level as __typename rather than in a nested object.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], NetAmount.this.typename);
          final ResponseFieldMarshaller fragmentsMarshaller = NetAmount.this.fragments.marshaller();
          fragmentsMarshaller.marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if (this.cachedToString == null) {
        this.cachedToString = "NetAmount{"
            + "__typename=" + this.typename + ", "
            + "fragments=" + this.fragments
            + "}";
      }
      return this.cachedToString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof NetAmount) {
        NetAmount that = (NetAmount) o;
        return this.typename.equals(that.typename)
            && this.fragments.equals(that.fragments);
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
        h ^= this.fragments.hashCode();
        this.cachedHashCode = h;
        this.hashCodeComputed = true;
      }
      return this.cachedHashCode;
    }

    public static final class NetAmountMapper implements ResponseFieldMapper {
      final TransactionFragment.NetAmount.Fragments.FragmentsMapper fragmentsMapper = new TransactionFragment.NetAmount.Fragments.FragmentsMapper();

      public Object a(ResponseReader reader) {
        return map(reader);
      }

      /**
       * Reads __typename first and then the conditional fragment; the comment below the first read
       * explains how the fragment is chosen.
       */
      public NetAmount map(ResponseReader reader) {
        final String typename = reader.readString(FIELDS[0]);
        // The fragments are read depending on the concrete type name of the object
        final Fragments fragments = reader.readConditional(FIELDS[1], new ResponseReader.ConditionalTypeReader<Fragments>() {
          @Override
          public Fragments read(final String typename, ResponseReader reader) {
            // Forwards the concrete type name from readConditional so FragmentsMapper can decide
            // which fragment to read.
            return fragmentsMapper.map(reader, typename);
          }
        });
        return new NetAmount(typename, fragments);
      }
    }

    /**
     * Groups the fragments read for a NetAmount; MoneyFragment is the only one, and the
     * constructor requires it to be non-null.
     */
    public static class Fragments {
      final MoneyFragment moneyFragment;

      private volatile String cachedToString;

      private volatile int cachedHashCode;

      private volatile boolean hashCodeComputed;

      public Fragments(MoneyFragment moneyFragment) {
        this.moneyFragment = Utils.checkNotNull(moneyFragment, "moneyFragment == null");
      }

      public MoneyFragment getMoneyFragment() {
        return this.moneyFragment;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            final MoneyFragment moneyFragment = Fragments.this.moneyFragment;
            if (moneyFragment != null) {
              moneyFragment.marshaller().marshal(writer);
            }
          }
        };
      }

      @Override
      public String toString() {
        if (this.cachedToString == null) {
          this.cachedToString = "Fragments{"
              + "moneyFragment=" + this.moneyFragment
              + "}";
        }
        return this.cachedToString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof Fragments) {
          Fragments that = (Fragments) o;
          // Equality and hashing depend only on moneyFragment, since it is the sole field.
          return this.moneyFragment.equals(that.moneyFragment);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!this.hashCodeComputed) {
          int h = 1;
          h *= 1000003;
          h ^= this.moneyFragment.hashCode();
          this.cachedHashCode = h;
          this.hashCodeComputed = true;
        }
        return this.cachedHashCode;
      }

      public static final class FragmentsMapper {
        final MoneyFragment.MoneyFragmentMapper moneyFragmentMapper = new MoneyFragment.MoneyFragmentMapper();

        /**
         * Reads a MoneyFragment only when typename is listed in MoneyFragment.possibleTypes. For
         * any other type name moneyFragment stays null and the check on the return line fails, so
         * mapping aborts instead of returning empty Fragments.
         */
        public Fragments map(ResponseReader reader, String typename) {
          MoneyFragment moneyFragment = null;
          if (MoneyFragment.possibleTypes.contains(typename)) {
            moneyFragment = moneyFragmentMapper.map(reader);
          }
          return new Fragments(Utils.checkNotNull(moneyFragment, "moneyFragment == null"));
        }
      }
    }
  }
}
