// Stand-in for Google Maps' LatLngBounds (com.google.android.gms:play-services-maps), whose real jar
// needs Google Play services on the device. A box given by its south-west and north-east corners;
// the builder grows it over each included point, across the 180th meridian where that is shorter.
package com.google.android.gms.maps.model;

public final class LatLngBounds {
  public final LatLng southwest;
  public final LatLng northeast;

  public LatLngBounds(LatLng southwest, LatLng northeast) {
    this.southwest = southwest;
    this.northeast = northeast;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof LatLngBounds)) return false;
    LatLngBounds that = (LatLngBounds) other;
    return southwest.equals(that.southwest) && northeast.equals(that.northeast);
  }

  @Override
  public int hashCode() {
    return 31 * southwest.hashCode() + northeast.hashCode();
  }

  @Override
  public String toString() {
    return "LatLngBounds{southwest=" + southwest + ", northeast=" + northeast + "}";
  }

  public static final class Builder {
    private double south = Double.POSITIVE_INFINITY;
    private double north = Double.NEGATIVE_INFINITY;
    private double west = Double.NaN;
    private double east = Double.NaN;

    public Builder include(LatLng point) {
      south = Math.min(south, point.latitude);
      north = Math.max(north, point.latitude);
      double lng = point.longitude;
      if (Double.isNaN(west)) {
        west = lng;
        east = lng;
      } else if (!containsLongitude(lng)) {
        // Grow towards whichever side the point is nearer to.
        if (degreesWestOf(west, lng) < degreesEastOf(east, lng)) {
          west = lng;
        } else {
          east = lng;
        }
      }
      return this;
    }

    public LatLngBounds build() {
      if (Double.isNaN(west)) {
        throw new IllegalStateException("no included points");
      }
      return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
    }

    private boolean containsLongitude(double lng) {
      if (west <= east) {
        return west <= lng && lng <= east;
      }
      return west <= lng || lng <= east;
    }

    private static double degreesWestOf(double west, double lng) {
      return ((west - lng) % 360.0 + 360.0) % 360.0;
    }

    private static double degreesEastOf(double east, double lng) {
      return ((lng - east) % 360.0 + 360.0) % 360.0;
    }
  }
}
