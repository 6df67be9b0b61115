/*
 * Builds a ProfileCommentsViewPresenter on demand: get() pulls a SignUpService, a Scheduler and a
 * ProfileCommentsArgument from their providers, passes them to the constructor, then runs the
 * members injector over the new object before returning it. Nothing is cached, so each get()
 * yields a new presenter.
 */
package org.lorvalia.android.profile.comments;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import org.lorvalia.android.onboarding.signup.service.SignUpService;

public final class ProfileCommentsViewPresenterFactory implements Factory<ProfileCommentsViewPresenter> {
    /**
     * Runs after construction for field injection; the comments component passes a no-op injector
     * here because all of the presenter's dependencies arrive through the constructor.
     */
    private final MembersInjector<ProfileCommentsViewPresenter> membersInjector;
    private final Provider<SignUpService> signupService;
    private final Provider<Scheduler> scheduler;
    private final Provider<ProfileCommentsArgument> profileCommentsArgument;

    public ProfileCommentsViewPresenterFactory(MembersInjector<ProfileCommentsViewPresenter> membersInjector, Provider<SignUpService> signupService, Provider<Scheduler> scheduler, Provider<ProfileCommentsArgument> profileCommentsArgument) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert signupService != null;
        this.signupService = signupService;
        assert scheduler != null;
        this.scheduler = scheduler;
        assert profileCommentsArgument != null;
        this.profileCommentsArgument = profileCommentsArgument;
    }

    @Override
    public ProfileCommentsViewPresenter get() {
        // Java evaluates the arguments left to right, so the providers are queried as service,
        // scheduler, then argument; if any of them throws, the rest are skipped and no presenter
        // is created.
        return MembersInjectors.injectMembers(membersInjector, new ProfileCommentsViewPresenter(signupService.get(), scheduler.get(), profileCommentsArgument.get()));
    }

    public static Factory<ProfileCommentsViewPresenter> create(MembersInjector<ProfileCommentsViewPresenter> membersInjector, Provider<SignUpService> signupService, Provider<Scheduler> scheduler, Provider<ProfileCommentsArgument> profileCommentsArgument) {
        return new ProfileCommentsViewPresenterFactory(membersInjector, signupService, scheduler, profileCommentsArgument);
    }
}
