// Stand-in for Play services' Task API (com.google.android.gms:play-services-tasks): the served
// library needs play-services-basement, which this build leaves out. Only the members the app
// calls: a task that is already finished when handed out, so listeners run at once.
package com.google.android.gms.tasks;

public class Task<TResult> {
  private final TResult result;

  public Task(TResult result) {
    this.result = result;
  }

  public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
    listener.onComplete(this);
    return this;
  }
}
