/*
 * Creates BlockUserScreenPresenter instances for dependency injection from a sign-up service
 * provider and a scheduler provider. The constructor keeps those providers and a members injector,
 * get() assembles each presenter, and create is what the block-user component calls while wiring
 * its graph.
 */
package org.lorvalia.android.profile.block;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import org.lorvalia.android.onboarding.signup.service.SignUpService;

public final class BlockUserScreenPresenterFactory implements Factory<BlockUserScreenPresenter> {
  private final MembersInjector<BlockUserScreenPresenter> membersInjector;
  private final Provider<SignUpService> signupServiceProvider;
  private final Provider<Scheduler> schedulerProvider;

  public BlockUserScreenPresenterFactory(
      MembersInjector<BlockUserScreenPresenter> membersInjector,
      Provider<SignUpService> signupServiceProvider,
      Provider<Scheduler> schedulerProvider) {  
    // These checks only run when Java assertions are enabled. Otherwise a null provider is stored
    // and fails on the first get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert signupServiceProvider != null;
    this.signupServiceProvider = signupServiceProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public BlockUserScreenPresenter get() {  
    // Each call takes one sign-up service and one scheduler and constructs a new presenter from
    // them. The presenter then passes through the members injector, which returns the same object.
    // The component supplies a no-op injector, so nothing is set after the constructor.
    return MembersInjectors.injectMembers(
        membersInjector,
        new BlockUserScreenPresenter(signupServiceProvider.get(), schedulerProvider.get()));
  }

  public static Factory<BlockUserScreenPresenter> create(
      MembersInjector<BlockUserScreenPresenter> membersInjector,
      Provider<SignUpService> signupServiceProvider,
      Provider<Scheduler> schedulerProvider) {
    return new BlockUserScreenPresenterFactory(
        membersInjector, signupServiceProvider, schedulerProvider);
  }
}
