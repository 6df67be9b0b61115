/*
 * Holds the Apollo operation that sends a trip update and reads back the trip's id. The
 * constructor or the Builder checks seven inputs and packs them into Variables. Variables exposes
 * them both as a name-to-value map and through a marshaller that writes them into the request. The
 * response is parsed by Data.DataMapper, which hands updateTrip to UpdateTripMapper, which in turn
 * hands trip to TripMapper. Each level also has a marshaller that writes its fields back out in
 * the order of its FIELDS array.
 */
package org.lorvalia.android.drive.update;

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
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.lorvalia.android.type.CustomType;
import org.lorvalia.android.type.LocationInput;
import org.lorvalia.android.type.Role;

/**
 * GraphQL mutation UpdateDrive: changes an existing trip's places, time, role, seats and route,
 * and answers with the id of the updated trip.
 */
public final class UpdateDriveMutation implements Mutation<UpdateDriveMutation.Data, UpdateDriveMutation.Data, UpdateDriveMutation.Variables> {
  /**
   * The query text sent to the server. The names after $ must match the Variables keys, and the
   * server's routePolyline argument takes the variable named polyline.
   */
  public static final String OPERATION_DEFINITION = "mutation UpdateDrive($tripId: String!, $origin: LocationInput!, $destination: LocationInput!, $role: Role!, $seats: Int!, $time: DateTime!, $polyline: String!) {\n"
      + "  updateTrip(input: {id: $tripId, origin: $origin, destination: $destination, time: $time, role: $role, seats: $seats, routePolyline: $polyline}) {\n"
      + "    __typename\n"
      + "    trip {\n"
      + "      __typename\n"
      + "      id\n"
      + "    }\n"
      + "  }\n"
      + "}";

  /**
   * A single anonymous instance shared by every mutation object; it names the operation
   * UpdateDrive.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "UpdateDrive";
    }
  };

  private final Variables variables;

  /**
   * seats is an int, so it cannot be null and is not checked. Any other null argument makes
   * Utils.checkNotNull throw before Variables is built.
   */
  public UpdateDriveMutation(String tripId, LocationInput origin, LocationInput destination,
      Role role, int seats, Date time, String polyline) {
    Utils.checkNotNull(tripId, "tripId == null");
    Utils.checkNotNull(origin, "origin == null");
    Utils.checkNotNull(destination, "destination == null");
    Utils.checkNotNull(role, "role == null");
    Utils.checkNotNull(time, "time == null");
    Utils.checkNotNull(polyline, "polyline == null");
    variables = new Variables(tripId, origin, destination, role, seats, time, polyline);
  }

  @Override
  public String operationId() {
    // The same constant for every instance; it does not depend on the variables.
    return "ac7a7615e231c3329ffff6436901f403bd4134045494a1c9f40c8044f51d030b";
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

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Fields start as null, and seats starts at 0. build passes them all to the constructor, so a
   * builder missing any of the six object fields throws there, while an unset seats is sent as 0.
   */
  public static final class Builder {
    private String tripId;
    private LocationInput origin;
    private LocationInput destination;
    private Role role;
    private int seats;
    private Date time;
    private String polyline;

    Builder() {
    }

    public Builder tripId(String tripId) {
      this.tripId = tripId;
      return this;
    }

    public Builder origin(LocationInput origin) {
      this.origin = origin;
      return this;
    }

    public Builder destination(LocationInput destination) {
      this.destination = destination;
      return this;
    }

    public Builder role(Role role) {
      this.role = role;
      return this;
    }

    public Builder seats(int seats) {
      this.seats = seats;
      return this;
    }

    public Builder time(Date time) {
      this.time = time;
      return this;
    }

    public Builder polyline(String polyline) {
      this.polyline = polyline;
      return this;
    }

    public UpdateDriveMutation build() {
      return new UpdateDriveMutation(tripId, origin, destination, role, seats, time, polyline);
    }
  }

  public static final class Variables extends Operation.Variables {
    /**
     * A LinkedHashMap keeps the keys in the order they are put in the constructor. transient
     * leaves the map out of Java serialisation.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final String tripId;

    private final LocationInput origin;

    private final LocationInput destination;

    private final Role role;

    private final int seats;

    private final Date time;

    private final String polyline;

    Variables(String tripId, LocationInput origin, LocationInput destination,
        Role role, int seats, Date time, String polyline) {
      this.tripId = tripId;
      this.origin = origin;
      this.destination = destination;
      this.role = role;
      this.seats = seats;
      this.time = time;
      this.polyline = polyline;
      // The map uses the same key names the marshaller writes below, so both views of the
      // variables agree.
      valueMap.put("tripId", tripId);
      valueMap.put("origin", origin);
      valueMap.put("destination", destination);
      valueMap.put("role", role);
      valueMap.put("seats", seats);
      valueMap.put("time", time);
      valueMap.put("polyline", polyline);
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view, so the map cannot be changed through it.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Writes in a fixed order: the two places go out as nested objects through their own
          // marshallers, followed by role, seats, time and polyline.
          writer.writeString("tripId", tripId);
          writer.writeObject("origin", origin.marshaller());
          writer.writeObject("destination", destination.marshaller());
          // The role is written as its enum constant name. time is converted by the adapter the
          // Apollo client holds for the DATETIME custom type.
          writer.writeString("role", role.name());
          writer.writeInt("seats", seats);
          writer.writeCustom("time", CustomType.DATETIME, time);
          writer.writeString("polyline", polyline);
        }
      };
    }
  }

  /**
   * Builds the map form Apollo uses for a reference to an operation variable, for example kind
   * Variable with variableName polyline.
   */
  private static Map<String, Object> variable(String name) {
    return new UnmodifiableMapBuilder<String, Object>(2)
        .put("kind", "Variable")
        .put("variableName", name)
        .build();
  }

  public static class Data implements Operation.Data {
    /**
     * Its single field, updateTrip, carries the input object as arguments: seven keys, each bound
     * to a variable, with id taken from tripId and routePolyline from polyline. The true flag
     * marks the field as optional, so updateTrip may be null.
     */
    static final ResponseField[] FIELDS = {
        ResponseField.forObject("updateTrip", "updateTrip", new UnmodifiableMapBuilder<String, Object>(1)
            .put("input", new UnmodifiableMapBuilder<String, Object>(7)
                .put("id", variable("tripId"))
                .put("origin", variable("origin"))
                .put("destination", variable("destination"))
                .put("time", variable("time"))
                .put("role", variable("role"))
                .put("seats", variable("seats"))
                .put("routePolyline", variable("polyline"))
                .build())
            .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final UpdateTrip updateTrip;

    public Data(UpdateTrip updateTrip) {
      this.updateTrip = updateTrip;
    }

    public UpdateTrip updateTrip() {
      return updateTrip;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null updateTrip is written out as null rather than skipped.
          writer.writeObject(FIELDS[0], updateTrip != null ? updateTrip.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      return "Data{updateTrip=" + updateTrip + "}";
    }

    public static final class DataMapper implements ResponseFieldMapper<Data> {
      /**
       * One UpdateTripMapper per DataMapper, reused for every response it maps.
       */
      final UpdateTrip.UpdateTripMapper updateTripMapper = new UpdateTrip.UpdateTripMapper();

      @Override
      public Data map(ResponseReader reader) {
        // The inner reader runs only when the response holds an updateTrip object; a null one
        // leaves Data with a null field.
        final UpdateTrip updateTrip = reader.readObject(FIELDS[0], new ResponseReader.ObjectReader<UpdateTrip>() {
          @Override
          public UpdateTrip read(ResponseReader reader) {
            return updateTripMapper.map(reader);
          }
        });
        return new Data(updateTrip);
      }
    }
  }

  public static class UpdateTrip {
    /**
     * __typename is required and trip is optional, so the constructor below throws on a missing
     * typename but accepts a null trip.
     */
    static final ResponseField[] FIELDS = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forObject("trip", "trip", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String typename;

    final Trip trip;

    public UpdateTrip(String typename, Trip trip) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.trip = trip;
    }

    public Trip trip() {
      return trip;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes typename first and then trip, the same order as FIELDS.
          writer.writeString(FIELDS[0], typename);
          writer.writeObject(FIELDS[1], trip != null ? trip.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      return "UpdateTrip{__typename=" + typename + ", trip=" + trip + "}";
    }

    public static final class UpdateTripMapper implements ResponseFieldMapper<UpdateTrip> {
      final Trip.TripMapper tripMapper = new Trip.TripMapper();

      @Override
      public UpdateTrip map(ResponseReader reader) {
        final String typename = reader.readString(FIELDS[0]);
        final Trip trip = reader.readObject(FIELDS[1], new ResponseReader.ObjectReader<Trip>() {
          @Override
          public Trip read(ResponseReader reader) {
            return tripMapper.map(reader);
          }
        });
        return new UpdateTrip(typename, trip);
      }
    }
  }

  public static class Trip {
    static final ResponseField[] FIELDS = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("id", "id", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String typename;

    final String id;

    public Trip(String typename, String id) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      // Both strings are required, so a response trip with no id throws here while it is mapped.
      this.id = Utils.checkNotNull(id, "id == null");
    }

    public String id() {
      return id;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], typename);
          writer.writeString(FIELDS[1], id);
        }
      };
    }

    @Override
    public String toString() {
      return "Trip{__typename=" + typename + ", id=" + id + "}";
    }

    public static final class TripMapper implements ResponseFieldMapper<Trip> {
      @Override
      public Trip map(ResponseReader reader) {
        // Reads the fields in FIELDS order, typename then id.
        final String typename = reader.readString(FIELDS[0]);
        final String id = reader.readString(FIELDS[1]);
        return new Trip(typename, id);
      }
    }
  }
}
