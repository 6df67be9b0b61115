// Stand-in for the Zendesk support SDK (com.zendesk:sdk), which no registry here serves and which
// talks to the vendor's servers. Only the members the app calls: an identity holding the e-mail
// and name it was built with.
package com.zendesk.sdk.model.access;

public final class AnonymousIdentity implements Identity {
  private final String email;
  private final String name;

  private AnonymousIdentity(String email, String name) {
    this.email = email;
    this.name = name;
  }

  public static final class Builder {
    private String email;
    private String name;

    public Builder withEmailIdentifier(String email) {
      this.email = email;
      return this;
    }

    public Builder withNameIdentifier(String name) {
      this.name = name;
      return this;
    }

    public Identity build() {
      return new AnonymousIdentity(email, name);
    }
  }
}
