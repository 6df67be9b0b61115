/*
 * Holds an address with latitude and longitude, built through LocationInputBuilder. Running the
 * result of marshaller() writes them as the input fields "address", "latitude" and "longitude".
 */
package org.lorvalia.android.type;

import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;

import java.io.IOException;

public final class LocationInput {
  private final String address;

  private final double latitude;

  private final double longitude;

  LocationInput(String address, double latitude, double longitude) {
    this.address = address;
    this.latitude = latitude;
    this.longitude = longitude;
  }

  public static LocationInputBuilder builder() {
    return new LocationInputBuilder();
  }

  /**
   * Each returned marshaller reads this object's final fields, so every marshal call writes the
   * same values.
   */
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        writer.writeString("address", address);
        writer.writeDouble("latitude", latitude);
        writer.writeDouble("longitude", longitude);
      }
    };
  }

  public static final class LocationInputBuilder {
    private String address;

    private double latitude;

    private double longitude;

    /**
     * Unset fields keep their defaults: address null, latitude and longitude 0.0.
     */
    LocationInputBuilder() {
    }

    public LocationInputBuilder address(String address) {
      this.address = address;
      return this;
    }

    public LocationInputBuilder latitude(double latitude) {
      this.latitude = latitude;
      return this;
    }

    public LocationInputBuilder longitude(double longitude) {
      this.longitude = longitude;
      return this;
    }

    /**
     * No field is checked, so a builder with nothing set yields a null address at 0.0, 0.0.
     */
    public LocationInput build() {
      return new LocationInput(address, latitude, longitude);
    }
  }
}
