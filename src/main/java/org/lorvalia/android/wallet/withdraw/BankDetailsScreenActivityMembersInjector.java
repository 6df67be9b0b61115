/*
 * Fills the two injectable fields of a BankDetailsScreenActivity, its bank name adapter and its
 * presenter, from providers supplied at construction. Each injectMembers call asks both providers
 * once, adapter first, and assigns the results straight to the activity's fields.
 */
package org.lorvalia.android.wallet.withdraw;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.lorvalia.android.wallet.withdraw.bankname.BankNameAdapter;

public final class BankDetailsScreenActivityMembersInjector
    implements MembersInjector<BankDetailsScreenActivity> {
  private final Provider<BankNameAdapter> bankNameAdapterProvider;

  private final Provider<BankDetailsScreenPresenter> presenterProvider;

  public BankDetailsScreenActivityMembersInjector(
      Provider<BankNameAdapter> bankNameAdapterProvider,
      Provider<BankDetailsScreenPresenter> presenterProvider) {
    assert bankNameAdapterProvider != null;
    this.bankNameAdapterProvider = bankNameAdapterProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(BankDetailsScreenActivity instance) {
    // Null is rejected before either provider is called, so a failed call creates no adapter or
    // presenter.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // bankNameAdapterProvider supplies the BankNameAdapter assigned here. Each injection takes
    // whatever that provider returns at the time.
    instance.adapter = bankNameAdapterProvider.get();
    // The presenter is fetched after the adapter, so any work the presenter provider does happens
    // once the adapter field is already set.
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<BankDetailsScreenActivity> create(
      Provider<BankNameAdapter> bankNameAdapterProvider,
      Provider<BankDetailsScreenPresenter> presenterProvider) {
    return new BankDetailsScreenActivityMembersInjector(
        bankNameAdapterProvider, presenterProvider);
  }
}
