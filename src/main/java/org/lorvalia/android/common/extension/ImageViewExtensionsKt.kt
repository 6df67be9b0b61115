/*
 * Glide loaders put a user's avatar or a car's image into an ImageView, with a circular crop by
 * default and a placeholder drawable while loading. The avatar loader can also make the view a
 * circular, clickable way into that user's profile screen.
 */
package org.lorvalia.android.common.extension

import android.os.Build
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import org.lorvalia.android.R
import org.lorvalia.android.profile.ProfileScreenActivity
import org.lorvalia.android.settings.car.data.Car
import org.lorvalia.android.user.model.User

fun ImageView.loadUserAvatar(
        user: User,
        requestOptions: RequestOptions = RequestOptions.circleCropTransform(),
        openProfileOnClick: Boolean = true)
{
    val userCopy = user.copy()

    Glide.with(context).load(userCopy.avatarUrl)
            .apply(requestOptions.placeholder(R.drawable.person_flat_avatar))
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(this)

    // When openProfileOnClick is false no listener is set, so a listener from an earlier bind of
    // the same view stays in place.
    if (openProfileOnClick) {
        setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // The profile opens with the id captured when the avatar was loaded, not one
                // looked up at click time.
                ProfileScreenActivity.Launcher.start(context, userCopy.id)
            }
        })
        setCircleBackground()
    }
}

fun ImageView.loadCarImage(vehicle: Car, requestOptions: RequestOptions = RequestOptions.circleCropTransform()) {
    Glide.with(context)
            .load(vehicle.avatarUrl)
            .apply(requestOptions.placeholder(R.drawable.ic_car_circle_grey_48dp))
            .into(this)
}

fun ImageView.setCircleBackground() {
    setBackgroundResource(R.drawable.circle_drawable)

    // clipToOutline exists only from Lollipop on. On older versions the circle background shows,
    // but the image is not clipped to it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        clipToOutline = true
    }
}
