/*
 * Exposes the LaunchSource held by a LaunchArguments module as a Dagger Factory, reading
 * module.getSource() anew on every get() call.
 */
package org.lorvalia.android.favoriteCarpoolers.launch;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.lorvalia.android.favoriteCarpoolers.FavoriteCarpoolersScreenPresenter;

public final class LaunchSourceFactory implements Factory<FavoriteCarpoolersScreenPresenter.LaunchSource> {
  private final LaunchArguments module;

  public LaunchSourceFactory(LaunchArguments module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public FavoriteCarpoolersScreenPresenter.LaunchSource get() {
    // A null source is rejected with a NullPointerException carrying this message instead of being
    // injected.
    return Preconditions.checkNotNull(module.getSource(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FavoriteCarpoolersScreenPresenter.LaunchSource> create(LaunchArguments module) {
    return new LaunchSourceFactory(module);
  }
}
