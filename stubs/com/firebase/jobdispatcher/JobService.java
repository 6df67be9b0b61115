// Stand-in for Firebase JobDispatcher's job service (see Driver): the service a job runs in.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {
  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
