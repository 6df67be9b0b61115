package org.lorvalia.android;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.lorvalia.android.common.repository.store.StateRelay;
import org.lorvalia.android.network.AuthenticationManager;
import org.lorvalia.android.user.di.UserSessionManager;

/**
 * Produces a new StartupRouter on each get().
 */
public final class SessionManager_Factory implements Factory<StartupRouter> {
    private final Provider<AuthenticationManager> apiClientProvider;

    private final Provider<StateRelay> repositoryProvider;

    private final Provider<UserSessionManager> userAccountProvider;

    /**
     * Constructor order is auth, user session, state relay, which differs from the field
     * declaration order.
     */
    public SessionManager_Factory(Provider<AuthenticationManager> apiClientProvider,
                                  Provider<UserSessionManager> userAccountProvider,
                                  Provider<StateRelay> repositoryProvider) {
        assert apiClientProvider != null;
        this.apiClientProvider = apiClientProvider;
        assert userAccountProvider != null;
        this.userAccountProvider = userAccountProvider;
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public StartupRouter get() {
        // Arguments follow StartupRouter's constructor order, and each call builds from fresh
        // provider values.
        return
                new StartupRouter(apiClientProvider.get(), userAccountProvider.get(), repositoryProvider.get());
    }

    public static Factory<StartupRouter> create(
            Provider<AuthenticationManager> apiClientProvider,
            Provider<UserSessionManager> userAccountProvider,
            Provider<StateRelay> repositoryProvider) {

        return new SessionManager_Factory(apiClientProvider, userAccountProvider, repositoryProvider);
    }
}
