// Stand-in for Google Maps' GoogleMap (com.google.android.gms:play-services-maps), whose real jar
// needs Google Play services on the device. Only the members the app calls: a map of a given size in
// pixels that keeps its camera, its lines and its marker click listener; the view showing the map
// reports marker clicks through onMarkerClick. It also keeps its markers, padding, UI settings and the
// listeners for camera idle, map and line clicks; each camera move ends in a camera idle call.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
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
    // Like the real map, a finished move is followed by a camera idle call.
    OnCameraIdleListener listener = onCameraIdleListener;
    if (listener != null) {
      listener.onCameraIdle();
    }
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

  private final UiSettings uiSettings = new UiSettings();
  private final List<Marker> markers = new CopyOnWriteArrayList<>();
  private OnCameraIdleListener onCameraIdleListener;
  private OnPolylineClickListener onPolylineClickListener;
  private OnMapClickListener onMapClickListener;
  private int[] padding = new int[4];

  public UiSettings getUiSettings() {
    return uiSettings;
  }

  public void animateCamera(CameraUpdate update) {
    moveCamera(update);
  }

  /** Moves at once (there is no animation here), then reports the move finished. */
  public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
    moveCamera(update);
    if (callback != null) {
      callback.onFinish();
    }
  }

  public Marker addMarker(MarkerOptions options) {
    Marker marker = new Marker(options, markers);
    markers.add(marker);
    return marker;
  }

  public void setPadding(int left, int top, int right, int bottom) {
    padding = new int[] {left, top, right, bottom};
  }

  public void setOnCameraIdleListener(OnCameraIdleListener listener) {
    onCameraIdleListener = listener;
  }

  public void setOnPolylineClickListener(OnPolylineClickListener listener) {
    onPolylineClickListener = listener;
  }

  public void setOnMapClickListener(OnMapClickListener listener) {
    onMapClickListener = listener;
  }

  public interface CancelableCallback {
    void onFinish();

    void onCancel();
  }

  public interface OnCameraIdleListener {
    void onCameraIdle();
  }

  public interface OnPolylineClickListener {
    void onPolylineClick(Polyline polyline);
  }

  public interface OnMapClickListener {
    void onMapClick(LatLng point);
  }
}
