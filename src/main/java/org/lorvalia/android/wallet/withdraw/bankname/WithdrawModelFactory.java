/*
 * Supplies a new BankNameAdapter on every get(), built with its no-argument constructor and run
 * through the members injector before it is returned.
 */
package org.lorvalia.android.wallet.withdraw.bankname;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class WithdrawModelFactory implements Factory<BankNameAdapter> {
  private final MembersInjector<BankNameAdapter> membersInjector;

  public WithdrawModelFactory(MembersInjector<BankNameAdapter> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public BankNameAdapter get() {
    // No providers are involved, so the adapter takes nothing from the graph beyond what the
    // injector sets.
    return MembersInjectors.injectMembers(membersInjector, new BankNameAdapter());
  }

  public static Factory<BankNameAdapter> create(
      MembersInjector<BankNameAdapter> membersInjector) {
    return new WithdrawModelFactory(membersInjector);
  }
}
