/*
 * Shows a screen saying this device is already in use, filled from the phone and avatar extras,
 * and offers sign-in or support through the navigator. The companion's launch method builds the
 * intent those extras come from.
 */
package org.lorvalia.android.blockingDialogs.deviceUsed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import org.koin.android.ext.android.inject
import org.lorvalia.android.R
import org.lorvalia.android.Navigator
import org.lorvalia.android.common.extension.bindView

class DeviceAlreadyUsedActivity : AppCompatActivity() {

    private val navigator: Navigator by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.device_used_activity)

        // The avatar extra is loaded into the image view and cropped to a circle; the request is
        // scoped to the view passed to with().
        Glide
            .with(image)
            .load(intent.getStringExtra("org.lorvalia.android.extras.AVATAR"))
            .apply(RequestOptions.circleCropTransform())
            .into(image)

        subtitle.text = getString(R.string.device_already_used_subtitle, intent.getStringExtra("org.lorvalia.android.extras.PHONE"))
        // The phone extra is read again at click time and passed with true to the welcome screen.
        signIn.setOnClickListener { navigator.launchWelcomeScreen(this, true, intent.getStringExtra("org.lorvalia.android.extras.PHONE")) }
        support.setOnClickListener { navigator.launchSupport(this) }
    }

    companion object {
        fun launch(context: Context, phone: String, avatar: String) = context
            .startActivity(createIntent(context, phone, avatar))

        /**
         * FLAG_ACTIVITY_CLEAR_TASK with NEW_TASK removes every activity already in the task, so
         * this screen becomes the task's only activity and back cannot return to the earlier flow.
         */
        private fun createIntent(context: Context, phone: String, avatar: String): Intent = Intent(context, DeviceAlreadyUsedActivity::class.java)
            .putExtra("org.lorvalia.android.extras.PHONE", phone)
            .putExtra("org.lorvalia.android.extras.AVATAR", avatar)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }

    private val image by bindView<ImageView>(R.id.image)
    private val subtitle by bindView<TextView>(R.id.subtitle)
    private val signIn by bindView<View>(R.id.sign_in)
    private val support by bindView<View>(R.id.support)
}
