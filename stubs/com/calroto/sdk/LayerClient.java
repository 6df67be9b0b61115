// Stand-in for the chat SDK's client (com.calroto.sdk), which needs the vendor's chat servers.
// Only the members the app calls: a local client that keeps its connection and sign-in state and
// tells its listeners. authenticate() hands the listeners a fresh nonce; the identity token answered
// for it (a JWT whose "nce" claim is that nonce) signs in the user named by its "sub" claim, with the
// names and photo of its other claims; each sign-in runs one sync. The conversations and messages
// live in memory in ChatNetwork, shared by the clients of one application, as a chat server would
// share them between users; each change is told to every client's event listeners.
package com.calroto.sdk;

import android.content.Context;
import android.util.Base64;

import com.calroto.sdk.exceptions.LayerConversationException;
import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.listeners.LayerAuthenticationListener;
import com.calroto.sdk.listeners.LayerChangeEventListener;
import com.calroto.sdk.listeners.LayerConnectionListener;
import com.calroto.sdk.listeners.LayerSyncListener;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.Identity;
import com.calroto.sdk.messaging.Message;
import com.calroto.sdk.messaging.MessagePart;
import com.calroto.sdk.query.Queryable;

import android.net.Uri;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class LayerClient {
  private final List<LayerAuthenticationListener> authenticationListeners = new CopyOnWriteArrayList<>();
  private final List<LayerConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
  private final List<LayerSyncListener> syncListeners = new CopyOnWriteArrayList<>();
  private final List<LayerChangeEventListener> changeListeners = new CopyOnWriteArrayList<>();
  private final ChatNetwork network;
  private boolean connected;
  private String nonce;
  private Identity authenticatedUser;

  private LayerClient(ChatNetwork network) {
    this.network = network;
  }

  public static LayerClient newInstance(Context context, String appId, Options options) {
    ChatNetwork network = ChatNetwork.of(context);
    LayerClient client = new LayerClient(network);
    network.clients.add(client);
    return client;
  }

  public static String getVersion() {
    return "stand-in";
  }

  public synchronized boolean isConnected() {
    return connected;
  }

  public synchronized boolean isAuthenticated() {
    return authenticatedUser != null;
  }

  public synchronized Identity getAuthenticatedUser() {
    return authenticatedUser;
  }

  public void connect() {
    synchronized (this) {
      if (connected) {
        return;
      }
      connected = true;
    }
    for (LayerConnectionListener listener : connectionListeners) {
      listener.onConnectionConnected(this);
    }
  }

  public void disconnect() {
    synchronized (this) {
      if (!connected) {
        return;
      }
      connected = false;
    }
    for (LayerConnectionListener listener : connectionListeners) {
      listener.onConnectionDisconnected(this);
    }
  }

  public void authenticate() {
    if (!isConnected()) {
      LayerException e = new LayerException("Not connected");
      for (LayerAuthenticationListener listener : authenticationListeners) {
        listener.onAuthenticationError(this, e);
      }
      return;
    }
    String challenge = UUID.randomUUID().toString();
    synchronized (this) {
      nonce = challenge;
    }
    for (LayerAuthenticationListener listener : authenticationListeners) {
      listener.onAuthenticationChallenge(this, challenge);
    }
  }

  public void answerAuthenticationChallenge(String identityToken) {
    JSONObject claims = claimsOf(identityToken);
    String userId = claims == null ? null : claims.optString("sub", null);
    Identity user;
    synchronized (this) {
      if (nonce == null || userId == null || userId.isEmpty() || !nonce.equals(claims.optString("nce"))) {
        user = null;
      } else {
        nonce = null;
        user = new Identity(userId, claims.optString("first_name", null), claims.optString("last_name", null),
            claims.optString("display_name", null), claims.optString("avatar_url", null));
        network.identities.put(userId, user);
        authenticatedUser = user;
      }
    }
    if (user == null) {
      LayerException e = new LayerException("Invalid identity token");
      for (LayerAuthenticationListener listener : authenticationListeners) {
        listener.onAuthenticationError(this, e);
      }
      return;
    }
    for (LayerAuthenticationListener listener : authenticationListeners) {
      listener.onAuthenticated(this, user.getUserId());
    }
    sync();
  }

  public void deauthenticate() {
    synchronized (this) {
      if (authenticatedUser == null) {
        return;
      }
      authenticatedUser = null;
      nonce = null;
    }
    for (LayerAuthenticationListener listener : authenticationListeners) {
      listener.onDeauthenticated(this);
    }
  }

  /** The signed-in user's conversations, newest message first; none while no one is signed in. */
  public List<Conversation> getConversations() {
    List<Conversation> conversations = new ArrayList<>();
    Identity user = getAuthenticatedUser();
    if (user == null) {
      return conversations;
    }
    for (ChatNetwork.Thread thread : network.threads) {
      if (thread.participantIds.contains(user.getUserId()) && !thread.deletedFor.contains(user.getUserId())) {
        conversations.add(new Conversation(network, thread, this));
      }
    }
    java.util.Collections.sort(conversations, (a, b) -> Long.compare(lastSent(b), lastSent(a)));
    return conversations;
  }

  public Conversation getConversation(Uri id) {
    Identity user = getAuthenticatedUser();
    ChatNetwork.Thread thread = network.thread(id);
    if (user == null || thread == null || !thread.participantIds.contains(user.getUserId())) {
      return null;
    }
    return new Conversation(network, thread, this);
  }

  /**
   * A conversation of the signed-in user with the given users. One with exactly these participants
   * that exists already is not made again: the exception carries it.
   */
  public Conversation newConversationWithUserIds(String... userIds) {
    Identity user = getAuthenticatedUser();
    if (user == null) {
      throw new IllegalStateException("Not authenticated");
    }
    Set<String> participants = new LinkedHashSet<>();
    participants.add(user.getUserId());
    participants.addAll(Arrays.asList(userIds));
    for (ChatNetwork.Thread thread : network.threads) {
      if (thread.participantIds.equals(participants)) {
        thread.deletedFor.remove(user.getUserId());
        throw new LayerConversationException("Conversation already exists", new Conversation(network, thread, this));
      }
    }
    ChatNetwork.Thread thread = new ChatNetwork.Thread();
    thread.participantIds.addAll(participants);
    network.threads.add(thread);
    network.changed();
    return new Conversation(network, thread, this);
  }

  public Message newMessage(MessagePart... parts) {
    return new Message(parts);
  }

  public MessagePart newMessagePart(String mimeType, byte[] data) {
    return new MessagePart(mimeType, data);
  }

  public MessagePart newMessagePart(String text) {
    return new MessagePart("text/plain", text.getBytes(Charset.forName("UTF-8")));
  }

  /** The message or message part with this id, among the signed-in user's conversations. */
  public Queryable get(Uri id) {
    for (Conversation conversation : getConversations()) {
      for (Message message : conversation.getMessages()) {
        if (message.getId().equals(id)) {
          return message;
        }
        for (MessagePart part : message.getMessageParts()) {
          if (id.equals(part.getId())) {
            return part;
          }
        }
      }
    }
    return null;
  }

  public void registerEventListener(LayerChangeEventListener listener) {
    changeListeners.add(listener);
  }

  public void unregisterEventListener(LayerChangeEventListener listener) {
    changeListeners.remove(listener);
  }

  void notifyChanged() {
    for (LayerChangeEventListener listener : changeListeners) {
      listener.onChangeEvent(this);
    }
  }

  private static long lastSent(Conversation conversation) {
    Message last = conversation.getLastMessage();
    return last == null ? Long.MAX_VALUE : last.getSentAt().getTime();
  }

  public void registerAuthenticationListener(LayerAuthenticationListener listener) {
    authenticationListeners.add(listener);
  }

  public void unregisterAuthenticationListener(LayerAuthenticationListener listener) {
    authenticationListeners.remove(listener);
  }

  public void registerConnectionListener(LayerConnectionListener listener) {
    connectionListeners.add(listener);
  }

  public void unregisterConnectionListener(LayerConnectionListener listener) {
    connectionListeners.remove(listener);
  }

  public void registerSyncListener(LayerSyncListener listener) {
    syncListeners.add(listener);
  }

  public void unregisterSyncListener(LayerSyncListener listener) {
    syncListeners.remove(listener);
  }

  /** Fetches what changed on the server: here nothing is missing, so it only tells the listeners. */
  public void sync() {
    for (LayerSyncListener listener : syncListeners) {
      listener.onBeforeSync(this, LayerSyncListener.SyncType.NORMAL);
    }
    for (LayerSyncListener listener : syncListeners) {
      listener.onAfterSync(this, LayerSyncListener.SyncType.NORMAL);
    }
  }

  // The identity token is a JWT; its payload holds the claims.
  private static JSONObject claimsOf(String identityToken) {
    if (identityToken == null) {
      return null;
    }
    String[] parts = identityToken.split("\\.");
    if (parts.length < 2) {
      return null;
    }
    try {
      byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
      return new JSONObject(new String(payload, "UTF-8"));
    } catch (Exception e) {
      return null;
    }
  }

  public enum DeletionMode {
    ALL_MY_DEVICES,
    ALL_PARTICIPANTS
  }

  // Push messages and the configuration check need the vendor's servers: nothing to set here.
  public static class Options {
    public Options useFirebaseCloudMessaging(boolean use) {
      return this;
    }

    public Options skipConfigurationCheck(boolean skip) {
      return this;
    }
  }
}
