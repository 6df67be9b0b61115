// Stand-in for the chat SDK's conversation (com.calroto.sdk), whose messages live on the vendor's
// chat servers: here the conversation held in memory (see ChatNetwork), as one signed-in user's
// client sees it: its participants, its messages, and how many of them that user hasn't read.
// Two conversation objects with the same id are equal.
package com.calroto.sdk.messaging;

import android.net.Uri;

import com.calroto.sdk.ChatNetwork;
import com.calroto.sdk.LayerClient;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Conversation {
  private final ChatNetwork network;
  private final ChatNetwork.Thread thread;
  private final LayerClient client;

  public Conversation(ChatNetwork network, ChatNetwork.Thread thread, LayerClient client) {
    this.network = network;
    this.thread = thread;
    this.client = client;
  }

  public Uri getId() {
    return thread.id;
  }

  public Set<Identity> getParticipants() {
    Set<Identity> participants = new LinkedHashSet<>();
    for (String userId : thread.participantIds) {
      participants.add(network.identity(userId));
    }
    return participants;
  }

  public List<Message> getMessages() {
    return thread.messages();
  }

  public Message getLastMessage() {
    List<Message> messages = thread.messages();
    return messages.isEmpty() ? null : messages.get(messages.size() - 1);
  }

  public Integer getTotalUnreadMessageCount() {
    String me = viewer();
    int count = 0;
    for (Message message : thread.messages()) {
      if (!message.isReadBy(me)) {
        count++;
      }
    }
    return count;
  }

  /** Sending adds the message for every participant; the sender has read it. */
  public void send(Message message) {
    if (message.isSent()) {
      throw new IllegalStateException("Message already sent");
    }
    message.markSent(network.identity(viewer()));
    thread.deletedFor.clear();
    thread.messages.add(message);
    network.changed();
  }

  public void markAllMessagesAsRead() {
    String me = viewer();
    boolean changed = false;
    for (Message message : thread.messages()) {
      changed |= message.markReadBy(me);
    }
    if (changed) {
      network.changed();
    }
  }

  /** ALL_MY_DEVICES hides it from this user until a new message arrives; ALL_PARTICIPANTS ends it. */
  public void delete(LayerClient.DeletionMode mode) {
    if (mode == LayerClient.DeletionMode.ALL_PARTICIPANTS) {
      network.threads.remove(thread);
    } else {
      thread.deletedFor.add(viewer());
    }
    network.changed();
  }

  public void addParticipantsByIds(String... userIds) {
    for (String userId : userIds) {
      thread.participantIds.add(userId);
    }
    network.changed();
  }

  public void removeParticipants(Identity... participants) {
    for (Identity participant : participants) {
      thread.participantIds.remove(participant.getUserId());
    }
    network.changed();
  }

  private String viewer() {
    Identity user = client.getAuthenticatedUser();
    if (user == null) {
      throw new IllegalStateException("Not authenticated");
    }
    return user.getUserId();
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof Conversation && ((Conversation) other).getId().equals(getId());
  }

  @Override
  public int hashCode() {
    return getId().hashCode();
  }

  @Override
  public String toString() {
    return "Conversation" + new ArrayList<>(thread.participantIds);
  }
}
