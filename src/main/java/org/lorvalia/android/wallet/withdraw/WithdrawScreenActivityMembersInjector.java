/*
 * Fills the presenter field of a WithdrawScreenActivity, asking the stored provider once per
 * injectMembers call and assigning the result directly.
 */
package org.lorvalia.android.wallet.withdraw;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WithdrawScreenActivityMembersInjector
    implements MembersInjector<WithdrawScreenActivity> {
  private final Provider<WithdrawScreenPresenter> presenterProvider;

  public WithdrawScreenActivityMembersInjector(Provider<WithdrawScreenPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(WithdrawScreenActivity instance) {
    // A null activity throws NullPointerException before the provider is asked, so no presenter is
    // built for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<WithdrawScreenActivity> create(
      Provider<WithdrawScreenPresenter> presenterProvider) {
    return new WithdrawScreenActivityMembersInjector(presenterProvider);
  }
}
