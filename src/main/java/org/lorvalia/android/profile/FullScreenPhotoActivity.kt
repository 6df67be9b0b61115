/*
 * Shows one photo full screen with pinch zoom, opened from a view in the calling screen that it
 * animates from on API 21 and later. The launch function puts the photo path into the intent.
 * onCreate reads the path back and makes a tap or an upward fling close the screen, but only while
 * the photo is not zoomed. On API 21 and later it postpones the enter transition, and loadPhoto
 * resumes it once Glide either succeeds or fails. Below API 21, fallback animations from the
 * common extensions run when the screen starts and when it finishes.
 */
package org.lorvalia.android.profile

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.transition.ChangeBounds
import android.transition.ChangeImageTransform
import android.transition.Fade
import android.transition.TransitionSet
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.github.chrisbanes.photoview.PhotoView

import org.lorvalia.android.common.extension.ErrorReporter
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.finishAnimationFallback
import org.lorvalia.android.common.extension.prepareSharedElementFallback

class FullScreenPhotoActivity : AppCompatActivity() {
    private val imageView by bindView<PhotoView>(R.id.image_view)
    private val coordinator by bindView<ViewGroup>(R.id.coordinator)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.full_screen_photo)

        // The !! throws if the intent has no extras at all; a missing key only yields an empty
        // string, which is handled below.
        val photoPath = intent.extras!!.getString(PHOTO_KEY, "")

        imageView.setOnClickListener {
            // A tap closes the screen only at minimum scale, so tapping a zoomed photo never
            // dismisses it; finishAfterTransition plays the shared-element return.
            if (imageView.scale == imageView.minimumScale) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAfterTransition()
                } else {
                    finish()
                }
            }
        }

        // An upward fling on the unzoomed photo closes the screen
        imageView.setOnSingleFlingListener { _, _, _, velocityY ->
            if (velocityY < 0 && imageView.scale == imageView.minimumScale) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAfterTransition()
                } else {
                    finish()
                }
                // Returning true consumes the fling; false leaves other flings, and flings while
                // zoomed, to PhotoView.
                true
            } else {
                false
            }
        }

        // The path check runs before any transition is postponed or load is started, so an empty
        // path never leaves a postponed transition pending.
        if (photoPath.isEmpty()) {
            ErrorReporter.report("launching full screen photo screen without providing photo path")
            finish()
            return
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Consuming the system window insets stops them reaching the coordinator's children.
            coordinator.setOnApplyWindowInsetsListener { _, insets -> return@setOnApplyWindowInsetsListener insets.consumeSystemWindowInsets() }
            setupSharedTransitions()
        }

        loadPhoto(photoPath)
    }

    /**
     * Every exit path reaches finish, including finishAfterTransition, so the pre-Lollipop exit
     * animation is applied here once.
     */
    override fun finish() {
        super.finish()

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            finishAnimationFallback()
        }
    }

    companion object {
        /**
         * This is the extra key that launch writes and onCreate reads.
         */
        private val PHOTO_KEY = "photo_path"

        /**
         * The NewApi lint warning is suppressed because makeSceneTransitionAnimation is only
         * reached behind the SDK check.
         */
        @SuppressLint("NewApi")
        fun launch(context: Context, sharedElement: View, photoPath: String) {
            val activityIntent = Intent(context, FullScreenPhotoActivity::class.java)
            activityIntent.putExtra(PHOTO_KEY, photoPath)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On this path the context must be an Activity, and "image_view" must equal the
                // transitionName set in setupSharedTransitions.
                val options = ActivityOptions.makeSceneTransitionAnimation(context as Activity, sharedElement, "image_view")
                context.startActivity(activityIntent, options.toBundle())
            } else {
                context.startActivity(activityIntent)
                (context as? Activity)?.prepareSharedElementFallback()
            }
        }
    }

    private fun setupSharedTransitions() {
        imageView.transitionName = "image_view"
        // The shared-element animation is held until the image exists; both Glide callbacks in
        // loadPhoto resume it, so neither outcome leaves it waiting.
        supportPostponeEnterTransition()

        // The bars and the photo are excluded, so only the surroundings fade while the photo is
        // moved by the shared-element transitions.
        window.enterTransition = Fade()
                .setDuration(300)
                .excludeTarget(android.R.id.statusBarBackground, true)
                .excludeTarget(android.R.id.navigationBarBackground, true)
                .excludeTarget(R.id.image_view, true)
        window.returnTransition = Fade()
                .setDuration(300)
                .excludeTarget(android.R.id.statusBarBackground, true)
                .excludeTarget(android.R.id.navigationBarBackground, true)
                .excludeTarget(R.id.image_view, true)
        // ChangeBounds animates position and size, and ChangeImageTransform animates the image
        // matrix, so the scaling of the thumbnail blends into the full view.
        window.sharedElementEnterTransition = TransitionSet()
                .addTransition(ChangeBounds())
                .addTransition(ChangeImageTransform())
                .addTarget(imageView)
        window.sharedElementExitTransition = TransitionSet()
                .addTransition(ChangeBounds())
                .addTransition(ChangeImageTransform())
                .addTarget(imageView)
    }

    private fun loadPhoto(photoPath: String) {
        // DiskCacheStrategy.ALL caches both the source data and the decoded result.
        val requestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)

        Glide.with(imageView).load(photoPath)
                .apply(requestOptions)
                .listener(object : RequestListener<Drawable> {
                    // Returning false lets Glide still set the drawable into the PhotoView.
                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        supportStartPostponedEnterTransition()
                        return false
                    }

                    // The transition is started on failure too; returning false keeps Glide's
                    // default failure handling on the target.
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                        supportStartPostponedEnterTransition()
                        return false
                    }
                })
                .into(imageView)
    }
}
