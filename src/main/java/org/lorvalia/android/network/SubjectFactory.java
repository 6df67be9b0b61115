package org.lorvalia.android.network;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SubjectFactory implements Factory<HeadersInterceptor> {
  private final Provider<io.reactivex.subjects.BehaviorSubject<String>> subjectProvider;

  public SubjectFactory(Provider<io.reactivex.subjects.BehaviorSubject<String>> subjectProvider) {
    assert subjectProvider != null;
    this.subjectProvider = subjectProvider;
  }

  @Override
  public HeadersInterceptor get() {
    // Builds a new HeadersInterceptor per call around the BehaviorSubject<String> from subjectProvider, which
    // is fetched again on every get().
    return new HeadersInterceptor(subjectProvider.get());
  }

  public static Factory<HeadersInterceptor> create(
      Provider<io.reactivex.subjects.BehaviorSubject<String>> subjectProvider) {
    return new SubjectFactory(subjectProvider);
  }
}
