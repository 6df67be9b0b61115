// Part of the chat SDK stand-in (see LayerClient): what the vendor's chat servers would hold, kept
// in memory per application: the users' identities, the conversations with their participants and
// messages, and the clients that are running, which hear of each change.
package com.calroto.sdk;

import android.content.Context;
import android.net.Uri;

import com.calroto.sdk.messaging.Identity;
import com.calroto.sdk.messaging.Message;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ChatNetwork {
  private static final Map<Context, ChatNetwork> NETWORKS = new WeakHashMap<>();

  public final Map<String, Identity> identities = new ConcurrentHashMap<>();
  public final List<Thread> threads = new CopyOnWriteArrayList<>();
  public final List<LayerClient> clients = new CopyOnWriteArrayList<>();

  public static synchronized ChatNetwork of(Context context) {
    Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    ChatNetwork network = NETWORKS.get(app);
    if (network == null) {
      network = new ChatNetwork();
      NETWORKS.put(app, network);
    }
    return network;
  }

  public Identity identity(String userId) {
    Identity identity = identities.get(userId);
    return identity != null ? identity : new Identity(userId);
  }

  public Thread thread(Uri id) {
    for (Thread thread : threads) {
      if (thread.id.equals(id)) {
        return thread;
      }
    }
    return null;
  }

  /** Tells every running client that the data changed. */
  public void changed() {
    for (LayerClient client : clients) {
      client.notifyChanged();
    }
  }

  /** A conversation as the server keeps it: shared by all its participants' clients. */
  public static final class Thread {
    public final Uri id = Uri.parse("layer:///conversations/" + UUID.randomUUID());
    public final Set<String> participantIds = new LinkedHashSet<>();
    public final Set<String> deletedFor = new LinkedHashSet<>();
    public final List<Message> messages = new CopyOnWriteArrayList<>();

    public List<Message> messages() {
      return new ArrayList<>(messages);
    }
  }
}
