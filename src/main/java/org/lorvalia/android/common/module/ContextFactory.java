/*
 * Exposes the Context held by ContextModule to the graph. It returns whatever getContext() yields
 * on each call and throws NullPointerException if that value is null.
 */
package org.lorvalia.android.common.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {
  private final ContextModule module;

  public ContextFactory(ContextModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    return Preconditions.checkNotNull(module.getContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(ContextModule module) {
    return new ContextFactory(module);
  }
}
