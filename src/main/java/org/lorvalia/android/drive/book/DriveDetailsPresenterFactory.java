/*
 * Builds DriveDetailsPresenter instances for Dagger in two phases. The factory keeps seven
 * constructor providers plus a MembersInjector. On each request it pulls one value from every
 * provider, passes them to the presenter constructor, and then hands the new object to the members
 * injector for any further injection before returning it. get and newPresenter follow that same
 * path, and neither stores its result, so every call yields a distinct presenter.
 */
package org.lorvalia.android.drive.book;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import org.lorvalia.android.analytics.AnalyticsTracker;
import org.lorvalia.android.common.RemoteConfigManager;
import org.lorvalia.android.common.repository.TripRepository;
import org.lorvalia.android.drive.service.DriveService;
import org.lorvalia.android.onboarding.signup.service.SignUpService;

public final class DriveDetailsPresenterFactory implements Factory<DriveDetailsPresenter> {
  /**
   * Runs after construction, so whatever it injects sees a presenter whose constructor
   * dependencies are already in place.
   */
  private final MembersInjector<DriveDetailsPresenter> membersInjector;

  /**
   * RxJava scheduler passed as the presenter's first constructor argument.
   */
  private final Provider<io.reactivex.Scheduler> schedulerProvider;

  private final Provider<DriveService> driveServiceProvider;

  private final Provider<SignUpService> signupServiceProvider;

  private final Provider<TripListFilter> tripListFilterProvider;

  private final Provider<RemoteConfigManager> appConfigProvider;

  private final Provider<TripRepository> tripRepositoryProvider;

  private final Provider<AnalyticsTracker> analyticsProvider;

  /**
   * Each assert guards one provider, but only while assertions are enabled; a null slipping
   * through surfaces later as a NullPointerException in newPresenter.
   */
  public DriveDetailsPresenterFactory(
      MembersInjector<DriveDetailsPresenter> membersInjector,
      Provider<io.reactivex.Scheduler> schedulerProvider,
      Provider<DriveService> driveServiceProvider,
      Provider<SignUpService> signupServiceProvider,
      Provider<TripListFilter> tripListFilterProvider,
      Provider<RemoteConfigManager> appConfigProvider,
      Provider<TripRepository> tripRepositoryProvider,
      Provider<AnalyticsTracker> analyticsProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
    assert driveServiceProvider != null;
    this.driveServiceProvider = driveServiceProvider;
    assert signupServiceProvider != null;
    this.signupServiceProvider = signupServiceProvider;
    assert tripListFilterProvider != null;
    this.tripListFilterProvider = tripListFilterProvider;
    assert appConfigProvider != null;
    this.appConfigProvider = appConfigProvider;
    assert tripRepositoryProvider != null;
    this.tripRepositoryProvider = tripRepositoryProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
  }

  /**
   * Delegates to newPresenter. Nothing here caches, so any reuse of one presenter across callers
   * has to come from whatever holds this factory.
   */
  @Override
  public DriveDetailsPresenter get() {
    return newPresenter();
  }

  public static Factory<DriveDetailsPresenter> create(
      MembersInjector<DriveDetailsPresenter> membersInjector,
      Provider<io.reactivex.Scheduler> schedulerProvider,
      Provider<DriveService> driveServiceProvider,
      Provider<SignUpService> signupServiceProvider,
      Provider<TripListFilter> tripListFilterProvider,
      Provider<RemoteConfigManager> appConfigProvider,
      Provider<TripRepository> tripRepositoryProvider,
      Provider<AnalyticsTracker> analyticsProvider) {
    return new DriveDetailsPresenterFactory(
        membersInjector,
        schedulerProvider,
        driveServiceProvider,
        signupServiceProvider,
        tripListFilterProvider,
        appConfigProvider,
        tripRepositoryProvider,
        analyticsProvider);
  }

  /**
   * Java evaluates the seven provider calls left to right, so the scheduler is obtained first and
   * analytics last. That order must match the DriveDetailsPresenter constructor's parameters. If
   * any provider throws, no presenter is built and the members injector is never run.
   */
  public DriveDetailsPresenter newPresenter() {
    // MembersInjectors.injectMembers runs the injector on the new presenter and returns that same
    // instance, so the caller receives the fully injected object.
    return MembersInjectors.injectMembers(
        membersInjector,
        new DriveDetailsPresenter(
            schedulerProvider.get(),
            driveServiceProvider.get(),
            signupServiceProvider.get(),
            tripListFilterProvider.get(),
            appConfigProvider.get(),
            tripRepositoryProvider.get(),
            analyticsProvider.get()));
  }
}
