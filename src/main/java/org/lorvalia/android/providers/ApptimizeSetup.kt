package org.lorvalia.android.providers

import android.content.Context
import com.apptimize.Apptimize
import com.apptimize.ApptimizeOptions
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

class ApptimizeSetup(private val context: Context,
                     private val options: ApptimizeOptions
) : CompletableOnSubscribe {

    /**
     * e.onComplete() runs only after Apptimize.setup returns; a throw from setup skips it.
     */
    override fun subscribe(e: CompletableEmitter) {
        Apptimize.setup(context,
                "YOUR_APPTIMIZE_APP_KEY", options)

        e.onComplete()
    }

}
