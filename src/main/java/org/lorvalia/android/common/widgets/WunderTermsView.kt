/*
 * Inflates a layout into this frame. While attached to a window, it opens TERMS_URL in a custom
 * tab whenever the wunder_terms view is clicked.
 */
package org.lorvalia.android.common.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import org.lorvalia.android.R
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.openCustomTab

class WunderTermsView(context: Context, attributeSet: AttributeSet) : FrameLayout(context, attributeSet) {
    private val wunderTerms: View by bindView(R.id.wunder_terms)

    /**
     * Starts as an already-disposed handle, so the dispose on detach does no harm even if no
     * subscription was made.
     */
    private var clickSubscription: Disposable = Disposables.disposed()

    init {
        inflate(context, R.layout.wunder_terms_layout, this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Subscribing on attach and disposing on detach ties the click listener to the time the
        // view is attached.
        clickSubscription = wunderTerms.clicks().subscribe {
            context.openCustomTab(TERMS_URL)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clickSubscription.dispose()
    }

    companion object {
        const val TERMS_URL = "https://www.carshare.example/terms-conditions"
    }

}
