package org.lorvalia.android.providers

import android.content.Context
import com.apptimize.Apptimize
import com.apptimize.ApptimizeOptions
import io.reactivex.b_2
import io.reactivex.d_2

class ApptimizeSetup(private val context: Context,
                     private val options: ApptimizeOptions
) : d_2 {

    /**
     * e.c() runs only after Apptimize.setup returns; a throw from setup skips it.
     */
    override fun a(e: b_2) {
        Apptimize.setup(context,
                "YOUR_APPTIMIZE_APP_KEY", options)

        e.c()
    }

}
