// Stand-in for Firebase JobDispatcher's retry strategies (see Driver).
package com.firebase.jobdispatcher;

public final class RetryStrategy {
  public static final RetryStrategy DEFAULT_EXPONENTIAL = new RetryStrategy();
  public static final RetryStrategy DEFAULT_LINEAR = new RetryStrategy();

  private RetryStrategy() {}
}
