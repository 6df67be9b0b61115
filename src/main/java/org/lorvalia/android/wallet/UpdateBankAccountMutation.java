/*
 * Defines one GraphQL mutation for the Apollo client. It sends eleven string variables as the
 * input object of updateBankAccount and parses the reply into a tree of immutable value objects.
 * Callers create it through the constructor or Builder, and the values then live in Variables,
 * which exposes them both as an ordered map and through a marshaller. Parsing runs DataMapper,
 * then UpdateBankAccountMapper, then BankAccountMapper, then FragmentsMapper, which hands off to
 * BankAccountFragment.Mapper; the marshallers walk the same tree back out. Every value class
 * caches its toString and hashCode in volatile fields on first use.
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
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.lorvalia.android.fragment.BankAccountFragment;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class UpdateBankAccountMutation implements Mutation<UpdateBankAccountMutation.Data, UpdateBankAccountMutation.Data, UpdateBankAccountMutation.Variables> {
  /**
   * Fixed value that operationId() returns as is. Nothing here derives it from QUERY_DOCUMENT, so
   * editing the document text leaves this identifier unchanged.
   */
  private static final String OPERATION_ID = "315fe40b4972f669ae243abd2fa7f58a260216e4da72b6bb83f436a2a2d1300e";

  /**
   * The five variables marked with "!" here (accountNumber, bankName, holderName, id, type) are
   * the same five that the constructor and Builder null-check. The bankAccount selection is only
   * __typename plus the BankAccountFragment spread, which is why BankAccount holds nothing but a
   * typename and a Fragments wrapper.
   */
  private static final String QUERY_DOCUMENT = "mutation UpdateBankAccount($accountNumber: String!, $bankCode: String, $bankName: String!, $holderName: String!, $ifscCode: String, $id: String!, $swiftCode: String, $type: String!, $zipCode: String, $homeAddress: String, $homeCity: String) {\n"
      + "  updateBankAccount(input: {accountNumber: $accountNumber, bankCode: $bankCode, bankName: $bankName, holderName: $holderName, ifscCode: $ifscCode, swiftCode: $swiftCode, type: $type, id: $id, zipCode: $zipCode, homeAddress: $homeAddress, homeCity: $homeCity}) {\n"
      + "    __typename\n"
      + "    bankAccount {\n"
      + "      __typename\n"
      + "      ...BankAccountFragment\n"
      + "    }\n"
      + "  }\n"
      + "}\n"
      + "fragment BankAccountFragment on BankAccount {\n"
      + "  __typename\n"
      + "  currency\n"
      + "  id\n"
      + "  active\n"
      + "  ...PhpBankFragment\n"
      + "  ...RegularBankFragment\n"
      + "  ...InrBankFragment\n"
      + "  ...MyrBankFragment\n"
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

  /**
   * Shared by every instance through name(); the string matches the operation name written in
   * QUERY_DOCUMENT.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "UpdateBankAccount";
    }
  };

  private final UpdateBankAccountMutation.Variables variables;

  /**
   * Only the five required values are checked; the six nullable ones pass through unchecked, so a
   * null for bankCode, ifscCode, swiftCode, zipCode, homeAddress or homeCity is accepted.
   */
  public UpdateBankAccountMutation(@NotNull String accountNumber, @Nullable String bankCode,
      @NotNull String bankName, @NotNull String holderName, @Nullable String ifscCode,
      @NotNull String id, @Nullable String swiftCode, @NotNull String type,
      @Nullable String zipCode, @Nullable String homeAddress, @Nullable String homeCity) {
    // The checks run in parameter order, so when several required values are null, the first
    // reported is accountNumber.
    Utils.checkNotNull(accountNumber, "accountNumber == null");
    Utils.checkNotNull(bankName, "bankName == null");
    Utils.checkNotNull(holderName, "holderName == null");
    Utils.checkNotNull(id, "id == null");
    Utils.checkNotNull(type, "type == null");
    // The Variables object is the only per-instance state; everything else the mutation returns is
    // static.
    variables = new UpdateBankAccountMutation.Variables(accountNumber, bankCode, bankName, holderName, ifscCode, id, swiftCode, type, zipCode, homeAddress, homeCity);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  /**
   * Identity, because this operation uses Data both as the parsed type and as the type handed to
   * callers.
   */
  @Override
  public UpdateBankAccountMutation.Data wrapData(UpdateBankAccountMutation.Data data) {
    return data;
  }

  @Override
  public UpdateBankAccountMutation.Variables variables() {
    return variables;
  }

  /**
   * Creates a fresh mapper on each call. The mappers keep only their child mappers, so no parsed
   * data is shared between calls.
   */
  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    return new UpdateBankAccountMutation.Data.DataMapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * All fields start as null. Required values that were never set are caught only when build()
   * runs, not by the setters.
   */
  public static final class Builder {
    private @NotNull String accountNumber;

    private @Nullable String bankCode;

    private @NotNull String bankName;

    private @NotNull String holderName;

    private @Nullable String ifscCode;

    private @NotNull String id;

    private @Nullable String swiftCode;

    private @NotNull String type;

    private @Nullable String zipCode;

    private @Nullable String homeAddress;

    private @Nullable String homeCity;

    Builder() {
    }

    /**
     * Each setter stores its value, including null, and returns the same Builder so calls can be
     * chained; calling a setter twice keeps the last value.
     */
    public Builder accountNumber(@NotNull String accountNumber) {
      this.accountNumber = accountNumber;
      return this;
    }

    public Builder bankCode(@Nullable String bankCode) {
      this.bankCode = bankCode;
      return this;
    }

    public Builder bankName(@NotNull String bankName) {
      this.bankName = bankName;
      return this;
    }

    public Builder holderName(@NotNull String holderName) {
      this.holderName = holderName;
      return this;
    }

    public Builder ifscCode(@Nullable String ifscCode) {
      this.ifscCode = ifscCode;
      return this;
    }

    public Builder id(@NotNull String id) {
      this.id = id;
      return this;
    }

    public Builder swiftCode(@Nullable String swiftCode) {
      this.swiftCode = swiftCode;
      return this;
    }

    public Builder type(@NotNull String type) {
      this.type = type;
      return this;
    }

    public Builder zipCode(@Nullable String zipCode) {
      this.zipCode = zipCode;
      return this;
    }

    public Builder homeAddress(@Nullable String homeAddress) {
      this.homeAddress = homeAddress;
      return this;
    }

    public Builder homeCity(@Nullable String homeCity) {
      this.homeCity = homeCity;
      return this;
    }

    /**
     * Repeats the constructor's five checks, so a missing required value fails here with the same
     * message before any object is created.
     */
    public UpdateBankAccountMutation build() {
      Utils.checkNotNull(accountNumber, "accountNumber == null");
      Utils.checkNotNull(bankName, "bankName == null");
      Utils.checkNotNull(holderName, "holderName == null");
      Utils.checkNotNull(id, "id == null");
      Utils.checkNotNull(type, "type == null");
      return new UpdateBankAccountMutation(accountNumber, bankCode, bankName, holderName, ifscCode, id, swiftCode, type, zipCode, homeAddress, homeCity);
    }
  }

  /**
   * Holds the eleven values twice: once as fields for the marshaller and once in valueMap for
   * map-based access. Both paths write the values in the same order.
   */
  public static final class Variables extends Operation.Variables {
    private final @NotNull String accountNumber;

    private final @Nullable String bankCode;

    private final @NotNull String bankName;

    private final @NotNull String holderName;

    private final @Nullable String ifscCode;

    private final @NotNull String id;

    private final @Nullable String swiftCode;

    private final @NotNull String type;

    private final @Nullable String zipCode;

    private final @Nullable String homeAddress;

    private final @Nullable String homeCity;

    /**
     * LinkedHashMap keeps insertion order and allows null values. The map therefore always has
     * eleven entries, with the optional ones possibly null. The transient modifier keeps it out of
     * Java serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@NotNull String accountNumber, @Nullable String bankCode, @NotNull String bankName,
        @NotNull String holderName, @Nullable String ifscCode, @NotNull String id,
        @Nullable String swiftCode, @NotNull String type, @Nullable String zipCode,
        @Nullable String homeAddress, @Nullable String homeCity) {
      this.accountNumber = accountNumber;
      this.bankCode = bankCode;
      this.bankName = bankName;
      this.holderName = holderName;
      this.ifscCode = ifscCode;
      this.id = id;
      this.swiftCode = swiftCode;
      this.type = type;
      this.zipCode = zipCode;
      this.homeAddress = homeAddress;
      this.homeCity = homeCity;
      // Insertion order follows the constructor parameters, which differs from the input object
      // order in QUERY_DOCUMENT, where type comes before id.
      this.valueMap.put("accountNumber", accountNumber);
      this.valueMap.put("bankCode", bankCode);
      this.valueMap.put("bankName", bankName);
      this.valueMap.put("holderName", holderName);
      this.valueMap.put("ifscCode", ifscCode);
      this.valueMap.put("id", id);
      this.valueMap.put("swiftCode", swiftCode);
      this.valueMap.put("type", type);
      this.valueMap.put("zipCode", zipCode);
      this.valueMap.put("homeAddress", homeAddress);
      this.valueMap.put("homeCity", homeCity);
    }

    /**
     * Returns a read-only view, so callers cannot add, drop or replace a variable after
     * construction.
     */
    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeString("accountNumber", accountNumber);
          writer.writeString("bankCode", bankCode);
          writer.writeString("bankName", bankName);
          writer.writeString("holderName", holderName);
          writer.writeString("ifscCode", ifscCode);
          writer.writeString("id", id);
          writer.writeString("swiftCode", swiftCode);
          writer.writeString("type", type);
          writer.writeString("zipCode", zipCode);
          writer.writeString("homeAddress", homeAddress);
          writer.writeString("homeCity", homeCity);
        }
      };
    }
  }

  /**
   * Root of the parsed response. It holds only the optional updateBankAccount payload.
   */
  public static class Data implements Operation.Data {
    /**
     * The arguments map builds the input object with eleven entries. Each entry is tagged kind
     * Variable and names the variable whose value fills it, and these names must match the keys in
     * valueMap. The true argument marks the field as optional.
     */
    static final ResponseField[] FIELDS = {
      ResponseField.forObject("updateBankAccount", "updateBankAccount", new UnmodifiableMapBuilder<String, Object>(1)
          .put("input", new UnmodifiableMapBuilder<String, Object>(11)
              .put("accountNumber", new UnmodifiableMapBuilder<String, Object>(2)
                  .put("kind", "Variable")
                  .put("variableName", "accountNumber")
                  .build())
              .put("bankCode", new UnmodifiableMapBuilder<String, Object>(2)
                  .put("kind", "Variable")
                  .put("variableName", "bankCode")
                  .build())
              .put("bankName", new UnmodifiableMapBuilder<String, Object>(2)
                  .put("kind", "Variable")
                  .put("variableName", "bankName")
                  .build())
              .put("holderName", new UnmodifiableMapBuilder<String, Object>(2)
                  .put("kind", "Variable")
                  .put("variableName", "holderName")
                  .build())
              .put("ifscCode", new UnmodifiableMapBuilder<String, Object>(2)
                  .put("kind", "Variable")
                  .put("variableName", "ifscCode")
                  .build())
              .put("swiftCode", new UnmodifiableMapBuilder<String, Object>(2)
                  .put("kind", "Variable")
                  .put("variableName", "swiftCode")
                  .build())
              .put("type", new UnmodifiableMapBuilder<String, Object>(2)
                  .put("kind", "Variable")
                  .put("variableName", "type")
                  .build())
              .put("id", new UnmodifiableMapBuilder<String, Object>(2)
                  .put("kind", "Variable")
                  .put("variableName", "id")
                  .build())
              .put("zipCode", new UnmodifiableMapBuilder<String, Object>(2)
                  .put("kind", "Variable")
                  .put("variableName", "zipCode")
                  .build())
              .put("homeAddress", new UnmodifiableMapBuilder<String, Object>(2)
                  .put("kind", "Variable")
                  .put("variableName", "homeAddress")
                  .build())
              .put("homeCity", new UnmodifiableMapBuilder<String, Object>(2)
                  .put("kind", "Variable")
                  .put("variableName", "homeCity")
                  .build())
              .build())
          .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final @Nullable UpdateBankAccountMutation.UpdateBankAccount updateBankAccount;

    /**
     * Lazily cached values. Two threads may both compute them on first use, but they get the same
     * result, because every field they read is final.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    /**
     * Written after $hashCode. Since both fields are volatile, a reader that sees this flag as
     * true also sees the stored hash.
     */
    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable UpdateBankAccountMutation.UpdateBankAccount updateBankAccount) {
      this.updateBankAccount = updateBankAccount;
    }

    public @Nullable UpdateBankAccountMutation.UpdateBankAccount updateBankAccount() {
      return this.updateBankAccount;
    }

    @SuppressWarnings("unchecked")
    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes a null object when the payload is absent, instead of calling a marshaller on
          // null.
          writer.writeObject(FIELDS[0], updateBankAccount != null ? updateBankAccount.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      // Built once and reused. This is valid because updateBankAccount is final and its own
      // contents are final too.
      if ($toString == null) {
        $toString = "Data{"
          + "updateBankAccount=" + updateBankAccount
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        Data that = (Data) o;
        // Two Data objects are equal when both payloads are null or the payloads are equal.
        return ((this.updateBankAccount == null) ? (that.updateBankAccount == null) : this.updateBankAccount.equals(that.updateBankAccount));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Hashing starts at 1 and multiplies by 1000003 before XOR-ing each field. With a null
        // payload, h = 1 * 1000003 ^ 0 = 1000003.
        int h = 1;
        h *= 1000003;
        h ^= (updateBankAccount == null) ? 0 : updateBankAccount.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Keeps one child mapper and reuses it across map calls.
     */
    public static final class DataMapper implements ResponseFieldMapper<UpdateBankAccountMutation.Data> {
      final UpdateBankAccountMutation.UpdateBankAccount.UpdateBankAccountMapper updateBankAccountFieldMapper = new UpdateBankAccountMutation.UpdateBankAccount.UpdateBankAccountMapper();

      @Override
      public UpdateBankAccountMutation.Data map(ResponseReader reader) {
        // The field is declared optional, so the resulting payload can be null and is passed to
        // Data unchanged.
        final UpdateBankAccountMutation.UpdateBankAccount updateBankAccount = reader.readObject(FIELDS[0], new ResponseReader.ObjectReader<UpdateBankAccountMutation.UpdateBankAccount>() {
          @Override
          public UpdateBankAccountMutation.UpdateBankAccount read(ResponseReader reader) {
            return updateBankAccountFieldMapper.map(reader);
          }
        });
        return new UpdateBankAccountMutation.Data(updateBankAccount);
      }
    }
  }

  /**
   * Payload of updateBankAccount: the required __typename and an optional bankAccount.
   */
  public static class UpdateBankAccount {
    /**
     * The false argument makes __typename required; the true argument makes bankAccount optional.
     * The mapper reads the fields in this order.
     */
    static final ResponseField[] FIELDS = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("bankAccount", "bankAccount", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    final @Nullable BankAccount bankAccount;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public UpdateBankAccount(@NotNull String __typename, @Nullable BankAccount bankAccount) {
      // A response whose __typename is null fails here rather than producing an object with a null
      // type name.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.bankAccount = bankAccount;
    }

    public @Nullable BankAccount bankAccount() {
      return this.bankAccount;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], __typename);
          // Mirrors Data: a null bankAccount is written as a null object.
          writer.writeObject(FIELDS[1], bankAccount != null ? bankAccount.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "UpdateBankAccount{"
          + "__typename=" + __typename + ", "
          + "bankAccount=" + bankAccount
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof UpdateBankAccount) {
        UpdateBankAccount that = (UpdateBankAccount) o;
        // __typename is never null after construction, so it is compared directly; bankAccount
        // gets a null-aware comparison.
        return this.__typename.equals(that.__typename)
         && ((this.bankAccount == null) ? (that.bankAccount == null) : this.bankAccount.equals(that.bankAccount));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // For a type-name hash t and a null bankAccount, h = ((1 * 1000003) ^ t) * 1000003 ^ 0;
        // int overflow simply wraps.
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        h *= 1000003;
        h ^= (bankAccount == null) ? 0 : bankAccount.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class UpdateBankAccountMapper implements ResponseFieldMapper<UpdateBankAccountMutation.UpdateBankAccount> {
      final BankAccount.BankAccountMapper bankAccountFieldMapper = new BankAccount.BankAccountMapper();

      @Override
      public UpdateBankAccountMutation.UpdateBankAccount map(ResponseReader reader) {
        // Reads __typename, then bankAccount, in the same order as FIELDS, and builds the payload
        // from both.
        final String __typename = reader.readString(FIELDS[0]);
        final BankAccount bankAccount = reader.readObject(FIELDS[1], new ResponseReader.ObjectReader<BankAccount>() {
          @Override
          public BankAccount read(ResponseReader reader) {
            return bankAccountFieldMapper.map(reader);
          }
        });
        return new UpdateBankAccountMutation.UpdateBankAccount(__typename, bankAccount);
      }
    }
  }

  /**
   * A bank account as returned by the mutation: its concrete __typename plus a Fragments wrapper,
   * with every other field held inside the fragment.
   */
  public static class BankAccount {
    /**
     * The second entry is a fragment pseudo-field listing the four concrete account types.
     * readConditional uses it to pass the object's actual type name on to FragmentsMapper.
     */
    static final ResponseField[] FIELDS = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forFragment("__typename", "__typename", Arrays.asList(new String[] {"RegularBankAccount","MyrBankAccount","InrBankAccount","PhpBankAccount"}))
    };

    final @NotNull String __typename;

    /**
     * Never null after construction. Unlike the payload's bankAccount, this object always carries
     * a fragment.
     */
    private final @NotNull BankAccount.Fragments fragments;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public BankAccount(@NotNull String __typename, @NotNull BankAccount.Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public @NotNull BankAccount.Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], __typename);
          // The fragment writes its fields into the same writer, right after __typename, rather
          // than as a nested object. This keeps the output as flat as the response it was read
          // from.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "BankAccount{"
          + "__typename=" + __typename + ", "
          + "fragments=" + fragments
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof BankAccount) {
        BankAccount that = (BankAccount) o;
        return this.__typename.equals(that.__typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        h *= 1000003;
        h ^= this.fragments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class BankAccountMapper implements ResponseFieldMapper<UpdateBankAccountMutation.BankAccount> {
      final BankAccount.Fragments.FragmentsMapper fragmentsFieldMapper = new BankAccount.Fragments.FragmentsMapper();

      @Override
      public UpdateBankAccountMutation.BankAccount map(ResponseReader reader) {
        final String __typename = reader.readString(FIELDS[0]);
        // The callback receives the concrete type name of the account, which FragmentsMapper needs
        // to decide whether the fragment applies.
        final BankAccount.Fragments fragments = reader.readConditional(FIELDS[1], new ResponseReader.ConditionalTypeReader<BankAccount.Fragments>() {
          @Override
          public BankAccount.Fragments read(String typeName, ResponseReader reader) {
            return fragmentsFieldMapper.map(reader, typeName);
          }
        });
        return new UpdateBankAccountMutation.BankAccount(__typename, fragments);
      }
    }

    /**
     * Wraps the single BankAccountFragment that this selection spreads into the account.
     */
    public static class Fragments {
      final @NotNull BankAccountFragment bankAccountFragment;

      private volatile String $toString;

      private volatile int $hashCode;

      private volatile boolean $hashCodeMemoized;

      public Fragments(@NotNull BankAccountFragment bankAccountFragment) {
        // Rejects a null fragment, which is what makes a missing fragment fail during parsing.
        this.bankAccountFragment = Utils.checkNotNull(bankAccountFragment, "bankAccountFragment == null");
      }

      public @NotNull BankAccountFragment bankAccountFragment() {
        return this.bankAccountFragment;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            final BankAccountFragment $bankAccountFragment = bankAccountFragment;
            if ($bankAccountFragment != null) {
              $bankAccountFragment.marshaller().marshal(writer);
            }
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          // Built once, since bankAccountFragment is final.
          $toString = "Fragments{"
            + "bankAccountFragment=" + bankAccountFragment
            + "}";
        }
        return $toString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof BankAccount.Fragments) {
          BankAccount.Fragments that = (BankAccount.Fragments) o;
          // The field is non-null after construction, so equals is called on it directly.
          return this.bankAccountFragment.equals(that.bankAccountFragment);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          // One field, so the hash is (1 * 1000003) ^ the fragment's hash.
          h ^= this.bankAccountFragment.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      /**
       * Builds Fragments from the current reader and the concrete type name that BankAccountMapper
       * supplies.
       */
      public static final class FragmentsMapper {
        final BankAccountFragment.Mapper bankAccountFragmentFieldMapper = new BankAccountFragment.Mapper();

        public BankAccount.Fragments map(ResponseReader reader, final String typeName) {
          // Stays null unless the type name is listed in BankAccountFragment.POSSIBLE_TYPES.
          BankAccountFragment bankAccountFragment = null;
          // Only read the fragment when the concrete type is one the fragment covers
          if (BankAccountFragment.POSSIBLE_TYPES.contains(typeName)) {
            bankAccountFragment = bankAccountFragmentFieldMapper.map(reader);
          }
          // A type name outside POSSIBLE_TYPES leaves the fragment null, so this check fails and
          // parsing of the whole response stops. It never yields an empty Fragments.
          return new BankAccount.Fragments(Utils.checkNotNull(bankAccountFragment, "bankAccountFragment == null"));
        }
      }
    }
  }
}
