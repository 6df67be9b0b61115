/*
 * Creates HomeActivityPresenter instances for Dagger. Every get() builds a new presenter from a
 * user session manager, a scheduler and a push notification store taken from the stored providers,
 * then applies the members injector to it.
 */
package org.lorvalia.android.home;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import org.lorvalia.android.notifications.service.PushNotificationStore;
import org.lorvalia.android.user.di.UserSessionManager;

public final class HomeActivityPresenterFactory implements Factory<HomeActivityPresenter> {
  private final MembersInjector<HomeActivityPresenter> membersInjector;
  /**
   * The names do not match the supplied types: userRepositoryProvider gives a UserSessionManager,
   * and notificationServiceProvider gives a PushNotificationStore.
   */
  private final Provider<UserSessionManager> userRepositoryProvider;
  private final Provider<Scheduler> schedulerProvider;
  private final Provider<PushNotificationStore> notificationServiceProvider;

  @Override
  public HomeActivityPresenter get() {
    return createPresenter();
  }

  public HomeActivityPresenterFactory(MembersInjector<HomeActivityPresenter> membersInjector,
                                      Provider<UserSessionManager> userRepositoryProvider,
                                      Provider<Scheduler> schedulerProvider,
                                      Provider<PushNotificationStore> notificationServiceProvider) {
    // These asserts are checked only when assertions are enabled, so a null provider may otherwise
    // fail only on the first get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
    assert notificationServiceProvider != null;
    this.notificationServiceProvider = notificationServiceProvider;
  }

  public HomeActivityPresenter createPresenter() {
    // The arguments follow the presenter constructor's order: session manager, scheduler,
    // notification store. Member injection runs after construction, so injected fields are unset
    // inside the constructor.
    return MembersInjectors.injectMembers(
        membersInjector,
        new HomeActivityPresenter(
            userRepositoryProvider.get(),
            schedulerProvider.get(),
            notificationServiceProvider.get()));
  }

  /**
   * Static shortcut to the constructor with the same parameter order; each call returns a new
   * factory.
   */
  public static Factory<HomeActivityPresenter> create(
      MembersInjector<HomeActivityPresenter> membersInjector,
      Provider<UserSessionManager> userRepositoryProvider,
      Provider<Scheduler> schedulerProvider,
      Provider<PushNotificationStore> notificationServiceProvider) {
    return new HomeActivityPresenterFactory(
        membersInjector, userRepositoryProvider, schedulerProvider, notificationServiceProvider);
  }
}
