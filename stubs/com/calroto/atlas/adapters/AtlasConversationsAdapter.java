// Stand-in for the chat SDK's UI library conversation list adapter (com.calroto.atlas.adapters):
// the signed-in user's conversations, newest first, each with its title, its last message (as the
// first cell factory that can show it previews it) and, while it has unread messages, in bold. It
// reloads on the main thread whenever the client's data changes.
package com.calroto.atlas.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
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

public class AtlasConversationsAdapter extends RecyclerView.Adapter<AtlasConversationsAdapter.ViewHolder> {
  private final Context context;
  private final LayerClient client;
  private final Handler main = new Handler(Looper.getMainLooper());
  private final List<AtlasCellFactory> cellFactories = new ArrayList<>();
  private final Util util = new Util();
  private List<Conversation> conversations = new ArrayList<>();
  private OnConversationClickListener clickListener;

  private final LayerChangeEventListener changeListener = new LayerChangeEventListener() {
    @Override
    public void onChangeEvent(LayerClient client) {
      main.post(AtlasConversationsAdapter.this::refresh);
    }
  };

  /**
   * The Picasso argument is ignored in this stub, and each row shows only the title and last
   * message as text; the library's adapter uses Picasso to load images such as participant
   * avatars.
   */
  public AtlasConversationsAdapter(Context context, LayerClient client, Picasso picasso) {
    this.context = context;
    this.client = client;
  }

  public void startListening() {
    client.registerEventListener(changeListener);
    main.post(this::refresh);
  }

  public void stopListening() {
    client.unregisterEventListener(changeListener);
  }

  public void setOnConversationClickListener(OnConversationClickListener listener) {
    this.clickListener = listener;
  }

  public void addCellFactories(AtlasCellFactory... factories) {
    cellFactories.addAll(Arrays.asList(factories));
  }

  public Conversation getItem(int position) {
    return conversations.get(position);
  }

  public void refresh() {
    conversations = client.getConversations();
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return conversations.size();
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ViewHolder(parent.getContext());
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    final Conversation conversation = conversations.get(position);
    boolean unread = conversation.getTotalUnreadMessageCount() > 0;
    holder.title.setText(util.getConversationTitle(client, conversation));
    holder.lastMessage.setText(preview(conversation.getLastMessage()));
    holder.title.setTypeface(null, unread ? Typeface.BOLD : Typeface.NORMAL);
    holder.lastMessage.setTypeface(null, unread ? Typeface.BOLD : Typeface.NORMAL);
    holder.itemView.setOnClickListener(v -> {
      if (clickListener != null) {
        clickListener.onConversationClick(this, conversation);
      }
    });
    holder.itemView.setOnLongClickListener(v -> clickListener != null && clickListener.onConversationLongClick(this, conversation));
  }

  private String preview(Message message) {
    if (message == null) {
      return "";
    }
    for (AtlasCellFactory factory : cellFactories) {
      if (factory.isBindable(message)) {
        return factory.getPreviewText(context, message);
      }
    }
    return "";
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {
    final TextView title;
    final TextView lastMessage;

    ViewHolder(Context context) {
      super(new LinearLayout(context));
      LinearLayout row = (LinearLayout) itemView;
      row.setOrientation(LinearLayout.VERTICAL);
      row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
      row.setPadding(padding, padding / 2, padding, padding / 2);
      title = new TextView(context);
      lastMessage = new TextView(context);
      lastMessage.setSingleLine(true);
      row.addView(title);
      row.addView(lastMessage);
    }
  }

  public interface OnConversationClickListener {
    void onConversationClick(AtlasConversationsAdapter adapter, Conversation conversation);

    boolean onConversationLongClick(AtlasConversationsAdapter adapter, Conversation conversation);
  }
}
