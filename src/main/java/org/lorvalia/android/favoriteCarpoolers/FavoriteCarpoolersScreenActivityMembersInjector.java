/*
 * Fills the adapter and presenter fields of an already constructed
 * FavoriteCarpoolersScreenActivity from two Dagger providers. The providers are captured once, and
 * each injectMembers call asks both for a value, so whether the activity gets shared or fresh
 * objects is decided by the providers.
 */
package org.lorvalia.android.favoriteCarpoolers;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.lorvalia.android.settings.user.favorite.launch.FavoriteCarpoolersAdapter;

public final class FavoriteCarpoolersScreenActivityMembersInjector implements MembersInjector<FavoriteCarpoolersScreenActivity> {
  private final Provider<FavoriteCarpoolersAdapter> favoriteCarpoolersAdapterProvider;
  private final Provider<FavoriteCarpoolersScreenPresenter> presenterProvider;

  public FavoriteCarpoolersScreenActivityMembersInjector(Provider<FavoriteCarpoolersAdapter> favoriteCarpoolersAdapterProvider, Provider<FavoriteCarpoolersScreenPresenter> presenterProvider) {
    assert favoriteCarpoolersAdapterProvider != null;
    this.favoriteCarpoolersAdapterProvider = favoriteCarpoolersAdapterProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(FavoriteCarpoolersScreenActivity instance) {
    // A null target fails fast with a NullPointerException before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned directly, so they must be visible from this package; the adapter is
    // fetched before the presenter.
    instance.adapter = favoriteCarpoolersAdapterProvider.get();
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<FavoriteCarpoolersScreenActivity> create(Provider<FavoriteCarpoolersAdapter> favoriteCarpoolersAdapterProvider, Provider<FavoriteCarpoolersScreenPresenter> presenterProvider) {
    return new FavoriteCarpoolersScreenActivityMembersInjector(favoriteCarpoolersAdapterProvider, presenterProvider);
  }
}
