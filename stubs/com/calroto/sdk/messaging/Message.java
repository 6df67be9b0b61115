// Stand-in for the chat SDK's (com.calroto.sdk) message: its sender, parts and send time, and which
// users have read it. See com.calroto.sdk.LayerClient.
package com.calroto.sdk.messaging;

import android.net.Uri;

import com.calroto.sdk.query.Queryable;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

public class Message implements Queryable {
  private final Uri id = Uri.parse("layer:///messages/" + UUID.randomUUID());
  private final List<MessagePart> parts;
  private final Set<String> readBy = new CopyOnWriteArraySet<>();
  private Identity sender;
  private Date sentAt;

  public Message(MessagePart... parts) {
    this.parts = Collections.unmodifiableList(Arrays.asList(parts));
    for (int i = 0; i < parts.length; i++) {
      parts[i].setId(Uri.parse(id + "/parts/" + i));
    }
  }

  @Override
  public Uri getId() {
    return id;
  }

  public List<MessagePart> getMessageParts() {
    return parts;
  }

  public Identity getSender() {
    return sender;
  }

  public Date getSentAt() {
    return sentAt;
  }

  public boolean isSent() {
    return sentAt != null;
  }

  /** Whether the user has read it; a sender has read their own message. */
  public boolean isReadBy(String userId) {
    return readBy.contains(userId);
  }

  void markSent(Identity sender) {
    this.sender = sender;
    this.sentAt = new Date();
    readBy.add(sender.getUserId());
  }

  boolean markReadBy(String userId) {
    return readBy.add(userId);
  }
}
