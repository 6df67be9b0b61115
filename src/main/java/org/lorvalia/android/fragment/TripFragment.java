/*
 * Reads one trip record from a GraphQL response into an immutable object, and writes it back out.
 * TripFragmentMapper reads each entry of FIELDS from a ResponseReader in index order and hands
 * nested objects to per-type mappers, then passes all values to the constructor, which rejects a
 * null in any required field. marshaller() walks the same FIELDS indexes to push the stored values
 * into a ResponseWriter, so reading and writing share one field table. Each nested class pairs a
 * __typename with a Fragments holder that is filled only when that __typename is accepted by the
 * target fragment's list of possible types. toString and hashCode are computed on first use and
 * cached in volatile fields.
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
import java.util.Date;
import java.util.List;

import org.lorvalia.android.type.CustomType;
import org.lorvalia.android.type.Role;

/**
 * Holds the values of one trip. Every field is final, and the required ones are checked in the
 * constructor, so an instance that exists always has typename, tripId, routePolyline, destination,
 * origin, role and time set.
 */
public class TripFragment {
  /**
   * Index order here is a contract shared by map and marshal: both use FIELDS[i] for the same
   * field, so inserting or reordering an entry shifts every later index in both methods at once
   * and silently assigns values to the wrong fields. The fourth argument is the optional flag. The
   * seven entries with false are exactly the fields the constructor passes through checkNotNull.
   */
  static final ResponseField[] FIELDS = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.emptyList()),
      ResponseField.forCustomType("routePolyline", "routePolyline", null, false, CustomType.POLYLINE, Collections.emptyList()),
      ResponseField.forObject("passengerPrice", "passengerPrice", null, true, Collections.emptyList()),
      ResponseField.forObject("driverPrice", "driverPrice", null, true, Collections.emptyList()),
      ResponseField.forObject("fee", "fee", null, true, Collections.emptyList()),
      ResponseField.forString("paymentMethod", "paymentMethod", null, true, Collections.emptyList()),
      ResponseField.forObject("destination", "destination", null, false, Collections.emptyList()),
      ResponseField.forObject("origin", "origin", null, false, Collections.emptyList()),
      ResponseField.forObject("pickup", "pickup", null, true, Collections.emptyList()),
      ResponseField.forObject("dropoff", "dropoff", null, true, Collections.emptyList()),
      ResponseField.forEnum("role", "role", null, false, Collections.emptyList()),
      ResponseField.forInt("seats", "seats", null, true, Collections.emptyList()),
      ResponseField.forString("status", "status", null, true, Collections.emptyList()),
      ResponseField.forCustomType("time", "time", null, false, CustomType.DATETIME, Collections.emptyList()),
      ResponseField.forCustomType("readyAt", "readyAt", null, true, CustomType.DATETIME, Collections.emptyList()),
      ResponseField.forCustomType("paidAt", "paidAt", null, true, CustomType.DATETIME, Collections.emptyList()),
      ResponseField.forCustomType("startedAt", "startedAt", null, true, CustomType.DATETIME, Collections.emptyList()),
      ResponseField.forCustomType("finishedAt", "finishedAt", null, true, CustomType.DATETIME, Collections.emptyList()),
      ResponseField.forObject("user", "user", null, true, Collections.emptyList()),
      ResponseField.forObject("vehicle", "vehicle", null, true, Collections.emptyList())
  };
  
  /**
   * Lists the GraphQL type names this fragment applies to. Code that decides whether a response
   * object can be read as a TripFragment can test membership here, the same way the nested
   * FragmentsMapper classes test LocationFragment.POSSIBLE_TYPES and the other fragments' lists.
   */
  public static final List<String> POSSIBLE_TYPES = Collections.unmodifiableList(Arrays.asList(
    "Trip"
  ));
  
  final String typename;
  
  /**
   * Filled from the response field "id" (FIELDS[1]), not from a field named tripId. toString and
   * the constructor's error message also use the name "id".
   */
  final String tripId;
  
  /**
   * Read and written as the POLYLINE custom type, but stored as a plain String, so the adapter
   * registered for that type must produce a String value.
   */
  final String routePolyline;
  
  final PassengerPrice passengerPrice;
  
  final DriverPrice driverPrice;
  
  final Fee fee;
  
  final String paymentMethod;
  
  final Destination destination;
  
  final Origin origin;
  
  final Pickup pickup;
  
  final Dropoff dropoff;
  
  /**
   * Required. It is read as a string and converted with Role.valueOf, and written back with
   * name(), so the stored constant and the wire text always match one to one.
   */
  final Role role;
  
  /**
   * Boxed Integer so that a missing seat count can stay null. Code that unboxes it without a null
   * check throws NullPointerException.
   */
  final Integer seats;
  
  final String status;
  
  /**
   * The only required timestamp. readyAt, paidAt, startedAt and finishedAt below may each be null
   * independently.
   */
  final Date time;
  
  final Date readyAt;
  
  final Date paidAt;
  
  final Date startedAt;
  
  final Date finishedAt;
  
  final User2 user;
  
  final Vehicle vehicle;
  
  /**
   * Holds the result of the first toString call. Until then it is null, which is how toString
   * knows it still has to build the string.
   */
  private volatile String cachedToString;
  
  /**
   * Only meaningful once hashCodeMemoized is true. Before that it holds the default 0, which must
   * not be returned as a real hash.
   */
  private volatile int cachedHashCode;
  
  /**
   * Set only after cachedHashCode has been written. Because this field is volatile, a thread that
   * reads true is also guaranteed to see the hash stored before it.
   */
  private volatile boolean hashCodeMemoized;
  
  /**
   * Takes every field in FIELDS order. Seven parameters are required and fail fast when null; the
   * rest are stored as given, including null.
   */
  public TripFragment(String typename, String tripId,
      String routePolyline, PassengerPrice passengerPrice,
      DriverPrice driverPrice, Fee fee, String paymentMethod,
      Destination destination, Origin origin, Pickup pickup,
      Dropoff dropoff, Role role, Integer seats,
      String status, Date time, Date readyAt, Date paidAt,
      Date startedAt, Date finishedAt, User2 user,
      Vehicle vehicle) {
    // Utils.checkNotNull throws NullPointerException with the given message, so a response that
    // lacks a required field fails here during mapping. The message names the GraphQL field, for
    // example "id == null" for tripId.
    this.typename = Utils.checkNotNull(typename, "__typename == null");
    this.tripId = Utils.checkNotNull(tripId, "id == null");
    this.routePolyline = Utils.checkNotNull(routePolyline, "routePolyline == null");
    // Optional values are stored without a check. The marshaller, equals and hashCode all test
    // these fields for null before using them.
    this.passengerPrice = passengerPrice;
    this.driverPrice = driverPrice;
    this.fee = fee;
    this.paymentMethod = paymentMethod;
    this.destination = Utils.checkNotNull(destination, "destination == null");
    this.origin = Utils.checkNotNull(origin, "origin == null");
    this.pickup = pickup;
    this.dropoff = dropoff;
    this.role = Utils.checkNotNull(role, "role == null");
    this.seats = seats;
    this.status = status;
    this.time = Utils.checkNotNull(time, "time == null");
    this.readyAt = readyAt;
    this.paidAt = paidAt;
    this.startedAt = startedAt;
    this.finishedAt = finishedAt;
    this.user = user;
    this.vehicle = vehicle;
  }
  
  /**
   * No getter is declared for typename; it is only reachable inside this class and its package.
   */
  public String getTripId() {
    return this.tripId;
  }
  
  public String getRoutePolyline() {
    return this.routePolyline;
  }
  
  public PassengerPrice getPassengerPrice() {
    return this.passengerPrice;
  }
  
  public DriverPrice getDriverPrice() {
    return this.driverPrice;
  }
  
  public Fee getFee() {
    return this.fee;
  }
  
  public String getPaymentMethod() {
    return this.paymentMethod;
  }
  
  public Destination getDestination() {
    return this.destination;
  }
  
  public Origin getOrigin() {
    return this.origin;
  }
  
  public Pickup getPickup() {
    return this.pickup;
  }
  
  public Dropoff getDropoff() {
    return this.dropoff;
  }
  
  public Role getRole() {
    return this.role;
  }
  
  public Integer getSeats() {
    return this.seats;
  }
  
  public String getStatus() {
    return this.status;
  }
  
  public Date getTime() {
    return this.time;
  }
  
  public Date getReadyAt() {
    return this.readyAt;
  }
  
  public Date getPaidAt() {
    return this.paidAt;
  }
  
  public Date getStartedAt() {
    return this.startedAt;
  }
  
  public Date getFinishedAt() {
    return this.finishedAt;
  }
  
  public User2 getUser() {
    return this.user;
  }
  
  public Vehicle getVehicle() {
    return this.vehicle;
  }
  
  /**
   * Returns a new marshaller on each call. It reads the instance's fields when marshal runs, not
   * when marshaller() is called, which is fine because the fields are final.
   */
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        // Writes go out in FIELDS index order, mirroring the reads in TripFragmentMapper.map.
        writer.writeString(FIELDS[0], TripFragment.this.typename);
        // The cast holds only because FIELDS[1] was built with forCustomType. Changing that entry
        // to another kind of field makes this line throw ClassCastException.
        writer.writeCustom((ResponseField.CustomTypeField) FIELDS[1], TripFragment.this.tripId);
        writer.writeCustom((ResponseField.CustomTypeField) FIELDS[2], TripFragment.this.routePolyline);
        // Optional nested objects are tested for null first: calling marshaller() on a null
        // reference would throw NullPointerException, so the writer receives null instead.
        writer.writeObject(FIELDS[3], TripFragment.this.passengerPrice != null ? TripFragment.this.passengerPrice.marshaller() : null);
        writer.writeObject(FIELDS[4], TripFragment.this.driverPrice != null ? TripFragment.this.driverPrice.marshaller() : null);
        writer.writeObject(FIELDS[5], TripFragment.this.fee != null ? TripFragment.this.fee.marshaller() : null);
        writer.writeString(FIELDS[6], TripFragment.this.paymentMethod);
        // destination and origin are required by the constructor, so they are written without a
        // null test.
        writer.writeObject(FIELDS[7], TripFragment.this.destination.marshaller());
        writer.writeObject(FIELDS[8], TripFragment.this.origin.marshaller());
        writer.writeObject(FIELDS[9], TripFragment.this.pickup != null ? TripFragment.this.pickup.marshaller() : null);
        writer.writeObject(FIELDS[10], TripFragment.this.dropoff != null ? TripFragment.this.dropoff.marshaller() : null);
        // Writes the enum constant's name, the same text that Role.valueOf accepted when the
        // object was read. role is required, so name() is never called on null.
        writer.writeString(FIELDS[11], TripFragment.this.role.name());
        // seats may be null and is passed to the writer unboxed-free as an Integer, so no
        // NullPointerException arises from unboxing here.
        writer.writeInt(FIELDS[12], TripFragment.this.seats);
        writer.writeString(FIELDS[13], TripFragment.this.status);
        // The five timestamps are written through the DATETIME custom type, so the writer needs an
        // adapter for that type that accepts java.util.Date values.
        writer.writeCustom((ResponseField.CustomTypeField) FIELDS[14], TripFragment.this.time);
        writer.writeCustom((ResponseField.CustomTypeField) FIELDS[15], TripFragment.this.readyAt);
        writer.writeCustom((ResponseField.CustomTypeField) FIELDS[16], TripFragment.this.paidAt);
        writer.writeCustom((ResponseField.CustomTypeField) FIELDS[17], TripFragment.this.startedAt);
        writer.writeCustom((ResponseField.CustomTypeField) FIELDS[18], TripFragment.this.finishedAt);
        writer.writeObject(FIELDS[19], TripFragment.this.user != null ? TripFragment.this.user.marshaller() : null);
        writer.writeObject(FIELDS[20], TripFragment.this.vehicle != null ? TripFragment.this.vehicle.marshaller() : null);
      }
    };
  }
  
  @Override
  public String toString() {
    // Two threads may both see null and build the string; they build identical text, and whichever
    // write lands last is the one kept.
    if (this.cachedToString == null) {
      // String concatenation calls toString on each nested object, and those results are cached as
      // well, so the whole tree is formatted only once per instance.
      this.cachedToString = "TripFragment{"
        + "__typename=" + this.typename + ", "
        + "id=" + this.tripId + ", "
        + "routePolyline=" + this.routePolyline + ", "
        + "passengerPrice=" + this.passengerPrice + ", "
        + "driverPrice=" + this.driverPrice + ", "
        + "fee=" + this.fee + ", "
        + "paymentMethod=" + this.paymentMethod + ", "
        + "destination=" + this.destination + ", "
        + "origin=" + this.origin + ", "
        + "pickup=" + this.pickup + ", "
        + "dropoff=" + this.dropoff + ", "
        + "role=" + this.role + ", "
        + "seats=" + this.seats + ", "
        + "status=" + this.status + ", "
        + "time=" + this.time + ", "
        + "readyAt=" + this.readyAt + ", "
        + "paidAt=" + this.paidAt + ", "
        + "startedAt=" + this.startedAt + ", "
        + "finishedAt=" + this.finishedAt + ", "
        + "user=" + this.user + ", "
        + "vehicle=" + this.vehicle
        + "}";
    }
    return this.cachedToString;
  }
  
  @Override
  public boolean equals(Object o) {
    // An identity check answers the common case quickly without comparing twenty-one fields.
    if (o == this) {
      return true;
    }
    // A null argument fails instanceof, so equals(null) returns false.
    if (o instanceof TripFragment) {
      TripFragment that = (TripFragment) o;
      // Required fields are compared with equals directly because the constructor guarantees they
      // are non-null. Optional fields use the ternary form, which counts two nulls as equal and a
      // null against a value as different.
      return this.typename.equals(that.typename)
       && this.tripId.equals(that.tripId)
       && this.routePolyline.equals(that.routePolyline)
       && (this.passengerPrice == null ? that.passengerPrice == null : this.passengerPrice.equals(that.passengerPrice))
       && (this.driverPrice == null ? that.driverPrice == null : this.driverPrice.equals(that.driverPrice))
       && (this.fee == null ? that.fee == null : this.fee.equals(that.fee))
       && (this.paymentMethod == null ? that.paymentMethod == null : this.paymentMethod.equals(that.paymentMethod))
       && this.destination.equals(that.destination)
       && this.origin.equals(that.origin)
       && (this.pickup == null ? that.pickup == null : this.pickup.equals(that.pickup))
       && (this.dropoff == null ? that.dropoff == null : this.dropoff.equals(that.dropoff))
       && this.role.equals(that.role)
       && (this.seats == null ? that.seats == null : this.seats.equals(that.seats))
       && (this.status == null ? that.status == null : this.status.equals(that.status))
       && this.time.equals(that.time)
       && (this.readyAt == null ? that.readyAt == null : this.readyAt.equals(that.readyAt))
       && (this.paidAt == null ? that.paidAt == null : this.paidAt.equals(that.paidAt))
       && (this.startedAt == null ? that.startedAt == null : this.startedAt.equals(that.startedAt))
       && (this.finishedAt == null ? that.finishedAt == null : this.finishedAt.equals(that.finishedAt))
       && (this.user == null ? that.user == null : this.user.equals(that.user))
       && (this.vehicle == null ? that.vehicle == null : this.vehicle.equals(that.vehicle));
    }
    return false;
  }
  
  @Override
  public int hashCode() {
    // The first call computes the hash and later calls return the stored value. The same fields
    // feed both equals and hashCode, in the same order, so equal instances produce equal hashes.
    if (!this.hashCodeMemoized) {
      // Each step multiplies by 1000003 and then XORs in one field's hash, wrapping around on int
      // overflow. With two fields both hashing to 0, h becomes 1000003, then 1000003 * 1000003 =
      // 1000006000009, which wraps to -721379959 as an int.
      int h = 1;
      h *= 1000003;
      h ^= this.typename.hashCode();
      h *= 1000003;
      h ^= this.tripId.hashCode();
      h *= 1000003;
      h ^= this.routePolyline.hashCode();
      h *= 1000003;
      // A null optional field contributes 0. The preceding multiply still runs, so a null shifts
      // the later fields in the hash just as a value would.
      h ^= (this.passengerPrice == null) ? 0 : this.passengerPrice.hashCode();
      h *= 1000003;
      h ^= (this.driverPrice == null) ? 0 : this.driverPrice.hashCode();
      h *= 1000003;
      h ^= (this.fee == null) ? 0 : this.fee.hashCode();
      h *= 1000003;
      h ^= (this.paymentMethod == null) ? 0 : this.paymentMethod.hashCode();
      h *= 1000003;
      h ^= this.destination.hashCode();
      h *= 1000003;
      h ^= this.origin.hashCode();
      h *= 1000003;
      h ^= (this.pickup == null) ? 0 : this.pickup.hashCode();
      h *= 1000003;
      h ^= (this.dropoff == null) ? 0 : this.dropoff.hashCode();
      h *= 1000003;
      h ^= this.role.hashCode();
      h *= 1000003;
      h ^= (this.seats == null) ? 0 : this.seats.hashCode();
      h *= 1000003;
      h ^= (this.status == null) ? 0 : this.status.hashCode();
      h *= 1000003;
      h ^= this.time.hashCode();
      h *= 1000003;
      h ^= (this.readyAt == null) ? 0 : this.readyAt.hashCode();
      h *= 1000003;
      h ^= (this.paidAt == null) ? 0 : this.paidAt.hashCode();
      h *= 1000003;
      h ^= (this.startedAt == null) ? 0 : this.startedAt.hashCode();
      h *= 1000003;
      h ^= (this.finishedAt == null) ? 0 : this.finishedAt.hashCode();
      h *= 1000003;
      h ^= (this.user == null) ? 0 : this.user.hashCode();
      h *= 1000003;
      h ^= (this.vehicle == null) ? 0 : this.vehicle.hashCode();
      // The hash is stored before the flag is set. Reversing these two writes would let another
      // thread see the flag as true and return the default 0.
      this.cachedHashCode = h;
      this.hashCodeMemoized = true;
    }
    return this.cachedHashCode;
  }
  
  /**
   * Turns a ResponseReader positioned on a trip object into a TripFragment. Its nested mapper
   * fields are created once per instance and reused on every map call.
   */
  public static final class TripFragmentMapper implements ResponseFieldMapper {
    /**
     * Each nested mapper holds its own Fragments mapper in turn, so building one
     * TripFragmentMapper builds the whole tree of mappers once.
     */
    final PassengerPrice.PassengerPriceMapper passengerPriceMapper = new PassengerPrice.PassengerPriceMapper();
    
    final DriverPrice.DriverPriceMapper driverPriceMapper = new DriverPrice.DriverPriceMapper();
    
    final Fee.FeeMapper feeMapper = new Fee.FeeMapper();
    
    final Destination.DestinationMapper destinationMapper = new Destination.DestinationMapper();
    
    final Origin.OriginMapper originMapper = new Origin.OriginMapper();
    
    final Pickup.PickupMapper pickupMapper = new Pickup.PickupMapper();
    
    final Dropoff.DropoffMapper dropoffMapper = new Dropoff.DropoffMapper();
    
    final User2.UserMapper userMapper = new User2.UserMapper();
    
    final Vehicle.VehicleMapper vehicleMapper = new Vehicle.VehicleMapper();
    
    /**
     * Forwards to map with the same reader and returns the result typed as Object.
     */
    public Object a(ResponseReader reader) {
      return map(reader);
    }

    /**
     * Reads all twenty-one fields into locals and only then calls the constructor, so any failure
     * from a missing required field surfaces in that final call.
     */
    public TripFragment map(ResponseReader reader) {
      // Reads use the same FIELDS indexes that marshal writes, keeping both directions in step.
      final String typename = reader.readString(FIELDS[0]);
      final String tripId = reader.readCustomType((ResponseField.CustomTypeField) FIELDS[1]);
      final String routePolyline = reader.readCustomType((ResponseField.CustomTypeField) FIELDS[2]);
      // The anonymous ObjectReader hands the nested reader to the shared mapper. passengerPrice is
      // optional, so a null result here is passed on and accepted by the constructor.
      final PassengerPrice passengerPrice = reader.readObject(FIELDS[3], new ResponseReader.ObjectReader<PassengerPrice>() {
        @Override
        public PassengerPrice read(ResponseReader reader) {
          return passengerPriceMapper.map(reader);
        }
      });
      final DriverPrice driverPrice = reader.readObject(FIELDS[4], new ResponseReader.ObjectReader<DriverPrice>() {
        @Override
        public DriverPrice read(ResponseReader reader) {
          return driverPriceMapper.map(reader);
        }
      });
      final Fee fee = reader.readObject(FIELDS[5], new ResponseReader.ObjectReader<Fee>() {
        @Override
        public Fee read(ResponseReader reader) {
          return feeMapper.map(reader);
        }
      });
      final String paymentMethod = reader.readString(FIELDS[6]);
      // destination is required. A null result here is not caught at this point; it reaches the
      // constructor, which throws with "destination == null".
      final Destination destination = reader.readObject(FIELDS[7], new ResponseReader.ObjectReader<Destination>() {
        @Override
        public Destination read(ResponseReader reader) {
          return destinationMapper.map(reader);
        }
      });
      final Origin origin = reader.readObject(FIELDS[8], new ResponseReader.ObjectReader<Origin>() {
        @Override
        public Origin read(ResponseReader reader) {
          return originMapper.map(reader);
        }
      });
      final Pickup pickup = reader.readObject(FIELDS[9], new ResponseReader.ObjectReader<Pickup>() {
        @Override
        public Pickup read(ResponseReader reader) {
          return pickupMapper.map(reader);
        }
      });
      final Dropoff dropoff = reader.readObject(FIELDS[10], new ResponseReader.ObjectReader<Dropoff>() {
        @Override
        public Dropoff read(ResponseReader reader) {
          return dropoffMapper.map(reader);
        }
      });
      // Read as a raw string first, because the enum conversion below needs a null test before it
      // runs.
      final String roleValue = reader.readString(FIELDS[11]);
      // Enum.valueOf throws NullPointerException for a null name, so null is passed through
      // instead and later rejected by the constructor with "role == null". A string that matches
      // no Role constant makes valueOf throw IllegalArgumentException here.
      final Role role = roleValue != null ? Role.valueOf(roleValue) : null;
      // The cast keeps the value boxed, so a null seats value stays null.
      final Integer seats = (Integer) reader.readInt(FIELDS[12]);
      final String status = reader.readString(FIELDS[13]);
      // The cast succeeds only if the adapter registered for DATETIME returns a java.util.Date;
      // any other return type throws ClassCastException here.
      final Date time = (Date) reader.readCustomType((ResponseField.CustomTypeField) FIELDS[14]);
      final Date readyAt = (Date) reader.readCustomType((ResponseField.CustomTypeField) FIELDS[15]);
      final Date paidAt = (Date) reader.readCustomType((ResponseField.CustomTypeField) FIELDS[16]);
      final Date startedAt = (Date) reader.readCustomType((ResponseField.CustomTypeField) FIELDS[17]);
      final Date finishedAt = (Date) reader.readCustomType((ResponseField.CustomTypeField) FIELDS[18]);
      final User2 user = reader.readObject(FIELDS[19], new ResponseReader.ObjectReader<User2>() {
        @Override
        public User2 read(ResponseReader reader) {
          return userMapper.map(reader);
        }
      });
      final Vehicle vehicle = reader.readObject(FIELDS[20], new ResponseReader.ObjectReader<Vehicle>() {
        @Override
        public Vehicle read(ResponseReader reader) {
          return vehicleMapper.map(reader);
        }
      });
      // Arguments must follow the constructor's parameter order. Several neighbours share a type,
      // such as the five Date values, so swapping two of them compiles but stores each timestamp
      // under the wrong name.
      return new TripFragment(typename, tripId, routePolyline, passengerPrice, driverPrice, fee, paymentMethod, destination, origin, pickup, dropoff, role, seats, status, time, readyAt, paidAt, startedAt, finishedAt, user, vehicle);
    }
  }
  
  /**
   * Wraps the trip's destination: a __typename plus a Fragments holder carrying the location
   * fragment. It is required on the trip.
   */
  public static class Destination {
    /**
     * FIELDS[0] carries __typename. FIELDS[1] is a fragment entry with the type condition
     * "Location"; readConditional uses it to give the object's __typename to the fragments reader.
     */
    static final ResponseField[] FIELDS = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
        ResponseField.forFragment("__typename", "__typename", Arrays.asList(
    		"Location" ))
    };
    
    final String typename;
    
    /**
     * Private, and reachable only through getFragments. The constructor rejects null, so
     * getFragments never returns null.
     */
    private final Fragments fragments;
    
    private volatile String cachedToString;
    
    private volatile int cachedHashCode;
    
    private volatile boolean hashCodeMemoized;
    
    /**
     * Both arguments are required; a null either way throws NullPointerException with a message
     * naming the field.
     */
    public Destination(String typename, Fragments fragments) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }
    
    public Fragments getFragments() {
      return this.fragments;
    }
    
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], Destination.this.typename);
          // The fragment is marshalled with the same writer, so its fields land at the same level
          // as __typename instead of inside a nested object. This matches how map reads the
          // fragment from the same reader.
          Destination.this.fragments.marshaller().marshal(writer);
        }
      };
    }
    
    @Override
    public String toString() {
      // Built on the first call. It includes the Fragments holder's own cached string.
      if (this.cachedToString == null) {
        this.cachedToString = "Destination{"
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
      // Only another Destination can be equal. An Origin holding identical data is not, because
      // the instanceof check fails.
      if (o instanceof Destination) {
        Destination that = (Destination) o;
        return this.typename.equals(that.typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }
    
    @Override
    public int hashCode() {
      // Combines typename and fragments with the same multiply-and-XOR steps as
      // TripFragment.hashCode. Neither field can be null, so there are no null branches.
      if (!this.hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.typename.hashCode();
        h *= 1000003;
        h ^= this.fragments.hashCode();
        this.cachedHashCode = h;
        this.hashCodeMemoized = true;
      }
      return this.cachedHashCode;
    }
    
    /**
     * Reads one destination object. Its Fragments mapper is created once and reused.
     */
    public static final class DestinationMapper implements ResponseFieldMapper {
      final Fragments.FragmentsMapper fragmentsMapper = new Fragments.FragmentsMapper();
      
      public Object a(ResponseReader reader) {
        return map(reader);
      }
      
      /**
       * __typename is read first and stored, then read again through readConditional, which passes
       * the same value to the fragments reader.
       */
      public Destination map(ResponseReader reader) {
        final String typename = reader.readString(FIELDS[0]);
        final Fragments fragments = reader.readConditional(FIELDS[1], new ResponseReader.ConditionalTypeReader<Fragments>() {
          @Override
          public Fragments read(String typename, ResponseReader reader) {
            // The typename argument decides which fragment is read. The reader is the one
            // positioned on this destination object, so the fragment reads its fields from here.
            return fragmentsMapper.map(reader, typename);
          }
        });
        return new Destination(typename, fragments);
      }
    }
    
    /**
     * Holds the location fragment read from the same response object as its owner. The constructor
     * requires it, so every holder carries exactly one fragment.
     */
    public static class Fragments {
      final LocationFragment locationFragment;
      
      private volatile String cachedToString;
      
      private volatile int cachedHashCode;
      
      private volatile boolean hashCodeMemoized;
      
      public Fragments(LocationFragment locationFragment) {
        this.locationFragment = Utils.checkNotNull(locationFragment, "locationFragment == null");
      }
      
      public LocationFragment getLocationFragment() {
        return this.locationFragment;
      }
      
      /**
       * Writes nothing of its own and only delegates to the location fragment's marshaller with
       * the caller's writer.
       */
      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            final LocationFragment $locationFragment = Fragments.this.locationFragment;
            if ($locationFragment != null) {
              $locationFragment.marshaller().marshal(writer);
            }
          }
        };
      }
      
      @Override
      public String toString() {
        if (this.cachedToString == null) {
          this.cachedToString = "Fragments{"
            + "locationFragment=" + this.locationFragment
            + "}";
        }
        return this.cachedToString;
      }
      
      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof Fragments) {
          Fragments that = (Fragments) o;
          // Equality depends only on the contained fragment.
          return this.locationFragment.equals(that.locationFragment);
        }
        return false;
      }
      
      @Override
      public int hashCode() {
        // With one field, the result is 1000003 XOR the fragment's hash; a fragment hash of 0
        // gives exactly 1000003.
        if (!this.hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= this.locationFragment.hashCode();
          this.cachedHashCode = h;
          this.hashCodeMemoized = true;
        }
        return this.cachedHashCode;
      }
      
      /**
       * Builds a Fragments holder from a reader and the object's __typename.
       */
      public static final class FragmentsMapper {
        final LocationFragment.Mapper locationFragmentMapper = new LocationFragment.Mapper();
        
        /**
         * The typename decides whether the location fragment is read at all.
         */
        public Fragments map(ResponseReader reader, String typename) {
          LocationFragment locationFragment = null;
          // Membership test against the fragment's own type list. If the response reports a
          // __typename that is not listed, locationFragment stays null.
          if (LocationFragment.POSSIBLE_TYPES.contains(typename)) {
            locationFragment = locationFragmentMapper.map(reader);
          }
          // A null fragment, as left by the skipped branch above, makes checkNotNull throw
          // "locationFragment == null", so an object of an unexpected type fails the whole mapping
          // instead of producing an empty holder.
          return new Fragments(Utils.checkNotNull(locationFragment, "locationFragment == null"));
        }
      }
    }
  }
  
  /**
   * Wraps the trip's origin and, like Destination, is required by the TripFragment constructor.
   * The shape and behaviour match Destination, but the two classes are distinct types and never
   * compare equal to each other.
   */
  public static class Origin {
    /**
     * Same two-entry layout as the other wrappers: the plain __typename read at index 0, and the
     * fragment entry conditioned on "Location" at index 1.
     */
    static final ResponseField[] FIELDS = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
        ResponseField.forFragment("__typename", "__typename", Arrays.asList(
    		"Location" ))
    };
    
    final String typename;
    
    private final Fragments fragments;
    
    private volatile String cachedToString;
    
    private volatile int cachedHashCode;
    
    private volatile boolean hashCodeMemoized;
    
    /**
     * Rejects a null typename or fragments holder with NullPointerException.
     */
    public Origin(String typename, Fragments fragments) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }
    
    public Fragments getFragments() {
      return this.fragments;
    }
    
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], Origin.this.typename);
          // Delegates to the location fragment through the same writer, flattening its fields into
          // this object.
          Origin.this.fragments.marshaller().marshal(writer);
        }
      };
    }
    
    @Override
    public String toString() {
      if (this.cachedToString == null) {
        this.cachedToString = "Origin{"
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
      // Restricted to Origin instances, so equality is typed as well as value-based.
      if (o instanceof Origin) {
        Origin that = (Origin) o;
        return this.typename.equals(that.typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }
    
    @Override
    public int hashCode() {
      // Cached after the first call, following the same two-step hash as Destination.
      if (!this.hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.typename.hashCode();
        h *= 1000003;
        h ^= this.fragments.hashCode();
        this.cachedHashCode = h;
        this.hashCodeMemoized = true;
      }
      return this.cachedHashCode;
    }
    
    public static final class OriginMapper implements ResponseFieldMapper {
      final Fragments.FragmentsMapper fragmentsMapper = new Fragments.FragmentsMapper();
      
      public Object a(ResponseReader reader) {
        return map(reader);
      }
      
      /**
       * Reads __typename, then lets readConditional pass it to the fragments mapper, and
       * constructs the Origin from both.
       */
      public Origin map(ResponseReader reader) {
        final String typename = reader.readString(FIELDS[0]);
        final Fragments fragments = reader.readConditional(FIELDS[1], new ResponseReader.ConditionalTypeReader<Fragments>() {
          @Override
          public Fragments read(String typename, ResponseReader reader) {
            return fragmentsMapper.map(reader, typename);
          }
        });
        return new Origin(typename, fragments);
      }
    }
    
    /**
     * Holds the location fragment for an origin object. The constructor guarantees it is present.
     */
    public static class Fragments {
      final LocationFragment locationFragment;
      
      private volatile String cachedToString;
      
      private volatile int cachedHashCode;
      
      private volatile boolean hashCodeMemoized;
      
      public Fragments(LocationFragment locationFragment) {
        this.locationFragment = Utils.checkNotNull(locationFragment, "locationFragment == null");
      }
      
      public LocationFragment getLocationFragment() {
        return this.locationFragment;
      }
      
      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            final LocationFragment $locationFragment = Fragments.this.locationFragment;
            if ($locationFragment != null) {
              $locationFragment.marshaller().marshal(writer);
            }
          }
        };
      }
      
      @Override
      public String toString() {
        if (this.cachedToString == null) {
          this.cachedToString = "Fragments{"
            + "locationFragment=" + this.locationFragment
            + "}";
        }
        return this.cachedToString;
      }
      
      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof Fragments) {
          Fragments that = (Fragments) o;
          return this.locationFragment.equals(that.locationFragment);
        }
        return false;
      }
      
      @Override
      public int hashCode() {
        if (!this.hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= this.locationFragment.hashCode();
          this.cachedHashCode = h;
          this.hashCodeMemoized = true;
        }
        return this.cachedHashCode;
      }
      
      public static final class FragmentsMapper {
        final LocationFragment.Mapper locationFragmentMapper = new LocationFragment.Mapper();
        
        /**
         * Reads the location fragment only when the typename is listed in
         * LocationFragment.POSSIBLE_TYPES.
         */
        public Fragments map(ResponseReader reader, String typename) {
          LocationFragment locationFragment = null;
          if (LocationFragment.POSSIBLE_TYPES.contains(typename)) {
            locationFragment = locationFragmentMapper.map(reader);
          }
          // Throws with "locationFragment == null" when the typename was not accepted, which
          // aborts mapping of the entire trip.
          return new Fragments(Utils.checkNotNull(locationFragment, "locationFragment == null"));
        }
      }
    }
  }
  
  /**
   * Wraps the trip's pickup location. On the trip this object is optional, but once a Pickup
   * exists both its typename and its location fragment are required.
   */
  public static class Pickup {
    /**
     * Fragment entry conditioned on "Location", read through readConditional in PickupMapper.map.
     */
    static final ResponseField[] FIELDS = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
        ResponseField.forFragment("__typename", "__typename", Arrays.asList(
    		"Location" ))
    };
    
    final String typename;
    
    private final Fragments fragments;
    
    private volatile String cachedToString;
    
    private volatile int cachedHashCode;
    
    private volatile boolean hashCodeMemoized;
    
    /**
     * A Pickup cannot be built without its fragments holder; TripFragment stores a null Pickup
     * when the response has none.
     */
    public Pickup(String typename, Fragments fragments) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }
    
    public Fragments getFragments() {
      return this.fragments;
    }
    
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], Pickup.this.typename);
          // Writes the location fragment's fields at the same level as __typename.
          Pickup.this.fragments.marshaller().marshal(writer);
        }
      };
    }
    
    @Override
    public String toString() {
      if (this.cachedToString == null) {
        this.cachedToString = "Pickup{"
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
      if (o instanceof Pickup) {
        Pickup that = (Pickup) o;
        return this.typename.equals(that.typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }
    
    @Override
    public int hashCode() {
      // Computed once; the result depends on typename and the holder's cached hash.
      if (!this.hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.typename.hashCode();
        h *= 1000003;
        h ^= this.fragments.hashCode();
        this.cachedHashCode = h;
        this.hashCodeMemoized = true;
      }
      return this.cachedHashCode;
    }
    
    public static final class PickupMapper implements ResponseFieldMapper {
      final Fragments.FragmentsMapper fragmentsMapper = new Fragments.FragmentsMapper();
      
      public Object a(ResponseReader reader) {
        return map(reader);
      }
      
      /**
       * Called by TripFragmentMapper only through readObject, with the reader positioned on the
       * pickup object.
       */
      public Pickup map(ResponseReader reader) {
        final String typename = reader.readString(FIELDS[0]);
        final Fragments fragments = reader.readConditional(FIELDS[1], new ResponseReader.ConditionalTypeReader<Fragments>() {
          @Override
          public Fragments read(String typename, ResponseReader reader) {
            return fragmentsMapper.map(reader, typename);
          }
        });
        return new Pickup(typename, fragments);
      }
    }
    
    /**
     * Holds the pickup's location fragment; the constructor rejects null.
     */
    public static class Fragments {
      final LocationFragment locationFragment;
      
      private volatile String cachedToString;
      
      private volatile int cachedHashCode;
      
      private volatile boolean hashCodeMemoized;
      
      public Fragments(LocationFragment locationFragment) {
        this.locationFragment = Utils.checkNotNull(locationFragment, "locationFragment == null");
      }
      
      public LocationFragment getLocationFragment() {
        return this.locationFragment;
      }
      
      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            final LocationFragment $locationFragment = Fragments.this.locationFragment;
            if ($locationFragment != null) {
              $locationFragment.marshaller().marshal(writer);
            }
          }
        };
      }
      
      @Override
      public String toString() {
        if (this.cachedToString == null) {
          this.cachedToString = "Fragments{"
            + "locationFragment=" + this.locationFragment
            + "}";
        }
        return this.cachedToString;
      }
      
      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof Fragments) {
          Fragments that = (Fragments) o;
          return this.locationFragment.equals(that.locationFragment);
        }
        return false;
      }
      
      @Override
      public int hashCode() {
        if (!this.hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= this.locationFragment.hashCode();
          this.cachedHashCode = h;
          this.hashCodeMemoized = true;
        }
        return this.cachedHashCode;
      }
      
      public static final class FragmentsMapper {
        final LocationFragment.Mapper locationFragmentMapper = new LocationFragment.Mapper();
        
        /**
         * If the typename is not accepted by LocationFragment.POSSIBLE_TYPES, the null check below
         * throws, even though the pickup field itself is optional on the trip.
         */
        public Fragments map(ResponseReader reader, String typename) {
          LocationFragment locationFragment = null;
          if (LocationFragment.POSSIBLE_TYPES.contains(typename)) {
            locationFragment = locationFragmentMapper.map(reader);
          }
          return new Fragments(Utils.checkNotNull(locationFragment, "locationFragment == null"));
        }
      }
    }
  }
  
  /**
   * Wraps the trip's dropoff location. It is optional on the trip, with the same required inner
   * parts as Pickup.
   */
  public static class Dropoff {
    static final ResponseField[] FIELDS = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
        ResponseField.forFragment("__typename", "__typename", Arrays.asList(
    		"Location" ))
    };
    
    final String typename;
    
    private final Fragments fragments;
    
    private volatile String cachedToString;
    
    private volatile int cachedHashCode;
    
    private volatile boolean hashCodeMemoized;
    
    /**
     * Both parts are required once a Dropoff exists.
     */
    public Dropoff(String typename, Fragments fragments) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }
    
    public Fragments getFragments() {
      return this.fragments;
    }
    
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], Dropoff.this.typename);
          // Flattens the location fragment into this object through the shared writer.
          Dropoff.this.fragments.marshaller().marshal(writer);
        }
      };
    }
    
    @Override
    public String toString() {
      if (this.cachedToString == null) {
        this.cachedToString = "Dropoff{"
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
      if (o instanceof Dropoff) {
        Dropoff that = (Dropoff) o;
        return this.typename.equals(that.typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }
    
    @Override
    public int hashCode() {
      if (!this.hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.typename.hashCode();
        h *= 1000003;
        h ^= this.fragments.hashCode();
        this.cachedHashCode = h;
        this.hashCodeMemoized = true;
      }
      return this.cachedHashCode;
    }
    
    public static final class DropoffMapper implements ResponseFieldMapper {
      final Fragments.FragmentsMapper fragmentsMapper = new Fragments.FragmentsMapper();
      
      public Object a(ResponseReader reader) {
        return map(reader);
      }
      
      /**
       * Reads the typename, then the conditional fragment, in the same order as the other location
       * wrappers.
       */
      public Dropoff map(ResponseReader reader) {
        final String typename = reader.readString(FIELDS[0]);
        final Fragments fragments = reader.readConditional(FIELDS[1], new ResponseReader.ConditionalTypeReader<Fragments>() {
          @Override
          public Fragments read(String typename, ResponseReader reader) {
            return fragmentsMapper.map(reader, typename);
          }
        });
        return new Dropoff(typename, fragments);
      }
    }
    
    public static class Fragments {
      final LocationFragment locationFragment;
      
      private volatile String cachedToString;
      
      private volatile int cachedHashCode;
      
      private volatile boolean hashCodeMemoized;
      
      public Fragments(LocationFragment locationFragment) {
        this.locationFragment = Utils.checkNotNull(locationFragment, "locationFragment == null");
      }
      
      public LocationFragment getLocationFragment() {
        return this.locationFragment;
      }
      
      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            final LocationFragment $locationFragment = Fragments.this.locationFragment;
            if ($locationFragment != null) {
              $locationFragment.marshaller().marshal(writer);
            }
          }
        };
      }
      
      @Override
      public String toString() {
        if (this.cachedToString == null) {
          this.cachedToString = "Fragments{"
            + "locationFragment=" + this.locationFragment
            + "}";
        }
        return this.cachedToString;
      }
      
      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof Fragments) {
          Fragments that = (Fragments) o;
          return this.locationFragment.equals(that.locationFragment);
        }
        return false;
      }
      
      @Override
      public int hashCode() {
        if (!this.hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= this.locationFragment.hashCode();
          this.cachedHashCode = h;
          this.hashCodeMemoized = true;
        }
        return this.cachedHashCode;
      }
      
      public static final class FragmentsMapper {
        final LocationFragment.Mapper locationFragmentMapper = new LocationFragment.Mapper();
        
        /**
         * The same membership gate as the other location holders: unlisted typenames leave the
         * fragment null, and construction then throws.
         */
        public Fragments map(ResponseReader reader, String typename) {
          LocationFragment locationFragment = null;
          if (LocationFragment.POSSIBLE_TYPES.contains(typename)) {
            locationFragment = locationFragmentMapper.map(reader);
          }
          return new Fragments(Utils.checkNotNull(locationFragment, "locationFragment == null"));
        }
      }
    }
  }
  
  /**
   * Wraps the trip's fee amount. The fee is optional on the trip, and its inner value is read
   * through MoneyFragment instead of LocationFragment.
   */
  public static class Fee {
    /**
     * The fragment entry is conditioned on "Money" rather than "Location".
     */
    static final ResponseField[] FIELDS = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
        ResponseField.forFragment("__typename", "__typename", Arrays.asList(
    		"Money" ))
    };
    
    final String typename;
    
    private final Fragments fragments;
    
    private volatile String cachedToString;
    
    private volatile int cachedHashCode;
    
    private volatile boolean hashCodeMemoized;
    
    /**
     * Requires both the typename and the money fragments holder.
     */
    public Fee(String typename, Fragments fragments) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }
    
    public Fragments getFragments() {
      return this.fragments;
    }
    
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], Fee.this.typename);
          // Writes the money fragment's fields beside __typename with the same writer.
          Fee.this.fragments.marshaller().marshal(writer);
        }
      };
    }
    
    @Override
    public String toString() {
      if (this.cachedToString == null) {
        this.cachedToString = "Fee{"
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
      if (o instanceof Fee) {
        Fee that = (Fee) o;
        return this.typename.equals(that.typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }
    
    @Override
    public int hashCode() {
      if (!this.hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.typename.hashCode();
        h *= 1000003;
        h ^= this.fragments.hashCode();
        this.cachedHashCode = h;
        this.hashCodeMemoized = true;
      }
      return this.cachedHashCode;
    }
    
    public static final class FeeMapper implements ResponseFieldMapper {
      final Fragments.FragmentsMapper fragmentsMapper = new Fragments.FragmentsMapper();
      
      public Object a(ResponseReader reader) {
        return map(reader);
      }
      
      /**
       * Reads __typename, then the conditional money fragment.
       */
      public Fee map(ResponseReader reader) {
        final String typename = reader.readString(FIELDS[0]);
        final Fragments fragments = reader.readConditional(FIELDS[1], new ResponseReader.ConditionalTypeReader<Fragments>() {
          @Override
          public Fragments read(String typename, ResponseReader reader) {
            return fragmentsMapper.map(reader, typename);
          }
        });
        return new Fee(typename, fragments);
      }
    }
    
    /**
     * Holds the fee's money fragment; the constructor guarantees it is present.
     */
    public static class Fragments {
      final MoneyFragment moneyFragment;
      
      private volatile String cachedToString;
      
      private volatile int cachedHashCode;
      
      private volatile boolean hashCodeMemoized;
      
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
            final MoneyFragment $moneyFragment = Fragments.this.moneyFragment;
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
        if (o instanceof Fragments) {
          Fragments that = (Fragments) o;
          return this.moneyFragment.equals(that.moneyFragment);
        }
        return false;
      }
      
      @Override
      public int hashCode() {
        if (!this.hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= this.moneyFragment.hashCode();
          this.cachedHashCode = h;
          this.hashCodeMemoized = true;
        }
        return this.cachedHashCode;
      }
      
      public static final class FragmentsMapper {
        final MoneyFragment.MoneyFragmentMapper moneyFragmentMapper = new MoneyFragment.MoneyFragmentMapper();
        
        /**
         * The accepted names come from MoneyFragment.possibleTypes, a lower-camel-case field
         * unlike POSSIBLE_TYPES in the other fragment classes.
         */
        public Fragments map(ResponseReader reader, String typename) {
          MoneyFragment moneyFragment = null;
          if (MoneyFragment.possibleTypes.contains(typename)) {
            moneyFragment = moneyFragmentMapper.map(reader);
          }
          // Throws with "moneyFragment == null" when the typename was not accepted, aborting the
          // whole trip mapping.
          return new Fragments(Utils.checkNotNull(moneyFragment, "moneyFragment == null"));
        }
      }
    }
  }
  
  /**
   * Wraps the price shown for the passenger. It has the same money-fragment structure as Fee and
   * DriverPrice, but each is a separate type, so a PassengerPrice never equals a DriverPrice
   * holding the same amount.
   */
  public static class PassengerPrice {
    static final ResponseField[] FIELDS = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
        ResponseField.forFragment("__typename", "__typename", Arrays.asList(
    		"Money" ))
    };
    
    final String typename;
    
    private final Fragments fragments;
    
    private volatile String cachedToString;
    
    private volatile int cachedHashCode;
    
    private volatile boolean hashCodeMemoized;
    
    /**
     * Null arguments fail fast with messages naming the field.
     */
    public PassengerPrice(String typename, Fragments fragments) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }
    
    public Fragments getFragments() {
      return this.fragments;
    }
    
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], PassengerPrice.this.typename);
          // Flattens the money fragment into the same output object.
          PassengerPrice.this.fragments.marshaller().marshal(writer);
        }
      };
    }
    
    @Override
    public String toString() {
      if (this.cachedToString == null) {
        this.cachedToString = "PassengerPrice{"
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
      if (o instanceof PassengerPrice) {
        PassengerPrice that = (PassengerPrice) o;
        return this.typename.equals(that.typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }
    
    @Override
    public int hashCode() {
      if (!this.hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.typename.hashCode();
        h *= 1000003;
        h ^= this.fragments.hashCode();
        this.cachedHashCode = h;
        this.hashCodeMemoized = true;
      }
      return this.cachedHashCode;
    }
    
    public static final class PassengerPriceMapper implements ResponseFieldMapper {
      final Fragments.FragmentsMapper fragmentsMapper = new Fragments.FragmentsMapper();
      
      public Object a(ResponseReader reader) {
        return map(reader);
      }
      
      /**
       * Builds the PassengerPrice from the typename and the conditionally read money fragment.
       */
      public PassengerPrice map(ResponseReader reader) {
        final String typename = reader.readString(FIELDS[0]);
        final Fragments fragments = reader.readConditional(FIELDS[1], new ResponseReader.ConditionalTypeReader<Fragments>() {
          @Override
          public Fragments read(String typename, ResponseReader reader) {
            return fragmentsMapper.map(reader, typename);
          }
        });
        return new PassengerPrice(typename, fragments);
      }
    }
    
    public static class Fragments {
      final MoneyFragment moneyFragment;
      
      private volatile String cachedToString;
      
      private volatile int cachedHashCode;
      
      private volatile boolean hashCodeMemoized;
      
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
            final MoneyFragment $moneyFragment = Fragments.this.moneyFragment;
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
        if (o instanceof Fragments) {
          Fragments that = (Fragments) o;
          return this.moneyFragment.equals(that.moneyFragment);
        }
        return false;
      }
      
      @Override
      public int hashCode() {
        if (!this.hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= this.moneyFragment.hashCode();
          this.cachedHashCode = h;
          this.hashCodeMemoized = true;
        }
        return this.cachedHashCode;
      }
      
      public static final class FragmentsMapper {
        final MoneyFragment.MoneyFragmentMapper moneyFragmentMapper = new MoneyFragment.MoneyFragmentMapper();
        
        /**
         * Reads the money fragment only when the typename is listed in
         * MoneyFragment.possibleTypes; otherwise the check below throws.
         */
        public Fragments map(ResponseReader reader, String typename) {
          MoneyFragment moneyFragment = null;
          if (MoneyFragment.possibleTypes.contains(typename)) {
            moneyFragment = moneyFragmentMapper.map(reader);
          }
          return new Fragments(Utils.checkNotNull(moneyFragment, "moneyFragment == null"));
        }
      }
    }
  }
  
  /**
   * Wraps the price shown for the driver, using the same money-fragment pattern as PassengerPrice.
   */
  public static class DriverPrice {
    static final ResponseField[] FIELDS = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
        ResponseField.forFragment("__typename", "__typename", Arrays.asList(
    		"Money" ))
    };
    
    final String typename;
    
    private final Fragments fragments;
    
    private volatile String cachedToString;
    
    private volatile int cachedHashCode;
    
    private volatile boolean hashCodeMemoized;
    
    /**
     * Both parts are required.
     */
    public DriverPrice(String typename, Fragments fragments) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }
    
    public Fragments getFragments() {
      return this.fragments;
    }
    
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], DriverPrice.this.typename);
          // Delegates to the money fragment's marshaller with the caller's writer.
          DriverPrice.this.fragments.marshaller().marshal(writer);
        }
      };
    }
    
    @Override
    public String toString() {
      if (this.cachedToString == null) {
        this.cachedToString = "DriverPrice{"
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
      if (o instanceof DriverPrice) {
        DriverPrice that = (DriverPrice) o;
        return this.typename.equals(that.typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }
    
    @Override
    public int hashCode() {
      if (!this.hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.typename.hashCode();
        h *= 1000003;
        h ^= this.fragments.hashCode();
        this.cachedHashCode = h;
        this.hashCodeMemoized = true;
      }
      return this.cachedHashCode;
    }
    
    public static final class DriverPriceMapper implements ResponseFieldMapper {
      final Fragments.FragmentsMapper fragmentsMapper = new Fragments.FragmentsMapper();
      
      public Object a(ResponseReader reader) {
        return map(reader);
      }
      
      /**
       * Called once per driverPrice object by TripFragmentMapper through readObject.
       */
      public DriverPrice map(ResponseReader reader) {
        final String typename = reader.readString(FIELDS[0]);
        final Fragments fragments = reader.readConditional(FIELDS[1], new ResponseReader.ConditionalTypeReader<Fragments>() {
          @Override
          public Fragments read(String typename, ResponseReader reader) {
            return fragmentsMapper.map(reader, typename);
          }
        });
        return new DriverPrice(typename, fragments);
      }
    }
    
    public static class Fragments {
      final MoneyFragment moneyFragment;
      
      private volatile String cachedToString;
      
      private volatile int cachedHashCode;
      
      private volatile boolean hashCodeMemoized;
      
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
            final MoneyFragment $moneyFragment = Fragments.this.moneyFragment;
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
        if (o instanceof Fragments) {
          Fragments that = (Fragments) o;
          return this.moneyFragment.equals(that.moneyFragment);
        }
        return false;
      }
      
      @Override
      public int hashCode() {
        if (!this.hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= this.moneyFragment.hashCode();
          this.cachedHashCode = h;
          this.hashCodeMemoized = true;
        }
        return this.cachedHashCode;
      }
      
      public static final class FragmentsMapper {
        final MoneyFragment.MoneyFragmentMapper moneyFragmentMapper = new MoneyFragment.MoneyFragmentMapper();
        
        /**
         * Same gate as the other money holders: an unlisted typename leaves the fragment null and
         * makes construction fail.
         */
        public Fragments map(ResponseReader reader, String typename) {
          MoneyFragment moneyFragment = null;
          if (MoneyFragment.possibleTypes.contains(typename)) {
            moneyFragment = moneyFragmentMapper.map(reader);
          }
          return new Fragments(Utils.checkNotNull(moneyFragment, "moneyFragment == null"));
        }
      }
    }
  }
  
  /**
   * Wraps the user attached to the trip, carrying a UserFragment. It is optional on the trip.
   */
  public static class User2 {
    /**
     * The fragment entry is conditioned on "User".
     */
    static final ResponseField[] FIELDS = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
        ResponseField.forFragment("__typename", "__typename", Arrays.asList(
    		"User" ))
    };
    
    final String typename;
    
    private final Fragments fragments;
    
    private volatile String cachedToString;
    
    private volatile int cachedHashCode;
    
    private volatile boolean hashCodeMemoized;
    
    /**
     * Rejects a null typename or fragments holder.
     */
    public User2(String typename, Fragments fragments) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }
    
    public Fragments getFragments() {
      return this.fragments;
    }
    
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], User2.this.typename);
          // Writes the user fragment's fields alongside __typename.
          User2.this.fragments.marshaller().marshal(writer);
        }
      };
    }
    
    @Override
    public String toString() {
      // The label printed here is "User{", not the class name User2, so log output shows "User"
      // for this object.
      if (this.cachedToString == null) {
        this.cachedToString = "User{"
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
      if (o instanceof User2) {
        User2 that = (User2) o;
        return this.typename.equals(that.typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }
    
    @Override
    public int hashCode() {
      if (!this.hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.typename.hashCode();
        h *= 1000003;
        h ^= this.fragments.hashCode();
        this.cachedHashCode = h;
        this.hashCodeMemoized = true;
      }
      return this.cachedHashCode;
    }
    
    public static final class UserMapper implements ResponseFieldMapper {
      final Fragments.FragmentsMapper fragmentsMapper = new Fragments.FragmentsMapper();
      
      public Object a(ResponseReader reader) {
        return map(reader);
      }
      
      /**
       * Reads the typename, then the user fragment through readConditional.
       */
      public User2 map(ResponseReader reader) {
        final String typename = reader.readString(FIELDS[0]);
        final Fragments fragments = reader.readConditional(FIELDS[1], new ResponseReader.ConditionalTypeReader<Fragments>() {
          @Override
          public Fragments read(String typename, ResponseReader reader) {
            return fragmentsMapper.map(reader, typename);
          }
        });
        return new User2(typename, fragments);
      }
    }
    
    /**
     * Holds the user fragment; the constructor requires it.
     */
    public static class Fragments {
      final UserFragment userFragment;
      
      private volatile String cachedToString;
      
      private volatile int cachedHashCode;
      
      private volatile boolean hashCodeMemoized;
      
      public Fragments(UserFragment userFragment) {
        this.userFragment = Utils.checkNotNull(userFragment, "userFragment == null");
      }
      
      public UserFragment getUserFragment() {
        return this.userFragment;
      }
      
      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            final UserFragment $userFragment = Fragments.this.userFragment;
            if ($userFragment != null) {
              $userFragment.marshaller().marshal(writer);
            }
          }
        };
      }
      
      @Override
      public String toString() {
        if (this.cachedToString == null) {
          this.cachedToString = "Fragments{"
            + "userFragment=" + this.userFragment
            + "}";
        }
        return this.cachedToString;
      }
      
      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof Fragments) {
          Fragments that = (Fragments) o;
          return this.userFragment.equals(that.userFragment);
        }
        return false;
      }
      
      @Override
      public int hashCode() {
        if (!this.hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= this.userFragment.hashCode();
          this.cachedHashCode = h;
          this.hashCodeMemoized = true;
        }
        return this.cachedHashCode;
      }
      
      public static final class FragmentsMapper {
        final UserFragment.Mapper userFragmentMapper = new UserFragment.Mapper();
        
        /**
         * Reads the user fragment only when the typename appears in UserFragment.POSSIBLE_TYPES.
         */
        public Fragments map(ResponseReader reader, String typename) {
          UserFragment userFragment = null;
          if (UserFragment.POSSIBLE_TYPES.contains(typename)) {
            userFragment = userFragmentMapper.map(reader);
          }
          // Throws with "userFragment == null" when the typename was not accepted.
          return new Fragments(Utils.checkNotNull(userFragment, "userFragment == null"));
        }
      }
    }
  }
  
  /**
   * Wraps the vehicle attached to the trip, carrying a VehicleFragment. It is optional on the
   * trip.
   */
  public static class Vehicle {
    /**
     * The fragment entry is conditioned on "Vehicle".
     */
    static final ResponseField[] FIELDS = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
        ResponseField.forFragment("__typename", "__typename", Arrays.asList(
    		"Vehicle" ))
    };
    
    final String typename;
    
    private final Fragments fragments;
    
    private volatile String cachedToString;
    
    private volatile int cachedHashCode;
    
    private volatile boolean hashCodeMemoized;
    
    /**
     * Both parts are required once a Vehicle exists.
     */
    public Vehicle(String typename, Fragments fragments) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }
    
    public Fragments getFragments() {
      return this.fragments;
    }
    
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], Vehicle.this.typename);
          // Flattens the vehicle fragment into this object through the shared writer.
          Vehicle.this.fragments.marshaller().marshal(writer);
        }
      };
    }
    
    @Override
    public String toString() {
      if (this.cachedToString == null) {
        this.cachedToString = "Vehicle{"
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
      if (o instanceof Vehicle) {
        Vehicle that = (Vehicle) o;
        return this.typename.equals(that.typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }
    
    @Override
    public int hashCode() {
      if (!this.hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.typename.hashCode();
        h *= 1000003;
        h ^= this.fragments.hashCode();
        this.cachedHashCode = h;
        this.hashCodeMemoized = true;
      }
      return this.cachedHashCode;
    }
    
    public static final class VehicleMapper implements ResponseFieldMapper {
      final Fragments.FragmentsMapper fragmentsMapper = new Fragments.FragmentsMapper();
      
      public Object a(ResponseReader reader) {
        return map(reader);
      }
      
      /**
       * Reads __typename, then passes it through readConditional to the vehicle fragments mapper.
       */
      public Vehicle map(ResponseReader reader) {
        final String typename = reader.readString(FIELDS[0]);
        final Fragments fragments = reader.readConditional(FIELDS[1], new ResponseReader.ConditionalTypeReader<Fragments>() {
          @Override
          public Fragments read(String typename, ResponseReader reader) {
            return fragmentsMapper.map(reader, typename);
          }
        });
        return new Vehicle(typename, fragments);
      }
    }
    
    /**
     * Holds the vehicle fragment; the constructor rejects null.
     */
    public static class Fragments {
      final VehicleFragment vehicleFragment;
      
      private volatile String cachedToString;
      
      private volatile int cachedHashCode;
      
      private volatile boolean hashCodeMemoized;
      
      public Fragments(VehicleFragment vehicleFragment) {
        this.vehicleFragment = Utils.checkNotNull(vehicleFragment, "vehicleFragment == null");
      }
      
      public VehicleFragment getVehicleFragment() {
        return this.vehicleFragment;
      }
      
      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            final VehicleFragment $vehicleFragment = Fragments.this.vehicleFragment;
            if ($vehicleFragment != null) {
              $vehicleFragment.marshaller().marshal(writer);
            }
          }
        };
      }
      
      @Override
      public String toString() {
        if (this.cachedToString == null) {
          this.cachedToString = "Fragments{"
            + "vehicleFragment=" + this.vehicleFragment
            + "}";
        }
        return this.cachedToString;
      }
      
      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof Fragments) {
          Fragments that = (Fragments) o;
          return this.vehicleFragment.equals(that.vehicleFragment);
        }
        return false;
      }
      
      @Override
      public int hashCode() {
        if (!this.hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= this.vehicleFragment.hashCode();
          this.cachedHashCode = h;
          this.hashCodeMemoized = true;
        }
        return this.cachedHashCode;
      }
      
      public static final class FragmentsMapper {
        final VehicleFragment.Mapper vehicleFragmentMapper = new VehicleFragment.Mapper();
        
        /**
         * Reads the vehicle fragment only when the typename appears in
         * VehicleFragment.POSSIBLE_TYPES.
         */
        public Fragments map(ResponseReader reader, String typename) {
          VehicleFragment vehicleFragment = null;
          if (VehicleFragment.POSSIBLE_TYPES.contains(typename)) {
            vehicleFragment = vehicleFragmentMapper.map(reader);
          }
          // Throws with "vehicleFragment == null" when the typename was not accepted, so the trip
          // fails to map.
          return new Fragments(Utils.checkNotNull(vehicleFragment, "vehicleFragment == null"));
        }
      }
    }
  }
}
