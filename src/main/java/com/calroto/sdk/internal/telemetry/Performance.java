/*
 * Keeps five running Statistic accumulators, one per timing category (load, render, network, parse
 * and idle). The constructor creates all five, so the record methods never hit null. Each record
 * method adds one sample to its own accumulator, which updates that category's count, total and
 * maximum.
 */
package com.calroto.sdk.internal.telemetry;

class Performance {

    private Statistic loadTime;

    private Statistic renderTime;

    private Statistic networkTime;

    private Statistic parseTime;

    private Statistic idleTime;

    Performance() {
        this.loadTime = new Statistic();
        this.renderTime = new Statistic();
        this.networkTime = new Statistic();
        this.parseTime = new Statistic();
        this.idleTime = new Statistic();
    }

    void recordLoad(long loadTime) {
        this.loadTime.addSample(loadTime);
    }

    void recordRender(long renderTime) {
        this.renderTime.addSample(renderTime);
    }

    void recordNetwork(long networkTime) {
        this.networkTime.addSample(networkTime);
    }

    void recordParse(long parseTime) {
        this.parseTime.addSample(parseTime);
    }

    void recordIdle(long idleTime) {
        this.idleTime.addSample(idleTime);

    }
}
