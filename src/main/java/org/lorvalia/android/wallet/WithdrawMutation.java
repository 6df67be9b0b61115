package org.lorvalia.android.wallet;

import com.apollographql.apollo.api.ResponseField;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.lorvalia.android.fragment.WithdrawFragment;
import org.lorvalia.android.type.CustomType;

/**
 * Mutation that withdraws amountCents from the account accountId. The query text, the argument map
 * in WithdrawData.$responseFields and the keys in WithdrawVariables all use the names accountId
 * and amountCents, so renaming one means renaming all three.
 */
@SuppressWarnings("all")
public final class WithdrawMutation implements com.apollographql.apollo.api.d<WithdrawMutation.WithdrawData, WithdrawMutation.WithdrawData, WithdrawMutation.WithdrawVariables> {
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

  public static final String OPERATION_ID = "9f51d054e3b51920862433e1387d8b5d0d3ce8911186f5dc8f70757e6b1d2fca";

  private static final com.apollographql.apollo.api.f OPERATION_NAME = new com.apollographql.apollo.api.f() {
    @Override
    public String a() {
      return "Withdraw";
    }
  };

  private final WithdrawVariables variables;

  /**
   * Only accountId is checked. amountCents is passed on as given, so zero or negative amounts are
   * not rejected here.
   */
  public WithdrawMutation(String accountId, int amountCents) {
    com.apollographql.apollo.api.internal.c.a(accountId, "accountId == null");
    variables = new WithdrawVariables(accountId, amountCents);
  }

  @Override
  public String e() {
    return OPERATION_ID;
  }

  @Override
  public String a() {
    return OPERATION_DEFINITION;
  }

  /**
   * Data and wrapped data are the same type, so the response is returned unchanged.
   */
  @Override
  public WithdrawData a(WithdrawData data) {
    return data;
  }

  @Override
  public WithdrawVariables b() {
    return variables;
  }

  @Override
  public com.apollographql.apollo.api.i<WithdrawData> c() {
    return new WithdrawData.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public com.apollographql.apollo.api.f d() {
    return OPERATION_NAME;
  }

  public static final class Builder {
    private String accountId;

    private int amountCents;

    Builder() {
    }

    public Builder setAccountId(String accountId) {
      this.accountId = accountId;
      return this;
    }

    /**
     * amountCents stays 0 if this is never called, because build() checks only accountId.
     */
    public Builder setAmountCents(int amountCents) {
      this.amountCents = amountCents;
      return this;
    }

    public WithdrawMutation build() {
      com.apollographql.apollo.api.internal.c.a(accountId, "accountId == null");
      return new WithdrawMutation(accountId, amountCents);
    }
  }

  /**
   * Top-level result. withdrawal may be null, and the marshaller, equals and hashCode all handle
   * that case.
   */
  public static class WithdrawData implements com.apollographql.apollo.api.e.a_2 {
    /**
     * The one field, withdraw, has an input argument that refers to the accountId and amountCents
     * variables by name rather than holding their values.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.e("withdraw", "withdraw", new com.apollographql.apollo.api.internal.b_2(1)
          .a("input", new com.apollographql.apollo.api.internal.b_2(2)
            .a("accountId", new com.apollographql.apollo.api.internal.b_2(2)
              .a("kind", "Variable")
              .a("variableName", "accountId")
            .a())
            .a("amountCents", new com.apollographql.apollo.api.internal.b_2(2)
              .a("kind", "Variable")
              .a("variableName", "amountCents")
            .a())
          .a())
        .a(), true, Collections.emptyList())
    };

    final Withdrawal withdrawal;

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
    public com.apollographql.apollo.api.j a() {
      return new com.apollographql.apollo.api.j() {
        @Override
        public void a(com.apollographql.apollo.api.l writer) {
          writer.a($responseFields[0], withdrawal != null ? withdrawal.marshaller() : null);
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
      // Racing threads may each compute the hash, but they get the same value. $hashCode is
      // written before the volatile flag, so a thread that sees the flag true also sees the hash.
      // With withdrawal null the result is (1 * 1000003) ^ 0 = 1000003.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (withdrawal == null) ? 0 : withdrawal.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements com.apollographql.apollo.api.i<WithdrawData> {
      final Withdrawal.Mapper withdrawalFieldMapper = new Withdrawal.Mapper();

      @Override
      public WithdrawData a(com.apollographql.apollo.api.k reader) {
        final Withdrawal withdrawal = reader.a($responseFields[0], new com.apollographql.apollo.api.k.d<Withdrawal>() {
          @Override
          public Withdrawal a(com.apollographql.apollo.api.k reader) {
            return withdrawalFieldMapper.a(reader);
          }
        });
        return new WithdrawData(withdrawal);
      }
    }
  }

  public static class Withdrawal {
    /**
     * Both entries are named __typename. The first reads the type name string, and the second is
     * the fragment entry limited to WithdrawPayload. The Mapper reads them in this order.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.a("__typename", "__typename", null, false, Collections.emptyList()),
        ResponseField.a("__typename", "__typename", Arrays.asList("WithdrawPayload"))
    };

    final String typename;

    final WithdrawalFragments fragments;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Withdrawal(String typename, WithdrawalFragments fragments) {
      this.typename = com.apollographql.apollo.api.internal.c.a(typename, "__typename == null");
      this.fragments = com.apollographql.apollo.api.internal.c.a(fragments, "fragments == null");
    }

    public WithdrawalFragments getFragments() {
      return this.fragments;
    }

    public com.apollographql.apollo.api.j marshaller() {
      return new com.apollographql.apollo.api.j() {
        @Override
        public void a(com.apollographql.apollo.api.l writer) {
          // Writes the type name first, then the fragment's fields into the same writer, matching
          // the order the Mapper reads them.
          writer.a($responseFields[0], typename);
          fragments.marshaller().a(writer);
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
        // There are no null checks here or in hashCode, so typename and fragments must both be
        // non-null when constructed.
        return this.typename.equals(that.typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Computes ((1 * 1000003) ^ typename.hashCode()) * 1000003 ^ fragments.hashCode(), and int
      // overflow wraps silently. Memoization follows the same rule as in WithdrawData.
      if (!$hashCodeMemoized) {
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

    public static final class Mapper implements com.apollographql.apollo.api.i<Withdrawal> {
      final WithdrawalFragments.Mapper fragmentsFieldMapper = new WithdrawalFragments.Mapper();

      @Override
      public Withdrawal a(com.apollographql.apollo.api.k reader) {
        final String __typename = reader.a($responseFields[0]);
        final WithdrawalFragments fragments = reader.a($responseFields[1], new com.apollographql.apollo.api.k.a_2<WithdrawalFragments>() {
          @Override
          public WithdrawalFragments a(String conditionalType, com.apollographql.apollo.api.k reader) {
            return fragmentsFieldMapper.map(reader, conditionalType);
          }
        });
        return new Withdrawal(__typename, fragments);
      }
    }

    public static class WithdrawalFragments {
      final WithdrawFragment withdrawFragment;

      private volatile String $toString;

      private volatile int $hashCode;

      private volatile boolean $hashCodeMemoized;

      public WithdrawalFragments(WithdrawFragment withdrawFragment) {
        this.withdrawFragment = com.apollographql.apollo.api.internal.c.a(withdrawFragment, "withdrawFragment == null");
      }

      public WithdrawFragment getWithdrawFragment() {
        return this.withdrawFragment;
      }

      public com.apollographql.apollo.api.j marshaller() {
        return new com.apollographql.apollo.api.j() {
          @Override
          public void a(com.apollographql.apollo.api.l writer) {
            // Reads the field once into a local, and writes nothing when it is null.
            final WithdrawFragment $withdrawFragment = withdrawFragment;
            if ($withdrawFragment != null) {
              $withdrawFragment.marshaller().a(writer);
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
        final WithdrawFragment.Mapper withdrawFragmentFieldMapper = new WithdrawFragment.Mapper();

        /**
         * withdrawFragment is mapped only when conditionalType is in
         * WithdrawFragment.POSSIBLE_TYPES. Any other type leaves it null going into the check
         * below.
         */
        public WithdrawalFragments map(com.apollographql.apollo.api.k reader, String conditionalType) {
          WithdrawFragment withdrawFragment = null;
          if (WithdrawFragment.POSSIBLE_TYPES.contains(conditionalType)) {
            withdrawFragment = withdrawFragmentFieldMapper.map(reader);
          }
          return new WithdrawalFragments(com.apollographql.apollo.api.internal.c.a(withdrawFragment, "withdrawFragment == null"));
        }
      }
    }
  }

  public static final class WithdrawVariables extends com.apollographql.apollo.api.e.b_2 {
    /**
     * valueMap is transient and keeps insertion order, so the variables come out as accountId,
     * then amountCents. a() hands out a read-only view of it.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final String accountId;

    private final int amountCents;

    WithdrawVariables(String accountId, int amountCents) {
      this.accountId = accountId;
      this.amountCents = amountCents;
      this.valueMap.put("accountId", accountId);
      this.valueMap.put("amountCents", amountCents);
    }

    @Override
    public Map<String, Object> a() {
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public com.apollographql.apollo.api.b_2 b() {
      return new com.apollographql.apollo.api.b_2() {
        @Override
        public void a(com.apollographql.apollo.api.c writer) throws IOException {
          // accountId goes out as CustomType.ID to match the ID! type declared in
          // OPERATION_DEFINITION, and amountCents is written as a plain Int.
          writer.a("accountId", CustomType.ID, accountId);
          writer.a("amountCents", amountCents);
        }
      };
    }
  }
}
