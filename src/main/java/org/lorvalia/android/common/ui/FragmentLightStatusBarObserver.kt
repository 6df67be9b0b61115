/*
 * Lifecycle observer that gives a fragment's activity a transparent, light status bar while the
 * fragment is started. On start it saves the current colour before overwriting it, and on stop it
 * restores that colour and turns light mode off; both steps run only on API level M and above.
 */
package org.lorvalia.android.common.ui

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.graphics.Color
import android.os.Build
import android.support.v4.app.Fragment

import org.lorvalia.android.common.extension.disableLightStatusBar
import org.lorvalia.android.common.extension.enableLightStatusBar

class FragmentLightStatusBarObserver(private val fragment: Fragment) : LifecycleObserver {
    private var savedStatusBarColor: Int? = null

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Needs the fragment attached to an activity, or the !! throws.
            savedStatusBarColor = fragment.activity!!.window.statusBarColor

            fragment.activity!!.window.statusBarColor = Color.TRANSPARENT
            fragment.activity!!.window.enableLightStatusBar()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (savedStatusBarColor != null) {
                fragment.activity!!.window.statusBarColor = savedStatusBarColor!!
            }
            fragment.activity!!.window.disableLightStatusBar()
        }
    }

}
