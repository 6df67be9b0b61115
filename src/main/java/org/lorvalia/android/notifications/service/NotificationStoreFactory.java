/*
 * Builds a PushNotificationStore on demand from five providers: two schedulers, shared
 * preferences, a NotificationPoster and a Moshi adapter for lists of NullablePushNotification. The
 * constructor and create only keep the providers. Every get() pulls one value from each provider,
 * in parameter order, and passes them to a new store. A store's dependencies are therefore
 * resolved when the store is requested, not when the factory is made.
 */
package org.lorvalia.android.notifications.service;

import android.content.SharedPreferences;

import com.squareup.moshi.JsonAdapter;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import java.util.List;

import javax.inject.Provider;

import org.lorvalia.android.notifications.model.NullablePushNotification;

public final class NotificationStoreFactory implements Factory<PushNotificationStore> {
  private final Provider<Scheduler> ioSchedulerProvider;

  private final Provider<Scheduler> mainSchedulerProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<NotificationPoster> notificationPosterProvider;

  /**
   * Supplies the JSON adapter that the store receives for a List of NullablePushNotification; its
   * generic type has to match the store constructor's parameter exactly for get() to compile.
   */
  private final Provider<JsonAdapter<List<NullablePushNotification>>> adapterProvider;

  public NotificationStoreFactory(
      Provider<Scheduler> ioSchedulerProvider,
      Provider<Scheduler> mainSchedulerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<NotificationPoster> notificationPosterProvider,
      Provider<JsonAdapter<List<NullablePushNotification>>> adapterProvider) {  
    // These asserts run only when the JVM has assertions enabled. Otherwise a null provider is
    // stored and throws a NullPointerException later, at the first get().
    assert ioSchedulerProvider != null;
    this.ioSchedulerProvider = ioSchedulerProvider;
    assert mainSchedulerProvider != null;
    this.mainSchedulerProvider = mainSchedulerProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    assert notificationPosterProvider != null;
    this.notificationPosterProvider = notificationPosterProvider;
    assert adapterProvider != null;
    this.adapterProvider = adapterProvider;
  }

  @Override
  public PushNotificationStore get() {  
    // Both scheduler providers have the type Scheduler, so swapping them would still compile. Keep io
    // first and main second, matching the order of the constructor's parameters.
    return new PushNotificationStore(ioSchedulerProvider.get(), mainSchedulerProvider.get(), sharedPreferencesProvider.get(), notificationPosterProvider.get(), adapterProvider.get());
  }

  public static Factory<PushNotificationStore> create(
      Provider<Scheduler> ioSchedulerProvider,
      Provider<Scheduler> mainSchedulerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<NotificationPoster> notificationPosterProvider,
      Provider<JsonAdapter<List<NullablePushNotification>>> adapterProvider) {  
    // Static alternative to the constructor, taking the same parameters in the same order.
    return new NotificationStoreFactory(ioSchedulerProvider, mainSchedulerProvider, sharedPreferencesProvider, notificationPosterProvider, adapterProvider);
  }
}
