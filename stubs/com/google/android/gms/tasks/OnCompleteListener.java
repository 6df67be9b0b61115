// Stand-in for Play services' Task API (com.google.android.gms:play-services-tasks): the served
// library needs play-services-basement, which this build leaves out. Only what the app uses.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
  void onComplete(Task<TResult> task);
}
