// Stand-in for Google Maps' BitmapDescriptor (com.google.android.gms:play-services-maps), whose real
// jar needs Google Play services on the device. The image of a marker, kept as its own bitmap.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
  private final Bitmap bitmap;

  BitmapDescriptor(Bitmap bitmap) {
    this.bitmap = bitmap;
  }

  public Bitmap getBitmap() {
    return bitmap;
  }
}
