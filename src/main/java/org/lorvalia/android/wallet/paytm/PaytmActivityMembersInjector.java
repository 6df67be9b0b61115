/*
 * Fills the activity's presenter field from the provider on each injectMembers call; the field is
 * assigned directly, so it must remain reachable from this package. A null activity is rejected
 * with NullPointerException before the provider is queried.
 */
package org.lorvalia.android.wallet.paytm;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PaytmActivityMembersInjector implements MembersInjector<PaytmActivity> {
  private final Provider<PaytmActivityPresenter> presenterProvider;

  public PaytmActivityMembersInjector(Provider<PaytmActivityPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PaytmActivity> create(
      Provider<PaytmActivityPresenter> presenterProvider) {
    return new PaytmActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(PaytmActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
