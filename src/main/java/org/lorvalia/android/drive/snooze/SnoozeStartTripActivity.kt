/*
 * Hosts the snooze screen: start puts the trip id into the launch intent, and onCreate reads it
 * back to place the snooze fragment into the container on first creation.
 */
package org.lorvalia.android.drive.snooze

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.app.TaskStackBuilder
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import org.lorvalia.android.R
import org.lorvalia.android.common.extension.immersive

class SnoozeStartTripActivity : AppCompatActivity() {

  companion object Launcher {

    fun start(context: Context, tripId: String) {
      val bundle = Bundle().apply {
        putString("org.lorvalia.android.feed:SnoozeStartTripActivity:TRIP_ID", tripId)
      }
      val intent = Intent(context, SnoozeStartTripActivity::class.java)
          .putExtras(bundle)
      // Launches the activity through a task stack built from this single intent.
      TaskStackBuilder
          .create(context)
          .addNextIntent(intent)
          .startActivities()
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(R.layout.fragment_container)

    // The immersive window and status bar color are applied only from API 23 (M) up.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      window.immersive()
      window.statusBarColor = ContextCompat.getColor(this, R.color.light_grey)
    }

    // Skipped on recreation because the fragment manager restores the existing fragment, and
    // navigating again would add a second one.
    if (savedInstanceState == null) {
      // The key must match the one start writes; both !! throw if the activity is launched without
      // the extras or the trip id.
      SnoozeNavigation.navigateTo(
          intent.extras!!.getString("org.lorvalia.android.feed:SnoozeStartTripActivity:TRIP_ID")!!,
          supportFragmentManager,
          R.id.container
      )
    }
  }
}
