/*
 * Builds AppLifecycleObserver instances for the Dagger graph from five injected providers. The
 * constructor only stores the providers. Each get() call asks every provider for a value and
 * passes them to a new observer, so this factory does no caching of its own. create() builds the
 * factory from the same arguments in the same order.
 */
package org.lorvalia.android;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.lorvalia.android.analytics.AnalyticsTracker;
import org.lorvalia.android.common.RemoteConfigManager;
import org.lorvalia.android.feed.TripFeedRepository;
import org.lorvalia.android.user.di.UserSessionManager;

public final class AppLifecycleObserver_Factory implements Factory<AppLifecycleObserver> {
    private final Provider<Context> contextProvider;

    private final Provider<AnalyticsTracker> analyticsProvider;

    private final Provider<UserSessionManager> userAccountProvider;

    private final Provider<TripFeedRepository> feedProvider;

    private final Provider<RemoteConfigManager> remoteConfigManagerProvider;

    /**
     * The parameter order here (context, user session, feed, analytics, remote config) differs
     * from the field declaration order, and both create() and get() follow this parameter order.
     */
    public AppLifecycleObserver_Factory(Provider<Context> contextProvider,
                                        Provider<UserSessionManager> userAccountProvider,
                                        Provider<TripFeedRepository> feedProvider,
                                        Provider<AnalyticsTracker> analyticsProvider,
                                        Provider<RemoteConfigManager> remoteConfigManagerProvider) {
        // These asserts run only when JVM assertions are enabled; otherwise a null provider is
        // stored and fails with a NullPointerException on the first get().
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert userAccountProvider != null;
        this.userAccountProvider = userAccountProvider;
        assert feedProvider != null;
        this.feedProvider = feedProvider;
        assert analyticsProvider != null;
        this.analyticsProvider = analyticsProvider;
        assert remoteConfigManagerProvider != null;
        this.remoteConfigManagerProvider = remoteConfigManagerProvider;
    }

    @Override
    public AppLifecycleObserver get() {
        // The arguments follow the AppLifecycleObserver constructor's order, which matches this
        // factory's constructor rather than its field order.
        return
                new AppLifecycleObserver(
                        contextProvider.get(), userAccountProvider.get(), feedProvider.get(), analyticsProvider.get(), remoteConfigManagerProvider.get());
    }

    public static Factory<AppLifecycleObserver> create(
            Provider<Context> contextProvider,
            Provider<UserSessionManager> userAccountProvider,
            Provider<TripFeedRepository> feedProvider,
            Provider<AnalyticsTracker> analyticsProvider,
            Provider<RemoteConfigManager> remoteConfigManagerProvider) {

        return new AppLifecycleObserver_Factory(contextProvider, userAccountProvider, feedProvider, analyticsProvider, remoteConfigManagerProvider);
    }
}
