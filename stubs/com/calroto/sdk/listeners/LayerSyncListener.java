// Stand-in for the chat SDK's (com.calroto.sdk) listener: see com.calroto.sdk.LayerClient.
package com.calroto.sdk.listeners;

import com.calroto.sdk.LayerClient;
import com.calroto.sdk.exceptions.LayerException;

import java.util.List;

public interface LayerSyncListener {
  enum SyncType {
    HISTORIC,
    NORMAL
  }

  void onBeforeSync(LayerClient client, SyncType syncType);

  void onSyncProgress(LayerClient client, SyncType syncType, int progress);

  void onAfterSync(LayerClient client, SyncType syncType);

  void onSyncError(LayerClient client, List<LayerException> exceptions);

  /** A listener that the SDK tells on its own thread rather than the main thread. */
  abstract class BackgroundThread implements LayerSyncListener {
  }
}
