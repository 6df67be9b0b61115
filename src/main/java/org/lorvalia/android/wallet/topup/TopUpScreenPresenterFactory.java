/*
 * Builds a TopUpScreenPresenter on demand. Each get() pulls a StateRelay, a WalletService and a
 * Scheduler from its three providers and passes them to the presenter constructor in that order.
 * It then runs the members injector over the new object and returns it. The constructor only
 * stores the providers, so nothing is resolved until get() runs.
 */
package org.lorvalia.android.wallet.topup;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import org.lorvalia.android.common.repository.store.StateRelay;
import org.lorvalia.android.wallet.service.WalletService;

public final class TopUpScreenPresenterFactory implements Factory<TopUpScreenPresenter> {
  private final MembersInjector<TopUpScreenPresenter> membersInjector;

  private final Provider<StateRelay> stateRelayProvider;

  private final Provider<WalletService> walletServiceProvider;

  private final Provider<Scheduler> schedulerProvider;

  public TopUpScreenPresenterFactory(MembersInjector<TopUpScreenPresenter> membersInjector,
      Provider<StateRelay> stateRelayProvider,
      Provider<WalletService> walletServiceProvider,
      Provider<Scheduler> schedulerProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
    // stored and throws NullPointerException on the first get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert stateRelayProvider != null;
    this.stateRelayProvider = stateRelayProvider;
    assert walletServiceProvider != null;
    this.walletServiceProvider = walletServiceProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public TopUpScreenPresenter get() {
    // injectMembers performs field injection on the constructed instance and returns that same
    // instance; with a no-op injector it comes back untouched.
    return MembersInjectors.injectMembers(
        membersInjector,
        new TopUpScreenPresenter(
            stateRelayProvider.get(), walletServiceProvider.get(), schedulerProvider.get()));
  }

  public static Factory<TopUpScreenPresenter> create(
      MembersInjector<TopUpScreenPresenter> membersInjector,
      Provider<StateRelay> stateRelayProvider,
      Provider<WalletService> walletServiceProvider,
      Provider<Scheduler> schedulerProvider) {
    return new TopUpScreenPresenterFactory(
        membersInjector, stateRelayProvider, walletServiceProvider, schedulerProvider);
  }
}
