/*
 * Dagger factory that wraps a FirebaseTracker, fetched from its provider, in a new
 * LocalyticsTracker on every call; no instance is cached here.
 */
package org.lorvalia.android.analytics;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnalyticsReporterFactory implements Factory<LocalyticsTracker> {
    private final Provider<FirebaseTracker> firebaseTrackerProvider;

    public AnalyticsReporterFactory(Provider<FirebaseTracker> firebaseTrackerProvider) {
        assert firebaseTrackerProvider != null;
        this.firebaseTrackerProvider = firebaseTrackerProvider;
    }

    @Override
    public LocalyticsTracker get() {
        return provide();
    }

    public LocalyticsTracker provide() {
        // The provider is asked for a tracker each time, so whether the wrapped FirebaseTracker is
        // shared depends on how that provider is scoped.
        return new LocalyticsTracker(firebaseTrackerProvider.get());
    }

    public static Factory<LocalyticsTracker> create(Provider<FirebaseTracker> firebaseTrackerProvider) {
        return new AnalyticsReporterFactory(firebaseTrackerProvider);
    }
}
