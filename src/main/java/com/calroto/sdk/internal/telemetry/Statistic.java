package com.calroto.sdk.internal.telemetry;

class Statistic {

    /**
     * Sum of all the sample points recorded.
     */
    private long total;
    /**
     * Number of samples collected.
     */
    private long count;
    /**
     * Largest sample recorded
     */
    private long max;

    public long getMax() {
        return max;
    }

    /**
     * Adds a new sample to the statistics.
     *
     * @param sample the sample to be added.
     */
    void addSample(long sample) {
        // Count and total change together, so getAverage always divides matching figures.
        count++;
        total += sample;
        // max starts at 0, so samples that are all negative leave it at 0.
        max = sample > max ? sample : max;
    }

    /**
     * Gets the average of all samples recorded.
     *
     * @return The average of all samples recorded.
     */
    long getAverage() {
        // Integer division truncates (total 7 over 2 samples gives 3); with no samples the result
        // is 0.
        return count > 0 ? total / count : 0;
    }
}
