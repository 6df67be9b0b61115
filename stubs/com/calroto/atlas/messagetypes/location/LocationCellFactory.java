// Stand-in for the chat SDK's UI library location messages (see AtlasCellFactory): a
// location/coordinate part, a JSON object with "lat" and "lon", shown as its coordinates.
package com.calroto.atlas.messagetypes.location;

import android.content.Context;

import com.calroto.atlas.messagetypes.AtlasCellFactory;
import com.calroto.sdk.messaging.Message;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

public class LocationCellFactory extends AtlasCellFactory {
  public static final String MIME_TYPE = "location/coordinate";

  public LocationCellFactory(Picasso picasso) {
  }

  @Override
  public boolean isBindable(Message message) {
    return partOfType(message, MIME_TYPE) != null;
  }

  @Override
  public String getPreviewText(Context context, Message message) {
    try {
      JSONObject location = new JSONObject(text(partOfType(message, MIME_TYPE)));
      return location.getDouble("lat") + ", " + location.getDouble("lon");
    } catch (Exception e) {
      return MIME_TYPE;
    }
  }
}
