package org.lorvalia.android.job;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.lorvalia.android.notifications.service.NotificationService;

/**
 * Builds a new NotificationHandler on every get(); no instance is cached here.
 */
public final class NotificationServiceFactory implements Factory<NotificationHandler> {
  private final Provider<NotificationService> notificationServiceProvider;

  public NotificationServiceFactory(Provider<NotificationService> notificationServiceProvider) {
    // Checked only when assertions are enabled; otherwise a null provider fails later, at get().
    assert notificationServiceProvider != null;
    this.notificationServiceProvider = notificationServiceProvider;
  }

  @Override
  public NotificationHandler get() {
    return new NotificationHandler(notificationServiceProvider.get());
  }

  public static Factory<NotificationHandler> create(Provider<NotificationService> notificationServiceProvider) {
    return new NotificationServiceFactory(notificationServiceProvider);
  }
}
