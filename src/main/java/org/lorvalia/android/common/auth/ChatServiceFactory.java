/*
 * Builds a LayerAuthManager from four providers: each get() call reads the chat repository,
 * context, session manager and scheduler providers once, in that order, and passes the values to
 * the constructor. The factory keeps only the providers and caches nothing, so each call returns a
 * new manager.
 */
package org.lorvalia.android.common.auth;

import android.content.Context;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import org.lorvalia.android.chat.service.ChatRepository;
import org.lorvalia.android.user.di.UserSessionManager;

public final class ChatServiceFactory implements Factory<LayerAuthManager> {
  private final Provider<ChatRepository> chatService;

  private final Provider<Context> context;

  private final Provider<UserSessionManager> userRepository;

  private final Provider<Scheduler> scheduler;

  public ChatServiceFactory(Provider<ChatRepository> chatService, Provider<Context> context,
      Provider<UserSessionManager> userRepository, Provider<Scheduler> scheduler) {
    // These asserts reject a null provider only when the JVM runs with assertions enabled.
    // Otherwise the null is stored, and get() fails later with a NullPointerException.
    assert chatService != null;
    this.chatService = chatService;
    assert context != null;
    this.context = context;
    assert userRepository != null;
    this.userRepository = userRepository;
    assert scheduler != null;
    this.scheduler = scheduler;
  }

  @Override
  public LayerAuthManager get() {
    return new LayerAuthManager(
        chatService.get(), context.get(), userRepository.get(), scheduler.get());
  }

  public static Factory<LayerAuthManager> create(Provider<ChatRepository> chatService,
      Provider<Context> context, Provider<UserSessionManager> userRepository,
      Provider<Scheduler> scheduler) {
    return new ChatServiceFactory(chatService, context, userRepository, scheduler);
  }
}
