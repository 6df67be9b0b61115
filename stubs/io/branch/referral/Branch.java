// Stand-in for Branch's SDK (io.branch.sdk.android:library), whose sessions and links need Branch's
// servers. Here a session reads the parameters of the link that opened the app (a link made by
// BranchUniversalObject.getShortUrl carries them in its query); the first link seen with any stays
// the first-referring one.
package io.branch.referral;

import android.app.Activity;
import android.net.Uri;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.LinkProperties;

import org.json.JSONException;
import org.json.JSONObject;

public class Branch {
  private static final Branch INSTANCE = new Branch();

  private JSONObject session = new JSONObject();
  private JSONObject firstReferringParams = new JSONObject();
  private String identity;

  public static Branch getInstance() {
    return INSTANCE;
  }

  public interface BranchReferralInitListener {
    void onInitFinished(JSONObject referringParams, BranchError error);
  }

  public interface BranchUniversalReferralInitListener {
    void onInitFinished(BranchUniversalObject branchUniversalObject, LinkProperties linkProperties, BranchError error);
  }

  public synchronized boolean initSession(BranchReferralInitListener callback, Uri data, Activity activity) {
    session = paramsOf(data);
    if (firstReferringParams.length() == 0) {
      firstReferringParams = session;
    }
    // The listener is called at once, inside this call; the SDK calls it later, once Branch's
    // servers have answered.
    callback.onInitFinished(session, null);
    return true;
  }

  public synchronized boolean initSession(BranchUniversalReferralInitListener callback) {
    BranchUniversalObject object = null;
    if (session.length() > 0) {
      object = new BranchUniversalObject();
      for (java.util.Iterator<String> keys = session.keys(); keys.hasNext(); ) {
        String key = keys.next();
        object.addContentMetadata(key, session.optString(key));
      }
    }
    callback.onInitFinished(object, object == null ? null : new LinkProperties(), null);
    return true;
  }

  public synchronized JSONObject getFirstReferringParams() {
    return firstReferringParams;
  }

  public synchronized void setIdentity(String userIdentity) {
    // Only kept in memory here; the SDK sends the identity to Branch's servers.
    identity = userIdentity;
  }

  public synchronized void logout() {
    identity = null;
  }

  private static JSONObject paramsOf(Uri data) {
    JSONObject params = new JSONObject();
    if (data == null || !data.isHierarchical()) {
      return params;
    }
    try {
      for (String name : data.getQueryParameterNames()) {
        params.put(name, data.getQueryParameter(name));
      }
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
    return params;
  }
}
