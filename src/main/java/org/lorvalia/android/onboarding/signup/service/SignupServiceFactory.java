package org.lorvalia.android.onboarding.signup.service;

import com.apollographql.apollo.ApolloClient;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.lorvalia.android.network.ErrorMapper;

/**
 * Every get() creates a new SignUpService and asks both providers again; nothing is cached between
 * calls.
 */
public final class SignupServiceFactory implements Factory<SignUpService> {
  private final Provider<ApolloClient> apolloClient;

  private final Provider<ErrorMapper> apiClient;

  /**
   * The null checks are asserts and only run with assertions enabled; otherwise a null provider
   * fails later inside get().
   */
  public SignupServiceFactory(Provider<ApolloClient> apolloClient, Provider<ErrorMapper> apiClient) {
    assert apolloClient != null;
    this.apolloClient = apolloClient;
    assert apiClient != null;
    this.apiClient = apiClient;
  }

  @Override
  public SignUpService get() {
    return new SignUpService(apolloClient.get(), apiClient.get());
  }

  public static Factory<SignUpService> create(
      Provider<ApolloClient> apolloClient, Provider<ErrorMapper> apiClient) {
    return new SignupServiceFactory(apolloClient, apiClient);
  }
}
