/*
 * Builds the Apptimize options and wraps the setup step in a Completable that runs it on the given
 * scheduler only once subscribed.
 */
package org.lorvalia.android.providers

import com.apptimize.ApptimizeOptions
import io.reactivex.Completable
import io.reactivex.Scheduler

class ApptimizeModule {

    fun setupCompletable(setupApptimizer: ApptimizeSetup, ioThread: Scheduler): Completable {
        return Completable
                .create(setupApptimizer)
                .subscribeOn(ioThread)
    }

    fun createOptions(): ApptimizeOptions {
        return ApptimizeOptions().apply {
            setVisualChangesEnabled(false)
            setUpdateMetadataTimeout(8000)
        }
    }
}
