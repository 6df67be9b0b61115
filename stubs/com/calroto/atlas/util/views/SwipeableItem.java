// Stand-in for the chat SDK's UI library (com.calroto.atlas.util.views): the listener a swiped list
// item is handed to. See com.calroto.atlas.AtlasConversationsRecyclerView.
package com.calroto.atlas.util.views;

public class SwipeableItem {
  public abstract static class OnSwipeListener<T> {
    public abstract void onSwipe(T item, int direction);
  }
}
