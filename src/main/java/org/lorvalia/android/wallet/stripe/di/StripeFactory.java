/*
 * Adapts a StripeProvider module to a Provider of Stripe: every get() calls the module's
 * createStripe() again and rejects a null result. create() is how DaggerAddCreditCardComponent
 * puts it at the head of the add-card chain.
 */
package org.lorvalia.android.wallet.stripe.di;

import com.stripe.android.Stripe;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StripeFactory implements Factory<Stripe> {
  private final StripeProvider stripeModule;

  public StripeFactory(StripeProvider stripeModule) {
    assert stripeModule != null;
    this.stripeModule = stripeModule;
  }

  @Override
  public Stripe get() {
      return getStripe();
  }

  public Stripe getStripe() {
    // A null Stripe from the module becomes a NullPointerException here, before any presenter is
    // constructed with it.
    return Preconditions.checkNotNull(
        stripeModule.createStripe(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Stripe> create(StripeProvider stripeModule) {
      return new StripeFactory(stripeModule);
  }
}
