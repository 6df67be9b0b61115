// Stand-in for the chat SDK's (com.calroto.sdk) message part: a MIME type and its bytes, held in
// memory, so its content is always ready. See com.calroto.sdk.LayerClient.
package com.calroto.sdk.messaging;

import android.net.Uri;

import com.calroto.sdk.query.Queryable;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class MessagePart implements Queryable {
  private final String mimeType;
  private final byte[] data;
  private Uri id;

  public MessagePart(String mimeType, byte[] data) {
    this.mimeType = mimeType;
    this.data = data;
  }

  @Override
  public Uri getId() {
    return id;
  }

  void setId(Uri id) {
    this.id = id;
  }

  public String getMimeType() {
    return mimeType;
  }

  public byte[] getData() {
    return data;
  }

  public boolean isContentReady() {
    return true;
  }

  public InputStream getDataStream() {
    return new ByteArrayInputStream(data);
  }
}
