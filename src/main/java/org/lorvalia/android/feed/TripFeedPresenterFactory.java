/*
 * Creates TripFeedPresenter instances for Dagger: each get() pulls a Scheduler, a DriveService, an
 * AnalyticsTracker and a TripFeedRepository from providers, passes them to the presenter's
 * constructor, then completes the object with its MembersInjector. Every call yields a new
 * presenter, while the objects it receives are shared or new as each provider decides.
 */
package org.lorvalia.android.feed;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import org.lorvalia.android.analytics.AnalyticsTracker;
import org.lorvalia.android.drive.service.DriveService;

public final class TripFeedPresenterFactory implements Factory<TripFeedPresenter> {
  private final MembersInjector<TripFeedPresenter> membersInjector;
  private final Provider<Scheduler> schedulerProvider;
  private final Provider<DriveService> driveServiceProvider;
  private final Provider<AnalyticsTracker> analyticsProvider;
  /**
   * Supplies the repository that the presenter receives as its last constructor argument.
   */
  private final Provider<TripFeedRepository> tripFeedRepositoryProvider;

  public TripFeedPresenterFactory(MembersInjector<TripFeedPresenter> membersInjector, Provider<Scheduler> schedulerProvider, Provider<DriveService> driveServiceProvider, Provider<AnalyticsTracker> analyticsProvider, Provider<TripFeedRepository> tripFeedRepositoryProvider) {
    // These asserts only act when assertions are enabled; otherwise a null is stored and fails on
    // first use in get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
    assert driveServiceProvider != null;
    this.driveServiceProvider = driveServiceProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert tripFeedRepositoryProvider != null;
    this.tripFeedRepositoryProvider = tripFeedRepositoryProvider;
  }

  @Override
  public TripFeedPresenter get() {
    // Dependencies are fetched in constructor order: scheduler, drive service, tracker,
    // repository. Member injection runs after construction, so the constructor runs without any
    // injected members.
    return MembersInjectors.injectMembers(membersInjector, new TripFeedPresenter(schedulerProvider.get(), driveServiceProvider.get(), analyticsProvider.get(), tripFeedRepositoryProvider.get()));
  }

  /**
   * Static creation method mirroring the constructor, typed as Factory so callers depend only on
   * the interface.
   */
  public static Factory<TripFeedPresenter> create(MembersInjector<TripFeedPresenter> membersInjector, Provider<Scheduler> schedulerProvider, Provider<DriveService> driveServiceProvider, Provider<AnalyticsTracker> analyticsProvider, Provider<TripFeedRepository> tripFeedRepositoryProvider) {
    return new TripFeedPresenterFactory(membersInjector, schedulerProvider, driveServiceProvider, analyticsProvider, tripFeedRepositoryProvider);
  }
}
