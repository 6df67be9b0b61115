/*
 * Builds a new OnboardingService on every get() call, passing it one ApolloClient and one
 * ErrorMapper pulled from the two providers held since construction. Nothing is cached here, so
 * whether those objects are shared is up to the providers given to create().
 */
package org.lorvalia.android.onboarding.service;

import com.apollographql.apollo.ApolloClient;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.lorvalia.android.network.ErrorMapper;

public final class OnboardingServiceFactory implements Factory<OnboardingService> {
  private final Provider<ApolloClient> apolloClient;

  private final Provider<ErrorMapper> errorMapper;

  public OnboardingServiceFactory(Provider<ApolloClient> apolloClient, Provider<ErrorMapper> errorMapper) {
    // These asserts only run when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails at the first get().
    assert apolloClient != null;
    this.apolloClient = apolloClient;
    assert errorMapper != null;
    this.errorMapper = errorMapper;
  }

  @Override
  public OnboardingService get() {
    return new OnboardingService(apolloClient.get(), errorMapper.get());
  }

  public static Factory<OnboardingService> create(
      Provider<ApolloClient> apolloClient, Provider<ErrorMapper> errorMapper) {
    return new OnboardingServiceFactory(apolloClient, errorMapper);
  }
}
