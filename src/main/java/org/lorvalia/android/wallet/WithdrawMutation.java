/*
 * Describes one GraphQL mutation that withdraws an amount in cents from an account, and turns its
 * reply into immutable value objects. A caller builds WithdrawMutation directly or through
 * Builder. Both paths null-check accountId and store it with amountCents in WithdrawVariables,
 * whose marshaller writes them out as the operation variables. queryDocument() and operationId()
 * hand out fixed strings, and responseFieldMapper() returns WithdrawData.Mapper. That mapper
 * passes the withdraw object to Withdrawal.Mapper, which reads __typename and hands it to
 * WithdrawalFragments.Mapper to build the WithdrawFragment. Each marshaller writes the same tree
 * back out in the same order.
 */
package org.lorvalia.android.wallet;

import com.apollographql.apollo.api.ResponseField;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.lorvalia.android.fragment.WithdrawFragment;
import org.lorvalia.android.type.CustomType;

@SuppressWarnings("all")
public final class WithdrawMutation implements com.apollographql.apollo.api.Mutation<WithdrawMutation.WithdrawData, WithdrawMutation.WithdrawData, WithdrawMutation.WithdrawVariables> {
  /**
   * Both variables are declared non-null (ID! and Int!). The WithdrawFragment definition follows
   * the mutation, so the document that spreads it is complete on its own, and the fragment asks
   * only for __typename and the transaction group id. Field names here must match the
   * $responseFields entries below, because the mappers read the reply by those names.
   */
  public static final String OPERATION_DEFINITION = "mutation Withdraw($accountId: ID!, $amountCents: Int!) {\n"
      + "  withdraw(input: {accountId: $accountId, amountCents: $amountCents}) {\n"
      + "    __typename\n"
      + "    ...WithdrawFragment\n"
      + "  }\n"
      + "}\n"
      + "fragment WithdrawFragment on WithdrawPayload {\n"
      + "  __typename\n"
      + "  transactionGroup {\n"
      + "    __typename\n"
      + "    id\n"
      + "  }\n"
      + "}";

  /**
   * Opaque identifier that operationId() returns unchanged; nothing in this class derives it from
   * OPERATION_DEFINITION.
   */
  public static final String OPERATION_ID = "9f51d054e3b51920862433e1387d8b5d0d3ce8911186f5dc8f70757e6b1d2fca";

  /**
   * A single stateless name object; "Withdraw" matches the operation name declared in
   * OPERATION_DEFINITION.
   */
  private static final com.apollographql.apollo.api.OperationName OPERATION_NAME = new com.apollographql.apollo.api.OperationName() {
    @Override
    public String name() {
      return "Withdraw";
    }
  };

  private final WithdrawVariables variables;

  /**
   * A null accountId is rejected before any state is set, while amountCents is passed on unchanged
   * for any int, including zero or negative values.
   */
  public WithdrawMutation(String accountId, int amountCents) {
    com.apollographql.apollo.api.internal.Utils.checkNotNull(accountId, "accountId == null");
    variables = new WithdrawVariables(accountId, amountCents);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return OPERATION_DEFINITION;
  }

  /**
   * The data type and the wrapped type are both WithdrawData, so the parsed object is handed back
   * as is.
   */
  @Override
  public WithdrawData wrapData(WithdrawData data) {
    return data;
  }

  @Override
  public WithdrawVariables variables() {
    return variables;
  }

  @Override
  public com.apollographql.apollo.api.ResponseFieldMapper<WithdrawData> responseFieldMapper() {
    return new WithdrawData.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public com.apollographql.apollo.api.OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Fluent alternative to the constructor: amountCents stays 0 unless setAmountCents is called,
   * and a missing accountId makes build() fail.
   */
  public static final class Builder {
    private String accountId;

    private int amountCents;

    Builder() {
    }

    public Builder setAccountId(String accountId) {
      this.accountId = accountId;
      return this;
    }

    public Builder setAmountCents(int amountCents) {
      this.amountCents = amountCents;
      return this;
    }

    public WithdrawMutation build() {
      // Checked here as well as in the constructor, so a missing accountId fails with the same
      // "accountId == null" message on either path.
      com.apollographql.apollo.api.internal.Utils.checkNotNull(accountId, "accountId == null");
      return new WithdrawMutation(accountId, amountCents);
    }
  }

  public static class WithdrawData implements com.apollographql.apollo.api.Operation.Data {
    /**
     * The single entry for the withdraw field. Its arguments describe one input object whose
     * accountId and amountCents refer to the operation variables of the same names, not literal
     * values. The true flag marks the field as optional, so a null withdraw is accepted.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forObject("withdraw", "withdraw", new com.apollographql.apollo.api.internal.UnmodifiableMapBuilder(1)
          .put("input", new com.apollographql.apollo.api.internal.UnmodifiableMapBuilder(2)
            .put("accountId", new com.apollographql.apollo.api.internal.UnmodifiableMapBuilder(2)
              .put("kind", "Variable")
              .put("variableName", "accountId")
            .build())
            .put("amountCents", new com.apollographql.apollo.api.internal.UnmodifiableMapBuilder(2)
              .put("kind", "Variable")
              .put("variableName", "amountCents")
            .build())
          .build())
        .build(), true, Collections.emptyList())
    };

    /**
     * Holds the parsed withdraw object and may be null; equals, hashCode and the marshaller each
     * handle that case.
     */
    final Withdrawal withdrawal;

    /**
     * Lazily filled caches for toString and hashCode; since withdrawal is final, a race between
     * threads can only compute the same value twice.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public WithdrawData(Withdrawal withdrawal) {
      this.withdrawal = withdrawal;
    }

    public Withdrawal getWithdrawal() {
      return this.withdrawal;
    }

    @Override
    public com.apollographql.apollo.api.ResponseFieldMarshaller marshaller() {
      return new com.apollographql.apollo.api.ResponseFieldMarshaller() {
        @Override
        public void marshal(com.apollographql.apollo.api.ResponseWriter writer) {
          // A null withdrawal is written as a null object rather than being skipped.
          writer.writeObject($responseFields[0], withdrawal != null ? withdrawal.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
            + "withdraw=" + withdrawal
            + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof WithdrawData) {
        WithdrawData that = (WithdrawData) o;
        return ((this.withdrawal == null) ? (that.withdrawal == null) : this.withdrawal.equals(that.withdrawal));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Example: with a null withdrawal, h becomes 1 * 1000003 = 1000003, and XOR with 0 leaves
        // 1000003.
        int h = 1;
        h *= 1000003;
        h ^= (withdrawal == null) ? 0 : withdrawal.hashCode();
        // $hashCode is stored before the volatile flag is set, so a thread that sees the flag as
        // true also sees the stored hash.
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements com.apollographql.apollo.api.ResponseFieldMapper<WithdrawData> {
      /**
       * One child mapper is created per Mapper and reused on every map() call.
       */
      final Withdrawal.Mapper withdrawalFieldMapper = new Withdrawal.Mapper();

      @Override
      public WithdrawData map(com.apollographql.apollo.api.ResponseReader reader) {
        // The callback maps the nested object through withdrawalFieldMapper, and whatever
        // readObject returns is wrapped unchanged.
        final Withdrawal withdrawal = reader.readObject($responseFields[0], new com.apollographql.apollo.api.ResponseReader.ObjectReader<Withdrawal>() {
          @Override
          public Withdrawal read(com.apollographql.apollo.api.ResponseReader reader) {
            return withdrawalFieldMapper.map(reader);
          }
        });
        return new WithdrawData(withdrawal);
      }
    }
  }

  public static class Withdrawal {
    /**
     * Both entries use the response name __typename. The first reads it as a string. The second is
     * a fragment marker listing WithdrawPayload as the type the fragment applies to, and
     * readConditional hands the type it reads to the callback as conditionalType.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
        ResponseField.forFragment("__typename", "__typename", Arrays.asList("WithdrawPayload"))
    };

    final String typename;

    final WithdrawalFragments fragments;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    /**
     * Unlike the withdraw field itself, a Withdrawal always has a non-null typename and fragments,
     * which is why equals and hashCode do no null checks.
     */
    public Withdrawal(String typename, WithdrawalFragments fragments) {
      this.typename = com.apollographql.apollo.api.internal.Utils.checkNotNull(typename, "__typename == null");
      this.fragments = com.apollographql.apollo.api.internal.Utils.checkNotNull(fragments, "fragments == null");
    }

    public WithdrawalFragments getFragments() {
      return this.fragments;
    }

    public com.apollographql.apollo.api.ResponseFieldMarshaller marshaller() {
      return new com.apollographql.apollo.api.ResponseFieldMarshaller() {
        @Override
        public void marshal(com.apollographql.apollo.api.ResponseWriter writer) {
          // The typename is written first, then the fragment writes its own fields into the same
          // writer, so those fields sit beside __typename in one flat object rather than nested.
          writer.writeString($responseFields[0], typename);
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Withdraw{"
            + "__typename=" + typename + ", "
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
      if (o instanceof Withdrawal) {
        Withdrawal that = (Withdrawal) o;
        return this.typename.equals(that.typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Computes h = ((1 * 1000003) ^ typename.hashCode()) * 1000003 ^ fragments.hashCode() in
        // int arithmetic, which wraps on overflow.
        int h = 1;
        h *= 1000003;
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= fragments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements com.apollographql.apollo.api.ResponseFieldMapper<Withdrawal> {
      final WithdrawalFragments.Mapper fragmentsFieldMapper = new WithdrawalFragments.Mapper();

      @Override
      public Withdrawal map(com.apollographql.apollo.api.ResponseReader reader) {
        // __typename is read before the conditional fragment, matching both the order of
        // $responseFields and the order the marshaller writes.
        final String __typename = reader.readString($responseFields[0]);
        final WithdrawalFragments fragments = reader.readConditional($responseFields[1], new com.apollographql.apollo.api.ResponseReader.ConditionalTypeReader<WithdrawalFragments>() {
          @Override
          public WithdrawalFragments read(String conditionalType, com.apollographql.apollo.api.ResponseReader reader) {
            return fragmentsFieldMapper.map(reader, conditionalType);
          }
        });
        return new Withdrawal(__typename, fragments);
      }
    }

    /**
     * Groups the fragments spread on the withdraw object; only WithdrawFragment is spread, and the
     * constructor requires it, so every instance carries one.
     */
    public static class WithdrawalFragments {
      final WithdrawFragment withdrawFragment;

      private volatile String $toString;

      private volatile int $hashCode;

      private volatile boolean $hashCodeMemoized;

      public WithdrawalFragments(WithdrawFragment withdrawFragment) {
        this.withdrawFragment = com.apollographql.apollo.api.internal.Utils.checkNotNull(withdrawFragment, "withdrawFragment == null");
      }

      public WithdrawFragment getWithdrawFragment() {
        return this.withdrawFragment;
      }

      public com.apollographql.apollo.api.ResponseFieldMarshaller marshaller() {
        return new com.apollographql.apollo.api.ResponseFieldMarshaller() {
          @Override
          public void marshal(com.apollographql.apollo.api.ResponseWriter writer) {
            final WithdrawFragment $withdrawFragment = withdrawFragment;
            if ($withdrawFragment != null) {
              $withdrawFragment.marshaller().marshal(writer);
            }
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
              + "withdrawFragment=" + withdrawFragment
              + "}";
        }
        return $toString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof WithdrawalFragments) {
          WithdrawalFragments that = (WithdrawalFragments) o;
          return this.withdrawFragment.equals(that.withdrawFragment);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= withdrawFragment.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper {
        final WithdrawFragment.WithdrawFragmentMapper withdrawFragmentFieldMapper = new WithdrawFragment.WithdrawFragmentMapper();

        /**
         * withdrawFragment is mapped only when conditionalType is in
         * WithdrawFragment.possibleTypes. Any other type leaves it null going into the check
         * below.
         */
        public WithdrawalFragments map(com.apollographql.apollo.api.ResponseReader reader, String conditionalType) {
          WithdrawFragment withdrawFragment = null;
          if (WithdrawFragment.possibleTypes.contains(conditionalType)) {
            withdrawFragment = withdrawFragmentFieldMapper.map(reader);
          }
          // When the type did not match, checkNotNull makes mapping fail with "withdrawFragment ==
          // null", so an unexpected __typename stops parsing instead of producing an empty
          // fragments object.
          return new WithdrawalFragments(com.apollographql.apollo.api.internal.Utils.checkNotNull(withdrawFragment, "withdrawFragment == null"));
        }
      }
    }
  }

  public static final class WithdrawVariables extends com.apollographql.apollo.api.Operation.Variables {
    /**
     * valueMap is transient and keeps insertion order, so the variables come out as accountId,
     * then amountCents. valueMap() hands out a read-only view of it.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final String accountId;

    private final int amountCents;

    /**
     * The constructor is package-private, so in practice instances come from WithdrawMutation,
     * which has already rejected a null accountId.
     */
    WithdrawVariables(String accountId, int amountCents) {
      this.accountId = accountId;
      this.amountCents = amountCents;
      this.valueMap.put("accountId", accountId);
      this.valueMap.put("amountCents", amountCents);
    }

    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public com.apollographql.apollo.api.InputFieldMarshaller marshaller() {
      return new com.apollographql.apollo.api.InputFieldMarshaller() {
        @Override
        public void marshal(com.apollographql.apollo.api.InputFieldWriter writer) throws IOException {
          // accountId is written through the CustomType.ID scalar mapping rather than as a plain
          // string, matching its ID! declaration, and amountCents is written as an Int. Both names
          // must match the $accountId and $amountCents variables in OPERATION_DEFINITION.
          writer.writeCustom("accountId", CustomType.ID, accountId);
          writer.writeInt("amountCents", amountCents);
        }
      };
    }
  }
}
