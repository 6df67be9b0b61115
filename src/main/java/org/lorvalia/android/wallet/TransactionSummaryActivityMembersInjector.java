/*
 * Sets the presenter field of a TransactionSummaryActivity from a Provider given at construction.
 * injectMembers rejects a null activity with NullPointerException and calls
 * presenterProvider.get() on every injection, so whether activities share one presenter depends on
 * the provider.
 */
package org.lorvalia.android.wallet;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TransactionSummaryActivityMembersInjector implements MembersInjector<TransactionSummaryActivity> {
  private final Provider<TransactionSummaryPresenter> presenterProvider;

  public TransactionSummaryActivityMembersInjector(Provider<TransactionSummaryPresenter> presenterProvider) {  
    // Checked only when the JVM runs with assertions enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<TransactionSummaryActivity> create(Provider<TransactionSummaryPresenter> presenterProvider) {
      return new TransactionSummaryActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(TransactionSummaryActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
  
}
