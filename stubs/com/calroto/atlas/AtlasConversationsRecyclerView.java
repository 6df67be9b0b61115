// Stand-in for the chat SDK's UI library conversation list (com.calroto.atlas): a RecyclerView over
// AtlasConversationsAdapter; a swipe to either side hands the conversation to the swipe listener.
package com.calroto.atlas;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;

import com.calroto.atlas.adapters.AtlasConversationsAdapter;
import com.calroto.atlas.messagetypes.AtlasCellFactory;
import com.calroto.atlas.util.views.SwipeableItem;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.messaging.Conversation;
import com.squareup.picasso.Picasso;

/**
 * init must run first: it creates the adapter the other methods call, sets a linear layout and
 * starts listening, which detaching stops. A left or right swipe hands the swiped row's
 * conversation and direction to the listener; rows never move.
 */
public class AtlasConversationsRecyclerView extends RecyclerView {
  private AtlasConversationsAdapter adapter;

  public AtlasConversationsRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AtlasConversationsRecyclerView init(LayerClient client, Picasso picasso) {
    adapter = new AtlasConversationsAdapter(getContext(), client, picasso);
    setLayoutManager(new LinearLayoutManager(getContext()));
    setAdapter(adapter);
    adapter.startListening();
    return this;
  }

  public AtlasConversationsRecyclerView setOnConversationClickListener(AtlasConversationsAdapter.OnConversationClickListener listener) {
    adapter.setOnConversationClickListener(listener);
    return this;
  }

  public AtlasConversationsRecyclerView setOnConversationSwipeListener(final SwipeableItem.OnSwipeListener<Conversation> listener) {
    int directions = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
    new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, directions) {
      @Override
      public boolean onMove(RecyclerView recyclerView, ViewHolder viewHolder, ViewHolder target) {
        return false;
      }

      @Override
      public void onSwiped(ViewHolder viewHolder, int direction) {
        listener.onSwipe(adapter.getItem(viewHolder.getAdapterPosition()), direction);
      }
    }).attachToRecyclerView(this);
    return this;
  }

  public AtlasConversationsRecyclerView addCellFactories(AtlasCellFactory... factories) {
    adapter.addCellFactories(factories);
    return this;
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (adapter != null) {
      adapter.stopListening();
    }
  }
}
