/*
 * Fills the presenter field of an already created PromoCodeScreenActivity from a Provider. Each
 * injection calls the provider once, so whatever get() returns at that moment becomes that
 * activity's presenter.
 */
package org.lorvalia.android.wallet.promoCode;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PromoCodeScreenActivityInjector implements MembersInjector<PromoCodeScreenActivity> {
  private final Provider<PromoCodeScreenPresenter> presenterProvider;

  public PromoCodeScreenActivityInjector(Provider<PromoCodeScreenPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PromoCodeScreenActivity> create(
      Provider<PromoCodeScreenPresenter> presenterProvider) {
      return new PromoCodeScreenActivityInjector(presenterProvider);
  }

  @Override
  public void injectMembers(PromoCodeScreenActivity instance) {
    injectActivity(instance);
  }

  public void injectActivity(PromoCodeScreenActivity instance) {
    // A null activity fails here with a NullPointerException before the provider is asked, so no
    // presenter is built for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
