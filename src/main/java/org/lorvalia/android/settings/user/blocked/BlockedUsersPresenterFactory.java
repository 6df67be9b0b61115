/*
 * Builds a BlockedUsersPresenter on each get() from a Scheduler and a SignUpService pulled from
 * their providers, then passes it through the members injector before returning it. The static
 * create() only wraps the constructor. The blocked-users component calls create() with a no-op
 * injector and its own scheduler and sign-up service providers.
 */
package org.lorvalia.android.settings.user.blocked;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import org.lorvalia.android.onboarding.signup.service.SignUpService;

public final class BlockedUsersPresenterFactory implements Factory<BlockedUsersPresenter> {
  private final MembersInjector<BlockedUsersPresenter> membersInjector;

  private final Provider<Scheduler> scheduler;

  private final Provider<SignUpService> signupService;

  public BlockedUsersPresenterFactory(
      MembersInjector<BlockedUsersPresenter> membersInjector,
      Provider<Scheduler> schedulerProvider,
      Provider<SignUpService> signupServiceProvider) {
    // These null checks run only when the JVM has assertions enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert schedulerProvider != null;
    this.scheduler = schedulerProvider;
    assert signupServiceProvider != null;
    this.signupService = signupServiceProvider;
  }

  @Override
  public BlockedUsersPresenter get() {
    // Nothing is cached: each call builds a new presenter and asks both providers again.
    return MembersInjectors.injectMembers(
        membersInjector, new BlockedUsersPresenter(scheduler.get(), signupService.get()));
  }

  public static Factory<BlockedUsersPresenter> create(
      MembersInjector<BlockedUsersPresenter> membersInjector,
      Provider<Scheduler> schedulerProvider,
      Provider<SignUpService> signupServiceProvider) {
    return new BlockedUsersPresenterFactory(membersInjector, schedulerProvider, signupServiceProvider);
  }
}
