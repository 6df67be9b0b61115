/*
 * Creates EditProfilePresenter instances. get() fetches a UserSessionManager, an EmailValidator, a
 * SignUpService, an AnalyticsTracker and a Scheduler from their providers, constructs the
 * presenter with them in that order, and runs it through the members injector before returning it.
 * No instance is cached, so every get() call produces a separate presenter and queries all five
 * providers again.
 */
package org.lorvalia.android.profile.edit;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import org.lorvalia.android.analytics.AnalyticsTracker;
import org.lorvalia.android.common.EmailValidator;
import org.lorvalia.android.onboarding.signup.service.SignUpService;
import org.lorvalia.android.user.di.UserSessionManager;

public final class EditProfilePresenterFactory implements Factory<EditProfilePresenter> {
    private final MembersInjector<EditProfilePresenter> membersInjector;
    private final Provider<UserSessionManager> userSessionManager;
    private final Provider<EmailValidator> emailValidator;
    private final Provider<SignUpService> signupService;
    private final Provider<AnalyticsTracker> analytics;
    private final Provider<Scheduler> scheduler;

    public EditProfilePresenterFactory(MembersInjector<EditProfilePresenter> membersInjector, Provider<UserSessionManager> userSessionManager, Provider<EmailValidator> emailValidator, Provider<SignUpService> signupService, Provider<AnalyticsTracker> analytics, Provider<Scheduler> scheduler) {
        // These asserts only fire when the JVM runs with assertions enabled; without them a null
        // provider is stored and surfaces as a NullPointerException on the first get().
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert userSessionManager != null;
        this.userSessionManager = userSessionManager;
        assert emailValidator != null;
        this.emailValidator = emailValidator;
        assert signupService != null;
        this.signupService = signupService;
        assert analytics != null;
        this.analytics = analytics;
        assert scheduler != null;
        this.scheduler = scheduler;
    }

    @Override
    public EditProfilePresenter get() {
        // Provider order matches the constructor's parameter order; if one provider throws, the
        // ones after it are not called and no presenter is made.
        return MembersInjectors.injectMembers(membersInjector, new EditProfilePresenter(userSessionManager.get(), emailValidator.get(), signupService.get(), analytics.get(), scheduler.get()));
    }

    public static Factory<EditProfilePresenter> create(MembersInjector<EditProfilePresenter> membersInjector, Provider<UserSessionManager> userSessionManager, Provider<EmailValidator> emailValidator, Provider<SignUpService> signupService, Provider<AnalyticsTracker> analytics, Provider<Scheduler> scheduler) {
        return new EditProfilePresenterFactory(membersInjector, userSessionManager, emailValidator, signupService, analytics, scheduler);
    }
}
