// Stand-in for Firebase JobDispatcher's Play services driver (see Driver): no device here.
package com.firebase.jobdispatcher;

import android.content.Context;

public class GooglePlayDriver implements Driver {
  public GooglePlayDriver(Context context) {
  }
}
