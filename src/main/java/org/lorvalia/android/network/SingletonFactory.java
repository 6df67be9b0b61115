/*
 * Supplies DelayInterceptor instances through one shared factory object.
 */
package org.lorvalia.android.network;

import dagger.internal.Factory;

public final class SingletonFactory implements Factory<DelayInterceptor> {
  private static final SingletonFactory INSTANCE = new SingletonFactory();

  @Override
  public DelayInterceptor get() {
        // A new DelayInterceptor is built on each call; only the factory itself is shared through
        // INSTANCE.
        return new DelayInterceptor();
      }

  public static Factory<DelayInterceptor> getInstance() {
        return INSTANCE;
      }
}
