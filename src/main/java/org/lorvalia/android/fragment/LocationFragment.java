/*
 * Immutable model for a location in an Apollo GraphQL response, with a required __typename, an
 * optional address, and latitude and longitude as primitive doubles. Mapper reads the four FIELDS
 * entries by index, and the marshaller writes them back in the same order. toString and hashCode
 * are computed on first use and cached.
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

@SuppressWarnings("unused")
public class LocationFragment {
    /**
     * Address is the only entry declared optional. Latitude and longitude are non-optional and
     * held as primitives, so this model cannot represent a missing coordinate.
     */
    static final ResponseField[] FIELDS = {
            ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
            ResponseField.forString("address", "address", null, true, Collections.emptyList()),
            ResponseField.forDouble("latitude", "latitude", null, false, Collections.emptyList()),
            ResponseField.forDouble("longitude", "longitude", null, false, Collections.emptyList())
    };

    public static final List<String> POSSIBLE_TYPES = Collections.unmodifiableList(Arrays.asList(
            "Location"
    ));

    final String typename;

    final String address;

    final double latitude;

    final double longitude;

    /**
     * Cache fields filled on first use. Racing threads compute the same value from final fields,
     * and volatile makes the write visible to other threads.
     */
    private volatile String stringCache;

    private volatile int hashCodeCache;

    private volatile boolean hashCodeComputed;

    /**
     * Only typename is null-checked; a null address is allowed and kept as null.
     */
    public LocationFragment(String typename, String address, double latitude, double longitude) {
        this.typename = Utils.checkNotNull(typename, "__typename == null");
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Address
     */
    public String address() {
        return this.address;
    }

    /**
     * Latitude
     */
    public double latitude() {
        return this.latitude;
    }

    /**
     * Longitude
     */
    public double longitude() {
        return this.longitude;
    }

    public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
            @Override
            public void marshal(ResponseWriter writer) {
                writer.writeString(FIELDS[0], LocationFragment.this.typename);
                writer.writeString(FIELDS[1], LocationFragment.this.address);
                writer.writeDouble(FIELDS[2], LocationFragment.this.latitude);
                writer.writeDouble(FIELDS[3], LocationFragment.this.longitude);
            }
        };
    }

    @Override
    public String toString() {
        if (this.stringCache == null) {
            this.stringCache = "LocationFragment{"
                    + "__typename=" + this.typename + ", "
                    + "address=" + this.address + ", "
                    + "latitude=" + this.latitude + ", "
                    + "longitude=" + this.longitude
                    + "}";
        }
        return this.stringCache;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof LocationFragment) {
            LocationFragment that = (LocationFragment) o;
            // Doubles are compared by their bit patterns, so NaN equals NaN while 0.0 and -0.0
            // differ. This matches the Double.hashCode used in hashCode().
            return this.typename.equals(that.typename)
                    && (this.address == null ? that.address == null : this.address.equals(that.address))
                    && Double.doubleToLongBits(this.latitude) == Double.doubleToLongBits(that.latitude)
                    && Double.doubleToLongBits(this.longitude) == Double.doubleToLongBits(that.longitude);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Starting from 1, each of the four fields is folded in by multiplying by 1000003 and
        // XORing its hash, with a null address contributing 0. int overflow simply wraps.
        if (!this.hashCodeComputed) {
            int h = 1;
            h *= 1000003;
            h ^= this.typename.hashCode();
            h *= 1000003;
            h ^= (this.address == null) ? 0 : this.address.hashCode();
            h *= 1000003;
            // Double.hashCode XORs the upper and lower 32 bits of the bit pattern, which agrees
            // with the doubleToLongBits comparison in equals.
            h ^= Double.valueOf(this.latitude).hashCode();
            h *= 1000003;
            h ^= Double.valueOf(this.longitude).hashCode();
            this.hashCodeCache = h;
            this.hashCodeComputed = true;
        }
        return this.hashCodeCache;
    }

    public static final class Mapper implements ResponseFieldMapper {
        @Override
        public LocationFragment map(ResponseReader reader) {
            final String typename = reader.readString(FIELDS[0]);
            final String address = reader.readString(FIELDS[1]);
            final double latitude = reader.readDouble(FIELDS[2]);
            final double longitude = reader.readDouble(FIELDS[3]);
            // A missing __typename arrives here as null and is rejected by the constructor.
            return new LocationFragment(typename, address, latitude, longitude);
        }
    }
}
