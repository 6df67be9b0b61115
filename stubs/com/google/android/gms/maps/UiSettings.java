// Stand-in for Google Maps' UiSettings (com.google.android.gms:play-services-maps): see GoogleMap.
// Keeps the switches the app sets.
package com.google.android.gms.maps;

public final class UiSettings {
  /**
   * Stored only: unlike Google Maps' UiSettings, these four switches show or hide nothing and
   * cannot be read back.
   */
  private boolean compassEnabled = true;
  private boolean mapToolbarEnabled = true;
  private boolean myLocationButtonEnabled = true;
  private boolean indoorLevelPickerEnabled = true;
  private boolean scrollGesturesEnabled = true;
  private boolean zoomGesturesEnabled = true;

  public void setCompassEnabled(boolean enabled) {
    compassEnabled = enabled;
  }

  public void setMapToolbarEnabled(boolean enabled) {
    mapToolbarEnabled = enabled;
  }

  public void setMyLocationButtonEnabled(boolean enabled) {
    myLocationButtonEnabled = enabled;
  }

  public void setIndoorLevelPickerEnabled(boolean enabled) {
    indoorLevelPickerEnabled = enabled;
  }

  public void setScrollGesturesEnabled(boolean enabled) {
    scrollGesturesEnabled = enabled;
  }

  public void setZoomGesturesEnabled(boolean enabled) {
    zoomGesturesEnabled = enabled;
  }

  public boolean isScrollGesturesEnabled() {
    return scrollGesturesEnabled;
  }

  public boolean isZoomGesturesEnabled() {
    return zoomGesturesEnabled;
  }
}
