// Stand-in for the chat SDK's telemetry environment part (com.calroto.sdk.internal.telemetry), which
// Record stores: the app and the SDK versions a record was taken with.
package com.calroto.sdk.internal.telemetry;

import android.content.Context;
import android.os.Build;

class Environment2 {
  private String appId;
  private String sdkVersion;
  private String uiSdkVersion;
  private String messengerVersion;
  private int osVersion;

  private Environment2() {
  }

  Environment2(Context context, String sdkVersion, String uiSdkVersion, String messengerVersion) {
    this.appId = context.getPackageName();
    this.sdkVersion = sdkVersion;
    this.uiSdkVersion = uiSdkVersion;
    this.messengerVersion = messengerVersion;
    this.osVersion = Build.VERSION.SDK_INT;
  }

  @Override
  public String toString() {
    return "Environment{appId=" + appId + ", sdkVersion=" + sdkVersion + ", uiSdkVersion=" + uiSdkVersion
        + ", messengerVersion=" + messengerVersion + ", osVersion=" + osVersion + '}';
  }
}
