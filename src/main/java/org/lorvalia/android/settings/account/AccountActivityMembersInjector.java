/*
 * Sets the presenter field of an existing AccountActivity from a provider, asking the provider
 * once per injectMembers call.
 */
package org.lorvalia.android.settings.account;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountActivityMembersInjector implements MembersInjector<AccountActivity> {
  private final Provider<AccountPresenter> presenterProvider;

  public AccountActivityMembersInjector(Provider<AccountPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AccountActivity> create(
      Provider<AccountPresenter> presenterProvider) {
    return new AccountActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AccountActivity instance) {
    // A null activity is rejected with NullPointerException before the provider is consulted, so
    // no presenter is built for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

}
