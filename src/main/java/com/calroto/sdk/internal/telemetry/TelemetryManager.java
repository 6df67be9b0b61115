/*
 * Collects SDK telemetry into one record per UTC day, keeps the whole batch in the LAYER_TELEMETRY
 * SharedPreferences file, and schedules TelemetryUploadService through FirebaseJobDispatcher to
 * send it. All state is static. init or initAt must succeed first: it loads or creates the batch,
 * hooks a sync listener and schedules the upload job. Only then does record add values to the
 * current day's record and rewrite the whole batch. loadPrunedRecords, setNextUpload and reset are
 * package-level entry points that read, trim or wipe the same stored batch.
 */
package com.calroto.sdk.internal.telemetry;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.JobTrigger;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.internal.LayerInternalClient;
import com.calroto.sdk.internal.log.Log2;
import com.calroto.sdk.listeners.LayerSyncListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.SimpleTimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class TelemetryManager {

    /**
     * Appended to both job tags, giving SDK_UPLOAD+1 and SDK_UPLOAD_ONE_SHOT+1.
     * cancelTelemetryUploadJob builds the same tag, so changing this value leaves jobs scheduled
     * under the old tag untouched.
     */
    private static final String TELEMETRY_VERSION = "+1";

    private static final String KEY_ID = "id";
    private static final String KEY_LAYER_APP_ID = "layer_app_id";
    private static final String KEY_RECORDS = "records";
    private static final String TAG = "LayerSDK:Tele";

    /**
     * 48 h is 172,800 s and 72 h is 259,200 s, the bounds of the regular upload window;
     * executionWindow takes int seconds.
     */
    private static final int HOURS_48_IN_SECONDS = (int) TimeUnit.HOURS.toSeconds(48);
    private static final int HOURS_72_IN_SECONDS = (int) TimeUnit.HOURS.toSeconds(72);
    /**
     * 604,800,000 ms. A stored record whose day ended at least this long ago triggers an early
     * upload in initAt.
     */
    private static final long ONE_WEEK_IN_MILLIS = TimeUnit.DAYS.toMillis(7);

    private static Gson sGson;

    /**
     * Built once on first use. The snake_case strategy gives JSON keys like device_model, and
     * serializeNulls writes null fields explicitly instead of dropping them.
     */
    private static Gson getGson() {
        if (sGson == null) {
            sGson = new GsonBuilder().setFieldNamingStrategy(new SnakeCaseNamingStrategy()).serializeNulls().create();
        }
        return sGson;
    }

    private static String sLayerMessengerVersion;
    private static String sUiSdkVersion;
    private static SharedPreferences sSharedPreferences;
    /**
     * Held weakly so record can reach a Context without keeping it alive; record skips its work
     * once the reference is cleared.
     */
    private static WeakReference<Context> sContextWeakReference;
    /**
     * Set only at the very end of a successful initAt and cleared by reset; record does nothing
     * while it is false.
     */
    private static boolean sInitComplete;
    private static boolean sIsEnabled;

    /**
     * In-memory batch mirrored to SharedPreferences. It is null until initAt loads or creates it,
     * and null again after reset.
     */
    static RecordBatch sStore;

    /**
     * Each constant is routed by the switch in record to one performance or usage counter of the
     * current record.
     */
    public enum Measurement {
        TIME_FOR_AUTH,
        TIME_FOR_DEAUTH,
        TIME_FROM_PUSH_TO_DATA_SYNC,
        TIME_FOR_HISTORIC_SYNC,
        STORAGE_USED_BY_SDK,
        SYNC_ERROR,
        AUTH,
    }


    private TelemetryManager() {}

    public static void init(final LayerInternalClient client, boolean isEnabled, String endpoint, String uiSdkVersion, String messengerVersion) {
        initAt(client, isEnabled, endpoint, uiSdkVersion, messengerVersion, System.currentTimeMillis());
    }

    /**
     * initTimeInMilisecond only decides which UTC day a newly created first record covers; the
     * week-old check below still uses the real clock.
     */
    static void initAt(final LayerInternalClient client, boolean isEnabled, String endpoint, String uiSdkVersion,
                       String messengerVersion, long initTimeInMilisecond) {

        if (Log2.isLoggable(Log.VERBOSE)) {
            Log2.v(TAG, "Telemetry init : " + " appId:" + client.getAppId() + " isEnabled: " + isEnabled + " telemetryUrl : " + endpoint + " uiSdkVersion: " + uiSdkVersion +
                    " layerMessengerVersion" + messengerVersion + " initTimeinMillis : " + initTimeInMilisecond);
        }


        // The application context is used for the job driver, the preferences and the weak
        // reference, so no Activity is retained.
        Context context = client.getContext().getApplicationContext();

        FirebaseJobDispatcher jobDispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));

        sIsEnabled = isEnabled;
        // Checked before the sInitComplete guard, so disabling always cancels the regular job and
        // wipes stored records, even after an earlier successful init. The clear uses apply, so it
        // is written asynchronously.
        if (!sIsEnabled) {
            cancelTelemetryUploadJob(jobDispatcher);

            sSharedPreferences = context.getSharedPreferences("LAYER_TELEMETRY", Context.MODE_PRIVATE);
            sSharedPreferences.edit().clear().apply();
            /* Do not keep processing */
            return;
        }

        // A repeat init after success changes nothing, including the endpoint and the version
        // strings.
        if (sInitComplete) {
            if (Log2.isLoggable(Log.VERBOSE)) {
                Log2.v(TAG, "Init already completed");
            }
            return;
        }

        sContextWeakReference = new WeakReference<>(context);

        sUiSdkVersion = uiSdkVersion;
        sLayerMessengerVersion = messengerVersion;

        if (sSharedPreferences == null) {
            sSharedPreferences = context.getSharedPreferences("LAYER_TELEMETRY", Context.MODE_PRIVATE);
        }

        /* Load persisted records */
        try {
            // loadRecords throws when any stored record is incomplete. reset then wipes the file
            // and nulls sStore, so the branch below starts a fresh batch.
            sStore = loadRecords(context);
        } catch (IllegalStateException e) {
            if (Log2.isLoggable(Log.ERROR)) {
                Log2.e(TAG, "Found invalid records. Clearing all Telemetry data.");
            }
            reset(context);
        }

        // With no stored batch, a new one gets a random UUID as its id. A null app id cancels the
        // regular job and throws before sInitComplete is set, so record stays inert.
        if (sStore == null) {
            String recordBatchId = UUID.randomUUID().toString();
            String appId = client.getAppId() != null ? client.getAppId().toString() : null;

            if (appId == null) {
                cancelTelemetryUploadJob(jobDispatcher);
                if (Log2.isLoggable(Log.ERROR)) {
                    Log2.e(TAG, "Cannot init Telemetry with a null app id");
                }
                throw new IllegalArgumentException("Cannot init Telemetry with a null app id");
            }

            sStore = new RecordBatch(recordBatchId, appId, new ArrayList<Record>());
            // The first record spans the UTC day of the init time and is written at once; persist
            // can still throw IllegalStateException if serialization flags it.
            Record currentRecord = getNewRecord(context, initTimeInMilisecond);
            sStore.addRecord(currentRecord);
            persist(getSharedPreferences(context), sStore);
        } else {
            /* Schedule an upload soon when the oldest record is a week old; prune if scheduling fails. */
            if (sStore.getFirstRecord() != null) {
                Record oldestRecord = sStore.getFirstRecord();
                // Example: a record for a day that ended eight days ago satisfies end <= now minus
                // 7 days and triggers the one-shot job; one that ended yesterday does not.
                if (oldestRecord.getPeriod().getEnd().getTimeInMillis() <= System.currentTimeMillis() - ONE_WEEK_IN_MILLIS) {
                    int result = scheduleOneShotUpload(jobDispatcher, endpoint);
                    // Any non-zero schedule result counts as failure; the batch is then pruned at
                    // one week ago and rewritten.
                    if (result != 0) {
                        setNextUpload(context, System.currentTimeMillis() - ONE_WEEK_IN_MILLIS);
                    }
                }
            }
        }

        // Track sync
        registerSyncListener(client);

        // Non-recurring job that replaces any pending job with the same tag, so every successful
        // init restarts the 48 to 72 hour window.
        scheduleTelemetryUploadJob(
                jobDispatcher,
                Trigger.executionWindow(HOURS_48_IN_SECONDS, HOURS_72_IN_SECONDS),
                true,
                endpoint);

        // Set last, so an exception anywhere above leaves record inert and lets a later init
        // retry.
        sInitComplete = true;
    }

    public static void record(Measurement measurement, long metricValue) {
        record(measurement, metricValue, System.currentTimeMillis());
    }

    /**
     * The value is dropped silently when telemetry is disabled, before init, or once the Context
     * has been collected. Otherwise the value lands in the record chosen by fetchCurrentRecord,
     * and the whole batch is persisted on every call.
     */
    public static void record(Measurement measurement, long metricValue, long metricTimeMillis) {
        if (!sIsEnabled) {
            return;
        }

        if (!sInitComplete) {
            if (Log2.isLoggable(Log.VERBOSE)) {
                Log2.v(TAG, String.format(Locale.US, "%s : %s = %d", "Init not complete. Cannot record: ", measurement.name(), metricValue));
            }
            return;
        }
        Context context = sContextWeakReference.get();

        Record currentRecord = null;
        if (context != null && sStore != null) {
            currentRecord = fetchCurrentRecord(context, metricTimeMillis);
            if (currentRecord != null) {
                // The first five constants feed performance counters, SYNC_ERROR adds to the usage
                // sent count and AUTH adds to the usage received count.
                switch (measurement) {
                    case TIME_FOR_AUTH:
                        currentRecord.getPerformance().recordRender(metricValue);
                        break;
                    case TIME_FOR_DEAUTH:
                        currentRecord.getPerformance().recordNetwork(metricValue);
                        break;
                    case TIME_FROM_PUSH_TO_DATA_SYNC:
                        currentRecord.getPerformance().recordLoad(metricValue);
                        break;
                    case TIME_FOR_HISTORIC_SYNC:
                        currentRecord.getPerformance().recordParse(metricValue);
                        break;
                    case STORAGE_USED_BY_SDK:
                        currentRecord.getPerformance().recordIdle(metricValue);
                        break;
                    case SYNC_ERROR:
                        currentRecord.getUsage().addSent(metricValue);
                        break;
                    case AUTH:
                        currentRecord.getUsage().addReceived(metricValue);
                        break;
                }
                // Rewrites every record, not just the changed one; persist throws if any record
                // fails to serialize.
                persist(sSharedPreferences, sStore);
            }
        }

        if (Log2.isLoggable(Log.VERBOSE)) {
            Log2.v(TAG, String.format(Locale.US, "%s : %s = %d",
                    (currentRecord != null) ? "RECORDED" : "NOT RECORDED", measurement.name(), metricValue));
        }
    }

    private static void registerSyncListener(final LayerClient client) {
        client.registerSyncListener(new LayerSyncListener.BackgroundThread() {

            // Start time of the latest HISTORIC sync, kept per listener instance; onAfterSync
            // reports the elapsed milliseconds from it.
            private long historicSyncStart;

            @Override
            public void onSyncProgress(LayerClient client, LayerSyncListener.SyncType type, int percent) {
            }

            @Override
            public void onBeforeSync(LayerClient client, LayerSyncListener.SyncType type) {
                if (type == LayerSyncListener.SyncType.HISTORIC) {
                    historicSyncStart = System.currentTimeMillis();
                }
            }

            @Override
            public void onAfterSync(LayerClient client, LayerSyncListener.SyncType type) {
                if (type == LayerSyncListener.SyncType.HISTORIC) {
                    long historicSyncTime = System.currentTimeMillis() - historicSyncStart;
                    record(Measurement.TIME_FOR_HISTORIC_SYNC, historicSyncTime);
                }
            }

            @Override
            public void onSyncError(LayerClient client, List<LayerException> exceptions) {
                // Counts one error per callback, however many exceptions the list holds.
                record(Measurement.SYNC_ERROR, 1);
            }
        });
    }

    private static void scheduleTelemetryUploadJob(FirebaseJobDispatcher jobDispatcher, JobTrigger trigger,
                                                   boolean shouldReplaceCurrentJob, String endpoint) {
        Bundle extra = new Bundle();
        // The endpoint travels to TelemetryUploadService in the job extras, under the same key the
        // one-shot job uses.
        extra.putString("KEY_EXTRA_ENDPOINT", endpoint);
        int result = jobDispatcher.schedule(jobDispatcher.newJobBuilder()
                .setService(TelemetryUploadService.class)
                .setTag("SDK_UPLOAD" + TELEMETRY_VERSION)
                .setTrigger(trigger)
                .setExtras(extra)
                .setReplaceCurrent(shouldReplaceCurrentJob)
                .setLifetime(2)
                .setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL)
                .setRecurring(false)
                .setConstraints(4, 1)
                .build());

        // The schedule result is only logged; a failure causes no retry or state change here.
        if (Log2.isLoggable(Log.VERBOSE)) {
            String resultString;
            switch (result) {
                case 0:
                    resultString = "SCHEDULE_RESULT_SUCCESS";
                    break;
                case 2:
                    resultString = "SCHEDULE_RESULT_NO_DRIVER_AVAILABLE";
                    break;
                case 3:
                    resultString = "SCHEDULE_RESULT_UNSUPPORTED_TRIGGER";
                    break;
                case 4:
                    resultString = "SCHEDULE_RESULT_UNSUPPORTED_TRIGGER";
                    break;
                default:
                    resultString = "SCHEDULE_RESULT_UNKNOWN_ERROR";
            }

            Log2.v(TAG, String.format(Locale.US, "Regular telemetry job scheduling result = %s", resultString));
        }
    }

    private static int scheduleOneShotUpload(FirebaseJobDispatcher jobDispatcher, String endpoint) {
        Bundle extra = new Bundle();
        extra.putString("KEY_EXTRA_ENDPOINT", endpoint);
        // The window runs from 0 to 86,400 s with replace set to false, so an already pending
        // one-shot job is kept rather than restarted. The result code is returned for initAt to
        // compare with 0.
        return jobDispatcher.schedule(jobDispatcher.newJobBuilder()
                .setService(TelemetryUploadService.class)
                .setTag("SDK_UPLOAD_ONE_SHOT" + TELEMETRY_VERSION)
                .setTrigger(Trigger.executionWindow(0, (int) TimeUnit.DAYS.toSeconds(1)))
                .setExtras(extra)
                .setReplaceCurrent(false)
                .setLifetime(2)
                .setRecurring(false)
                .build());
    }

    private static void cancelTelemetryUploadJob(FirebaseJobDispatcher jobDispatcher) {
        // Cancels only the regular tag; a pending one-shot job is left in place.
        int result = jobDispatcher.cancel("SDK_UPLOAD" + TELEMETRY_VERSION);
        if (Log2.isLoggable(Log.VERBOSE)) {
            String resultString;
            switch (result) {
                case 0:
                    resultString = "CANCEL_RESULT_SUCCESS";
                    break;
                case 2:
                    resultString = "CANCEL_RESULT_NO_DRIVER_AVAILABLE";
                    break;
                case 1:
                default:
                    resultString = "CANCEL_RESULT_UNKNOWN_ERROR";
                    break;
            }
            Log2.v(TAG, String.format(Locale.US, "Regular telemetry job cancelling result = %s", resultString));
        }
    }

    /**
     * Convenience overload that uses the current clock.
     */
    private static Record fetchCurrentRecord(Context context) {
        return fetchCurrentRecord(context, System.currentTimeMillis());
    }

    /**
     * Returns null only when no batch is loaded. A time inside or before the last record's day
     * reuses that record. A time after its 23:59:59.999 UTC end appends a new record, e.g. a value
     * at 00:00:01 UTC the next day opens that day's record. Days with no values get no record.
     */
    private static Record fetchCurrentRecord(Context context, long currentTimeMilis) {
        Record currentRecord = null;

        if (sStore == null) {
            return null;
        }

        if (sStore.getLastRecord() != null) {
            currentRecord = sStore.getLastRecord();
            if (currentRecord.getPeriod().getEnd().getTimeInMillis() < currentTimeMilis) {
                currentRecord = getNewRecord(context, currentTimeMilis);
                sStore.addRecord(currentRecord);
            }
        } else {
            currentRecord = getNewRecord(context, currentTimeMilis);
            sStore.addRecord(currentRecord);
        }

        return currentRecord;
    }

    private static Record getNewRecord(Context context, long currentTimeInMilis) {
        // Both bounds come from the same instant in UTC, independent of the device time zone:
        // 15:30 UTC gives 00:00:00.000 to 23:59:59.999 of that UTC day.
        Calendar startTime = new GregorianCalendar(new SimpleTimeZone(SimpleTimeZone.UTC_TIME, "UTC"));
        startTime.setTimeInMillis(currentTimeInMilis);
        startTime.set(Calendar.HOUR_OF_DAY, 0);
        startTime.set(Calendar.MINUTE, 0);
        startTime.set(Calendar.SECOND, 0);
        startTime.set(Calendar.MILLISECOND, 0);

        Calendar endTime = new GregorianCalendar(new SimpleTimeZone(SimpleTimeZone.UTC_TIME, "UTC"));
        endTime.setTimeInMillis(currentTimeInMilis);
        endTime.set(Calendar.HOUR_OF_DAY, 23);
        endTime.set(Calendar.MINUTE, 59);
        endTime.set(Calendar.SECOND, 59);
        endTime.set(Calendar.MILLISECOND, 999);

        Record record = new Record(context, startTime, endTime, LayerClient.getVersion(), sUiSdkVersion, sLayerMessengerVersion);
        // A record that reports itself incomplete is never added; the IllegalStateException
        // propagates to record or initAt.
        if (!record.isComplete()) {
            if (Log2.isLoggable(Log.ERROR)) {
                Log2.e(TAG, "Invalid record created: " + record);
            }
            throw new IllegalStateException("Invalid record created:" + record);
        }

        return record;
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        if (sSharedPreferences == null) {
            sSharedPreferences = context.getSharedPreferences("LAYER_TELEMETRY", Context.MODE_PRIVATE);
        }
        return sSharedPreferences;
    }

    /**
     * Valid record strings are written first, with the batch id and app id taken from sStore
     * rather than recordBatch, so sStore must be non-null. Invalid ones then raise
     * IllegalStateException, which means the good records are saved even when the call throws.
     */
    private static void persist(SharedPreferences sharedPrefs, RecordBatch recordBatch) {
        // As a set, identical serialized records collapse into one. loadRecords sorts after
        // reading, so the order the set comes back in does not matter.
        Set<String> records = new LinkedHashSet<String>();
        Set<String> invalidRecords = new LinkedHashSet<String>();
        recordBatch.serializeRecords(records, invalidRecords);
        sharedPrefs.edit()
                .putString(KEY_ID, sStore.getName())
                .putString(KEY_LAYER_APP_ID, sStore.getKey())
                .putStringSet(KEY_RECORDS, records)
                .apply();

        // Verify all records serialized correctly
        if (!invalidRecords.isEmpty()) {
            StringBuilder logMessage = new StringBuilder();
            for (String invalidRecord : invalidRecords) {
                logMessage.append(invalidRecord);
                if (Log2.isLoggable(Log.ERROR)) {
                    Log2.e(TAG, "Invalid record: " + invalidRecord);
                }
            }
            throw new IllegalStateException("Invalid record(s) in persist:" + logMessage.toString());
        }
    }

    /**
     * Returns null when the id, the app id or the record set is missing, which makes initAt start
     * a new batch with a new id. Any incomplete record aborts the whole load with
     * IllegalStateException.
     */
    static RecordBatch loadRecords(Context context) throws IllegalStateException {

        SharedPreferences prefs = getSharedPreferences(context);
        String name = prefs.getString(KEY_ID, null);
        String key = prefs.getString(KEY_LAYER_APP_ID, null);

        if (name == null || key == null) {
            return null;
        }

        Set<String> recordSet = prefs.getStringSet(KEY_RECORDS, null);
        RecordBatch recordBatch = null;
        List<Record> records = null;
        if (recordSet != null) {
            records = new ArrayList<Record>();
            for (String record : recordSet) {
                Record rec = getGson().fromJson(record, Record.class);
                if (!rec.isComplete()) {
                    if (Log2.isLoggable(Log.ERROR)) {
                        Log2.e(TAG, "Invalid record in SharedPreference: " + rec);
                    }
                    throw new IllegalStateException("Invalid record in SharedPreference: " + rec);
                }
                records.add(rec);
            }

            recordBatch = new RecordBatch(name, key, records);
            recordBatch.sortRecords();
        }

        return recordBatch;
    }

    /**
     * Keeps only records whose day has ended. If the last record's end is now or later, that
     * still-open record is removed from the returned copy; sStore and the stored file are not
     * changed here.
     */
    static RecordBatch loadPrunedRecords(Context context) {
        RecordBatch recordBatch = loadRecords(context);
        if (recordBatch != null && recordBatch.size() > 0) {
            Record latestRecordToUpload = recordBatch.getLastRecord();
            if (latestRecordToUpload.getPeriod().getEnd().getTimeInMillis() >= System.currentTimeMillis()) {
                recordBatch.removeRecord(latestRecordToUpload);
            }
        }
        return recordBatch;
    }

    /**
     * Works without a prior init by loading the stored batch first. The batch is then pruned with
     * the given time and rewritten; nothing happens when nothing is stored.
     */
    static void setNextUpload(Context context, long nextUploadTimeInMilis) {
        if (sStore == null) {
            sStore = loadRecords(context);
        }

        if (sStore != null) {
            sStore.pruneRecordsBefore(nextUploadTimeInMilis);
            persist(getSharedPreferences(context), sStore);
        }
    }

    private static void clearPersistedRecords(Context context) {
        if (sSharedPreferences == null) {
            sSharedPreferences = context.getSharedPreferences("LAYER_TELEMETRY", Context.MODE_PRIVATE);
        }
        // commit is synchronous, so the file is empty before reset returns, unlike the apply calls
        // elsewhere.
        sSharedPreferences.edit().clear().commit();
    }

    /**
     * Clearing sInitComplete lets initAt run fully again; sIsEnabled is left as it is.
     */
    static void reset(Context context) {
        clearPersistedRecords(context);
        sStore = null;
        sInitComplete = false;
    }
}
