/*
 * Reads the current user once and, for unverified users, may show a verification reminder dialog
 * on the main scheduler. The show count and last-shown time live in SharedPreferences, so the
 * limits hold across runs and process restarts. A button click result starts AccountActivity.
 */
package org.lorvalia.android.analytics

import android.content.Context
import android.content.SharedPreferences
import io.reactivex.Scheduler
import org.lorvalia.android.R
import org.lorvalia.android.drive.active.InformationDialog
import org.lorvalia.android.settings.account.AccountActivity
import org.lorvalia.android.user.di.UserSessionManager
import java.util.Calendar

class VerificationReminderTask(private val mainScheduler: Scheduler,
                               private val preferences: SharedPreferences,
                               private val userService: UserSessionManager,
                               private val context: Context) : Runnable {

    override fun run() {
        // take(1) ends each run after a single user emission. The filter drops verified users
        // before any dialog work, and observeOn moves the dialog onto the main scheduler.
        userService.userStream()
                .take(1)
                .filter(UnverifiedUserFilter)
                .observeOn(mainScheduler)
                .subscribe({ showVerificationReminderIfDue() })
    }

    // Shows the reminder at most once every 6 hours and at most twice a day
    private fun showVerificationReminderIfDue() {
        val lastReminder = Calendar.getInstance().apply {
            // The default of 0 means no reminder has been stored yet, so the interval check passes
            // on the first run.
            this.timeInMillis = preferences.getLong(LAST_REMINDER_KEY, 0)
        }
        val now = Calendar.getInstance()

        val showCount = preferences.getInt(SHOW_COUNT, 0)

        fun Calendar.elapsedMillis(other: Calendar) = this.timeInMillis - other.timeInMillis

        // If the clock is set backwards, the difference is negative, which also returns here.
        if (now.elapsedMillis(lastReminder) < REMINDER_FREQUENCY_MILLIS) {
            return
        }

        fun Calendar.isSameDay(other: Calendar) =
                this[Calendar.YEAR] == other[Calendar.YEAR] &&
                        this[Calendar.DAY_OF_YEAR] == other[Calendar.DAY_OF_YEAR]

        // For example, reminders shown at 08:00 and 14:00 give a count of 2. At 20:00 the interval
        // has passed, but the same-day count blocks the reminder.
        if (lastReminder.isSameDay(now) && showCount >= REMINDER_DAILY_FREQUENCY) return

        InformationDialog(context, InformationDialog.Model(InformationDialog.Style.SUCCESS,
                context.getString(R.string.verification_reminder_title),
                R.drawable.ic_info_white_48dp,
                context.getString(R.string.verification_reminder_body_title),
                context.getString(R.string.verification_reminder_body_description),
                context.getString(R.string.verification_reminder_button_text)))
                .observeResult()
                .subscribe { result ->
                    if (result == InformationDialog.Result.BUTTON_CLICK) {
                        AccountActivity.start(context)
                    }
                }

        // Count and time are saved right after subscribing to the dialog, without waiting for the
        // user. The first reminder on a new day resets the count to 1.
        val newShowCount = if (lastReminder.isSameDay(now)) showCount + 1 else 1

        preferences.edit()
                .putInt(SHOW_COUNT, newShowCount)
                .putLong(LAST_REMINDER_KEY, now.timeInMillis)
                .apply()
    }

    companion object {
        private const val SHOW_COUNT = "PhoneVerificationReminderTask::SHOW_COUNT"
        private const val LAST_REMINDER_KEY = "PhoneVerificationReminderTask::LAST_REMINDER_KEY"
        private const val REMINDER_FREQUENCY_MILLIS = 21600000L
        private const val REMINDER_DAILY_FREQUENCY = 2
    }
}
