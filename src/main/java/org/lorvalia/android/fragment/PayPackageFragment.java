/*
 * Describes a pay package from a GraphQL response and converts it to and from the Apollo response
 * format. A package has an id, a type, an optional description, an active flag and a nested money
 * object. PayPackageFragmentMapper reads the scalar fields first, then hands the nested money
 * object to Money2.MoneyMapper. That mapper reads the object's __typename and calls
 * readConditional, so Fragments.FragmentsMapper builds a MoneyFragment from the same object only
 * when the typename is Money. Marshalling runs the other way: each level writes its own fields and
 * delegates nested parts to the next marshaller. The outer class and both nested classes are
 * immutable and cache toString and hashCode.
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
import org.lorvalia.android.type.PayPackageType;

public class PayPackageFragment {
  /**
   * Position matters here. Index 1 is cast to CustomTypeField by both the marshaller and the
   * mapper, and index 5 is the nested object read with readObject. Description is the only entry
   * declared nullable.
   */
  static final ResponseField[] fields = {
    ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
    ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.emptyList()),
    ResponseField.forEnum("type", "type", null, false, Collections.emptyList()),
    ResponseField.forString("description", "description", null, true, Collections.emptyList()),
    ResponseField.forBoolean("active", "active", null, false, Collections.emptyList()),
    ResponseField.forObject("money", "money", null, false, Collections.emptyList())
  };

  public final static List<String> possibleTypes = Collections.unmodifiableList(Arrays.asList(
      "PayPackage"
  ));

  final String typename;

  final String id;

  final PayPackageType type;

  final String description;

  final boolean active;

  final PayPackageFragment.Money2 money;

  private volatile String cachedToString;

  private volatile int cachedHashCode;

  private volatile boolean hashCodeComputed;

  /**
   * Description is the only reference argument allowed to be null, matching its nullable
   * declaration in fields. Every other reference argument throws when null.
   */
  public PayPackageFragment(String typename, String id, PayPackageType type, String description, boolean active, PayPackageFragment.Money2 money) {
    this.typename = Utils.checkNotNull(typename, "__typename == null");
    this.id = Utils.checkNotNull(id, "id == null");
    this.type = Utils.checkNotNull(type, "type == null");
    this.description = description;
    this.active = active;
    this.money = Utils.checkNotNull(money, "money == null");
  }

  public String getId() {
    return this.id;
  }

  public PayPackageType getType() {
    return this.type;
  }

  public String getDescription() {
    return this.description;
  }

  public boolean getActive() {
    return this.active;
  }

  public PayPackageFragment.Money2 getMoney() {
    return this.money;
  }

  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString(fields[0], PayPackageFragment.this.typename);
        writer.writeCustom((ResponseField.CustomTypeField) fields[1], PayPackageFragment.this.id);
        // The type goes out as its enum constant name, which the mapper turns back into a constant
        // with PayPackageType.valueOf.
        writer.writeString(fields[2], PayPackageFragment.this.type.name());
        // A null description is passed to the writer unchanged.
        writer.writeString(fields[3], PayPackageFragment.this.description);
        writer.writeBoolean(fields[4], PayPackageFragment.this.active);
        // Money is written as a nested object, and Money2's own marshaller fills in its contents.
        writer.writeObject(fields[5], PayPackageFragment.this.money.marshaller());
      }
    };
  }

  @Override
  public String toString() {
    if (this.cachedToString == null) {
      this.cachedToString = "PayPackageFragment{"
        + "__typename=" + this.typename + ", "
        + "id=" + this.id + ", "
        + "type=" + this.type + ", "
        + "description=" + this.description + ", "
        + "active=" + this.active + ", "
        + "money=" + this.money
      + "}";
    }
    return this.cachedToString;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof PayPackageFragment) {
      PayPackageFragment that = (PayPackageFragment) o;
      return (this.typename.equals(that.typename))
       && (this.id.equals(that.id))
       && (this.type.equals(that.type))
       && ((this.description == null) ? (that.description == null) : this.description.equals(that.description))
       && (this.active == that.active)
       && (this.money.equals(that.money));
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
      h ^= this.id.hashCode();
      h *= 1000003;
      h ^= this.type.hashCode();
      h *= 1000003;
      // A null description contributes 0, which keeps this hash consistent with the null-aware
      // comparison in equals.
      h ^= (this.description == null) ? 0 : this.description.hashCode();
      h *= 1000003;
      h ^= this.active ? 1231 : 1237;
      h *= 1000003;
      h ^= this.money.hashCode();
      this.cachedHashCode = h;
      this.hashCodeComputed = true;
    }
    return this.cachedHashCode;
  }

  /**
   * Wraps the money object. It keeps the object's __typename and, through Fragments, the
   * MoneyFragment read from that same object. Callers reach the amount through
   * getFragments().getMoneyFragment().
   */
  public static class Money2 {
    /**
     * Entry 1 is not a separate key in the response. It is a fragment condition on __typename
     * listing Money, which MoneyMapper passes to readConditional.
     */
    static final ResponseField[] fields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forFragment("__typename", "__typename", Arrays.asList(
        "Money"
      ))
    };

    final String typename;

    private final PayPackageFragment.Money2.Fragments fragments;

    private volatile String cachedToString;

    private volatile int cachedHashCode;

    private volatile boolean hashCodeComputed;

    public Money2(String typename, PayPackageFragment.Money2.Fragments fragments) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public PayPackageFragment.Money2.Fragments getFragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(fields[0], PayPackageFragment.Money2.this.typename);
          // The fragment's values go into the same writer rather than a nested object, so
          // MoneyFragment's entries sit at the same level as this typename.
          PayPackageFragment.Money2.this.fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if (this.cachedToString == null) {
        this.cachedToString = "Money{"
          + "__typename=" + this.typename + ", "
          + "fragments=" + this.fragments
        + "}";
      }
      return this.cachedToString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof PayPackageFragment.Money2) {
        PayPackageFragment.Money2 that = (PayPackageFragment.Money2) o;
        return (this.typename.equals(that.typename))
         && (this.fragments.equals(that.fragments));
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

    public static final class MoneyMapper implements ResponseFieldMapper {
      /**
       * One FragmentsMapper is created per MoneyMapper and reused for every money object that
       * mapper reads.
       */
      final Fragments.FragmentsMapper fragmentsMapper = new Fragments.FragmentsMapper();

      public Object a(ResponseReader reader) {
        return map(reader);
      }

      public PayPackageFragment.Money2 map(ResponseReader reader) {
        final String typename = reader.readString(fields[0]);
        // readConditional supplies the object's type name as conditionalType. FragmentsMapper uses
        // that name to decide whether the money fields are mapped at all.
        final PayPackageFragment.Money2.Fragments fragments = reader.readConditional(fields[1], new ResponseReader.ConditionalTypeReader<PayPackageFragment.Money2.Fragments>() {
          @Override
          public PayPackageFragment.Money2.Fragments read(String conditionalType, ResponseReader reader) {
            return fragmentsMapper.map(reader, conditionalType);
          }
        });
        return new PayPackageFragment.Money2(typename, fragments);
      }
    }

    /**
     * Holds the fragment spread into the money object. MoneyFragment is its only member and it is
     * required.
     */
    public static class Fragments {
      final MoneyFragment moneyFragment;

      private volatile String cachedToString;

      private volatile int cachedHashCode;

      private volatile boolean hashCodeComputed;

      public Fragments(MoneyFragment moneyFragment) {
        this.moneyFragment = Utils.checkNotNull(moneyFragment, "moneyFragment == null");
      }

      public MoneyFragment getMoneyFragment() {
        return this.moneyFragment;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            final MoneyFragment $moneyFragment = PayPackageFragment.Money2.Fragments.this.moneyFragment;
            if ($moneyFragment != null) {
              $moneyFragment.marshaller().marshal(writer);
            }
          }
        };
      }

      @Override
      public String toString() {
        if (this.cachedToString == null) {
          this.cachedToString = "Fragments{"
            + "moneyFragment=" + this.moneyFragment
          + "}";
        }
        return this.cachedToString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof PayPackageFragment.Money2.Fragments) {
          PayPackageFragment.Money2.Fragments that = (PayPackageFragment.Money2.Fragments) o;
          return (this.moneyFragment.equals(that.moneyFragment));
        }
        return false;
      }

      @Override
      public int hashCode() {
        // The fold runs once here: h goes from 1 to 1000003 and is then XORed with MoneyFragment's
        // own cached hash.
        if (!this.hashCodeComputed) {
          int h = 1;
          h *= 1000003;
          h ^= this.moneyFragment.hashCode();
          this.cachedHashCode = h;
          this.hashCodeComputed = true;
        }
        return this.cachedHashCode;
      }

      public static final class FragmentsMapper {
        final MoneyFragment.MoneyFragmentMapper moneyFragmentMapper = new MoneyFragment.MoneyFragmentMapper();

        public PayPackageFragment.Money2.Fragments map(ResponseReader reader, String conditionalType) {
          MoneyFragment moneyFragment = null;
          // For any type name other than Money the fragment stays null, and checkNotNull below
          // then throws. A money object of another type therefore fails the whole mapping instead
          // of producing an empty Fragments.
          if (MoneyFragment.possibleTypes.contains(conditionalType)) {
            moneyFragment = moneyFragmentMapper.map(reader);
          }

          return new PayPackageFragment.Money2.Fragments(
            Utils.checkNotNull(moneyFragment, "moneyFragment == null")
          );
        }
      }
    }
  }

  public static final class PayPackageFragmentMapper implements ResponseFieldMapper {
    final PayPackageFragment.Money2.MoneyMapper moneyMapper = new PayPackageFragment.Money2.MoneyMapper();

    public Object a(ResponseReader reader) {
      return map(reader);
    }

    public PayPackageFragment map(ResponseReader reader) {
      final String typename = reader.readString(fields[0]);
      final String id = (String) reader.readCustomType((ResponseField.CustomTypeField) fields[1]);
      final String type = reader.readString(fields[2]);
      // A null type stays null and the constructor refuses it. An unknown name throws
      // IllegalArgumentException.
      final PayPackageType type2 = type != null ? PayPackageType.valueOf(type) : null;
      final String description = reader.readString(fields[3]);
      final boolean active = reader.readBoolean(fields[4]);
      // The reader handed to the callback reads inside the money object, so moneyMapper takes that
      // object's __typename and fragment fields from there.
      final PayPackageFragment.Money2 money = reader.readObject(fields[5], new ResponseReader.ObjectReader<PayPackageFragment.Money2>() {
        @Override
        public PayPackageFragment.Money2 read(ResponseReader reader) {
          return moneyMapper.map(reader);
        }
      });
      return new PayPackageFragment(typename, id, type2, description, active, money);
    }
  }
}
