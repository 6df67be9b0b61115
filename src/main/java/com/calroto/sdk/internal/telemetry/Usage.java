/*
 * Running byte totals that start at zero. Each add call increases its total by the amount given.
 */
package com.calroto.sdk.internal.telemetry;

class Usage {
    private long bytesSent;

    private long bytesReceived;

    Usage() {
        bytesSent = 0;
        bytesReceived = 0;
    }

    void addSent(long bytes) {
        bytesSent += bytes;
    }

    void addReceived(long bytes) {
        bytesReceived += bytes;
    }
}
