/*
 * Fills the injectable fields of an EntryActivity from four Dagger providers. The constructor
 * keeps the providers, and injectMembers forwards to injectFields. injectFields rejects a null
 * activity and then assigns each field from a fresh get(). Two field names differ from their
 * sources: eventManager receives the StateRelay and delegator receives the StartupRouter.
 */
package org.lorvalia.android;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.lorvalia.android.common.repository.store.StateRelay;
import org.lorvalia.android.network.AuthenticationManager;

public final class EntryActivity_MembersInjector implements MembersInjector<EntryActivity> {
    private final Provider<AuthenticationManager> authenticationManagerProvider;

    private final Provider<StateRelay> stateRelayProvider;

    private final Provider<SharedPreferences> preferencesProvider;

    private final Provider<StartupRouter> startupRouterProvider;

    public EntryActivity_MembersInjector(Provider<AuthenticationManager> authenticationManagerProvider,
                                         Provider<StateRelay> stateRelayProvider,
                                         Provider<SharedPreferences> preferencesProvider,
                                         Provider<StartupRouter> startupRouterProvider) {
        // Assertions run only when enabled on the JVM, so in a normal run a null provider is
        // stored and fails only once injectFields calls it.
        assert authenticationManagerProvider != null;
        this.authenticationManagerProvider = authenticationManagerProvider;
        assert stateRelayProvider != null;
        this.stateRelayProvider = stateRelayProvider;
        assert preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;
        assert startupRouterProvider != null;
        this.startupRouterProvider = startupRouterProvider;
    }

    @Override
    public void injectMembers(EntryActivity instance) {
        injectFields(instance);
    }

    /**
     * Static builder that forwards its providers to the constructor in the same order.
     */
    public static MembersInjector<EntryActivity> create(Provider<AuthenticationManager> authenticationManagerProvider,
                                                        Provider<StateRelay> stateRelayProvider,
                                                        Provider<SharedPreferences> preferencesProvider,
                                                        Provider<StartupRouter> startupRouterProvider) {

        return new EntryActivity_MembersInjector(authenticationManagerProvider, stateRelayProvider, preferencesProvider, startupRouterProvider);
    }

    public void injectFields(EntryActivity instance) {
        // Fails fast on a null activity, before any provider is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Fields are set in this order on every injection, each from a new provider call,
        // replacing any earlier values.
        instance.authenticationManager = authenticationManagerProvider.get();
        instance.eventManager = stateRelayProvider.get();
        instance.preferences = preferencesProvider.get();
        instance.delegator = startupRouterProvider.get();
    }
}
