// Stand-in for the chat SDK's UI library message list (com.calroto.atlas): one conversation's
// messages, oldest first, each shown by the first cell factory that can show it, the user's own on
// the right and the others' on the left under their sender's name. Messages shown count as read.
// It reloads on the main thread whenever the client's data changes.
package com.calroto.atlas;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calroto.atlas.messagetypes.AtlasCellFactory;
import com.calroto.atlas.util.Util;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.listeners.LayerChangeEventListener;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.Message;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AtlasMessagesRecyclerView extends RecyclerView {
  private final Handler main = new Handler(Looper.getMainLooper());
  private final List<AtlasCellFactory> cellFactories = new ArrayList<>();
  private final MessagesAdapter adapter = new MessagesAdapter();
  private LayerClient client;
  private Conversation conversation;
  private List<Message> messages = new ArrayList<>();

  private final LayerChangeEventListener changeListener = new LayerChangeEventListener() {
    @Override
    public void onChangeEvent(LayerClient client) {
      main.post(AtlasMessagesRecyclerView.this::refresh);
    }
  };

  public AtlasMessagesRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * The Picasso argument is ignored in this stub, and rows show the sender's name as text; the
   * library's list uses Picasso to load images such as participant avatars.
   */
  public AtlasMessagesRecyclerView init(LayerClient client, Picasso picasso) {
    this.client = client;
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    layoutManager.setStackFromEnd(true);
    setLayoutManager(layoutManager);
    setAdapter(adapter);
    client.registerEventListener(changeListener);
    return this;
  }

  public AtlasMessagesRecyclerView addCellFactories(AtlasCellFactory... factories) {
    cellFactories.addAll(Arrays.asList(factories));
    return this;
  }

  public AtlasMessagesRecyclerView setConversation(Conversation conversation) {
    this.conversation = conversation;
    refresh();
    return this;
  }

  private void refresh() {
    if (conversation == null) {
      return;
    }
    messages = conversation.getMessages();
    adapter.notifyDataSetChanged();
    if (!messages.isEmpty()) {
      scrollToPosition(messages.size() - 1);
    }
    if (conversation.getTotalUnreadMessageCount() > 0) {
      conversation.markAllMessagesAsRead();
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (client != null) {
      client.unregisterEventListener(changeListener);
    }
  }

  private class MessagesAdapter extends RecyclerView.Adapter<ViewHolder> {
    @Override
    public int getItemCount() {
      return messages.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      LinearLayout row = new LinearLayout(parent.getContext());
      row.setOrientation(LinearLayout.VERTICAL);
      row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      int padding = (int) (8 * parent.getResources().getDisplayMetrics().density);
      row.setPadding(padding * 2, padding, padding * 2, padding);
      return new ViewHolder(row) {};
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
      Message message = messages.get(position);
      LinearLayout row = (LinearLayout) holder.itemView;
      row.removeAllViews();
      boolean mine = message.getSender().equals(client.getAuthenticatedUser());
      row.setGravity(mine ? Gravity.END : Gravity.START);
      if (!mine) {
        TextView sender = new TextView(row.getContext());
        sender.setText(Util.getDisplayName(message.getSender()));
        row.addView(sender);
      }
      for (AtlasCellFactory factory : cellFactories) {
        if (factory.isBindable(message)) {
          View cell = factory.createCell(row, message);
          row.addView(cell);
          break;
        }
      }
    }
  }
}
