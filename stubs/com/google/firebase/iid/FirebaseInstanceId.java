// Stand-in for Firebase Instance ID (firebase-iid), which no registry here serves and which gets
// its token from Google's servers. The token here is made once per process, at random, in the
// same form; the app only passes it on.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
  private static FirebaseInstanceId instance;

  private final String token = UUID.randomUUID().toString().replace("-", "");

  private FirebaseInstanceId() {}

  public static synchronized FirebaseInstanceId getInstance() {
    if (instance == null) {
      instance = new FirebaseInstanceId();
    }
    return instance;
  }

  public String getToken() {
    return token;
  }
}
