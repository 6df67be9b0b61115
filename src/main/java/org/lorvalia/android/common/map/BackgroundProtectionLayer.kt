package org.lorvalia.android.common.map

import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Pale bands over the top and bottom edges of the map, so that the bars laid over the map stay
 * readable against it.
 */
class BackgroundProtectionLayer {

    private var top: View? = null
    private var bottom: View? = null

    fun attach(mapView: ViewGroup) {
        top = band(mapView, Gravity.TOP, GradientDrawable.Orientation.TOP_BOTTOM)
        bottom = band(mapView, Gravity.BOTTOM, GradientDrawable.Orientation.BOTTOM_TOP)
    }

    fun setTop(top: Int) {
        this.top?.layoutParams?.height = top
        this.top?.requestLayout()
    }

    fun setBottom(bottom: Int) {
        this.bottom?.layoutParams?.height = bottom
        this.bottom?.requestLayout()
    }

    /** Shows both bands over the map. */
    fun show() {
        top?.visibility = View.VISIBLE
        bottom?.visibility = View.VISIBLE
    }

    private fun band(mapView: ViewGroup, gravity: Int, orientation: GradientDrawable.Orientation): View {
        val view = View(mapView.context)
        view.background = GradientDrawable(orientation, intArrayOf(0xCCFFFFFF.toInt(), 0x00FFFFFF))
        mapView.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, gravity))
        return view
    }
}
