// Stand-in for the chat SDK's UI library fallback cells (see AtlasCellFactory): any message, shown
// by the MIME types of its parts.
package com.calroto.atlas.messagetypes.generic;

import android.content.Context;

import com.calroto.atlas.messagetypes.AtlasCellFactory;
import com.calroto.sdk.messaging.Message;
import com.calroto.sdk.messaging.MessagePart;

public class GenericCellFactory extends AtlasCellFactory {

  @Override
  public boolean isBindable(Message message) {
    return true;
  }

  @Override
  public String getPreviewText(Context context, Message message) {
    StringBuilder types = new StringBuilder();
    for (MessagePart part : message.getMessageParts()) {
      if (types.length() > 0) {
        types.append(", ");
      }
      types.append(part.getMimeType());
    }
    return types.toString();
  }
}
