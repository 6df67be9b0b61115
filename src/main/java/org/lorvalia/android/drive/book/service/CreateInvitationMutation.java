/*
 * Builds and decodes the GraphQL mutation that creates an invitation from an offer id and a
 * request id, using Apollo's Java runtime types. A caller constructs the operation directly or
 * through Builder, and both paths reject null ids before Variables stores them. Variables then
 * supplies the ids to the client both as a map and through an InputFieldMarshaller. For a
 * response, responseFieldMapper hands out a DataMapper, which reads createInvitation into
 * CreateInvitationPayload, then Invitation, then Fragments, where the InvitationFragment mapper
 * takes over. Each response class keeps its fields final, caches toString and hashCode lazily, and
 * can write itself back out through a marshaller that follows the same field order as its mapper.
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
 * Data is both the raw and the wrapped result type, and Variables carries the two required string
 * ids.
 */
public final class CreateInvitationMutation implements Mutation<CreateInvitationMutation.Data, CreateInvitationMutation.Data, CreateInvitationMutation.Variables> {
  /**
   * Returned by name(), and it matches the operation name declared in queryDocument.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override public String name() {
      return "CreateInvitation";
    }
  };

  /**
   * Created once in the constructor and never replaced, so variables() returns the same instance
   * on every call.
   */
  private final Variables variables;

  /**
   * Both ids are checked before Variables exists, so Variables built here never holds a null id.
   * Utils.checkNotNull throws with the given message instead.
   */
  public CreateInvitationMutation(String offerId, String requestId) {
    Utils.checkNotNull(offerId, "offerId == null");
    Utils.checkNotNull(requestId, "requestId == null");
    variables = new Variables(offerId, requestId);
  }

  /**
   * Returns a fixed string that does not depend on the variables, so every instance reports the
   * same value.
   */
  @Override
  public String operationId() {
    return "9deab0bc4350436c852431ab455bb305b35f7ba2237dabee5a4b0f4df8ed6805";
  }

  /**
   * The query declares $offerId and $requestId as String!, which matches the non-null checks in
   * the constructor and Builder. The createInvitation selection (__typename, then invitation with
   * __typename and the InvitationFragment spread) is what the $responseFields arrays of Data,
   * CreateInvitationPayload and Invitation describe. If the selection is edited, those arrays and
   * mappers must be edited with it.
   */
  @Override
  public String queryDocument() {
    return "mutation CreateInvitation($offerId: String!, $requestId: String!) {\n"
          + "  createInvitation(input: {offerId: $offerId, requestId: $requestId}) {\n"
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
   * Data fills both the raw and the wrapped type parameters of Mutation, so no conversion is
   * needed and the argument is returned as is.
   */
  @Override
  public Data wrapData(Data data) {
    return data;
  }

  @Override
  public Variables variables() {
    return variables;
  }

  /**
   * Each call returns a new DataMapper. That mapper creates its payload mapper as a field, which
   * creates its own nested mappers in turn, so each call gets a fresh chain.
   */
  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    return new Data.DataMapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The setters accept null without complaint because the check waits until build. Ids can
   * therefore be set in any order and replaced before building.
   */
  public static final class Builder {
    private String offerId;

    private String requestId;

    Builder() {
    }

    public Builder setOfferId(String offerId) {
      this.offerId = offerId;
      return this;
    }

    public Builder setRequestId(String requestId) {
      this.requestId = requestId;
      return this;
    }

    /**
     * A missing id fails here first, with the same message the constructor would give. For
     * example, setOfferId("a") followed by build() throws "requestId == null".
     */
    public CreateInvitationMutation build() {
      Utils.checkNotNull(offerId, "offerId == null");
      Utils.checkNotNull(requestId, "requestId == null");
      return new CreateInvitationMutation(offerId, requestId);
    }
  }

  /**
   * Holds the two ids twice: in fields for the marshaller and in an ordered map for valueMap. Both
   * are filled once, from the same values, in the constructor.
   */
  public static final class Variables extends Operation.Variables {
    private final String offerId;

    private final String requestId;

    /**
     * transient keeps the map out of Java serialization of Variables. Because it is a
     * LinkedHashMap, valueMap iterates offerId before requestId.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<String, Object>();

    /**
     * This constructor is package-private, so outside callers reach it only through
     * CreateInvitationMutation, which has already rejected null ids.
     */
    Variables(String offerId, String requestId) {
      this.offerId = offerId;
      this.requestId = requestId;
      this.valueMap.put("offerId", offerId);
      this.valueMap.put("requestId", requestId);
    }

    /**
     * Each call wraps the map in a new unmodifiable view. Callers cannot add or change variables,
     * but the view still reads the backing map.
     */
    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    /**
     * Writes the same two values as valueMap, in the same order, under the names the query
     * declares as $offerId and $requestId.
     */
    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeString("offerId", offerId);
          writer.writeString("requestId", requestId);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The single entry is createInvitation. Its argument map says input.offerId and
     * input.requestId come from the operation variables named offerId and requestId, not from
     * literal values. The true flag marks the field as optional, so Data can hold null. The mapper
     * and the marshaller both use index 0.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("createInvitation", "createInvitation", new UnmodifiableMapBuilder<String, Object>(1)
        .put("input", new UnmodifiableMapBuilder<String, Object>(2)
          .put("offerId", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "offerId")
          .build())
          .put("requestId", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "requestId")
          .build())
        .build()).build(), true, Collections.emptyList())
    };

    final CreateInvitationPayload createInvitation;

    /**
     * The cached string is never reset, which stays correct because createInvitation is final and
     * set once.
     */
    private volatile String $toString;

    /**
     * $hashCode is written before the volatile flag, so any thread that reads $hashCodeMemoized as
     * true also sees the finished hash.
     */
    private volatile int $hashCode;

    /**
     * Two threads may both compute the hash before either sets this flag. Each computes and stores
     * the same number, so the result does not change.
     */
    private volatile boolean $hashCodeMemoized;

    public Data(CreateInvitationPayload createInvitation) {
      this.createInvitation = createInvitation;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // When the payload is absent, a null marshaller is passed so the writer records
          // createInvitation as null and never calls into the missing object.
          writer.writeObject($responseFields[0], createInvitation != null ? createInvitation.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      // The first call builds the string and later calls reuse it. Concurrent first calls may each
      // build it, with equal results.
      if ($toString == null) {
        $toString = "Data{"
          + "createInvitation=" + createInvitation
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
        // The comparison is null-safe, so two Data objects that both lack a payload are equal.
        return ((this.createInvitation == null) ? (that.createInvitation == null) : this.createInvitation.equals(that.createInvitation));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Worked case: with createInvitation null, h = 1 * 1000003 = 1000003, and XOR with 0 leaves
      // 1000003.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (createInvitation == null) ? 0 : createInvitation.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class DataMapper implements ResponseFieldMapper<Data> {
      /**
       * Created once per DataMapper and reused by every map call on it.
       */
      final CreateInvitationPayload.CreateInvitationPayloadMapper createInvitationPayloadMapper = new CreateInvitationPayload.CreateInvitationPayloadMapper();

      @Override
      public Data map(ResponseReader reader) {
        // The anonymous ObjectReader hands the nested object to the payload mapper. Whatever
        // readObject returns, null included, goes into Data unchanged.
        final CreateInvitationPayload createInvitation = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<CreateInvitationPayload>() {
          @Override
          public CreateInvitationPayload read(ResponseReader reader) {
            return createInvitationPayloadMapper.map(reader);
          }
        });
        return new Data(createInvitation);
      }
    }
  }

  /**
   * Holds the mutation's result object: a required __typename and an optional invitation.
   */
  public static class CreateInvitationPayload {
    /**
     * Index 0 (__typename) has its optional flag false, and index 1 (invitation) has it true. The
     * mapper and marshaller index this array by these positions.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forObject("invitation", "invitation", null, true, Collections.emptyList())
    };

    final String __typename;

    final Invitation invitation;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public CreateInvitationPayload(String __typename, Invitation invitation) {
      // Only __typename is checked, so a response without an invitation still builds a payload.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.invitation = invitation;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // A null invitation is written as a null object, the same way Data handles a null
          // payload.
          writer.writeObject($responseFields[1], invitation != null ? invitation.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        // The label reads "CreateInvitation", not the class name, so logs show the response field
        // name.
        $toString = "CreateInvitation{"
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
      if (o instanceof CreateInvitationPayload) {
        CreateInvitationPayload that = (CreateInvitationPayload) o;
        // __typename is compared directly because the constructor has already rejected null. Only
        // invitation needs the null-safe branch.
        return this.__typename.equals(that.__typename)
         && ((this.invitation == null) ? (that.invitation == null) : this.invitation.equals(that.invitation));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // h becomes 1000003 ^ __typename.hashCode(), is multiplied by 1000003, and is then XORed
        // with the invitation's hash, or with 0 when there is no invitation.
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        h *= 1000003;
        h ^= (invitation == null) ? 0 : invitation.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class CreateInvitationPayloadMapper implements ResponseFieldMapper<CreateInvitationPayload> {
      /**
       * Created once per payload mapper and reused for every invitation it reads.
       */
      final Invitation.InvitationMapper invitationMapper = new Invitation.InvitationMapper();

      @Override
      public CreateInvitationPayload map(ResponseReader reader) {
        // Reads the fields in the same order as $responseFields: first __typename, then
        // invitation.
        final String __typename = reader.readString($responseFields[0]);
        final Invitation invitation = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<Invitation>() {
          @Override
          public Invitation read(ResponseReader reader) {
            return invitationMapper.map(reader);
          }
        });
        return new CreateInvitationPayload(__typename, invitation);
      }
    }
  }

  /**
   * Pairs the concrete __typename with its fragment data. Both are required, so an Invitation is
   * never built with either part missing.
   */
  public static class Invitation {
    /**
     * The second entry is a fragment field keyed on __typename with the type condition list
     * ["Invitation"]. readConditional uses it to pass the concrete type name to the fragments
     * mapper.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forFragment("__typename", "__typename", Arrays.asList("Invitation"))
    };

    final String __typename;

    final Fragments fragments;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Invitation(String __typename, Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The fragment writes into the same writer right after __typename, so its fields land
          // beside __typename at this level rather than in a nested object.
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
      if (o instanceof Invitation) {
        Invitation that = (Invitation) o;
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

    public static final class InvitationMapper implements ResponseFieldMapper<Invitation> {
      final Fragments.FragmentsMapper fragmentsMapper = new Fragments.FragmentsMapper();

      @Override
      public Invitation map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The typename handed to the ConditionalTypeReader is forwarded to FragmentsMapper, which
        // decides whether the fragment applies. The result must be non-null for the Invitation
        // constructor to accept it.
        final Fragments fragments = reader.readConditional($responseFields[1], new ResponseReader.ConditionalTypeReader<Fragments>() {
          @Override
          public Fragments read(String typename, ResponseReader reader) {
            return fragmentsMapper.map(reader, typename);
          }
        });
        return new Invitation(__typename, fragments);
      }
    }

    public static class Fragments {
      final InvitationFragment invitationFragment;

      private volatile String $toString;

      private volatile int $hashCode;

      private volatile boolean $hashCodeMemoized;

      public Fragments(InvitationFragment invitationFragment) {
        // Rejects a missing fragment, so equals and hashCode below can call invitationFragment
        // without a null check.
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
        if (o instanceof Fragments) {
          Fragments that = (Fragments) o;
          return this.invitationFragment.equals(that.invitationFragment);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          // Worked case: h = 1000003 ^ invitationFragment.hashCode(), with the fragment's own hash
          // deciding the rest.
          h ^= this.invitationFragment.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class FragmentsMapper {
        /**
         * Created once per FragmentsMapper and reused for every Invitation mapped through it.
         */
        final InvitationFragment.InvitationFragmentMapper invitationFragmentMapper = new InvitationFragment.InvitationFragmentMapper();

        // The fragment is only read when the concrete response type can carry it.
        public Fragments map(ResponseReader reader, String conditionalType) {
          InvitationFragment invitationFragment = null;
          if (InvitationFragment.POSSIBLE_TYPES.contains(conditionalType)) {
            invitationFragment = invitationFragmentMapper.map(reader);
          }
          // If conditionalType is not in POSSIBLE_TYPES, invitationFragment stays null and this
          // check throws "invitationFragment == null". Mapping then fails instead of producing
          // Fragments without data.
          return new Fragments(Utils.checkNotNull(invitationFragment, "invitationFragment == null"));
        }
      }
    }
  }
}
