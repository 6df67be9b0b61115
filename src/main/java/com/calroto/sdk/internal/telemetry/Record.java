/*
 * Bundles one telemetry reporting window: its period, its environment and device details, its
 * timing statistics and its byte usage. The public constructor fills all five parts. The private
 * no-argument constructor leaves them null, and isComplete reports that case. RecordComparator and
 * Period order records by the end time of their period only, so a batch can be sorted with the
 * earliest-ending record first.
 */
package com.calroto.sdk.internal.telemetry;

import android.content.Context;
import android.util.Log;

import com.calroto.sdk.internal.log.Log2;

import java.util.Calendar;
import java.util.Comparator;

class Record {

    private Period period;
    private Environment2 environment;
    private DeviceInfo device;
    private Performance performance;
    private Usage usage;

    private Record() {
    }

    Record(Context context, Calendar startDate, Calendar endDate, String sdkVersion, String uiSdkVersion, String messengerVersion) {
        this.period = new Period(startDate, endDate);
        this.environment = new Environment2(context, sdkVersion, uiSdkVersion, messengerVersion);
        this.device = new DeviceInfo(context);
        this.performance = new Performance();
        this.usage = new Usage();
    }

    Period getPeriod() {
        return period;
    }

    Performance getPerformance() {
        return this.performance;
    }

    Usage getUsage() {
        return usage;
    }

    /**
     * A record passes only when none of its five parts is null. The comparator and the batch's
     * pruning read the period without checking it, so a record with a null period fails there with
     * NullPointerException.
     */
    public boolean isComplete() {
        return period != null && environment != null
                && device != null && performance != null && usage != null;
    }

    @Override
    public String toString() {
        return "Record{" +
                "mPeriod=" + period +
                ", mEnvironment=" + environment +
                ", mDevice=" + device +
                ", mPerformance=" + performance +
                ", mUsage=" + usage +
                '}';
    }

    /**
     * This is a raw Comparator. It casts both arguments to Record, so an argument of any other
     * type throws ClassCastException.
     */
    static class RecordComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareRecords((Record) o1, (Record) o2);
        }

        public int compareRecords(Record record1, Record record2) {
            // Orders records by their period end through Calendar.compareTo. For example, ends of
            // 10:00 and 11:00 give a negative result, so the 10:00 record sorts first. If either
            // record is null, the error is logged when error logging is enabled, and then
            // IllegalArgumentException is thrown. That makes a sort over a list holding null fail.
            if (record1 != null && record2 != null) {
                return record1.getPeriod().compareEnd(record2.getPeriod());
            } else {
                if (Log2.isLoggable(Log.ERROR)) {
                    Log2.e("LayerSDK:Tele", "Cannot compare null record. Record1 = " + record1 + " Record2 = " + record2);
                }

                throw new IllegalArgumentException("Cannot compare null record. Record1 = " + record1 + " Record2 = " + record2);
            }
        }
    }

    /**
     * Comparisons use only the end time and ignore start. Two periods with the same end compare as
     * 0, even when their starts differ.
     */
    static class Period implements Comparable {
        /**
         * The time at which this record began recording.
         */
        private Calendar start;

        /**
         * The time at which this record ended recording.
         */
        private Calendar end;

        private Period() {
        }

        Period(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
        }

        Calendar getStart() {
            return this.start;
        }

        Calendar getEnd() {
            return end;
        }

        public int compareEnd(Period other) {
            // Throws NullPointerException if either period has a null end.
            return this.getEnd().compareTo(other.getEnd());
        }

        @Override
        public int compareTo(Object o) {
            return compareEnd((Period) o);
        }
    }
}
