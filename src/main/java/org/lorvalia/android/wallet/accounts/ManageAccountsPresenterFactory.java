/*
 * Builds a ManageAccountsPresenter on demand from a scheduler and an accounts source, then passes
 * it through a members injector before returning it. Nothing is cached: every get call fetches
 * fresh values from both providers and constructs a new presenter.
 */
package org.lorvalia.android.wallet.accounts;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import org.lorvalia.android.wallet.accounts.source.AccountsSource;

public final class ManageAccountsPresenterFactory implements Factory<ManageAccountsPresenter> {
  private final MembersInjector<ManageAccountsPresenter> membersInjector;
  private final Provider<Scheduler> schedulerProvider;
  private final Provider<AccountsSource> accountsRepositoryProvider;

  public ManageAccountsPresenterFactory(
      MembersInjector<ManageAccountsPresenter> membersInjector,
      Provider<Scheduler> schedulerProvider,
      Provider<AccountsSource> accountsRepositoryProvider) {
    // These asserts only run with assertions enabled; without them a null argument is stored and
    // surfaces as a NullPointerException on the first get call instead.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
    assert accountsRepositoryProvider != null;
    this.accountsRepositoryProvider = accountsRepositoryProvider;
  }

  @Override
  public ManageAccountsPresenter get() {
    // The scheduler is fetched before the accounts source, following constructor-argument order;
    // the component passes a no-op injector, so the new presenter is returned with no fields
    // changed.
    return MembersInjectors.injectMembers(
        membersInjector,
        new ManageAccountsPresenter(schedulerProvider.get(), accountsRepositoryProvider.get()));
  }

  public static Factory<ManageAccountsPresenter> create(
      MembersInjector<ManageAccountsPresenter> membersInjector,
      Provider<Scheduler> schedulerProvider,
      Provider<AccountsSource> accountsRepositoryProvider) {
    return new ManageAccountsPresenterFactory(
        membersInjector, schedulerProvider, accountsRepositoryProvider);
  }
}
