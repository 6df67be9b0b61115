// Stand-in for Google Maps' GoogleMap (com.google.android.gms:play-services-maps), whose real jar
// needs Google Play services on the device. Only the members the app calls: a map of a given size in
// pixels that keeps its camera, its lines and its marker click listener; the view showing the map
// reports marker clicks through onMarkerClick.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class GoogleMap {
  private final int width;
  private final int height;
  private CameraPosition cameraPosition = new CameraPosition(new LatLng(0.0, 0.0), 2.0f, 0.0f, 0.0f);
  private OnMarkerClickListener onMarkerClickListener;
  private final List<Polyline> polylines = new CopyOnWriteArrayList<>();

  public GoogleMap(int width, int height) {
    this.width = width;
    this.height = height;
  }

  int getWidth() {
    return width;
  }

  int getHeight() {
    return height;
  }

  public CameraPosition getCameraPosition() {
    return cameraPosition;
  }

  public void moveCamera(CameraUpdate update) {
    cameraPosition = update.apply(this);
  }

  public Polyline addPolyline(PolylineOptions options) {
    Polyline polyline = new Polyline(options, polylines);
    polylines.add(polyline);
    return polyline;
  }

  public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    onMarkerClickListener = listener;
  }

  /** Returns whether the listener consumed the click. */
  boolean onMarkerClick(Marker marker) {
    OnMarkerClickListener listener = onMarkerClickListener;
    return listener != null && listener.onMarkerClick(marker);
  }

  public interface OnMarkerClickListener {
    boolean onMarkerClick(Marker marker);
  }
}
