/*
 * Creates a FavoritePlaceRepository around a FavoritePlaceService taken from its provider, then
 * runs the members injector on it; every get yields a new repository and asks the service provider
 * again.
 */
package org.lorvalia.android.settings.places.data;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import org.lorvalia.android.settings.places.service.FavoritePlaceService;

public final class PlacesRepositoryFactory implements Factory<FavoritePlaceRepository> {
  private final MembersInjector<FavoritePlaceRepository> membersInjector;
  private final Provider<FavoritePlaceService> serviceProvider;

  public PlacesRepositoryFactory(MembersInjector<FavoritePlaceRepository> membersInjector,
      Provider<FavoritePlaceService> serviceProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public FavoritePlaceRepository get() {
    return createRepository();
  }

  public FavoritePlaceRepository createRepository() {
    // injectMembers returns the same repository it received, after the injector has set any fields
    // it handles.
    return MembersInjectors.injectMembers(membersInjector, new FavoritePlaceRepository(serviceProvider.get()));
  }

  /**
   * Does the same as the public constructor but returns the result typed as Factory.
   */
  public static Factory<FavoritePlaceRepository> create(MembersInjector<FavoritePlaceRepository> membersInjector,
      Provider<FavoritePlaceService> serviceProvider) {
      return new PlacesRepositoryFactory(membersInjector, serviceProvider);
  }
}
