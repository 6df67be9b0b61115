/*
 * Describes the GetTrips GraphQL operation for the Apollo client and turns its response into
 * immutable value objects. The request is identified by the query text, a fixed operation id, a
 * name and an empty set of variables. responseFieldMapper() gives Apollo a DataMapper, which reads
 * the tripsFeed list and hands each element to TripsFeedMapper. That mapper reads invitations
 * through InvitationMapper and resolves the TripFragment and InvitationFragment spreads through
 * the fragment mappers, which check the runtime __typename. Each value class can write itself back
 * through a ResponseWriter in the order of its FIELDS array, and it caches toString and hashCode
 * because all its data fields are final.
 */
package org.lorvalia.android.feed.service;

import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.lorvalia.android.fragment.InvitationFragment;
import org.lorvalia.android.fragment.TripFragment;

/**
 * Data is both the raw and the wrapped result type, which is why wrapData() returns its argument
 * unchanged; the operation takes no variables.
 */
public final class TripsQuery implements Query<TripsQuery.Data, TripsQuery.Data, Operation.Variables> {
  /**
   * Must match the operation name inside the document returned by queryDocument().
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "GetTrips";
    }
  };

  /**
   * GetTrips declares no variables, so variables() returns this same instance every time.
   */
  private final Operation.Variables EMPTY_VARIABLES = Operation.EMPTY_VARIABLES;

  @Override
  public String operationId() {
    // The fixed id string Apollo uses to identify this operation. It belongs with the text
    // returned by queryDocument() and is returned unchanged on every call.
    return "313189a6bfc02faf9df8d1e296a9f766c0560d889ea8249d027eec2da30b7ed2";
  }

  @Override
  public String queryDocument() {
    // The selections must line up with the FIELDS arrays below. tripsFeed matches Data.FIELDS;
    // __typename, invitations and recommendationCount match TripsFeed.FIELDS; and the
    // ...TripFragment spread is read through the conditional entry. Every fragment that is spread
    // is also defined after the operation, including those used only inside other fragments, such
    // as MoneyFragment, LocationFragment, UserFragment and VehicleFragment, so the document stands
    // on its own.
    return "query GetTrips {\n"
        + "  tripsFeed {\n"
        + "    __typename\n"
        + "    ...TripFragment\n"
        + "    invitations {\n"
        + "      __typename\n"
        + "      ...InvitationFragment\n"
        + "    }\n"
        + "    recommendationCount\n"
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
  public TripsQuery.Data wrapData(TripsQuery.Data data) {
    return data;
  }

  @Override
  public Operation.Variables variables() {
    return EMPTY_VARIABLES;
  }

  @Override
  public ResponseFieldMapper<TripsQuery.Data> responseFieldMapper() {
    // A new mapper is made per call. The mappers in this class keep only their child mappers as
    // fields, so they carry no state from one response to the next.
    return new TripsQuery.Data.DataMapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * No setters are needed because GetTrips has no variables; build() returns a fresh query each
   * time.
   */
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * Package-private, so callers outside this package go through TripsQuery.builder().
     */
    Builder() {
    }

    public TripsQuery build() {
      return new TripsQuery();
    }
  }

  public static class Data implements Operation.Data {
    /**
     * One list field, marked optional by the true argument, so a missing or null tripsFeed is read
     * as a null list instead of failing.
     */
    static final ResponseField[] FIELDS = {
      ResponseField.forList("tripsFeed", "tripsFeed", null, true, Collections.emptyList())
    };

    final List<TripsQuery.TripsFeed> tripsFeed;

    /**
     * These caches are volatile so a value computed on one thread is seen by the others. The data
     * fields are final, so a cached string or hash never goes stale, and two threads racing on the
     * first call compute the same value.
     */
    private volatile String stringCache;

    private volatile int hashCodeCache;

    private volatile boolean hashCodeComputed;

    public Data(List<TripsQuery.TripsFeed> tripsFeed) {
      this.tripsFeed = tripsFeed;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // When tripsFeed is null, both the list and the ListWriter passed are null. Otherwise
          // each element writes its own object through its marshaller, in list order.
          writer.writeList(FIELDS[0], tripsFeed, tripsFeed != null ? new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (TripsQuery.TripsFeed $item : tripsFeed) {
                listItemWriter.writeObject($item.marshaller());
              }
            }
          } : null);
        }
      };
    }

    @Override
    public String toString() {
      if (stringCache == null) {
        stringCache = "Data{"
          + "tripsFeed=" + tripsFeed
          + "}";
      }
      return stringCache;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof TripsQuery.Data) {
        TripsQuery.Data that = (TripsQuery.Data) o;
        // The comparison is null-aware, so two Data objects whose tripsFeed is null are equal.
        return ((this.tripsFeed == null) ? (that.tripsFeed == null) : this.tripsFeed.equals(that.tripsFeed));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!hashCodeComputed) {
        // Starts at 1, multiplies by 1000003 and XORs in the field's hash, with 0 for null. A Data
        // with a null tripsFeed therefore hashes to 1 * 1000003 ^ 0 = 1000003.
        int h = 1;
        h *= 1000003;
        h ^= (tripsFeed == null) ? 0 : tripsFeed.hashCode();
        hashCodeCache = h;
        hashCodeComputed = true;
      }
      return hashCodeCache;
    }

    public static final class DataMapper implements ResponseFieldMapper<TripsQuery.Data> {
      /**
       * Made once per DataMapper and reused for every element of the list.
       */
      final TripsQuery.TripsFeed.TripsFeedMapper tripsFeedMapper = new TripsQuery.TripsFeed.TripsFeedMapper();

      @Override
      public TripsQuery.Data map(ResponseReader reader) {
        // readList walks the tripsFeed array. For each element, readObject opens a nested reader
        // that TripsFeedMapper consumes. An absent list passes null into the constructor, which
        // accepts it.
        return new TripsQuery.Data(
          reader.readList(FIELDS[0], new ResponseReader.ListReader<TripsQuery.TripsFeed>() {
            @Override
            public TripsQuery.TripsFeed read(ResponseReader.ListItemReader listItemReader) {
              return listItemReader.readObject(new ResponseReader.ObjectReader<TripsQuery.TripsFeed>() {
                @Override
                public TripsQuery.TripsFeed read(ResponseReader reader) {
                  return tripsFeedMapper.map(reader);
                }
              });
            }
          }));
      }
    }
  }

  public static class TripsFeed {
    /**
     * The marshaller and TripsFeedMapper both work by index. Index 0 is the required __typename, 1
     * the optional invitations, 2 the optional recommendationCount, and 3 the fragment entry that
     * is keyed on __typename and restricted to type Trip.
     */
    static final ResponseField[] FIELDS = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forList("invitations", "invitations", null, true, Collections.emptyList()),
      ResponseField.forInt("recommendationCount", "recommendationCount", null, true, Collections.emptyList()),
      ResponseField.forFragment("__typename", "__typename", Arrays.asList("Trip"))
    };

    final String typename;

    final List<TripsQuery.Invitation> invitations;

    final Integer recommendationCount;

    private final TripsQuery.TripsFeed.TripsFeedFragments fragments;

    private volatile String stringCache;

    private volatile int hashCodeCache;

    private volatile boolean hashCodeComputed;

    public TripsFeed(String typename, List<TripsQuery.Invitation> invitations,
        Integer recommendationCount, TripsQuery.TripsFeed.TripsFeedFragments fragments) {
      // __typename and fragments are required, and null for either throws NullPointerException
      // with the given message. invitations and recommendationCount may be null.
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.invitations = invitations;
      this.recommendationCount = recommendationCount;
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public List<TripsQuery.Invitation> getInvitations() {
      return invitations;
    }

    public Integer getRecommendationCount() {
      return recommendationCount;
    }

    /**
     * Gives access to the TripFragment fields of this feed entry, which are not copied onto
     * TripsFeed itself.
     */
    public TripsQuery.TripsFeed.TripsFeedFragments getFragments() {
      return fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Fields are written in FIELDS order. The fragment then writes its own fields onto the
          // same writer, so its keys sit in the same object as __typename and invitations, as in
          // the response.
          writer.writeString(FIELDS[0], typename);
          writer.writeList(FIELDS[1], invitations, invitations != null ? new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (TripsQuery.Invitation $item : invitations) {
                listItemWriter.writeObject($item.marshaller());
              }
            }
          } : null);
          writer.writeInt(FIELDS[2], recommendationCount);
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if (stringCache == null) {
        stringCache = "TripsFeed{"
          + "__typename=" + typename + ", "
          + "invitations=" + invitations + ", "
          + "recommendationCount=" + recommendationCount + ", "
          + "fragments=" + fragments
          + "}";
      }
      return stringCache;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof TripsQuery.TripsFeed) {
        TripsQuery.TripsFeed that = (TripsQuery.TripsFeed) o;
        // typename and fragments are compared without null checks because the constructor forbids
        // null for them; the two optional fields use a null-aware comparison.
        return this.typename.equals(that.typename)
         && ((this.invitations == null) ? (that.invitations == null) : this.invitations.equals(that.invitations))
         && ((this.recommendationCount == null) ? (that.recommendationCount == null) : this.recommendationCount.equals(that.recommendationCount))
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Each field is folded in by multiplying by 1000003 and then XORing its hash, in the same
      // order equals compares them, with null optional fields adding 0. After the first field, for
      // example, h is 1000003 ^ typename.hashCode().
      if (!hashCodeComputed) {
        int h = 1;
        h *= 1000003;
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= (invitations == null) ? 0 : invitations.hashCode();
        h *= 1000003;
        h ^= (recommendationCount == null) ? 0 : recommendationCount.hashCode();
        h *= 1000003;
        h ^= fragments.hashCode();
        hashCodeCache = h;
        hashCodeComputed = true;
      }
      return hashCodeCache;
    }

    public static final class TripsFeedMapper implements ResponseFieldMapper<TripsQuery.TripsFeed> {
      final TripsQuery.Invitation.InvitationMapper invitationMapper = new TripsQuery.Invitation.InvitationMapper();

      /**
       * Both child mappers are made once per TripsFeedMapper and reused for every feed entry and
       * invitation it maps.
       */
      final TripsQuery.TripsFeed.TripsFeedFragments.TripFragmentsMapper tripFeedFragmentsMapper = new TripsQuery.TripsFeed.TripsFeedFragments.TripFragmentsMapper();

      @Override
      public TripsQuery.TripsFeed map(ResponseReader reader) {
        // Arguments are read in FIELDS order. The conditional read at index 3 passes the
        // response's __typename, together with the same reader, to the fragment mapper, which
        // decides whether TripFragment applies.
        return new TripsQuery.TripsFeed(
          reader.readString(FIELDS[0]),
          reader.readList(FIELDS[1], new ResponseReader.ListReader<TripsQuery.Invitation>() {
            @Override
            public TripsQuery.Invitation read(ResponseReader.ListItemReader listItemReader) {
              return listItemReader.readObject(new ResponseReader.ObjectReader<TripsQuery.Invitation>() {
                @Override
                public TripsQuery.Invitation read(ResponseReader reader) {
                  return invitationMapper.map(reader);
                }
              });
            }
          }),
          reader.readInt(FIELDS[2]),
          reader.readConditional(FIELDS[3], new ResponseReader.ConditionalTypeReader<TripsQuery.TripsFeed.TripsFeedFragments>() {
            @Override
            public TripsQuery.TripsFeed.TripsFeedFragments read(String typename, ResponseReader reader) {
              return tripFeedFragmentsMapper.map(reader, typename);
            }
          }));
      }
    }

    /**
     * Holds the TripFragment spread of one feed entry. The constructor rejects null, so an entry
     * whose type does not match the fragment fails during mapping rather than later.
     */
    public static class TripsFeedFragments {
      final TripFragment tripFragment;

      private volatile String stringCache;

      private volatile int hashCodeCache;

      private volatile boolean hashCodeComputed;

      public TripsFeedFragments(TripFragment tripFragment) {
        this.tripFragment = Utils.checkNotNull(tripFragment, "tripFragment == null");
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            final TripFragment $tripFragment = tripFragment;
            if ($tripFragment != null) {
              $tripFragment.marshaller().marshal(writer);
            }
          }
        };
      }

      @Override
      public String toString() {
        if (stringCache == null) {
          stringCache = "Fragments{"
            + "tripFragment=" + tripFragment
            + "}";
        }
        return stringCache;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof TripsQuery.TripsFeed.TripsFeedFragments) {
          TripsQuery.TripsFeed.TripsFeedFragments that = (TripsQuery.TripsFeed.TripsFeedFragments) o;
          return this.tripFragment.equals(that.tripFragment);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!hashCodeComputed) {
          int h = 1;
          h *= 1000003;
          h ^= tripFragment.hashCode();
          hashCodeCache = h;
          hashCodeComputed = true;
        }
        return hashCodeCache;
      }

      public static final class TripFragmentsMapper {
        final TripFragment.TripFragmentMapper tripFragmentMapper = new TripFragment.TripFragmentMapper();

        /**
         * Reads the fragment from the parent's reader only if TripFragment.POSSIBLE_TYPES contains
         * the given type name. Otherwise tripFragment stays null, and checkNotNull below throws
         * NullPointerException with "tripFragment == null".
         */
        public TripsQuery.TripsFeed.TripsFeedFragments map(ResponseReader reader, String conditionalType) {
          // The fragment is only read when the runtime type can carry it.
          TripFragment tripFragment = null;
          if (TripFragment.POSSIBLE_TYPES.contains(conditionalType)) {
            tripFragment = tripFragmentMapper.map(reader);
          }
          return new TripsQuery.TripsFeed.TripsFeedFragments(
            Utils.checkNotNull(tripFragment, "tripFragment == null")
          );
        }
      }
    }
  }

  public static class Invitation {
    /**
     * Only __typename is read directly. Every other invitation field comes through
     * InvitationFragment, which the entry at index 1 restricts to type Invitation.
     */
    static final ResponseField[] FIELDS = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forFragment("__typename", "__typename", Arrays.asList("Invitation"))
    };

    final String typename;

    private final TripsQuery.Invitation.InvitationFragments fragments;

    private volatile String stringCache;

    private volatile int hashCodeCache;

    private volatile boolean hashCodeComputed;

    public Invitation(String typename, TripsQuery.Invitation.InvitationFragments fragments) {
      // Both arguments are required; null for either throws NullPointerException with the given
      // message.
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public TripsQuery.Invitation.InvitationFragments getFragments() {
      return fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], typename);
          // Writes __typename first, then lets the fragment write its fields onto the same writer,
          // so together they form one invitation object.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if (stringCache == null) {
        stringCache = "Invitation{"
          + "__typename=" + typename + ", "
          + "fragments=" + fragments
          + "}";
      }
      return stringCache;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof TripsQuery.Invitation) {
        TripsQuery.Invitation that = (TripsQuery.Invitation) o;
        // No null checks are needed because the constructor rejects null for both fields.
        return this.typename.equals(that.typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!hashCodeComputed) {
        int h = 1;
        // Uses the same fold as the other classes: for each of the two fields, multiply by
        // 1000003, then XOR in its hash.
        h *= 1000003;
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= fragments.hashCode();
        hashCodeCache = h;
        hashCodeComputed = true;
      }
      return hashCodeCache;
    }

    public static final class InvitationMapper implements ResponseFieldMapper<TripsQuery.Invitation> {
      /**
       * Made once per InvitationMapper and reused for every invitation mapped.
       */
      final TripsQuery.Invitation.InvitationFragments.InvitationFragmentsMapper fragmentsFactory = new TripsQuery.Invitation.InvitationFragments.InvitationFragmentsMapper();

      @Override
      public TripsQuery.Invitation map(ResponseReader reader) {
        // Reads __typename first, then passes that type name and the same reader to the fragments
        // mapper through readConditional.
        return new TripsQuery.Invitation(
          reader.readString(FIELDS[0]),
          reader.readConditional(FIELDS[1], new ResponseReader.ConditionalTypeReader<TripsQuery.Invitation.InvitationFragments>() {
            @Override
            public TripsQuery.Invitation.InvitationFragments read(String typename, ResponseReader reader) {
              return fragmentsFactory.map(reader, typename);
            }
          }));
      }
    }

    /**
     * Holds the InvitationFragment spread of one invitation, and rejects null in its constructor
     * just as TripsFeedFragments does.
     */
    public static class InvitationFragments {
      final InvitationFragment invitationFragment;

      private volatile String stringCache;

      private volatile int hashCodeCache;

      private volatile boolean hashCodeComputed;

      public InvitationFragments(InvitationFragment invitationFragment) {
        this.invitationFragment = Utils.checkNotNull(invitationFragment, "invitationFragment == null");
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
        if (stringCache == null) {
          stringCache = "Fragments{"
            + "invitationFragment=" + invitationFragment
            + "}";
        }
        return stringCache;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof TripsQuery.Invitation.InvitationFragments) {
          TripsQuery.Invitation.InvitationFragments that = (TripsQuery.Invitation.InvitationFragments) o;
          return this.invitationFragment.equals(that.invitationFragment);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!hashCodeComputed) {
          int h = 1;
          h *= 1000003;
          h ^= invitationFragment.hashCode();
          hashCodeCache = h;
          hashCodeComputed = true;
        }
        return hashCodeCache;
      }

      public static final class InvitationFragmentsMapper {
        final InvitationFragment.InvitationFragmentMapper invitationFragmentMapper = new InvitationFragment.InvitationFragmentMapper();

        /**
         * Reads the fragment only when InvitationFragment.POSSIBLE_TYPES holds the given type
         * name. Any other name leaves it null, and checkNotNull below throws NullPointerException
         * with "invitationFragment == null".
         */
        public TripsQuery.Invitation.InvitationFragments map(ResponseReader reader,
            String conditionalType) {
          // The fragment is only read when the runtime type can carry it.
          InvitationFragment invitationFragment = null;
          if (InvitationFragment.POSSIBLE_TYPES.contains(conditionalType)) {
            invitationFragment = invitationFragmentMapper.map(reader);
          }
          return new TripsQuery.Invitation.InvitationFragments(
            Utils.checkNotNull(invitationFragment, "invitationFragment == null")
          );
        }
      }
    }
  }
}
