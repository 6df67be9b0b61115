/*
 * Fills three fields of a WunderFirebaseMessagingService from providers: a PushNotificationStore,
 * a StateRelay and an UnreadCountRepository. The static create wraps the constructor, and
 * injectMembers delegates to injectService. injectService rejects a null service and then assigns
 * the fields one by one. Each injection asks every provider again.
 */
package org.lorvalia.android.notifications;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.lorvalia.android.chat.service.UnreadCountRepository;
import org.lorvalia.android.common.repository.store.StateRelay;
import org.lorvalia.android.notifications.service.PushNotificationStore;

public final class WunderFirebaseMessagingServiceInjector implements MembersInjector<WunderFirebaseMessagingService> {
  private final Provider<PushNotificationStore> notificationServiceProvider;
  private final Provider<StateRelay> stateRelayProvider;
  private final Provider<UnreadCountRepository> chatServiceProvider;

  public WunderFirebaseMessagingServiceInjector(
      Provider<PushNotificationStore> notificationServiceProvider,
      Provider<StateRelay> stateRelayProvider,
      Provider<UnreadCountRepository> chatServiceProvider) {
    // The asserts run only when Java assertions are enabled; otherwise a null provider is stored
    // and fails during injectService.
    assert notificationServiceProvider != null;
    this.notificationServiceProvider = notificationServiceProvider;
    assert stateRelayProvider != null;
    this.stateRelayProvider = stateRelayProvider;
    assert chatServiceProvider != null;
    this.chatServiceProvider = chatServiceProvider;
  }

  public static MembersInjector<WunderFirebaseMessagingService> create(
      Provider<PushNotificationStore> notificationServiceProvider,
      Provider<StateRelay> stateRelayProvider,
      Provider<UnreadCountRepository> chatServiceProvider) {
    return new WunderFirebaseMessagingServiceInjector(notificationServiceProvider, stateRelayProvider, chatServiceProvider);
  }

  @Override
  public void injectMembers(WunderFirebaseMessagingService instance) {
    // Calling injectMembers or injectService directly has the same effect.
    injectService(instance);
  }

  public void injectService(WunderFirebaseMessagingService instance) {
    // The null check comes first, so a null service throws before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in this order. If a later provider throws, the earlier fields stay
    // assigned. Field names differ from provider names: eventManager takes the StateRelay from
    // stateRelayProvider, and unreadMessageCountRepository takes the UnreadCountRepository from
    // chatServiceProvider.
    instance.notificationService = notificationServiceProvider.get();
    instance.eventManager = stateRelayProvider.get();
    instance.unreadMessageCountRepository = chatServiceProvider.get();
  }
}
