/*
 * Supplies WelcomePagerAdapter instances. get() builds an adapter from the ReferralWelcomeRenderer
 * provider, then passes it through the members injector so its injectable fields and methods are
 * filled before it is returned. The injector is applied only after the constructor has run.
 */
package org.lorvalia.android.onboarding.welcome;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class WelcomeInteractorFactory implements Factory<WelcomePagerAdapter> {
  private final MembersInjector<WelcomePagerAdapter> membersInjector;

  private final Provider<ReferralWelcomeRenderer> referralWelcomeRendererProvider;

  public WelcomeInteractorFactory(MembersInjector<WelcomePagerAdapter> membersInjector,
      Provider<ReferralWelcomeRenderer> referralWelcomeRendererProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert referralWelcomeRendererProvider != null;
    this.referralWelcomeRendererProvider = referralWelcomeRendererProvider;
  }

  @Override
  public WelcomePagerAdapter get() {
    // MembersInjectors.injectMembers calls membersInjector.injectMembers on the new adapter and
    // returns that same adapter object.
    return MembersInjectors.injectMembers(membersInjector, new WelcomePagerAdapter(referralWelcomeRendererProvider.get()));
  }

  public static Factory<WelcomePagerAdapter> create(MembersInjector<WelcomePagerAdapter> membersInjector,
      Provider<ReferralWelcomeRenderer> referralWelcomeRendererProvider) {
    return new WelcomeInteractorFactory(membersInjector, referralWelcomeRendererProvider);
  }
}
