/*
 * Builds a PromoCodeScreenPresenter on every get() by pulling a WalletService, a Scheduler and a
 * StateRelay from their providers and passing them to the constructor. The new object then goes
 * through the members injector before it is returned. The component passes a no-op injector, so
 * the presenter comes back as constructed. Nothing is cached here, so two calls give two
 * presenters unless the providers themselves hand back shared objects.
 */
package org.lorvalia.android.wallet.promoCode;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import org.lorvalia.android.common.repository.store.StateRelay;
import org.lorvalia.android.wallet.service.WalletService;

public final class PromoCodeScreenPresenterFactory implements Factory<PromoCodeScreenPresenter> {
  private final MembersInjector<PromoCodeScreenPresenter> membersInjector;

  private final Provider<WalletService> serviceProvider;

  private final Provider<Scheduler> schedulerProvider;

  private final Provider<StateRelay> stateRelayProvider;

  public PromoCodeScreenPresenterFactory(
      MembersInjector<PromoCodeScreenPresenter> membersInjector,
      Provider<WalletService> serviceProvider,
      Provider<Scheduler> schedulerProvider,
      Provider<StateRelay> stateRelayProvider) {
    // These asserts run only when the JVM has assertions enabled. Otherwise a null provider is
    // stored and fails later, at get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
    assert stateRelayProvider != null;
    this.stateRelayProvider = stateRelayProvider;
  }

  @Override
  public PromoCodeScreenPresenter get() {
    // Arguments are evaluated in constructor order: service, then scheduler, then relay. A failure
    // in an earlier provider stops the later ones from being asked.
    return MembersInjectors.injectMembers(
        membersInjector,
        new PromoCodeScreenPresenter(
            serviceProvider.get(), schedulerProvider.get(), stateRelayProvider.get()));
  }

  public static Factory<PromoCodeScreenPresenter> create(
      MembersInjector<PromoCodeScreenPresenter> membersInjector,
      Provider<WalletService> serviceProvider,
      Provider<Scheduler> schedulerProvider,
      Provider<StateRelay> stateRelayProvider) {
      return new PromoCodeScreenPresenterFactory(
          membersInjector, serviceProvider, schedulerProvider, stateRelayProvider);
  }
}
