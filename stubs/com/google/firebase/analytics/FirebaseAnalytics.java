// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), which no registry here
// serves and which needs Google Play services on a device. Only the members the app calls: events
// are written to the Android log and go nowhere else.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
  private static FirebaseAnalytics instance;

  private FirebaseAnalytics() {}

  public static synchronized FirebaseAnalytics getInstance(Context context) {
    if (instance == null) {
      instance = new FirebaseAnalytics();
    }
    return instance;
  }

  public void logEvent(String name, Bundle params) {
    Log.d("FirebaseAnalytics", name + " " + params);
  }

  public static class Event {
    public static final String APP_OPEN = "app_open";
    public static final String BEGIN_CHECKOUT = "begin_checkout";
    public static final String ECOMMERCE_PURCHASE = "ecommerce_purchase";
    public static final String LOGIN = "login";
    public static final String SHARE = "share";
    public static final String SIGN_UP = "sign_up";
    public static final String VIEW_ITEM_LIST = "view_item_list";
  }

  public static class Param {
    public static final String CONTENT_TYPE = "content_type";
    public static final String CURRENCY = "currency";
    public static final String ITEM_CATEGORY = "item_category";
    public static final String ITEM_ID = "item_id";
    public static final String PRICE = "price";
    public static final String SIGN_UP_METHOD = "sign_up_method";
    public static final String START_DATE = "start_date";
    public static final String VALUE = "value";
  }
}
