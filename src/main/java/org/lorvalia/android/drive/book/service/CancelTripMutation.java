/*
 * Cancels a trip through a GraphQL mutation and turns the server's reply into immutable Java
 * objects. A caller builds the operation with a trip id, which is stored once in Variables and
 * sent as the $tripID variable along with the query text from queryDocument(). The reply is parsed
 * by the mapper from responseFieldMapper(), which runs a nested chain: DataMapper,
 * CancelTripMapper, TripMapper, then InvitationMapper for each list item, with the fragment
 * mappers filling in the shared Trip and Invitation fields. Each model's marshaller() walks the
 * same tree back out to a ResponseWriter, using the same FIELDS tables that the mappers read.
 * Every model class works out its toString and hashCode on first use and caches them.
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
import org.lorvalia.android.fragment.TripFragment;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CancelTripMutation implements Mutation<CancelTripMutation.Data, CancelTripMutation.Data, CancelTripMutation.Variables> {
  /**
   * The query text sent with each request: one mutation that takes a required String tripID, plus
   * every fragment it spreads, directly or through other fragments. The classes below read only
   * __typename, trip and invitations themselves and leave the rest to TripFragment and
   * InvitationFragment. A field renamed here must also be renamed in the matching FIELDS table,
   * because those tables decide which response keys the mappers read.
   */
  public static final String OPERATION_DEFINITION = "mutation CancelTrip($tripID: String!) {\n"
      + "  cancelTrip(input: {id: $tripID}) {\n"
      + "    __typename\n"
      + "    trip {\n"
      + "      __typename\n"
      + "      ...TripFragment\n"
      + "      invitations {\n"
      + "        __typename\n"
      + "        ...InvitationFragment\n"
      + "      }\n"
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

  /**
   * A fixed constant, returned by operationId() next to the definition from queryDocument(). It does not follow edits to
   * OPERATION_DEFINITION, so changing one without the other makes them disagree.
   */
  public static final String OPERATION_ID = "89ee36ae256851ae636b27765f83aa7173ba8589b23b6eb52451169eda02b412";

  /**
   * One shared instance that returns the same name as the mutation declared in
   * OPERATION_DEFINITION.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "CancelTrip";
    }
  };

  private final Variables variables;

  /**
   * A null id is rejected before Variables is built, so every instance holds a non-null tripID.
   */
  public CancelTripMutation(String tripID) {
    Utils.checkNotNull(tripID, "tripID == null");
    variables = new Variables(tripID);
  }

  @Override
  public String queryDocument() {
    return OPERATION_DEFINITION;
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  /**
   * The response type and the wrapped type are the same class here, so the parsed Data is returned
   * unchanged.
   */
  @Override
  public Data wrapData(Data data) {
    return data;
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public Variables getVariables() {
    return variables;
  }

  /**
   * Builds a fresh mapper on each call. The mapper holds only child mappers and no parse state.
   */
  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    return new Data.DataMapper();
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  @Override
  public Variables variables() {
    return getVariables();
  }

  /**
   * setTripID can be called any number of times, and the last value wins. build() repeats the
   * constructor's null check, so forgetting the setter fails there with the same message.
   */
  public static final class Builder {
    private String tripID;

    Builder() {
    }

    public Builder setTripID(String tripID) {
      this.tripID = tripID;
      return this;
    }

    public CancelTripMutation build() {
      Utils.checkNotNull(tripID, "tripID == null");
      return new CancelTripMutation(tripID);
    }
  }

  public static final class Variables extends Operation.Variables {
    /**
     * Insertion order is kept, and the field is left out of Java serialization. valueMap() hands out a
     * read-only view, so callers can't change the map, but the view still tracks this map.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final String tripID;

    /**
     * The field and the map entry are set together from the same argument, so valueMap() and
     * marshaller() always report the same id.
     */
    Variables(String tripID) {
      this.tripID = tripID;
      valueMap.put("tripID", tripID);
    }

    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    /**
     * Writes from the field rather than from valueMap. The key "tripID" must match the $tripID
     * variable name in OPERATION_DEFINITION.
     */
    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeString("tripID", Variables.this.tripID);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * Describes cancelTrip as optional, with an argument map {input: {id: <variable tripID>}}.
     * This mirrors cancelTrip(input: {id: $tripID}) in the query, so argument resolution uses the
     * current tripID variable.
     */
    static final ResponseField[] FIELDS = {
      ResponseField.forObject("cancelTrip", "cancelTrip", new UnmodifiableMapBuilder(1).put("input", new UnmodifiableMapBuilder(1).put("id", new UnmodifiableMapBuilder(2).put("kind", "Variable").put("variableName", "tripID").build()).build()).build(), true, Collections.emptyList())
    };

    /**
     * May be null, since FIELDS marks cancelTrip as optional. The marshaller, equals and hashCode
     * all handle null.
     */
    final CancelTrip cancelTrip;

    /**
     * Filled by the first toString call from final fields. A race between threads only means the
     * string is built twice with the same result.
     */
    private volatile String cachedString;

    private volatile int cachedHash;

    private volatile boolean hashComputed;

    public Data(CancelTrip cancelTrip) {
      this.cancelTrip = cancelTrip;
    }

    public CancelTrip getCancelTrip() {
      return cancelTrip;
    }

    @Override
    public com.apollographql.apollo.api.ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null cancelTrip is written as a null object instead of calling into a marshaller.
          writer.writeObject(FIELDS[0], cancelTrip != null ? cancelTrip.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if (cachedString == null) {
        cachedString = "Data{"
          + "cancelTrip=" + cancelTrip
          + "}";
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
        return ((this.cancelTrip == null) ? (that.cancelTrip == null) : this.cancelTrip.equals(that.cancelTrip));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // cachedHash is written before the volatile hashComputed flag. A thread that sees the flag
      // as true therefore also sees the finished hash, and never the default 0.
      if (!hashComputed) {
        // Example: with cancelTrip null, h = 1 * 1000003 ^ 0 = 1000003.
        int h = 1;
        h *= 1000003;
        h ^= (cancelTrip == null) ? 0 : cancelTrip.hashCode();
        cachedHash = h;
        hashComputed = true;
      }
      return cachedHash;
    }

    public static final class DataMapper implements ResponseFieldMapper<Data> {
      final CancelTrip.CancelTripMapper cancelTripMapper = new CancelTrip.CancelTripMapper();

      /**
       * Only forwards to map with the same reader.
       */
      public Data a(ResponseReader reader) {
        return map(reader);
      }

      public Data map(ResponseReader reader) {
        // The nested object is read by an ObjectReader that hands it to the single
        // cancelTripMapper, so one mapper instance serves every parse.
        final CancelTrip cancelTrip = reader.readObject(FIELDS[0], new ResponseReader.ObjectReader<CancelTrip>() {
          @Override
          public CancelTrip read(ResponseReader reader) {
            return cancelTripMapper.map(reader);
          }
        });
        return new Data(cancelTrip);
      }
    }
  }

  /**
   * The cancelTrip result: __typename is required, and the trip is optional.
   */
  public static class CancelTrip {
    /**
     * The index order here is the order used by both the marshaller and CancelTripMapper.map.
     * Reordering entries without updating both would pair the wrong field with each value.
     */
    static final ResponseField[] FIELDS = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forObject("trip", "trip", null, true, Collections.emptyList())
    };

    final String typename;

    final Trip2 trip;

    private volatile String cachedString;

    private volatile int cachedHash;

    private volatile boolean hashComputed;

    public CancelTrip(String typename, Trip2 trip) {
      // checkNotNull both checks and returns the value, so a response without __typename fails
      // here instead of leaving a null that later breaks equals and hashCode.
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.trip = trip;
    }

    public Trip2 getTrip() {
      return trip;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], typename);
          writer.writeObject(FIELDS[1], trip != null ? trip.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if (cachedString == null) {
        cachedString = "CancelTrip{"
          + "__typename=" + typename + ", "
          + "trip=" + trip
          + "}";
      }
      return cachedString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof CancelTrip) {
        CancelTrip that = (CancelTrip) o;
        return this.typename.equals(that.typename)
         && ((this.trip == null) ? (that.trip == null) : this.trip.equals(that.trip));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!hashComputed) {
        int h = 1;
        h *= 1000003;
        // Each field is mixed in by multiplying by 1000003 and then XOR-ing, with int overflow
        // wrapping. So with trip null the result is ((1000003 ^ typename.hashCode()) * 1000003) ^
        // 0.
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= (trip == null) ? 0 : trip.hashCode();
        cachedHash = h;
        hashComputed = true;
      }
      return cachedHash;
    }

    public static final class CancelTripMapper implements ResponseFieldMapper<CancelTrip> {
      final Trip2.TripMapper tripMapper = new Trip2.TripMapper();

      public CancelTrip a(ResponseReader reader) {
        return map(reader);
      }

      public CancelTrip map(ResponseReader reader) {
        final String typename = reader.readString(FIELDS[0]);
        // A nested trip object is parsed by the shared tripMapper.
        final Trip2 trip = reader.readObject(FIELDS[1], new ResponseReader.ObjectReader<Trip2>() {
          @Override
          public Trip2 read(ResponseReader reader) {
            return tripMapper.map(reader);
          }
        });
        return new CancelTrip(typename, trip);
      }
    }
  }

  /**
   * A trip as returned by cancelTrip. It adds the invitations list, selected directly in the
   * query, to the TripFragment fields, which live in fragments.
   */
  public static class Trip2 {
    /**
     * Index 2 reuses the __typename response key as the condition for the Trip fragment. Index 0
     * reads the same key as a plain string.
     */
    static final ResponseField[] FIELDS = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forList("invitations", "invitations", null, true, Collections.emptyList()),
      ResponseField.forFragment("__typename", "__typename", Arrays.asList("Trip"))
    };

    final String typename;

    final List<Invitation2> invitations;

    final TripFragments fragments;

    private volatile String cachedString;

    private volatile int cachedHash;

    private volatile boolean hashComputed;

    public Trip2(String typename, List<Invitation2> invitations,
        TripFragments fragments) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.invitations = invitations;
      // fragments must be present, and TripFragmentsMapper throws before this point if it can't
      // build one.
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public List<Invitation2> getInvitations() {
      return invitations;
    }

    public TripFragments getFragments() {
      return fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], typename);
          // A null list is written with a null ListWriter. Otherwise the writer ignores its items
          // argument and loops over the invitations field directly.
          writer.writeList(FIELDS[1], invitations, invitations != null ? new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Invitation2 $item : invitations) {
                listItemWriter.writeObject($item.marshaller());
              }
            }
          } : null);
          // The fragment writes its fields into this same writer, so they appear beside __typename
          // and invitations rather than under a nested key.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if (cachedString == null) {
        cachedString = "Trip{"
          + "__typename=" + typename + ", "
          + "invitations=" + invitations + ", "
          + "fragments=" + fragments
          + "}";
      }
      return cachedString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Trip2) {
        Trip2 that = (Trip2) o;
        // Invitations are compared with List.equals, so order and each element's equals matter.
        // Two null lists count as equal.
        return this.typename.equals(that.typename)
         && ((this.invitations == null) ? (that.invitations == null) : this.invitations.equals(that.invitations))
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!hashComputed) {
        int h = 1;
        h *= 1000003;
        h ^= typename.hashCode();
        h *= 1000003;
        // A null invitations list adds 0, so a null list and a list whose hashCode is 0 feed the
        // same value into the mix.
        h ^= (invitations == null) ? 0 : invitations.hashCode();
        h *= 1000003;
        h ^= fragments.hashCode();
        cachedHash = h;
        hashComputed = true;
      }
      return cachedHash;
    }

    public static final class TripMapper implements ResponseFieldMapper<Trip2> {
      final Invitation2.InvitationMapper invitationMapper = new Invitation2.InvitationMapper();

      final TripFragments.TripFragmentsMapper fragmentsMapper = new TripFragments.TripFragmentsMapper();

      public Trip2 a(ResponseReader reader) {
        return map(reader);
      }

      /**
       * Fields are read in FIELDS order: the string, then the list, then the conditional fragment.
       */
      public Trip2 map(ResponseReader reader) {
        final String typename = reader.readString(FIELDS[0]);
        // Each list item is read as an object and turned into an Invitation2 by the shared
        // invitationMapper.
        final List<Invitation2> invitations = reader.readList(FIELDS[1], new ResponseReader.ListReader<Invitation2>() {
          @Override
          public Invitation2 read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<Invitation2>() {
              @Override
              public Invitation2 read(ResponseReader reader) {
                return invitationMapper.map(reader);
              }
            });
          }
        });
        // readConditional gives the callback the type name read for FIELDS[2]. The fragment mapper
        // uses that name to decide whether TripFragment applies.
        final TripFragments fragments = reader.readConditional(FIELDS[2], new ResponseReader.ConditionalTypeReader<TripFragments>() {
          @Override
          public TripFragments read(String conditionalType, ResponseReader reader) {
            return fragmentsMapper.map(reader, conditionalType);
          }
        });
        return new Trip2(typename, invitations, fragments);
      }
    }

    /**
     * Holds the one fragment selected on a trip. The constructor requires it to be non-null.
     */
    public static class TripFragments {
      final TripFragment tripFragment;

      private volatile String cachedString;

      private volatile int cachedHash;

      private volatile boolean hashComputed;

      public TripFragments(TripFragment tripFragment) {
        this.tripFragment = Utils.checkNotNull(tripFragment, "tripFragment == null");
      }

      public TripFragment getTripFragment() {
        return tripFragment;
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
        if (cachedString == null) {
          // The label is "Fragments", not the class name, so log output shows
          // "Fragments{tripFragment=...}".
          cachedString = "Fragments{"
            + "tripFragment=" + tripFragment
            + "}";
        }
        return cachedString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof TripFragments) {
          TripFragments that = (TripFragments) o;
          return this.tripFragment.equals(that.tripFragment);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!hashComputed) {
          int h = 1;
          h *= 1000003;
          h ^= tripFragment.hashCode();
          cachedHash = h;
          hashComputed = true;
        }
        return cachedHash;
      }

      public static final class TripFragmentsMapper {
        final TripFragment.TripFragmentMapper tripFragmentMapper = new TripFragment.TripFragmentMapper();

        /**
         * TripFragment is parsed from the same reader only when conditionalType is among
         * TripFragment.POSSIBLE_TYPES. Any other type leaves it null, and checkNotNull then
         * rejects it, so the whole Trip2 parse fails.
         */
        public TripFragments map(ResponseReader reader, String conditionalType) {
          TripFragment tripFragment = null;
          if (TripFragment.POSSIBLE_TYPES.contains(conditionalType)) {
            tripFragment = tripFragmentMapper.map(reader);
          }
          return new TripFragments(Utils.checkNotNull(tripFragment, "tripFragment == null"));
        }
      }
    }
  }

  /**
   * One entry of a trip's invitations list. It keeps __typename and the InvitationFragment fields,
   * and has no selections of its own.
   */
  public static class Invitation2 {
    /**
     * As in Trip2, index 1 reads __typename again as the condition for the Invitation fragment.
     */
    static final ResponseField[] FIELDS = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forFragment("__typename", "__typename", Arrays.asList("Invitation"))
    };

    final String typename;

    final InvitationFragments fragments;

    private volatile String cachedString;

    private volatile int cachedHash;

    private volatile boolean hashComputed;

    public Invitation2(String typename, InvitationFragments fragments) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public InvitationFragments getFragments() {
      return fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], typename);
          // The fragment's fields go into the same writer right after __typename.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if (cachedString == null) {
        cachedString = "Invitation{"
          + "__typename=" + typename + ", "
          + "fragments=" + fragments
          + "}";
      }
      return cachedString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Invitation2) {
        Invitation2 that = (Invitation2) o;
        // Both fields are non-null by constructor checks, so they are compared without null
        // guards.
        return this.typename.equals(that.typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!hashComputed) {
        int h = 1;
        h *= 1000003;
        // The same 1000003 multiply-and-XOR mix as the other models, here over typename and then
        // fragments.
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= fragments.hashCode();
        cachedHash = h;
        hashComputed = true;
      }
      return cachedHash;
    }

    public static final class InvitationMapper implements ResponseFieldMapper<Invitation2> {
      final InvitationFragments.InvitationFragmentsMapper fragmentsMapper = new InvitationFragments.InvitationFragmentsMapper();

      public Invitation2 a(ResponseReader reader) {
        return map(reader);
      }

      /**
       * Reads the type name first, then passes the conditional type to the fragment mapper, which
       * builds the InvitationFragments.
       */
      public Invitation2 map(ResponseReader reader) {
        final String typename = reader.readString(FIELDS[0]);
        final InvitationFragments fragments = reader.readConditional(FIELDS[1], new ResponseReader.ConditionalTypeReader<InvitationFragments>() {
          @Override
          public InvitationFragments read(String conditionalType, ResponseReader reader) {
            return fragmentsMapper.map(reader, conditionalType);
          }
        });
        return new Invitation2(typename, fragments);
      }
    }

    /**
     * Holds the one InvitationFragment for an invitation. Construction fails if it is null.
     */
    public static class InvitationFragments {
      final InvitationFragment invitationFragment;

      private volatile String cachedString;

      private volatile int cachedHash;

      private volatile boolean hashComputed;

      public InvitationFragments(InvitationFragment invitationFragment) {
        this.invitationFragment = Utils.checkNotNull(invitationFragment, "invitationFragment == null");
      }

      public InvitationFragment getInvitationFragment() {
        return invitationFragment;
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
        if (cachedString == null) {
          cachedString = "Fragments{"
            + "invitationFragment=" + invitationFragment
            + "}";
        }
        return cachedString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof InvitationFragments) {
          InvitationFragments that = (InvitationFragments) o;
          return this.invitationFragment.equals(that.invitationFragment);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!hashComputed) {
          int h = 1;
          h *= 1000003;
          h ^= invitationFragment.hashCode();
          cachedHash = h;
          hashComputed = true;
        }
        return cachedHash;
      }

      public static final class InvitationFragmentsMapper {
        final InvitationFragment.InvitationFragmentMapper invitationFragmentMapper = new InvitationFragment.InvitationFragmentMapper();

        /**
         * If conditionalType is not in InvitationFragment.POSSIBLE_TYPES, nothing is parsed and
         * checkNotNull rejects the null. So an unknown type fails this invitation and, through
         * readList, the surrounding trip.
         */
        public InvitationFragments map(ResponseReader reader, String conditionalType) {
          InvitationFragment invitationFragment = null;
          if (InvitationFragment.POSSIBLE_TYPES.contains(conditionalType)) {
            invitationFragment = invitationFragmentMapper.map(reader);
          }
          return new InvitationFragments(Utils.checkNotNull(invitationFragment, "invitationFragment == null"));
        }
      }
    }
  }
}
