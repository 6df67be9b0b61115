/*
 * Builds ReferralWelcomeRenderer instances for Dagger. The two providers are kept from
 * construction, and each get() asks both for a value and hands them to the renderer's constructor.
 * create() returns the same factory typed as Factory.
 */
package org.lorvalia.android.onboarding.welcome;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.lorvalia.android.referral.ReferralRepository;

public final class ReferralMessageBuilderFactory implements Factory<ReferralWelcomeRenderer> {
  private final Provider<ReferralRepository> referralProvider;

  private final Provider<Context> contextProvider;

  public ReferralMessageBuilderFactory(Provider<ReferralRepository> referralProvider,
      Provider<Context> contextProvider) {
    // These asserts run only when JVM assertions are enabled; otherwise a null provider is stored
    // and only fails later, inside get().
    assert referralProvider != null;
    this.referralProvider = referralProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public ReferralWelcomeRenderer get() {
    return new ReferralWelcomeRenderer(referralProvider.get(), contextProvider.get());
  }

  public static Factory<ReferralWelcomeRenderer> create(Provider<ReferralRepository> referralProvider,
      Provider<Context> contextProvider) {
    return new ReferralMessageBuilderFactory(referralProvider, contextProvider);
  }
}
