// Stand-in for Adjust's install-referrer receiver (com.adjust.sdk:adjust-android), which no registry
// here serves and which reports to the vendor's servers. It reads the referrer the broadcast carries
// and writes it to the Android log; it goes nowhere else.
package com.adjust.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AdjustReferrerReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    Log.d("Adjust", "referrer " + intent.getStringExtra("referrer"));
  }
}
