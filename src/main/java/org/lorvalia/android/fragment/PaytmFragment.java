/*
 * Holds one account object read from a GraphQL response and turns it back into response fields
 * through Apollo's reader and writer interfaces. PaytmFragmentMapper reads a required __typename
 * and id, an optional balance object and two optional strings, in the order of FIELDS, and builds
 * the immutable fragment; marshaller writes the same fields in the same order. The balance is
 * nested: Balance carries its own __typename plus a BalanceFragments wrapper, whose mapper builds
 * a MoneyFragment only when the reported type name is one MoneyFragment accepts. Each level caches
 * its toString and hashCode results, which stays correct because every field they read is final.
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

public class PaytmFragment {
  /**
   * Field descriptors are addressed by position in read and marshal as FIELDS[0] to FIELDS[4], so
   * adding or reordering an entry means changing both places. The boolean argument marks
   * nullability, and only balance, email and phoneNumber accept null.
   */
  static final ResponseField[] FIELDS = new ResponseField[] {
    ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
    ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.emptyList()),
    ResponseField.forObject("balance", "balance", null, true, Collections.emptyList()),
    ResponseField.forString("email", "email", null, true, Collections.emptyList()),
    ResponseField.forString("phoneNumber", "phoneNumber", null, true, Collections.emptyList())
  };

  /**
   * Type names this fragment can be read for; the list holds a single entry and cannot be
   * modified.
   */
  public static final List<String> POSSIBLE_TYPES = Collections.unmodifiableList(Arrays.asList(
      "PaytmAccount"
  ));

  final String typename;

  final String id;

  final PaytmFragment.Balance balance;

  final String email;

  final String phoneNumber;

  /**
   * Built lazily by toString; volatile so a string built by one thread is visible to others.
   */
  private volatile String cachedToString;

  private volatile int cachedHashCode;

  /**
   * Separate flag because a computed hash of 0 can't be told apart from the default value of
   * cachedHashCode.
   */
  private volatile boolean hashCodeComputed;

  public PaytmFragment(String typename, String id, PaytmFragment.Balance balance, String email,
      String phoneNumber) {
    // typename and id are the only required values; balance, email and phoneNumber are kept as
    // given, possibly null.
    this.typename = Utils.checkNotNull(typename, "__typename == null");
    this.id = Utils.checkNotNull(id, "id == null");
    this.balance = balance;
    this.email = email;
    this.phoneNumber = phoneNumber;
  }

  public String getId() {
    return this.id;
  }

  public PaytmFragment.Balance getBalance() {
    return this.balance;
  }

  public String getPhoneNumber() {
    return this.phoneNumber;
  }

  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString(FIELDS[0], typename);
        writer.writeCustom((ResponseField.CustomTypeField) FIELDS[1], id);
        // A null balance is written as a null object; otherwise Balance writes its own fields
        // inside the nested object.
        writer.writeObject(FIELDS[2], balance != null ? balance.marshaller() : null);
        writer.writeString(FIELDS[3], email);
        writer.writeString(FIELDS[4], phoneNumber);
      }
    };
  }

  @Override
  public String toString() {
    // Two threads may both find the cache empty and build the string; both results are equal
    // because every field is final, so the race only costs extra work.
    if (cachedToString == null) {
      cachedToString = "PaytmFragment{"
        + "__typename=" + typename + ", "
        + "id=" + id + ", "
        + "balance=" + balance + ", "
        + "email=" + email + ", "
        + "phoneNumber=" + phoneNumber
        + "}";
    }
    return cachedToString;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof PaytmFragment) {
      PaytmFragment that = (PaytmFragment) o;
      // typename and id are compared directly since the constructor rejects null for them; the
      // three optional fields use a null-safe comparison in which two nulls count as equal.
      return this.typename.equals(that.typename)
       && this.id.equals(that.id)
       && (this.balance == null ? that.balance == null : this.balance.equals(that.balance))
       && (this.email == null ? that.email == null : this.email.equals(that.email))
       && (this.phoneNumber == null ? that.phoneNumber == null : this.phoneNumber.equals(that.phoneNumber));
    }
    return false;
  }

  @Override
  public int hashCode() {
    if (!hashCodeComputed) {
      // Each step multiplies by 1000003 and XORs in the next field's hash, with null counting as 0
      // and int overflow wrapping. With typename hash t, id hash i and the rest null, the result
      // is ((1000003 ^ t) * 1000003 ^ i) multiplied by 1000003 three more times.
      int h = 1;
      h *= 1000003;
      h ^= typename.hashCode();
      h *= 1000003;
      h ^= id.hashCode();
      h *= 1000003;
      h ^= (balance == null) ? 0 : balance.hashCode();
      h *= 1000003;
      h ^= (email == null) ? 0 : email.hashCode();
      h *= 1000003;
      h ^= (phoneNumber == null) ? 0 : phoneNumber.hashCode();
      // The hash is stored before the flag is set: with both volatile, a thread that sees
      // hashCodeComputed as true also sees the stored hash.
      cachedHashCode = h;
      hashCodeComputed = true;
    }
    return cachedHashCode;
  }

  public static final class PaytmFragmentMapper implements ResponseFieldMapper {
    /**
     * Created once per mapper instance and reused for every balance that mapper reads.
     */
    final PaytmFragment.Balance.BalanceMapper balanceMapper = new PaytmFragment.Balance.BalanceMapper();

    @Override
    public Object map(ResponseReader reader) {
        return read(reader);
    }

    public PaytmFragment read(ResponseReader reader) {
      // Reads follow FIELDS order, matching marshal; null checks for required values happen in the
      // constructor, so a missing typename or id fails there.
      final String typename = reader.readString(FIELDS[0]);
      final String id = reader.readCustomType((ResponseField.CustomTypeField) FIELDS[1]);
      // readObject hands the nested balance object to this ObjectReader, which delegates to
      // balanceMapper.
      final PaytmFragment.Balance balance = reader.readObject(FIELDS[2], new ResponseReader.ObjectReader<PaytmFragment.Balance>() {
        public PaytmFragment.Balance a(ResponseReader reader) {
            return read(reader);
        }

        public PaytmFragment.Balance read(ResponseReader reader) {
          return balanceMapper.read(reader);
        }
      });
      final String email = reader.readString(FIELDS[3]);
      final String phoneNumber = reader.readString(FIELDS[4]);
      return new PaytmFragment(typename, id, balance, email, phoneNumber);
    }
  }
  public static class Balance {
    /**
     * fields[0] reads the balance's own __typename; fields[1] is a fragment condition on the same
     * response key, listing the single type name under which the money fragment applies.
     */
    static final ResponseField[] fields = new ResponseField[] {
      ResponseField.forString("__typename", "__typename", null, false,Collections.emptyList()),
      ResponseField.forFragment("__typename", "__typename", Arrays.<String>asList("Money"))};
    final String typename;

    private final PaytmFragment.Balance.BalanceFragments fragments;

    private volatile String cachedToString;

    private volatile int cachedHashCode;

    private volatile boolean hashCodeComputed;

    public Balance(String typename, PaytmFragment.Balance.BalanceFragments fragments) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      // fragments is required, so a balance whose type did not match the money fragment can't be
      // built.
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public PaytmFragment.Balance.BalanceFragments getFragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            writer.writeString(fields[0], typename);
            // Fragment fields go into the same writer as __typename, flat beside it rather than as
            // a nested object, mirroring how readConditional reads them from the same object.
            fragments.marshaller().marshal(writer);
          }
        };
    }

    @Override
    public String toString() {
      if (cachedToString == null) {
        cachedToString = "Balance{"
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
      if (o instanceof PaytmFragment.Balance) {
        PaytmFragment.Balance that = (PaytmFragment.Balance) o;
        return this.typename.equals(that.typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Same multiply-and-XOR scheme as the outer class: h = ((1000003 ^ hash(typename)) *
      // 1000003) ^ hash(fragments).
      if (!hashCodeComputed) {
        int h = 1;
        h *= 1000003;
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= fragments.hashCode();
        cachedHashCode = h;
        hashCodeComputed = true;
      }
      return cachedHashCode;
    }

    public static final class BalanceMapper implements ResponseFieldMapper {
      final PaytmFragment.Balance.BalanceFragments.BalanceFragmentsMapper fragmentsFieldMapper = new PaytmFragment.Balance.BalanceFragments.BalanceFragmentsMapper();

      @Override
      public Object map(ResponseReader reader) {
          return read(reader);
      }

      public PaytmFragment.Balance read(ResponseReader reader) {
        final String typename = reader.readString(fields[0]);
        // readConditional supplies the object's type name as conditionalType, and the reader
        // delegates to readMoneyFragment, which decides whether the money fragment applies.
        final PaytmFragment.Balance.BalanceFragments fragments = reader.readConditional(fields[1], new ResponseReader.ConditionalTypeReader<PaytmFragment.Balance.BalanceFragments>() {
            public PaytmFragment.Balance.BalanceFragments a(String s, ResponseReader reader) {
                return read(s, reader);
            }

            public PaytmFragment.Balance.BalanceFragments read(String conditionalType, ResponseReader reader) {
                return fragmentsFieldMapper.readMoneyFragment(reader, conditionalType);
            }
        });
        return new PaytmFragment.Balance(typename, fragments);
      }
    }
    public static class BalanceFragments {
      final MoneyFragment moneyFragment;

      private volatile String cachedToString;

      private volatile int cachedHashCode;

      private volatile boolean hashCodeComputed;

      public BalanceFragments(MoneyFragment moneyFragment) {
        // Rejecting null here is what turns an unmatched type name in readMoneyFragment into an
        // error.
        this.moneyFragment = Utils.checkNotNull(moneyFragment, "moneyFragment == null");
      }

      public MoneyFragment getMoneyFragment() {
        return this.moneyFragment;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
            @Override
            public void marshal(ResponseWriter writer) {
              final MoneyFragment $moneyFragment = moneyFragment;
              if ($moneyFragment != null) { $moneyFragment.marshaller().marshal(writer); }
            }
          };
      }

      @Override
      public String toString() {
        if (cachedToString == null) {
          cachedToString = "Fragments{"
            + "moneyFragment=" + moneyFragment
            + "}";
        }
        return cachedToString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof PaytmFragment.Balance.BalanceFragments) {
          PaytmFragment.Balance.BalanceFragments that = (PaytmFragment.Balance.BalanceFragments) o;
          return this.moneyFragment.equals(that.moneyFragment);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!hashCodeComputed) {
          int h = 1;
          h *= 1000003;
          // Gives h = 1000003 ^ moneyFragment.hashCode().
          h ^= moneyFragment.hashCode();
          cachedHashCode = h;
          hashCodeComputed = true;
        }
        return cachedHashCode;
      }

      public static final class BalanceFragmentsMapper {
        final MoneyFragment.MoneyFragmentMapper moneyFragmentMapper = new MoneyFragment.MoneyFragmentMapper();

        public PaytmFragment.Balance.BalanceFragments readMoneyFragment(ResponseReader reader,
            String conditionalType) {

          // Stays null unless conditionalType is listed in MoneyFragment.possibleTypes. It then
          // passes through Utils.a with the message "moneyFragment == null" before construction.
          MoneyFragment moneyFragment = null;

          // Fragment fields are read from the reader only on a type match; otherwise the reader is
          // not called at all.
          if (MoneyFragment.possibleTypes.contains(conditionalType)) {
            moneyFragment = moneyFragmentMapper.map(reader);
          }

          return new PaytmFragment.Balance.BalanceFragments(Utils.checkNotNull(moneyFragment, "moneyFragment == null"));
        }
      }
    }
  }
}
