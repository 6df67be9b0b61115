// Stand-in for the chat SDK's (com.calroto.sdk) user identity: see com.calroto.sdk.LayerClient.
// An identity is the user id with the names and photo that the user's identity token carried.
package com.calroto.sdk.messaging;

import android.net.Uri;

public class Identity {
  private final String userId;
  private final String firstName;
  private final String lastName;
  private final String displayName;
  private final String avatarImageUrl;

  public Identity(String userId) {
    this(userId, null, null, null, null);
  }

  public Identity(String userId, String firstName, String lastName, String displayName, String avatarImageUrl) {
    this.userId = userId;
    this.firstName = firstName;
    this.lastName = lastName;
    this.displayName = displayName;
    this.avatarImageUrl = avatarImageUrl;
  }

  public Uri getId() {
    return Uri.parse("layer:///identities/" + Uri.encode(userId));
  }

  public String getUserId() {
    return userId;
  }

  public String getFirstName() {
    return firstName;
  }

  public String getLastName() {
    return lastName;
  }

  public String getDisplayName() {
    return displayName;
  }

  public String getAvatarImageUrl() {
    return avatarImageUrl;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof Identity && ((Identity) other).userId.equals(userId);
  }

  @Override
  public int hashCode() {
    return userId.hashCode();
  }
}
