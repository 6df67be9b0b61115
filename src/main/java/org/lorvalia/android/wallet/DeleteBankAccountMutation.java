/*
 * Defines a GraphQL mutation that deletes a bank account by its id and turns the server's reply
 * into immutable value objects. A caller creates the operation through the constructor or the
 * builder, and the id goes into a variables object whose value map and marshaller supply $id to
 * the query text. The reply is read from the top down: DeleteAccountData's mapper reads the
 * deleteAccount object, DeleteAccount's mapper reads its optional account, and Account2's mapper
 * reads the common account fields and then passes the typename to AccountFragments, which fills in
 * the bank-type fragments that apply. Each value class can also marshal itself back through a
 * ResponseWriter, in the same field order it was read.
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

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.lorvalia.android.fragment.InrBankFragment;
import org.lorvalia.android.fragment.MyrBankFragment;
import org.lorvalia.android.fragment.PhpBankFragment;
import org.lorvalia.android.fragment.RegularBankFragment;
import org.lorvalia.android.type.Currency;
import org.lorvalia.android.type.CustomType;

public final class DeleteBankAccountMutation implements Mutation<DeleteBankAccountMutation.DeleteAccountData, DeleteBankAccountMutation.DeleteAccountData, DeleteBankAccountMutation.DeleteBankAccountVariables> {
  /**
   * Constant name returned by name(); it matches the operation name in queryDocument's text, and
   * every mutation object shares this one instance.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "DeleteBankAccount";
    }
  };

  /**
   * Built once in the constructor and never replaced, so variables() returns the same object for
   * the life of a mutation.
   */
  private final DeleteBankAccountMutation.DeleteBankAccountVariables variables;

  public DeleteBankAccountMutation(String id) {
    // Rejects a null id before the variables are built, so the required $id: String! argument is
    // never sent as null.
    Utils.checkNotNull(id, "id == null");
    variables = new DeleteBankAccountMutation.DeleteBankAccountVariables(id);
  }

  /**
   * Fixed identifier returned for this operation alongside the query text; it is a constant string
   * and is not computed from the document at run time.
   */
  @Override
  public String operationId() {
    return "fd210cebb3209ef7e69acb726019a48737cbec416baa5bf5e9fd11adec0848d1";
  }

  /**
   * Full GraphQL text sent to the server. The selection asks for __typename, currency, id and
   * active on the account, plus four type-specific fragments, and each fragment's definition is
   * appended after the operation. A field added here also needs a matching entry in the relevant
   * FIELDS array and mapper, or it is fetched but never read.
   */
  @Override
  public String queryDocument() {
    return "mutation DeleteBankAccount($id: String!) {\n"
        + "  deleteAccount(input: {id: $id}) {\n"
        + "    __typename\n"
        + "    account {\n"
        + "      __typename\n"
        + "      currency\n"
        + "      id\n"
        + "      active\n"
        + "      ...PhpBankFragment\n"
        + "      ...RegularBankFragment\n"
        + "      ...InrBankFragment\n"
        + "      ...MyrBankFragment\n"
        + "    }\n"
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
        + "}";
  }

  /**
   * Data and wrapped data are the same type here, so the parsed result is returned unchanged.
   */
  @Override
  public DeleteBankAccountMutation.DeleteAccountData wrapData(
      DeleteBankAccountMutation.DeleteAccountData data) {
    return data;
  }

  @Override
  public DeleteBankAccountMutation.DeleteBankAccountVariables variables() {
    return variables;
  }

  /**
   * Returns a new mapper on each call; that mapper creates its nested mappers once and reuses them
   * for every object it reads.
   */
  @Override
  public ResponseFieldMapper<DeleteBankAccountMutation.DeleteAccountData> responseFieldMapper() {
    return new DeleteBankAccountMutation.DeleteAccountData.DeleteAccountDataMapper();
  }

  public static DeleteBankAccountMutationBuilder builder() {
    return new DeleteBankAccountMutationBuilder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Collects the id before build(); setId accepts null, and the null check happens only in
   * build().
   */
  public static final class DeleteBankAccountMutationBuilder {
    private String id;

    DeleteBankAccountMutationBuilder() {
    }

    public DeleteBankAccountMutation.DeleteBankAccountMutationBuilder setId(String id) {
      this.id = id;
      return this;
    }

    /**
     * Throws if setId was never called or was given null; the constructor then repeats the same
     * check.
     */
    public DeleteBankAccountMutation build() {
      Utils.checkNotNull(id, "id == null");
      return new DeleteBankAccountMutation(id);
    }
  }

  /**
   * Root of the parsed response, holding one deleteAccount object, which may be null because its
   * field is declared nullable.
   */
  public static class DeleteAccountData implements Operation.Data {
    /**
     * Describes the deleteAccount field and its argument map. The input argument is an object
     * whose id entry refers to the variable named id, which mirrors deleteAccount(input: {id:
     * $id}) in the query text. The true flag marks the field optional, which is why deleteAccount
     * may be null.
     */
    static final ResponseField[] FIELDS = {
        ResponseField.forObject(
            "deleteAccount",
            "deleteAccount",
            new UnmodifiableMapBuilder(1)
                .put(
                    "input",
                    new UnmodifiableMapBuilder(1)
                        .put(
                            "id",
                            new UnmodifiableMapBuilder(2)
                                .put("kind", "Variable")
                                .put("variableName", "id")
                                .build())
                        .build())
                .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final DeleteAccount deleteAccount;

    /**
     * Lazily filled caches for toString and hashCode; the fields they read are final, so a second
     * computation after a race gives the same result.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public DeleteAccountData(DeleteAccount deleteAccount) {
      this.deleteAccount = deleteAccount;
    }

    public DeleteAccount getDeleteAccount() {
      return this.deleteAccount;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // When there is no deleteAccount object, null is passed straight to the writer instead
          // of calling a marshaller on it.
          writer.writeObject(FIELDS[0],
              deleteAccount != null ? deleteAccount.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      // Built once, on first use; a result with no deleteAccount yields Data{deleteAccount=null}.
      if (this.$toString == null) {
        this.$toString = "Data{"
            + "deleteAccount=" + deleteAccount
            + "}";
      }
      return this.$toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof DeleteAccountData) {
        DeleteAccountData that = (DeleteAccountData) o;
        return ((this.deleteAccount == null) ? (that.deleteAccount == null) : this.deleteAccount.equals(that.deleteAccount));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Uses the multiply-by-1000003-then-xor pattern; with deleteAccount null the result is 1 *
      // 1000003 ^ 0 = 1000003. $hashCode is stored before the volatile flag is set, so a thread
      // that sees the flag as true also sees the stored value.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (deleteAccount == null) ? 0 : deleteAccount.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class DeleteAccountDataMapper implements ResponseFieldMapper<DeleteBankAccountMutation.DeleteAccountData> {
      /**
       * Created once per DeleteAccountDataMapper and reused for each deleteAccount object that
       * mapper reads.
       */
      final DeleteAccount.DeleteAccountMapper deleteAccountMapper = new DeleteAccount.DeleteAccountMapper();

      @Override
      public DeleteBankAccountMutation.DeleteAccountData map(ResponseReader reader) {
        // Parses the nested object by delegating to deleteAccountMapper through an ObjectReader
        // callback; the constructor accepts whatever readObject returns, including null.
        final DeleteAccount deleteAccount = reader.readObject(FIELDS[0], new ResponseReader.ObjectReader<DeleteAccount>() {
          @Override
          public DeleteAccount read(ResponseReader reader) {
            return deleteAccountMapper.map(reader);
          }
        });
        return new DeleteBankAccountMutation.DeleteAccountData(deleteAccount);
      }
    }
  }

  /**
   * Payload of the deleteAccount field: its GraphQL __typename and the deleted account, if the
   * server returned one.
   */
  public static class DeleteAccount {
    /**
     * Order matters here, because the mapper and the marshaller both address these entries by
     * position: 0 is the required __typename and 1 is the nullable account.
     */
    static final ResponseField[] FIELDS = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forObject("account", "account", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String typename;

    final Account2 account;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public DeleteAccount(String typename, Account2 account) {
      // __typename is required and a null value throws here, while account may be null.
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.account = account;
    }

    public Account2 getAccount() {
      return this.account;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], typename);
          writer.writeObject(FIELDS[1], account != null ? account.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if (this.$toString == null) {
        this.$toString = "DeleteAccount{"
            + "__typename=" + typename + ", "
            + "account=" + account
            + "}";
      }
      return this.$toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof DeleteAccount) {
        DeleteAccount that = (DeleteAccount) o;
        // typename can never be null after construction, so it is compared directly; account needs
        // a null-safe comparison.
        return this.typename.equals(that.typename)
            && ((this.account == null) ? (that.account == null) : this.account.equals(that.account));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Same folding as the outer class: h = (1000003 ^ typename.hashCode()) * 1000003, then xor
      // with the account's hash, or with 0 when there is no account. The multiplications overflow
      // int and wrap around, which only mixes the bits further.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= (account == null) ? 0 : account.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class DeleteAccountMapper implements ResponseFieldMapper<DeleteBankAccountMutation.DeleteAccount> {
      final Account2.AccountMapper accountMapper = new Account2.AccountMapper();

      @Override
      public DeleteBankAccountMutation.DeleteAccount map(ResponseReader reader) {
        // Fields are read in FIELDS order; a null __typename in the response makes the constructor
        // throw instead of building a partial object.
        final String typename = reader.readString(FIELDS[0]);
        final Account2 account = reader.readObject(FIELDS[1], new ResponseReader.ObjectReader<Account2>() {
          @Override
          public Account2 read(ResponseReader reader) {
            return accountMapper.map(reader);
          }
        });
        return new DeleteBankAccountMutation.DeleteAccount(typename, account);
      }
    }
  }

  /**
   * The deleted account's common fields, with the type-specific details kept in fragments.
   */
  public static class Account2 {
    /**
     * Positions 0 to 3 are the scalar fields, read and written by index. Position 4 is a fragment
     * marker keyed on __typename, and its list names the four concrete account types that the
     * fragments cover.
     */
    static final ResponseField[] FIELDS = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("currency", "currency", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forBoolean("active", "active", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forFragment("__typename", "__typename", Arrays.asList("InrBankAccount","MyrBankAccount","PhpBankAccount","RegularBankAccount"))
    };

    final String typename;

    final Currency currency;

    final String id;

    final boolean active;

    /**
     * Required by the constructor; mapFragment always returns an object, leaving null entries for
     * fragments that did not apply.
     */
    final AccountFragments fragments;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Account2(String typename, Currency currency, String id, boolean active,
        AccountFragments fragments) {
      // Every reference field must be non-null; active is a primitive and needs no check.
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.currency = Utils.checkNotNull(currency, "currency == null");
      this.id = Utils.checkNotNull(id, "id == null");
      this.active = active;
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public String getId() {
      return this.id;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], typename);
          // Currency is written by name(), which gives the same string the mapper turns back into
          // a Currency with valueOf.
          writer.writeString(FIELDS[1], currency.name());
          // id is declared with CustomType.ID, so it goes through the custom-type writer, and the
          // field is cast to its CustomTypeField form.
          writer.writeCustom((ResponseField.CustomTypeField) FIELDS[2], id);
          writer.writeBoolean(FIELDS[3], active);
          // Fragment fields are written into the same writer after the four base fields, not as a
          // nested object.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if (this.$toString == null) {
        this.$toString = "Account{"
            + "__typename=" + typename + ", "
            + "currency=" + currency + ", "
            + "id=" + id + ", "
            + "active=" + active + ", "
            + "fragments=" + fragments
            + "}";
      }
      return this.$toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      // All five fields take part, so two accounts with the same id but different active flags are
      // not equal.
      if (o instanceof Account2) {
        Account2 that = (Account2) o;
        return this.typename.equals(that.typename)
            && this.currency.equals(that.currency)
            && this.id.equals(that.id)
            && this.active == that.active
            && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= currency.hashCode();
        h *= 1000003;
        h ^= id.hashCode();
        h *= 1000003;
        // Boolean.valueOf(active).hashCode() gives the standard Boolean hashes: 1231 for true and
        // 1237 for false.
        h ^= Boolean.valueOf(active).hashCode();
        h *= 1000003;
        h ^= fragments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class AccountMapper implements ResponseFieldMapper<DeleteBankAccountMutation.Account2> {
      final AccountFragments.AccountFragmentsMapper accountFragmentsMapper = new AccountFragments.AccountFragmentsMapper();

      @Override
      public DeleteBankAccountMutation.Account2 map(ResponseReader reader) {
        final String typename = reader.readString(FIELDS[0]);
        // Currency arrives as a string and is converted by name; a null string leaves currency
        // null, and the constructor then rejects it.
        final String currencyStr = reader.readString(FIELDS[1]);
        final Currency currency;
        if (currencyStr != null) {
          currency = Currency.valueOf(currencyStr);
        } else {
          currency = null;
        }
        final String id = (String) reader.readCustomType((ResponseField.CustomTypeField) FIELDS[2]);
        final boolean active = reader.readBoolean(FIELDS[3]);
        // readConditional passes the value of __typename to mapFragment as conditionalType, so the
        // concrete account type decides which fragments get read.
        final AccountFragments fragments = reader.readConditional(FIELDS[4], new ResponseReader.ConditionalTypeReader<AccountFragments>() {
          @Override
          public AccountFragments read(final String conditionalType, ResponseReader reader) {
            return accountFragmentsMapper.mapFragment(reader, conditionalType);
          }
        });
        return new DeleteBankAccountMutation.Account2(typename, currency, id, active, fragments);
      }
    }

    /**
     * Holds the four bank-type fragment views of one account; any of them may be null.
     */
    public static class AccountFragments {
      final PhpBankFragment phpBankFragment;

      final RegularBankFragment regularBankFragment;

      final InrBankFragment inrBankFragment;

      final MyrBankFragment myrBankFragment;

      private volatile String $toString;

      private volatile int $hashCode;

      private volatile boolean $hashCodeMemoized;

      public AccountFragments(PhpBankFragment phpBankFragment,
          RegularBankFragment regularBankFragment, InrBankFragment inrBankFragment,
          MyrBankFragment myrBankFragment) {
        this.phpBankFragment = phpBankFragment;
        this.regularBankFragment = regularBankFragment;
        this.inrBankFragment = inrBankFragment;
        this.myrBankFragment = myrBankFragment;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            // Only fragments that were read get written. Each non-null fragment writes its own
            // fields through the shared writer, in the fixed order Php, Regular, Inr, Myr.
            if (phpBankFragment != null) {
              final PhpBankFragment $phpBankFragment = phpBankFragment;
              $phpBankFragment.marshaller().marshal(writer);
            }
            if (regularBankFragment != null) {
              final RegularBankFragment $regularBankFragment = regularBankFragment;
              $regularBankFragment.marshaller().marshal(writer);
            }
            if (inrBankFragment != null) {
              final InrBankFragment $inrBankFragment = inrBankFragment;
              $inrBankFragment.marshaller().marshal(writer);
            }
            if (myrBankFragment != null) {
              final MyrBankFragment $myrBankFragment = myrBankFragment;
              $myrBankFragment.marshaller().marshal(writer);
            }
          }
        };
      }

      @Override
      public String toString() {
        if (this.$toString == null) {
          this.$toString = "Fragments{"
              + "phpBankFragment=" + phpBankFragment + ", "
              + "regularBankFragment=" + regularBankFragment + ", "
              + "inrBankFragment=" + inrBankFragment + ", "
              + "myrBankFragment=" + myrBankFragment
              + "}";
        }
        return this.$toString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof AccountFragments) {
          AccountFragments that = (AccountFragments) o;
          return ((this.phpBankFragment == null) ? (that.phpBankFragment == null) : this.phpBankFragment.equals(that.phpBankFragment))
              && ((this.regularBankFragment == null) ? (that.regularBankFragment == null) : this.regularBankFragment.equals(that.regularBankFragment))
              && ((this.inrBankFragment == null) ? (that.inrBankFragment == null) : this.inrBankFragment.equals(that.inrBankFragment))
              && ((this.myrBankFragment == null) ? (that.myrBankFragment == null) : this.myrBankFragment.equals(that.myrBankFragment));
        }
        return false;
      }

      @Override
      public int hashCode() {
        // Each null fragment xors in 0 at its step, so two objects with the same fragments present
        // and equal produce the same hash.
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= (phpBankFragment == null) ? 0 : phpBankFragment.hashCode();
          h *= 1000003;
          h ^= (regularBankFragment == null) ? 0 : regularBankFragment.hashCode();
          h *= 1000003;
          h ^= (inrBankFragment == null) ? 0 : inrBankFragment.hashCode();
          h *= 1000003;
          h ^= (myrBankFragment == null) ? 0 : myrBankFragment.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class AccountFragmentsMapper {
        final PhpBankFragment.PhpBankFragmentMapper phpBankFragmentMapper = new PhpBankFragment.PhpBankFragmentMapper();

        final RegularBankFragment.RegularBankFragmentMapper regularBankFragmentMapper = new RegularBankFragment.RegularBankFragmentMapper();

        final InrBankFragment.Mapper inrBankFragmentMapper = new InrBankFragment.Mapper();

        final MyrBankFragment.MyrBankFragmentMapper myrBankFragmentMapper = new MyrBankFragment.MyrBankFragmentMapper();

        /**
         * Checks the type name against each fragment's possible-types set and reads every fragment
         * whose set contains it, all from the same reader; fragments that do not match stay null.
         * A type found in none of the four sets yields an object with all four fields null.
         */
        public DeleteBankAccountMutation.Account2.AccountFragments mapFragment(ResponseReader reader,
            String conditionalType) {
          PhpBankFragment phpBankFragment = null;
          if (PhpBankFragment.possibleTypes.contains(conditionalType)) {
            phpBankFragment = phpBankFragmentMapper.read(reader);
          }
          RegularBankFragment regularBankFragment = null;
          if (RegularBankFragment.POSSIBLE_TYPES.contains(conditionalType)) {
            regularBankFragment = regularBankFragmentMapper.map(reader);
          }
          InrBankFragment inrBankFragment = null;
          if (InrBankFragment.POSSIBLE_TYPES.contains(conditionalType)) {
            inrBankFragment = inrBankFragmentMapper.map(reader);
          }
          MyrBankFragment myrBankFragment = null;
          if (MyrBankFragment.possibleTypes.contains(conditionalType)) {
            myrBankFragment = myrBankFragmentMapper.map(reader);
          }
          return new DeleteBankAccountMutation.Account2.AccountFragments(phpBankFragment, regularBankFragment, inrBankFragment, myrBankFragment);
        }
      }
    }
  }

  /**
   * Carries the single required id variable, both as an insertion-ordered map for valueMap() and
   * as a field for marshalling.
   */
  public static final class DeleteBankAccountVariables extends Operation.Variables {
    /**
     * Marked transient, so Java serialization skips it; the constructor fills it with the single
     * id entry.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final String id;

    DeleteBankAccountVariables(String id) {
      this.id = id;
      this.valueMap.put("id", id);
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view, so the stored id entry cannot be changed after construction.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Writes the variable under the name id, matching $id in the query text and the
          // variableName in the argument map.
          writer.writeString("id", id);
        }
      };
    }
  }
}
