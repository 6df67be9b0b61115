/*
 * A ViewPager adapter that builds one page per verification step from a layout and fills it with
 * the step's message, hint rows and image. On a button click, the page takes a camera photo with
 * RxImagePicker. The uris array, one slot per step, lives as long as the adapter, so a page that
 * is destroyed and rebuilt shows its photo again through Glide. Each new photo goes to the actions
 * observer as NextStep, or, on the last page, as Uploading with every photo taken so far.
 */
package org.lorvalia.android.settings.verification

import android.net.Uri
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.mlsdev.rximagepicker.RxImagePicker
import com.mlsdev.rximagepicker.Sources
import io.reactivex.Observer
import org.lorvalia.android.settings.R

/**
 * One page per step: its message, hints and a photo of the document. Each taken photo moves on
 * to the next page; the last one sends the photos of all pages.
 */
class VerificationFlowPagerAdapter(
        private val steps: List<VerificationFlowStep>,
        private val actions: Observer<VerificationFlowAction>
) : PagerAdapter() {

    /**
     * Indexed by page position; a slot stays null until that page's photo is taken.
     */
    private val uris = arrayOfNulls<Uri>(steps.size)

    override fun getCount() = steps.size

    /**
     * instantiateItem returns the page view itself as the key, so an identity check is enough.
     */
    override fun isViewFromObject(view: View, item: Any) = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val step = steps[position]
        val page = LayoutInflater.from(container.context).inflate(R.layout.verification_flow_step, container, false)
        page.findViewById<TextView>(R.id.verification_step_message)!!.setText(step.messageRes)
        val image = page.findViewById<ImageView>(R.id.verification_step_image)!!
        // A page without a photo shows the step's empty-state icon instead.
        uris[position]?.let { Glide.with(image).load(it).into(image) } ?: image.setImageResource(step.emptyStateIconRes)
        val hints = page.findViewById<LinearLayout>(R.id.verification_step_hints)!!
        step.hints.forEach { hint ->
            hints.addView(TextView(container.context).apply {
                setText(hint.textRes)
                setCompoundDrawablesWithIntrinsicBounds(hint.iconRes, 0, 0, 0)
            })
        }
        page.findViewById<View>(R.id.verification_step_button)!!.setOnClickListener {
            RxImagePicker.with(container.context).requestImage(Sources.CAMERA).subscribe { uri ->
                uris[position] = uri
                Glide.with(image).load(uri).into(image)
                // With three steps, positions 0 and 1 emit NextStep and position 2 emits
                // Uploading; filterNotNull drops any page still without a photo.
                if (position < steps.size - 1) actions.onNext(VerificationFlowAction.NextStep)
                else actions.onNext(VerificationFlowAction.Uploading(uris.filterNotNull()))
            }
        }
        // The page must be added to the container here, because destroyItem removes the same view.
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
}
