// Stand-in for Google Maps' Polyline (com.google.android.gms:play-services-maps), whose real jar
// needs Google Play services on the device. A line on a map: the map that adds it passes the list it
// keeps its lines in, and remove() takes the line out of that list.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Collection;

public final class Polyline {
  private final Collection<Polyline> owner;
  private final boolean geodesic;
  private final int color;
  private final float width;
  private final float zIndex;
  private List<LatLng> points;

  public Polyline(PolylineOptions options, Collection<Polyline> owner) {
    this.owner = owner;
    this.points = new ArrayList<>(options.getPoints());
    this.geodesic = options.isGeodesic();
    this.color = options.getColor();
    this.width = options.getWidth();
    this.zIndex = options.getZIndex();
  }

  /**
   * A copy: changing it changes the line only when handed back to setPoints.
   */
  public List<LatLng> getPoints() {
    return new ArrayList<>(points);
  }

  public void setPoints(List<LatLng> points) {
    this.points = new ArrayList<>(points);
  }

  public boolean isGeodesic() {
    return geodesic;
  }

  public int getColor() {
    return color;
  }

  public float getWidth() {
    return width;
  }

  public float getZIndex() {
    return zIndex;
  }

  public void remove() {
    owner.remove(this);
  }
}
