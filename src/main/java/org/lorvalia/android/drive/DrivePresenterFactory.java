/*
 * Supplies DrivePresenter instances for Dagger. Each get builds a fresh presenter with its
 * no-argument constructor, then lets the members injector fill its fields before returning it.
 */
package org.lorvalia.android.drive;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class DrivePresenterFactory implements Factory<DrivePresenter> {
  private final MembersInjector<DrivePresenter> membersInjector;

  public DrivePresenterFactory(MembersInjector<DrivePresenter> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public DrivePresenter get() {
    // A new presenter is made on every call, so nothing is cached here.
    return MembersInjectors.injectMembers(membersInjector, new DrivePresenter());
  }

  public static Factory<DrivePresenter> create(MembersInjector<DrivePresenter> membersInjector) {
    return new DrivePresenterFactory(membersInjector);
  }
}
