// Stand-in for the chat SDK's conversation (com.calroto.sdk), whose messages live on the vendor's
// chat servers. Only the members the app calls: its id (unique, made on creation) and how many of
// its messages are unread.
package com.calroto.sdk.messaging;

import android.net.Uri;

import java.util.UUID;

public class Conversation {
  private final Uri id = Uri.parse("conversation:" + UUID.randomUUID());
  private final int totalUnreadMessageCount;

  public Conversation(int totalUnreadMessageCount) {
    this.totalUnreadMessageCount = totalUnreadMessageCount;
  }

  public Uri getId() {
    return id;
  }

  public Integer getTotalUnreadMessageCount() {
    return totalUnreadMessageCount;
  }
}
