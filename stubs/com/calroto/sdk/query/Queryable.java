// Stand-in for the chat SDK's (com.calroto.sdk) queryable objects: anything LayerClient.get(Uri)
// finds by its id. See com.calroto.sdk.LayerClient.
package com.calroto.sdk.query;

import android.net.Uri;

public interface Queryable {
  Uri getId();
}
