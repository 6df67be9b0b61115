// Stand-in for Google Maps' BitmapDescriptorFactory (com.google.android.gms:play-services-maps),
// whose real jar needs Google Play services on the device. Like the real one it copies the bitmap,
// so the caller may recycle its own.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
  private BitmapDescriptorFactory() {}

  public static BitmapDescriptor fromBitmap(Bitmap image) {
    return new BitmapDescriptor(image.copy(image.getConfig(), false));
  }
}
