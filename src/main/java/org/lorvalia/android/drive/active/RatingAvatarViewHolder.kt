/*
 * Binds one person's avatar in the rating list and reports taps on it to the subject it is given.
 */
package org.lorvalia.android.drive.active

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.subjects.Subject
import org.lorvalia.android.R
import com.bumptech.glide.request.RequestOptions
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.loadUserAvatar
import org.lorvalia.android.drive.book.Action

class RatingAvatarViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val avatarImage by bindView<ImageView>(R.id.rating_avatar_image)

    fun bind(wrapper: RateTripWrapper, subject: Subject<Action>) {

        // The avatar is loaded with default request options.
        avatarImage.loadUserAvatar(user = wrapper.trip.user, requestOptions = RequestOptions())

        // Each click emits a ProfileTap carrying this row's wrapper, so the listener knows which
        // person was tapped.
        avatarImage.clicks()
                .subscribe { subject.onNext(RatingAction.ProfileTap(wrapper)) }
    }
}
