// Stand-in for the Zendesk support SDK (com.zendesk:sdk), which no registry here serves and which
// talks to the vendor's servers. Only the members the app calls: the identity is kept in memory and
// sent nowhere.
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.access.Identity;

public enum ZendeskConfig {
  INSTANCE;

  private volatile Identity identity;

  public void setIdentity(Identity identity) {
    this.identity = identity;
  }
}
