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

/**
 * Builds a UserSessionManager from six providers. Each get() call constructs a new manager and
 * never reuses an earlier one.
 */
public final class UserManagerFactory implements Factory<UserSessionManager> {
    private final Provider<SharedPreferences> preferences;
    private final Provider<JsonAdapter<NullableUser>> userAdapter;
    private final Provider<SignUpService> signUpService;
    private final Provider<ReferralRepository> referralService;
    private final Provider<Scheduler> scheduler;
    private final Provider<StateRelay> repository;

    /**
     * These asserts run only when assertions are enabled. Without them a null provider is not
     * caught here and fails later, when get() dereferences it.
     */
    public UserManagerFactory(Provider<SharedPreferences> preferences, Provider<JsonAdapter<NullableUser>> userAdapter, Provider<SignUpService> signUpService, Provider<ReferralRepository> referralService, Provider<Scheduler> scheduler, Provider<StateRelay> repository) {
        assert preferences != null;
        this.preferences = preferences;
        assert userAdapter != null;
        this.userAdapter = userAdapter;
        assert signUpService != null;
        this.signUpService = signUpService;
        assert referralService != null;
        this.referralService = referralService;
        assert scheduler != null;
        this.scheduler = scheduler;
        assert repository != null;
        this.repository = repository;
    }

    @Override
    public UserSessionManager get() {
        // Each provider is asked once per call. The arguments must keep the order of
        // UserSessionManager's constructor parameters.
        return new UserSessionManager(preferences.get(), userAdapter.get(), signUpService.get(), referralService.get(), scheduler.get(), repository.get());
    }

    public static Factory<UserSessionManager> create(Provider<SharedPreferences> preferences, Provider<JsonAdapter<NullableUser>> userAdapter, Provider<SignUpService> signUpService, Provider<ReferralRepository> referralService, Provider<Scheduler> scheduler, Provider<StateRelay> repository) {
        return new UserManagerFactory(preferences, userAdapter, signUpService, referralService, scheduler, repository);
    }
}
