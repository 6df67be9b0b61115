/*
 * Sets a ManageAccountsActivity's presenter field from a provider; the field is assigned directly,
 * so it must stay reachable from this package.
 */
package org.lorvalia.android.wallet.accounts;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ManageAccountsActivityMembersInjector
    implements MembersInjector<ManageAccountsActivity> {
  private final Provider<ManageAccountsPresenter> presenterProvider;

  public ManageAccountsActivityMembersInjector(
      Provider<ManageAccountsPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ManageAccountsActivity> create(
      Provider<ManageAccountsPresenter> presenterProvider) {
    return new ManageAccountsActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ManageAccountsActivity instance) {
    // A null activity fails here with NullPointerException, before the provider is asked for
    // anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
