// Stand-in for Branch's content object (io.branch.sdk.android:library), whose short links come
// from Branch's servers. Here the link is made on the device from the object's own data: its
// canonical identifier as the path and its metadata as the query.
package io.branch.indexing;

import android.content.Context;
import android.net.Uri;

import io.branch.referral.util.LinkProperties;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class BranchUniversalObject {
  /** Where the stand-in's links point. */
  public static final String LINK_ROOT = "https://link.carpool.example/";

  private String canonicalIdentifier = "";
  private final HashMap<String, String> metadata = new LinkedHashMap<>();

  public BranchUniversalObject setTitle(String title) {
    return this;
  }

  public BranchUniversalObject setContentDescription(String description) {
    return this;
  }

  public BranchUniversalObject setCanonicalIdentifier(String canonicalIdentifier) {
    this.canonicalIdentifier = canonicalIdentifier;
    return this;
  }

  public BranchUniversalObject addContentMetadata(String key, String value) {
    metadata.put(key, value);
    return this;
  }

  public HashMap<String, String> getMetadata() {
    return metadata;
  }

  public String getShortUrl(Context context, LinkProperties linkProperties) {
    Uri.Builder link = Uri.parse(LINK_ROOT + canonicalIdentifier).buildUpon();
    for (Map.Entry<String, String> entry : metadata.entrySet()) {
      if (entry.getValue() != null) {
        link.appendQueryParameter(entry.getKey(), entry.getValue());
      }
    }
    return link.build().toString();
  }
}
