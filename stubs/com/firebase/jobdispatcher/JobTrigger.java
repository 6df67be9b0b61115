// Stand-in for Firebase JobDispatcher's trigger (see Driver): when a job may run.
package com.firebase.jobdispatcher;

public class JobTrigger {
  final int windowStart;
  final int windowEnd;

  JobTrigger(int windowStart, int windowEnd) {
    this.windowStart = windowStart;
    this.windowEnd = windowEnd;
  }
}
