/*
 * Produces an AccountsSource by handing a WalletService from its provider to the module's
 * createSource method. Each get repeats both steps, and a null result from createSource becomes a
 * NullPointerException naming the @Provides contract instead of being returned.
 */
package org.lorvalia.android.wallet.accounts.component;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.lorvalia.android.wallet.accounts.source.AccountsSource;
import org.lorvalia.android.wallet.service.WalletService;

public final class AccountsRepositoryFactory implements Factory<AccountsSource> {
  private final AccountsSourceFactory accountsModule;
  private final Provider<WalletService> walletServiceProvider;

  public AccountsRepositoryFactory(
      AccountsSourceFactory accountsModule, Provider<WalletService> walletServiceProvider) {
    assert accountsModule != null;
    this.accountsModule = accountsModule;
    assert walletServiceProvider != null;
    this.walletServiceProvider = walletServiceProvider;
  }

  @Override
  public AccountsSource get() {
    // The wallet service is fetched first, so a failure in that provider surfaces here before the
    // module is called.
    return Preconditions.checkNotNull(
        accountsModule.createSource(walletServiceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AccountsSource> create(
      AccountsSourceFactory accountsModule, Provider<WalletService> walletServiceProvider) {
    return new AccountsRepositoryFactory(accountsModule, walletServiceProvider);
  }
}
