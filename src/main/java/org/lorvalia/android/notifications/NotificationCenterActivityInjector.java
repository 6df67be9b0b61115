/*
 * Sets the presenter field of a NotificationCenterActivity from a provider; injectMembers only
 * delegates to injectActivity, which does the work.
 */
package org.lorvalia.android.notifications;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationCenterActivityInjector implements MembersInjector<NotificationCenterActivity> {
  private final Provider<NotificationCenterPresenter> presenterProvider;

  public NotificationCenterActivityInjector(Provider<NotificationCenterPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<NotificationCenterActivity> create(
      Provider<NotificationCenterPresenter> presenterProvider) {
    return new NotificationCenterActivityInjector(presenterProvider);
  }

  @Override
  public void injectMembers(NotificationCenterActivity instance) {
    injectActivity(instance);
  }

  public void injectActivity(NotificationCenterActivity instance) {
    // A null activity fails fast with this message before the provider is called, so no presenter
    // is created for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection asks the provider again, so injecting the same activity twice can replace its
    // presenter with a different instance, depending on the provider.
    instance.presenter = presenterProvider.get();
  }
}
