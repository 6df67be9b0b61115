/*
 * Supplies a new BlockedUsersAdapter, made with its no-argument constructor, on each get() and
 * passes it through the given members injector. The blocked-users component creates it with a
 * no-op injector, so the adapter comes back as constructed.
 */
package org.lorvalia.android.settings.user.blocked.list;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class BlockedUsersStoreFactory implements Factory<BlockedUsersAdapter> {
  private final MembersInjector<BlockedUsersAdapter> membersInjector;

  public BlockedUsersStoreFactory(
      MembersInjector<BlockedUsersAdapter> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public BlockedUsersAdapter get() {
    return MembersInjectors.injectMembers(membersInjector, new BlockedUsersAdapter());
  }

  public static Factory<BlockedUsersAdapter> create(
      MembersInjector<BlockedUsersAdapter> membersInjector) {
    return new BlockedUsersStoreFactory(membersInjector);
  }
}
