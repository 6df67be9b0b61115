/*
 * Builds a NotificationCenterPresenter in two steps. First the constructor receives a Scheduler
 * and a PushNotificationStore from their providers. Then the members injector fills the injected
 * fields on the new object. Each get() repeats both steps, so every call gives a separate
 * presenter.
 */
package org.lorvalia.android.notifications;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import org.lorvalia.android.notifications.service.PushNotificationStore;

public final class NotificationCenterPresenterFactory implements Factory<NotificationCenterPresenter> {
  private final MembersInjector<NotificationCenterPresenter> membersInjector;
  private final Provider<Scheduler> schedulerProvider;
  private final Provider<PushNotificationStore> serviceProvider;

  public NotificationCenterPresenterFactory(
      MembersInjector<NotificationCenterPresenter> membersInjector,
      Provider<Scheduler> schedulerProvider,
      Provider<PushNotificationStore> serviceProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public NotificationCenterPresenter get() {
    // The constructor arguments are fetched first. MembersInjectors.injectMembers then runs the
    // injector on the new presenter and returns it, so field injection always happens after
    // construction.
    return MembersInjectors.injectMembers(
        membersInjector,
        new NotificationCenterPresenter(schedulerProvider.get(), serviceProvider.get()));
  }

  public static Factory<NotificationCenterPresenter> create(
      MembersInjector<NotificationCenterPresenter> membersInjector,
      Provider<Scheduler> schedulerProvider,
      Provider<PushNotificationStore> serviceProvider) {
    return new NotificationCenterPresenterFactory(membersInjector, schedulerProvider, serviceProvider);
  }
}
