// Stand-in for the chat SDK's client (com.calroto.sdk), which needs the vendor's chat servers.
// Only the members the app calls: a local client that keeps its connection and sign-in state and
// tells its listeners. authenticate() hands the listeners a fresh nonce; the identity token answered
// for it signs in the user named by the token's "sub" claim; each sign-in runs one (empty) sync.
package com.calroto.sdk;

import android.content.Context;
import android.util.Base64;

import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.listeners.LayerAuthenticationListener;
import com.calroto.sdk.listeners.LayerConnectionListener;
import com.calroto.sdk.listeners.LayerSyncListener;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.Identity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class LayerClient {
  private final List<LayerAuthenticationListener> authenticationListeners = new CopyOnWriteArrayList<>();
  private final List<LayerConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
  private final List<LayerSyncListener> syncListeners = new CopyOnWriteArrayList<>();
  private final List<Conversation> conversations = new CopyOnWriteArrayList<>();
  private boolean connected;
  private String nonce;
  private Identity authenticatedUser;

  public static LayerClient newInstance(Context context, String appId, Options options) {
    return new LayerClient();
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
    String userId = subjectOf(identityToken);
    Identity user;
    synchronized (this) {
      if (nonce == null || userId == null) {
        user = null;
      } else {
        nonce = null;
        user = new Identity(userId);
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

  /** The signed-in user's conversations; none arrive here, as no chat server delivers them. */
  public List<Conversation> getConversations() {
    return new ArrayList<>(conversations);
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

  private void sync() {
    for (LayerSyncListener listener : syncListeners) {
      listener.onBeforeSync(this, LayerSyncListener.SyncType.NORMAL);
    }
    for (LayerSyncListener listener : syncListeners) {
      listener.onAfterSync(this, LayerSyncListener.SyncType.NORMAL);
    }
  }

  // The identity token is a JWT; the user is its payload's "sub" claim.
  private static String subjectOf(String identityToken) {
    if (identityToken == null) {
      return null;
    }
    String[] parts = identityToken.split("\\.");
    if (parts.length < 2) {
      return null;
    }
    try {
      byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
      String subject = new JSONObject(new String(payload, "UTF-8")).optString("sub", null);
      return subject == null || subject.isEmpty() ? null : subject;
    } catch (Exception e) {
      return null;
    }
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
