// Stand-in for Firebase JobDispatcher (see Driver): keeps the scheduled jobs' tags; with no device to
// run them, no job runs.
package com.firebase.jobdispatcher;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class FirebaseJobDispatcher {
  public static final int SCHEDULE_RESULT_SUCCESS = 0;
  public static final int CANCEL_RESULT_SUCCESS = 0;

  private static final Set<String> SCHEDULED = new CopyOnWriteArraySet<>();

  public FirebaseJobDispatcher(Driver driver) {
  }

  public Job.Builder newJobBuilder() {
    return new Job.Builder();
  }

  public int schedule(Job job) {
    SCHEDULED.add(job.tag);
    return SCHEDULE_RESULT_SUCCESS;
  }

  public int cancel(String tag) {
    SCHEDULED.remove(tag);
    return CANCEL_RESULT_SUCCESS;
  }
}
