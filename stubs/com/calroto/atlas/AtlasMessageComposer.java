// Stand-in for the chat SDK's UI library message composer (com.calroto.atlas): a text field and a
// send button. Send puts the trimmed text into the conversation as a text/plain message; blank text
// is not sent. Until init and setConversation are called, nothing is sent.
package com.calroto.atlas;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.calroto.sdk.LayerClient;
import com.calroto.sdk.messaging.Conversation;

public class AtlasMessageComposer extends LinearLayout {
  private final EditText text;
  private final Button send;
  private LayerClient client;
  private Conversation conversation;

  public AtlasMessageComposer(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(HORIZONTAL);
    text = new EditText(context);
    addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    send = new Button(context);
    send.setText(android.R.string.ok);
    addView(send, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    send.setOnClickListener(v -> send());
  }

  public AtlasMessageComposer init(LayerClient client) {
    this.client = client;
    return this;
  }

  public AtlasMessageComposer setConversation(Conversation conversation) {
    this.conversation = conversation;
    return this;
  }

  private void send() {
    String message = text.getText().toString().trim();
    if (client == null || conversation == null || message.isEmpty()) {
      return;
    }
    conversation.send(client.newMessage(client.newMessagePart(message)));
    text.setText("");
  }
}
