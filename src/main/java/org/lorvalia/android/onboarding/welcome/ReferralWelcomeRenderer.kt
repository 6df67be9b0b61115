/*
 * Renders the referral version of the first welcome page. Once a layout is bound, the current
 * ReferrerData either hides a referral group or shows it. Setting referral after binding
 * re-renders at once. Before binding, the value is only stored and bindLayout applies it. Showing
 * the group rewrites the constraints to shrink the logo to the top, then uses one-shot pre-draw
 * hooks to animate views from their old places into the new layout.
 */
package org.lorvalia.android.onboarding.welcome

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.support.constraint.Group
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jakewharton.rxbinding2.internal.AnyToUnit
import com.jakewharton.rxbinding2.view.RxView
import org.lorvalia.android.R
import org.lorvalia.android.referral.ReferralRepository
import org.lorvalia.android.referral.ReferrerData
import java.util.concurrent.atomic.AtomicReference

class ReferralWelcomeRenderer(private val referralManager: ReferralRepository,
                              context: Context) {

    /**
     * Holds the bound page layout. It stays empty until bindLayout runs, so until then the
     * referral setter stores the value without rendering.
     */
    private val layoutReference = AtomicReference<View>()

    /**
     * Pixel size the logo shrinks to when a referral is shown. It is also the distance the
     * referral views slide up from.
     */
    private val logoSize =
            context.resources.getDimensionPixelSize(R.dimen.welcome_screen_small_logo_size)

    var referral: ReferrerData = ReferrerData.EMPTY
        set(value) {
            field = value

            layoutReference.get()?.let { updateReferral(it) }
        }

    fun bindLayout(layout: View) {
        layoutReference.set(layout)

        Glide.with(layout)
                .load(R.drawable.map)
                .into(layout.findViewById<View>(R.id.image_background) as ImageView)

        updateReferral(layout)
    }

    private fun updateReferral(view: View) {
        // Both avatar and first name are required. An avatar with a blank name still hides the
        // group.
        if (referral.referrerAvatar.isNullOrBlank() || referral.referrerFirstName.isNullOrBlank()) {
            hideReferralGroup(view)
        } else {
            showReferralGroup(view)
        }
    }

    private fun showReferralGroup(view: View) {
        val childLayout = view.findViewById<View>(R.id.welcome_screen_root) as ConstraintLayout
        // Editing a clone and applying it changes the logo in one step: bias 0 pins it to the top,
        // and it becomes a logoSize square. The new bounds only appear after the next layout pass,
        // which the pre-draw hooks below rely on.
        ConstraintSet().run {
            clone(childLayout)
            setVerticalBias(R.id.welcome_screen_logo, 0f)
            constrainWidth(R.id.welcome_screen_logo, logoSize)
            constrainHeight(R.id.welcome_screen_logo, logoSize)
            applyTo(childLayout)
        }

        (view.findViewById<View>(R.id.welcome_screen_referral_group) as Group).run {
            visibility = View.VISIBLE
            // Slide and fade in each referenced view on its first draw
            referencedIds.forEach { id ->
                val target = view.findViewById<View>(id)!!
                // Returning true lets the frame draw. take(1) limits the setup to the first
                // pre-draw after the constraint change, so each view starts one logoSize lower and
                // transparent, then rises and fades in over 600 ms after a 200 ms delay.
                RxView
                        .preDraws(target) { true }
                        .map(AnyToUnit)
                        .take(1)
                        .subscribe {
                            target.translationY = logoSize.toFloat()
                            target.alpha = 0f
                            target.animate()
                                    .setStartDelay(200)
                                    .setDuration(600)
                                    .alpha(1.0f)
                                    .translationY(0f)
                                    .start()
                        }
            }
        }

        // Animate the logo from its previous bounds to its new ones
        with(view.findViewById<View>(R.id.welcome_screen_logo)!!) {
            // These are read before the pending layout pass, so they still hold the logo's old
            // bounds.
            val top = top
            val left = left
            val width = width
            val height = height
            RxView
                    .preDraws(this) { true }
                    .map(AnyToUnit)
                    .take(1)
                    .subscribe {
                        pivotX = 0.5f
                        pivotY = 0.5f
                        // Inside the hook, this.top and the other properties give the new bounds.
                        // Offsetting by the difference and scaling by old over new makes the logo
                        // first appear where it was (for example, old width 300 and new width 100
                        // give scaleX 3). It then animates into its new place and size.
                        translationY = (top - this.top).toFloat()
                        translationX = (left - this.left).toFloat()
                        scaleX = width.toFloat() / this.width
                        scaleY = height.toFloat() / this.height
                        animate()
                                .translationY(0f)
                                .translationX(0f)
                                .setDuration(600)
                                .scaleX(1.0f)
                                .scaleY(1.0f)
                                .start()
                    }
        }

        // Move the claim from its previous position while fading it out
        with(view.findViewById<View>(R.id.welcome_screen_claim)!!) {
            val top = top
            RxView
                    .preDraws(this) { true }
                    .map(AnyToUnit)
                    .take(1)
                    .subscribe {
                        // The claim starts at its old top and glides to its new one while fading
                        // to alpha 0.
                        translationY = (top - this.top).toFloat()
                        animate()
                                .translationY(0f)
                                .setDuration(600)
                                .alpha(0f)
                                .start()
                    }
        }

        with(view.findViewById<View>(R.id.welcome_screen_referral_avatar) as ImageView) {
            Glide.with(this)
                    .load(referral.referrerAvatar)
                    .apply(RequestOptions().circleCrop())
                    .into(this)
        }

        (view.findViewById<View>(R.id.welcome_screen_referral_title) as TextView).run {
            text = context.getString(R.string.welcome_screen_referral_user_invited, referral.referrerFirstName)
        }

        (view.findViewById<View>(R.id.welcome_screen_referral_description) as TextView).run {
            // A missing country prefix becomes an empty string. If toMoney returns null, the
            // generic text is used.
            val money = referralManager.toMoney(referral.referrerCountryPrefix ?: "")
            if (money != null) {
                text = Html.fromHtml(context.getString(R.string.welcome_screen_referral_description_amount, money.formatted))
            } else {
                text = context.getString(R.string.welcome_screen_referral_description_generic)
            }
        }
    }

    private fun hideReferralGroup(view: View) {
        (view.findViewById<View>(R.id.welcome_screen_referral_group) as View).run {
            // Only the group is hidden, and the logo constraints from an earlier show stay in
            // place.
            visibility = View.GONE
        }
    }
}
