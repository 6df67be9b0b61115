/*
 * Supplies NotificationJobCreator objects to Dagger, each built around a PushNotificationStore
 * taken from the one provider this factory keeps.
 */
package org.lorvalia.android.job;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.lorvalia.android.notifications.service.PushNotificationStore;

/**
 * Builds a new NotificationJobCreator on every get(); no instance is cached here.
 */
public final class NotificationServiceFactory implements Factory<NotificationJobCreator> {
  /**
   * This provider yields a PushNotificationStore, the creator's only constructor argument.
   */
  private final Provider<PushNotificationStore> notificationServiceProvider;

  public NotificationServiceFactory(Provider<PushNotificationStore> notificationServiceProvider) {
    assert notificationServiceProvider != null;
    this.notificationServiceProvider = notificationServiceProvider;
  }

  @Override
  public NotificationJobCreator get() {
    // No MembersInjector is applied, so the creator is complete once its constructor returns.
    return new NotificationJobCreator(notificationServiceProvider.get());
  }

  public static Factory<NotificationJobCreator> create(Provider<PushNotificationStore> notificationServiceProvider) {
    return new NotificationServiceFactory(notificationServiceProvider);
  }
}
