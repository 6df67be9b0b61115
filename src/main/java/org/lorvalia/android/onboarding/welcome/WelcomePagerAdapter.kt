/*
 * Supplies the five pages of the welcome pager, inflating a separate layout for each position.
 * Page 0 goes to the referral renderer, which keeps it for later referral updates. Pages 1 to 4
 * get a phone image loaded with Glide. Each page's view is itself the key object, and it is tagged
 * with its position.
 */
package org.lorvalia.android.onboarding.welcome

import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import org.lorvalia.android.R
import org.lorvalia.android.referral.ReferrerData

class WelcomePagerAdapter(private val renderer: ReferralWelcomeRenderer) : PagerAdapter() {

    private var referral: ReferrerData = ReferrerData.EMPTY

    /**
     * Forwards straight to the renderer, which redraws page 0 at once if it is already bound. The
     * adapter itself is not notified.
     */
    fun setReferral(value: ReferrerData) {
        renderer.referral = value
    }

    override fun isViewFromObject(view: View, `object`: Any) = view == `object`

    override fun getCount() = 5

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(container.context)
        val view = when (position) {
            0 -> inflater.inflate(R.layout.first_screen_view_pager_item_first, container,
                    false)
            1 -> inflater.inflate(R.layout.first_screen_view_pager_item_second, container,
                    false)
            2 -> inflater.inflate(R.layout.first_screen_view_pager_item_third, container,
                    false)
            3 -> inflater.inflate(R.layout.first_screen_view_pager_item_fourth, container,
                    false)
            4 -> inflater.inflate(R.layout.first_screen_view_pager_item_fifth, container,
                    false)
            else -> throw IllegalStateException("failed to inflate a not supported page")
        }

        // Position 0 never reaches loadPhoneImage, whose when would throw for it.
        if (position == 0) {
            renderer.bindLayout(view)
        } else {
            loadPhoneImage(view, position)
        }

        container.addView(view)
        view.tag = position

        return view
    }

    private fun loadPhoneImage(view: View, position: Int) {
        val drawableRes = when (position) {
            1 -> R.drawable.phone_walk_second
            2 -> R.drawable.phone_walk_third
            3 -> R.drawable.phone_walk_fourth
            4 -> R.drawable.phone_walk_fifth
            else -> throw IllegalStateException("page not supported")
        }
        Glide.with(view)
                .load(drawableRes)
                .into(view.findViewById<View>(R.id.imageView) as ImageView)
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    /**
     * POSITION_NONE tells the ViewPager that no existing page keeps its place, so
     * notifyDataSetChanged destroys and re-creates every page, which binds page 0 to the renderer
     * again.
     */
    override fun getItemPosition(`object`: Any): Int = POSITION_NONE
}
