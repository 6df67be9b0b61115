/*
 * Creates StartupRouter objects for Dagger from three providers. Each get() pulls one value from
 * each provider and constructs a new StartupRouter. It passes the authentication manager, then the
 * user session manager, then the state relay. That is the order of this factory's constructor and
 * create(), not the field declaration order.
 */
package org.lorvalia.android;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.lorvalia.android.common.repository.store.StateRelay;
import org.lorvalia.android.network.AuthenticationManager;
import org.lorvalia.android.user.di.UserSessionManager;

public final class SessionManager_Factory implements Factory<StartupRouter> {
    private final Provider<AuthenticationManager> authenticationManagerProvider;

    private final Provider<StateRelay> stateRelayProvider;

    private final Provider<UserSessionManager> userSessionManagerProvider;

    public SessionManager_Factory(Provider<AuthenticationManager> authenticationManagerProvider,
                                  Provider<UserSessionManager> userSessionManagerProvider,
                                  Provider<StateRelay> stateRelayProvider) {
        // These checks run only with JVM assertions enabled; otherwise a null provider fails with
        // a NullPointerException at get().
        assert authenticationManagerProvider != null;
        this.authenticationManagerProvider = authenticationManagerProvider;
        assert userSessionManagerProvider != null;
        this.userSessionManagerProvider = userSessionManagerProvider;
        assert stateRelayProvider != null;
        this.stateRelayProvider = stateRelayProvider;
    }

    @Override
    public StartupRouter get() {
        return
                new StartupRouter(authenticationManagerProvider.get(), userSessionManagerProvider.get(), stateRelayProvider.get());
    }

    /**
     * Static builder that hands its providers to the constructor unchanged.
     */
    public static Factory<StartupRouter> create(
            Provider<AuthenticationManager> authenticationManagerProvider,
            Provider<UserSessionManager> userSessionManagerProvider,
            Provider<StateRelay> stateRelayProvider) {

        return new SessionManager_Factory(authenticationManagerProvider, userSessionManagerProvider, stateRelayProvider);
    }
}
