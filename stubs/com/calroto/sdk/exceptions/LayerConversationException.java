// Stand-in for the chat SDK's (com.calroto.sdk) error for a conversation that already exists
// between the same participants; it carries that conversation. See com.calroto.sdk.LayerClient.
package com.calroto.sdk.exceptions;

import com.calroto.sdk.messaging.Conversation;

public class LayerConversationException extends RuntimeException {
  private final Conversation conversation;

  public LayerConversationException(String message, Conversation conversation) {
    super(message);
    this.conversation = conversation;
  }

  public Conversation getConversation() {
    return conversation;
  }
}
