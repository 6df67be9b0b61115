/*
 * Supplies NotificationPoster instances, each built from the Context that the held provider
 * returns.
 */
package org.lorvalia.android.notifications.service;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationPreferencesFactory implements Factory<NotificationPoster> {
  private final Provider<Context> contextProvider;

  public NotificationPreferencesFactory(Provider<Context> contextProvider) {  
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationPoster get() {  
    // No instance is kept: every get() asks the context provider again and constructs a separate
    // poster.
    return new NotificationPoster(contextProvider.get());
  }

  public static Factory<NotificationPoster> create(Provider<Context> contextProvider) {  
    return new NotificationPreferencesFactory(contextProvider);
  }
}
