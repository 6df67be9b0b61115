/*
 * Holds one vehicle record from an Apollo GraphQL response and can write it back out. FIELDS fixes
 * the order of the seven response fields. The nested Mapper reads them in that order straight into
 * the constructor, and the inner Marshaller writes them back by the same indexes, so the three
 * must stay aligned. Only __typename is required; every other field may be null, including id.
 * Seats and fare stay boxed as Integer, so a missing number passes through as null rather than
 * failing on unboxing. Fields are final, and toString and hashCode are computed once and cached.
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
import java.util.List;

import org.lorvalia.android.type.CustomType;

public class VehicleFragment {
    public static final List<String> POSSIBLE_TYPES = Collections.unmodifiableList(Arrays.asList(new String[]{"Vehicle"}));
    /**
     * Here id is declared optional, unlike most other fields named id, and only __typename is
     * marked required.
     */
    static final ResponseField[] FIELDS = new ResponseField[]{ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), ResponseField.forCustomType("id", "id", null, true, CustomType.ID, Collections.emptyList()), ResponseField.forString("description", "description", null, true, Collections.emptyList()), ResponseField.forString("licensePlate", "licensePlate", null, true, Collections.emptyList()), ResponseField.forString("color", "color", null, true, Collections.emptyList()), ResponseField.forInt("seats", "seats", null, true, Collections.emptyList()), ResponseField.forInt("fare", "fare", null, true, Collections.emptyList())};
    final String color;
    final String description;
    final Integer fare;
    final String id;
    final String licensePlate;
    final Integer seats;
    final String typename;
    /**
     * The cache fields work as in any immutable value: they are filled on first use, and the
     * volatile writes make the result visible to other threads.
     */
    private volatile String $toString;
    private volatile int $hashCode;
    /**
     * Needed because 0 is a valid hash and cannot mark "not yet computed".
     */
    private volatile boolean hashCodeComputed;

    /**
     * Only typename is checked, so a vehicle with every other argument null is accepted.
     */
    public VehicleFragment(String typename, String id, String description, String licensePlate, String color, Integer seats, Integer fare) {
        this.typename = Utils.checkNotNull(typename, "__typename == null");
        this.id = id;
        this.description = description;
        this.licensePlate = licensePlate;
        this.color = color;
        this.seats = seats;
        this.fare = fare;
    }

    public String getId() {
        return this.id;
    }

    public String getDescription() {
        return this.description;
    }

    public String getLicensePlate() {
        return this.licensePlate;
    }

    public String getColor() {
        return this.color;
    }

    /**
     * May be null when the response omitted the value, so callers must not unbox it blindly.
     */
    public Integer getSeats() {
        return this.seats;
    }

    public Integer getFare() {
        return this.fare;
    }

    public ResponseFieldMarshaller marshaller() {
        return new Marshaller();
    }

    @Override
    public String toString() {
        // Concurrent first calls may each build the text, but the result is identical, so either
        // write is fine.
        if (this.$toString == null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("VehicleFragment{__typename=");
            stringBuilder.append(this.typename);
            stringBuilder.append(", id=");
            stringBuilder.append(this.id);
            stringBuilder.append(", description=");
            stringBuilder.append(this.description);
            stringBuilder.append(", licensePlate=");
            stringBuilder.append(this.licensePlate);
            stringBuilder.append(", color=");
            stringBuilder.append(this.color);
            stringBuilder.append(", seats=");
            stringBuilder.append(this.seats);
            stringBuilder.append(", fare=");
            stringBuilder.append(this.fare);
            stringBuilder.append("}");
            this.$toString = stringBuilder.toString();
        }
        return this.$toString;
    }

    @Override
    public boolean equals(Object obj) {
        boolean equal = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof VehicleFragment)) {
            return false;
        }
        VehicleFragment vehicleFragment = (VehicleFragment) obj;
        // Every field except typename is nullable, so each comparison treats two nulls as equal
        // and one null as unequal. Seats and fare are compared with Integer.equals, not ==, which
        // would compare boxed references.
        if (!(this.typename.equals(vehicleFragment.typename) && (this.id == null ? vehicleFragment.id == null : this.id.equals(vehicleFragment.id)) && (this.description == null ? vehicleFragment.description == null : this.description.equals(vehicleFragment.description)) && ((this.licensePlate == null ? vehicleFragment.licensePlate == null : this.licensePlate.equals(vehicleFragment.licensePlate)) && ((this.color == null ? vehicleFragment.color == null : this.color.equals(vehicleFragment.color)) && ((this.seats == null ? vehicleFragment.seats == null : this.seats.equals(vehicleFragment.seats)) && (this.fare == null ? vehicleFragment.fare == null : this.fare.equals(vehicleFragment.fare))))))) {
            equal = false;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        if (!this.hashCodeComputed) {
            // Same scheme as other cached hashes: seed with typename.hashCode() ^ 1000003, then
            // for each field multiply by 1000003 and XOR its hash, with null as 0. When every
            // optional field is null, the result is just (typenameHash ^ 1000003) multiplied by
            // 1000003 six more times, with int overflow wrapping.
            this.$hashCode = ((((((((((((this.typename.hashCode() ^ 1000003) * 1000003) ^ (this.id == null ? 0 : this.id.hashCode())) * 1000003) ^ (this.description == null ? 0 : this.description.hashCode())) * 1000003) ^ (this.licensePlate == null ? 0 : this.licensePlate.hashCode())) * 1000003) ^ (this.color == null ? 0 : this.color.hashCode())) * 1000003) ^ (this.seats == null ? 0 : this.seats.hashCode())) * 1000003) ^ (this.fare == null ? 0 : this.fare.hashCode());
            this.hashCodeComputed = true;
        }
        return this.$hashCode;
    }

    /**
     * Bound to its enclosing VehicleFragment, so it always writes that instance's current field
     * values.
     */
    class Marshaller implements ResponseFieldMarshaller {
        Marshaller() {
        }

        @Override
        public void marshal(ResponseWriter responseWriter) {
            responseWriter.writeString(VehicleFragment.FIELDS[0], VehicleFragment.this.typename);
            // The cast is valid because FIELDS[1] comes from forCustomType.
            responseWriter.writeCustom((ResponseField.CustomTypeField) VehicleFragment.FIELDS[1], VehicleFragment.this.id);
            responseWriter.writeString(VehicleFragment.FIELDS[2], VehicleFragment.this.description);
            responseWriter.writeString(VehicleFragment.FIELDS[3], VehicleFragment.this.licensePlate);
            responseWriter.writeString(VehicleFragment.FIELDS[4], VehicleFragment.this.color);
            // Passes the boxed Integer as is, so a null seats or fare is written as null rather
            // than unboxed.
            responseWriter.writeInt(VehicleFragment.FIELDS[5], VehicleFragment.this.seats);
            responseWriter.writeInt(VehicleFragment.FIELDS[6], VehicleFragment.this.fare);
        }
    }

    /**
     * Holds no state, so one instance can be reused for any number of reads.
     */
    public static final class Mapper implements ResponseFieldMapper<VehicleFragment> {
        @Override
        public VehicleFragment map(ResponseReader responseReader) {
            // Arguments are evaluated left to right, so the reads run in FIELDS order 0 to 6.
            // Because seats and fare are never unboxed, a missing value maps to null, and only a
            // null __typename fails, in the constructor.
            return new VehicleFragment(responseReader.readString(VehicleFragment.FIELDS[0]), (String) responseReader.readCustomType((ResponseField.CustomTypeField) VehicleFragment.FIELDS[1]), responseReader.readString(VehicleFragment.FIELDS[2]), responseReader.readString(VehicleFragment.FIELDS[3]), responseReader.readString(VehicleFragment.FIELDS[4]), responseReader.readInt(VehicleFragment.FIELDS[5]), responseReader.readInt(VehicleFragment.FIELDS[6]));
        }
    }
}
