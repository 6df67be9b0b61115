/*
 * Describes the Referrals GraphQL query and turns its response into an immutable object tree.
 * queryDocument supplies the text sent to the server. responseFieldMapper returns a DataMapper
 * that reads the referrals object, whose Mapper reads two ints and three money objects. Each money
 * object reads __typename and then a conditional fragment that MoneyFragment's mapper parses.
 * marshaller() walks the same tree in the same field order to write it back out. Each value class
 * caches its toString and hashCode on first use; this holds because every field those methods read
 * is final.
 */
package org.lorvalia.android.user.referrals;

import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;
import org.lorvalia.android.fragment.MoneyFragment;

import java.util.Arrays;
import java.util.Collections;

/**
 * A query with no variables whose result type is Data. wrapData(Data) hands the parsed data back
 * unchanged.
 */
public final class ReferralsQuery implements Query<ReferralsQuery.Data, ReferralsQuery.Data, Operation.Variables> {
  /**
   * Shared by all instances and returned from name(); the string matches the operation name
   * declared in queryDocument.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override public String name() {
      return "Referrals";
    }
  };

  /**
   * Every instance shares the library's empty variables object, and variables() returns it.
   */
  private final Operation.Variables EMPTY_VARIABLES = Operation.EMPTY_VARIABLES;

  // Fixed id of this operation.
  @Override
  public String operationId() {
    return "21d633cf177480ad91457324436298db665955b3d43a04b401731c6074967f75";
  }

  @Override
  public String queryDocument() {
    // MoneyFragment is declared after the main selection. Each of the three money objects selects
    // __typename next to the fragment, because BonusAmount, PendingBalance and EarnedBalance read
    // that field first and match it against MoneyFragment.possibleTypes.
    return "query Referrals {\n"
        + "  referrals {\n"
        + "    __typename\n"
        + "    earned\n"
        + "    pending\n"
        + "    bonusAmount {\n"
        + "      __typename\n"
        + "      ...MoneyFragment\n"
        + "    }\n"
        + "    pendingBalance {\n"
        + "      __typename\n"
        + "      ...MoneyFragment\n"
        + "    }\n"
        + "    earnedBalance {\n"
        + "      __typename\n"
        + "      ...MoneyFragment\n"
        + "    }\n"
        + "  }\n"
        + "}\n"
        + "fragment MoneyFragment on Money {\n"
        + "  __typename\n"
        + "  currency\n"
        + "  currencySymbol\n"
        + "  amountCents\n"
        + "}";
  }

  @Override
  public ReferralsQuery.Data wrapData(ReferralsQuery.Data data) {
    return data;
  }

  @Override
  public Operation.Variables variables() {
    // Returns the same empty object on every call, so there are never variables to serialize for
    // this query.
    return EMPTY_VARIABLES;
  }

  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    // Returns a new mapper on every call; each DataMapper holds its own Referrals.Mapper, which in
    // turn holds one mapper per money field.
    return new Data.DataMapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static class Data implements Operation.Data {
    /**
     * The single field is optional (fourth argument true), so a response without referrals yields
     * a Data whose referrals() is null.
     */
    static final ResponseField[] FIELDS = {
        ResponseField.forObject("referrals", "referrals", null, true, Collections.emptyList())
    };

    final Referrals referrals;

    /**
     * Filled lazily by toString; a race between threads can at worst build the same string twice,
     * since every field it reads is final.
     */
    private volatile String cachedToString;

    private volatile int cachedHashCode;

    /**
     * Written after cachedHashCode, so any thread that sees true through this volatile also sees
     * the finished hash.
     */
    private volatile boolean hashCodeComputed;

    public Data(Referrals referrals) {
      // Accepts null, matching the optional referrals field.
      this.referrals = referrals;
    }

    public Referrals referrals() {
      return this.referrals;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes a null object when referrals is absent, mirroring the optional read in
          // DataMapper.
          writer.writeObject(FIELDS[0], referrals != null ? referrals.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      // The first call builds the string from all fields, which pulls in the nested objects' own
      // cached strings.
      if (cachedToString == null) {
        cachedToString = "Data{"
            + "referrals=" + referrals
            + "}";
      }
      return cachedToString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        Data that = (Data) o;
        // Null-safe because referrals is the only optional field in this tree; two Data values
        // with null referrals are equal.
        return ((this.referrals == null) ? (that.referrals == null) : this.referrals.equals(that.referrals));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!hashCodeComputed) {
        int h = 1;
        // With null referrals the hash is 1 * 1000003 ^ 0 = 1000003.
        h *= 1000003;
        h ^= (referrals == null) ? 0 : referrals.hashCode();
        // The hash is stored before the flag is raised; swapping these two lines would let another
        // thread see the flag and read a hash of zero.
        cachedHashCode = h;
        hashCodeComputed = true;
      }
      return cachedHashCode;
    }

    public static final class DataMapper implements ResponseFieldMapper<Data> {
      /**
       * Created once per DataMapper and reused across map calls.
       */
      final Referrals.Mapper referralsFieldMapper = new Referrals.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The callback gets a reader for the nested referrals object and delegates to the shared
        // Referrals.Mapper.
        final Referrals referrals = reader.readObject(FIELDS[0], new ResponseReader.ObjectReader<Referrals>() {
          @Override
          public Referrals read(ResponseReader reader) {
            return referralsFieldMapper.map(reader);
          }
        });
        // referrals may be null here, since FIELDS marks it optional, and the Data constructor
        // accepts that.
        return new Data(referrals);
      }
    }
  }

  public static class Referrals {
    /**
     * Mapper and marshaller index this array by position, so reordering it changes which field
     * each index reads and writes; all six fields are non-optional, matching the constructor's
     * null checks.
     */
    static final ResponseField[] FIELDS = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
        ResponseField.forInt("earned", "earned", null, false, Collections.emptyList()),
        ResponseField.forInt("pending", "pending", null, false, Collections.emptyList()),
        ResponseField.forObject("bonusAmount", "bonusAmount", null, false, Collections.emptyList()),
        ResponseField.forObject("pendingBalance", "pendingBalance", null, false, Collections.emptyList()),
        ResponseField.forObject("earnedBalance", "earnedBalance", null, false, Collections.emptyList())
    };

    /**
     * Holds the __typename read from the response; it is marshalled back but has no public getter.
     */
    final String typename;

    final int earned;

    final int pending;

    /**
     * Each of the three money fields reaches its money values through fragments().moneyFragment().
     */
    final BonusAmount bonusAmount;

    final PendingBalance pendingBalance;

    final EarnedBalance earnedBalance;

    private volatile String cachedToString;

    private volatile int cachedHashCode;

    private volatile boolean hashCodeComputed;

    /**
     * typename and every object field are required; earned and pending are primitives, so zero is
     * a legal value and not a missing one.
     */
    public Referrals(String typename, int earned, int pending, BonusAmount bonusAmount,
        PendingBalance pendingBalance, EarnedBalance earnedBalance) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.earned = earned;
      this.pending = pending;
      this.bonusAmount = Utils.checkNotNull(bonusAmount, "bonusAmount == null");
      this.pendingBalance = Utils.checkNotNull(pendingBalance, "pendingBalance == null");
      this.earnedBalance = Utils.checkNotNull(earnedBalance, "earnedBalance == null");
    }

    public int earned() {
      return this.earned;
    }

    public int pending() {
      return this.pending;
    }

    public BonusAmount bonusAmount() {
      return this.bonusAmount;
    }

    public PendingBalance pendingBalance() {
      return this.pendingBalance;
    }

    public EarnedBalance earnedBalance() {
      return this.earnedBalance;
    }

    /**
     * Fields are written in FIELDS order, each nested object through its own marshaller; none of
     * them can be null, because the constructor rejected null.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], typename);
          writer.writeInt(FIELDS[1], earned);
          writer.writeInt(FIELDS[2], pending);
          writer.writeObject(FIELDS[3], bonusAmount.marshaller());
          writer.writeObject(FIELDS[4], pendingBalance.marshaller());
          writer.writeObject(FIELDS[5], earnedBalance.marshaller());
        }
      };
    }

    @Override
    public String toString() {
      if (cachedToString == null) {
        cachedToString = "Referrals{"
            + "__typename=" + typename + ", "
            + "earned=" + earned + ", "
            + "pending=" + pending + ", "
            + "bonusAmount=" + bonusAmount + ", "
            + "pendingBalance=" + pendingBalance + ", "
            + "earnedBalance=" + earnedBalance
            + "}";
      }
      return cachedToString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Referrals) {
        Referrals that = (Referrals) o;
        // No null guards are needed, because the constructor forbids null in every reference
        // field; the comparison stops at the first field that differs.
        return this.typename.equals(that.typename)
            && this.earned == that.earned
            && this.pending == that.pending
            && this.bonusAmount.equals(that.bonusAmount)
            && this.pendingBalance.equals(that.pendingBalance)
            && this.earnedBalance.equals(that.earnedBalance);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!hashCodeComputed) {
        int h = 1;
        // Each step multiplies by 1000003 and XORs in the next field. Products such as 1000003 *
        // 1000003 already exceed Integer.MAX_VALUE, so the int wraps around, which does not harm a
        // hash.
        h *= 1000003;
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= earned;
        h *= 1000003;
        h ^= pending;
        h *= 1000003;
        h ^= bonusAmount.hashCode();
        h *= 1000003;
        h ^= pendingBalance.hashCode();
        h *= 1000003;
        h ^= earnedBalance.hashCode();
        cachedHashCode = h;
        hashCodeComputed = true;
      }
      return cachedHashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Referrals> {
      /**
       * One mapper per money field is created with this Mapper and reused for every map call.
       */
      final BonusAmount.Mapper bonusAmountFieldMapper = new BonusAmount.Mapper();

      final PendingBalance.Mapper pendingBalanceFieldMapper = new PendingBalance.Mapper();

      final EarnedBalance.Mapper earnedBalanceFieldMapper = new EarnedBalance.Mapper();

      @Override
      public Referrals map(ResponseReader reader) {
        final String typename = reader.readString(FIELDS[0]);
        // readInt yields a boxed value that is unboxed here, so a null earned or pending fails on
        // this line rather than in the constructor.
        final int earned = reader.readInt(FIELDS[1]);
        final int pending = reader.readInt(FIELDS[2]);
        // Each money object is read through its own type's Mapper even though all three have the
        // same shape, because each produces a distinct class.
        final BonusAmount bonusAmount = reader.readObject(FIELDS[3], new ResponseReader.ObjectReader<BonusAmount>() {
          @Override
          public BonusAmount read(ResponseReader reader) {
            return bonusAmountFieldMapper.map(reader);
          }
        });
        final PendingBalance pendingBalance = reader.readObject(FIELDS[4], new ResponseReader.ObjectReader<PendingBalance>() {
          @Override
          public PendingBalance read(ResponseReader reader) {
            return pendingBalanceFieldMapper.map(reader);
          }
        });
        final EarnedBalance earnedBalance = reader.readObject(FIELDS[5], new ResponseReader.ObjectReader<EarnedBalance>() {
          @Override
          public EarnedBalance read(ResponseReader reader) {
            return earnedBalanceFieldMapper.map(reader);
          }
        });
        // A null typename or money object from the reader makes the constructor throw, so a partly
        // filled Referrals is never returned.
        return new Referrals(typename, earned, pending, bonusAmount, pendingBalance, earnedBalance);
      }
    }
  }

  /**
   * Holds one money value: its __typename plus the MoneyFragment fields read from the same object.
   * PendingBalance and EarnedBalance repeat this layout as separate classes.
   */
  public static class BonusAmount {
    // The second entry selects the fragments for objects of type Money.
    static final ResponseField[] FIELDS = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
        ResponseField.forFragment("__typename", "__typename", Arrays.asList("Money"))
    };

    final String typename;

    /**
     * Never null, and it always carries a non-null MoneyFragment, so every value of this class has
     * money data.
     */
    private final Fragments fragments;

    private volatile String cachedToString;

    private volatile int cachedHashCode;

    private volatile boolean hashCodeComputed;

    public BonusAmount(String typename, Fragments fragments) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], typename);
          // The fragment's fields are written through the same writer as __typename, not as a
          // nested object of their own.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if (cachedToString == null) {
        cachedToString = "BonusAmount{"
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
      if (o instanceof BonusAmount) {
        BonusAmount that = (BonusAmount) o;
        return this.typename.equals(that.typename)
            && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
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

    /**
     * Holds one FragmentsMapper, reused for every object this Mapper reads.
     */
    public static final class Mapper implements ResponseFieldMapper<BonusAmount> {
      final Fragments.FragmentsMapper fragmentsFieldMapper = new Fragments.FragmentsMapper();

      @Override
      public BonusAmount map(ResponseReader reader) {
        final String typename = reader.readString(FIELDS[0]);
        // The conditional read passes a type string and a reader to the callback, and
        // FragmentsMapper decides from that type whether MoneyFragment applies.
        final Fragments fragments = reader.readConditional(FIELDS[1], new ResponseReader.ConditionalTypeReader<Fragments>() {
          @Override
          public Fragments read(String type, ResponseReader reader) {
             // Both the type string and the nested reader pass through unchanged.
             return fragmentsFieldMapper.map(reader, type);
          }
        });
        return new BonusAmount(typename, fragments);
      }
    }

    /**
     * Wraps the MoneyFragment selected for this object. equals tests instanceof against its own
     * nested class, so a BonusAmount.Fragments never equals a PendingBalance.Fragments that holds
     * the same money.
     */
    public static class Fragments {
      final MoneyFragment moneyFragment;

      private volatile String cachedToString;

      private volatile int cachedHashCode;

      private volatile boolean hashCodeComputed;

      public Fragments(MoneyFragment moneyFragment) {
        this.moneyFragment = Utils.checkNotNull(moneyFragment, "moneyFragment == null");
      }

      public MoneyFragment moneyFragment() {
        return this.moneyFragment;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            if (moneyFragment != null) {
              moneyFragment.marshaller().marshal(writer);
            }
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
        if (o instanceof Fragments) {
          Fragments that = (Fragments) o;
          // Equality rests entirely on MoneyFragment.equals.
          return this.moneyFragment.equals(that.moneyFragment);
        }
        return false;
      }

      @Override
      public int hashCode() {
        // With a MoneyFragment hash of 5 this gives 1000003 ^ 5 = 1000006.
        if (!hashCodeComputed) {
          int h = 1;
          h *= 1000003;
          h ^= moneyFragment.hashCode();
          cachedHashCode = h;
          hashCodeComputed = true;
        }
        return cachedHashCode;
      }

      /**
       * Not a ResponseFieldMapper: it needs the type string as well as the reader, so it is called
       * from the readConditional callback instead.
       */
      public static final class FragmentsMapper {
        final MoneyFragment.MoneyFragmentMapper moneyFragmentMapper = new MoneyFragment.MoneyFragmentMapper();

        /**
         * conditionalType is the type name handed over by readConditional; the fragment is parsed
         * only when MoneyFragment lists that type.
         */
        public Fragments map(ResponseReader reader, String conditionalType) {
          MoneyFragment moneyFragment = null;
          if (MoneyFragment.possibleTypes.contains(conditionalType)) {
            moneyFragment = moneyFragmentMapper.map(reader);
          }
          // A type outside MoneyFragment.possibleTypes leaves moneyFragment null. This check then
          // fails with "moneyFragment == null", and the exception leaves map and the enclosing
          // mappers instead of producing an empty fragment.
          return new Fragments(Utils.checkNotNull(moneyFragment, "moneyFragment == null"));
        }
      }
    }
  }

  /**
   * Same structure and rules as BonusAmount, for the pendingBalance field; its own Fragments and
   * mappers keep it a distinct type.
   */
  public static class PendingBalance {
    static final ResponseField[] FIELDS = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
        ResponseField.forFragment("__typename", "__typename", Arrays.asList("Money"))
    };

    final String typename;

    private final Fragments fragments;

    private volatile String cachedToString;

    private volatile int cachedHashCode;

    private volatile boolean hashCodeComputed;

    /**
     * Both arguments must be non-null; the Mapper reaches this constructor only after
     * FragmentsMapper has produced a Fragments with a MoneyFragment.
     */
    public PendingBalance(String typename, Fragments fragments) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], typename);
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if (cachedToString == null) {
        cachedToString = "PendingBalance{"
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
      if (o instanceof PendingBalance) {
        PendingBalance that = (PendingBalance) o;
        return this.typename.equals(that.typename)
            && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Same two-step hash as BonusAmount: with typename hash t and fragments hash f, the result
      // is ((1000003 ^ t) * 1000003) ^ f, wrapped to int.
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

    public static final class Mapper implements ResponseFieldMapper<PendingBalance> {
      final Fragments.FragmentsMapper fragmentsFieldMapper = new Fragments.FragmentsMapper();

      @Override
      public PendingBalance map(ResponseReader reader) {
        final String typename = reader.readString(FIELDS[0]);
        // In FragmentsMapper, the type string from this conditional read decides whether money
        // data is parsed; any other type ends in a null-check failure.
        final Fragments fragments = reader.readConditional(FIELDS[1], new ResponseReader.ConditionalTypeReader<Fragments>() {
          @Override
          public Fragments read(String type, ResponseReader reader) {
            return fragmentsFieldMapper.map(reader, type);
          }
        });
        return new PendingBalance(typename, fragments);
      }
    }

    /**
     * Distinct from BonusAmount.Fragments though identical in shape, so a change to one has to be
     * repeated in the others to keep the three money fields alike.
     */
    public static class Fragments {
      final MoneyFragment moneyFragment;

      private volatile String cachedToString;

      private volatile int cachedHashCode;

      private volatile boolean hashCodeComputed;

      public Fragments(MoneyFragment moneyFragment) {
        this.moneyFragment = Utils.checkNotNull(moneyFragment, "moneyFragment == null");
      }

      public MoneyFragment moneyFragment() {
        return this.moneyFragment;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            if (moneyFragment != null) {
              moneyFragment.marshaller().marshal(writer);
            }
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
        if (o instanceof Fragments) {
          Fragments that = (Fragments) o;
          return this.moneyFragment.equals(that.moneyFragment);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!hashCodeComputed) {
          int h = 1;
          h *= 1000003;
          h ^= moneyFragment.hashCode();
          cachedHashCode = h;
          hashCodeComputed = true;
        }
        return cachedHashCode;
      }

      public static final class FragmentsMapper {
        final MoneyFragment.MoneyFragmentMapper moneyFragmentMapper = new MoneyFragment.MoneyFragmentMapper();

        /**
         * Parses money data only for a type in MoneyFragment.possibleTypes; for an unexpected
         * __typename the check below throws.
         */
        public Fragments map(ResponseReader reader, String conditionalType) {
          MoneyFragment moneyFragment = null;
          if (MoneyFragment.possibleTypes.contains(conditionalType)) {
            moneyFragment = moneyFragmentMapper.map(reader);
          }
          return new Fragments(Utils.checkNotNull(moneyFragment, "moneyFragment == null"));
        }
      }
    }
  }

  /**
   * Same structure and rules as BonusAmount, for the earnedBalance field.
   */
  public static class EarnedBalance {
    static final ResponseField[] FIELDS = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
        ResponseField.forFragment("__typename", "__typename", Arrays.asList("Money"))
    };

    final String typename;

    private final Fragments fragments;

    private volatile String cachedToString;

    private volatile int cachedHashCode;

    private volatile boolean hashCodeComputed;

    public EarnedBalance(String typename, Fragments fragments) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], typename);
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if (cachedToString == null) {
        cachedToString = "EarnedBalance{"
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
      if (o instanceof EarnedBalance) {
        EarnedBalance that = (EarnedBalance) o;
        return this.typename.equals(that.typename)
            && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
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

    public static final class Mapper implements ResponseFieldMapper<EarnedBalance> {
      final Fragments.FragmentsMapper fragmentsFieldMapper = new Fragments.FragmentsMapper();

      @Override
      public EarnedBalance map(ResponseReader reader) {
        final String typename = reader.readString(FIELDS[0]);
        // Passes the type string to FragmentsMapper, which throws when MoneyFragment does not list
        // that type.
        final Fragments fragments = reader.readConditional(FIELDS[1], new ResponseReader.ConditionalTypeReader<Fragments>() {
          @Override
          public Fragments read(String type, ResponseReader reader) {
             return fragmentsFieldMapper.map(reader, type);
          }
        });
        return new EarnedBalance(typename, fragments);
      }
    }

    public static class Fragments {
      final MoneyFragment moneyFragment;

      private volatile String cachedToString;

      private volatile int cachedHashCode;

      private volatile boolean hashCodeComputed;

      public Fragments(MoneyFragment moneyFragment) {
        this.moneyFragment = Utils.checkNotNull(moneyFragment, "moneyFragment == null");
      }

      public MoneyFragment moneyFragment() {
        return this.moneyFragment;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            if (moneyFragment != null) {
              moneyFragment.marshaller().marshal(writer);
            }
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
        if (o instanceof Fragments) {
          Fragments that = (Fragments) o;
          return this.moneyFragment.equals(that.moneyFragment);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!hashCodeComputed) {
          int h = 1;
          h *= 1000003;
          h ^= moneyFragment.hashCode();
          cachedHashCode = h;
          hashCodeComputed = true;
        }
        return cachedHashCode;
      }

      public static final class FragmentsMapper {
        final MoneyFragment.MoneyFragmentMapper moneyFragmentMapper = new MoneyFragment.MoneyFragmentMapper();

        public Fragments map(ResponseReader reader, String conditionalType) {
          MoneyFragment moneyFragment = null;
          if (MoneyFragment.possibleTypes.contains(conditionalType)) {
            moneyFragment = moneyFragmentMapper.map(reader);
          }
          // Rejects a missing fragment, so an EarnedBalance never holds a value without money
          // data.
          return new Fragments(Utils.checkNotNull(moneyFragment, "moneyFragment == null"));
        }
      }
    }
  }

  /**
   * Package-private constructor; callers get a Builder through ReferralsQuery.builder().
   */
  public static final class Builder {
    Builder() {
    }

    /**
     * Each build creates a new query. There is nothing to configure because the query takes no
     * variables, and every instance answers with the same document, id and name.
     */
    public ReferralsQuery build() {
      return new ReferralsQuery();
    }
  }
}
