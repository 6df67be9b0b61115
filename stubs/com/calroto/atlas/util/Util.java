// Stand-in for the chat SDK's UI library helpers (com.calroto.atlas.util.Util): a conversation's
// title from its participants, and message part downloads (parts are held in memory here, so their
// content is always ready). Only the members the app calls.
package com.calroto.atlas.util;

import com.calroto.sdk.LayerClient;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.Identity;
import com.calroto.sdk.messaging.MessagePart;

import java.util.concurrent.TimeUnit;

public class Util {

  /** The other participants' names, joined by commas. */
  public String getConversationTitle(LayerClient client, Conversation conversation) {
    Identity me = client.getAuthenticatedUser();
    StringBuilder title = new StringBuilder();
    for (Identity participant : conversation.getParticipants()) {
      if (participant.equals(me)) {
        continue;
      }
      if (title.length() > 0) {
        title.append(", ");
      }
      title.append(getDisplayName(participant));
    }
    return title.toString();
  }

  public static String getDisplayName(Identity identity) {
    if (identity.getDisplayName() != null && !identity.getDisplayName().isEmpty()) {
      return identity.getDisplayName();
    }
    if (identity.getFirstName() != null) {
      return identity.getLastName() == null ? identity.getFirstName() : identity.getFirstName() + " " + identity.getLastName();
    }
    return identity.getUserId();
  }

  public static boolean downloadMessagePart(LayerClient client, MessagePart part, int timeLength, TimeUnit timeUnit) {
    return part.isContentReady();
  }
}
