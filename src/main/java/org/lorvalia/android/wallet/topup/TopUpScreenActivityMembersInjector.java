/*
 * Fills the presenter field of a TopUpScreenActivity, asking the provider stored at construction
 * for a value once per injectMembers call and assigning the result directly.
 */
package org.lorvalia.android.wallet.topup;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TopUpScreenActivityMembersInjector implements MembersInjector<TopUpScreenActivity> {
  private final Provider<TopUpScreenPresenter> presenterProvider;

  public TopUpScreenActivityMembersInjector(Provider<TopUpScreenPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(TopUpScreenActivity instance) {
    // A null activity fails here, before the provider is asked, so no presenter is created for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<TopUpScreenActivity> create(
      Provider<TopUpScreenPresenter> presenterProvider) {
    return new TopUpScreenActivityMembersInjector(presenterProvider);
  }
}
