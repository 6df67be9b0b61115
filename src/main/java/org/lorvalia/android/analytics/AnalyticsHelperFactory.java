/*
 * Dagger factory that builds a FirebaseTracker from the Context supplied by its provider; get()
 * and provide() do the same work, and each call constructs a new tracker.
 */
package org.lorvalia.android.analytics;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnalyticsHelperFactory implements Factory<FirebaseTracker> {
    private final Provider<Context> contextProvider;

    public AnalyticsHelperFactory(Provider<Context> contextProvider) {
        // Checked only when assertions are enabled; otherwise a null provider fails on the first
        // provide().
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public FirebaseTracker get() {
        return provide();
    }

    public FirebaseTracker provide() {
        return new FirebaseTracker(contextProvider.get());
    }

    public static Factory<FirebaseTracker> create(Provider<Context> contextProvider) {
        return new AnalyticsHelperFactory(contextProvider);
    }
}
