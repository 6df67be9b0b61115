package org.lorvalia.android.analytics;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnalyticsReporterFactory implements Factory<LocalyticsTracker> {
    private final Provider<FirebaseTracker> helperProvider;

    public AnalyticsReporterFactory(Provider<FirebaseTracker> helperProvider) {
        assert helperProvider != null;
        this.helperProvider = helperProvider;
    }

    @Override
    public LocalyticsTracker get() {
        return provide();
    }

    /**
     * Whether trackers built on separate calls share one FirebaseTracker depends entirely on the
     * provider passed in.
     */
    public LocalyticsTracker provide() {
        return new LocalyticsTracker(helperProvider.get());
    }

    public static Factory<LocalyticsTracker> create(Provider<FirebaseTracker> helperProvider) {
        return new AnalyticsReporterFactory(helperProvider);
    }
}
