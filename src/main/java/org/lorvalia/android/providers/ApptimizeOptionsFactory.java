/*
 * Dagger factory that asks ApptimizeModule.createOptions() for a fresh options object on each
 * call.
 */
package org.lorvalia.android.providers;

import com.apptimize.ApptimizeOptions;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApptimizeOptionsFactory implements Factory<ApptimizeOptions> {
  private final ApptimizeModule module;

  public ApptimizeOptionsFactory(ApptimizeModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ApptimizeOptions get() {
    return provide();
  }

  public ApptimizeOptions provide() {
    // A null result from the module throws a NullPointerException with this message instead of
    // reaching consumers of the options.
    return Preconditions.checkNotNull(
        module.createOptions(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ApptimizeOptions> create(ApptimizeModule module) {
    return new ApptimizeOptionsFactory(module);
  }
}
