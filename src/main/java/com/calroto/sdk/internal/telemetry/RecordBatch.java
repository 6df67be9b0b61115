/*
 * Holds a named, keyed list of telemetry records. Every access goes through a synchronized wrapper
 * and locks it, including iteration, which the wrapper needs to be guarded by hand. Callers add
 * and remove records, sort them by period end, and serialize them to JSON, with complete records
 * kept apart from incomplete ones. They can also prune records that ended at or before a cutoff.
 */
package com.calroto.sdk.internal.telemetry;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

class RecordBatch {
    private final String name;
    private final String key;
    private final List<Record> records;

    RecordBatch(String name, String key, List<Record> records) {
        this.name = name;
        this.key = key;
        // Collections.synchronizedList returns a view backed by the given list, not a copy. The
        // caller's list therefore sees every change, and any direct use of it skips this lock.
        this.records = Collections.synchronizedList(records);
    }

    String getName() {
        return name;
    }

    String getKey() {
        return key;
    }

    void addRecord(Record record) {
        synchronized (records) {
            this.records.add(record);
        }
    }

    void removeRecord(Record record) {
        synchronized (records) {
            this.records.remove(record);
        }
    }

    Record getFirstRecord() {
        synchronized (records) {
            return records.isEmpty() ? null : records.get(0);
        }
    }

    Record getLastRecord() {
        synchronized (records) {
            return records.isEmpty() ? null : records.get(records.size() - 1);
        }
    }

    int size() {
        if (this.records == null) {
            return 0;
        }
        synchronized (records) {
            return records.size();
        }
    }

    void sortRecords() {
        synchronized (records) {
            // Sorts ascending by period end. After sorting, getFirstRecord returns the
            // earliest-ending record and getLastRecord the latest-ending one.
            Collections.sort(records, new Record.RecordComparator());
        }
    }

    void serializeRecords(Set<String> validRecords, Set<String> invalidRecords) {
        // serializeNulls writes fields that are null as explicit JSON nulls instead of leaving
        // them out.
        Gson gson = new GsonBuilder().setFieldNamingStrategy(new SnakeCaseNamingStrategy()).serializeNulls().create();

        synchronized (records) {
            for (ListIterator<Record> iterator = records.listIterator(); iterator.hasNext(); ) {
                Record record = iterator.next();
                // Complete records go to validRecords as JSON and all others go to invalidRecords
                // as toString text. Because both are sets, records that produce identical strings
                // collapse into one entry.
                if (record.isComplete()) {
                    validRecords.add(gson.toJson(record));
                } else {
                    invalidRecords.add(record.toString());
                }
            }
        }
    }

    /**
     * Removes records whose period ended at or before the provided cutoff time.
     *
     * @param cutoffTime the cutoff time in milliseconds for this recording.
     */
    void pruneRecordsBefore(long cutoffTime) {
        synchronized (records) {
            for (ListIterator<Record> iterator = records.listIterator(); iterator.hasNext(); ) {
                Record record = iterator.next();
                // For example, with a cutoff of 5000 ms, records ending at 5000 and at 4000 are
                // removed and one ending at 5001 stays. Removing through the iterator avoids
                // ConcurrentModificationException.
                if (record.getPeriod().getEnd().getTimeInMillis() <= cutoffTime) {
                    iterator.remove();
                }
            }
        }
    }
}
