/*
 * Sets the presenter field of a FetchUserActivity, taking a value from the FetchUserPresenter
 * provider on every injectMembers call. A null activity throws NullPointerException.
 */
package org.lorvalia.android.user;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FetchUserActivityMembersInjector implements MembersInjector<FetchUserActivity> {
  private final Provider<FetchUserPresenter> fetchUserPresenterProvider;

  public FetchUserActivityMembersInjector(Provider<FetchUserPresenter> fetchUserPresenterProvider) {
    // Only an assert, so a null provider is accepted when assertions are disabled.
    assert fetchUserPresenterProvider != null;
    this.fetchUserPresenterProvider = fetchUserPresenterProvider;
  }

  public static MembersInjector<FetchUserActivity> create(
      Provider<FetchUserPresenter> fetchUserPresenterProvider) {
    return new FetchUserActivityMembersInjector(fetchUserPresenterProvider);
  }

  @Override
  public void injectMembers(FetchUserActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = fetchUserPresenterProvider.get();
  }
}
