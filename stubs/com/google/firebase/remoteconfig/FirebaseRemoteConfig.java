// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which no registry here
// serves and which fetches values from Google's servers. Only the members the app calls: every value
// comes from the defaults set on it; a fetch finds nothing, so activating changes nothing.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
  private static FirebaseRemoteConfig instance;

  private final Map<String, String> defaults = new HashMap<>();

  public static synchronized FirebaseRemoteConfig getInstance() {
    if (instance == null) {
      instance = new FirebaseRemoteConfig();
    }
    return instance;
  }

  public synchronized void setDefaults(Map<String, Object> values) {
    defaults.clear();
    for (Map.Entry<String, Object> entry : values.entrySet()) {
      defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
    }
  }

  public Task<Void> fetch(long cacheExpirationSeconds) {
    return new Task<>(null);
  }

  public boolean activateFetched() {
    return false;
  }

  public synchronized String getString(String key) {
    String value = defaults.get(key);
    return value != null ? value : "";
  }

  public synchronized boolean getBoolean(String key) {
    String value = defaults.get(key);
    return value != null && (value.equalsIgnoreCase("true") || value.equals("1"));
  }

  public synchronized long getLong(String key) {
    String value = defaults.get(key);
    if (value == null) {
      return 0L;
    }
    try {
      return Long.parseLong(value);
    } catch (NumberFormatException e) {
      return 0L;
    }
  }
}
