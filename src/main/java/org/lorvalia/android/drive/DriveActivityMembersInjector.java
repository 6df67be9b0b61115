/*
 * Fills the four injected fields of a DriveActivity (presenter, location Maybe, map controller,
 * map markers) from Dagger providers. An instance is built once through create, then injectMembers
 * is called for each activity. Every call asks each provider again, so whether activities share
 * objects depends on the providers passed in.
 */
package org.lorvalia.android.drive;

import android.location.Location;

import dagger.MembersInjector;

import io.reactivex.Maybe;

import javax.inject.Provider;

import org.lorvalia.android.common.map.MapController;
import org.lorvalia.android.drive.create.MapMarkers;

public final class DriveActivityMembersInjector implements MembersInjector<DriveActivity> {
  private final Provider<DrivePresenter> presenterProvider;
  private final Provider<Maybe<Location>> locationsProvider;
  private final Provider<MapController> mapControllerProvider;
  private final Provider<MapMarkers> mapMarkersProvider;

  public DriveActivityMembersInjector(
      Provider<DrivePresenter> presenterProvider,
      Provider<Maybe<Location>> locationsProvider,
      Provider<MapController> mapControllerProvider,
      Provider<MapMarkers> mapMarkersProvider) {
    // These null checks only run when JVM assertions are enabled; otherwise a null provider goes
    // unnoticed until injectMembers calls it and throws NullPointerException.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert locationsProvider != null;
    this.locationsProvider = locationsProvider;
    assert mapControllerProvider != null;
    this.mapControllerProvider = mapControllerProvider;
    assert mapMarkersProvider != null;
    this.mapMarkersProvider = mapMarkersProvider;
  }

  public static MembersInjector<DriveActivity> create(
      Provider<DrivePresenter> presenterProvider,
      Provider<Maybe<Location>> locationsProvider,
      Provider<MapController> mapControllerProvider,
      Provider<MapMarkers> mapMarkersProvider) {
    return new DriveActivityMembersInjector(
        presenterProvider, locationsProvider, mapControllerProvider, mapMarkersProvider);
  }

  @Override
  public void injectMembers(DriveActivity instance) {
    // Rejecting null first means no provider is asked for a value when there is no target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned directly, so they must stay non-private and reachable from this package.
    instance.presenter = presenterProvider.get();
    // The Maybe is stored as given and not subscribed here, so any location lookup waits until the
    // activity subscribes.
    instance.locationObservable = locationsProvider.get();
    instance.mapLayer = mapControllerProvider.get();
    instance.markersLayer = mapMarkersProvider.get();
  }
}
