/*
 * Sets the adapter and presenter fields of a BlockedUsersScreenActivity from two providers. The
 * blocked-users component builds this through create() and calls injectMembers() from its
 * inject().
 */
package org.lorvalia.android.settings.user.blocked;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.lorvalia.android.settings.user.blocked.list.BlockedUsersAdapter;

public final class BlockedUsersScreenActivityMembersInjector
    implements MembersInjector<BlockedUsersScreenActivity> {
  private final Provider<BlockedUsersAdapter> blockedUsersAdapter;

  private final Provider<BlockedUsersPresenter> presenter;

  public BlockedUsersScreenActivityMembersInjector(
      Provider<BlockedUsersAdapter> blockedUsersAdapterProvider,
      Provider<BlockedUsersPresenter> presenterProvider) {
    assert blockedUsersAdapterProvider != null;
    this.blockedUsersAdapter = blockedUsersAdapterProvider;
    assert presenterProvider != null;
    this.presenter = presenterProvider;
  }

  @Override
  public void injectMembers(BlockedUsersScreenActivity instance) {
    // Fails fast with a clear message instead of a bare NullPointerException on the first field
    // write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks both providers again, so injecting the same activity twice replaces the
    // adapter and presenter it held.
    instance.adapter = blockedUsersAdapter.get();
    instance.presenter = presenter.get();
  }

  public static MembersInjector<BlockedUsersScreenActivity> create(
      Provider<BlockedUsersAdapter> blockedUsersAdapterProvider,
      Provider<BlockedUsersPresenter> presenterProvider) {
    return new BlockedUsersScreenActivityMembersInjector(blockedUsersAdapterProvider, presenterProvider);
  }
}
