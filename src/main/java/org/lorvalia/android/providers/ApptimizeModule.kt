package org.lorvalia.android.providers

import com.apptimize.ApptimizeOptions
import io.reactivex.a_2
import io.reactivex.v

class ApptimizeModule {

    /**
     * Wraps ApptimizeSetup, and ioThread is applied after it, so the setup is tied to ioThread.
     */
    fun setupCompletable(setupApptimizer: ApptimizeSetup, ioThread: v): a_2 {
        return a_2
                .a(setupApptimizer)
                .a(ioThread)
    }

    fun createOptions(): ApptimizeOptions {
        return ApptimizeOptions().apply {
            setVisualChangesEnabled(false)
            setUpdateMetadataTimeout(8000)
        }
    }
}
