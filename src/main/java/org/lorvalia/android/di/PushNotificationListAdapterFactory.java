/*
 * Supplies the Moshi JsonAdapter that converts between JSON and a List of
 * NullablePushNotification, as returned by the module's provideNotificationsAdapter method. Each
 * get call asks the module again and throws a NullPointerException if it returns null.
 */
package org.lorvalia.android.di;

import dagger.internal.Factory;

import java.util.List;

import org.lorvalia.android.notifications.model.NullablePushNotification;

public final class PushNotificationListAdapterFactory implements
    Factory<com.squareup.moshi.JsonAdapter<List<NullablePushNotification>>> {
  private final AppModule module;

  public PushNotificationListAdapterFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public com.squareup.moshi.JsonAdapter<List<NullablePushNotification>> get() {
    return dagger.internal.Preconditions
        .checkNotNull(module.provideNotificationsAdapter(),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<com.squareup.moshi.JsonAdapter<List<NullablePushNotification>>> create(
      AppModule module) {
    return new PushNotificationListAdapterFactory(module);
  }
}
