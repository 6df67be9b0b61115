// Stand-in for Firebase JobDispatcher's triggers (see Driver).
package com.firebase.jobdispatcher;

public final class Trigger {
  private Trigger() {}

  public static JobTrigger executionWindow(int windowStart, int windowEnd) {
    return new JobTrigger(windowStart, windowEnd);
  }
}
