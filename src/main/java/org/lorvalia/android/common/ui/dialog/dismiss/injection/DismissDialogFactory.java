/*
 * Supplies a fresh ReasonsAdapter on each request: the adapter is built with its no-argument
 * constructor, then the stored members injector fills its injected fields before it is handed out.
 */
package org.lorvalia.android.common.ui.dialog.dismiss.injection;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class DismissDialogFactory implements Factory<ReasonsAdapter> {
  private final MembersInjector<ReasonsAdapter> membersInjector;

  @Override
  public ReasonsAdapter get() {
    return createDialog();
  }

  public DismissDialogFactory(MembersInjector<ReasonsAdapter> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  /**
   * Construction and injection happen in one step, so the returned adapter already has its members
   * set.
   */
  public ReasonsAdapter createDialog() {
    return MembersInjectors.injectMembers(membersInjector, new ReasonsAdapter());
  }

  public static Factory<ReasonsAdapter> create(MembersInjector<ReasonsAdapter> membersInjector) {
    return new DismissDialogFactory(membersInjector);
  }
}
