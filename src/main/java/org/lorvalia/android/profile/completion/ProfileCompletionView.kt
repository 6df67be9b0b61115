/*
 * Displays a five-step profile completion checklist (phone, avatar, work, about me, first ride)
 * whose state is driven by ProfileCompletionPresenter. The view stays hidden until the presenter
 * calls show, and each showXComplete call turns one step into a finished, unclickable item. The
 * presenter is attached when the view enters the window and detached when it leaves, so presenter
 * callbacks are tied to that attached span.
 */
package org.lorvalia.android.profile.completion

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import org.lorvalia.android.common.extension.inject
import org.lorvalia.android.Navigator
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.profile.ProfileScreenActivity
import org.lorvalia.android.profile.R
import org.lorvalia.android.profile.edit.EditProfileScreenActivity

class ProfileCompletionView
@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr), ProfileCompletionPresenter.ProfileCompletionView {

    // Requires the view to be hosted directly in a ProfileScreenActivity, because the cast is on
    // the view's own context; a null requested id is passed to the presenter as an empty string.
    override val userId: String get() = (context as ProfileScreenActivity).requestedUserId ?: ""

    private val navigator by inject<Navigator>()
    private val presenter by inject<ProfileCompletionPresenter>()

    // The layout numbers the steps 1 to 5 in the order phone, avatar, work, about me, first ride,
    // and each image pairs with the text of the same number.
    private val phoneImage by bindView<ImageView>(R.id.profile_completion_image_1)
    private val avatarImage by bindView<ImageView>(R.id.profile_completion_image_2)
    private val workImage by bindView<ImageView>(R.id.profile_completion_image_3)
    private val aboutMeImage by bindView<ImageView>(R.id.profile_completion_image_4)
    private val firstRideImage by bindView<ImageView>(R.id.profile_completion_image_5)

    private val phoneText by bindView<TextView>(R.id.profile_completion_text_1)
    private val avatarText by bindView<TextView>(R.id.profile_completion_text_2)
    private val workText by bindView<TextView>(R.id.profile_completion_text_3)
    private val aboutMeText by bindView<TextView>(R.id.profile_completion_text_4)
    private val firstRideText by bindView<TextView>(R.id.profile_completion_text_5)

    init {
        LayoutInflater.from(context).inflate(R.layout.partial_profile_completion, this)
        // Starts hidden so an incomplete or unloaded checklist never flashes before the presenter
        // decides.
        visibility = View.GONE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        phoneImage.setOnClickListener { navigator.launchAccountScreen(context) }
        // Avatar, work and about me all open the same edit screen.
        avatarImage.setOnClickListener { EditProfileScreenActivity.start(context) }
        workImage.setOnClickListener { EditProfileScreenActivity.start(context) }
        aboutMeImage.setOnClickListener { EditProfileScreenActivity.start(context) }
        firstRideImage.setOnClickListener { navigator.launchCreateDriveWithParents(context) }
        // Listeners are set before attaching because setOnClickListener makes a view clickable
        // again, so completion marks applied from here on keep their steps unclickable.
        presenter.attachView(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pairs with attachView so the presenter stops calling into a view that left the window.
        presenter.detachView()
    }

    override fun show() {
        visibility = View.VISIBLE
    }

    override fun hide() {
        visibility = View.GONE
    }

    override fun showPhoneComplete() {
        markComplete(phoneImage)
        phoneText.setText(R.string.profile_complete_phone_done_redesign)
    }

    override fun showAvatarComplete() {
        markComplete(avatarImage)
        avatarText.setText(R.string.profile_complete_avatar_done_redesign)
    }

    override fun showWorkComplete() {
        markComplete(workImage)
        workText.setText(R.string.profile_complete_work_done_redesign)
    }

    override fun showAboutMeComplete() {
        markComplete(aboutMeImage)
        aboutMeText.setText(R.string.profile_complete_bio_done_redesign)
    }

    override fun showFirstRideComplete() {
        markComplete(firstRideImage)
        firstRideText.setText(R.string.profile_complete_ride_done_redesign)
    }

    // Shows a green check on the step and disables its click target
    private fun markComplete(view: ImageView) {
        view.setBackgroundResource(R.drawable.circle_green)
        view.setImageResource(R.drawable.ic_check_white_24dp)
        // Only blocks taps until a later setOnClickListener, such as on reattach, restores
        // clickability.
        view.isClickable = false
    }
}
