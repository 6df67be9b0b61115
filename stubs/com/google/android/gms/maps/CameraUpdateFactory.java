// Stand-in for Google Maps' CameraUpdateFactory (com.google.android.gms:play-services-maps): see
// GoogleMap. Only the members the app calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
  private static final double TILE_SIZE = 256.0;
  private static final float MAX_ZOOM = 21.0f;

  private CameraUpdateFactory() {}

  /**
   * Centres the bounds and takes the largest zoom at which they fit inside the map less the padding
   * on each side (Web Mercator). Like the real map, throws while the map has no size yet.
   */
  public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
    return new CameraUpdate() {
      @Override
      CameraPosition apply(GoogleMap map) {
        int width = map.getWidth() - 2 * padding;
        int height = map.getHeight() - 2 * padding;
        if (map.getWidth() <= 0 || map.getHeight() <= 0) {
          throw new IllegalStateException("Map size can't be 0. Most likely, layout has not yet occurred for the map view.");
        }
        double west = bounds.southwest.longitude;
        double east = bounds.northeast.longitude;
        double lngSpan = east >= west ? east - west : east + 360.0 - west;
        double south = mercatorY(bounds.southwest.latitude);
        double north = mercatorY(bounds.northeast.latitude);
        double lngFraction = lngSpan / 360.0;
        double latFraction = (north - south) / (2 * Math.PI);
        double zoom = Math.min(zoomFor(width, lngFraction), zoomFor(height, latFraction));
        double centerLat = Math.toDegrees(Math.atan(Math.sinh((north + south) / 2)));
        double centerLng = west + lngSpan / 2;
        CameraPosition current = map.getCameraPosition();
        return new CameraPosition(new LatLng(centerLat, centerLng),
            (float) Math.max(0.0, Math.min(MAX_ZOOM, zoom)), current.tilt, current.bearing);
      }
    };
  }

  /** Centres the given point at the given zoom; tilt and bearing stay. */
  public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
    return new CameraUpdate() {
      @Override
      CameraPosition apply(GoogleMap map) {
        CameraPosition current = map.getCameraPosition();
        return new CameraPosition(latLng, zoom, current.tilt, current.bearing);
      }
    };
  }


  /** Moves the centre by the given pixels at the current zoom (Web Mercator). */
  public static CameraUpdate scrollBy(final float xPixel, final float yPixel) {
    return new CameraUpdate() {
      @Override
      CameraPosition apply(GoogleMap map) {
        CameraPosition current = map.getCameraPosition();
        double worldPixels = TILE_SIZE * Math.pow(2, current.zoom);
        double lng = current.target.longitude + xPixel / worldPixels * 360.0;
        double y = mercatorY(current.target.latitude) - yPixel / worldPixels * 2 * Math.PI;
        double lat = Math.toDegrees(Math.atan(Math.sinh(y)));
        return new CameraPosition(new LatLng(lat, lng), current.zoom, current.tilt, current.bearing);
      }
    };
  }

  private static double mercatorY(double latitude) {
    double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude))));
    return Math.log((1 + sin) / (1 - sin)) / 2;
  }

  private static double zoomFor(int pixels, double fraction) {
    if (fraction <= 0) {
      return MAX_ZOOM;
    }
    return Math.log(Math.max(pixels, 1) / TILE_SIZE / fraction) / Math.log(2);
  }
}
