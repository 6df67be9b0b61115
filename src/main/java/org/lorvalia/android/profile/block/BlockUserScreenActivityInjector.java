/*
 * Sets the presenter field of a BlockUserScreenActivity from a single provider. injectMembers
 * forwards to injectActivity. The block-user component builds this injector through create and
 * invokes it from its inject method.
 */
package org.lorvalia.android.profile.block;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BlockUserScreenActivityInjector implements MembersInjector<BlockUserScreenActivity> {
  private final Provider<BlockUserScreenPresenter> presenterProvider;

  public BlockUserScreenActivityInjector(Provider<BlockUserScreenPresenter> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<BlockUserScreenActivity> create(Provider<BlockUserScreenPresenter> presenterProvider) {
    return new BlockUserScreenActivityInjector(presenterProvider);
  }

  @Override
  public void injectMembers(BlockUserScreenActivity instance) {
    injectActivity(instance);
  }

  public void injectActivity(BlockUserScreenActivity instance) {
    // A null target is rejected before the presenter provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
