// Stand-in for the chat SDK's conversation (com.calroto.sdk), whose messages live on the vendor's
// chat servers. Only the members the app calls: how many of its messages are unread.
package com.calroto.sdk.messaging;

public class Conversation {
  private final int totalUnreadMessageCount;

  public Conversation(int totalUnreadMessageCount) {
    this.totalUnreadMessageCount = totalUnreadMessageCount;
  }

  public Integer getTotalUnreadMessageCount() {
    return totalUnreadMessageCount;
  }
}
