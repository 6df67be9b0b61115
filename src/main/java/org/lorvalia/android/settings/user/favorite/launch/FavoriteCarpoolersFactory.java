/*
 * Supplies a new FavoriteCarpoolersAdapter on each get(), built from the LaunchSource the provider
 * gives at that moment, and passes it through the members injector before returning. The
 * favorite-carpoolers component creates it through create() with a no-op injector and the same
 * launch source provider it gives the presenter factory.
 */
package org.lorvalia.android.settings.user.favorite.launch;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import org.lorvalia.android.favoriteCarpoolers.FavoriteCarpoolersScreenPresenter;

public final class FavoriteCarpoolersFactory implements Factory<FavoriteCarpoolersAdapter> {
  private final MembersInjector<FavoriteCarpoolersAdapter> membersInjector;

  private final Provider<FavoriteCarpoolersScreenPresenter.LaunchSource> launchSource;

  public FavoriteCarpoolersFactory(
      MembersInjector<FavoriteCarpoolersAdapter> membersInjector,
      Provider<FavoriteCarpoolersScreenPresenter.LaunchSource> launchSourceProvider) {
    // Checked only when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert launchSourceProvider != null;
    this.launchSource = launchSourceProvider;
  }

  @Override
  public FavoriteCarpoolersAdapter get() {
    // Nothing is cached; each call asks the launch source provider again.
    return MembersInjectors.injectMembers(
        membersInjector, new FavoriteCarpoolersAdapter(launchSource.get()));
  }

  public static Factory<FavoriteCarpoolersAdapter> create(
      MembersInjector<FavoriteCarpoolersAdapter> membersInjector,
      Provider<FavoriteCarpoolersScreenPresenter.LaunchSource> launchSourceProvider) {
    return new FavoriteCarpoolersFactory(membersInjector, launchSourceProvider);
  }
}
