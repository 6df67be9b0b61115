/*
 * Defines the GraphQL mutation that creates a trip from an origin, destination, role, seat count,
 * time and route polyline, and maps the server's reply into immutable value objects. A caller
 * builds it through the constructor or the Builder, both of which reject null object arguments,
 * and Variables holds those values and writes them through an InputFieldMarshaller. The reply is
 * read top-down: DataMapper reads createTrip, CreateTripMapper reads trip, TripMapper reads the
 * invitation list and the trip fragment, and InvitationMapper reads each invitation's fragment.
 * Each result class can marshal itself back to a ResponseWriter, and caches its toString and
 * hashCode, which is sound because its data fields are final.
 */
package org.lorvalia.android.drive.create.service;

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
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.lorvalia.android.fragment.InvitationFragment;
import org.lorvalia.android.fragment.TripFragment;
import org.lorvalia.android.type.CustomType;
import org.lorvalia.android.type.LocationInput;
import org.lorvalia.android.type.Role;

public final class CreateDriveMutation implements Mutation<CreateDriveMutation.Data, CreateDriveMutation.Data, CreateDriveMutation.Variables> {
  /**
   * Full text sent as queryDocument: the mutation plus every fragment it reaches directly or
   * through nesting, since TripFragment pulls in the Money, Location, User and Vehicle fragments.
   * The argument routePolyline is fed from the variable $polyline, so the Variables key is
   * polyline, not routePolyline.
   */
  public static final String OPERATION_DEFINITION = "mutation CreateDrive($origin: LocationInput!, $destination: LocationInput!, $role: Role!, $seats: Int!, $time: DateTime!, $polyline: String!) {\n"
      + "  createTrip(input: {origin: $origin, destination: $destination, time: $time, role: $role, seats: $seats, routePolyline: $polyline}) {\n"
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
   * Anonymous OperationName returning a constant name; one static instance is shared by every
   * CreateDriveMutation.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "CreateDrive";
    }
  };

  private final Variables variables;

  /**
   * Rejects a null origin, destination, role, time or polyline with the message passed to
   * checkNotNull; seats is a primitive int and is stored as given, with no range check, so 0 or a
   * negative count is sent unchanged.
   */
  public CreateDriveMutation(LocationInput origin, LocationInput destination,
      Role role, int seats, Date time, String polyline) {
    Utils.checkNotNull(origin, "origin == null");
    Utils.checkNotNull(destination, "destination == null");
    Utils.checkNotNull(role, "role == null");
    Utils.checkNotNull(time, "time == null");
    Utils.checkNotNull(polyline, "polyline == null");
    variables = new Variables(origin, destination, role, seats, time, polyline);
  }

  @Override
  public String operationId() {
    // Fixed identifier string returned unchanged; nothing in this class derives it from or checks
    // it against OPERATION_DEFINITION.
    return "51c6a484174a0a88a8f2069a6bd891b8382fec54853a993a2fae2d9dca911ef8";
  }

  @Override
  public String queryDocument() {
    return OPERATION_DEFINITION;
  }

  @Override
  public Data wrapData(Data data) {
    return data;
  }

  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    return new Data.DataMapper();
  }

  @Override
  public Variables variables() {
    return variables;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Mutable, unsynchronised holder for the six arguments; setters return this for chaining and may
   * be called in any order or more than once, the last value winning. seats stays 0 if setSeats is
   * never called.
   */
  public static final class Builder {
    private LocationInput origin;
    private LocationInput destination;
    private Role role;
    private int seats;
    private Date time;
    private String polyline;

    Builder() {
    }

    public Builder setOrigin(LocationInput origin) {
      this.origin = origin;
      return this;
    }

    public Builder setDestination(LocationInput destination) {
      this.destination = destination;
      return this;
    }

    public Builder setRole(Role role) {
      this.role = role;
      return this;
    }

    public Builder setSeats(int seats) {
      this.seats = seats;
      return this;
    }

    public Builder setTime(Date time) {
      this.time = time;
      return this;
    }

    public Builder setPolyline(String polyline) {
      this.polyline = polyline;
      return this;
    }

    /**
     * Checks nulls before construction so a missing setter call fails here with the argument's
     * name; the constructor then repeats the same checks.
     */
    public CreateDriveMutation build() {
      Utils.checkNotNull(origin, "origin == null");
      Utils.checkNotNull(destination, "destination == null");
      Utils.checkNotNull(role, "role == null");
      Utils.checkNotNull(time, "time == null");
      Utils.checkNotNull(polyline, "polyline == null");
      return new CreateDriveMutation(origin, destination, role, seats, time, polyline);
    }
  }

  /**
   * Keeps the six argument values in two forms: as final fields that marshaller() reads, and in an
   * insertion-ordered map that valueMap() exposes.
   */
  public static final class Variables extends Operation.Variables {
    /**
     * Marked transient, so Java serialisation leaves it out; it is filled only by the constructor.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final LocationInput origin;

    private final LocationInput destination;

    private final Role role;

    private final int seats;

    private final Date time;

    private final String polyline;

    Variables(LocationInput origin, LocationInput destination,
        Role role, int seats, Date time, String polyline) {
      this.origin = origin;
      this.destination = destination;
      this.role = role;
      this.seats = seats;
      this.time = time;
      this.polyline = polyline;
      // Keys match the $-variable names in OPERATION_DEFINITION; seats is boxed to an Integer
      // here, and insertion order fixes the map's iteration order.
      valueMap.put("origin", origin);
      valueMap.put("destination", destination);
      valueMap.put("role", role);
      valueMap.put("seats", seats);
      valueMap.put("time", time);
      valueMap.put("polyline", polyline);
    }

    @Override
    public Map<String, Object> valueMap() {
      // Read-only view of the live map, so callers cannot add or remove variables through it.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Writes in a fixed order: origin and destination delegate to LocationInput's own
          // marshaller as nested objects, role is sent as the enum constant's name(), and time
          // goes through the adapter the client has for CustomType.DATETIME.
          writer.writeObject("origin", origin.marshaller());
          writer.writeObject("destination", destination.marshaller());
          writer.writeString("role", role.name());
          writer.writeInt("seats", seats);
          writer.writeCustom("time", CustomType.DATETIME, time);
          writer.writeString("polyline", polyline);
        }
      };
    }
  }

  /**
   * Root of the parsed reply, holding createTrip, which may be null because its field is declared
   * nullable.
   */
  public static class Data implements Operation.Data {
    /**
     * Describes the single root field createTrip, whose only argument is one input object with six
     * entries, each a Variable reference resolved by name from Variables (routePolyline reads
     * polyline). The true flag marks the field as nullable.
     */
    static final ResponseField[] FIELDS = {
        ResponseField.forObject("createTrip", "createTrip", new UnmodifiableMapBuilder<String, Object>(1)
            .put("input", new UnmodifiableMapBuilder<String, Object>(6)
                .put("origin", new UnmodifiableMapBuilder<String, Object>(2)
                    .put("kind", "Variable")
                    .put("variableName", "origin")
                    .build()
                )
                .put("destination", new UnmodifiableMapBuilder<String, Object>(2)
                    .put("kind", "Variable")
                    .put("variableName", "destination")
                    .build()
                )
                .put("time", new UnmodifiableMapBuilder<String, Object>(2)
                    .put("kind", "Variable")
                    .put("variableName", "time")
                    .build()
                )
                .put("role", new UnmodifiableMapBuilder<String, Object>(2)
                    .put("kind", "Variable")
                    .put("variableName", "role")
                    .build()
                )
                .put("seats", new UnmodifiableMapBuilder<String, Object>(2)
                    .put("kind", "Variable")
                    .put("variableName", "seats")
                    .build()
                )
                .put("routePolyline", new UnmodifiableMapBuilder<String, Object>(2)
                    .put("kind", "Variable")
                    .put("variableName", "polyline")
                    .build()
                )
                .build()
            )
            .build(), true, Collections.emptyList())
    };

    final CreateTrip createTrip;

    /**
     * Lazily filled caches; volatile so a value written by one thread is seen by others. Two
     * threads may both compute it, but they get the same result because the data fields never
     * change.
     */
    private volatile String cachedToString;

    private volatile int cachedHashCode;

    private volatile boolean hashCodeComputed;

    public Data(CreateTrip createTrip) {
      this.createTrip = createTrip;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null createTrip is written as null instead of calling its marshaller.
          writer.writeObject(FIELDS[0], createTrip != null ? createTrip.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if (cachedToString == null) {
        cachedToString = "Data{"
            + "createTrip=" + createTrip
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
        return (this.createTrip == null) ? (that.createTrip == null) : this.createTrip.equals(that.createTrip);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Computed once: h starts at 1, is multiplied by 1000003 and XORed with the child hash, so a
      // null createTrip gives 1000003 and a child hash of 5 gives 1000003 ^ 5 = 1000006.
      // cachedHashCode is written before the flag, so a thread that sees the flag set also sees
      // the value.
      if (!hashCodeComputed) {
        int h = 1;
        h *= 1000003;
        h ^= (createTrip == null) ? 0 : createTrip.hashCode();
        cachedHashCode = h;
        hashCodeComputed = true;
      }
      return cachedHashCode;
    }

    public static final class DataMapper implements ResponseFieldMapper<Data> {
      final CreateTrip.CreateTripMapper createTripMapper = new CreateTrip.CreateTripMapper();

      @Override
      public Data map(ResponseReader reader) {
        // readObject calls the ObjectReader only when the field holds an object; a JSON null
        // yields a null createTrip without running the mapper.
        final CreateTrip createTrip = reader.readObject(FIELDS[0], new ResponseReader.ObjectReader<CreateTrip>() {
          @Override
          public CreateTrip read(ResponseReader reader) {
            return createTripMapper.map(reader);
          }
        });
        return new Data(createTrip);
      }
    }
  }

  /**
   * Payload of createTrip: the GraphQL __typename, which must be non-null, and the created trip,
   * which may be null.
   */
  public static class CreateTrip {
    static final ResponseField[] FIELDS = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
        ResponseField.forObject("trip", "trip", null, true, Collections.emptyList())
    };

    final String typename;

    final Trip2 trip;

    private volatile String cachedToString;

    private volatile int cachedHashCode;

    private volatile boolean hashCodeComputed;

    public CreateTrip(String typename, Trip2 trip) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.trip = trip;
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
      if (cachedToString == null) {
        cachedToString = "CreateTrip{"
            + "__typename=" + typename + ", "
            + "trip=" + trip
            + "}";
      }
      return cachedToString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof CreateTrip) {
        CreateTrip that = (CreateTrip) o;
        return (this.typename.equals(that.typename))
            && ((this.trip == null) ? (that.trip == null) : this.trip.equals(that.trip));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Same scheme over two fields: after typename, h is 1000003 ^ typename.hashCode(), which is
      // multiplied by 1000003 again, wrapping on int overflow, and then XORed with the trip's
      // hash, or with 0 when trip is null.
      if (!hashCodeComputed) {
        int h = 1;
        h *= 1000003;
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= (trip == null) ? 0 : trip.hashCode();
        cachedHashCode = h;
        hashCodeComputed = true;
      }
      return cachedHashCode;
    }

    public static final class CreateTripMapper implements ResponseFieldMapper<CreateTrip> {
      final Trip2.TripMapper tripMapper = new Trip2.TripMapper();

      @Override
      public CreateTrip map(ResponseReader reader) {
        // Reads fields in FIELDS order; a missing __typename makes the CreateTrip constructor
        // throw through checkNotNull.
        final String typename = reader.readString(FIELDS[0]);
        final Trip2 trip = reader.readObject(FIELDS[1], new ResponseReader.ObjectReader<Trip2>() {
          @Override
          public Trip2 read(ResponseReader reader) {
            return tripMapper.map(reader);
          }
        });
        return new CreateTrip(typename, trip);
      }
    }
  }

  /**
   * The created trip: its __typename, an optional list of invitations, and the TripFragment fields
   * grouped in TripFragments. The third FIELDS entry is a fragment condition on __typename that
   * applies only to the type Trip.
   */
  public static class Trip2 {
    static final ResponseField[] FIELDS = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
        ResponseField.forList("invitations", "invitations", null, true, Collections.emptyList()),
        ResponseField.forFragment("__typename", "__typename", Arrays.asList("Trip"))
    };

    final String typename;

    final List<Invitation2> invitations;

    private final TripFragments fragments;

    private volatile String cachedToString;

    private volatile int cachedHashCode;

    private volatile boolean hashCodeComputed;

    /**
     * typename and fragments are required and throw when null; invitations may be null.
     */
    public Trip2(String typename, List<Invitation2> invitations, TripFragments fragments) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.invitations = invitations;
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public TripFragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], typename);
          // When invitations is null the list writer is null too, so the field is written as null;
          // otherwise each invitation marshals itself in list order.
          writer.writeList(FIELDS[1], invitations, invitations != null ? new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Invitation2 item : invitations) {
                listItemWriter.writeObject(item.marshaller());
              }
            }
          } : null);
          // The fragment writes its fields into the same writer as this object's own, so they
          // appear at this level just as they do in the response.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if (cachedToString == null) {
        cachedToString = "Trip{"
            + "__typename=" + typename + ", "
            + "invitations=" + invitations + ", "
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
      if (o instanceof Trip2) {
        Trip2 that = (Trip2) o;
        // Compares all three parts; a null invitations list equals only another null list, while
        // an empty list is a different value.
        return (this.typename.equals(that.typename))
            && ((this.invitations == null) ? (that.invitations == null) : this.invitations.equals(that.invitations))
            && (this.fragments.equals(that.fragments));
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
        h ^= (invitations == null) ? 0 : invitations.hashCode();
        h *= 1000003;
        h ^= fragments.hashCode();
        cachedHashCode = h;
        hashCodeComputed = true;
      }
      return cachedHashCode;
    }

    public static final class TripMapper implements ResponseFieldMapper<Trip2> {
      final Invitation2.InvitationMapper invitationMapper = new Invitation2.InvitationMapper();

      final TripFragments.FragmentsMapper fragmentsMapper = new TripFragments.FragmentsMapper();

      @Override
      public Trip2 map(ResponseReader reader) {
        final String typename = reader.readString(FIELDS[0]);
        // Each list element is read as an object and mapped by the shared InvitationMapper; a null
        // list in the response gives a null invitations field.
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
        // readConditional hands the response's __typename to the reader, and FragmentsMapper uses
        // it to decide whether TripFragment applies.
        final TripFragments fragments = reader.readConditional(FIELDS[2], new ResponseReader.ConditionalTypeReader<TripFragments>() {
          @Override
          public TripFragments read(String typename, ResponseReader reader) {
            return fragmentsMapper.map(reader, typename);
          }
        });
        return new Trip2(typename, invitations, fragments);
      }
    }

    /**
     * Wraps the single TripFragment holding the trip's shared fields; the constructor requires it
     * to be non-null.
     */
    public static class TripFragments {
      final TripFragment tripFragment;

      private volatile String cachedToString;

      private volatile int cachedHashCode;

      private volatile boolean hashCodeComputed;

      public TripFragments(TripFragment tripFragment) {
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
        if (cachedToString == null) {
          cachedToString = "Fragments{"
              + "tripFragment=" + tripFragment
              + "}";
        }
        return cachedToString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof TripFragments) {
          TripFragments that = (TripFragments) o;
          return (this.tripFragment.equals(that.tripFragment));
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!hashCodeComputed) {
          int h = 1;
          h *= 1000003;
          h ^= tripFragment.hashCode();
          cachedHashCode = h;
          hashCodeComputed = true;
        }
        return cachedHashCode;
      }

      public static final class FragmentsMapper {
        final TripFragment.TripFragmentMapper tripFragmentMapper = new TripFragment.TripFragmentMapper();

        public TripFragments map(ResponseReader reader, String conditionalType) {
          TripFragment tripFragment = null;
          // Only a type listed in TripFragment.POSSIBLE_TYPES is mapped; for any other __typename,
          // tripFragment stays null and checkNotNull below throws, so a trip of an unexpected type
          // fails the whole response mapping.
          if (TripFragment.POSSIBLE_TYPES.contains(conditionalType)) {
            tripFragment = tripFragmentMapper.map(reader);
          }

          return new TripFragments(
              Utils.checkNotNull(tripFragment, "tripFragment == null")
          );
        }
      }
    }
  }

  /**
   * One invitation of the trip: its __typename and its InvitationFragments, both required
   * non-null; unlike Trip2 it reads no fields of its own beyond those in the fragment.
   */
  public static class Invitation2 {
    static final ResponseField[] FIELDS = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
        ResponseField.forFragment("__typename", "__typename", Arrays.asList("Invitation"))
    };

    final String typename;

    private final InvitationFragments fragments;

    private volatile String cachedToString;

    private volatile int cachedHashCode;

    private volatile boolean hashCodeComputed;

    public Invitation2(String typename, InvitationFragments fragments) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public InvitationFragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], typename);
          // Writes __typename, then lets the fragment write its fields into the same writer.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if (cachedToString == null) {
        cachedToString = "Invitation{"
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
      if (o instanceof Invitation2) {
        Invitation2 that = (Invitation2) o;
        return (this.typename.equals(that.typename))
            && (this.fragments.equals(that.fragments));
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

    public static final class InvitationMapper implements ResponseFieldMapper<Invitation2> {
      final InvitationFragments.FragmentsMapper fragmentsMapper = new InvitationFragments.FragmentsMapper();

      @Override
      public Invitation2 map(ResponseReader reader) {
        // The __typename read here is also the value readConditional passes to FragmentsMapper as
        // the conditional type.
        final String typename = reader.readString(FIELDS[0]);
        final InvitationFragments fragments = reader.readConditional(FIELDS[1], new ResponseReader.ConditionalTypeReader<InvitationFragments>() {
          @Override
          public InvitationFragments read(String typename, ResponseReader reader) {
            return fragmentsMapper.map(reader, typename);
          }
        });
        return new Invitation2(typename, fragments);
      }
    }

    /**
     * Holds the InvitationFragment parsed for one invitation; equality and hashing delegate to it.
     */
    public static class InvitationFragments {
      final InvitationFragment invitationFragment;

      private volatile String cachedToString;

      private volatile int cachedHashCode;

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
        if (cachedToString == null) {
          cachedToString = "Fragments{"
              + "invitationFragment=" + invitationFragment
              + "}";
        }
        return cachedToString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof InvitationFragments) {
          InvitationFragments that = (InvitationFragments) o;
          return (this.invitationFragment.equals(that.invitationFragment));
        }
        return false;
      }

      @Override
      public int hashCode() {
        // With one field the cached hash is 1000003 ^ invitationFragment.hashCode().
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
        final InvitationFragment.InvitationFragmentMapper invitationFragmentMapper = new InvitationFragment.InvitationFragmentMapper();

        public InvitationFragments map(ResponseReader reader, String conditionalType) {
          InvitationFragment invitationFragment = null;
          // Same rule as for trips: a type not in InvitationFragment.POSSIBLE_TYPES makes mapping
          // throw.
          if (InvitationFragment.POSSIBLE_TYPES.contains(conditionalType)) {
            invitationFragment = invitationFragmentMapper.map(reader);
          }

          return new InvitationFragments(
              Utils.checkNotNull(invitationFragment, "invitationFragment == null")
          );
        }
      }
    }
  }
}
