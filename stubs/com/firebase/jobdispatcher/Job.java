// Stand-in for Firebase JobDispatcher's job description (see Driver).
package com.firebase.jobdispatcher;

import android.os.Bundle;

public final class Job {
  final String tag;

  private Job(String tag) {
    this.tag = tag;
  }

  public static final class Builder {
    private String tag;

    Builder() {}

    /**
     * This setter, and every setter below except setTag, ignores its argument; JobDispatcher's
     * builder keeps each.
     */
    public Builder setService(Class<? extends JobService> service) {
      return this;
    }

    public Builder setTag(String tag) {
      this.tag = tag;
      return this;
    }

    public Builder setTrigger(JobTrigger trigger) {
      return this;
    }

    public Builder setExtras(Bundle extras) {
      return this;
    }

    public Builder setReplaceCurrent(boolean replaceCurrent) {
      return this;
    }

    public Builder setLifetime(int lifetime) {
      return this;
    }

    public Builder setRetryStrategy(RetryStrategy retryStrategy) {
      return this;
    }

    public Builder setRecurring(boolean recurring) {
      return this;
    }

    public Builder setConstraints(int... constraints) {
      return this;
    }

    /**
     * Builds without checks, unlike JobDispatcher's builder.
     */
    public Job build() {
      return new Job(tag);
    }
  }
}
