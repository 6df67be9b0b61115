/*
 * Dagger factory that assembles an AnalyticsTracker from four providers: SharedPreferences, a
 * LocalyticsTracker, a FirebaseTracker and an RxLocation instance. The constructor stores the
 * providers, and create() is a static shortcut to that same constructor.
 */
package org.lorvalia.android.analytics;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnalyticsTrackerFactory implements Factory<AnalyticsTracker> {
  private final Provider<SharedPreferences> prefsProvider;

  private final Provider<LocalyticsTracker> localyticsTrackerProvider;

  private final Provider<FirebaseTracker> firebaseTrackerProvider;

  private final Provider<com.patloew.rxlocation.RxLocation> rxLocationProvider;

  public AnalyticsTrackerFactory(
      Provider<SharedPreferences> prefsProvider,
      Provider<LocalyticsTracker> localyticsTrackerProvider,
      Provider<FirebaseTracker> firebaseTrackerProvider,
      Provider<com.patloew.rxlocation.RxLocation> rxLocationProvider) {
    // These asserts run only with assertions enabled; without them a null provider is accepted
    // here and fails with a NullPointerException in provide().
    assert prefsProvider != null;
    this.prefsProvider = prefsProvider;
    assert localyticsTrackerProvider != null;
    this.localyticsTrackerProvider = localyticsTrackerProvider;
    assert firebaseTrackerProvider != null;
    this.firebaseTrackerProvider = firebaseTrackerProvider;
    assert rxLocationProvider != null;
    this.rxLocationProvider = rxLocationProvider;
  }

  @Override
  public AnalyticsTracker get() {
    // Returns the same as provide(); this is the method the Factory interface exposes.
    return provide();
  }

  /**
   * The arguments go in constructor order: prefs, the Localytics tracker, the Firebase tracker,
   * then RxLocation. This class caches nothing, so each call yields a new tracker, and any
   * single-instance behavior must come from outside.
   */
  public AnalyticsTracker provide() {
    return new AnalyticsTracker(
        prefsProvider.get(),
        localyticsTrackerProvider.get(),
        firebaseTrackerProvider.get(),
        rxLocationProvider.get());
  }

  public static Factory<AnalyticsTracker> create(
      Provider<SharedPreferences> prefsProvider,
      Provider<LocalyticsTracker> localyticsTrackerProvider,
      Provider<FirebaseTracker> firebaseTrackerProvider,
      Provider<com.patloew.rxlocation.RxLocation> rxLocationProvider) {
    // Arguments follow the constructor order; swapping the two tracker providers would not
    // compile, since their generic types differ.
    return new AnalyticsTrackerFactory(prefsProvider, localyticsTrackerProvider, firebaseTrackerProvider, rxLocationProvider);
  }
}
