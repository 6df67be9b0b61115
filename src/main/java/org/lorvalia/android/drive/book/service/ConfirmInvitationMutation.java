/*
 * Defines a GraphQL mutation that confirms an invitation by its string id and turns the server's
 * reply into immutable value objects. A caller creates the operation with the constructor or the
 * builder. The client then sends queryDocument() together with the variables written by
 * ConfirmInvitationVariables' marshaller. The reply is parsed top-down: ConfirmationDataMapper
 * reads the confirmInvitation object, ConfirmInvitationPayloadMapper reads its __typename and
 * invitation, and InvitationMapper hands the invitation to InvitationFragmentsMapper, which
 * delegates to InvitationFragment's own mapper. Each response class keeps a static $responseFields
 * array whose order its mapper and marshaller follow, and each caches its toString and hashCode
 * after the first call.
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

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.lorvalia.android.fragment.InvitationFragment;

public final class ConfirmInvitationMutation implements Mutation<ConfirmInvitationMutation.ConfirmationData, ConfirmInvitationMutation.ConfirmationData, ConfirmInvitationMutation.ConfirmInvitationVariables> {
  /**
   * Shared by every instance; name() returns it, so the operation is labelled ConfirmInvitation
   * whichever id was passed.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "ConfirmInvitation";
    }
  };

  /**
   * Built once in the constructor and never replaced, so variables() always returns the same
   * object holding the id given at construction.
   */
  private final ConfirmInvitationVariables variables;

  /**
   * Rejects a null id up front, throwing from Utils.checkNotNull, because the query declares $id
   * as String! and cannot be sent without it.
   */
  public ConfirmInvitationMutation(String id) {
    Utils.checkNotNull(id, "id == null");
    variables = new ConfirmInvitationVariables(id);
  }

  // Identifier of this operation's query document
  @Override
  public String operationId() {
    return "d8497a2702d40a59aaa0c640e3f1a4df0501a8cf0e4a6cf189487b8477786ce4";
  }

  @Override
  public String queryDocument() {
    // The text declares one required variable, $id, passes it into confirmInvitation as input.id,
    // and selects the invitation through InvitationFragment. Every fragment that
    // InvitationFragment spreads, directly or through TripFragment, is defined after it, because a
    // GraphQL document must define each fragment it references.
    return "mutation ConfirmInvitation($id: String!) {\n"
        + "  confirmInvitation(input: {id: $id}) {\n"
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

  @Override
  public ConfirmInvitationVariables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<ConfirmationData> responseFieldMapper() {
    // A fresh mapper is created on each call, and its nested mapper fields are created along with
    // it, so one parse uses its own chain of mappers.
    return new ConfirmationData.ConfirmationDataMapper();
  }

  @Override
  public ConfirmationData wrapData(ConfirmationData data) {
    // The data type and the wrapped type are both ConfirmationData, so the parsed value is
    // returned unchanged.
    return data;
  }

  public static ConfirmInvitationMutationBuilder builder() {
    return new ConfirmInvitationMutationBuilder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Lets a caller set the id before construction. build() checks it again, so an id that was never
   * set fails there with the message id == null.
   */
  public static final class ConfirmInvitationMutationBuilder {
    private String id;

    ConfirmInvitationMutationBuilder() {
    }

    /**
     * Can be called more than once; the last value wins, and nothing is checked until build().
     */
    public ConfirmInvitationMutationBuilder id(String id) {
      this.id = id;
      return this;
    }

    public ConfirmInvitationMutation build() {
      Utils.checkNotNull(id, "id == null");
      return new ConfirmInvitationMutation(id);
    }
  }

  public static final class ConfirmInvitationVariables extends Operation.Variables {
    private final String id;

    /**
     * Insertion-ordered map of the variables, keyed by their GraphQL names.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    /**
     * Fills valueMap once here. Nothing changes it afterwards, and valueMap() exposes only a
     * read-only view of it.
     */
    ConfirmInvitationVariables(String id) {
      this.id = id;
      this.valueMap.put("id", id);
    }

    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      // Writes the id under the key id, the same name the query declares as $id. Each call returns
      // a new marshaller, but every one writes the same final field.
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeString("id", id);
        }
      };
    }
  }

  /**
   * Root of the parsed response. confirmInvitation may be null, and the marshaller, equals and
   * hashCode each handle that case.
   */
  public static class ConfirmationData implements Operation.Data {
    /**
     * The single field's arguments describe input: {id: $id}. The kind Variable entry tells the
     * client to substitute the value of the id variable rather than send a literal, and the true
     * flag marks the field as nullable.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("confirmInvitation", "confirmInvitation", new UnmodifiableMapBuilder<String, Object>(1)
      .put("input", new UnmodifiableMapBuilder<String, Object>(1)
        .put("id", new UnmodifiableMapBuilder<String, Object>(2)
        .put("kind", "Variable")
        .put("variableName", "id")
        .build()).build()).build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final ConfirmInvitationPayload confirmInvitation;

    /**
     * $toString, $hashCode and $hashCodeMemoized hold values computed on first use; they are
     * volatile, so a value written by one thread is visible to others.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public ConfirmationData(ConfirmInvitationPayload confirmInvitation) {
      this.confirmInvitation = confirmInvitation;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // When the payload is absent, null is passed instead of a nested marshaller, since there
          // is nothing to marshal.
          writer.writeObject($responseFields[0], confirmInvitation != null ? confirmInvitation.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "confirmInvitation=" + confirmInvitation
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof ConfirmationData) {
        ConfirmationData that = (ConfirmationData) o;
        return ((this.confirmInvitation == null) ? (that.confirmInvitation == null) : this.confirmInvitation.equals(that.confirmInvitation));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // A separate flag is used because any int, including 0, can be a valid hash. With a null
      // payload the result is 1000003 XOR 0, which is 1000003.
      if (!$hashCodeMemoized) {
        int h = 1000003;
        h ^= (confirmInvitation == null) ? 0 : confirmInvitation.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class ConfirmationDataMapper implements ResponseFieldMapper<ConfirmationData> {
      /**
       * Created once per data mapper and reused for the nested payload object.
       */
      final ConfirmInvitationPayload.ConfirmInvitationPayloadMapper confirmationMapper = new ConfirmInvitationPayload.ConfirmInvitationPayloadMapper();

      @Override
      public ConfirmationData map(ResponseReader reader) {
        // The nested reader is positioned on the confirmInvitation object and handed to the
        // payload mapper, so that mapper reads __typename and invitation relative to that object.
        final ConfirmInvitationPayload confirmInvitation = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<ConfirmInvitationPayload>() {
            @Override
            public ConfirmInvitationPayload read(ResponseReader reader) {
              return confirmationMapper.map(reader);
            }
          });
        return new ConfirmationData(confirmInvitation);
      }
    }
  }

  public static class ConfirmInvitationPayload {
    /**
     * The mapper reads index 0 and then index 1, and the marshaller writes them in the same order,
     * so the two must stay in step with this array. __typename is marked non-null and invitation
     * nullable.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("invitation", "invitation", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final InvitationData invitation;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public ConfirmInvitationPayload(String __typename, InvitationData invitation) {
      // __typename is required: a reply without it makes construction throw with the message
      // __typename == null.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.invitation = invitation;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeObject($responseFields[1], invitation != null ? invitation.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "ConfirmInvitation{"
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
      if (o instanceof ConfirmInvitationPayload) {
        ConfirmInvitationPayload that = (ConfirmInvitationPayload) o;
        return ((this.__typename.equals(that.__typename)))
         && ((this.invitation == null) ? (that.invitation == null) : this.invitation.equals(that.invitation));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Each field is folded in by multiplying by 1000003 and XOR-ing in its hash, with int
        // overflow wrapping silently. For example, with a null invitation the result is ((1000003
        // XOR __typename.hashCode()) times 1000003, wrapped to int) XOR 0.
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

    public static final class ConfirmInvitationPayloadMapper implements ResponseFieldMapper<ConfirmInvitationPayload> {
      final InvitationData.InvitationMapper invitationMapper = new InvitationData.InvitationMapper();

      @Override
      public ConfirmInvitationPayload map(ResponseReader reader) {
        // Reads in $responseFields order. A null __typename read here reaches the constructor and
        // throws there.
        final String __typename = reader.readString($responseFields[0]);
        final InvitationData invitation = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<InvitationData>() {
            @Override
            public InvitationData read(ResponseReader reader) {
              return invitationMapper.map(reader);
            }
          });
        return new ConfirmInvitationPayload(__typename, invitation);
      }
    }
  }

  /**
   * Wrapper for the invitation object. Its own fields come only from the InvitationFragment
   * spread, so they are reached through getFragments() rather than through fields of this class.
   */
  public static class InvitationData {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      // Fragment spread, resolved by the concrete __typename
      ResponseField.forFragment("__typename", "__typename", Arrays.asList("Invitation"))
    };

    final String __typename;

    /**
     * Never null, as the constructor enforces, so equals, hashCode and the marshaller use it
     * without null checks.
     */
    private final InvitationFragments fragments;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public InvitationData(String __typename, InvitationFragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public InvitationFragments getFragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The fragment's fields are written into the same writer, at the same level as
          // __typename, matching how the spread places them directly inside the invitation object.
          fragments.marshaller().marshal(writer);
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
      if (o instanceof InvitationData) {
        InvitationData that = (InvitationData) o;
        return ((this.__typename.equals(that.__typename)))
         && ((this.fragments.equals(that.fragments)));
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

    public static final class InvitationMapper implements ResponseFieldMapper<InvitationData> {
      final InvitationFragments.InvitationFragmentsMapper fragmentsMapper = new InvitationFragments.InvitationFragmentsMapper();

      @Override
      public InvitationData map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // readConditional supplies the object's __typename as conditionalType, and mapFragment
        // uses it to decide whether InvitationFragment applies.
        final InvitationFragments fragments = reader.readConditional($responseFields[1], new ResponseReader.ConditionalTypeReader<InvitationFragments>() {
            @Override
            public InvitationFragments read(String conditionalType, ResponseReader reader) {
              return fragmentsMapper.mapFragment(reader, conditionalType);
            }
          });
        return new InvitationData(__typename, fragments);
      }
    }

    /**
     * Holds the one fragment this selection spreads. It has no __typename of its own and is
     * created by InvitationFragmentsMapper or directly through the constructor.
     */
    public static class InvitationFragments {
      final InvitationFragment invitationFragment;

      private volatile String $toString;

      private volatile int $hashCode;

      private volatile boolean $hashCodeMemoized;

      public InvitationFragments(InvitationFragment invitationFragment) {
        // A null fragment is rejected here, which is where an invitation of an unaccepted type
        // ends up failing during mapping.
        this.invitationFragment = Utils.checkNotNull(invitationFragment, "invitationFragment == null");
      }

      public InvitationFragment getInvitationFragment() {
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
        if (o instanceof InvitationFragments) {
          InvitationFragments that = (InvitationFragments) o;
          // The fragment is guaranteed non-null by the constructor, so equality rests only on
          // InvitationFragment's own equals.
          return ((this.invitationFragment.equals(that.invitationFragment)));
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          // Same fold as the other classes: 1 times 1000003, then XOR-ed with the fragment's hash.
          int h = 1;
          h *= 1000003;
          h ^= invitationFragment.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class InvitationFragmentsMapper {
        /**
         * Created once per fragments mapper and reused on every mapFragment call.
         */
        final InvitationFragment.InvitationFragmentMapper invitationFragmentMapper = new InvitationFragment.InvitationFragmentMapper();

        /**
         * The reader passed in is the one positioned on the invitation object, so
         * InvitationFragment's mapper reads the fragment's fields directly from it.
         */
        public InvitationFragments mapFragment(ResponseReader reader, String conditionalType) {
          InvitationFragment invitationFragment = null;
          // Only types listed in InvitationFragment.POSSIBLE_TYPES are mapped; the spread field in
          // $responseFields names Invitation as its type.
          if (InvitationFragment.POSSIBLE_TYPES.contains(conditionalType)) {
            invitationFragment = invitationFragmentMapper.map(reader);
          }
          // If conditionalType is not one of InvitationFragment.POSSIBLE_TYPES, nothing is read and
          // this check throws, so every invitation the server returns must have a type the
          // fragment accepts.
          return new InvitationFragments(Utils.checkNotNull(invitationFragment, "invitationFragment == null"));
        }
      }
    }
  }
}
