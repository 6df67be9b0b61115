/*
 * Supplies StateRelay objects: create always returns the one shared factory, but each get() call
 * builds a fresh StateRelay.
 */
package org.lorvalia.android.common.repository.store;

import dagger.internal.Factory;

public final class DefaultRepositoryFactory implements Factory<StateRelay> {
  @Override
  public StateRelay get() {
    return new StateRelay();
  }

  public static Factory<StateRelay> create() {
    return INSTANCE;
  }

  private static final DefaultRepositoryFactory INSTANCE = new DefaultRepositoryFactory();
}
