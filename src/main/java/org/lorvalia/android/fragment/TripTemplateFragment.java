/*
 * Holds one trip template read from a GraphQL response and converts it both ways. The nested
 * Mapper reads the eighteen fields listed in FIELDS from a ResponseReader and builds an instance.
 * marshaller() writes the same fields back to a ResponseWriter in the same order. Both directions
 * address fields by their index in FIELDS, so the array, the mapper and the marshaller must stay
 * in step. Origin and Destination are nested objects whose content is a location fragment chosen
 * by type condition and read through their own Mapper and Fragments classes. Instances cache their
 * toString and hashCode results after the first call.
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

public class TripTemplateFragment {
  /**
   * Field descriptors shared by Mapper and marshaller(). The fourth argument marks a field
   * optional, and the entries with false are exactly the ones the constructor rejects as null:
   * __typename, id, origin, destination, role, routePolyline and time. Reordering or inserting an
   * entry shifts every index used below; for example, moving seats ahead of routePolyline would
   * make FIELDS[15] describe an Int where the marshaller and mapper expect the polyline.
   */
  static final ResponseField[] FIELDS = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("active", "active", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("startDate", "startDate", null, true, CustomType.DATE, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("endDate", "endDate", null, true, CustomType.DATE, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("monday", "monday", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("tuesday", "tuesday", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("wednesday", "wednesday", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("thursday", "thursday", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("friday", "friday", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("saturday", "saturday", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("sunday", "sunday", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("origin", "origin", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("destination", "destination", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forEnum("role", "role", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("routePolyline", "routePolyline", null, false, CustomType.POLYLINE, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("seats", "seats", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("time", "time", null, false, CustomType.DATETIME, Collections.<ResponseField.Condition>emptyList())
  };

  /**
   * Type names this fragment can apply to, so a caller can test a response's __typename against it
   * before mapping, as the Fragments mappers below do with LocationFragment.POSSIBLE_TYPES.
   */
  public static final List<String> POSSIBLE_TYPES = Collections.unmodifiableList(Arrays.asList("TripTemplate"));

  /**
   * Fields checked in the constructor are never null. The remaining Boolean, Date and Integer
   * fields may be null when the response carries no value for them.
   */
  final String typename;

  final String id;

  final Boolean active;

  /**
   * startDate and endDate come through the CustomType.DATE adapter and time through
   * CustomType.DATETIME, yet all three are held as Date.
   */
  final Date startDate;

  final Date endDate;

  /**
   * Each weekday flag is optional; a null flag is not equal to false in equals() and adds 0
   * instead of false's hash in hashCode().
   */
  final Boolean monday;

  final Boolean tuesday;

  final Boolean wednesday;

  final Boolean thursday;

  final Boolean friday;

  final Boolean saturday;

  final Boolean sunday;

  final Origin origin;

  final Destination destination;

  final Role role;

  final String routePolyline;

  final Integer seats;

  final Date time;

  /**
   * Filled on the first toString() call; a thread that still sees null simply builds the text
   * again.
   */
  private volatile String stringCache;

  private volatile int hashCode;

  /**
   * Written after hashCode, so a thread that reads true through this volatile flag also sees the
   * stored hash; swapping the two writes in hashCode() would let another thread return the default
   * 0.
   */
  private volatile boolean hashCodeMemoized;

  /**
   * Every field that FIELDS marks non-optional is passed through Utils.checkNotNull, which fails
   * with the quoted message when it is null; optional fields are stored as given, null included.
   */
  public TripTemplateFragment(String typename, String id, Boolean active, Date startDate,
      Date endDate, Boolean monday, Boolean tuesday, Boolean wednesday, Boolean thursday,
      Boolean friday, Boolean saturday, Boolean sunday, Origin origin, Destination destination,
      Role role, String routePolyline, Integer seats, Date time) {
    this.typename = Utils.checkNotNull(typename, "__typename == null");
    this.id = Utils.checkNotNull(id, "id == null");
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
    this.origin = Utils.checkNotNull(origin, "origin == null");
    this.destination = Utils.checkNotNull(destination, "destination == null");
    this.role = Utils.checkNotNull(role, "role == null");
    this.routePolyline = Utils.checkNotNull(routePolyline, "routePolyline == null");
    this.seats = seats;
    this.time = Utils.checkNotNull(time, "time == null");
  }

  public String getId() {
    return this.id;
  }

  public Boolean getActive() {
    return this.active;
  }

  public Date getStartDate() {
    return this.startDate;
  }

  public Date getEndDate() {
    return this.endDate;
  }

  public Boolean getMonday() {
    return this.monday;
  }

  public Boolean getTuesday() {
    return this.tuesday;
  }

  public Boolean getWednesday() {
    return this.wednesday;
  }

  public Boolean getThursday() {
    return this.thursday;
  }

  public Boolean getFriday() {
    return this.friday;
  }

  public Boolean getSaturday() {
    return this.saturday;
  }

  public Boolean getSunday() {
    return this.sunday;
  }

  public Origin getOrigin() {
    return this.origin;
  }

  public Destination getDestination() {
    return this.destination;
  }

  public Role getRole() {
    return this.role;
  }

  public String getRoutePolyline() {
    return this.routePolyline;
  }

  public Date getTime() {
    return this.time;
  }

  /**
   * Returns a callback rather than writing at once, so the caller chooses when and into which
   * ResponseWriter the fields go.
   */
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString(FIELDS[0], TripTemplateFragment.this.typename);
        // The cast is needed because FIELDS is typed as ResponseField while writeCustom takes the
        // CustomTypeField that forCustomType built; the custom type on that field selects how the
        // value is encoded.
        writer.writeCustom((ResponseField.CustomTypeField) FIELDS[1], TripTemplateFragment.this.id);
        writer.writeBoolean(FIELDS[2], TripTemplateFragment.this.active);
        writer.writeCustom((ResponseField.CustomTypeField) FIELDS[3], TripTemplateFragment.this.startDate);
        writer.writeCustom((ResponseField.CustomTypeField) FIELDS[4], TripTemplateFragment.this.endDate);
        writer.writeBoolean(FIELDS[5], TripTemplateFragment.this.monday);
        writer.writeBoolean(FIELDS[6], TripTemplateFragment.this.tuesday);
        writer.writeBoolean(FIELDS[7], TripTemplateFragment.this.wednesday);
        writer.writeBoolean(FIELDS[8], TripTemplateFragment.this.thursday);
        writer.writeBoolean(FIELDS[9], TripTemplateFragment.this.friday);
        writer.writeBoolean(FIELDS[10], TripTemplateFragment.this.saturday);
        writer.writeBoolean(FIELDS[11], TripTemplateFragment.this.sunday);
        // Nested objects are written through their own marshallers, so Origin and Destination
        // decide how their sub-fields are laid out.
        writer.writeObject(FIELDS[12], TripTemplateFragment.this.origin.marshaller());
        writer.writeObject(FIELDS[13], TripTemplateFragment.this.destination.marshaller());
        // The enum is written as its constant name, which Mapper turns back into a Role with
        // valueOf.
        writer.writeString(FIELDS[14], TripTemplateFragment.this.role.name());
        writer.writeCustom((ResponseField.CustomTypeField) FIELDS[15], TripTemplateFragment.this.routePolyline);
        // seats is optional, so a null Integer is handed to writeInt as is.
        writer.writeInt(FIELDS[16], TripTemplateFragment.this.seats);
        writer.writeCustom((ResponseField.CustomTypeField) FIELDS[17], TripTemplateFragment.this.time);
      }
    };
  }

  @Override
  public String toString() {
    // Builds the text once; later calls return the cached string.
    if (stringCache == null) {
      stringCache = "TripTemplateFragment{"
        + "__typename=" + typename + ", "
        + "id=" + id + ", "
        + "active=" + active + ", "
        + "startDate=" + startDate + ", "
        + "endDate=" + endDate + ", "
        + "monday=" + monday + ", "
        + "tuesday=" + tuesday + ", "
        + "wednesday=" + wednesday + ", "
        + "thursday=" + thursday + ", "
        + "friday=" + friday + ", "
        + "saturday=" + saturday + ", "
        + "sunday=" + sunday + ", "
        + "origin=" + origin + ", "
        + "destination=" + destination + ", "
        + "role=" + role + ", "
        + "routePolyline=" + routePolyline + ", "
        + "seats=" + seats + ", "
        + "time=" + time
        + "}";
    }
    return stringCache;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Required fields are compared directly because the constructor ensures they are non-null.
    // Optional fields count two nulls as equal and a null against a value as different. The fields
    // compared match those hashed in hashCode(), so equal instances hash alike.
    if (o instanceof TripTemplateFragment) {
      TripTemplateFragment that = (TripTemplateFragment) o;
      return this.typename.equals(that.typename)
       && this.id.equals(that.id)
       && ((this.active == null) ? (that.active == null) : this.active.equals(that.active))
       && ((this.startDate == null) ? (that.startDate == null) : this.startDate.equals(that.startDate))
       && ((this.endDate == null) ? (that.endDate == null) : this.endDate.equals(that.endDate))
       && ((this.monday == null) ? (that.monday == null) : this.monday.equals(that.monday))
       && ((this.tuesday == null) ? (that.tuesday == null) : this.tuesday.equals(that.tuesday))
       && ((this.wednesday == null) ? (that.wednesday == null) : this.wednesday.equals(that.wednesday))
       && ((this.thursday == null) ? (that.thursday == null) : this.thursday.equals(that.thursday))
       && ((this.friday == null) ? (that.friday == null) : this.friday.equals(that.friday))
       && ((this.saturday == null) ? (that.saturday == null) : this.saturday.equals(that.saturday))
       && ((this.sunday == null) ? (that.sunday == null) : this.sunday.equals(that.sunday))
       && this.origin.equals(that.origin)
       && this.destination.equals(that.destination)
       && this.role.equals(that.role)
       && this.routePolyline.equals(that.routePolyline)
       && ((this.seats == null) ? (that.seats == null) : this.seats.equals(that.seats))
       && this.time.equals(that.time);
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Folds each field into h by multiplying by 1000003 and XOR-ing in its hash, with 0 for a null
    // optional field. For example, the first step turns h = 1 into 1000003 and then XORs in
    // typename.hashCode(). Later multiplications overflow and wrap, as int arithmetic does in
    // Java.
    if (!hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      h ^= typename.hashCode();
      h *= 1000003;
      h ^= id.hashCode();
      h *= 1000003;
      h ^= (active == null) ? 0 : active.hashCode();
      h *= 1000003;
      h ^= (startDate == null) ? 0 : startDate.hashCode();
      h *= 1000003;
      h ^= (endDate == null) ? 0 : endDate.hashCode();
      h *= 1000003;
      h ^= (monday == null) ? 0 : monday.hashCode();
      h *= 1000003;
      h ^= (tuesday == null) ? 0 : tuesday.hashCode();
      h *= 1000003;
      h ^= (wednesday == null) ? 0 : wednesday.hashCode();
      h *= 1000003;
      h ^= (thursday == null) ? 0 : thursday.hashCode();
      h *= 1000003;
      h ^= (friday == null) ? 0 : friday.hashCode();
      h *= 1000003;
      h ^= (saturday == null) ? 0 : saturday.hashCode();
      h *= 1000003;
      h ^= (sunday == null) ? 0 : sunday.hashCode();
      h *= 1000003;
      h ^= origin.hashCode();
      h *= 1000003;
      h ^= destination.hashCode();
      h *= 1000003;
      h ^= role.hashCode();
      h *= 1000003;
      h ^= routePolyline.hashCode();
      h *= 1000003;
      h ^= (seats == null) ? 0 : seats.hashCode();
      h *= 1000003;
      h ^= time.hashCode();
      hashCode = h;
      hashCodeMemoized = true;
    }
    return hashCode;
  }

  /**
   * Builds a TripTemplateFragment from a reader placed on the fragment's object. The Origin and
   * Destination mappers are created once per Mapper and reused on every map call.
   */
  public static final class Mapper implements ResponseFieldMapper<TripTemplateFragment> {
    final Origin.Mapper originFieldMapper = new Origin.Mapper();

    final Destination.Mapper destinationFieldMapper = new Destination.Mapper();

    @Override
    public TripTemplateFragment map(ResponseReader reader) {
      // Each read uses the same FIELDS entry the marshaller writes with. A required value that
      // comes back null fails no later than the constructor's null check.
      final String __typename = reader.readString(FIELDS[0]);
      final String id = reader.readCustomType((ResponseField.CustomTypeField) FIELDS[1]);
      final Boolean active = reader.readBoolean(FIELDS[2]);
      // readCustomType yields whatever the adapter registered for CustomType.DATE produces, and
      // this cast requires that value to be a java.util.Date.
      final Date startDate = (Date) reader.readCustomType((ResponseField.CustomTypeField) FIELDS[3]);
      final Date endDate = (Date) reader.readCustomType((ResponseField.CustomTypeField) FIELDS[4]);
      final Boolean monday = reader.readBoolean(FIELDS[5]);
      final Boolean tuesday = reader.readBoolean(FIELDS[6]);
      final Boolean wednesday = reader.readBoolean(FIELDS[7]);
      final Boolean thursday = reader.readBoolean(FIELDS[8]);
      final Boolean friday = reader.readBoolean(FIELDS[9]);
      final Boolean saturday = reader.readBoolean(FIELDS[10]);
      final Boolean sunday = reader.readBoolean(FIELDS[11]);
      // readObject hands the callback a reader scoped to the origin object, so Origin.Mapper sees
      // only that object's fields.
      final Origin origin = reader.readObject(FIELDS[12], new ResponseReader.ObjectReader<Origin>() {
        @Override
        public Origin read(ResponseReader reader) {
          return originFieldMapper.map(reader);
        }
      });
      final Destination destination = reader.readObject(FIELDS[13], new ResponseReader.ObjectReader<Destination>() {
        @Override
        public Destination read(ResponseReader reader) {
          return destinationFieldMapper.map(reader);
        }
      });
      final String roleStr = reader.readString(FIELDS[14]);
      // A missing role stays null here and is then rejected by the constructor. A name that
      // matches no Role constant makes valueOf throw IllegalArgumentException.
      final Role role = roleStr != null ? Role.valueOf(roleStr) : null;
      final String routePolyline = reader.readCustomType((ResponseField.CustomTypeField) FIELDS[15]);
      final Integer seats = reader.readInt(FIELDS[16]);
      final Date time = (Date) reader.readCustomType((ResponseField.CustomTypeField) FIELDS[17]);
      // Arguments must follow the constructor's parameter order. Neighbours of the same type
      // compile when swapped; for example, monday and tuesday are both Boolean.
      return new TripTemplateFragment(__typename, id, active, startDate, endDate, monday, tuesday, wednesday, thursday, friday, saturday, sunday, origin, destination, role, routePolyline, seats, time);
    }
  }

  /**
   * Wraps the origin object, keeping its __typename beside a Fragments holder. The second FIELDS
   * entry is a fragment spread that applies only to objects whose type is Location.
   */
  public static class Origin {
    static final ResponseField[] FIELDS = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forFragment("__typename", "__typename", Arrays.asList("Location"))
    };

    final String typename;

    private final Fragments fragments;

    private volatile String stringCache;

    private volatile int hashCode;

    private volatile boolean hashCodeMemoized;

    public Origin(String typename, Fragments fragments) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    /**
     * Returns raw {@link Fragments}.
     */
    public Fragments getFragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], Origin.this.typename);
          // Fragment fields go into the same writer as __typename, so they sit at the origin
          // object's own level rather than under a nested key.
          Origin.this.fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if (stringCache == null) {
        stringCache = "Origin{"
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
      if (o instanceof Origin) {
        Origin that = (Origin) o;
        return this.typename.equals(that.typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    /**
     * Same multiply-and-XOR fold as the outer hashCode(), over __typename and the fragments
     * holder.
     */
    @Override
    public int hashCode() {
      if (!hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= fragments.hashCode();
        hashCode = h;
        hashCodeMemoized = true;
      }
      return hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Origin> {
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      @Override
      public Origin map(ResponseReader reader) {
        final String __typename = reader.readString(FIELDS[0]);
        // readConditional passes the object's type name as conditionalType, and Fragments.Mapper
        // uses it to decide whether the location fragment applies.
        final Fragments fragments = reader.readConditional(FIELDS[1], new ResponseReader.ConditionalTypeReader<Fragments>() {
          @Override
          public Fragments read(String conditionalType, ResponseReader reader) {
            return fragmentsFieldMapper.map(reader, conditionalType);
          }
        });
        return new Origin(__typename, fragments);
      }
    }

    /**
     * Holds the fragment data selected for the origin object. The location fragment is required
     * here, so an origin whose type does not match cannot be built.
     */
    public static class Fragments {
      final LocationFragment locationFragment;

      private volatile String stringCache;

      private volatile int hashCode;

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
            final LocationFragment $locationFragment = locationFragment;
            if ($locationFragment != null) {
              $locationFragment.marshaller().marshal(writer);
            }
          }
        };
      }

      @Override
      public String toString() {
        if (stringCache == null) {
          stringCache = "Fragments{"
            + "locationFragment=" + locationFragment
            + "}";
        }
        return stringCache;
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
        if (!hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= locationFragment.hashCode();
          hashCode = h;
          hashCodeMemoized = true;
        }
        return hashCode;
      }

      public static final class Mapper {
        final LocationFragment.Mapper locationFragmentFieldMapper = new LocationFragment.Mapper();

        public Fragments map(ResponseReader reader, String conditionalType) {
          LocationFragment locationFragment = null;
          // When conditionalType is not in LocationFragment.POSSIBLE_TYPES, locationFragment stays
          // null and the checkNotNull below throws, so mapping fails instead of returning an empty
          // holder.
          if (LocationFragment.POSSIBLE_TYPES.contains(conditionalType)) {
            locationFragment = locationFragmentFieldMapper.map(reader);
          }
          return new Fragments(Utils.checkNotNull(locationFragment, "locationFragment == null"));
        }
      }
    }
  }

  /**
   * Mirrors Origin for the destination object, with the same fields, type condition and null
   * rules. Its Fragments and Mapper are separate nested types, so a change to one side must be
   * repeated on the other.
   */
  public static class Destination {
    static final ResponseField[] FIELDS = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forFragment("__typename", "__typename", Arrays.asList("Location"))
    };

    final String typename;

    private final Fragments fragments;

    private volatile String stringCache;

    private volatile int hashCode;

    private volatile boolean hashCodeMemoized;

    public Destination(String typename, Fragments fragments) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    /**
     * Returns raw {@link Fragments}.
     */
    public Fragments getFragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], Destination.this.typename);
          // As in Origin, the fragment's fields are written at this object's own level, right
          // after __typename.
          Destination.this.fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if (stringCache == null) {
        stringCache = "Destination{"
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
      if (o instanceof Destination) {
        Destination that = (Destination) o;
        return this.typename.equals(that.typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= fragments.hashCode();
        hashCode = h;
        hashCodeMemoized = true;
      }
      return hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Destination> {
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      @Override
      public Destination map(ResponseReader reader) {
        final String __typename = reader.readString(FIELDS[0]);
        // The destination's type name reaches Fragments.Mapper as conditionalType, which selects
        // the location fragment.
        final Fragments fragments = reader.readConditional(FIELDS[1], new ResponseReader.ConditionalTypeReader<Fragments>() {
          @Override
          public Fragments read(String conditionalType, ResponseReader reader) {
            return fragmentsFieldMapper.map(reader, conditionalType);
          }
        });
        return new Destination(__typename, fragments);
      }
    }

    public static class Fragments {
      final LocationFragment locationFragment;

      private volatile String stringCache;

      private volatile int hashCode;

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
            final LocationFragment $locationFragment = locationFragment;
            if ($locationFragment != null) {
              $locationFragment.marshaller().marshal(writer);
            }
          }
        };
      }

      @Override
      public String toString() {
        if (stringCache == null) {
          stringCache = "Fragments{"
            + "locationFragment=" + locationFragment
            + "}";
        }
        return stringCache;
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
        if (!hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= locationFragment.hashCode();
          hashCode = h;
          hashCodeMemoized = true;
        }
        return hashCode;
      }

      public static final class Mapper {
        final LocationFragment.Mapper locationFragmentFieldMapper = new LocationFragment.Mapper();

        public Fragments map(ResponseReader reader, String conditionalType) {
          LocationFragment locationFragment = null;
          // Any type outside LocationFragment.POSSIBLE_TYPES leaves locationFragment null, and the
          // following checkNotNull then fails the whole mapping.
          if (LocationFragment.POSSIBLE_TYPES.contains(conditionalType)) {
            locationFragment = locationFragmentFieldMapper.map(reader);
          }
          return new Fragments(Utils.checkNotNull(locationFragment, "locationFragment == null"));
        }
      }
    }
  }
}
