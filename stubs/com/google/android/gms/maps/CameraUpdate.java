// Stand-in for Google Maps' CameraUpdate (com.google.android.gms:play-services-maps): see
// GoogleMap. A move of the camera, worked out against the map it is applied to.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public abstract class CameraUpdate {
  abstract CameraPosition apply(GoogleMap map);
}
