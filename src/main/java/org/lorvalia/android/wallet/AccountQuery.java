/*
 * Describes the Account GraphQL query for the Apollo client. It supplies the query text, a fixed
 * operation id, the optional type variable, and the mappers that turn the server's JSON into Data,
 * Account and Fragments value objects. On a response, Data.AccountsMapper reads the accounts list
 * and hands each element to Account.AccountMapper. That mapper reads the common fields and then
 * lets Fragments.FragmentsMapper fill in whichever fragments match the element's __typename. The
 * marshallers follow the same path in reverse to write objects back out. The value objects cache
 * their toString and hashCode after the first call, relying on their fields being final.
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
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.lorvalia.android.fragment.InrBankFragment;
import org.lorvalia.android.fragment.MyrBankFragment;
import org.lorvalia.android.fragment.PaytmFragment;
import org.lorvalia.android.fragment.PhpBankFragment;
import org.lorvalia.android.fragment.RegularBankFragment;
import org.lorvalia.android.fragment.StripeFragment;
import org.lorvalia.android.type.Currency;
import org.lorvalia.android.type.CustomType;

/**
 * Data serves as both the raw and the wrapped result type, which is why wrapData returns its
 * argument unchanged.
 */
public final class AccountQuery implements Query<AccountQuery.Data, AccountQuery.Data, AccountQuery.Variables> {
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "Account";
    }
  };

  /**
   * Built once in the constructor and the only per-query state.
   */
  private final Variables variables;

  /**
   * A null type is accepted and stored as-is, both in the field and in the variables map.
   */
  public AccountQuery(String type) {
    variables = new Variables(type);
  }

  // Operation id
  @Override
  public String operationId() {
    // Every instance returns this same constant, which is not derived at runtime from the document
    // below.
    return "396fd18eafd5556519a509b3faa6cd7069809e3dfb09b14544342b9bfe880c13";
  }

  // Query document
  @Override
  public String queryDocument() {
    // Each account selects __typename, id and currency directly, then spreads six fragments by
    // type condition. The returned __typename is what later decides which fragment objects get
    // filled. MoneyFragment is not spread at the top level but is used inside PaytmFragment's
    // balance field, so its definition has to be in the document for the spread to resolve.
    return "query Account($type: String) {\n"
        + "  accounts(type: $type) {\n"
        + "    __typename\n"
        + "    id\n"
        + "    currency\n"
        + "    ...PaytmFragment\n"
        + "    ...StripeFragment\n"
        + "    ...PhpBankFragment\n"
        + "    ...RegularBankFragment\n"
        + "    ...InrBankFragment\n"
        + "    ...MyrBankFragment\n"
        + "  }\n"
        + "}\n"
        + "fragment InrBankFragment on InrBankAccount {\n"
        + "  __typename\n"
        + "  accountNumber\n"
        + "  active\n"
        + "  bankName\n"
        + "  currency\n"
        + "  holderName\n"
        + "  id\n"
        + "  ifscCode\n"
        + "}\n"
        + "fragment MoneyFragment on Money {\n"
        + "  __typename\n"
        + "  currency\n"
        + "  currencySymbol\n"
        + "  amountCents\n"
        + "}\n"
        + "fragment MyrBankFragment on MyrBankAccount {\n"
        + "  __typename\n"
        + "  accountNumber\n"
        + "  active\n"
        + "  bankName\n"
        + "  currency\n"
        + "  holderName\n"
        + "  id\n"
        + "  swiftCode\n"
        + "}\n"
        + "fragment PaytmFragment on PaytmAccount {\n"
        + "  __typename\n"
        + "  id\n"
        + "  balance {\n"
        + "    __typename\n"
        + "    ...MoneyFragment\n"
        + "  }\n"
        + "  email\n"
        + "  phoneNumber\n"
        + "}\n"
        + "fragment PhpBankFragment on PhpBankAccount {\n"
        + "  __typename\n"
        + "  accountNumber\n"
        + "  active\n"
        + "  bankCode\n"
        + "  bankName\n"
        + "  currency\n"
        + "  holderName\n"
        + "  id\n"
        + "  zipCode\n"
        + "  homeAddress\n"
        + "  homeCity\n"
        + "}\n"
        + "fragment RegularBankFragment on RegularBankAccount {\n"
        + "  __typename\n"
        + "  accountNumber\n"
        + "  active\n"
        + "  bankName\n"
        + "  currency\n"
        + "  holderName\n"
        + "  id\n"
        + "}\n"
        + "fragment StripeFragment on StripeAccount {\n"
        + "  __typename\n"
        + "  id\n"
        + "  last4\n"
        + "  brand\n"
        + "}";
  }

  // Operation name
  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  // Wraps the response data; returned unchanged
  @Override
  public Data wrapData(Data data) {
    return data;
  }

  // Variables of this query
  @Override
  public Variables variables() {
    return variables;
  }

  // Mapper for the response data
  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    // A new mapper chain is created on each call. The mappers hold only references to their child
    // mappers and no state from earlier reads.
    return new Data.AccountsMapper();
  }

  /**
   * Alternative to the constructor; if type is never set, build produces a query whose type
   * variable is null.
   */
  public static Builder builder() {
    return new Builder();
  }

  public static final class Variables extends Operation.Variables {
    private final String type;

    /**
     * Transient keeps the map out of Java serialization, and LinkedHashMap keeps keys in insertion
     * order.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(String type) {
      this.type = type;
      // The value is kept twice: the field feeds marshal, and the map feeds valueMap.
      this.valueMap.put("type", type);
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view, so they cannot change the variables through it.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Written under the name the document declares as $type, so the server binds it to the
          // accounts argument.
          writer.writeString("type", type);
        }
      };
    }
  }

  public static final class Builder {
    private String type;

    Builder() {
    }

    public Builder type(String type) {
      this.type = type;
      return this;
    }

    public AccountQuery build() {
      return new AccountQuery(type);
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The type argument refers to the query variable named type rather than a literal, so its
     * value is taken from the variables when the request is made. The true flag marks the list as
     * optional, so a null list is accepted.
     */
    static final ResponseField[] FIELDS = new ResponseField[] {
      ResponseField.forList("accounts", "accounts", new UnmodifiableMapBuilder<String, Object>(1).put("type", new UnmodifiableMapBuilder(2).put("kind", "Variable").put("variableName", "type").build()).build(), true, Collections.emptyList())
    };

    /**
     * May be null because the field is optional; equals, hashCode and the marshaller each check
     * for that.
     */
    final List<Account> accounts;

    /**
     * These lazily filled caches are volatile, so a value written by one thread is visible to
     * others. Two threads may both compute a value, but they get the same result because the
     * inputs are final.
     */
    private volatile String cachedString;

    private volatile int cachedHash;

    private volatile boolean hashCalculated;

    public Data(List<Account> accounts) {
      this.accounts = accounts;
    }

    public List<Account> getAccounts() {
      return accounts;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // With a null list, null is passed as the list writer and no items are written.
          // Otherwise each account is written as a nested object by its own marshaller. The loop
          // walks the accounts field rather than the items argument, and both hold the same list
          // here.
          writer.writeList(FIELDS[0], accounts, accounts != null ? new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Account item : accounts) {
                listItemWriter.writeObject(item.marshaller());
              }
            }
          } : null);
        }
      };
    }

    @Override
    public String toString() {
      if(cachedString == null) {
        cachedString = "Data{"
          + "accounts=" + accounts
          + "}";
      }
      return cachedString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        Data that = (Data) o;
        return (this.accounts == null ? that.accounts == null : this.accounts.equals(that.accounts));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Example: with accounts null, h = 1 * 1000003 = 1000003, then 1000003 XOR 0 = 1000003, and
      // that value is cached. The nested classes repeat this multiply-then-XOR step once per
      // field.
      if (!hashCalculated) {
        int h = 1;
        h *= 1000003;
        h ^= (accounts == null) ? 0 : accounts.hashCode();
        cachedHash = h;
        hashCalculated = true;
      }
      return cachedHash;
    }

    /**
     * One AccountMapper is shared by every list element; it carries no state from one element to
     * the next.
     */
    public static final class AccountsMapper implements ResponseFieldMapper<Data> {
      final Account.AccountMapper accountMapper = new Account.AccountMapper();

      @Override
      public Data map(ResponseReader reader) {
        // Each list item is read as a nested object and delegated to AccountMapper. Whatever list
        // the reader returns, null included, goes straight into Data.
        final List<Account> accounts = reader.readList(FIELDS[0], new ResponseReader.ListReader<Account>() {
          @Override
          public Account read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<Account>() {
              @Override
              public Account read(ResponseReader reader) {
                return accountMapper.map(reader);
              }
            });
          }
        });
        return new Data(accounts);
      }
    }
  }

  public static class Account {
    /**
     * The order of this array matters, because the marshaller and the mapper index into it by
     * position. The last entry is a conditional fragment field keyed on __typename that names the
     * six concrete types whose fragment data may be present.
     */
    static final ResponseField[] FIELDS = new ResponseField[] {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.emptyList()),
      ResponseField.forString("currency", "currency", null, false, Collections.emptyList()),
      ResponseField.forFragment("__typename", "__typename", Arrays.asList("InrBankAccount", "MyrBankAccount", "PaytmAccount", "PhpBankAccount", "RegularBankAccount", "StripeAccount"))
    };

    /**
     * The four fields below are all required; the constructor runs a null check on each one.
     */
    final String typename;

    final String id;

    final Currency currency;

    private final Fragments fragments;

    private volatile String cachedString;

    private volatile int cachedHash;

    private volatile boolean hashCalculated;

    public Account(String typename, String id, Currency currency, Fragments fragments) {
      // Because of these checks, a response missing any of the four values fails when the Account
      // is built rather than later when the value is used.
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
      this.currency = Utils.checkNotNull(currency, "currency == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public String getTypename() {
      return this.typename;
    }

    public Fragments getFragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], typename);
          writer.writeCustom((ResponseField.CustomTypeField) FIELDS[1], id);
          // Currency is written back as its constant name, the same form that the mapper parses
          // with valueOf.
          writer.writeString(FIELDS[2], currency.name());
          // Fragment fields go into the same writer right after the common fields, so they end up
          // flattened into one object.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if(cachedString == null) {
        cachedString = "Account{"
          + "__typename=" + typename + ", "
          + "id=" + id + ", "
          + "currency=" + currency + ", "
          + "fragments=" + fragments
          + "}";
      }
      return cachedString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Account) {
        Account that = (Account) o;
        // No null guards are needed here because the constructor never lets a null field through.
        return this.typename.equals(that.typename)
         && this.id.equals(that.id)
         && this.currency.equals(that.currency)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!hashCalculated) {
        int h = 1;
        h *= 1000003;
        // There are four multiply-and-XOR rounds, one per field, in the same order that equals
        // compares them.
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= id.hashCode();
        h *= 1000003;
        h ^= currency.hashCode();
        h *= 1000003;
        h ^= fragments.hashCode();
        cachedHash = h;
        hashCalculated = true;
      }
      return cachedHash;
    }

    public static final class AccountMapper implements ResponseFieldMapper<Account> {
      final Fragments.FragmentsMapper fragmentsMapper = new Fragments.FragmentsMapper();

      @Override
      public Account map(ResponseReader reader) {
        final String typename = reader.readString(FIELDS[0]);
        final String id = reader.readCustomType((ResponseField.CustomTypeField) FIELDS[1]);
        final Currency currency;
        String currencyStr = reader.readString(FIELDS[2]);
        // A missing currency string becomes null, which the Account constructor then rejects. A
        // present string must match a Currency constant name exactly for valueOf to succeed.
        currency = currencyStr != null ? Currency.valueOf(currencyStr) : null;
        // readConditional gives the callback the element's __typename, so FragmentsMapper can
        // decide which fragments to read from the same reader.
        final Fragments fragments = reader.readConditional(FIELDS[3], new ResponseReader.ConditionalTypeReader<Fragments>() {
          @Override
          public Fragments read(final String __typename, ResponseReader reader) {
            return fragmentsMapper.map(reader, __typename);
          }
        });
        return new Account(typename, id, currency, fragments);
      }
    }

    /**
     * Holds one slot per fragment. A slot stays null when its type condition did not match the
     * element's __typename.
     */
    public static class Fragments {
      final PaytmFragment paytmFragment;

      final StripeFragment stripeFragment;

      final PhpBankFragment phpBankFragment;

      final RegularBankFragment regularBankFragment;

      final InrBankFragment inrBankFragment;

      final MyrBankFragment myrBankFragment;

      private volatile String cachedString;

      private volatile int cachedHash;

      private volatile boolean hashCalculated;

      public Fragments(final PaytmFragment paytmFragment, final StripeFragment stripeFragment, final PhpBankFragment phpBankFragment, final RegularBankFragment regularBankFragment, final InrBankFragment inrBankFragment, final MyrBankFragment myrBankFragment) {
        this.paytmFragment = paytmFragment;
        this.stripeFragment = stripeFragment;
        this.phpBankFragment = phpBankFragment;
        this.regularBankFragment = regularBankFragment;
        this.inrBankFragment = inrBankFragment;
        this.myrBankFragment = myrBankFragment;
      }

      public PaytmFragment getPaytmFragment() {
        return paytmFragment;
      }

      public StripeFragment getStripeFragment() {
        return stripeFragment;
      }

      public PhpBankFragment getPhpBankFragment() {
        return phpBankFragment;
      }

      public RegularBankFragment getRegularBankFragment() {
        return regularBankFragment;
      }

      public InrBankFragment getInrBankFragment() {
        return inrBankFragment;
      }

      public MyrBankFragment getMyrBankFragment() {
        return myrBankFragment;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            // Only non-null fragments are written, each into the same writer that already holds
            // the parent account's fields.
            if(paytmFragment != null) {
              paytmFragment.marshaller().marshal(writer);
            }
            if(stripeFragment != null) {
              stripeFragment.marshaller().marshal(writer);
            }
            if(phpBankFragment != null) {
              phpBankFragment.marshaller().marshal(writer);
            }
            if(regularBankFragment != null) {
              regularBankFragment.marshaller().marshal(writer);
            }
            if(inrBankFragment != null) {
              inrBankFragment.marshaller().marshal(writer);
            }
            if(myrBankFragment != null) {
              myrBankFragment.marshaller().marshal(writer);
            }
          }
        };
      }

      @Override
      public String toString() {
        if(cachedString == null) {
          cachedString = "Fragments{"
            + "paytmFragment=" + paytmFragment + ", "
            + "stripeFragment=" + stripeFragment + ", "
            + "phpBankFragment=" + phpBankFragment + ", "
            + "regularBankFragment=" + regularBankFragment + ", "
            + "inrBankFragment=" + inrBankFragment + ", "
            + "myrBankFragment=" + myrBankFragment
            + "}";
        }
        return cachedString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof Fragments) {
          Fragments that = (Fragments) o;
          // Two slots match when both are null or when equals holds between them, so a filled slot
          // never equals an empty one.
          return ((this.paytmFragment == null) ? (that.paytmFragment == null) : this.paytmFragment.equals(that.paytmFragment))
           && ((this.stripeFragment == null) ? (that.stripeFragment == null) : this.stripeFragment.equals(that.stripeFragment))
           && ((this.phpBankFragment == null) ? (that.phpBankFragment == null) : this.phpBankFragment.equals(that.phpBankFragment))
           && ((this.regularBankFragment == null) ? (that.regularBankFragment == null) : this.regularBankFragment.equals(that.regularBankFragment))
           && ((this.inrBankFragment == null) ? (that.inrBankFragment == null) : this.inrBankFragment.equals(that.inrBankFragment))
           && ((this.myrBankFragment == null) ? (that.myrBankFragment == null) : this.myrBankFragment.equals(that.myrBankFragment));
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!hashCalculated) {
          int h = 1;
          h *= 1000003;
          // A null slot adds 0 to the XOR. The multiply still runs for it, so each slot keeps its
          // own position in the result.
          h ^= (paytmFragment == null) ? 0 : paytmFragment.hashCode();
          h *= 1000003;
          h ^= (stripeFragment == null) ? 0 : stripeFragment.hashCode();
          h *= 1000003;
          h ^= (phpBankFragment == null) ? 0 : phpBankFragment.hashCode();
          h *= 1000003;
          h ^= (regularBankFragment == null) ? 0 : regularBankFragment.hashCode();
          h *= 1000003;
          h ^= (inrBankFragment == null) ? 0 : inrBankFragment.hashCode();
          h *= 1000003;
          h ^= (myrBankFragment == null) ? 0 : myrBankFragment.hashCode();
          cachedHash = h;
          hashCalculated = true;
        }
        return cachedHash;
      }

      public static final class FragmentsMapper {
        final PaytmFragment.PaytmFragmentMapper paytmFragmentMapper = new PaytmFragment.PaytmFragmentMapper();

        final StripeFragment.StripeFragmentMapper stripeFragmentMapper = new StripeFragment.StripeFragmentMapper();

        final PhpBankFragment.PhpBankFragmentMapper phpBankFragmentMapper = new PhpBankFragment.PhpBankFragmentMapper();

        final RegularBankFragment.RegularBankFragmentMapper regularBankFragmentMapper = new RegularBankFragment.RegularBankFragmentMapper();

        final InrBankFragment.Mapper inrBankFragmentMapper = new InrBankFragment.Mapper();

        final MyrBankFragment.MyrBankFragmentMapper myrBankFragmentMapper = new MyrBankFragment.MyrBankFragmentMapper();

        /**
         * Checks __typename against each fragment's possible types in a fixed order. Every
         * fragment that matches is read from the same reader, and the rest stay null. Example: if
         * __typename is in StripeFragment's set and in no other, only the Stripe slot is filled
         * and the other five are null.
         */
        public Fragments map(ResponseReader reader, String __typename) {
          PaytmFragment paytmFragment = null;
          if(PaytmFragment.POSSIBLE_TYPES.contains(__typename)) {
            paytmFragment = paytmFragmentMapper.read(reader);
          }
          StripeFragment stripeFragment = null;
          if(StripeFragment.POSSIBLE_TYPES.contains(__typename)) {
            stripeFragment = stripeFragmentMapper.map(reader);
          }
          PhpBankFragment phpBankFragment = null;
          if(PhpBankFragment.possibleTypes.contains(__typename)) {
            phpBankFragment = phpBankFragmentMapper.read(reader);
          }
          RegularBankFragment regularBankFragment = null;
          if(RegularBankFragment.POSSIBLE_TYPES.contains(__typename)) {
            regularBankFragment = regularBankFragmentMapper.map(reader);
          }
          InrBankFragment inrBankFragment = null;
          if(InrBankFragment.POSSIBLE_TYPES.contains(__typename)) {
            inrBankFragment = inrBankFragmentMapper.map(reader);
          }
          MyrBankFragment myrBankFragment = null;
          if(MyrBankFragment.possibleTypes.contains(__typename)) {
            myrBankFragment = myrBankFragmentMapper.map(reader);
          }
          return new Fragments(paytmFragment, stripeFragment, phpBankFragment, regularBankFragment, inrBankFragment, myrBankFragment);
        }
      }
    }
  }
}
