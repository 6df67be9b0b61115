/*
 * Exposes the BehaviorSubject<String> created by NetworkModule.provideTokenSubject. Each get()
 * call invokes the module again, so whether callers share one subject depends on what the module
 * returns.
 */
package org.lorvalia.android.common.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StringSubjectFactory implements Factory<io.reactivex.subjects.BehaviorSubject<String>> {
  private final NetworkModule module;

  public StringSubjectFactory(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public io.reactivex.subjects.BehaviorSubject<String> get() {
    // A null subject from the module is rejected here with NullPointerException.
    return Preconditions.checkNotNull(module.provideTokenSubject(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<io.reactivex.subjects.BehaviorSubject<String>> create(NetworkModule module) {
    return new StringSubjectFactory(module);
  }
}
