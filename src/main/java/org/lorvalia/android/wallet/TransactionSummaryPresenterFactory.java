/*
 * Supplies TransactionSummaryPresenter instances: each get() builds a new presenter with its
 * no-argument constructor, runs the stored MembersInjector over it to fill its injected fields,
 * and returns the injected presenter.
 */
package org.lorvalia.android.wallet;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class TransactionSummaryPresenterFactory implements Factory<TransactionSummaryPresenter> {
  private final MembersInjector<TransactionSummaryPresenter> membersInjector;

  public TransactionSummaryPresenterFactory(MembersInjector<TransactionSummaryPresenter> membersInjector) {  
    // Checked only when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public TransactionSummaryPresenter get() {  
    return MembersInjectors.injectMembers(membersInjector, new TransactionSummaryPresenter());
  }

  public static Factory<TransactionSummaryPresenter> create(MembersInjector<TransactionSummaryPresenter> membersInjector) {  
    return new TransactionSummaryPresenterFactory(membersInjector);
  }
}
