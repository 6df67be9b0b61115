/*
 * Holds the telemetry records for one id and app id in a synchronized list, so callers on
 * different threads can add, remove, sort, classify and purge records. Each multi-step operation
 * locks the list itself, so the loops in classify and purge cannot interleave with adds or
 * removals. The oldest and last lookups read the first and final positions, so their meaning
 * depends on insertion order or a prior sortRecords call.
 */
package com.calroto.sdk.internal.telemetry;

import com.google.gson.Gson;
import com.google.gson.a.c;
import com.google.gson.e;

import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

class TelemetryData {
    private static final String TAG = "LayerSDK:Tele";

    @c(a = "id")
    private final String mId;

    @c(a = "layer_app_id")
    private final String mLayerAppId;

    @c(a = "records")
    private final List<Record> mRecords;

    TelemetryData(String id, String layerAppId, List<Record> records) {
        this.mId = id;
        this.mLayerAppId = layerAppId;
        // The synchronized list wraps the caller's list rather than copying it, so changes made to
        // the original list outside this class bypass the lock.
        this.mRecords = Collections.synchronizedList(records);
    }

    String getId() {
        return mId;
    }

    String getLayerAppId() {
        return mLayerAppId;
    }

    void addRecord(Record record) {
        synchronized (mRecords) {
            mRecords.add(record);
        }
    }

    void removeRecord(Record record) {
        synchronized (mRecords) {
            mRecords.remove(record);
        }
    }

    Record getOldestRecord() {
        Record record = null;
        synchronized (mRecords) {
            if (!mRecords.isEmpty()) {
                record = mRecords.get(0);
            }
        }
        return record;
    }

    Record getLastRecord() {
        Record record = null;
        synchronized (mRecords) {
            if (!mRecords.isEmpty()) {
                record = mRecords.get(mRecords.size() - 1);
            }
        }
        return record;
    }

    int getNumberOfRecords() {
        if (mRecords == null) return 0;

        synchronized (mRecords) {
            return mRecords.size();
        }
    }

    void sortRecords() {
        synchronized (mRecords) {
            Collections.sort(mRecords, new Record.RecordsComparator());
        }
    }

    /**
     * Valid records go into validRecords as a string built by the Gson instance, and invalid ones
     * go into invalidRecords by toString; equal strings collapse in the sets.
     */
    void getValidAndInValidRecords(Set<String> validRecords, Set<String> invalidRecords) {
        Gson gson = new e().b().c();
        synchronized (mRecords) {
            for (ListIterator<Record> iterator = mRecords.listIterator(); iterator.hasNext(); ) {
                Record record = iterator.next();
                if (record.isValid()) {
                    validRecords.add(gson.b(record));
                } else {
                    invalidRecords.add(record.toString());
                }
            }
        }
    }

    /**
     * Drops every record whose period ends at or before the given millisecond time. For example,
     * with time 1000, a record ending at 1000 is removed and one ending at 1001 stays. The
     * iterator's remove avoids a concurrent-modification failure.
     */
    void purgeRecordsUpto(long time) {
        synchronized (mRecords) {
            for (ListIterator<Record> iterator = mRecords.listIterator(); iterator.hasNext(); ) {
                Record record = iterator.next();
                long endTime = record.getPeriod().getEnd().getTimeInMillis();
                if (endTime <= time) {
                    iterator.remove();
                }
            }
        }
    }
}
