/*
 * Sends a change to a trip template, meaning its dates, weekday flags, ends, role, route, seats
 * and time, as a GraphQL mutation, and turns the reply into typed objects. The client library asks
 * the mutation for its document, id, name and Variables, then writes the seventeen inputs through
 * Variables.marshaller(). The reply is read from the top down: DataMapper reads
 * updateTripTemplate, UpdateTripTemplateMapper reads its __typename and tripTemplate, and
 * TripTemplateMapper hands the same reader to FragmentsMapper, which fills a TripTemplateFragment.
 * The reply classes take final fields and cache their toString and hashCode on first use.
 */
package org.lorvalia.android.createtriptemplate;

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
import java.util.Map;

import org.lorvalia.android.fragment.TripTemplateFragment;
import org.lorvalia.android.type.CustomType;
import org.lorvalia.android.type.LocationInput;

/**
 * Data is both the raw and the wrapped result type here, so the client gets back exactly the
 * object DataMapper builds.
 */
public final class UpdateTripTemplateMutation implements Mutation<UpdateTripTemplateMutation.Data, UpdateTripTemplateMutation.Data, UpdateTripTemplateMutation.Variables> {
  /**
   * An opaque identifier that only operationId() reads; nothing in this class derives it from
   * QUERY_DOCUMENT or checks it against that text.
   */
  public static final String OPERATION_ID = "fcbb8cd4e15279d62dcb8795d41b43f2f940c76dd5e3e7701166f504c5f3a12d";

  /**
   * All seventeen variables but endDate are marked non-null (!), and endDate is the only reference
   * parameter the constructor does not check. The two fragment definitions are appended because
   * the selection spreads TripTemplateFragment, which spreads LocationFragment for origin and
   * destination, so the document must carry both to be complete.
   */
  public static final String QUERY_DOCUMENT = "mutation UpdateTripTemplate($id: String!, $active: Boolean!, $startDate: Date!, $endDate: Date, $monday: Boolean!, $tuesday: Boolean!, $wednesday: Boolean!, $thursday: Boolean!, $friday: Boolean!, $saturday: Boolean!, $sunday: Boolean!, $origin: LocationInput!, $destination: LocationInput!, $role: String!, $routePolyline: Polyline!, $seats: Int!, $time: DateTime!) {\n"
      + "  updateTripTemplate(input: {id: $id, active: $active, startDate: $startDate, endDate: $endDate, monday: $monday, tuesday: $tuesday, wednesday: $wednesday, thursday: $thursday, friday: $friday, saturday: $saturday, sunday: $sunday, origin: $origin, destination: $destination, role: $role, routePolyline: $routePolyline, seats: $seats, time: $time}) {\n"
      + "    __typename\n"
      + "    tripTemplate {\n"
      + "      __typename\n"
      + "      ...TripTemplateFragment\n"
      + "    }\n"
      + "  }\n"
      + "}\n"
      + "fragment LocationFragment on Location {\n"
      + "  __typename\n"
      + "  address\n"
      + "  latitude\n"
      + "  longitude\n"
      + "}\n"
      + "fragment TripTemplateFragment on TripTemplate {\n"
      + "  __typename\n"
      + "  id\n"
      + "  active\n"
      + "  startDate\n"
      + "  endDate\n"
      + "  monday\n"
      + "  tuesday\n"
      + "  wednesday\n"
      + "  thursday\n"
      + "  friday\n"
      + "  saturday\n"
      + "  sunday\n"
      + "  origin {\n"
      + "    __typename\n"
      + "    ...LocationFragment\n"
      + "  }\n"
      + "  destination {\n"
      + "    __typename\n"
      + "    ...LocationFragment\n"
      + "  }\n"
      + "  role\n"
      + "  routePolyline\n"
      + "  seats\n"
      + "  time\n"
      + "}";

  /**
   * One shared instance; the name it returns must match the operation name written in
   * QUERY_DOCUMENT.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "UpdateTripTemplate";
    }
  };

  /**
   * Set once in the constructor, after the null checks, and handed out as is by variables().
   */
  private final Variables variables;

  /**
   * Primitive arguments cannot be null, so only the seven reference arguments are checked. A null
   * endDate passes through to Variables, its valueMap and the marshaller.
   */
  public UpdateTripTemplateMutation(String id, boolean active, Date startDate,
      Date endDate, boolean monday, boolean tuesday, boolean wednesday,
      boolean thursday, boolean friday, boolean saturday, boolean sunday,
      LocationInput origin, LocationInput destination, String role,
      String routePolyline, int seats, Date time) {
    // The checks run in argument order, so when several arguments are null the failure names id
    // first, then startDate, and so on.
    Utils.checkNotNull(id, "id == null");
    Utils.checkNotNull(startDate, "startDate == null");
    Utils.checkNotNull(origin, "origin == null");
    Utils.checkNotNull(destination, "destination == null");
    Utils.checkNotNull(role, "role == null");
    Utils.checkNotNull(routePolyline, "routePolyline == null");
    Utils.checkNotNull(time, "time == null");
    variables = new Variables(id, active, startDate, endDate, monday, tuesday, wednesday, thursday, friday, saturday, sunday, origin, destination, role, routePolyline, seats, time);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  /**
   * Returns its argument unchanged, since Data is also the wrapped type and needs no conversion.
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
   * Each call gives a new DataMapper, which builds its own chain of nested mappers down to
   * TripTemplateFragment.Mapper.
   */
  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    return new Data.DataMapper();
  }

  /**
   * The Builder constructor is package-private, so code outside this package gets a builder only
   * through this method.
   */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Holds one field per constructor argument; every setter stores its value and returns this, so
   * calls can be chained. build() reads the fields when it is called, so setter calls made after
   * build() do not change a mutation already built, and one builder can build several.
   */
  public static final class Builder {
    private String id;

    private boolean active;

    private Date startDate;

    private Date endDate;

    private boolean monday;

    private boolean tuesday;

    private boolean wednesday;

    private boolean thursday;

    private boolean friday;

    private boolean saturday;

    private boolean sunday;

    private LocationInput origin;

    private LocationInput destination;

    private String role;

    private String routePolyline;

    private int seats;

    private Date time;

    Builder() {
    }

    public Builder setId(String id) {
      this.id = id;
      return this;
    }

    public Builder setActive(boolean active) {
      this.active = active;
      return this;
    }

    public Builder setStartDate(Date startDate) {
      this.startDate = startDate;
      return this;
    }

    /**
     * Null is accepted and kept, and build() does not check it, so the request carries a null
     * endDate.
     */
    public Builder setEndDate(Date endDate) {
      this.endDate = endDate;
      return this;
    }

    public Builder setMonday(boolean monday) {
      this.monday = monday;
      return this;
    }

    public Builder setTuesday(boolean tuesday) {
      this.tuesday = tuesday;
      return this;
    }

    public Builder setWednesday(boolean wednesday) {
      this.wednesday = wednesday;
      return this;
    }

    public Builder setThursday(boolean thursday) {
      this.thursday = thursday;
      return this;
    }

    public Builder setFriday(boolean friday) {
      this.friday = friday;
      return this;
    }

    public Builder setSaturday(boolean saturday) {
      this.saturday = saturday;
      return this;
    }

    public Builder setSunday(boolean sunday) {
      this.sunday = sunday;
      return this;
    }

    public Builder setOrigin(LocationInput origin) {
      this.origin = origin;
      return this;
    }

    public Builder setDestination(LocationInput destination) {
      this.destination = destination;
      return this;
    }

    public Builder setRole(String role) {
      this.role = role;
      return this;
    }

    public Builder setRoutePolyline(String routePolyline) {
      this.routePolyline = routePolyline;
      return this;
    }

    /**
     * No range check is made here or in build(); any int, including zero or a negative, is sent as
     * given.
     */
    public Builder setSeats(int seats) {
      this.seats = seats;
      return this;
    }

    public Builder setTime(Date time) {
      this.time = time;
      return this;
    }

    /**
     * Fields never set keep their defaults, so unset days and active are sent as false and an
     * unset seats as 0. Only the seven reference fields are required, and these checks match the
     * constructor's.
     */
    public UpdateTripTemplateMutation build() {
      Utils.checkNotNull(id, "id == null");
      Utils.checkNotNull(startDate, "startDate == null");
      Utils.checkNotNull(origin, "origin == null");
      Utils.checkNotNull(destination, "destination == null");
      Utils.checkNotNull(role, "role == null");
      Utils.checkNotNull(routePolyline, "routePolyline == null");
      Utils.checkNotNull(time, "time == null");
      return new UpdateTripTemplateMutation(id, active, startDate, endDate, monday, tuesday, wednesday, thursday, friday, saturday, sunday, origin, destination, role, routePolyline, seats, time);
    }
  }

  /**
   * Keeps each value twice: as a final field, read by marshaller(), and in valueMap, read through
   * valueMap(). The two must hold the same values under the same names.
   */
  public static final class Variables extends Operation.Variables {
    /**
     * Insertion order is kept, so valueMap() iterates in the order the variables are declared.
     * Marked transient, so Java serialization leaves it out.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final String id;

    private final boolean active;

    private final Date startDate;

    private final Date endDate;

    private final boolean monday;

    private final boolean tuesday;

    private final boolean wednesday;

    private final boolean thursday;

    private final boolean friday;

    private final boolean saturday;

    private final boolean sunday;

    private final LocationInput origin;

    private final LocationInput destination;

    private final String role;

    private final String routePolyline;

    private final int seats;

    private final Date time;

    /**
     * Package-private; the mutation constructor is its only caller shown, and it calls it after
     * its null checks.
     */
    Variables(String id, boolean active, Date startDate, Date endDate, boolean monday,
        boolean tuesday, boolean wednesday, boolean thursday, boolean friday, boolean saturday,
        boolean sunday, LocationInput origin, LocationInput destination,
        String role, String routePolyline, int seats, Date time) {
      this.id = id;
      this.active = active;
      this.startDate = startDate;
      this.endDate = endDate;
      this.monday = monday;
      this.tuesday = tuesday;
      this.wednesday = wednesday;
      this.thursday = thursday;
      this.friday = friday;
      this.saturday = saturday;
      this.sunday = sunday;
      this.origin = origin;
      this.destination = destination;
      this.role = role;
      this.routePolyline = routePolyline;
      this.seats = seats;
      this.time = time;
      // valueMap holds the same seventeen names and values that marshal() writes, with primitives
      // boxed. Keep both lists in step.
      this.valueMap.put("id", id);
      this.valueMap.put("active", active);
      this.valueMap.put("startDate", startDate);
      this.valueMap.put("endDate", endDate);
      this.valueMap.put("monday", monday);
      this.valueMap.put("tuesday", tuesday);
      this.valueMap.put("wednesday", wednesday);
      this.valueMap.put("thursday", thursday);
      this.valueMap.put("friday", friday);
      this.valueMap.put("saturday", saturday);
      this.valueMap.put("sunday", sunday);
      this.valueMap.put("origin", origin);
      this.valueMap.put("destination", destination);
      this.valueMap.put("role", role);
      this.valueMap.put("routePolyline", routePolyline);
      this.valueMap.put("seats", seats);
      this.valueMap.put("time", time);
    }

    /**
     * A read-only view: put or remove on it throws UnsupportedOperationException. Nothing changes
     * the backing map after the constructor.
     */
    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    /**
     * Each call returns a new marshaller that reads the final fields, so calling it again writes
     * the same values.
     */
    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeString("id", id);
          writer.writeBoolean("active", active);
          // Custom scalars go through writeCustom with their CustomType, so the adapter the client
          // holds for DATE, POLYLINE or DATETIME decides how startDate, endDate, routePolyline and
          // time are written.
          writer.writeCustom("startDate", CustomType.DATE, startDate);
          writer.writeCustom("endDate", CustomType.DATE, endDate);
          writer.writeBoolean("monday", monday);
          writer.writeBoolean("tuesday", tuesday);
          writer.writeBoolean("wednesday", wednesday);
          writer.writeBoolean("thursday", thursday);
          writer.writeBoolean("friday", friday);
          writer.writeBoolean("saturday", saturday);
          writer.writeBoolean("sunday", sunday);
          // origin and destination are nested input objects written through their own marshallers;
          // the constructor's checks keep both non-null before they are dereferenced here.
          writer.writeObject("origin", origin.marshaller());
          writer.writeObject("destination", destination.marshaller());
          writer.writeString("role", role);
          writer.writeCustom("routePolyline", CustomType.POLYLINE, routePolyline);
          writer.writeInt("seats", seats);
          writer.writeCustom("time", CustomType.DATETIME, time);
        }
      };
    }
  }

  /**
   * The root of the reply, holding the single updateTripTemplate field described by fields[0].
   */
  public static class Data implements Operation.Data {
    /**
     * This argument map repeats the input object of QUERY_DOCUMENT. Each key is an input field,
     * and each {"kind": "Variable", "variableName": ...} entry names the variable that fills it.
     * To add or rename a variable, change QUERY_DOCUMENT, Variables (fields, valueMap and marshal)
     * and this map together. The size hints 1, 17 and 2 match the entry counts. The true flag
     * marks updateTripTemplate as nullable in the response.
     */
    static final ResponseField[] fields = {
      ResponseField.forObject("updateTripTemplate", "updateTripTemplate", new UnmodifiableMapBuilder<String, Object>(1)
        .put("input", new UnmodifiableMapBuilder<String, Object>(17)
          .put("id", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "id")
          .build())
          .put("active", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "active")
          .build())
          .put("startDate", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "startDate")
          .build())
          .put("endDate", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "endDate")
          .build())
          .put("monday", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "monday")
          .build())
          .put("tuesday", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "tuesday")
          .build())
          .put("wednesday", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "wednesday")
          .build())
          .put("thursday", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "thursday")
          .build())
          .put("friday", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "friday")
          .build())
          .put("saturday", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "saturday")
          .build())
          .put("sunday", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "sunday")
          .build())
          .put("origin", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "origin")
          .build())
          .put("destination", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "destination")
          .build())
          .put("role", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "role")
          .build())
          .put("routePolyline", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "routePolyline")
          .build())
          .put("seats", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "seats")
          .build())
          .put("time", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "time")
          .build())
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * May be null, since fields[0] marks the field nullable and the constructor does not check it.
     */
    final UpdateTripTemplate updateTripTemplate;

    /**
     * The three memo fields are volatile, so a value cached on one thread is seen by others. Two
     * threads may both compute at once, but the fields are final, so both get the same result.
     */
    private volatile String memoizedToString;

    private volatile int memoizedHashCode;

    /**
     * A separate flag is needed because zero is a valid hash and cannot mark "not yet computed".
     */
    private volatile boolean hashCodeComputed;

    public Data(UpdateTripTemplate updateTripTemplate) {
      this.updateTripTemplate = updateTripTemplate;
    }

    public UpdateTripTemplate getUpdateTripTemplate() {
      return updateTripTemplate;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // updateTripTemplate may be null, as the nullable field allows, and a null is written as
          // null.
          writer.writeObject(fields[0], updateTripTemplate != null ? updateTripTemplate.marshaller() : null);
        }
      };
    }

    /**
     * The string is built once, from the nested toString at that moment, and the same string is
     * returned after that.
     */
    @Override
    public String toString() {
      if (memoizedToString == null) {
        memoizedToString = "Data{"
          + "updateTripTemplate=" + updateTripTemplate
          + "}";
      }
      return memoizedToString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        Data that = (Data) o;
        // Two Data objects whose updateTripTemplate is null in both count as equal.
        return (this.updateTripTemplate == null) ? (that.updateTripTemplate == null) : this.updateTripTemplate.equals(that.updateTripTemplate);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!hashCodeComputed) {
        int h = 1;
        // Each field is mixed in as h = (h * 1000003) ^ fieldHash. With a null updateTripTemplate
        // the result is 1 * 1000003 ^ 0 = 1000003.
        h *= 1000003;
        h ^= (updateTripTemplate == null) ? 0 : updateTripTemplate.hashCode();
        memoizedHashCode = h;
        hashCodeComputed = true;
      }
      return memoizedHashCode;
    }

    /**
     * One UpdateTripTemplateMapper is created per DataMapper and reused on every map call.
     */
    public static final class DataMapper implements ResponseFieldMapper<Data> {
      final UpdateTripTemplate.UpdateTripTemplateMapper updateTripTemplateFieldMapper = new UpdateTripTemplate.UpdateTripTemplateMapper();

      @Override
      public Data map(ResponseReader reader) {
        // The callback maps the nested object through the shared field mapper; whatever readObject
        // returns, null included, goes into Data unchecked.
        final UpdateTripTemplate updateTripTemplate = reader.readObject(fields[0], new ResponseReader.ObjectReader<UpdateTripTemplate>() {
          @Override
          public UpdateTripTemplate read(ResponseReader reader) {
            return updateTripTemplateFieldMapper.map(reader);
          }
        });
        return new Data(updateTripTemplate);
      }
    }
  }

  /**
   * The mutation's payload: a required __typename and an optional tripTemplate.
   */
  public static class UpdateTripTemplate {
    /**
     * The order of this array is used by index: fields[0] is read and written as the typename,
     * fields[1] as tripTemplate. The false flag makes __typename required and the true flag makes
     * tripTemplate nullable.
     */
    static final ResponseField[] fields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("tripTemplate", "tripTemplate", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String typename;

    final TripTemplate tripTemplate;

    private volatile String memoizedToString;

    private volatile int memoizedHashCode;

    private volatile boolean hashCodeComputed;

    /**
     * A null typename throws here, so a reply without __typename fails to map; a null tripTemplate
     * is kept.
     */
    public UpdateTripTemplate(String typename, TripTemplate tripTemplate) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.tripTemplate = tripTemplate;
    }

    public TripTemplate getTripTemplate() {
      return tripTemplate;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes follow the order of fields, and a null tripTemplate is written as null, as its
          // nullable field allows.
          writer.writeString(fields[0], typename);
          writer.writeObject(fields[1], tripTemplate != null ? tripTemplate.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if (memoizedToString == null) {
        memoizedToString = "UpdateTripTemplate{"
          + "__typename=" + typename + ", "
          + "tripTemplate=" + tripTemplate
          + "}";
      }
      return memoizedToString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof UpdateTripTemplate) {
        UpdateTripTemplate that = (UpdateTripTemplate) o;
        return this.typename.equals(that.typename)
         && ((this.tripTemplate == null) ? (that.tripTemplate == null) : this.tripTemplate.equals(that.tripTemplate));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Same mixing as Data.hashCode over two fields: with a null tripTemplate, h = ((1 * 1000003)
      // ^ typename.hashCode()) * 1000003 ^ 0, with int overflow wrapping silently.
      if (!hashCodeComputed) {
        int h = 1;
        h *= 1000003;
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= (tripTemplate == null) ? 0 : tripTemplate.hashCode();
        memoizedHashCode = h;
        hashCodeComputed = true;
      }
      return memoizedHashCode;
    }

    public static final class UpdateTripTemplateMapper implements ResponseFieldMapper<UpdateTripTemplate> {
      final TripTemplate.TripTemplateMapper tripTemplateFieldMapper = new TripTemplate.TripTemplateMapper();

      @Override
      public UpdateTripTemplate map(ResponseReader reader) {
        // Read before tripTemplate, in the order of fields, so both are read from the same object
        // level.
        final String typename = reader.readString(fields[0]);
        final TripTemplate tripTemplate = reader.readObject(fields[1], new ResponseReader.ObjectReader<TripTemplate>() {
          @Override
          public TripTemplate read(ResponseReader reader) {
            return tripTemplateFieldMapper.map(reader);
          }
        });
        // Goes through the constructor, so a missing __typename fails here, not later.
        return new UpdateTripTemplate(typename, tripTemplate);
      }
    }
  }

  /**
   * The template object of the reply; its data sit in fragments, and it keeps only the typename
   * itself.
   */
  public static class TripTemplate {
    /**
     * fields[1] is a fragment field keyed on __typename with the type condition "TripTemplate"; it
     * marks where the fragment's fields are read from, not a separate nested object.
     */
    static final ResponseField[] fields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forFragment("__typename", "__typename", Arrays.asList("TripTemplate"))
    };

    final String typename;

    private final Fragments fragments;

    private volatile String memoizedToString;

    private volatile int memoizedHashCode;

    private volatile boolean hashCodeComputed;

    /**
     * Both arguments are required; a missing fragment therefore fails here, as FragmentsMapper
     * also checks.
     */
    public TripTemplate(String typename, Fragments fragments) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public Fragments getFragments() {
      return fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(fields[0], typename);
          // The fragment writes into the same writer as the typename, so its fields sit beside
          // __typename at the same level of the object, not under a key of their own.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if (memoizedToString == null) {
        memoizedToString = "TripTemplate{"
          + "__typename=" + typename + ", "
          + "fragments=" + fragments
          + "}";
      }
      return memoizedToString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof TripTemplate) {
        TripTemplate that = (TripTemplate) o;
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
        memoizedHashCode = h;
        hashCodeComputed = true;
      }
      return memoizedHashCode;
    }

    public static final class TripTemplateMapper implements ResponseFieldMapper<TripTemplate> {
      final Fragments.FragmentsMapper fragmentsFieldMapper = new Fragments.FragmentsMapper();

      @Override
      public TripTemplate map(ResponseReader reader) {
        final String typename = reader.readString(fields[0]);
        // readConditional passes the type name read from the reply to the callback as
        // conditionalType, which FragmentsMapper compares with
        // TripTemplateFragment.POSSIBLE_TYPES.
        final Fragments fragments = reader.readConditional(fields[1], new ResponseReader.ConditionalTypeReader<Fragments>() {
          @Override
          public Fragments read(String conditionalType, ResponseReader reader) {
            return fragmentsFieldMapper.map(reader, conditionalType);
          }
        });
        // Built through the constructor, so the non-null checks on typename and fragments apply to
        // every mapped object.
        return new TripTemplate(typename, fragments);
      }
    }
  }

  /**
   * Holds the fragments spread on TripTemplate; QUERY_DOCUMENT spreads only TripTemplateFragment,
   * so there is one field.
   */
  public static class Fragments {
    final TripTemplateFragment tripTemplateFragment;

    private volatile String memoizedToString;

    private volatile int memoizedHashCode;

    private volatile boolean hashCodeComputed;

    /**
     * The only constructor requires the fragment, so every Fragments holds a non-null
     * TripTemplateFragment.
     */
    public Fragments(TripTemplateFragment tripTemplateFragment) {
      this.tripTemplateFragment = Utils.checkNotNull(tripTemplateFragment, "tripTemplateFragment == null");
    }

    public TripTemplateFragment getTripTemplateFragment() {
      return tripTemplateFragment;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          final TripTemplateFragment $tripTemplateFragment = tripTemplateFragment;
          if ($tripTemplateFragment != null) $tripTemplateFragment.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if (memoizedToString == null) {
        memoizedToString = "Fragments{"
          + "tripTemplateFragment=" + tripTemplateFragment
          + "}";
      }
      return memoizedToString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Fragments) {
        Fragments that = (Fragments) o;
        // Equality rests on the fragment alone, with no null branch, since the constructor makes
        // it non-null.
        return this.tripTemplateFragment.equals(that.tripTemplateFragment);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!hashCodeComputed) {
        int h = 1;
        h *= 1000003;
        h ^= tripTemplateFragment.hashCode();
        memoizedHashCode = h;
        hashCodeComputed = true;
      }
      return memoizedHashCode;
    }

    /**
     * Not a ResponseFieldMapper, because mapping needs the response's type name as a second
     * argument that the plain map(reader) signature lacks.
     */
    public static final class FragmentsMapper {
      final TripTemplateFragment.Mapper tripTemplateFragmentFieldMapper = new TripTemplateFragment.Mapper();

      public Fragments map(ResponseReader reader, String conditionalType) {
        // The fragment is only read when the response type is one it applies to
        TripTemplateFragment tripTemplateFragment = null;
        if (TripTemplateFragment.POSSIBLE_TYPES.contains(conditionalType)) {
          // The reader here is the one positioned on the tripTemplate object, so the fragment
          // reads id, active, the dates and days, origin, destination, role, routePolyline, seats
          // and time straight from that object.
          tripTemplateFragment = tripTemplateFragmentFieldMapper.map(reader);
        }
        // A typename outside TripTemplateFragment.POSSIBLE_TYPES leaves tripTemplateFragment null.
        // This check then throws, so the whole TripTemplate fails to map instead of coming back
        // with an empty Fragments.
        return new Fragments(Utils.checkNotNull(tripTemplateFragment, "tripTemplateFragment == null"));
      }
    }
  }
}
