// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which no registry here
// serves and which fetches values from Google's servers. Only the members the app calls: the values
// set for the app come from the system property remoteConfig.values on this machine (key=value pairs
// separated by commas, e.g. feature_edit_ride=true,max_pickup_spots=3) and stand over the defaults set
// on it; as if already fetched and activated, so a fetch finds nothing new.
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

  /** The value set for the app, else its default. */
  private String value(String key) {
    for (String pair : System.getProperty("remoteConfig.values", "").split(",")) {
      int equals = pair.indexOf('=');
      if (equals > 0 && pair.substring(0, equals).trim().equals(key)) {
        return pair.substring(equals + 1).trim();
      }
    }
    return defaults.get(key);
  }

  public synchronized String getString(String key) {
    String value = value(key);
    return value != null ? value : "";
  }

  public synchronized boolean getBoolean(String key) {
    String value = value(key);
    return value != null && (value.equalsIgnoreCase("true") || value.equals("1"));
  }

  public synchronized long getLong(String key) {
    String value = value(key);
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
