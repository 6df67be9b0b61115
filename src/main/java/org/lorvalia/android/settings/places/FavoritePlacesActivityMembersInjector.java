/*
 * Sets the presenter field of a FavoritePlacesActivity to a fresh value from its provider on every
 * call; DaggerPlacesComponent builds one from the FavoritePlacesPresenter factory and calls
 * injectMembers from its inject method.
 */
package org.lorvalia.android.settings.places;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FavoritePlacesActivityMembersInjector implements MembersInjector<FavoritePlacesActivity> {
  private final Provider<FavoritePlacesPresenter> presenterProvider;

  public FavoritePlacesActivityMembersInjector(Provider<FavoritePlacesPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<FavoritePlacesActivity> create(Provider<FavoritePlacesPresenter> presenterProvider) {
      return new FavoritePlacesActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(FavoritePlacesActivity instance) {
    // A null activity is rejected before the provider is touched, so no presenter is built for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public void injectActivity(FavoritePlacesActivity instance) {
    injectMembers(instance);
  }
}
