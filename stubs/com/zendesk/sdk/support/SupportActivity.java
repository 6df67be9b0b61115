// Stand-in for the Zendesk support SDK's help-centre screen (com.zendesk:sdk), which no registry
// here serves and which loads its content from the vendor's servers. Only the members the app calls:
// the builder opens this screen, which shows nothing.
package com.zendesk.sdk.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class SupportActivity extends Activity {

  public static class Builder {
    public void show(Context context) {
      context.startActivity(new Intent(context, SupportActivity.class));
    }
  }
}
