/*
 * Describes the CancelInvitation GraphQL mutation for the Apollo client. The constructor or
 * Builder checks the id and ownTripId arguments and stores them in Variables, which exposes them
 * both as a value map and through an input marshaller. The response is parsed top down:
 * Data.Mapper reads the cancelInvitation object, and CancelInvitationResult.Mapper reads its
 * typename and optional invitation. Invitation.Mapper then hands the typename to
 * Fragments.FragmentsMapper, which delegates to InvitationFragment's mapper. Each response class
 * can write itself back through a marshaller in the same field order, and caches its toString and
 * hashCode after the first call.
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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.lorvalia.android.fragment.InvitationFragment;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Apollo mutation {@code CancelInvitation}: cancels an invitation and returns it. */
public final class CancelInvitationMutation
    implements Mutation<
        CancelInvitationMutation.Data,
        CancelInvitationMutation.Data,
        CancelInvitationMutation.Variables> {
  /**
   * A single shared name instance is returned by name(), and its string matches the operation name
   * in the query document.
   */
  private static final OperationName OPERATION_NAME =
      new OperationName() {
        @Override
        public String name() {
          return "CancelInvitation";
        }
      };

  private final Variables variables;

  /**
   * Both arguments are checked eagerly, so a null throws here rather than when the request is
   * built or sent.
   */
  public CancelInvitationMutation(@NotNull String id, @NotNull String ownTripId) {
    Utils.checkNotNull(id, "id == null");
    Utils.checkNotNull(ownTripId, "ownTripId == null");
    variables = new Variables(id, ownTripId);
  }

  @Override
  public String operationId() {
    // Fixed operation identifier handed to the client alongside the query text below.
    return "7accc9865f31ea273949651a0fe49c05c8488a4a6dec9f9583097bda92e5b044";
  }

  @Override
  public String queryDocument() {
    // The query selects cancelInvitation with __typename and an invitation spread from
    // InvitationFragment. It then appends every fragment that InvitationFragment reaches, directly
    // or through TripFragment. The names __typename, invitation and cancelInvitation here must
    // match the ResponseField names the mappers read by.
    return "mutation CancelInvitation($id: String!, $ownTripId: String!) {\n"
        + "  cancelInvitation(input: {id: $id, ownTripId: $ownTripId}) {\n"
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
  public Data wrapData(Data data) {
    // The response is used as is, because the raw and wrapped data types are the same Data class.
    return data;
  }

  @Override
  public Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    // A new mapper chain is built per call, and each mapper creates its child mappers once in its
    // own fields.
    return new Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Fluent alternative to the constructor. The setters accept any value, and the null checks only
   * happen in build.
   */
  public static final class Builder {
    private @NotNull String id;

    private @NotNull String ownTripId;

    Builder() {}

    public Builder setId(@NotNull String id) {
      this.id = id;
      return this;
    }

    public Builder setOwnTripId(@NotNull String ownTripId) {
      this.ownTripId = ownTripId;
      return this;
    }

    /**
     * An unset or null field throws NullPointerException naming that field before any mutation is
     * created.
     */
    public CancelInvitationMutation build() {
      Utils.checkNotNull(id, "id == null");
      Utils.checkNotNull(ownTripId, "ownTripId == null");
      return new CancelInvitationMutation(id, ownTripId);
    }
  }

  /**
   * Holds the two arguments in two forms: plain fields read by the marshaller, and an
   * insertion-ordered map exposed by valueMap.
   */
  public static final class Variables extends Operation.Variables {
    private final String id;

    private final String ownTripId;

    /**
     * LinkedHashMap keeps the keys in the order id, then ownTripId, as they are put in the
     * constructor.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@NotNull String id, @NotNull String ownTripId) {
      this.id = id;
      this.ownTripId = ownTripId;
      this.valueMap.put("id", id);
      this.valueMap.put("ownTripId", ownTripId);
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view of the live map, so they cannot add or change variables
      // through it.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Writes the same keys as valueMap, in the same order, as the values for the $id and
          // $ownTripId variables the query declares.
          writer.writeString("id", id);
          writer.writeString("ownTripId", ownTripId);
        }
      };
    }
  }

  /**
   * Payload of the cancelInvitation field: the server's __typename and the cancelled invitation,
   * which may be absent.
   */
  public static class CancelInvitationResult {
    /**
     * Index 0 is the non-null __typename and index 1 the nullable invitation object. The mapper
     * and marshaller below refer to these fixed positions, so reordering the array breaks both.
     */
    static final ResponseField[] FIELDS =
        new ResponseField[] {
          ResponseField.forString(
              "__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
          ResponseField.forObject(
              "invitation",
              "invitation",
              null,
              true,
              Collections.<ResponseField.Condition>emptyList())
        };

    final @NotNull String typename;

    final @Nullable Invitation invitation;

    /**
     * All data fields are final, so computing these once is enough. Volatile makes a filled value
     * visible to other threads, and a race only computes the same value twice.
     */
    private volatile String cachedString;

    private volatile int cachedHashCode;

    private volatile boolean hashCodeComputed;

    public CancelInvitationResult(
        @NotNull String typename, @Nullable Invitation invitation) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.invitation = invitation;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], typename);
          writer.writeObject(FIELDS[1], invitation != null ? invitation.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if (cachedString == null) {
        cachedString =
            "CancelInvitation{"
                + "__typename="
                + typename
                + ", "
                + "invitation="
                + invitation
                + "}";
      }
      return cachedString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof CancelInvitationResult) {
        CancelInvitationResult that = (CancelInvitationResult) o;
        // A null invitation equals only another null invitation; otherwise Invitation.equals
        // decides.
        return (this.typename.equals(that.typename))
            && ((this.invitation == null)
                ? (that.invitation == null)
                : this.invitation.equals(that.invitation));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // hashCodeComputed is kept apart from cachedHashCode because a real hash can be 0, which
      // would otherwise look uncomputed.
      if (!hashCodeComputed) {
        // The hash multiplies by 1000003 and xors in each field, starting from 1, with overflow
        // wrapping. For a typename hash t and no invitation, the result is (1000003 ^ t) *
        // 1000003.
        int h = 1;
        h *= 1000003;
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= (invitation == null) ? 0 : invitation.hashCode();
        cachedHashCode = h;
        hashCodeComputed = true;
      }
      return cachedHashCode;
    }

    /**
     * invitationMapper is created once per Mapper and reused for every invitation it reads.
     */
    public static final class Mapper implements ResponseFieldMapper<CancelInvitationResult> {
      final @NotNull Invitation.Mapper invitationMapper = new Invitation.Mapper();

      @Override
      public @NotNull CancelInvitationResult map(ResponseReader reader) {
        // __typename is declared non-null, and a null value would fail the constructor check
        // below.
        String typename = reader.readString(FIELDS[0]);
        // A missing or null invitation comes back as null here, which the constructor allows.
        Invitation invitation =
            reader.readObject(
                FIELDS[1],
                new ResponseReader.ObjectReader<Invitation>() {
                  @Override
                  public Invitation read(ResponseReader reader) {
                    return invitationMapper.map(reader);
                  }
                });
        return new CancelInvitationResult(typename, invitation);
      }
    }
  }

  /**
   * Invitation object whose data fields all live in InvitationFragment; this class itself only
   * keeps the __typename used to choose the fragment.
   */
  public static class Invitation {
    /**
     * The second entry is a fragment field keyed on __typename, listing Invitation as its only
     * type. readConditional uses it to pass the object's typename to the fragments mapper.
     */
    static final ResponseField[] FIELDS =
        new ResponseField[] {
          ResponseField.forString(
              "__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
          ResponseField.forFragment(
              "__typename", "__typename", Arrays.asList(new String[] {"Invitation"}))
        };

    final @NotNull String typename;

    final @NotNull Fragments fragments;

    private volatile String cachedString;

    private volatile int cachedHashCode;

    private volatile boolean hashCodeComputed;

    public Invitation(@NotNull String typename, @NotNull Fragments fragments) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    /**
     * Callers reach the invitation's actual fields through the InvitationFragment held here.
     */
    public @NotNull Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], typename);
          // Fragment fields go into the same writer, flattened beside __typename rather than
          // nested under a key.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if (cachedString == null) {
        cachedString =
            "Invitation{"
                + "__typename="
                + typename
                + ", "
                + "fragments="
                + fragments
                + "}";
      }
      return cachedString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Invitation) {
        Invitation that = (Invitation) o;
        return (this.typename.equals(that.typename)) && (this.fragments.equals(that.fragments));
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

    public static final class Mapper implements ResponseFieldMapper<Invitation> {
      final @NotNull Fragments.FragmentsMapper fragmentsMapper = new Fragments.FragmentsMapper();

      @Override
      public @NotNull Invitation map(ResponseReader reader) {
        String typename = reader.readString(FIELDS[0]);
        // The conditional read passes the typename as conditionalType, so FragmentsMapper can
        // decide whether InvitationFragment applies.
        Fragments fragments =
            reader.readConditional(
                FIELDS[1],
                new ResponseReader.ConditionalTypeReader<Fragments>() {
                  @Override
                  public @NotNull Fragments read(String conditionalType,
                      ResponseReader reader) {
                    return fragmentsMapper.map(reader, conditionalType);
                  }
                });
        return new Invitation(typename, fragments);
      }
    }

    /**
     * Wrapper for the fragment spreads on Invitation; with the single spread in the query, it
     * holds just the InvitationFragment.
     */
    public static class Fragments {
      final @NotNull InvitationFragment invitationFragment;

      private volatile String cachedString;

      private volatile int cachedHashCode;

      private volatile boolean hashCodeComputed;

      public Fragments(@NotNull InvitationFragment invitationFragment) {
        this.invitationFragment = Utils.checkNotNull(invitationFragment, "invitationFragment == null");
      }

      public @NotNull InvitationFragment invitationFragment() {
        return this.invitationFragment;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            if (invitationFragment != null) {
              invitationFragment.marshaller().marshal(writer);
            }
          }
        };
      }

      @Override
      public String toString() {
        if (cachedString == null) {
          cachedString =
              "Fragments{"
                  + "invitationFragment="
                  + invitationFragment
                  + "}";
        }
        return cachedString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof Fragments) {
          Fragments that = (Fragments) o;
          return (this.invitationFragment.equals(that.invitationFragment));
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!hashCodeComputed) {
          int h = 1;
          h *= 1000003;
          h ^= invitationFragment.hashCode();
          cachedHashCode = h;
          hashCodeComputed = true;
        }
        return cachedHashCode;
      }

      public static final class FragmentsMapper {
        final @NotNull InvitationFragment.InvitationFragmentMapper invitationFragmentMapper =
            new InvitationFragment.InvitationFragmentMapper();

        /**
         * A conditionalType outside InvitationFragment.POSSIBLE_TYPES leaves the fragment null, and
         * the check below then throws, so other types fail to map.
         */
        public @NotNull Fragments map(ResponseReader reader, String conditionalType) {
          InvitationFragment invitationFragment = null;
          if (InvitationFragment.POSSIBLE_TYPES.contains(conditionalType)) {
            invitationFragment = invitationFragmentMapper.map(reader);
          }
          return new Fragments(Utils.checkNotNull(invitationFragment == null ? null : invitationFragment, "invitationFragment == null"));
        }
      }
    }
  }

  /**
   * Root of the mutation response, holding only the nullable cancelInvitation payload.
   */
  public static class Data implements Operation.Data {
    /**
     * The arguments record how the server field is called. input is a two-key object whose id and
     * ownTripId entries each refer to the operation variable of the same name rather than a
     * literal, mirroring the input object in the query text.
     */
    static final ResponseField[] FIELDS =
        new ResponseField[] {
          ResponseField.forObject(
              "cancelInvitation",
              "cancelInvitation",
              new UnmodifiableMapBuilder<String, Object>(1)
                  .put(
                      "input",
                      new UnmodifiableMapBuilder<String, Object>(2)
                          .put(
                              "id",
                              new UnmodifiableMapBuilder<String, Object>(2)
                                  .put("kind", "Variable")
                                  .put("variableName", "id")
                                  .build())
                          .put(
                              "ownTripId",
                              new UnmodifiableMapBuilder<String, Object>(2)
                                  .put("kind", "Variable")
                                  .put("variableName", "ownTripId")
                                  .build())
                          .build())
                  .build(),
              true,
              Collections.<ResponseField.Condition>emptyList())
        };

    final @Nullable CancelInvitationResult cancelInvitation;

    private volatile String cachedString;

    private volatile int cachedHashCode;

    private volatile boolean hashCodeComputed;

    /**
     * A null payload is accepted, so a response without a cancelInvitation result still maps.
     */
    public Data(@Nullable CancelInvitationResult cancelInvitation) {
      this.cancelInvitation = cancelInvitation;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null payload is written as a null object rather than being left out.
          writer.writeObject(FIELDS[0], cancelInvitation != null ? cancelInvitation.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if (cachedString == null) {
        cachedString =
            "Data{" + "cancelInvitation=" + cancelInvitation + "}";
      }
      return cachedString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        Data that = (Data) o;
        // Two Data objects match when both payloads are null or the payloads are equal.
        return (this.cancelInvitation == null
            ? that.cancelInvitation == null
            : this.cancelInvitation.equals(that.cancelInvitation));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!hashCodeComputed) {
        int h = 1;
        h *= 1000003;
        // With a null payload the hash is 1000003 ^ 0, which equals 1000003.
        h ^= (cancelInvitation == null) ? 0 : cancelInvitation.hashCode();
        cachedHashCode = h;
        hashCodeComputed = true;
      }
      return cachedHashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      final @NotNull CancelInvitationResult.Mapper cancelInvitationMapper =
          new CancelInvitationResult.Mapper();

      @Override
      public @NotNull Data map(ResponseReader reader) {
        // Parsing starts here, and each nested mapper reads from the reader scoped to its own
        // object.
        CancelInvitationResult cancelInvitation =
            reader.readObject(
                FIELDS[0],
                new ResponseReader.ObjectReader<CancelInvitationResult>() {
                  @Override
                  public CancelInvitationResult read(ResponseReader reader) {
                    return cancelInvitationMapper.map(reader);
                  }
                });
        return new Data(cancelInvitation);
      }
    }
  }
}
