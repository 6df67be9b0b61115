package org.lorvalia.android.wallet.stripe.di;

import com.stripe.android.m;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StripeFactory implements Factory<m> {
  private final StripeProvider stripeModule;

  public StripeFactory(StripeProvider stripeModule) {
    assert stripeModule != null;
    this.stripeModule = stripeModule;
  }

  @Override
  public m get() {
      return getStripe();
  }

  /**
   * Calls stripeModule.createStripe() on every get(). A null result throws a NullPointerException
   * here instead of reaching the presenter.
   */
  public m getStripe() {
    return Preconditions.checkNotNull(
        stripeModule.createStripe(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<m> create(StripeProvider stripeModule) {
      return new StripeFactory(stripeModule);
  }
}
