/*
 * Fills the presenter and adapter fields of a WelcomeScreenActivity that already exists, taking
 * each value from its provider. The activity is not created here: the caller passes in the
 * instance. Because WelcomeInteractorFactory is a Factory<WelcomePagerAdapter>, it can serve as
 * the adapter provider.
 */
package org.lorvalia.android.onboarding.welcome;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WelcomeScreenActivityMembersInjector implements MembersInjector<WelcomeScreenActivity> {
  private final Provider<WelcomeScreenPresenter> presenterProvider;

  private final Provider<WelcomePagerAdapter> welcomePagerAdapterProvider;

  public WelcomeScreenActivityMembersInjector(Provider<WelcomeScreenPresenter> presenterProvider,
      Provider<WelcomePagerAdapter> welcomePagerAdapterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert welcomePagerAdapterProvider != null;
    this.welcomePagerAdapterProvider = welcomePagerAdapterProvider;
  }

  public static MembersInjector<WelcomeScreenActivity> create(Provider<WelcomeScreenPresenter> presenterProvider,
      Provider<WelcomePagerAdapter> welcomePagerAdapterProvider) {
    return new WelcomeScreenActivityMembersInjector(presenterProvider, welcomePagerAdapterProvider);
  }

  @Override
  public void injectMembers(WelcomeScreenActivity instance) {
    injectActivity(instance);
  }

  /**
   * Rejects null with NullPointerException before any provider is called. It then assigns
   * presenter first and adapter second, so an adapter provider that throws leaves the presenter
   * already set.
   */
  public void injectActivity(WelcomeScreenActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
    instance.adapter = welcomePagerAdapterProvider.get();
  }
}
