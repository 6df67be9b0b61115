// Stand-in for the Adjust SDK's AdjustEvent (com.adjust.sdk:adjust-android), which no registry here
// serves. Only the members the app calls: an event is its token.
package com.adjust.sdk;

public class AdjustEvent {
  private final String eventToken;

  public AdjustEvent(String eventToken) {
    this.eventToken = eventToken;
  }

  String getEventToken() {
    return eventToken;
  }
}
