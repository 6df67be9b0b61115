/*
 * Fills the injectable fields of an App instance from four Dagger providers. The constructor
 * stores the providers, and injectMembers delegates to injectFields. injectFields rejects a null
 * target and then sets each field from a fresh get() on its provider. Field names differ from the
 * provider types: eventManager receives the StateRelay, logoutInteractor the LogoutManager and
 * jobCreator the NotificationJobCreator.
 */
package org.lorvalia.android;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.lorvalia.android.common.repository.store.StateRelay;
import org.lorvalia.android.job.NotificationJobCreator;
import org.lorvalia.android.settings.account.data.LogoutManager;

public final class App_MembersInjector implements MembersInjector<App> {
    private final Provider<StateRelay> stateRelayProvider;

    private final Provider<AppLifecycleObserver> lifecycleObserverProvider;

    private final Provider<LogoutManager> logoutManagerProvider;

    private final Provider<NotificationJobCreator> notificationJobCreatorProvider;

    public App_MembersInjector(Provider<StateRelay> stateRelayProvider,
                               Provider<AppLifecycleObserver> lifecycleObserverProvider,
                               Provider<LogoutManager> logoutManagerProvider,
                               Provider<NotificationJobCreator> notificationJobCreatorProvider) {
        // Asserts are checked only with JVM assertions enabled; without them a null provider
        // surfaces later as a NullPointerException inside injectFields.
        assert stateRelayProvider != null;
        this.stateRelayProvider = stateRelayProvider;
        assert lifecycleObserverProvider != null;
        this.lifecycleObserverProvider = lifecycleObserverProvider;
        assert logoutManagerProvider != null;
        this.logoutManagerProvider = logoutManagerProvider;
        assert notificationJobCreatorProvider != null;
        this.notificationJobCreatorProvider = notificationJobCreatorProvider;
    }

    @Override
    public void injectMembers(App instance) {
        injectFields(instance);
    }

    /**
     * Static builder that passes its four providers to the constructor in the same order.
     */
    public static MembersInjector<App> create(Provider<StateRelay> stateRelayProvider,
                                              Provider<AppLifecycleObserver> lifecycleObserverProvider,
                                              Provider<LogoutManager> logoutManagerProvider,
                                              Provider<NotificationJobCreator> notificationJobCreatorProvider) {

        return new App_MembersInjector(stateRelayProvider, lifecycleObserverProvider, logoutManagerProvider, notificationJobCreatorProvider);
    }

    public void injectFields(App instance) {
        // A null target fails fast with an explicit message before any provider is queried.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each provider is queried once per injection, in this order; injecting again fetches new
        // values and overwrites whatever the fields held.
        instance.eventManager = stateRelayProvider.get();
        instance.appLifecycleObserver = lifecycleObserverProvider.get();
        instance.logoutInteractor = logoutManagerProvider.get();
        instance.jobCreator = notificationJobCreatorProvider.get();
    }
}
