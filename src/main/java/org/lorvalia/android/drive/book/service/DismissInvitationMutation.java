/*
 * Defines the GraphQL mutation that dismisses an invitation, given the invitation id and the
 * caller's own trip id, and turns the server's reply into immutable value objects. A caller builds
 * the operation with the constructor or with Builder; both reject null ids, and the ids end up in
 * Variables, which both serializes them and exposes them as a name-to-value map. Reading a
 * response runs top-down through nested mappers: Data.Mapper reads the dismissInvitation object,
 * DismissInvitation.Mapper reads its typename and invitation, and Invitation.Mapper dispatches on
 * the typename to Fragments.Mapper, which fills an InvitationFragment. Each value class has a
 * marshaller that writes its fields back in the same order as its $fields table. Each also lazily
 * caches toString and hashCode in volatile fields.
 */
package org.lorvalia.android.drive.book.service;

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
import org.lorvalia.android.fragment.InvitationFragment;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Uses Data as both the raw and the wrapped response type, so wrapData has nothing to convert.
 */
public final class DismissInvitationMutation implements Mutation<DismissInvitationMutation.Data, DismissInvitationMutation.Data, DismissInvitationMutation.Variables> {

  /**
   * One shared instance for all operations of this class; name() hands out this same object every
   * time.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "DismissInvitation";
    }
  };

  /**
   * Set once in the constructor, so an operation's inputs cannot change after it is built.
   */
  private final DismissInvitationMutation.Variables variables;

  /**
   * The null checks run before Variables is created, because the Variables constructor stores
   * whatever it is given without checking.
   */
  public DismissInvitationMutation(String id, String ownTripId) {
    Utils.checkNotNull(id, "id == null");
    Utils.checkNotNull(ownTripId, "ownTripId == null");
    variables = new DismissInvitationMutation.Variables(id, ownTripId);
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public String operationId() {
    // A constant that is not computed from queryDocument() at runtime, so editing the document
    // text does not change the value returned here.
    return "425744cdfd59951ebc0d0568bc82f48d681615bc406b104348e889cf4489dd16";
  }

  @Override
  public String queryDocument() {
    // Declares both variables as non-null Strings and passes them together as one input object;
    // the fragment definitions that InvitationFragment depends on are appended so the document
    // stands alone, while the classes in this file model the reply only down to the invitation and
    // leave its fields to InvitationFragment.
    return "mutation DismissInvitation($id: String!, $ownTripId: String!) {\n"
      + "  dismissInvitation(input: {id: $id, ownTripId: $ownTripId}) {\n"
      + "    __typename\n"
      + "    invitation {\n"
      + "      __typename\n"
      + "      ...InvitationFragment\n"
      + "    }\n"
      + "  }\n"
      + "}\n"
      + "fragment LocationFragment on Location {\n"
      + "  __typename\n"
      + "  address\n"
      + "  latitude\n"
      + "  longitude\n"
      + "}\n"
      + "fragment InvitationFragment on Invitation {\n"
      + "  __typename\n"
      + "  id\n"
      + "  passengerCancelledAt\n"
      + "  driverCancelledAt\n"
      + "  confirmedAt\n"
      + "  passengerDismissedAt\n"
      + "  driverDismissedAt\n"
      + "  insertedAt\n"
      + "  senderId\n"
      + "  commentByDriver\n"
      + "  commentByPassenger\n"
      + "  ratingByDriver\n"
      + "  ratingByPassenger\n"
      + "  driverPrice {\n"
      + "    __typename\n"
      + "    ...MoneyFragment\n"
      + "  }\n"
      + "  passengerPrice {\n"
      + "    __typename\n"
      + "    ...MoneyFragment\n"
      + "  }\n"
      + "  fee {\n"
      + "    __typename\n"
      + "    ...MoneyFragment\n"
      + "  }\n"
      + "  offer {\n"
      + "    __typename\n"
      + "    ...TripFragment\n"
      + "  }\n"
      + "  request {\n"
      + "    __typename\n"
      + "    ...TripFragment\n"
      + "  }\n"
      + "  pickup {\n"
      + "    __typename\n"
      + "    ...LocationFragment\n"
      + "  }\n"
      + "  dropoff {\n"
      + "    __typename\n"
      + "    ...LocationFragment\n"
      + "  }\n"
      + "}\n"
      + "fragment TripFragment on Trip {\n"
      + "  __typename\n"
      + "  id\n"
      + "  routePolyline\n"
      + "  passengerPrice {\n"
      + "    __typename\n"
      + "    ...MoneyFragment\n"
      + "  }\n"
      + "  driverPrice {\n"
      + "    __typename\n"
      + "    ...MoneyFragment\n"
      + "  }\n"
      + "  fee {\n"
      + "    __typename\n"
      + "    ...MoneyFragment\n"
      + "  }\n"
      + "  paymentMethod\n"
      + "  destination {\n"
      + "    __typename\n"
      + "    ...LocationFragment\n"
      + "  }\n"
      + "  origin {\n"
      + "    __typename\n"
      + "    ...LocationFragment\n"
      + "  }\n"
      + "  pickup {\n"
      + "    __typename\n"
      + "    ...LocationFragment\n"
      + "  }\n"
      + "  dropoff {\n"
      + "    __typename\n"
      + "    ...LocationFragment\n"
      + "  }\n"
      + "  role\n"
      + "  seats\n"
      + "  status\n"
      + "  time\n"
      + "  readyAt\n"
      + "  paidAt\n"
      + "  startedAt\n"
      + "  finishedAt\n"
      + "  user {\n"
      + "    __typename\n"
      + "    ...UserFragment\n"
      + "  }\n"
      + "  vehicle {\n"
      + "    __typename\n"
      + "    ...VehicleFragment\n"
      + "  }\n"
      + "}\n"
      + "fragment UserFragment on User {\n"
      + "  __typename\n"
      + "  id\n"
      + "  firstName\n"
      + "  lastName\n"
      + "  email\n"
      + "  phoneNumber\n"
      + "  gender\n"
      + "  phoneCountry\n"
      + "  avatar\n"
      + "  jobTitle\n"
      + "  companyName\n"
      + "  averageRating\n"
      + "  facebookId\n"
      + "  aboutMe\n"
      + "  isPhoneNumberVerified\n"
      + "  driverCarpoolCount\n"
      + "  passengerCarpoolCount\n"
      + "  isBlocked\n"
      + "  isFavorite\n"
      + "}\n"
      + "fragment VehicleFragment on Vehicle {\n"
      + "  __typename\n"
      + "  id\n"
      + "  description\n"
      + "  licensePlate\n"
      + "  color\n"
      + "  seats\n"
      + "  fare\n"
      + "}\n"
      + "fragment MoneyFragment on Money {\n"
      + "  __typename\n"
      + "  currency\n"
      + "  currencySymbol\n"
      + "  amountCents\n"
      + "}";
  }

  /**
   * Returns its argument unchanged because the raw and wrapped types are the same.
   */
  @Override
  public DismissInvitationMutation.Data wrapData(DismissInvitationMutation.Data data) {
    return data;
  }

  @Override
  public DismissInvitationMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<DismissInvitationMutation.Data> responseFieldMapper() {
    // A new mapper per call; each one creates its own child mapper, so no mapper state is shared
    // between operations.
    return new DismissInvitationMutation.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Setters may be called in any order and repeated, with the last value winning; nothing is
   * checked until build().
   */
  public static final class Builder {
    private String id;

    private String ownTripId;

    Builder() {
    }

    public Builder id(String id) {
      this.id = id;
      return this;
    }

    public Builder ownTripId(String ownTripId) {
      this.ownTripId = ownTripId;
      return this;
    }

    /**
     * Rejects a missing id or ownTripId here, before the constructor runs the same checks again.
     */
    public DismissInvitationMutation build() {
      Utils.checkNotNull(id, "id == null");
      Utils.checkNotNull(ownTripId, "ownTripId == null");
      return new DismissInvitationMutation(id, ownTripId);
    }
  }

  public static class Data implements Operation.Data {
    /**
     * A single nullable object field whose argument map describes the input object; each entry
     * refers to a variable by name, and those variableName values match the keys that Variables
     * puts into its valueMap.
     */
    static final ResponseField[] $fields = {
      ResponseField.forObject("dismissInvitation", "dismissInvitation", new UnmodifiableMapBuilder<String, Object>(1)
        .put("input", new UnmodifiableMapBuilder<String, Object>(2)
          .put("id", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "id").build())
          .put("ownTripId", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "ownTripId").build()).build()).build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * May be null, since the field above is declared nullable and the constructor does not check
     * it.
     */
    final DismissInvitation dismissInvitation;

    /**
     * Built on first use and kept; the wrapped fields are final, so a race between two threads
     * only recomputes an equal string.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    /**
     * A separate flag is needed because 0 is a legal hash; hashCode writes $hashCode before the
     * flag, so a thread that reads the flag as true also sees the stored hash.
     */
    private volatile boolean $hashCodeMemoized;

    public Data(DismissInvitation dismissInvitation) {
      this.dismissInvitation = dismissInvitation;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // An absent dismissInvitation is written as an explicit null object rather than left
          // out.
          writer.writeObject($fields[0], dismissInvitation != null ? dismissInvitation.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "dismissInvitation=" + dismissInvitation
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof DismissInvitationMutation.Data) {
        DismissInvitationMutation.Data that = (DismissInvitationMutation.Data) o;
        // Two instances whose dismissInvitation is null are equal; otherwise equality is delegated
        // to the nested object.
        return (this.dismissInvitation == null) ? (that.dismissInvitation == null) : this.dismissInvitation.equals(that.dismissInvitation);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Example: with dismissInvitation null, h becomes 1 * 1000003, then 1000003 ^ 0 = 1000003.
        int h = 1;
        h *= 1000003;
        h ^= (dismissInvitation == null) ? 0 : dismissInvitation.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<DismissInvitationMutation.Data> {
      /**
       * Created once per Data.Mapper and reused for every object that this mapper reads.
       */
      final DismissInvitationMutation.DismissInvitation.Mapper dismissInvitationFieldMapper = new DismissInvitationMutation.DismissInvitation.Mapper();

      @Override
      public DismissInvitationMutation.Data map(ResponseReader reader) {
        // The nested reader hands each object to the DismissInvitation mapper, and the result is
        // wrapped in Data unchanged.
        final DismissInvitationMutation.DismissInvitation dismissInvitation = reader.readObject($fields[0], new ResponseReader.ObjectReader<DismissInvitationMutation.DismissInvitation>() {
          @Override
          public DismissInvitationMutation.DismissInvitation read(
              ResponseReader reader) {
            return dismissInvitationFieldMapper.map(reader);
          }
        });
        return new DismissInvitationMutation.Data(dismissInvitation);
      }
    }
  }

  public static class DismissInvitation {
    /**
     * __typename is declared non-nullable and invitation nullable, matching the checks in the
     * constructor below.
     */
    static final ResponseField[] $fields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("invitation", "invitation", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final DismissInvitationMutation.Invitation invitation;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public DismissInvitation(String __typename, DismissInvitationMutation.Invitation invitation) {
      // A null typename is rejected here, which lets equals and hashCode call methods on it
      // without a null test.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.invitation = invitation;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes in the same order as $fields: the typename first, then the invitation or an
          // explicit null.
          writer.writeString($fields[0], __typename);
          writer.writeObject($fields[1], invitation != null ? invitation.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "DismissInvitation{"
          + "__typename=" + __typename + ", "
          + "invitation=" + invitation
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof DismissInvitationMutation.DismissInvitation) {
        DismissInvitationMutation.DismissInvitation that = (DismissInvitationMutation.DismissInvitation) o;
        // Compares the typenames first; invitation equality is null-safe, so two instances with no
        // invitation and the same typename are equal.
        return (this.__typename.equals(that.__typename))
         && ((this.invitation == null) ? (that.invitation == null) : this.invitation.equals(that.invitation));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Mixes one field per step. Example: with typename hash t and invitation null, h = (1 *
        // 1000003 ^ t) * 1000003 ^ 0.
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (invitation == null) ? 0 : invitation.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<DismissInvitationMutation.DismissInvitation> {
      final DismissInvitationMutation.Invitation.Mapper invitationFieldMapper = new DismissInvitationMutation.Invitation.Mapper();

      @Override
      public DismissInvitationMutation.DismissInvitation map(ResponseReader reader) {
        // Reads fields in $fields order; the invitation reader delegates to the Invitation mapper
        // created once per instance.
        final String __typename = reader.readString($fields[0]);
        final DismissInvitationMutation.Invitation invitation = reader.readObject($fields[1], new ResponseReader.ObjectReader<DismissInvitationMutation.Invitation>() {
          @Override
          public DismissInvitationMutation.Invitation read(ResponseReader reader) {
            return invitationFieldMapper.map(reader);
          }
        });
        return new DismissInvitationMutation.DismissInvitation(__typename, invitation);
      }
    }
  }

  public static class Invitation {
    /**
     * The second entry adds no response key of its own; it marks a fragment spread whose content
     * depends on the __typename value, applying to the type Invitation.
     */
    static final ResponseField[] $fields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forFragment("__typename", "__typename", Arrays.asList("Invitation"))
    };

    final String __typename;

    /**
     * Never null: the constructor checks it, so a constructed Invitation always carries its
     * fragment data.
     */
    final DismissInvitationMutation.Invitation.Fragments fragments;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Invitation(String __typename,
        DismissInvitationMutation.Invitation.Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public DismissInvitationMutation.Invitation.Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($fields[0], __typename);
          // The fragment fields are written into this same object rather than under a nested key,
          // mirroring how the spread is flattened in the document.
          DismissInvitationMutation.Invitation.this.fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Invitation{"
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
      if (o instanceof DismissInvitationMutation.Invitation) {
        DismissInvitationMutation.Invitation that = (DismissInvitationMutation.Invitation) o;
        return (this.__typename.equals(that.__typename))
         && (this.fragments.equals(that.fragments));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= fragments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Holds the single fragment that this selection spreads, so callers reach the invitation's
     * fields through invitationFragment().
     */
    public static class Fragments {
      final InvitationFragment invitationFragment;

      private volatile String $toString;

      private volatile int $hashCode;

      private volatile boolean $hashCodeMemoized;

      public Fragments(InvitationFragment invitationFragment) {
        // Rejects null, so every Fragments instance holds a fragment and equals and hashCode can
        // call it directly.
        this.invitationFragment = Utils.checkNotNull(invitationFragment, "invitationFragment == null");
      }

      public InvitationFragment invitationFragment() {
        return this.invitationFragment;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            final InvitationFragment $invitationFragment = invitationFragment;
            if ($invitationFragment != null) {
              $invitationFragment.marshaller().marshal(writer);
            }
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "invitationFragment=" + invitationFragment
            + "}";
        }
        return $toString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof DismissInvitationMutation.Invitation.Fragments) {
          DismissInvitationMutation.Invitation.Fragments that = (DismissInvitationMutation.Invitation.Fragments) o;
          // Equality depends only on the wrapped fragment.
          return (this.invitationFragment.equals(that.invitationFragment));
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          // Example: a fragment hash f gives 1000003 ^ f.
          h ^= invitationFragment.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper {
        final InvitationFragment.InvitationFragmentMapper invitationFragmentFieldMapper = new InvitationFragment.InvitationFragmentMapper();

        // Only reads the fragment when the conditional type is one it applies to.
        public DismissInvitationMutation.Invitation.Fragments map(ResponseReader reader,
            String conditionalType) {
          InvitationFragment invitationFragment = null;
          if (InvitationFragment.POSSIBLE_TYPES.contains(conditionalType)) {
            invitationFragment = invitationFragmentFieldMapper.map(reader);
          }
          // When the type is not among InvitationFragment.POSSIBLE_TYPES, invitationFragment is
          // still null here, and the check throws instead of returning an empty Fragments.
          return new DismissInvitationMutation.Invitation.Fragments(Utils.checkNotNull(invitationFragment, "invitationFragment == null"));
        }
      }
    }

    public static final class Mapper implements ResponseFieldMapper<DismissInvitationMutation.Invitation> {
      /**
       * Created once per Invitation.Mapper and reused for each invitation it reads.
       */
      final DismissInvitationMutation.Invitation.Fragments.Mapper fragmentsFieldMapper = new DismissInvitationMutation.Invitation.Fragments.Mapper();

      @Override
      public DismissInvitationMutation.Invitation map(ResponseReader reader) {
        // The typename is read before the conditional field, and the reader passes a type string
        // to the callback below, which forwards it so Fragments.Mapper can decide whether the
        // fragment applies.
        final String __typename = reader.readString($fields[0]);
        final DismissInvitationMutation.Invitation.Fragments fragments = reader.readConditional($fields[1], new ResponseReader.ConditionalTypeReader<DismissInvitationMutation.Invitation.Fragments>() {
          @Override
          public DismissInvitationMutation.Invitation.Fragments read(String conditionalType,
              ResponseReader reader) {
            return fragmentsFieldMapper.map(reader, conditionalType);
          }
        });
        return new DismissInvitationMutation.Invitation(__typename, fragments);
      }
    }
  }

  /**
   * Keeps each input twice: in fields, for marshaller(), and in valueMap, for the map view that
   * the operation exposes.
   */
  public static final class Variables extends Operation.Variables {
    private final String id;

    private final String ownTripId;

    /**
     * A LinkedHashMap keeps "id" before "ownTripId", the order in which the constructor inserts
     * them.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(String id, String ownTripId) {
      this.id = id;
      this.ownTripId = ownTripId;
      this.valueMap.put("id", id);
      this.valueMap.put("ownTripId", ownTripId);
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view, so they cannot add, change or remove the operation's inputs.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Uses the same names as the $id and $ownTripId variables declared in queryDocument(),
          // and writes them in the same order as valueMap.
          writer.writeString("id", id);
          writer.writeString("ownTripId", ownTripId);
        }
      };
    }
  }
}
