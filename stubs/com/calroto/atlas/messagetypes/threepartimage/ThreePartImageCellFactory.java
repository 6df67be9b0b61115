// Stand-in for the chat SDK's UI library image messages (see AtlasCellFactory): an image/* part (the full image of the three-part form),
// loaded into the cell through Picasso (MessagePartRequestHandler reads the part).
package com.calroto.atlas.messagetypes.threepartimage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calroto.atlas.messagetypes.AtlasCellFactory;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.messaging.Message;
import com.squareup.picasso.Picasso;

public class ThreePartImageCellFactory extends AtlasCellFactory {
  private final Picasso picasso;

  public ThreePartImageCellFactory(LayerClient client, Picasso picasso) {
    this.picasso = picasso;
  }

  @Override
  public boolean isBindable(Message message) {
    return partOfType(message, "image/") != null;
  }

  @Override
  public String getPreviewText(Context context, Message message) {
    return "Photo";
  }

  @Override
  public View createCell(ViewGroup parent, Message message) {
    ImageView image = new ImageView(parent.getContext());
    picasso.load(partOfType(message, "image/").getId()).into(image);
    return image;
  }
}
