package org.lorvalia.android;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.lorvalia.android.common.repository.store.StateRelay;
import org.lorvalia.android.network.AuthenticationManager;

/**
 * Fills four fields of an existing EntryActivity from providers; it never constructs the activity.
 */
public final class EntryActivity_MembersInjector implements MembersInjector<EntryActivity> {
    private final Provider<AuthenticationManager> apiClientProvider;

    private final Provider<StateRelay> repositoryProvider;

    private final Provider<SharedPreferences> preferencesProvider;

    private final Provider<StartupRouter> sessionProvider;

    public EntryActivity_MembersInjector(Provider<AuthenticationManager> apiClientProvider,
                                         Provider<StateRelay> repositoryProvider,
                                         Provider<SharedPreferences> preferencesProvider,
                                         Provider<StartupRouter> sessionProvider) {
        // Java assertions, checked only when assertions are enabled. Otherwise a null provider is
        // kept and surfaces in injectFields.
        assert apiClientProvider != null;
        this.apiClientProvider = apiClientProvider;
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
        assert preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;
        assert sessionProvider != null;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public void injectMembers(EntryActivity instance) {
        injectFields(instance);
    }

    public static MembersInjector<EntryActivity> create(Provider<AuthenticationManager> apiClientProvider,
                                                        Provider<StateRelay> repositoryProvider,
                                                        Provider<SharedPreferences> preferencesProvider,
                                                        Provider<StartupRouter> sessionProvider) {

        return new EntryActivity_MembersInjector(apiClientProvider, repositoryProvider, preferencesProvider, sessionProvider);
    }

    public void injectFields(EntryActivity instance) {
        // A null activity is rejected before any provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // One get() per field per injection, in this order. If one throws, the fields assigned
        // above it stay set.
        instance.authenticationManager = apiClientProvider.get();
        instance.eventManager = repositoryProvider.get();
        instance.preferences = preferencesProvider.get();
        instance.delegator = sessionProvider.get();
    }
}
