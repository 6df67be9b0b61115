package org.lorvalia.android.settings.places;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.lorvalia.android.common.map.MapController;

/**
 * Sets the presenter and mapLayer fields of an EditPlaceActivity from the two providers. Each call
 * asks both providers again.
 */
public final class EditPlaceActivityMembersInjector implements MembersInjector<EditPlaceActivity> {
  private final Provider<EditPlacePresenter> presenterProvider;
  private final Provider<MapController> mapControllerProvider;

  public EditPlaceActivityMembersInjector(Provider<EditPlacePresenter> presenterProvider,
      Provider<MapController> mapControllerProvider) {
    // An assert runs only when assertions are enabled. Otherwise a null provider is stored here
    // and fails on the first injectMembers call.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert mapControllerProvider != null;
    this.mapControllerProvider = mapControllerProvider;
  }

  public static MembersInjector<EditPlaceActivity> create(Provider<EditPlacePresenter> presenterProvider, Provider<MapController> mapControllerProvider) {
      return new EditPlaceActivityMembersInjector(presenterProvider, mapControllerProvider);
  }

  @Override
  public void injectMembers(EditPlaceActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // presenter is set before mapLayer, so if the presenter provider throws, mapLayer stays
    // unset.
    instance.presenter = presenterProvider.get();
    instance.mapLayer = mapControllerProvider.get();
  }

  public void injectActivity(EditPlaceActivity instance) {
    injectMembers(instance);
  }
}
