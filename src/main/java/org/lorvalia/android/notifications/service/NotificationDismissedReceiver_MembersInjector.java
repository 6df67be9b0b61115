/*
 * Assigns a PushNotificationStore from the held provider to the notificationService field of an
 * already constructed NotificationDismissedReceiver. The constructor and create only keep that
 * provider, so nothing is fetched until injectMembers runs.
 */
package org.lorvalia.android.notifications.service;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationDismissedReceiver_MembersInjector implements MembersInjector<NotificationDismissedReceiver> {
  private final Provider<PushNotificationStore> storeProvider;

  public NotificationDismissedReceiver_MembersInjector(Provider<PushNotificationStore> storeProvider) {  
    assert storeProvider != null;
    this.storeProvider = storeProvider;
  }

  public static MembersInjector<NotificationDismissedReceiver> create(Provider<PushNotificationStore> storeProvider) {  
    return new NotificationDismissedReceiver_MembersInjector(storeProvider);
  }

  @Override
  public void injectMembers(NotificationDismissedReceiver instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Asks the provider again on every injection.
    instance.notificationService = storeProvider.get();
  }
}
