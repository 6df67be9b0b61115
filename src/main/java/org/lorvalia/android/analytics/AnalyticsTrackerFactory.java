package org.lorvalia.android.analytics;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnalyticsTrackerFactory implements Factory<AnalyticsTracker> {
  private final Provider<SharedPreferences> prefsProvider;

  private final Provider<LocalyticsTracker> reporterProvider;

  private final Provider<FirebaseTracker> helperProvider;

  private final Provider<com.patloew.rxlocation.RxLocation> locationProvider;

  public AnalyticsTrackerFactory(
      Provider<SharedPreferences> prefsProvider,
      Provider<LocalyticsTracker> reporterProvider,
      Provider<FirebaseTracker> helperProvider,
      Provider<com.patloew.rxlocation.RxLocation> locationProvider) {
    assert prefsProvider != null;
    this.prefsProvider = prefsProvider;
    assert reporterProvider != null;
    this.reporterProvider = reporterProvider;
    assert helperProvider != null;
    this.helperProvider = helperProvider;
    assert locationProvider != null;
    this.locationProvider = locationProvider;
  }

  @Override
  public AnalyticsTracker get() {
    return provide();
  }

  /**
   * The arguments go in constructor order: prefs, the Localytics tracker, the Firebase tracker,
   * then the location value. This class caches nothing, so each call yields a new tracker, and any
   * single-instance behavior must come from outside.
   */
  public AnalyticsTracker provide() {
    return new AnalyticsTracker(
        prefsProvider.get(),
        reporterProvider.get(),
        helperProvider.get(),
        locationProvider.get());
  }

  public static Factory<AnalyticsTracker> create(
      Provider<SharedPreferences> prefsProvider,
      Provider<LocalyticsTracker> reporterProvider,
      Provider<FirebaseTracker> helperProvider,
      Provider<com.patloew.rxlocation.RxLocation> locationProvider) {
    return new AnalyticsTrackerFactory(prefsProvider, reporterProvider, helperProvider, locationProvider);
  }
}
