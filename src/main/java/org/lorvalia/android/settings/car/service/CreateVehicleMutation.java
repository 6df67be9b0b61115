/*
 * Describes one GraphQL mutation for the Apollo client: the query text, its id and name, the input
 * variables, and how the response is read back. A response is parsed top-down by DataMapper, which
 * reads createVehicle through CreateVehicleMapper, then vehicle through VehicleMapper, and finally
 * the VehicleFragment through VehicleFragmentsMapper. Each value class also has a marshaller that
 * writes the same tree back out in the same field order. The value classes compute toString and
 * hashCode lazily and keep the result, which holds because all their data fields are final.
 */
package org.lorvalia.android.settings.car.service;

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

import org.lorvalia.android.fragment.VehicleFragment;

public final class CreateVehicleMutation implements Mutation<CreateVehicleMutation.Data, CreateVehicleMutation.Data, CreateVehicleMutation.Variables> {
  /**
   * Besides the mutation itself, the text carries the VehicleFragment definition because the
   * selection spreads that fragment. The argument map in Data.FIELDS repeats this input object, so
   * the two must change together.
   */
  public static final String OPERATION_DEFINITION = "mutation CreateVehicle($description: String!, $licensePlate: String!, $color: String, $seats: Int!, $fare: Int) {\n"
      + "  createVehicle(input: {description: $description, licensePlate: $licensePlate, color: $color, seats: $seats, fare: $fare}) {\n"
      + "    __typename\n"
      + "    vehicle {\n"
      + "      __typename\n"
      + "      ...VehicleFragment\n"
      + "    }\n"
      + "  }\n"
      + "}\n"
      + "fragment VehicleFragment on Vehicle {\n"
      + "  __typename\n"
      + "  id\n"
      + "  description\n"
      + "  licensePlate\n"
      + "  color\n"
      + "  seats\n"
      + "  fare\n"
      + "}";

  /**
   * Returned by operationId() next to the text from queryDocument().
   */
  public static final String OPERATION_ID = "437e7bb569dc1868b5af7221df0be7271790e07e57ca61f8d97901d61256544c";

  /**
   * One shared anonymous instance, so name() returns the same object on every call.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "CreateVehicle";
    }
  };

  private final Variables variables;

  /**
   * The non-null checks follow the schema types: description and licensePlate are String!, and
   * seats is Int!, held as a primitive so it is always present. color and fare are nullable and
   * may be passed as null.
   */
  public CreateVehicleMutation(String description, String licensePlate, String color, int seats,
      Integer fare) {
    Utils.checkNotNull(description, "description == null");
    Utils.checkNotNull(licensePlate, "licensePlate == null");
    variables = new Variables(description, licensePlate, color, seats, fare);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return OPERATION_DEFINITION;
  }

  /**
   * Data serves as both the raw and the wrapped type, so no conversion is needed.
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
   * Returns a new mapper on each call; each mapper builds its nested mappers once, when it is
   * constructed.
   */
  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    return new Data.DataMapper();
  }

  public static CreateVehicleMutationBuilder builder() {
    return new CreateVehicleMutationBuilder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * seats defaults to 0 when setSeats() is never called, so a missing seat count is sent as 0 and
   * does not fail.
   */
  public static final class CreateVehicleMutationBuilder {
    private String description;

    private String licensePlate;

    private String color;

    private int seats;

    private Integer fare;

    CreateVehicleMutationBuilder() {
    }

    public CreateVehicleMutationBuilder setDescription(String description) {
      this.description = description;
      return this;
    }

    public CreateVehicleMutationBuilder setLicensePlate(String licensePlate) {
      this.licensePlate = licensePlate;
      return this;
    }

    public CreateVehicleMutationBuilder setColor(String color) {
      this.color = color;
      return this;
    }

    public CreateVehicleMutationBuilder setSeats(int seats) {
      this.seats = seats;
      return this;
    }

    public CreateVehicleMutationBuilder setFare(Integer fare) {
      this.fare = fare;
      return this;
    }

    /**
     * Checks the required strings here so a missing value fails with a clear message before the
     * constructor repeats the same checks.
     */
    public CreateVehicleMutation build() {
      Utils.checkNotNull(description, "description == null");
      Utils.checkNotNull(licensePlate, "licensePlate == null");
      return new CreateVehicleMutation(description, licensePlate, color, seats, fare);
    }
  }

  /**
   * The payload of the createVehicle field: __typename is required and vehicle may be null, as the
   * optional flag in FIELDS[1] says.
   */
  public static class CreateVehicle {
    /**
     * The marshaller and the mapper use these entries by index, so their order must stay in step
     * with both.
     */
    static final ResponseField[] FIELDS = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forObject("vehicle", "vehicle", null, true, Collections.emptyList())
    };

    final String typename;

    final Vehicle vehicle;

    /**
     * The caches are volatile so other threads see the stored value. Two threads racing may both
     * compute it, but they get equal results because the inputs are final.
     */
    private volatile String cachedToString;

    private volatile int cachedHashCode;

    private volatile boolean hashCodeComputed;

    public CreateVehicle(String typename, Vehicle vehicle) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.vehicle = vehicle;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], typename);
          // A null vehicle is written as a null object and is not skipped.
          writer.writeObject(FIELDS[1], vehicle != null ? vehicle.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if (cachedToString == null) {
        cachedToString = "CreateVehicle{"
          + "__typename=" + typename + ", "
          + "vehicle=" + vehicle
          + "}";
      }
      return cachedToString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof CreateVehicle) {
        CreateVehicle that = (CreateVehicle) o;
        return this.typename.equals(that.typename)
         && ((this.vehicle == null) ? (that.vehicle == null) : this.vehicle.equals(that.vehicle));
      }
      return false;
    }

    /**
     * Mixes fields by multiplying by 1000003 and XOR-ing in each hash, with int overflow wrapping.
     * Example: h = 1 becomes 1000003, is XOR-ed with typename's hash, multiplied again, then
     * XOR-ed with vehicle's hash, or 0 when vehicle is null. The separate flag is needed because a
     * real result of 0 could not mark "not yet computed".
     */
    @Override
    public int hashCode() {
      if (!hashCodeComputed) {
        int h = 1;
        h *= 1000003;
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= (vehicle == null) ? 0 : vehicle.hashCode();
        cachedHashCode = h;
        hashCodeComputed = true;
      }
      return cachedHashCode;
    }

    /**
     * Reads the fields in FIELDS order. vehicle is read through a callback so the reader can hand
     * over a nested reader, and that callback is only reached for a non-null object.
     */
    public static final class CreateVehicleMapper implements ResponseFieldMapper<CreateVehicle> {
      final Vehicle.VehicleMapper vehicleFieldMapper = new Vehicle.VehicleMapper();

      @Override
      public CreateVehicle map(ResponseReader reader) {
        final String typename = reader.readString(FIELDS[0]);
        final Vehicle vehicle = reader.readObject(FIELDS[1], new ResponseReader.ObjectReader<Vehicle>() {
          @Override
          public Vehicle read(ResponseReader reader) {
            return vehicleFieldMapper.map(reader);
          }
        });
        return new CreateVehicle(typename, vehicle);
      }
    }
  }

  /**
   * FIELDS[1] is a fragment entry with the type condition "Vehicle". It writes no field of its own
   * and only decides, from __typename, whether the fragment is read.
   */
  public static class Vehicle {
    static final ResponseField[] FIELDS = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forFragment("__typename", "__typename", Arrays.asList("Vehicle"))
    };

    final String typename;

    private final VehicleFragments fragments;

    private volatile String cachedToString;

    private volatile int cachedHashCode;

    private volatile boolean hashCodeComputed;

    public Vehicle(String typename, VehicleFragments fragments) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      // fragments may not be null, so a Vehicle always carries its parsed VehicleFragment.
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public VehicleFragments getFragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], typename);
          // The fragment's marshaller writes into the same writer, so its fields land next to
          // __typename and not in a nested object.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if (cachedToString == null) {
        cachedToString = "Vehicle{"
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
      if (o instanceof Vehicle) {
        Vehicle that = (Vehicle) o;
        return this.typename.equals(that.typename)
         && this.fragments.equals(that.fragments);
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

    public static final class VehicleMapper implements ResponseFieldMapper<Vehicle> {
      final VehicleFragments.VehicleFragmentsMapper fragmentsMapper = new VehicleFragments.VehicleFragmentsMapper();

      @Override
      public Vehicle map(ResponseReader reader) {
        final String typename = reader.readString(FIELDS[0]);
        // readConditional passes the response's type name to the callback, and the fragments
        // mapper uses it to choose what to parse.
        final VehicleFragments fragments = reader.readConditional(FIELDS[1], new ResponseReader.ConditionalTypeReader<VehicleFragments>() {
          @Override
          public VehicleFragments read(String conditionalType, ResponseReader reader) {
            return fragmentsMapper.map(reader, conditionalType);
          }
        });
        return new Vehicle(typename, fragments);
      }
    }

    /**
     * Holds the parsed VehicleFragment for a Vehicle; equality and hashing depend only on that
     * fragment.
     */
    public static class VehicleFragments {
      final VehicleFragment vehicleFragment;

      private volatile String cachedToString;

      private volatile int cachedHashCode;

      private volatile boolean hashCodeComputed;

      public VehicleFragments(VehicleFragment vehicleFragment) {
        this.vehicleFragment = Utils.checkNotNull(vehicleFragment, "vehicleFragment == null");
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            if (vehicleFragment != null) {
              vehicleFragment.marshaller().marshal(writer);
            }
          }
        };
      }

      @Override
      public String toString() {
        if (cachedToString == null) {
          cachedToString = "Fragments{"
            + "vehicleFragment=" + vehicleFragment
            + "}";
        }
        return cachedToString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof VehicleFragments) {
          VehicleFragments that = (VehicleFragments) o;
          return this.vehicleFragment.equals(that.vehicleFragment);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!hashCodeComputed) {
          int h = 1;
          h *= 1000003;
          h ^= vehicleFragment.hashCode();
          cachedHashCode = h;
          hashCodeComputed = true;
        }
        return cachedHashCode;
      }

      public static final class VehicleFragmentsMapper {
        final VehicleFragment.Mapper vehicleFragmentMapper = new VehicleFragment.Mapper();

        // Only reads the fragment when the response type is one the fragment applies to.
        public VehicleFragments map(ResponseReader reader, String conditionalType) {
          // If the type name is not among the fragment's possible types, vehicleFragment stays
          // null and the check below throws NullPointerException. A mismatched type therefore
          // fails parsing and yields no partial Vehicle.
          VehicleFragment vehicleFragment = null;
          if (VehicleFragment.POSSIBLE_TYPES.contains(conditionalType)) {
            vehicleFragment = vehicleFragmentMapper.map(reader);
          }
          return new VehicleFragments(Utils.checkNotNull(vehicleFragment, "vehicleFragment == null"));
        }
      }
    }
  }

  /**
   * Root of the response; createVehicle may be null, and then nothing below it is parsed or
   * written.
   */
  public static class Data implements Operation.Data {
    /**
     * Each input key maps to a {kind: Variable, variableName} entry, so Apollo fills in the
     * matching entry from Variables.valueMap(). The map sizes (1, 5, 2) match how many entries
     * each map receives.
     */
    static final ResponseField[] FIELDS = new ResponseField[] {
      ResponseField.forObject("createVehicle", "createVehicle",
          new UnmodifiableMapBuilder<String, Object>(1)
          .put("input", new UnmodifiableMapBuilder<String, Object>(5)
              .put("description", new UnmodifiableMapBuilder<String, Object>(2)
                  .put("kind", "Variable")
                  .put("variableName", "description")
                  .build())
              .put("licensePlate", new UnmodifiableMapBuilder<String, Object>(2)
                  .put("kind", "Variable")
                  .put("variableName", "licensePlate")
                  .build())
              .put("color", new UnmodifiableMapBuilder<String, Object>(2)
                  .put("kind", "Variable")
                  .put("variableName", "color")
                  .build())
              .put("seats", new UnmodifiableMapBuilder<String, Object>(2)
                  .put("kind", "Variable")
                  .put("variableName", "seats")
                  .build())
              .put("fare", new UnmodifiableMapBuilder<String, Object>(2)
                  .put("kind", "Variable")
                  .put("variableName", "fare")
                  .build())
              .build())
              .build(), true, Collections.emptyList())
    };

    final CreateVehicle createVehicle;

    private volatile String cachedToString;

    private volatile int cachedHashCode;

    private volatile boolean hashCodeComputed;

    public Data(CreateVehicle createVehicle) {
      this.createVehicle = createVehicle;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeObject(FIELDS[0], createVehicle != null ? createVehicle.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if (cachedToString == null) {
        cachedToString = "Data{"
          + "createVehicle=" + createVehicle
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
        return ((this.createVehicle == null) ? (that.createVehicle == null) : this.createVehicle.equals(that.createVehicle));
      }
      return false;
    }

    /**
     * Same mixing as the other hash codes: 1 times 1000003, XOR-ed with the createVehicle hash, or
     * 0 when it is null.
     */
    @Override
    public int hashCode() {
      if (!hashCodeComputed) {
        int h = 1;
        h *= 1000003;
        h ^= (createVehicle == null) ? 0 : createVehicle.hashCode();
        cachedHashCode = h;
        hashCodeComputed = true;
      }
      return cachedHashCode;
    }

    /**
     * Starting point for parsing; it builds one CreateVehicleMapper and reuses it for every
     * response it maps.
     */
    public static final class DataMapper implements ResponseFieldMapper<Data> {
      final CreateVehicle.CreateVehicleMapper createVehicleFieldMapper = new CreateVehicle.CreateVehicleMapper();

      @Override
      public Data map(ResponseReader reader) {
        final CreateVehicle createVehicle = reader.readObject(FIELDS[0], new ResponseReader.ObjectReader<CreateVehicle>() {
          @Override
          public CreateVehicle read(ResponseReader reader) {
            return createVehicleFieldMapper.map(reader);
          }
        });
        return new Data(createVehicle);
      }
    }
  }

  /**
   * Keeps the five inputs both as fields, for the marshaller, and as a name-to-value map for
   * valueMap(); the constructor fills both from the same arguments.
   */
  public static final class Variables extends Operation.Variables {
    private final String description;

    private final String licensePlate;

    private final String color;

    private final int seats;

    private final Integer fare;

    /**
     * LinkedHashMap keeps insertion order, so valueMap() lists the variables in the order the
     * constructor adds them. The map is transient, so Java serialization leaves it out.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    /**
     * color and fare may be null and are stored as null in the map too; seats is autoboxed when it
     * is put in.
     */
    Variables(String description, String licensePlate, String color, int seats, Integer fare) {
      this.description = description;
      this.licensePlate = licensePlate;
      this.color = color;
      this.seats = seats;
      this.fare = fare;
      this.valueMap.put("description", description);
      this.valueMap.put("licensePlate", licensePlate);
      this.valueMap.put("color", color);
      this.valueMap.put("seats", seats);
      this.valueMap.put("fare", fare);
    }

    @Override
    public Map<String, Object> valueMap() {
      // Wraps the map in a read-only view, so callers cannot add or change variables through it.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeString("description", description);
          writer.writeString("licensePlate", licensePlate);
          writer.writeString("color", color);
          writer.writeInt("seats", seats);
          writer.writeInt("fare", fare);
        }
      };
    }
  }
}
