/*
 * Maps one invitation record between Apollo's ResponseReader and ResponseWriter and an immutable
 * Java object, along with seven nested wrappers for its object-valued fields.
 * InvitationFragmentMapper reads the twenty entries of $fields in index order and passes them to
 * the constructor, which rejects nulls in the five required slots. marshaller() writes the same
 * entries back in the same order. Each nested wrapper holds its __typename plus a Fragments
 * holder, whose mapper picks the inner fragment by testing the conditional type name against that
 * fragment's list of type names. Every class builds its toString text and hash code on first use
 * and caches them.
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

/**
 * Every data field is final, so instances do not change after construction. __typename, id,
 * senderId, offer and request are required and are never null once built. The other fifteen fields
 * may be null when the response carries no value for them.
 */
public class InvitationFragment  {
  /**
   * The mapper and the marshaller both address these descriptors by index, so the array order is
   * the contract: 0 __typename, 1 id, 2 to 7 the six timestamps, 8 senderId, 9 and 10 the
   * comments, 11 and 12 the ratings, 13 driverPrice, 14 passengerPrice, 15 fee, 16 offer, 17
   * request, 18 pickup, 19 dropoff. The fourth argument marks a field optional, and the five
   * entries with false match the five constructor null checks. Inserting an entry shifts every
   * later index, so map and marshal must change with it.
   */
  final static ResponseField[] $fields = {ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.emptyList()), ResponseField.forCustomType("passengerCancelledAt", "passengerCancelledAt", null, true, CustomType.DATETIME, Collections.emptyList()), ResponseField.forCustomType("driverCancelledAt", "driverCancelledAt", null, true, CustomType.DATETIME, Collections.emptyList()), ResponseField.forCustomType("confirmedAt", "confirmedAt", null, true, CustomType.DATETIME, Collections.emptyList()), ResponseField.forCustomType("passengerDismissedAt", "passengerDismissedAt", null, true, CustomType.DATETIME, Collections.emptyList()), ResponseField.forCustomType("driverDismissedAt", "driverDismissedAt", null, true, CustomType.DATETIME, Collections.emptyList()), ResponseField.forCustomType("insertedAt", "insertedAt", null, true, CustomType.DATETIME, Collections.emptyList()), ResponseField.forCustomType("senderId", "senderId", null, false, CustomType.ID, Collections.emptyList()), ResponseField.forString("commentByDriver", "commentByDriver", null, true, Collections.emptyList()), ResponseField.forString("commentByPassenger", "commentByPassenger", null, true, Collections.emptyList()), ResponseField.forInt("ratingByDriver", "ratingByDriver", null, true, Collections.emptyList()), ResponseField.forInt("ratingByPassenger", "ratingByPassenger", null, true, Collections.emptyList()), ResponseField.forObject("driverPrice", "driverPrice", null, true, Collections.emptyList()), ResponseField.forObject("passengerPrice", "passengerPrice", null, true, Collections.emptyList()), ResponseField.forObject("fee", "fee", null, true, Collections.emptyList()), ResponseField.forObject("offer", "offer", null, false, Collections.emptyList()), ResponseField.forObject("request", "request", null, false, Collections.emptyList()), ResponseField.forObject("pickup", "pickup", null, true, Collections.emptyList()), ResponseField.forObject("dropoff", "dropoff", null, true, Collections.emptyList())};
  
  /**
   * Holds the single type name "Invitation", wrapped by Collections.unmodifiableList so that add
   * or set on it throws UnsupportedOperationException. The nested Fragments mappers below test
   * other fragment classes' lists with contains in the same way.
   */
  public final static List<String> POSSIBLE_TYPES = Collections.unmodifiableList(Arrays.asList("Invitation"));
  
  /**
   * Required. The mapper reads it from $fields[0], and the constructor rejects null.
   */
  final String __typename;
  
  final String id;
  
  /**
   * Nullable Date read from $fields[2] through the adapter registered for CustomType.DATETIME. The
   * five timestamp fields after it follow the same rule at indexes 3 to 7.
   */
  final Date passengerCancelledAt;
  
  final Date driverCancelledAt;
  
  final Date confirmedAt;
  
  final Date passengerDismissedAt;
  
  final Date driverDismissedAt;
  
  final Date insertedAt;
  
  /**
   * Required ID held as a String and read through CustomType.ID at index 8, like id at index 1.
   */
  final String senderId;
  
  /**
   * Nullable plain string. When the response has no comment it stays null, not an empty string.
   */
  final String commentByDriver;
  
  final String commentByPassenger;
  
  /**
   * Boxed Integer, so a missing rating stays null instead of collapsing to 0. The same holds for
   * ratingByPassenger.
   */
  final Integer ratingByDriver;
  
  final Integer ratingByPassenger;
  
  /**
   * Nullable wrapper. The marshaller writes a null object in its place when it is absent, and the
   * same applies to passengerPrice, fee, pickup and dropoff.
   */
  final DriverPrice driverPrice;
  
  final PassengerPrice passengerPrice;
  
  final Fee fee;
  
  /**
   * Required. The constructor rejects null, which is why the marshaller calls offer.marshaller()
   * with no null guard, and the same holds for request.
   */
  final Offer offer;
  
  final Request request;
  
  final Pickup pickup;
  
  final Dropoff dropoff;
  
  /**
   * Lazily built toString text. It is volatile, so a string built by one thread is visible to
   * others. Two threads racing on the first call may each build it, and the last write stays.
   */
  private volatile String $toString;
  
  /**
   * Cached result of hashCode. It is meaningful only once $hashCodeMemoized is true, since before
   * that it holds the default 0.
   */
  private volatile int $hashCode;
  
  /**
   * Set only after $hashCode is stored. Because both fields are volatile, a thread that reads true
   * here also sees the stored hash.
   */
  private volatile boolean $hashCodeMemoized;
  
  /**
   * Takes all twenty values in $fields order, and InvitationFragmentMapper passes them by
   * position. Reordering the parameters would silently swap values of the same type, such as the
   * six Date fields, without a compile error. Nullable arguments are stored as given.
   */
  public InvitationFragment(String __typename, String id, Date passengerCancelledAt, Date driverCancelledAt, Date confirmedAt, Date passengerDismissedAt, Date driverDismissedAt, Date insertedAt, String senderId, String commentByDriver, String commentByPassenger, Integer ratingByDriver, Integer ratingByPassenger, DriverPrice driverPrice, PassengerPrice passengerPrice, Fee fee, Offer offer, Request request, Pickup pickup, Dropoff dropoff) {
    // Utils.checkNotNull throws NullPointerException with the quoted message when its argument is
    // null, so a missing __typename fails construction here. The same check guards id, senderId,
    // offer and request.
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.id = Utils.checkNotNull(id, "id == null");
    this.passengerCancelledAt = passengerCancelledAt;
    this.driverCancelledAt = driverCancelledAt;
    this.confirmedAt = confirmedAt;
    this.passengerDismissedAt = passengerDismissedAt;
    this.driverDismissedAt = driverDismissedAt;
    this.insertedAt = insertedAt;
    this.senderId = Utils.checkNotNull(senderId, "senderId == null");
    this.commentByDriver = commentByDriver;
    this.commentByPassenger = commentByPassenger;
    this.ratingByDriver = ratingByDriver;
    this.ratingByPassenger = ratingByPassenger;
    this.driverPrice = driverPrice;
    this.passengerPrice = passengerPrice;
    this.fee = fee;
    this.offer = Utils.checkNotNull(offer, "offer == null");
    this.request = Utils.checkNotNull(request, "request == null");
    this.pickup = pickup;
    this.dropoff = dropoff;
  }
  
  public String id() {
    return this.id;
  }
  
  /**
   * May return null when no passenger cancellation time was present.
   */
  public Date passengerCancelledAt() {
    return this.passengerCancelledAt;
  }
  
  public Date driverCancelledAt() {
    return this.driverCancelledAt;
  }
  
  public Date confirmedAt() {
    return this.confirmedAt;
  }
  
  public String senderId() {
    return this.senderId;
  }
  
  public String commentByDriver() {
    return this.commentByDriver;
  }
  
  public String commentByPassenger() {
    return this.commentByPassenger;
  }
  
  /**
   * May return null. Assigning the result to an int unboxes it and throws NullPointerException for
   * a missing rating.
   */
  public Integer ratingByDriver() {
    return this.ratingByDriver;
  }
  
  public Integer ratingByPassenger() {
    return this.ratingByPassenger;
  }
  
  public DriverPrice driverPrice() {
    return this.driverPrice;
  }
  
  public PassengerPrice passengerPrice() {
    return this.passengerPrice;
  }
  
  public Fee fee() {
    return this.fee;
  }
  
  /**
   * Never null, because the constructor checked it.
   */
  public Offer offer() {
    return this.offer;
  }
  
  public Request request() {
    return this.request;
  }
  
  /**
   * May return null when the response carried no pickup.
   */
  public Pickup pickup() {
    return this.pickup;
  }
  
  public Dropoff dropoff() {
    return this.dropoff;
  }
  
  /**
   * Returns a new marshaller on each call. It reads this instance's fields only when marshal runs,
   * and it writes them in the same index order the mapper reads them.
   */
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // $fields[0] is a plain string descriptor, so it goes through writeString with no cast.
          writer.writeString(InvitationFragment.$fields[0], InvitationFragment.this.__typename);
          // The cast is needed because writeCustom takes a CustomTypeField. $fields[1] to
          // $fields[8] were built by forCustomType, so the cast holds for each of them.
          writer.writeCustom((ResponseField.CustomTypeField)InvitationFragment.$fields[1], InvitationFragment.this.id);
          // A null Date goes straight to the writer, and the optional flag on $fields[2] allows
          // that null.
          writer.writeCustom((ResponseField.CustomTypeField)InvitationFragment.$fields[2], InvitationFragment.this.passengerCancelledAt);
          writer.writeCustom((ResponseField.CustomTypeField)InvitationFragment.$fields[3], InvitationFragment.this.driverCancelledAt);
          writer.writeCustom((ResponseField.CustomTypeField)InvitationFragment.$fields[4], InvitationFragment.this.confirmedAt);
          writer.writeCustom((ResponseField.CustomTypeField)InvitationFragment.$fields[5], InvitationFragment.this.passengerDismissedAt);
          writer.writeCustom((ResponseField.CustomTypeField)InvitationFragment.$fields[6], InvitationFragment.this.driverDismissedAt);
          writer.writeCustom((ResponseField.CustomTypeField)InvitationFragment.$fields[7], InvitationFragment.this.insertedAt);
          writer.writeCustom((ResponseField.CustomTypeField)InvitationFragment.$fields[8], InvitationFragment.this.senderId);
          writer.writeString(InvitationFragment.$fields[9], InvitationFragment.this.commentByDriver);
          writer.writeString(InvitationFragment.$fields[10], InvitationFragment.this.commentByPassenger);
          // The boxed rating goes to writeInt as is, so a null rating is written as null rather
          // than 0.
          writer.writeInt(InvitationFragment.$fields[11], InvitationFragment.this.ratingByDriver);
          writer.writeInt(InvitationFragment.$fields[12], InvitationFragment.this.ratingByPassenger);
          // A nested object is written through its own marshaller. A null wrapper is written as a
          // null object, so marshaller() is never called on null.
          writer.writeObject(InvitationFragment.$fields[13], (InvitationFragment.this.driverPrice != null) ? InvitationFragment.this.driverPrice.marshaller() : null);
          writer.writeObject(InvitationFragment.$fields[14], (InvitationFragment.this.passengerPrice != null) ? InvitationFragment.this.passengerPrice.marshaller() : null);
          writer.writeObject(InvitationFragment.$fields[15], (InvitationFragment.this.fee != null) ? InvitationFragment.this.fee.marshaller() : null);
          // There is no null guard for offer and request, because the constructor guarantees both
          // are set.
          writer.writeObject(InvitationFragment.$fields[16], InvitationFragment.this.offer.marshaller());
          writer.writeObject(InvitationFragment.$fields[17], InvitationFragment.this.request.marshaller());
          writer.writeObject(InvitationFragment.$fields[18], (InvitationFragment.this.pickup != null) ? InvitationFragment.this.pickup.marshaller() : null);
          writer.writeObject(InvitationFragment.$fields[19], (InvitationFragment.this.dropoff != null) ? InvitationFragment.this.dropoff.marshaller() : null);
        }
      };
  }
  
  @Override
  public String toString() {
    // Builds the text on the first call and reuses it afterward. Null fields print as "null"
    // through string concatenation, and nested wrappers print through their own cached toString.
    if (this.$toString == null)
      this.$toString = "InvitationFragment{__typename=" + this.__typename + ", id=" + this.id + ", passengerCancelledAt=" + this.passengerCancelledAt + ", driverCancelledAt=" + this.driverCancelledAt + ", confirmedAt=" + this.confirmedAt + ", passengerDismissedAt=" + this.passengerDismissedAt + ", driverDismissedAt=" + this.driverDismissedAt + ", insertedAt=" + this.insertedAt + ", senderId=" + this.senderId + ", commentByDriver=" + this.commentByDriver + ", commentByPassenger=" + this.commentByPassenger + ", ratingByDriver=" + this.ratingByDriver + ", ratingByPassenger=" + this.ratingByPassenger + ", driverPrice=" + this.driverPrice + ", passengerPrice=" + this.passengerPrice + ", fee=" + this.fee + ", offer=" + this.offer + ", request=" + this.request + ", pickup=" + this.pickup + ", dropoff=" + this.dropoff + "}"; 
    return this.$toString;
  }
  
  @Override
  public boolean equals(Object o) {
    boolean result;
    if (o == this) {
      result = true;
    } else {
      if (o instanceof InvitationFragment) {
        InvitationFragment that = (InvitationFragment)o;
        // Required fields are compared with equals directly, since the constructor rules out null.
        // Each nullable field matches when both sides are null or when equals returns true.
        // dropoff is compared only if every earlier comparison held; otherwise the conditional
        // yields false. For example, two instances that differ only in confirmedAt, one null and
        // one set, are unequal.
        result = (this.__typename.equals(that.__typename) && this.id.equals(that.id) && ((this.passengerCancelledAt == null) ? (that.passengerCancelledAt == null) : this.passengerCancelledAt.equals(that.passengerCancelledAt)) && ((this.driverCancelledAt == null) ? (that.driverCancelledAt == null) : this.driverCancelledAt.equals(that.driverCancelledAt)) && ((this.confirmedAt == null) ? (that.confirmedAt == null) : this.confirmedAt.equals(that.confirmedAt)) && ((this.passengerDismissedAt == null) ? (that.passengerDismissedAt == null) : this.passengerDismissedAt.equals(that.passengerDismissedAt)) && ((this.driverDismissedAt == null) ? (that.driverDismissedAt == null) : this.driverDismissedAt.equals(that.driverDismissedAt)) && ((this.insertedAt == null) ? (that.insertedAt == null) : this.insertedAt.equals(that.insertedAt)) && this.senderId.equals(that.senderId) && ((this.commentByDriver == null) ? (that.commentByDriver == null) : this.commentByDriver.equals(that.commentByDriver)) && ((this.commentByPassenger == null) ? (that.commentByPassenger == null) : this.commentByPassenger.equals(that.commentByPassenger)) && ((this.ratingByDriver == null) ? (that.ratingByDriver == null) : this.ratingByDriver.equals(that.ratingByDriver)) && ((this.ratingByPassenger == null) ? (that.ratingByPassenger == null) : this.ratingByPassenger.equals(that.ratingByPassenger)) && ((this.driverPrice == null) ? (that.driverPrice == null) : this.driverPrice.equals(that.driverPrice)) && ((this.passengerPrice == null) ? (that.passengerPrice == null) : this.passengerPrice.equals(that.passengerPrice)) && ((this.fee == null) ? (that.fee == null) : this.fee.equals(that.fee)) && this.offer.equals(that.offer) && this.request.equals(that.request) && ((this.pickup == null) ? (that.pickup == null) : this.pickup.equals(that.pickup))) ? ((this.dropoff == null) ? (that.dropoff == null) : this.dropoff.equals(that.dropoff)) : false;
      } else {
        // Any other type gives false, and so does null, because instanceof is false for null.
        result = false;
      } 
    } 
    return result;
  }
  
  @Override
  public int hashCode() {
    if (!this.$hashCodeMemoized) {
      // Each step multiplies by 1000003 and XORs in the next field's hash, in $fields order. Int
      // overflow wraps silently. If __typename hashed to 0, the second multiply gives 1000003 ×
      // 1000003 = 1000006000009, which wraps to -721379959 before id's hash is XORed in.
      int h = 1;
      h *= 1000003;
      h ^= this.__typename.hashCode();
      h *= 1000003;
      h ^= this.id.hashCode();
      h *= 1000003;
      // A null field contributes 0, so a null field and a field whose hash is 0 give the same
      // result. equals still tells them apart.
      h ^= (this.passengerCancelledAt == null) ? 0 : this.passengerCancelledAt.hashCode();
      h *= 1000003;
      h ^= (this.driverCancelledAt == null) ? 0 : this.driverCancelledAt.hashCode();
      h *= 1000003;
      h ^= (this.confirmedAt == null) ? 0 : this.confirmedAt.hashCode();
      h *= 1000003;
      h ^= (this.passengerDismissedAt == null) ? 0 : this.passengerDismissedAt.hashCode();
      h *= 1000003;
      h ^= (this.driverDismissedAt == null) ? 0 : this.driverDismissedAt.hashCode();
      h *= 1000003;
      h ^= (this.insertedAt == null) ? 0 : this.insertedAt.hashCode();
      h *= 1000003;
      h ^= this.senderId.hashCode();
      h *= 1000003;
      h ^= (this.commentByDriver == null) ? 0 : this.commentByDriver.hashCode();
      h *= 1000003;
      h ^= (this.commentByPassenger == null) ? 0 : this.commentByPassenger.hashCode();
      h *= 1000003;
      h ^= (this.ratingByDriver == null) ? 0 : this.ratingByDriver.hashCode();
      h *= 1000003;
      h ^= (this.ratingByPassenger == null) ? 0 : this.ratingByPassenger.hashCode();
      h *= 1000003;
      h ^= (this.driverPrice == null) ? 0 : this.driverPrice.hashCode();
      h *= 1000003;
      h ^= (this.passengerPrice == null) ? 0 : this.passengerPrice.hashCode();
      h *= 1000003;
      h ^= (this.fee == null) ? 0 : this.fee.hashCode();
      h *= 1000003;
      h ^= this.offer.hashCode();
      h *= 1000003;
      h ^= this.request.hashCode();
      h *= 1000003;
      h ^= (this.pickup == null) ? 0 : this.pickup.hashCode();
      h *= 1000003;
      h ^= (this.dropoff == null) ? 0 : this.dropoff.hashCode();
      // $hashCode is stored before the flag is set. A caller that sees the flag therefore never
      // returns the unset default 0.
      this.$hashCode = h;
      this.$hashCodeMemoized = true;
    } 
    return this.$hashCode;
  }
  
  /**
   * Holds one sub-mapper for each of the seven object-valued fields. They are created once with
   * this mapper and reused on every map call, and the mapper keeps no other state between calls.
   */
  public static final class InvitationFragmentMapper implements ResponseFieldMapper {
    final DriverPrice.DriverPriceMapper driverPriceFieldMapper = new DriverPrice.DriverPriceMapper();
    
    final PassengerPrice.PassengerPriceMapper passengerPriceFieldMapper = new PassengerPrice.PassengerPriceMapper();
    
    final Fee.FeeMapper feeFieldMapper = new Fee.FeeMapper();
    
    final Offer.OfferMapper offerFieldMapper = new Offer.OfferMapper();
    
    final Request.RequestMapper requestFieldMapper = new Request.RequestMapper();
    
    final Pickup.PickupMapper pickupFieldMapper = new Pickup.PickupMapper();
    
    final Dropoff.DropoffMapper dropoffFieldMapper = new Dropoff.DropoffMapper();
    
    @Override
    public InvitationFragment map(ResponseReader reader) {
      // Java evaluates constructor arguments left to right, so the reader is asked for fields 0 to
      // 19 in index order. The String and Date casts rely on the adapters for CustomType.ID and
      // CustomType.DATETIME yielding those types; any other result throws ClassCastException here.
      // A null required value reaches the constructor and fails its null check there.
      return new InvitationFragment(reader.readString(InvitationFragment.$fields[0]), (String)reader.readCustomType((ResponseField.CustomTypeField)InvitationFragment.$fields[1]), (Date)reader.readCustomType((ResponseField.CustomTypeField)InvitationFragment.$fields[2]), (Date)reader.readCustomType((ResponseField.CustomTypeField)InvitationFragment.$fields[3]), (Date)reader.readCustomType((ResponseField.CustomTypeField)InvitationFragment.$fields[4]), (Date)reader.readCustomType((ResponseField.CustomTypeField)InvitationFragment.$fields[5]), (Date)reader.readCustomType((ResponseField.CustomTypeField)InvitationFragment.$fields[6]), (Date)reader.readCustomType((ResponseField.CustomTypeField)InvitationFragment.$fields[7]), (String)reader.readCustomType((ResponseField.CustomTypeField)InvitationFragment.$fields[8]), reader.readString(InvitationFragment.$fields[9]), reader.readString(InvitationFragment.$fields[10]), reader.readInt(InvitationFragment.$fields[11]), reader.readInt(InvitationFragment.$fields[12]), reader.readObject(InvitationFragment.$fields[13], new ResponseReader.ObjectReader<DriverPrice>() {
              @Override
              public DriverPrice read(ResponseReader reader) {
                // Delegates to the shared DriverPriceMapper, using the reader that readObject
                // supplies for the nested driverPrice object.
                return InvitationFragment.InvitationFragmentMapper.this.driverPriceFieldMapper.map(reader);
              }
            }), reader.readObject(InvitationFragment.$fields[14], new ResponseReader.ObjectReader<PassengerPrice>() {
              @Override
              public PassengerPrice read(ResponseReader reader) {
                // Same delegation for passengerPrice through its own mapper instance.
                return InvitationFragment.InvitationFragmentMapper.this.passengerPriceFieldMapper.map(reader);
              }
            }), reader.readObject(InvitationFragment.$fields[15], new ResponseReader.ObjectReader<Fee>() {
              @Override
              public Fee read(ResponseReader reader) {
                // Same delegation for fee. A null fee from the reader passes through to the
                // nullable constructor slot.
                return InvitationFragment.InvitationFragmentMapper.this.feeFieldMapper.map(reader);
              }
            }), reader.readObject(InvitationFragment.$fields[16], new ResponseReader.ObjectReader<Offer>() {
              @Override
              public Offer read(ResponseReader reader) {
                // offer is required, so if the reader yields null for it, the constructor throws
                // rather than building an incomplete invitation.
                return InvitationFragment.InvitationFragmentMapper.this.offerFieldMapper.map(reader);
              }
            }), reader.readObject(InvitationFragment.$fields[17], new ResponseReader.ObjectReader<Request>() {
              @Override
              public Request read(ResponseReader reader) {
                // Same for request, which is also required and is checked in the constructor.
                return InvitationFragment.InvitationFragmentMapper.this.requestFieldMapper.map(reader);
              }
            }), reader.readObject(InvitationFragment.$fields[18], new ResponseReader.ObjectReader<Pickup>() {
              @Override
              public Pickup read(ResponseReader reader) {
                // Pickup mapping goes through PickupMapper, which in turn needs a valid
                // conditional type name.
                return InvitationFragment.InvitationFragmentMapper.this.pickupFieldMapper.map(reader);
              }
            }), reader.readObject(InvitationFragment.$fields[19], new ResponseReader.ObjectReader<Dropoff>() {
              @Override
              public Dropoff read(ResponseReader reader) {
                // Dropoff mapping mirrors pickup, with its own mapper instance.
                return InvitationFragment.InvitationFragmentMapper.this.dropoffFieldMapper.map(reader);
              }
            }));
    }
  }
  
  /**
   * Wraps the pickup object as its __typename plus a required fragments holder. The location data
   * is reachable only through fragments().
   */
  public static class Pickup {
    /**
     * Two descriptors share the response name "__typename". Index 0 reads the plain string. Index
     * 1 is a fragment condition naming "Location", which readConditional uses to hand the type
     * name to PickupFragmentsMapper.
     */
    final static ResponseField[] $fields = {ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), ResponseField.forFragment("__typename", "__typename", Arrays.asList(new String[] { "Location" }))};
    
    final String __typename;
    
    private final PickupFragments fragments;
    
    private volatile String $toString;
    
    private volatile int $hashCode;
    
    private volatile boolean $hashCodeMemoized;
    
    /**
     * Both arguments are required. PickupMapper builds fragments before calling this, so a type
     * name that the fragments mapper rejects fails before this constructor runs.
     */
    public Pickup(String __typename, PickupFragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }
    
    public PickupFragments fragments() {
      return this.fragments;
    }
    
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            writer.writeString(InvitationFragment.Pickup.$fields[0], InvitationFragment.Pickup.this.__typename);
            // The fragment's fields are written into the same writer as __typename, so the
            // location data appears flattened at this level rather than as a further nested
            // object.
            InvitationFragment.Pickup.this.fragments.marshaller().marshal(writer);
          }
        };
    }
    
    @Override
    public String toString() {
      // Prints the wrapper and then the holder, whose own text begins "Fragments{".
      if (this.$toString == null)
        this.$toString = "Pickup{__typename=" + this.__typename + ", fragments=" + this.fragments + "}"; 
      return this.$toString;
    }
    
    @Override
    public boolean equals(Object o) {
      boolean result;
      if (o == this) {
        result = true;
      } else {
        if (o instanceof Pickup) {
          Pickup that = (Pickup)o;
          // Both fields are non-null by construction, so neither equals call can meet a null
          // receiver.
          result = (this.__typename.equals(that.__typename) && this.fragments.equals(that.fragments));
        } else {
          result = false;
        } 
      } 
      return result;
    }
    
    @Override
    public int hashCode() {
      if (!this.$hashCodeMemoized) {
        // Combines the hash of __typename and then that of fragments, in the same multiply-and-XOR
        // way as InvitationFragment.hashCode.
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        h *= 1000003;
        h ^= this.fragments.hashCode();
        this.$hashCode = h;
        this.$hashCodeMemoized = true;
      } 
      return this.$hashCode;
    }
    
    /**
     * Reads a Pickup from the reader positioned on the pickup object. It keeps one fragments
     * mapper and reuses it on every call.
     */
    public static final class PickupMapper implements ResponseFieldMapper {
      final InvitationFragment.Pickup.PickupFragments.PickupFragmentsMapper pickupFragmentsFieldMapper = new InvitationFragment.Pickup.PickupFragments.PickupFragmentsMapper();
      
      @Override
      public InvitationFragment.Pickup map(ResponseReader reader) {
        // Reads __typename first. readConditional on $fields[1] then calls back with the type name
        // as conditionalType, together with a reader for the same object.
        return new InvitationFragment.Pickup(reader.readString(InvitationFragment.Pickup.$fields[0]), reader.readConditional(InvitationFragment.Pickup.$fields[1], new ResponseReader.ConditionalTypeReader<InvitationFragment.Pickup.PickupFragments>() {
                @Override
                public InvitationFragment.Pickup.PickupFragments read(String conditionalType, ResponseReader reader) {
                  // Passes the conditional type name through so the fragments mapper can choose
                  // which fragment to read.
                  return InvitationFragment.Pickup.PickupMapper.this.pickupFragmentsFieldMapper.map(reader, conditionalType);
                }
              }));
      }
    }
    
    /**
     * Holds the location fragment chosen for a pickup, and the constructor requires it to be
     * non-null.
     */
    public static class PickupFragments {
      final LocationFragment locationFragment;
      
      private volatile String $toString;
      
      private volatile int $hashCode;
      
      private volatile boolean $hashCodeMemoized;
      
      public PickupFragments(LocationFragment locationFragment) {
        this.locationFragment = Utils.checkNotNull(locationFragment, "locationFragment == null");
      }
      
      public LocationFragment locationFragment() {
        return this.locationFragment;
      }
      
      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
            @Override
            public void marshal(ResponseWriter writer) {
              // Delegates writing to the location fragment's own marshaller on the caller's
              // writer, adding no field of its own.
              if (InvitationFragment.Pickup.PickupFragments.this.locationFragment != null)
                InvitationFragment.Pickup.PickupFragments.this.locationFragment.marshaller().marshal(writer); 
            }
          };
      }
      
      @Override
      public String toString() {
        // The prefix "Fragments{" is shared by every holder class in this file. The enclosing
        // wrapper's text shows which holder is being printed.
        if (this.$toString == null)
          this.$toString = "Fragments{locationFragment=" + this.locationFragment + "}"; 
        return this.$toString;
      }
      
      @Override
      public boolean equals(Object o) {
        boolean result;
        if (o == this) {
          result = true;
        } else {
          if (o instanceof PickupFragments) {
            PickupFragments that = (PickupFragments)o;
            // Compares only the fragment; holders carry no type name of their own.
            result = this.locationFragment.equals(that.locationFragment);
          } else {
            result = false;
          } 
        } 
        return result;
      }
      
      @Override
      public int hashCode() {
        if (!this.$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          // With a fragment hash of 5, h becomes 1 × 1000003 = 1000003, and then 1000003 ^ 5 =
          // 1000006, since the low bits 011 XOR 101 give 110.
          h ^= this.locationFragment.hashCode();
          this.$hashCode = h;
          this.$hashCodeMemoized = true;
        } 
        return this.$hashCode;
      }
      
      /**
       * Not a ResponseFieldMapper, because its map needs the conditional type name as well as the
       * reader, as readConditional supplies them.
       */
      public static final class PickupFragmentsMapper {
        final LocationFragment.Mapper locationFragmentFieldMapper = new LocationFragment.Mapper();
        
        public InvitationFragment.Pickup.PickupFragments map(ResponseReader reader, String conditionalType) {
          // The location fragment is mapped only when conditionalType is listed in
          // LocationFragment.POSSIBLE_TYPES. Otherwise it is null, and the check on the next line
          // throws, so an unlisted type name aborts mapping of this pickup.
          LocationFragment locationFragment = LocationFragment.POSSIBLE_TYPES.contains(conditionalType) ? this.locationFragmentFieldMapper.map(reader) : null;
          return new InvitationFragment.Pickup.PickupFragments(Utils.checkNotNull(locationFragment, "locationFragment == null"));
        }
      }
    }
  }
  
  /**
   * Wraps the required offer object. Its fragment condition names "Trip", and its holder carries a
   * TripFragment.
   */
  public static class Offer {
    /**
     * Same layout as Pickup.$fields: the plain __typename at index 0, and at index 1 a fragment
     * condition naming "Trip".
     */
    final static ResponseField[] $fields = {ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), ResponseField.forFragment("__typename", "__typename", Arrays.asList(new String[] { "Trip" }))};
    
    final String __typename;
    
    private final OfferFragments fragments;
    
    private volatile String $toString;
    
    private volatile int $hashCode;
    
    private volatile boolean $hashCodeMemoized;
    
    /**
     * Both arguments are required, and null fails with the quoted message.
     */
    public Offer(String __typename, OfferFragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }
    
    public OfferFragments fragments() {
      return this.fragments;
    }
    
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            writer.writeString(InvitationFragment.Offer.$fields[0], InvitationFragment.Offer.this.__typename);
            // Writes __typename and then the trip fragment's fields into the same writer, at the
            // level of the offer object.
            InvitationFragment.Offer.this.fragments.marshaller().marshal(writer);
          }
        };
    }
    
    @Override
    public String toString() {
      if (this.$toString == null)
        this.$toString = "Offer{__typename=" + this.__typename + ", fragments=" + this.fragments + "}"; 
      return this.$toString;
    }
    
    @Override
    public boolean equals(Object o) {
      boolean result;
      if (o == this) {
        result = true;
      } else {
        if (o instanceof Offer) {
          Offer that = (Offer)o;
          // Equality requires the same type name and equal holders. An Offer never equals a
          // Request with the same trip data, because each class tests instanceof against itself.
          result = (this.__typename.equals(that.__typename) && this.fragments.equals(that.fragments));
        } else {
          result = false;
        } 
      } 
      return result;
    }
    
    @Override
    public int hashCode() {
      if (!this.$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        h *= 1000003;
        h ^= this.fragments.hashCode();
        this.$hashCode = h;
        this.$hashCodeMemoized = true;
      } 
      return this.$hashCode;
    }
    
    public static final class OfferMapper implements ResponseFieldMapper {
      final InvitationFragment.Offer.OfferFragments.OfferFragmentsMapper offerFragmentsFieldMapper = new InvitationFragment.Offer.OfferFragments.OfferFragmentsMapper();
      
      @Override
      public InvitationFragment.Offer map(ResponseReader reader) {
        // readConditional supplies the object's type name so the fragments mapper can decide
        // whether the trip fragment applies.
        return new InvitationFragment.Offer(reader.readString(InvitationFragment.Offer.$fields[0]), reader.readConditional(InvitationFragment.Offer.$fields[1], new ResponseReader.ConditionalTypeReader<InvitationFragment.Offer.OfferFragments>() {
                @Override
                public InvitationFragment.Offer.OfferFragments read(String conditionalType, ResponseReader reader) {
                  return InvitationFragment.Offer.OfferMapper.this.offerFragmentsFieldMapper.map(reader, conditionalType);
                }
              }));
      }
    }
    
    /**
     * Holds the trip fragment for an offer and rejects null in its constructor.
     */
    public static class OfferFragments {
      final TripFragment tripFragment;
      
      private volatile String $toString;
      
      private volatile int $hashCode;
      
      private volatile boolean $hashCodeMemoized;
      
      public OfferFragments(TripFragment tripFragment) {
        this.tripFragment = Utils.checkNotNull(tripFragment, "tripFragment == null");
      }
      
      public TripFragment tripFragment() {
        return this.tripFragment;
      }
      
      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
            @Override
            public void marshal(ResponseWriter writer) {
              // Delegates to the trip fragment's marshaller on the caller's writer.
              if (InvitationFragment.Offer.OfferFragments.this.tripFragment != null)
                InvitationFragment.Offer.OfferFragments.this.tripFragment.marshaller().marshal(writer); 
            }
          };
      }
      
      @Override
      public String toString() {
        if (this.$toString == null)
          this.$toString = "Fragments{tripFragment=" + this.tripFragment + "}"; 
        return this.$toString;
      }
      
      @Override
      public boolean equals(Object o) {
        boolean result;
        if (o == this) {
          result = true;
        } else {
          if (o instanceof OfferFragments) {
            OfferFragments that = (OfferFragments)o;
            // Compares only the trip fragment, as the holder has no other state.
            result = this.tripFragment.equals(that.tripFragment);
          } else {
            result = false;
          } 
        } 
        return result;
      }
      
      @Override
      public int hashCode() {
        if (!this.$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= this.tripFragment.hashCode();
          this.$hashCode = h;
          this.$hashCodeMemoized = true;
        } 
        return this.$hashCode;
      }
      
      /**
       * Maps the trip fragment only when the conditional type name allows it.
       */
      public static final class OfferFragmentsMapper {
        final TripFragment.TripFragmentMapper tripFragmentMapper = new TripFragment.TripFragmentMapper();
        
        public InvitationFragment.Offer.OfferFragments map(ResponseReader reader, String conditionalType) {
          // The fragment is read only when conditionalType is listed in
          // TripFragment.POSSIBLE_TYPES. Any other name leaves null, which the following check
          // turns into a NullPointerException.
          TripFragment tripFragment = TripFragment.POSSIBLE_TYPES.contains(conditionalType) ? this.tripFragmentMapper.map(reader) : null;
          return new InvitationFragment.Offer.OfferFragments(Utils.checkNotNull(tripFragment, "tripFragment == null"));
        }
      }
    }
  }
  
  /**
   * Wraps the required request object with the same structure as Offer, including the "Trip"
   * condition and a TripFragment holder, but as a separate class.
   */
  public static class Request {
    /**
     * Index 1 is the fragment condition for "Trip". The mapper and marshaller below reach these
     * entries by position.
     */
    final static ResponseField[] $fields = {ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), ResponseField.forFragment("__typename", "__typename", Arrays.asList(new String[] { "Trip" }))};
    
    final String __typename;
    
    private final RequestFragments fragments;
    
    private volatile String $toString;
    
    private volatile int $hashCode;
    
    private volatile boolean $hashCodeMemoized;
    
    public Request(String __typename, RequestFragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }
    
    public RequestFragments fragments() {
      return this.fragments;
    }
    
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            writer.writeString(InvitationFragment.Request.$fields[0], InvitationFragment.Request.this.__typename);
            // Writes __typename first and then the holder's fields flattened into the same writer.
            InvitationFragment.Request.this.fragments.marshaller().marshal(writer);
          }
        };
    }
    
    @Override
    public String toString() {
      if (this.$toString == null)
        this.$toString = "Request{__typename=" + this.__typename + ", fragments=" + this.fragments + "}"; 
      return this.$toString;
    }
    
    @Override
    public boolean equals(Object o) {
      boolean result;
      if (o == this) {
        result = true;
      } else {
        if (o instanceof Request) {
          Request that = (Request)o;
          // Both sides are non-null by construction. The type name is compared first, so differing
          // names return false without comparing the fragments.
          result = (this.__typename.equals(that.__typename) && this.fragments.equals(that.fragments));
        } else {
          result = false;
        } 
      } 
      return result;
    }
    
    @Override
    public int hashCode() {
      if (!this.$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        // Same combination as the other wrappers, so equal requests hash equally, as required for
        // use in hash-based collections.
        h ^= this.__typename.hashCode();
        h *= 1000003;
        h ^= this.fragments.hashCode();
        this.$hashCode = h;
        this.$hashCodeMemoized = true;
      } 
      return this.$hashCode;
    }
    
    public static final class RequestMapper implements ResponseFieldMapper {
      final InvitationFragment.Request.RequestFragments.RequestFragmentsMapper requestFragmentsFieldMapper = new InvitationFragment.Request.RequestFragments.RequestFragmentsMapper();
      
      @Override
      public InvitationFragment.Request map(ResponseReader reader) {
        // Reads __typename first, then the conditional fragment keyed by the same response name.
        return new InvitationFragment.Request(reader.readString(InvitationFragment.Request.$fields[0]), reader.readConditional(InvitationFragment.Request.$fields[1], new ResponseReader.ConditionalTypeReader<InvitationFragment.Request.RequestFragments>() {
                @Override
                public InvitationFragment.Request.RequestFragments read(String conditionalType, ResponseReader reader) {
                  return InvitationFragment.Request.RequestMapper.this.requestFragmentsFieldMapper.map(reader, conditionalType);
                }
              }));
      }
    }
    
    /**
     * Holds the trip fragment for a request, and the constructor requires it.
     */
    public static class RequestFragments {
      final TripFragment tripFragment;
      
      private volatile String $toString;
      
      private volatile int $hashCode;
      
      private volatile boolean $hashCodeMemoized;
      
      public RequestFragments(TripFragment tripFragment) {
        this.tripFragment = Utils.checkNotNull(tripFragment, "tripFragment == null");
      }
      
      public TripFragment tripFragment() {
        return this.tripFragment;
      }
      
      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
            @Override
            public void marshal(ResponseWriter writer) {
              if (InvitationFragment.Request.RequestFragments.this.tripFragment != null)
                InvitationFragment.Request.RequestFragments.this.tripFragment.marshaller().marshal(writer); 
            }
          };
      }
      
      @Override
      public String toString() {
        if (this.$toString == null)
          this.$toString = "Fragments{tripFragment=" + this.tripFragment + "}"; 
        return this.$toString;
      }
      
      @Override
      public boolean equals(Object o) {
        boolean result;
        if (o == this) {
          result = true;
        } else {
          if (o instanceof RequestFragments) {
            RequestFragments that = (RequestFragments)o;
            // Equal exactly when the two trip fragments are equal by their own equals.
            result = this.tripFragment.equals(that.tripFragment);
          } else {
            result = false;
          } 
        } 
        return result;
      }
      
      @Override
      public int hashCode() {
        if (!this.$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= this.tripFragment.hashCode();
          this.$hashCode = h;
          this.$hashCodeMemoized = true;
        } 
        return this.$hashCode;
      }
      
      public static final class RequestFragmentsMapper {
        final TripFragment.TripFragmentMapper tripFragmentMapper = new TripFragment.TripFragmentMapper();
        
        public InvitationFragment.Request.RequestFragments map(ResponseReader reader, String conditionalType) {
          // As with offers, an unlisted conditionalType yields null here and fails the check
          // below, so no holder is ever built without its fragment.
          TripFragment tripFragment = TripFragment.POSSIBLE_TYPES.contains(conditionalType) ? this.tripFragmentMapper.map(reader) : null;
          return new InvitationFragment.Request.RequestFragments(Utils.checkNotNull(tripFragment, "tripFragment == null"));
        }
      }
    }
  }
  
  /**
   * Wraps the nullable fee object. Its fragment condition names "Money", and its holder carries a
   * MoneyFragment.
   */
  public static class Fee {
    /**
     * Index 1 lists "Money" as the condition under which readConditional invokes the fee fragments
     * mapper.
     */
    final static ResponseField[] $fields = {ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), ResponseField.forFragment("__typename", "__typename", Arrays.asList(new String[] { "Money" }))};
    
    final String __typename;
    
    private final FeeFragments fragments;
    
    private volatile String $toString;
    
    private volatile int $hashCode;
    
    private volatile boolean $hashCodeMemoized;
    
    public Fee(String __typename, FeeFragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }
    
    public FeeFragments fragments() {
      return this.fragments;
    }
    
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            writer.writeString(InvitationFragment.Fee.$fields[0], InvitationFragment.Fee.this.__typename);
            // The money fragment's fields land in the same writer right after __typename.
            InvitationFragment.Fee.this.fragments.marshaller().marshal(writer);
          }
        };
    }
    
    @Override
    public String toString() {
      if (this.$toString == null)
        this.$toString = "Fee{__typename=" + this.__typename + ", fragments=" + this.fragments + "}"; 
      return this.$toString;
    }
    
    @Override
    public boolean equals(Object o) {
      boolean result;
      if (o == this) {
        result = true;
      } else {
        if (o instanceof Fee) {
          Fee that = (Fee)o;
          // Type name first, then holder. Both are non-null, so no null branch is needed.
          result = (this.__typename.equals(that.__typename) && this.fragments.equals(that.fragments));
        } else {
          result = false;
        } 
      } 
      return result;
    }
    
    @Override
    public int hashCode() {
      if (!this.$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        h *= 1000003;
        h ^= this.fragments.hashCode();
        this.$hashCode = h;
        this.$hashCodeMemoized = true;
      } 
      return this.$hashCode;
    }
    
    public static final class FeeMapper implements ResponseFieldMapper {
      final InvitationFragment.Fee.FeeFragments.FeeFragmentsMapper feeFragmentsFieldMapper = new InvitationFragment.Fee.FeeFragments.FeeFragmentsMapper();
      
      @Override
      public InvitationFragment.Fee map(ResponseReader reader) {
        // Only called when fee is present; a null fee is handled by readObject in
        // InvitationFragmentMapper before this mapper runs.
        return new InvitationFragment.Fee(reader.readString(InvitationFragment.Fee.$fields[0]), reader.readConditional(InvitationFragment.Fee.$fields[1], new ResponseReader.ConditionalTypeReader<InvitationFragment.Fee.FeeFragments>() {
                @Override
                public InvitationFragment.Fee.FeeFragments read(String conditionalType, ResponseReader reader) {
                  return InvitationFragment.Fee.FeeMapper.this.feeFragmentsFieldMapper.map(reader, conditionalType);
                }
              }));
      }
    }
    
    /**
     * Holds the money fragment for a fee, and the constructor rejects null.
     */
    public static class FeeFragments {
      final MoneyFragment moneyFragment;
      
      private volatile String $toString;
      
      private volatile int $hashCode;
      
      private volatile boolean $hashCodeMemoized;
      
      public FeeFragments(MoneyFragment moneyFragment) {
        this.moneyFragment = Utils.checkNotNull(moneyFragment, "moneyFragment == null");
      }
      
      public MoneyFragment moneyFragment() {
        return this.moneyFragment;
      }
      
      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
            @Override
            public void marshal(ResponseWriter writer) {
              if (InvitationFragment.Fee.FeeFragments.this.moneyFragment != null)
                InvitationFragment.Fee.FeeFragments.this.moneyFragment.marshaller().marshal(writer); 
            }
          };
      }
      
      @Override
      public String toString() {
        if (this.$toString == null)
          this.$toString = "Fragments{moneyFragment=" + this.moneyFragment + "}"; 
        return this.$toString;
      }
      
      @Override
      public boolean equals(Object o) {
        boolean result;
        if (o == this) {
          result = true;
        } else {
          if (o instanceof FeeFragments) {
            FeeFragments that = (FeeFragments)o;
            // Equality depends only on the money fragment's own equals.
            result = this.moneyFragment.equals(that.moneyFragment);
          } else {
            result = false;
          } 
        } 
        return result;
      }
      
      @Override
      public int hashCode() {
        if (!this.$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          // Hash is 1000003 XOR the money fragment's hash.
          h ^= this.moneyFragment.hashCode();
          this.$hashCode = h;
          this.$hashCodeMemoized = true;
        } 
        return this.$hashCode;
      }
      
      public static final class FeeFragmentsMapper {
        final MoneyFragment.MoneyFragmentMapper moneyFragmentMapper = new MoneyFragment.MoneyFragmentMapper();
        
        public InvitationFragment.Fee.FeeFragments map(ResponseReader reader, String conditionalType) {
          // Note the field name possibleTypes here, which differs from the POSSIBLE_TYPES used for
          // trip and location fragments. An unlisted conditionalType yields null, and the next
          // line throws.
          MoneyFragment moneyFragment = MoneyFragment.possibleTypes.contains(conditionalType) ? this.moneyFragmentMapper.map(reader) : null;
          return new InvitationFragment.Fee.FeeFragments(Utils.checkNotNull(moneyFragment, "moneyFragment == null"));
        }
      }
    }
  }
  
  /**
   * Wraps the nullable dropoff object with the same "Location" condition and LocationFragment
   * holder as Pickup, in its own class.
   */
  public static class Dropoff {
    /**
     * Index 1 is a fragment condition naming "Location", as in Pickup.$fields.
     */
    final static ResponseField[] $fields = {ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), ResponseField.forFragment("__typename", "__typename", Arrays.asList(new String[] { "Location" }))};
    
    final String __typename;
    
    private final DropoffFragments fragments;
    
    private volatile String $toString;
    
    private volatile int $hashCode;
    
    private volatile boolean $hashCodeMemoized;
    
    public Dropoff(String __typename, DropoffFragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }
    
    public DropoffFragments fragments() {
      return this.fragments;
    }
    
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            writer.writeString(InvitationFragment.Dropoff.$fields[0], InvitationFragment.Dropoff.this.__typename);
            // Flattens the location fragment's fields into the writer after __typename.
            InvitationFragment.Dropoff.this.fragments.marshaller().marshal(writer);
          }
        };
    }
    
    @Override
    public String toString() {
      if (this.$toString == null)
        this.$toString = "Dropoff{__typename=" + this.__typename + ", fragments=" + this.fragments + "}"; 
      return this.$toString;
    }
    
    @Override
    public boolean equals(Object o) {
      boolean result;
      if (o == this) {
        result = true;
      } else {
        if (o instanceof Dropoff) {
          Dropoff that = (Dropoff)o;
          // A Dropoff never equals a Pickup, even with identical data, since instanceof checks
          // this class only.
          result = (this.__typename.equals(that.__typename) && this.fragments.equals(that.fragments));
        } else {
          result = false;
        } 
      } 
      return result;
    }
    
    @Override
    public int hashCode() {
      if (!this.$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        h *= 1000003;
        h ^= this.fragments.hashCode();
        this.$hashCode = h;
        this.$hashCodeMemoized = true;
      } 
      return this.$hashCode;
    }
    
    public static final class DropoffMapper implements ResponseFieldMapper {
      final InvitationFragment.Dropoff.DropoffFragments.DropoffFragmentsMapper dropoffFragmentsFieldMapper = new InvitationFragment.Dropoff.DropoffFragments.DropoffFragmentsMapper();
      
      @Override
      public InvitationFragment.Dropoff map(ResponseReader reader) {
        // Reads the string type name and then the conditional fragment, handing the name to
        // DropoffFragmentsMapper.
        return new InvitationFragment.Dropoff(reader.readString(InvitationFragment.Dropoff.$fields[0]), reader.readConditional(InvitationFragment.Dropoff.$fields[1], new ResponseReader.ConditionalTypeReader<InvitationFragment.Dropoff.DropoffFragments>() {
                @Override
                public InvitationFragment.Dropoff.DropoffFragments read(String conditionalType, ResponseReader reader) {
                  return InvitationFragment.Dropoff.DropoffMapper.this.dropoffFragmentsFieldMapper.map(reader, conditionalType);
                }
              }));
      }
    }
    
    /**
     * Holds the location fragment for a dropoff, and the constructor requires it.
     */
    public static class DropoffFragments {
      final LocationFragment locationFragment;
      
      private volatile String $toString;
      
      private volatile int $hashCode;
      
      private volatile boolean $hashCodeMemoized;
      
      public DropoffFragments(LocationFragment locationFragment) {
        this.locationFragment = Utils.checkNotNull(locationFragment, "locationFragment == null");
      }
      
      public LocationFragment locationFragment() {
        return this.locationFragment;
      }
      
      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
            @Override
            public void marshal(ResponseWriter writer) {
              if (InvitationFragment.Dropoff.DropoffFragments.this.locationFragment != null)
                InvitationFragment.Dropoff.DropoffFragments.this.locationFragment.marshaller().marshal(writer); 
            }
          };
      }
      
      @Override
      public String toString() {
        if (this.$toString == null)
          this.$toString = "Fragments{locationFragment=" + this.locationFragment + "}"; 
        return this.$toString;
      }
      
      @Override
      public boolean equals(Object o) {
        boolean result;
        if (o == this) {
          result = true;
        } else {
          if (o instanceof DropoffFragments) {
            DropoffFragments that = (DropoffFragments)o;
            // Compares the location fragments only.
            result = this.locationFragment.equals(that.locationFragment);
          } else {
            result = false;
          } 
        } 
        return result;
      }
      
      @Override
      public int hashCode() {
        if (!this.$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= this.locationFragment.hashCode();
          this.$hashCode = h;
          this.$hashCodeMemoized = true;
        } 
        return this.$hashCode;
      }
      
      public static final class DropoffFragmentsMapper {
        final LocationFragment.Mapper locationFragmentFieldMapper = new LocationFragment.Mapper();
        
        public InvitationFragment.Dropoff.DropoffFragments map(ResponseReader reader, String conditionalType) {
          // The location fragment is read only when conditionalType is in
          // LocationFragment.POSSIBLE_TYPES. Otherwise null reaches checkNotNull and mapping of
          // this dropoff throws.
          LocationFragment locationFragment = LocationFragment.POSSIBLE_TYPES.contains(conditionalType) ? this.locationFragmentFieldMapper.map(reader) : null;
          return new InvitationFragment.Dropoff.DropoffFragments(Utils.checkNotNull(locationFragment, "locationFragment == null"));
        }
      }
    }
  }
  
  /**
   * Wraps the nullable passengerPrice object. The "Money" condition selects a MoneyFragment for
   * its holder.
   */
  public static class PassengerPrice {
    /**
     * Same two-entry layout as Fee.$fields, addressed by position in the marshaller and the
     * mapper.
     */
    final static ResponseField[] $fields = {ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), ResponseField.forFragment("__typename", "__typename", Arrays.asList(new String[] { "Money" }))};
    
    final String __typename;
    
    private final PassengerPriceFragments fragments;
    
    private volatile String $toString;
    
    private volatile int $hashCode;
    
    private volatile boolean $hashCodeMemoized;
    
    public PassengerPrice(String __typename, PassengerPriceFragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }
    
    public PassengerPriceFragments fragments() {
      return this.fragments;
    }
    
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            writer.writeString(InvitationFragment.PassengerPrice.$fields[0], InvitationFragment.PassengerPrice.this.__typename);
            // __typename is written first, then the money fragment's fields through the same
            // writer.
            InvitationFragment.PassengerPrice.this.fragments.marshaller().marshal(writer);
          }
        };
    }
    
    @Override
    public String toString() {
      if (this.$toString == null)
        this.$toString = "PassengerPrice{__typename=" + this.__typename + ", fragments=" + this.fragments + "}"; 
      return this.$toString;
    }
    
    @Override
    public boolean equals(Object o) {
      boolean result;
      if (o == this) {
        result = true;
      } else {
        if (o instanceof PassengerPrice) {
          PassengerPrice that = (PassengerPrice)o;
          // Type name and holder must both match. Neither can be null after construction.
          result = (this.__typename.equals(that.__typename) && this.fragments.equals(that.fragments));
        } else {
          result = false;
        } 
      } 
      return result;
    }
    
    @Override
    public int hashCode() {
      if (!this.$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        h *= 1000003;
        h ^= this.fragments.hashCode();
        this.$hashCode = h;
        this.$hashCodeMemoized = true;
      } 
      return this.$hashCode;
    }
    
    public static final class PassengerPriceMapper implements ResponseFieldMapper {
      final PassengerPriceFragments.PassengerPriceFragmentsMapper passengerPriceFragmentsFieldMapper = new PassengerPriceFragments.PassengerPriceFragmentsMapper();
      
      @Override
      public InvitationFragment.PassengerPrice map(ResponseReader reader) {
        // Called by InvitationFragmentMapper only for a present passengerPrice object. This reads
        // its type name and its conditional money fragment.
        return new InvitationFragment.PassengerPrice(reader.readString(InvitationFragment.PassengerPrice.$fields[0]), reader.readConditional(InvitationFragment.PassengerPrice.$fields[1], new ResponseReader.ConditionalTypeReader<InvitationFragment.PassengerPrice.PassengerPriceFragments>() {
                @Override
                public InvitationFragment.PassengerPrice.PassengerPriceFragments read(String conditionalType, ResponseReader reader) {
                  return InvitationFragment.PassengerPrice.PassengerPriceMapper.this.passengerPriceFragmentsFieldMapper.map(reader, conditionalType);
                }
              }));
      }
    }
    
    /**
     * Holds the money fragment for a passenger price, and the constructor requires it.
     */
    public static class PassengerPriceFragments {
      final MoneyFragment moneyFragment;
      
      private volatile String $toString;
      
      private volatile int $hashCode;
      
      private volatile boolean $hashCodeMemoized;
      
      public PassengerPriceFragments(MoneyFragment moneyFragment) {
        this.moneyFragment = Utils.checkNotNull(moneyFragment, "moneyFragment == null");
      }
      
      public MoneyFragment moneyFragment() {
        return this.moneyFragment;
      }
      
      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
            @Override
            public void marshal(ResponseWriter writer) {
              if (InvitationFragment.PassengerPrice.PassengerPriceFragments.this.moneyFragment != null)
                InvitationFragment.PassengerPrice.PassengerPriceFragments.this.moneyFragment.marshaller().marshal(writer); 
            }
          };
      }
      
      @Override
      public String toString() {
        if (this.$toString == null)
          this.$toString = "Fragments{moneyFragment=" + this.moneyFragment + "}"; 
        return this.$toString;
      }
      
      @Override
      public boolean equals(Object o) {
        boolean result;
        if (o == this) {
          result = true;
        } else {
          if (o instanceof PassengerPriceFragments) {
            PassengerPriceFragments that = (PassengerPriceFragments)o;
            // Equality delegates to the money fragment.
            result = this.moneyFragment.equals(that.moneyFragment);
          } else {
            result = false;
          } 
        } 
        return result;
      }
      
      @Override
      public int hashCode() {
        if (!this.$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= this.moneyFragment.hashCode();
          this.$hashCode = h;
          this.$hashCodeMemoized = true;
        } 
        return this.$hashCode;
      }
      
      public static final class PassengerPriceFragmentsMapper {
        final MoneyFragment.MoneyFragmentMapper moneyFragmentMapper = new MoneyFragment.MoneyFragmentMapper();
        
        public InvitationFragment.PassengerPrice.PassengerPriceFragments map(ResponseReader reader, String conditionalType) {
          // Uses MoneyFragment.possibleTypes, as the fee mapper does. A name outside that list
          // leaves null, and construction fails on the next line.
          MoneyFragment moneyFragment = MoneyFragment.possibleTypes.contains(conditionalType) ? this.moneyFragmentMapper.map(reader) : null;
          return new InvitationFragment.PassengerPrice.PassengerPriceFragments(Utils.checkNotNull(moneyFragment, "moneyFragment == null"));
        }
      }
    }
  }
  
  /**
   * Wraps the nullable driverPrice object. Its structure matches PassengerPrice, with a "Money"
   * condition and a MoneyFragment holder.
   */
  public static class DriverPrice {
    /**
     * Index 1 carries the "Money" condition that readConditional evaluates against the object's
     * type name.
     */
    final static ResponseField[] $fields = {ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), ResponseField.forFragment("__typename", "__typename", Arrays.asList(new String[] { "Money" }))};
    
    final String __typename;
    
    private final DriverPriceFragments fragments;
    
    private volatile String $toString;
    
    private volatile int $hashCode;
    
    private volatile boolean $hashCodeMemoized;
    
    public DriverPrice(String __typename, DriverPriceFragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }
    
    public DriverPriceFragments fragments() {
      return this.fragments;
    }
    
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            writer.writeString(InvitationFragment.DriverPrice.$fields[0], InvitationFragment.DriverPrice.this.__typename);
            // Writes __typename and then flattens the money fragment's fields into the same
            // writer.
            InvitationFragment.DriverPrice.this.fragments.marshaller().marshal(writer);
          }
        };
    }
    
    @Override
    public String toString() {
      if (this.$toString == null)
        this.$toString = "DriverPrice{__typename=" + this.__typename + ", fragments=" + this.fragments + "}"; 
      return this.$toString;
    }
    
    @Override
    public boolean equals(Object o) {
      boolean result;
      if (o == this) {
        result = true;
      } else {
        if (o instanceof DriverPrice) {
          DriverPrice that = (DriverPrice)o;
          // Equal only to another DriverPrice with the same type name and an equal holder. A
          // PassengerPrice holding the same money data is not equal.
          result = (this.__typename.equals(that.__typename) && this.fragments.equals(that.fragments));
        } else {
          result = false;
        } 
      } 
      return result;
    }
    
    @Override
    public int hashCode() {
      if (!this.$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        h *= 1000003;
        h ^= this.fragments.hashCode();
        this.$hashCode = h;
        this.$hashCodeMemoized = true;
      } 
      return this.$hashCode;
    }
    
    public static final class DriverPriceMapper implements ResponseFieldMapper {
      final DriverPriceFragments.DriverPriceFragmentsMapper driverPriceFragmentsFieldMapper = new DriverPriceFragments.DriverPriceFragmentsMapper();
      
      @Override
      public InvitationFragment.DriverPrice map(ResponseReader reader) {
        // Reads the type name, then passes the conditional type name to DriverPriceFragmentsMapper
        // through readConditional.
        return new InvitationFragment.DriverPrice(reader.readString(InvitationFragment.DriverPrice.$fields[0]), reader.readConditional(InvitationFragment.DriverPrice.$fields[1], new ResponseReader.ConditionalTypeReader<InvitationFragment.DriverPrice.DriverPriceFragments>() {
                @Override
                public InvitationFragment.DriverPrice.DriverPriceFragments read(String conditionalType, ResponseReader reader) {
                  return InvitationFragment.DriverPrice.DriverPriceMapper.this.driverPriceFragmentsFieldMapper.map(reader, conditionalType);
                }
              }));
      }
    }
    
    /**
     * Holds the money fragment for a driver price, and the constructor rejects null.
     */
    public static class DriverPriceFragments {
      final MoneyFragment moneyFragment;
      
      private volatile String $toString;
      
      private volatile int $hashCode;
      
      private volatile boolean $hashCodeMemoized;
      
      public DriverPriceFragments(MoneyFragment moneyFragment) {
        this.moneyFragment = Utils.checkNotNull(moneyFragment, "moneyFragment == null");
      }
      
      public MoneyFragment moneyFragment() {
        return this.moneyFragment;
      }
      
      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
            @Override
            public void marshal(ResponseWriter writer) {
              if (InvitationFragment.DriverPrice.DriverPriceFragments.this.moneyFragment != null)
                InvitationFragment.DriverPrice.DriverPriceFragments.this.moneyFragment.marshaller().marshal(writer); 
            }
          };
      }
      
      @Override
      public String toString() {
        if (this.$toString == null)
          this.$toString = "Fragments{moneyFragment=" + this.moneyFragment + "}"; 
        return this.$toString;
      }
      
      @Override
      public boolean equals(Object o) {
        boolean result;
        if (o == this) {
          result = true;
        } else {
          if (o instanceof DriverPriceFragments) {
            DriverPriceFragments that = (DriverPriceFragments)o;
            // Delegates equality to the money fragment.
            result = this.moneyFragment.equals(that.moneyFragment);
          } else {
            result = false;
          } 
        } 
        return result;
      }
      
      @Override
      public int hashCode() {
        if (!this.$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          // One multiply-and-XOR step over the money fragment's hash, computed once and then
          // cached.
          h ^= this.moneyFragment.hashCode();
          this.$hashCode = h;
          this.$hashCodeMemoized = true;
        } 
        return this.$hashCode;
      }
      
      public static final class DriverPriceFragmentsMapper {
        final MoneyFragment.MoneyFragmentMapper moneyFragmentMapper = new MoneyFragment.MoneyFragmentMapper();
        
        public InvitationFragment.DriverPrice.DriverPriceFragments map(ResponseReader reader, String conditionalType) {
          // The money fragment is mapped only for a type name listed in
          // MoneyFragment.possibleTypes. Any other name leaves null, which checkNotNull turns into
          // a NullPointerException.
          MoneyFragment moneyFragment = MoneyFragment.possibleTypes.contains(conditionalType) ? this.moneyFragmentMapper.map(reader) : null;
          return new InvitationFragment.DriverPrice.DriverPriceFragments(Utils.checkNotNull(moneyFragment, "moneyFragment == null"));
        }
      }
    }
  }
  
}
