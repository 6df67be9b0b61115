/*
 * Fills the presenter field of an existing AddCreditCardScreenActivity with one value from its
 * Provider per injection. DaggerAddCreditCardComponent creates it over the presenter factory and
 * calls injectMembers from inject(), which routes to injectActivity.
 */
package org.lorvalia.android.wallet.stripe;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddCreditCardScreenActivityInjector
    implements MembersInjector<AddCreditCardScreenActivity> {
  private final Provider<AddCreditCardScreenPresenter> presenterProvider;

  public AddCreditCardScreenActivityInjector(
      Provider<AddCreditCardScreenPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AddCreditCardScreenActivity> create(
      Provider<AddCreditCardScreenPresenter> presenterProvider) {
      return new AddCreditCardScreenActivityInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AddCreditCardScreenActivity instance) {
    injectActivity(instance);
  }

  public void injectActivity(AddCreditCardScreenActivity instance) {
    // Null is rejected before the provider is asked, so no presenter, Stripe or WalletService is
    // built for a call that cannot be served.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
