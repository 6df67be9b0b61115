/*
 * Provides the regular expression Pattern that the module's provideEmailPattern method returns. It
 * calls the module on every get and throws a NullPointerException with the given message if that
 * yields null.
 */
package org.lorvalia.android.di;

import dagger.internal.Factory;

import java.util.regex.Pattern;

public final class PatternFactory implements Factory<Pattern> {
  private final AppModule module;

  public PatternFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Pattern get() {
    return dagger.internal.Preconditions
        .checkNotNull(module.provideEmailPattern(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Pattern> create(AppModule module) {
    return new PatternFactory(module);
  }
}
