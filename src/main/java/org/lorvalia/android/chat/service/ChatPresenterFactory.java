/*
 * Builds UnreadCountRepository objects for the injection graph. Each get() call fetches a
 * LayerAuthManager and a Scheduler from their providers and passes them to the repository
 * constructor. It then runs the members injector over the new object and returns it, so
 * constructor arguments are always set before any injected fields.
 */
package org.lorvalia.android.chat.service;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import org.lorvalia.android.common.auth.LayerAuthManager;

public final class ChatPresenterFactory implements Factory<UnreadCountRepository> {
  private final MembersInjector<UnreadCountRepository> membersInjector;

  private final Provider<LayerAuthManager> layerAuthManagerProvider;

  private final Provider<Scheduler> schedulerProvider;

  public ChatPresenterFactory(
      MembersInjector<UnreadCountRepository> membersInjector,
      Provider<LayerAuthManager> layerAuthManagerProvider,
      Provider<Scheduler> schedulerProvider) {
    // Java asserts run only when assertions are enabled; otherwise a null provider is stored and
    // the failure shows up at the first get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert layerAuthManagerProvider != null;
    this.layerAuthManagerProvider = layerAuthManagerProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public UnreadCountRepository get() {
    // No instance is cached here, so every call yields a distinct repository built from whatever
    // the two providers return at that moment.
    return MembersInjectors.injectMembers(
        membersInjector, new UnreadCountRepository(
            layerAuthManagerProvider.get(), schedulerProvider.get()));
  }

  public static Factory<UnreadCountRepository> create(
      MembersInjector<UnreadCountRepository> membersInjector,
      Provider<LayerAuthManager> layerAuthManagerProvider,
      Provider<Scheduler> schedulerProvider) {
    return new ChatPresenterFactory(membersInjector, layerAuthManagerProvider, schedulerProvider);
  }
}
