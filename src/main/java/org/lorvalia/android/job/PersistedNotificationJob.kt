package org.lorvalia.android.job

import android.os.Bundle
import com.evernote.android.job.Job
import com.evernote.android.job.JobRequest
import com.evernote.android.job.util.support.PersistableBundleCompat
import org.lorvalia.android.drive.model.Trip
import org.lorvalia.android.notifications.service.PushNotificationStore
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * Job that passes the trip id kept in its extras on to the notification service.
 */
class PersistedNotificationJob constructor(private val notificationService: PushNotificationStore) : Job() {

    override fun onRunJob(params: Job.Params): Job.Result {
        Timber.d("PersistedNotificationJobClass called param:" + params.transientExtras.getString(TRIP_ID_KEY))
        // The trip id is read from the persisted extras, which are stored with the job and survive a
        // process death; transient extras are only a fallback for jobs scheduled without them.
        val tripId = params.extras.getString(TRIP_ID_KEY, null) ?: params.transientExtras.getString(TRIP_ID_KEY)
        notificationService.cancelTrip(tripId!!)
        // Reports success whatever cancelTrip did, so the job is never retried.
        return Job.Result.SUCCESS
    }

    companion object {
        /**
         * Must match the tag checked in NotificationJobCreator, or no job is created for it.
         */
        val jobTag = "PersistedNotificationJob"
        private val TRIP_ID_KEY = "TripIdKey"
        /**
         * 2 hours = 7,200,000 ms.
         */
        private val intervalMillis: Long = TimeUnit.HOURS.toMillis(2)

        /**
         * Returns the job id; keep it to pass to cancelScheduledJob.
         */
        fun scheduleJob(trip: Trip) : Int {
            Timber.d("PersistedNotificationJobClass scheduleJob called")
            val bundle = Bundle()
            bundle.putString(TRIP_ID_KEY, trip.id)
            val persistedExtras = PersistableBundleCompat()
            persistedExtras.putString(TRIP_ID_KEY, trip.id)
            return JobRequest.Builder(jobTag)
                    .setExact(intervalMillis)
                    .setExtras(persistedExtras)
                    .setTransientExtras(bundle)
                    .build()
                    .schedule()
        }

        fun cancelScheduledJob(jobId : Int) {
            Timber.d("PersistedNotificationJobClass cancelScheduledJob called jobId:$jobId")
            com.evernote.android.job.JobManager.instance().cancel(jobId)
        }
    }
}
