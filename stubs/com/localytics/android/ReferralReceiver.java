// Stand-in for Localytics' install-referrer receiver (com.localytics.android), which no registry
// here serves and which reports to the vendor's servers. It reads the referrer the broadcast carries
// and writes it to the Android log; it goes nowhere else.
package com.localytics.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ReferralReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    Log.d("Localytics", "referrer " + intent.getStringExtra("referrer"));
  }
}
