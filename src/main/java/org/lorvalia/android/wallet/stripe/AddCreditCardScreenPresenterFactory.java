/*
 * Builds an AddCreditCardScreenPresenter on every get() from a Stripe value, a WalletService and a
 * Scheduler, each pulled from its provider at that moment. The new object then goes through the
 * members injector before it is returned. Unlike the promo-code presenter, it takes no StateRelay.
 * Two get() calls build two presenters, each with whatever the providers return.
 */
package org.lorvalia.android.wallet.stripe;

import com.stripe.android.Stripe;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import org.lorvalia.android.wallet.service.WalletService;

public final class AddCreditCardScreenPresenterFactory
    implements Factory<AddCreditCardScreenPresenter> {
  private final MembersInjector<AddCreditCardScreenPresenter> membersInjector;

  private final Provider<Stripe> stripeProvider;

  private final Provider<WalletService> serviceProvider;

  private final Provider<Scheduler> schedulerProvider;

  public AddCreditCardScreenPresenterFactory(
      MembersInjector<AddCreditCardScreenPresenter> membersInjector,
      Provider<Stripe> stripeProvider,
      Provider<WalletService> serviceProvider,
      Provider<Scheduler> schedulerProvider) {
    // Assertions check these only when enabled. Otherwise a null provider is kept and fails first
    // at get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert stripeProvider != null;
    this.stripeProvider = stripeProvider;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public AddCreditCardScreenPresenter get() {
    // Arguments go in constructor order: Stripe, then service, then scheduler. The injector the
    // component passes is a no-op, so the object returned is the one constructed.
    return MembersInjectors.injectMembers(
        membersInjector,
        new AddCreditCardScreenPresenter(
            stripeProvider.get(), serviceProvider.get(), schedulerProvider.get()));
  }

  public static Factory<AddCreditCardScreenPresenter> create(
      MembersInjector<AddCreditCardScreenPresenter> membersInjector,
      Provider<Stripe> stripeProvider,
      Provider<WalletService> serviceProvider,
      Provider<Scheduler> schedulerProvider) {
      return new AddCreditCardScreenPresenterFactory(
          membersInjector, stripeProvider, serviceProvider, schedulerProvider);
  }
}
