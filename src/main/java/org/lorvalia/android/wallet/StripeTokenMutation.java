/*
 * Defines the Apollo GraphQL mutation that sends one cardToken string to createStripeAccount and
 * turns the reply into immutable Java objects. A caller creates it through the constructor or
 * StripeTokenBuilder, and StripeTokenVariables then supplies the token both as a map and through
 * an input marshaller. The client reads the reply with the mapper from responseFieldMapper, which
 * walks StripeTokenMutationData, CreateStripeAccount, StripeAccount2 and StripeAccountFragments in
 * turn, each level handing its nested object to a child mapper held in a field. Each level also
 * has a marshaller that writes its fields back in the order of its FIELDS array, and each caches
 * its toString and hashCode on first use.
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

import org.lorvalia.android.fragment.StripeFragment;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The data type and the wrapped result type are the same class, so wrapData has nothing to convert
 * and hands back its argument.
 */
public final class StripeTokenMutation implements Mutation<StripeTokenMutation.StripeTokenMutationData, StripeTokenMutation.StripeTokenMutationData,
        StripeTokenMutation.StripeTokenVariables> {
  private static final String OPERATION_ID = "ba0d2791edaf7f6f2dc5d097219735e4751698472f6e645ad2a119d9a5f4aed0";

  /**
   * The query asks for __typename at every level because each mapper reads it first and each
   * constructor requires it; the fragment's id, last4 and brand are not read in this file but are
   * handed to StripeFragment.StripeFragmentMapper.
   */
  private static final String QUERY_DOCUMENT = "mutation StripeToken($cardToken: String!) {\n"
      + "  createStripeAccount(input: {cardToken: $cardToken}) {\n"
      + "    __typename\n"
      + "    stripeAccount {\n"
      + "      __typename\n"
      + "      ...StripeFragment\n"
      + "    }\n"
      + "  }\n"
      + "}\n"
      + "fragment StripeFragment on StripeAccount {\n"
      + "  __typename\n"
      + "  id\n"
      + "  last4\n"
      + "  brand\n"
      + "}";

  /**
   * One shared instance; its name matches the operation name written in QUERY_DOCUMENT, so both
   * describe the same mutation.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override public String name() {
      return "StripeToken";
    }
  };

  /**
   * Built once in the constructor, so variables() returns the same object on every call.
   */
  private final StripeTokenVariables variables;

  /**
   * Only null is rejected here; any other string is stored as is and sent unchanged.
   */
  public StripeTokenMutation(String cardToken) {
    Utils.checkNotNull(cardToken, "cardToken == null");
    variables = new StripeTokenVariables(cardToken);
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
  public StripeTokenMutationData wrapData(StripeTokenMutationData data) {
    return data;
  }

  @Override
  public StripeTokenVariables variables() {
    return variables;
  }

  /**
   * Returns a new mapper on each call; that mapper creates its child mapper once as a field and
   * reuses it for every object it reads.
   */
  @Override public ResponseFieldMapper<StripeTokenMutationData> responseFieldMapper() {
    return new StripeTokenMutationData.StripeTokenMutationDataMapper();
  }

  public static StripeTokenMutation.StripeTokenBuilder builder() {
    return new StripeTokenMutation.StripeTokenBuilder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Holds cardToken unchecked until build(), so a builder whose cardToken was never set fails at
   * build() before any request is made.
   */
  public static final class StripeTokenBuilder {
    private String cardToken;

    StripeTokenBuilder() {
    }

    public StripeTokenMutation.StripeTokenBuilder cardToken(String cardToken) {
      this.cardToken = cardToken;
      return this;
    }

    public StripeTokenMutation build() {
      Utils.checkNotNull(cardToken, "cardToken == null");
      return new StripeTokenMutation(cardToken);
    }
  }

  /**
   * Holds the single cardToken variable both as a map for valueMap() and as writer input for marshaller(). Both
   * come from the same constructor argument, so they cannot drift apart.
   */
  public static final class StripeTokenVariables extends Operation.Variables {
    private final String cardToken;

    /**
     * transient keeps the map out of Java serialization; marshaller() reads the cardToken field,
     * not this map.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    StripeTokenVariables(String cardToken) {
      this.cardToken = cardToken;
      this.valueMap.put("cardToken", cardToken);
    }

    @Override
    public Map<String, Object> valueMap() {
      // Returns a read-only view, so callers cannot add or replace entries; nothing changes the
      // map after the constructor.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Written as a plain String, matching the String! type declared for $cardToken in the
          // query.
          writer.writeString("cardToken", cardToken);
        }
      };
    }
  }

  /**
   * Root of the reply; createStripeAccount may be null because FIELDS marks it optional and the
   * constructor does not check it.
   */
  public static class StripeTokenMutationData implements Operation.Data {
    /**
     * The argument map mirrors input: {cardToken: $cardToken}; the kind/variableName pair marks
     * cardToken as a reference to the variable of that name rather than a literal, and true marks
     * the field nullable.
     */
    static final ResponseField[] FIELDS = {
        ResponseField.forObject("createStripeAccount", "createStripeAccount",
            new UnmodifiableMapBuilder<String, Object>(1)
                .put("input",
                    new UnmodifiableMapBuilder<String, Object>(1)
                        .put("cardToken",
                            new UnmodifiableMapBuilder<String, Object>(2)
                                .put("kind", "Variable")
                                .put("variableName", "cardToken")
                                .build())
                        .build())
                .build(), true, Collections.emptyList())
    };

    final CreateStripeAccount createStripeAccount;

    private volatile String cachedToString;

    private volatile int cachedHashCode;

    /**
     * Kept apart from cachedHashCode so that a computed hash of 0 is not mistaken for one not yet
     * computed.
     */
    private volatile boolean hashCodeComputed;

    public StripeTokenMutationData(CreateStripeAccount createStripeAccount) {
      this.createStripeAccount = createStripeAccount;
    }

    public CreateStripeAccount getCreateStripeAccount() {
      return this.createStripeAccount;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null child is written as a null field value instead of calling its marshaller.
          writer.writeObject(FIELDS[0], createStripeAccount != null ? createStripeAccount.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      // The string is built once; every field is final, so the cached text cannot go stale, and
      // nested toString runs only on this first call.
      if (this.cachedToString == null) {
        this.cachedToString = "Data{"
            + "createStripeAccount=" + createStripeAccount
            + "}";
      }
      return this.cachedToString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof StripeTokenMutationData) {
        StripeTokenMutationData that = (StripeTokenMutationData) o;
        // Null-safe: two instances with null createStripeAccount are equal.
        return ((this.createStripeAccount == null) ? (that.createStripeAccount == null) : this.createStripeAccount.equals(that.createStripeAccount));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // With createStripeAccount null, h = 1 * 1000003 = 1000003 and XOR with 0 leaves 1000003;
      // otherwise the child's hash is XORed into 1000003.
      if (!this.hashCodeComputed) {
        int h = 1;
        h *= 1000003;
        h ^= (this.createStripeAccount == null) ? 0 : this.createStripeAccount.hashCode();
        this.cachedHashCode = h;
        this.hashCodeComputed = true;
      }
      return this.cachedHashCode;
    }

    public static final class StripeTokenMutationDataMapper implements ResponseFieldMapper<StripeTokenMutationData> {
      final CreateStripeAccount.CreateStripeAccountMapper createStripeAccountMapper = new CreateStripeAccount.CreateStripeAccountMapper();

      @Override
      public StripeTokenMutationData map(ResponseReader reader) {
        // The anonymous ObjectReader passes the nested reader for createStripeAccount straight to
        // the stored child mapper.
        final CreateStripeAccount createStripeAccount = reader.readObject(FIELDS[0], new ResponseReader.ObjectReader<CreateStripeAccount>() {
          @Override
          public CreateStripeAccount read(ResponseReader reader) {
            return createStripeAccountMapper.map(reader);
          }
        });
        return new StripeTokenMutationData(createStripeAccount);
      }
    }
  }

  /**
   * __typename is required and checked in the constructor, while stripeAccount may be null,
   * matching the optional flag in FIELDS.
   */
  public static class CreateStripeAccount {
    /**
     * Array order is also read and write order: the mapper and the marshaller both index by
     * position, __typename at 0 and stripeAccount at 1.
     */
    static final ResponseField[] FIELDS = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
        ResponseField.forObject("stripeAccount", "stripeAccount", null, true, Collections.emptyList())
    };

    final String typename;

    final StripeAccount2 stripeAccount;

    private volatile String cachedToString;

    private volatile int cachedHashCode;

    private volatile boolean hashCodeComputed;

    public CreateStripeAccount(String typename, StripeAccount2 stripeAccount) {
      // checkNotNull returns its argument, so the check and the assignment happen in one step.
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.stripeAccount = stripeAccount;
    }

    public StripeAccount2 getStripeAccount() {
      return this.stripeAccount;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], typename);
          writer.writeObject(FIELDS[1], stripeAccount != null ? stripeAccount.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if (this.cachedToString == null) {
        this.cachedToString = "CreateStripeAccount{"
            + "__typename=" + typename + ", "
            + "stripeAccount=" + stripeAccount
            + "}";
      }
      return this.cachedToString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof CreateStripeAccount) {
        CreateStripeAccount that = (CreateStripeAccount) o;
        // typename is never null after the constructor, so equals can be called on it directly;
        // stripeAccount needs the null-safe branch.
        return this.typename.equals(that.typename)
            && ((this.stripeAccount == null) ? (that.stripeAccount == null) : this.stripeAccount.equals(that.stripeAccount));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Two-field form: h = ((1000003 ^ typename.hashCode()) * 1000003) ^ stripeAccountHash, with
      // int overflow wrapping silently; a null stripeAccount contributes 0.
      if (!this.hashCodeComputed) {
        int h = 1;
        h *= 1000003;
        h ^= this.typename.hashCode();
        h *= 1000003;
        h ^= (this.stripeAccount == null) ? 0 : this.stripeAccount.hashCode();
        this.cachedHashCode = h;
        this.hashCodeComputed = true;
      }
      return this.cachedHashCode;
    }

    public static final class CreateStripeAccountMapper implements ResponseFieldMapper<CreateStripeAccount> {
      final StripeAccount2.StripeAccountMapper stripeAccountMapper = new StripeAccount2.StripeAccountMapper();

      @Override
      public CreateStripeAccount map(ResponseReader reader) {
        // Reads __typename before the nested object, in the same order as FIELDS and the
        // marshaller.
        final String typename = reader.readString(FIELDS[0]);
        final StripeAccount2 stripeAccount = reader.readObject(FIELDS[1], new ResponseReader.ObjectReader<StripeAccount2>() {
          @Override
          public StripeAccount2 read(ResponseReader reader) {
            return stripeAccountMapper.map(reader);
          }
        });
        return new CreateStripeAccount(typename, stripeAccount);
      }
    }
  }

  /**
   * Both fields are required: the constructor rejects a null typename or fragments, so the mapper
   * fails if the fragment cannot be built.
   */
  public static class StripeAccount2 {
    /**
     * The second entry is a fragment marker, not a separate response key; readConditional uses it
     * to pass the object's type name on to the fragments mapper.
     */
    static final ResponseField[] FIELDS = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
        ResponseField.forFragment("__typename", "__typename", Arrays.asList("StripeAccount"))
    };

    final String typename;

    final StripeAccountFragments fragments;

    private volatile String cachedToString;

    private volatile int cachedHashCode;

    private volatile boolean hashCodeComputed;

    public StripeAccount2(String typename, StripeAccountFragments fragments) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public StripeAccountFragments getFragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], typename);
          // The fragments write into the same writer, so their fields end up flat beside
          // __typename, as the fragment spread in the query places them.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if (this.cachedToString == null) {
        this.cachedToString = "StripeAccount{"
            + "__typename=" + typename + ", "
            + "fragments=" + fragments
            + "}";
      }
      return this.cachedToString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof StripeAccount2) {
        StripeAccount2 that = (StripeAccount2) o;
        // Both fields are non-null by construction, so equals needs no null checks.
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

    public static final class StripeAccountMapper implements ResponseFieldMapper<StripeAccount2> {
      final StripeAccount2.StripeAccountFragments.StripeAccountFragmentsMapper fragmentsFieldMapper = new StripeAccount2.StripeAccountFragments.StripeAccountFragmentsMapper();

      @Override
      public StripeAccount2 map(ResponseReader reader) {
        final String typename = reader.readString(FIELDS[0]);
        // readConditional hands over both the type name and the same-level reader, which
        // StripeAccountFragmentsMapper needs to decide whether to read the fragment.
        final StripeAccountFragments fragments = reader.readConditional(FIELDS[1], new ResponseReader.ConditionalTypeReader<StripeAccountFragments>() {
          @Override
          public StripeAccountFragments read(final String conditionalType, ResponseReader reader) {
            return fragmentsFieldMapper.map(reader, conditionalType);
          }
        });
        return new StripeAccount2(typename, fragments);
      }
    }

    /**
     * Groups the fragments spread on the account object; here there is only StripeFragment, and it
     * is required.
     */
    public static class StripeAccountFragments {
      final StripeFragment stripeFragment;

      private volatile String cachedToString;

      private volatile int cachedHashCode;

      private volatile boolean hashCodeComputed;

      public StripeAccountFragments(StripeFragment stripeFragment) {
        this.stripeFragment = Utils.checkNotNull(stripeFragment, "stripeFragment == null");
      }

      public StripeFragment getStripeFragment() {
        return this.stripeFragment;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            final StripeFragment $stripeFragment = stripeFragment;
            if ($stripeFragment != null) {
              $stripeFragment.marshaller().marshal(writer);
            }
          }
        };
      }

      @Override
      public String toString() {
        if (this.cachedToString == null) {
          this.cachedToString = "Fragments{"
              + "stripeFragment=" + stripeFragment
              + "}";
        }
        return this.cachedToString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof StripeAccountFragments) {
          StripeAccountFragments that = (StripeAccountFragments) o;
          // stripeFragment is non-null by construction, so it can be compared directly.
          return this.stripeFragment.equals(that.stripeFragment);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!this.hashCodeComputed) {
          int h = 1;
          h *= 1000003;
          // Single field: h = 1000003 ^ stripeFragment.hashCode().
          h ^= this.stripeFragment.hashCode();
          this.cachedHashCode = h;
          this.hashCodeComputed = true;
        }
        return this.cachedHashCode;
      }

      public static final class StripeAccountFragmentsMapper {
        /**
         * Created once per StripeAccountFragmentsMapper and reused for each account it maps.
         */
        final StripeFragment.StripeFragmentMapper stripeFragmentFieldMapper = new StripeFragment.StripeFragmentMapper();

        /**
         * Reads from the same reader as the enclosing StripeAccount2, not a nested one, because
         * fragment fields sit at the same level as __typename.
         */
        public StripeAccountFragments map(ResponseReader reader, String conditionalType) {
          // The fragment is only read when the object's type is one it applies to
          StripeFragment stripeFragment = null;
          if (StripeFragment.POSSIBLE_TYPES.contains(conditionalType)) {
            stripeFragment = stripeFragmentFieldMapper.map(reader);
          }

          // If conditionalType is not in StripeFragment.POSSIBLE_TYPES, stripeFragment is still
          // null here and goes through the same check as in the constructor.
          return new StripeAccountFragments(
            Utils.checkNotNull(stripeFragment, "stripeFragment == null")
          );
        }
      }
    }
  }
}
