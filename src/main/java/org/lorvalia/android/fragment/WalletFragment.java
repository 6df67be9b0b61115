/*
 * Holds a wallet record read from a GraphQL response and can write it back out.
 * WalletFragmentMapper reads the entries of fields in order, turns the currency string into the
 * Currency enum, and passes the two nested objects to BalanceMapper and PromoBalanceMapper. Each
 * of those reads its own __typename and hands the conditional part to a fragments mapper, which
 * fills in a MoneyFragment. Every marshaller walks the same fields in the same order to write
 * values through a ResponseWriter. Instances are immutable and constructors reject nulls, so the
 * lazily cached toString and hashCode results stay valid.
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

import org.lorvalia.android.type.Currency;
import org.lorvalia.android.type.CustomType;

public class WalletFragment {
  /**
   * The marshaller and mapper address these entries by position, so reordering or inserting an
   * entry makes both read and write the wrong field. All five are built with optional set to
   * false, which matches the null checks in the constructor.
   */
  static final ResponseField[] fields = {
          ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
          ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
          ResponseField.forEnum("currency", "currency", null, false, Collections.<ResponseField.Condition>emptyList()),
          ResponseField.forObject("balance", "balance", null, false, Collections.<ResponseField.Condition>emptyList()),
          ResponseField.forObject("promoBalance", "promoBalance", null, false, Collections.<ResponseField.Condition>emptyList())
  };

  /**
   * Type names this fragment applies to; the nested fragment mappers test a concrete type name
   * against MoneyFragment.possibleTypes the same way.
   */
  public static final List<String> possibleTypes = Collections.unmodifiableList(Arrays.asList("Wallet"));

  final String typename;

  final String id;

  final Currency currency;

  final Balance balance;

  final PromoBalance promoBalance;

  /**
   * Lazily filled cache for toString; every field it reads is final, so two threads racing to fill
   * it build equal strings.
   */
  private volatile String $toString;

  private volatile int $hashCode;

  /**
   * Set only after $hashCode is stored; both fields are volatile, so a thread that reads true also
   * sees the stored hash. Until then, each call recomputes the hash.
   */
  private volatile boolean $hashCodeMemoized;

  /**
   * Each argument must be non-null, or Utils.checkNotNull fails with the quoted message, so a
   * response lacking any of the five fields cannot produce an instance.
   */
  public WalletFragment(String typename, String id, Currency currency,
      Balance balance, PromoBalance promoBalance) {
    this.typename = Utils.checkNotNull(typename, "__typename == null");
    this.id = Utils.checkNotNull(id, "id == null");
    this.currency = Utils.checkNotNull(currency, "currency == null");
    this.balance = Utils.checkNotNull(balance, "balance == null");
    this.promoBalance = Utils.checkNotNull(promoBalance, "promoBalance == null");
  }

  public String getId() {
    return this.id;
  }

  public Currency getCurrency() {
    return this.currency;
  }

  public Balance getBalance() {
    return this.balance;
  }

  public PromoBalance getPromoBalance() {
    return this.promoBalance;
  }

  /**
   * Returns a new marshaller on each call; it writes the five values at the same positions in
   * fields that the mapper reads, and nested objects are written by their own marshallers.
   */
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString(fields[0], WalletFragment.this.typename);
        writer.writeCustom((ResponseField.CustomTypeField) fields[1], WalletFragment.this.id);
        // The enum is written as its constant name, the same string form WalletFragmentMapper
        // turns back into Currency with valueOf, so renaming a constant changes both what is
        // written and what can be read.
        writer.writeString(fields[2], WalletFragment.this.currency.name());
        writer.writeObject(fields[3], WalletFragment.this.balance.marshaller());
        writer.writeObject(fields[4], WalletFragment.this.promoBalance.marshaller());
      }
    };
  }

  @Override
  public String toString() {
    // Built on the first call; every later call returns the same cached string.
    if ($toString == null) {
      $toString = "WalletFragment{"
        + "__typename=" + this.typename + ", "
        + "id=" + this.id + ", "
        + "currency=" + this.currency + ", "
        + "balance=" + this.balance + ", "
        + "promoBalance=" + this.promoBalance
        + "}";
    }
    return $toString;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof WalletFragment) {
      WalletFragment that = (WalletFragment) o;
      // Compares all five fields by value; Balance and PromoBalance compare through their own
      // equals, which in turn compare their MoneyFragment.
      return this.typename.equals(that.typename)
       && this.id.equals(that.id)
       && this.currency.equals(that.currency)
       && this.balance.equals(that.balance)
       && this.promoBalance.equals(that.promoBalance);
    }
    return false;
  }

  @Override
  public int hashCode() {
    if (!$hashCodeMemoized) {
      // Multiplies the running value by 1000003 and XORs in each field's hash in declaration
      // order, with int overflow wrapping. For one field f the result is 1000003 ^ f.hashCode(),
      // and each further field first multiplies that value by 1000003. The same five fields feed
      // equals, so equal objects get equal hashes.
      int h = 1;
      h *= 1000003;
      h ^= this.typename.hashCode();
      h *= 1000003;
      h ^= this.id.hashCode();
      h *= 1000003;
      h ^= this.currency.hashCode();
      h *= 1000003;
      h ^= this.balance.hashCode();
      h *= 1000003;
      h ^= this.promoBalance.hashCode();
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  /**
   * A nested balance object: its own __typename plus the fields supplied by the Money fragment,
   * which BalanceFragments holds.
   */
  public static class Balance {
    /**
     * fields[1] is a fragment field conditioned on the type name Money; readConditional uses it to
     * pass the concrete type name to BalanceFragmentsMapper.
     */
    static final ResponseField[] fields = {
            ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
            ResponseField.forFragment("__typename", "__typename", Arrays.asList("Money"))
    };

    final String typename;

    private final BalanceFragments fragments;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Balance(String typename, BalanceFragments fragments) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public BalanceFragments getFragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(fields[0], Balance.this.typename);
          // The fragment's fields go into this same writer rather than into a nested object, so
          // they sit alongside __typename in the output.
          Balance.this.fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Balance{"
          + "__typename=" + this.typename + ", "
          + "fragments=" + this.fragments
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Balance) {
        Balance that = (Balance) o;
        return this.typename.equals(that.typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.typename.hashCode();
        h *= 1000003;
        h ^= this.fragments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Holds the MoneyFragment read for a Balance; the constructor requires it, so every
     * BalanceFragments carries money data.
     */
    public static class BalanceFragments {
      final MoneyFragment moneyFragment;

      private volatile String $toString;

      private volatile int $hashCode;

      private volatile boolean $hashCodeMemoized;

      public BalanceFragments(MoneyFragment moneyFragment) {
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
        if ($toString == null) {
          $toString = "Fragments{"
            + "moneyFragment=" + this.moneyFragment
            + "}";
        }
        return $toString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof BalanceFragments) {
          BalanceFragments that = (BalanceFragments) o;
          return this.moneyFragment.equals(that.moneyFragment);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          // With a single field, the result is 1000003 ^ moneyFragment.hashCode().
          int h = 1;
          h *= 1000003;
          h ^= this.moneyFragment.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class BalanceFragmentsMapper {
        final MoneyFragment.MoneyFragmentMapper moneyFragmentMapper = new MoneyFragment.MoneyFragmentMapper();

        public BalanceFragments map(ResponseReader reader, String $conditionalType) {
          // the money fragment is only read when the concrete type supports it
          MoneyFragment moneyFragment = MoneyFragment.possibleTypes.contains($conditionalType) ? this.moneyFragmentMapper.map(reader) : null;
          // The value is null only when the conditional type was not in
          // MoneyFragment.possibleTypes; checkNotNull then throws with this message instead of
          // building a BalanceFragments without money data.
          return new BalanceFragments(Utils.checkNotNull(moneyFragment, "moneyFragment == null"));
        }
      }
    }

    /**
     * Reads __typename first, then the conditional fragment part, and builds a Balance; the
     * constructor rejects a null typename or fragments.
     */
    public static final class BalanceMapper implements ResponseFieldMapper<Balance> {
      final BalanceFragments.BalanceFragmentsMapper fragmentsMapper = new BalanceFragments.BalanceFragmentsMapper();

      @Override
      public Balance map(ResponseReader reader) {
        String __typename = reader.readString(fields[0]);
        // readConditional hands the concrete type name it finds for fields[1] to this callback,
        // which forwards it so BalanceFragmentsMapper can decide whether the money fields apply.
        BalanceFragments fragments = reader.readConditional(fields[1], new ResponseReader.ConditionalTypeReader<BalanceFragments>() {
          @Override
          public BalanceFragments read(String conditionalType, ResponseReader reader) {
            return fragmentsMapper.map(reader, conditionalType);
          }
        });
        return new Balance(__typename, fragments);
      }
    }
  }

  /**
   * Mirrors Balance field for field: __typename plus a required MoneyFragment inside
   * PromoBalanceFragments, read and written the same way.
   */
  public static class PromoBalance {
    static final ResponseField[] fields = {
            ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
            ResponseField.forFragment("__typename", "__typename", Arrays.asList("Money"))
    };

    final String typename;

    private final PromoBalanceFragments fragments;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public PromoBalance(String typename, PromoBalanceFragments fragments) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public PromoBalanceFragments getFragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(fields[0], PromoBalance.this.typename);
          // As in Balance, the fragment fields are written flat into the same writer after
          // __typename.
          PromoBalance.this.fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "PromoBalance{"
          + "__typename=" + this.typename + ", "
          + "fragments=" + this.fragments
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof PromoBalance) {
        PromoBalance that = (PromoBalance) o;
        return this.typename.equals(that.typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.typename.hashCode();
        h *= 1000003;
        // Gives ((1000003 ^ typename.hashCode()) * 1000003) ^ fragments.hashCode(), wrapping on
        // int overflow.
        h ^= this.fragments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static class PromoBalanceFragments {
      final MoneyFragment moneyFragment;

      private volatile String $toString;

      private volatile int $hashCode;

      private volatile boolean $hashCodeMemoized;

      public PromoBalanceFragments(MoneyFragment moneyFragment) {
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
        if ($toString == null) {
          $toString = "Fragments{"
            + "moneyFragment=" + this.moneyFragment
            + "}";
        }
        return $toString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof PromoBalanceFragments) {
          PromoBalanceFragments that = (PromoBalanceFragments) o;
          return this.moneyFragment.equals(that.moneyFragment);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= this.moneyFragment.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class PromoBalanceFragmentsMapper {
        final MoneyFragment.MoneyFragmentMapper moneyFragmentMapper = new MoneyFragment.MoneyFragmentMapper();

        public PromoBalanceFragments map(ResponseReader reader, String $conditionalType) {
          // the money fragment is only read when the concrete type supports it
          MoneyFragment moneyFragment = MoneyFragment.possibleTypes.contains($conditionalType) ? this.moneyFragmentMapper.map(reader) : null;
          // Throws when the conditional type did not match MoneyFragment.possibleTypes, because
          // moneyFragment is then null.
          return new PromoBalanceFragments(Utils.checkNotNull(moneyFragment, "moneyFragment == null"));
        }
      }
    }

    public static final class PromoBalanceMapper implements ResponseFieldMapper<PromoBalance> {
      final PromoBalanceFragments.PromoBalanceFragmentsMapper fragmentsMapper = new PromoBalanceFragments.PromoBalanceFragmentsMapper();

      @Override
      public PromoBalance map(ResponseReader reader) {
        String __typename = reader.readString(fields[0]);
        // The concrete type name found for fields[1] decides, through PromoBalanceFragmentsMapper,
        // whether the money fields are read.
        PromoBalanceFragments fragments = reader.readConditional(fields[1], new ResponseReader.ConditionalTypeReader<PromoBalanceFragments>() {
          @Override
          public PromoBalanceFragments read(String conditionalType, ResponseReader reader) {
            return fragmentsMapper.map(reader, conditionalType);
          }
        });
        return new PromoBalance(__typename, fragments);
      }
    }
  }

  /**
   * Reads the five fields in declaration order and builds a WalletFragment; the nested mappers are
   * created once per WalletFragmentMapper and reused on each map call.
   */
  public static final class WalletFragmentMapper implements ResponseFieldMapper<WalletFragment> {
    final Balance.BalanceMapper balanceMapper = new Balance.BalanceMapper();

    final PromoBalance.PromoBalanceMapper promoBalanceMapper = new PromoBalance.PromoBalanceMapper();

    @Override
    public WalletFragment map(ResponseReader reader) {
      String __typename = reader.readString(fields[0]);
      // The cast assumes the reader returns the ID custom type as a String.
      String id = (String) reader.readCustomType((ResponseField.CustomTypeField) fields[1]);
      String currency = reader.readString(fields[2]);
      // A null string stays null here and the constructor then rejects it. A string that matches
      // no Currency constant name exactly, including case, makes valueOf throw
      // IllegalArgumentException.
      Currency currencyConverted = currency != null ? Currency.valueOf(currency) : null;
      // Each nested object is read through a callback that receives a reader for that object and
      // delegates to the matching mapper.
      Balance balance = reader.readObject(fields[3], new ResponseReader.ObjectReader<Balance>() {
        @Override
        public Balance read(ResponseReader reader) {
          return balanceMapper.map(reader);
        }
      });
      PromoBalance promoBalance = reader.readObject(fields[4], new ResponseReader.ObjectReader<PromoBalance>() {
        @Override
        public PromoBalance read(ResponseReader reader) {
          return promoBalanceMapper.map(reader);
        }
      });
      return new WalletFragment(__typename, id, currencyConverted, balance, promoBalance);
    }
  }
}
