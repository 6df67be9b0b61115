/*
 * Renders a single review row. The row inflates its layout when it is constructed, except in the
 * layout editor. bind fills in the avatar, the reviewer's first name, the comment text and the
 * rating. ProfileCommentsView creates one row per review and calls bind before adding it.
 */
package org.lorvalia.android.profile.comments

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import org.lorvalia.android.R
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.loadUserAvatar
import org.lorvalia.android.profile.model.Review

class ReviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private val avatar: ImageView  by bindView(R.id.profile_comment_avatar)
    private val name: TextView by bindView(R.id.profile_comment_name)
    private val comment: TextView by bindView(R.id.profile_comment_comment)
    private val ratingBar: RatingBar by bindView(R.id.profile_comment_rating)

    init {
        if (!isInEditMode) {
            // Skipped in the layout editor; at runtime the row inflates its layout into itself.
            LayoutInflater.from(context).inflate(R.layout.profile_comment_view, this)
        }
    }

    fun bind(review: Review) {
        avatar.loadUserAvatar(review.user)
        name.text = review.user.firstName
        comment.text = review.comment
        // RatingBar takes a Float, so the review's rating is converted.
        ratingBar.rating = review.rating.toFloat()
    }


}
