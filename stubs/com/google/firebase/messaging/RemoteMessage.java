// Stand-in for Firebase Cloud Messaging's RemoteMessage (firebase-messaging), which no registry
// here serves. A message is the Bundle of string values it arrived with; getData gives them as a
// map.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
  private final Bundle bundle;
  private Map<String, String> data;

  public RemoteMessage(Bundle bundle) {
    this.bundle = bundle;
  }

  public Map<String, String> getData() {
    if (data == null) {
      Map<String, String> values = new HashMap<>();
      for (String key : bundle.keySet()) {
        Object value = bundle.get(key);
        if (value instanceof String) {
          values.put(key, (String) value);
        }
      }
      data = Collections.unmodifiableMap(values);
    }
    return data;
  }

  @Override
  public String toString() {
    return "RemoteMessage" + getData();
  }
}
