// Stand-in for the Zendesk support SDK (com.zendesk:sdk), which no registry here serves and which
// talks to the vendor's servers. Only what the app uses: the identity handed to ZendeskConfig.
package com.zendesk.sdk.model.access;

public interface Identity {
}
