package org.lorvalia.android;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.lorvalia.android.common.repository.store.StateRelay;
import org.lorvalia.android.job.NotificationJobCreator;
import org.lorvalia.android.settings.account.data.LogoutManager;

/**
 * Fills four fields of an App that already exists; it never constructs App.
 */
public final class App_MembersInjector implements MembersInjector<App> {
    private final Provider<StateRelay> repositoryProvider;

    private final Provider<AppLifecycleObserver> lifecycleObserverProvider;

    private final Provider<LogoutManager> accountSettingsProvider;

    private final Provider<NotificationJobCreator> featureFlagsProvider;

    public App_MembersInjector(Provider<StateRelay> repositoryProvider,
                               Provider<AppLifecycleObserver> lifecycleObserverProvider,
                               Provider<LogoutManager> accountSettingsProvider,
                               Provider<NotificationJobCreator> featureFlagsProvider) {
        // Java assertions, checked only when assertions are enabled. Otherwise a null provider is
        // kept and surfaces in injectFields.
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
        assert lifecycleObserverProvider != null;
        this.lifecycleObserverProvider = lifecycleObserverProvider;
        assert accountSettingsProvider != null;
        this.accountSettingsProvider = accountSettingsProvider;
        assert featureFlagsProvider != null;
        this.featureFlagsProvider = featureFlagsProvider;
    }

    @Override
    public void injectMembers(App instance) {
        injectFields(instance);
    }

    public static MembersInjector<App> create(Provider<StateRelay> repositoryProvider,
                                              Provider<AppLifecycleObserver> lifecycleObserverProvider,
                                              Provider<LogoutManager> accountSettingsProvider,
                                              Provider<NotificationJobCreator> featureFlagsProvider) {

        return new App_MembersInjector(repositoryProvider, lifecycleObserverProvider, accountSettingsProvider, featureFlagsProvider);
    }

    public void injectFields(App instance) {
        // A null target is rejected before any provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each field gets one get() per injection, in this order. If one throws, the fields
        // assigned above it stay set.
        instance.eventManager = repositoryProvider.get();
        instance.appLifecycleObserver = lifecycleObserverProvider.get();
        instance.logoutInteractor = accountSettingsProvider.get();
        instance.jobCreator = featureFlagsProvider.get();
    }
}
