/*
 * Sets the presenter and event tracker fields on an existing ReferralActivity, taking each value
 * from its provider at the moment of injection.
 */
package org.lorvalia.android.referral;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.lorvalia.android.analytics.AnalyticsTracker;

public final class ReferralActivityMembersInjector implements MembersInjector<ReferralActivity> {
  private final Provider<ReferralPresenter> presenterProvider;

  private final Provider<AnalyticsTracker> analyticsProvider;

  public ReferralActivityMembersInjector(Provider<ReferralPresenter> presenterProvider,
      Provider<AnalyticsTracker> analyticsProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<ReferralActivity> create(
      Provider<ReferralPresenter> presenterProvider,
      Provider<AnalyticsTracker> analyticsProvider) {
    return new ReferralActivityMembersInjector(presenterProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(ReferralActivity instance) {
    // A null activity fails fast with NullPointerException before either provider is asked, so no
    // presenter is built for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks both providers anew, presenter first; whether two activities share an
    // instance depends on the providers, not on this class.
    instance.presenter = presenterProvider.get();
    instance.eventTracker = analyticsProvider.get();
  }
}
