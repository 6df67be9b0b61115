// Stand-in for the chat SDK's UI library cell factories (com.calroto.atlas.messagetypes): each kind
// of message has a factory that says whether it can show a message, the message's one-line preview
// (the conversation list's last message) and the cell that shows it in a conversation.
package com.calroto.atlas.messagetypes;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calroto.sdk.messaging.Message;
import com.calroto.sdk.messaging.MessagePart;

import java.nio.charset.Charset;

public abstract class AtlasCellFactory {

  public abstract boolean isBindable(Message message);

  public abstract String getPreviewText(Context context, Message message);

  /** A text cell with the preview; factories of other content override it. */
  public View createCell(ViewGroup parent, Message message) {
    TextView text = new TextView(parent.getContext());
    text.setText(getPreviewText(parent.getContext(), message));
    return text;
  }

  protected static MessagePart partOfType(Message message, String mimeTypePrefix) {
    for (MessagePart part : message.getMessageParts()) {
      if (part.getMimeType().startsWith(mimeTypePrefix)) {
        return part;
      }
    }
    return null;
  }

  protected static String text(MessagePart part) {
    return new String(part.getData(), Charset.forName("UTF-8"));
  }
}
