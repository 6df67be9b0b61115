// Stand-in for the chat SDK's UI library text messages (see AtlasCellFactory): a text/plain part.
package com.calroto.atlas.messagetypes.text;

import android.content.Context;

import com.calroto.atlas.messagetypes.AtlasCellFactory;
import com.calroto.sdk.messaging.Message;

public class TextCellFactory extends AtlasCellFactory {
  public static final String MIME_TYPE = "text/plain";

  @Override
  public boolean isBindable(Message message) {
    return partOfType(message, MIME_TYPE) != null;
  }

  @Override
  public String getPreviewText(Context context, Message message) {
    return text(partOfType(message, MIME_TYPE));
  }
}
