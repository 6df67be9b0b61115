// Stand-in for Google Maps' Marker (com.google.android.gms:play-services-maps), whose real jar needs
// Google Play services on the device. A marker on a map: the map that adds it passes the list it
// keeps its markers in, and remove() takes the marker out of that list.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Marker {
  private final Collection<Marker> owner;
  private final LatLng position;
  private final BitmapDescriptor icon;
  private final float anchorU;
  private final float anchorV;
  private final float rotation;
  private Object tag;

  public Marker(MarkerOptions options, Collection<Marker> owner) {
    this.owner = owner;
    this.position = options.getPosition();
    this.icon = options.getIcon();
    this.anchorU = options.getAnchorU();
    this.anchorV = options.getAnchorV();
    this.rotation = options.getRotation();
  }

  public LatLng getPosition() {
    return position;
  }

  public BitmapDescriptor getIcon() {
    return icon;
  }

  public float getAnchorU() {
    return anchorU;
  }

  public float getAnchorV() {
    return anchorV;
  }

  public float getRotation() {
    return rotation;
  }

  public Object getTag() {
    return tag;
  }

  public void setTag(Object tag) {
    this.tag = tag;
  }

  public void remove() {
    owner.remove(this);
  }
}
