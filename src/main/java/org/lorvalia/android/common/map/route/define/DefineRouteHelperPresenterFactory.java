/*
 * Builds a DefineRouteHelperPresenter from a PlacesService, then hands the new object to a
 * MembersInjector for field or method injection before returning it.
 */
package org.lorvalia.android.common.map.route.define;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import org.lorvalia.android.drive.create.service.PlacesService;

public final class DefineRouteHelperPresenterFactory implements Factory<DefineRouteHelperPresenter> {
  private final MembersInjector<DefineRouteHelperPresenter> membersInjector;

  private final Provider<PlacesService> placesServiceProvider;

  public DefineRouteHelperPresenterFactory(
      MembersInjector<DefineRouteHelperPresenter> membersInjector,
      Provider<PlacesService> placesServiceProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert placesServiceProvider != null;
    this.placesServiceProvider = placesServiceProvider;
  }

  @Override
  public DefineRouteHelperPresenter get() {
    // Construction comes first and member injection second, so anything the injector sets is still
    // unset while the DefineRouteHelperPresenter constructor runs. Each call builds a new
    // presenter with whatever PlacesService the provider yields.
    return MembersInjectors.injectMembers(membersInjector, new DefineRouteHelperPresenter(placesServiceProvider.get()));
  }

  public static Factory<DefineRouteHelperPresenter> create(
      MembersInjector<DefineRouteHelperPresenter> membersInjector,
      Provider<PlacesService> placesServiceProvider) {
    return new DefineRouteHelperPresenterFactory(membersInjector, placesServiceProvider);
  }
}
