/*
 * Builds a new EditPlacePresenter on each get call. It asks the repository, analytics and
 * scheduler providers for one value each and passes them to the constructor in that order. It then
 * runs the members injector on the new object and returns it.
 */
package org.lorvalia.android.settings.places;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import org.lorvalia.android.analytics.AnalyticsTracker;
import org.lorvalia.android.settings.places.data.FavoritePlaceRepository;

public final class EditPlacePresenterFactory implements Factory<EditPlacePresenter> {
  /**
   * Runs after construction; DaggerPlacesComponent passes a no-op injector here, so there the
   * presenter is returned exactly as the constructor built it.
   */
  private final MembersInjector<EditPlacePresenter> membersInjector;
  private final Provider<FavoritePlaceRepository> repositoryProvider;
  private final Provider<AnalyticsTracker> analyticsProvider;
  private final Provider<Scheduler> schedulerProvider;

  public EditPlacePresenterFactory(MembersInjector<EditPlacePresenter> membersInjector,
      Provider<FavoritePlaceRepository> repositoryProvider, Provider<AnalyticsTracker> analyticsProvider, Provider<Scheduler> schedulerProvider) {
    // These asserts run only when assertions are enabled; otherwise a null argument is stored and
    // shows up as a NullPointerException on the first get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public EditPlacePresenter get() {
    return createPresenter();
  }

  public EditPlacePresenter createPresenter() {
    // MembersInjectors.injectMembers calls the injector on the new presenter and returns that same
    // instance; if any provider throws, no presenter is built and the injector never runs.
    return MembersInjectors.injectMembers(membersInjector, new EditPlacePresenter(repositoryProvider.get(), analyticsProvider.get(), schedulerProvider.get()));
  }

  public static Factory<EditPlacePresenter> create(MembersInjector<EditPlacePresenter> membersInjector, Provider<FavoritePlaceRepository> repositoryProvider, Provider<AnalyticsTracker> analyticsProvider, Provider<Scheduler> schedulerProvider) {
      return new EditPlacePresenterFactory(membersInjector, repositoryProvider, analyticsProvider, schedulerProvider);
  }
}
