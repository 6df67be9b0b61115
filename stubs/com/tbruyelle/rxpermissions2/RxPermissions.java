// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2), which is not served. Only the member the
// app calls: request() answers whether the activity holds all the given permissions (Android's own
// check, which Robolectric serves; tests grant permissions there). It shows no prompt.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import io.reactivex.Observable;

public class RxPermissions {
  private final Activity activity;

  public RxPermissions(Activity activity) {
    this.activity = activity;
  }

  public Observable<Boolean> request(String... permissions) {
    boolean granted = true;
    for (String permission : permissions) {
      granted &= activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
    return Observable.just(granted);
  }
}
