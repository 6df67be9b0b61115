/*
 * Describes the CreateBankAccount GraphQL mutation for the Apollo client: it carries ten string
 * inputs and maps the server's reply to a typed tree. Callers fill the inputs through Builder or
 * the constructor, and both end in one String array whose order must match VARIABLE_NAMES, because
 * Variables pairs names with values by position. The response is read top-down: DataMapper reads
 * the optional createBankAccount object, CreateBankAccountMapper reads its optional bankAccount,
 * and BankAccountMapper reads __typename and hands the account fields to
 * BankAccountFragment.Mapper. The marshallers write the same tree back in the same order.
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

/**
 * Creates a bank account. Takes the same variables as UpdateBankAccountMutation except the id,
 * which the server assigns.
 */
public final class CreateBankAccountMutation implements Mutation<CreateBankAccountMutation.Data, CreateBankAccountMutation.Data, CreateBankAccountMutation.Variables> {
  /**
   * Identifier the client can send in place of QUERY_DOCUMENT; it stands for that exact text, so
   * the two change together.
   */
  private static final String OPERATION_ID = "0bf40679c847d29ae062940f9ec1be4e59b961ebf4129a814dfdec17ed521744";

  /**
   * The variable list, the input object and VARIABLE_NAMES name the same ten inputs. The four
   * declared String! (accountNumber, bankName, holderName, type) are the ones the constructor
   * null-checks; the others may be sent as null. BankAccountFragment spreads one sub-fragment per
   * concrete account type, so the server returns only that type's extra fields, such as ifscCode
   * for InrBankAccount or the address fields for PhpBankAccount.
   */
  private static final String QUERY_DOCUMENT = "mutation CreateBankAccount($accountNumber: String!, $bankCode: String, $bankName: String!, $holderName: String!, $ifscCode: String, $swiftCode: String, $type: String!, $zipCode: String, $homeAddress: String, $homeCity: String) {\n"
      + "  createBankAccount(input: {accountNumber: $accountNumber, bankCode: $bankCode, bankName: $bankName, holderName: $holderName, ifscCode: $ifscCode, swiftCode: $swiftCode, type: $type, zipCode: $zipCode, homeAddress: $homeAddress, homeCity: $homeCity}) {\n"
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

  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "CreateBankAccount";
    }
  };

  /**
   * The order matters: the constructor's value array, Variables and inputArguments all rely on it.
   * For example the seventh name, type, pairs with values[6], which the constructor fills from its
   * type parameter.
   */
  private static final String[] VARIABLE_NAMES = {"accountNumber", "bankCode", "bankName", "holderName",
      "ifscCode", "swiftCode", "type", "zipCode", "homeAddress", "homeCity"};

  private final CreateBankAccountMutation.Variables variables;

  public CreateBankAccountMutation(@NotNull String accountNumber, @Nullable String bankCode,
      @NotNull String bankName, @NotNull String holderName, @Nullable String ifscCode,
      @Nullable String swiftCode, @NotNull String type, @Nullable String zipCode,
      @Nullable String homeAddress, @Nullable String homeCity) {
    // Only the four inputs the document declares non-null are checked, so a missing one fails
    // here, at construction, and not later at the server.
    Utils.checkNotNull(accountNumber, "accountNumber == null");
    Utils.checkNotNull(bankName, "bankName == null");
    Utils.checkNotNull(holderName, "holderName == null");
    Utils.checkNotNull(type, "type == null");
    // The array must list exactly ten values in VARIABLE_NAMES order. Variables indexes it by
    // position, so reordering it would send a value under another input's name, and a shorter
    // array would throw ArrayIndexOutOfBoundsException.
    variables = new CreateBankAccountMutation.Variables(new String[] {accountNumber, bankCode, bankName,
        holderName, ifscCode, swiftCode, type, zipCode, homeAddress, homeCity});
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public CreateBankAccountMutation.Data wrapData(CreateBankAccountMutation.Data data) {
    return data;
  }

  @Override
  public CreateBankAccountMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    return new CreateBankAccountMutation.Data.DataMapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Every field starts as null and build passes them straight to the constructor. Leaving any of
   * accountNumber, bankName, holderName or type unset therefore makes build fail its null check,
   * while unset optional fields are sent as null.
   */
  public static final class Builder {
    private @NotNull String accountNumber;

    private @Nullable String bankCode;

    private @NotNull String bankName;

    private @NotNull String holderName;

    private @Nullable String ifscCode;

    private @Nullable String swiftCode;

    private @NotNull String type;

    private @Nullable String zipCode;

    private @Nullable String homeAddress;

    private @Nullable String homeCity;

    Builder() {
    }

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

    public CreateBankAccountMutation build() {
      return new CreateBankAccountMutation(accountNumber, bankCode, bankName, holderName, ifscCode, swiftCode, type, zipCode, homeAddress, homeCity);
    }
  }

  public static final class Variables extends Operation.Variables {
    /**
     * LinkedHashMap keeps insertion order, so valueMap and the marshaller list the inputs in
     * VARIABLE_NAMES order. Null optional values are stored as entries with a null value, not left
     * out.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(String[] values) {
      for (int i = 0; i < VARIABLE_NAMES.length; i++) {
        this.valueMap.put(VARIABLE_NAMES[i], values[i]);
      }
    }

    @Override
    public Map<String, Object> valueMap() {
      // A read-only view over the live map: callers cannot add or change inputs through it.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Every entry is written as a string, including those whose value is null; the cast
          // holds because the constructor stores only String values.
          for (Map.Entry<String, Object> entry : valueMap.entrySet()) {
            writer.writeString(entry.getKey(), (String) entry.getValue());
          }
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The true argument makes createBankAccount optional, so a null result maps to a Data with a
     * null field. Its input argument is the map that inputArguments builds, not literal values.
     */
    static final ResponseField[] FIELDS = {
      ResponseField.forObject("createBankAccount", "createBankAccount", new UnmodifiableMapBuilder<String, Object>(1)
          .put("input", inputArguments())
          .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * Describes the field's single input argument. It holds one entry per input name, each a
     * two-entry map with kind Variable and variableName set to that name; for example,
     * accountNumber maps to {kind: Variable, variableName: accountNumber}. This is how the library
     * records that an argument refers to an operation variable. It runs once, when FIELDS is
     * initialised.
     */
    private static Map<String, Object> inputArguments() {
      UnmodifiableMapBuilder<String, Object> input = new UnmodifiableMapBuilder<>(VARIABLE_NAMES.length);
      for (String name : VARIABLE_NAMES) {
        input.put(name, new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", name)
            .build());
      }
      return input.build();
    }

    final @Nullable CreateBankAccount createBankAccount;

    public Data(@Nullable CreateBankAccount createBankAccount) {
      this.createBankAccount = createBankAccount;
    }

    public @Nullable CreateBankAccount createBankAccount() {
      return this.createBankAccount;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null result is written as a null object, and no marshaller is called for it.
          writer.writeObject(FIELDS[0], createBankAccount != null ? createBankAccount.marshaller() : null);
        }
      };
    }

    public static final class DataMapper implements ResponseFieldMapper<CreateBankAccountMutation.Data> {
      final CreateBankAccount.CreateBankAccountMapper createBankAccountFieldMapper = new CreateBankAccount.CreateBankAccountMapper();

      @Override
      public CreateBankAccountMutation.Data map(ResponseReader reader) {
        final CreateBankAccount createBankAccount = reader.readObject(FIELDS[0], new ResponseReader.ObjectReader<CreateBankAccount>() {
          @Override
          public CreateBankAccount read(ResponseReader reader) {
            return createBankAccountFieldMapper.map(reader);
          }
        });
        return new CreateBankAccountMutation.Data(createBankAccount);
      }
    }
  }

  public static class CreateBankAccount {
    /**
     * __typename is required (false) and bankAccount is optional (true). The mapper below passes a
     * null bankAccount through unchanged.
     */
    static final ResponseField[] FIELDS = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("bankAccount", "bankAccount", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    final @Nullable BankAccount bankAccount;

    public CreateBankAccount(@NotNull String __typename, @Nullable BankAccount bankAccount) {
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
          writer.writeObject(FIELDS[1], bankAccount != null ? bankAccount.marshaller() : null);
        }
      };
    }

    public static final class CreateBankAccountMapper implements ResponseFieldMapper<CreateBankAccountMutation.CreateBankAccount> {
      final BankAccount.BankAccountMapper bankAccountFieldMapper = new BankAccount.BankAccountMapper();

      @Override
      public CreateBankAccountMutation.CreateBankAccount map(ResponseReader reader) {
        final String __typename = reader.readString(FIELDS[0]);
        // The ObjectReader runs only when bankAccount is present in the response; a null one comes
        // back as null without reaching bankAccountFieldMapper.
        final BankAccount bankAccount = reader.readObject(FIELDS[1], new ResponseReader.ObjectReader<BankAccount>() {
          @Override
          public BankAccount read(ResponseReader reader) {
            return bankAccountFieldMapper.map(reader);
          }
        });
        return new CreateBankAccountMutation.CreateBankAccount(__typename, bankAccount);
      }
    }
  }

  public static class BankAccount {
    /**
     * The fragment condition lists the four concrete account types. The mapper below decides by
     * BankAccountFragment.POSSIBLE_TYPES, not by this list, so the two sets are kept in agreement.
     */
    static final ResponseField[] FIELDS = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forFragment("__typename", "__typename", Arrays.asList(new String[] {"RegularBankAccount","MyrBankAccount","InrBankAccount","PhpBankAccount"}))
    };

    final @NotNull String __typename;

    private final @NotNull Fragments fragments;

    public BankAccount(@NotNull String __typename, @NotNull Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public @NotNull Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], __typename);
          // The account fields come from the fragment's marshaller, written into the same writer
          // so they sit beside __typename as in the response.
          fragments.bankAccountFragment.marshaller().marshal(writer);
        }
      };
    }

    public static final class BankAccountMapper implements ResponseFieldMapper<CreateBankAccountMutation.BankAccount> {
      final BankAccountFragment.Mapper bankAccountFragmentFieldMapper = new BankAccountFragment.Mapper();

      @Override
      public CreateBankAccountMutation.BankAccount map(ResponseReader reader) {
        final String __typename = reader.readString(FIELDS[0]);
        final Fragments fragments = reader.readConditional(FIELDS[1], new ResponseReader.ConditionalTypeReader<Fragments>() {
          @Override
          public Fragments read(String typeName, ResponseReader reader) {
            BankAccountFragment bankAccountFragment = null;
            // typeName is the object's __typename. A type outside
            // BankAccountFragment.POSSIBLE_TYPES leaves the fragment null and checkNotNull throws,
            // so an unrecognised account type fails the whole mapping rather than producing an
            // account with no fields.
            if (BankAccountFragment.POSSIBLE_TYPES.contains(typeName)) {
              bankAccountFragment = bankAccountFragmentFieldMapper.map(reader);
            }
            return new Fragments(Utils.checkNotNull(bankAccountFragment, "bankAccountFragment == null"));
          }
        });
        return new CreateBankAccountMutation.BankAccount(__typename, fragments);
      }
    }

    public static class Fragments {
      final @NotNull BankAccountFragment bankAccountFragment;

      public Fragments(@NotNull BankAccountFragment bankAccountFragment) {
        this.bankAccountFragment = Utils.checkNotNull(bankAccountFragment, "bankAccountFragment == null");
      }

      public @NotNull BankAccountFragment bankAccountFragment() {
        return this.bankAccountFragment;
      }
    }
  }
}
