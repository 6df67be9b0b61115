/*
 * Builds a UserSessionManager for Dagger by taking one instance from each of six providers and
 * passing them to its constructor. The providers are stored once at construction and never
 * replaced. Each get call creates a new manager, but the dependencies handed to it may be shared,
 * depending on what each provider returns.
 */
package org.lorvalia.android.user.di;

import android.content.SharedPreferences;

import com.squareup.moshi.JsonAdapter;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import org.lorvalia.android.common.repository.store.StateRelay;
import org.lorvalia.android.onboarding.signup.service.SignUpService;
import org.lorvalia.android.referral.ReferralRepository;
import org.lorvalia.android.user.model.NullableUser;

public final class UserManagerFactory implements Factory<UserSessionManager> {
    private final Provider<SharedPreferences> preferences;
    private final Provider<JsonAdapter<NullableUser>> userAdapter;
    private final Provider<SignUpService> signUpService;
    private final Provider<ReferralRepository> referralRepository;
    private final Provider<Scheduler> scheduler;
    private final Provider<StateRelay> stateRelay;

    /**
     * The asserts only run when the JVM has assertions enabled. Otherwise a null provider is
     * stored as given and fails at the first get.
     */
    public UserManagerFactory(Provider<SharedPreferences> preferences, Provider<JsonAdapter<NullableUser>> userAdapter, Provider<SignUpService> signUpService, Provider<ReferralRepository> referralRepository, Provider<Scheduler> scheduler, Provider<StateRelay> stateRelay) {
        assert preferences != null;
        this.preferences = preferences;
        assert userAdapter != null;
        this.userAdapter = userAdapter;
        assert signUpService != null;
        this.signUpService = signUpService;
        assert referralRepository != null;
        this.referralRepository = referralRepository;
        assert scheduler != null;
        this.scheduler = scheduler;
        assert stateRelay != null;
        this.stateRelay = stateRelay;
    }

    @Override
    public UserSessionManager get() {
        // Every provider is queried again on each call, so each call returns a new
        // UserSessionManager built from whatever the six providers return at that moment.
        return new UserSessionManager(preferences.get(), userAdapter.get(), signUpService.get(), referralRepository.get(), scheduler.get(), stateRelay.get());
    }

    /**
     * Static entry point that only forwards the six providers to the constructor.
     */
    public static Factory<UserSessionManager> create(Provider<SharedPreferences> preferences, Provider<JsonAdapter<NullableUser>> userAdapter, Provider<SignUpService> signUpService, Provider<ReferralRepository> referralRepository, Provider<Scheduler> scheduler, Provider<StateRelay> stateRelay) {
        return new UserManagerFactory(preferences, userAdapter, signUpService, referralRepository, scheduler, stateRelay);
    }
}
