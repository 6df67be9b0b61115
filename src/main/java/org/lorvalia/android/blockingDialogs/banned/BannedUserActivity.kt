/*
 * Shows a banned-user notice whose only action is a contact button that opens a help article URL
 * through openUrl. Callers launch it through the companion's start, which opens it in a cleared
 * task.
 */
package org.lorvalia.android.blockingDialogs.banned

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import org.lorvalia.android.R
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.openUrl

class BannedUserActivity : AppCompatActivity() {

    private val button: View by bindView(R.id.banned_user_contact_button)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.banned_user_layout)

        button.setOnClickListener { openUrl(this, "http://help.carpool.example/hc/articles/360006927491") }
    }

    companion object {

        fun start(context: Context) {
            context.startActivity(createIntent(context))
        }

        private fun createIntent(context: Context): Intent {
            // NEW_TASK lets a non-activity context start the screen, and together with CLEAR_TASK
            // it finishes every activity already in the task, so Back cannot return to earlier
            // screens.
            return Intent(context, BannedUserActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
    }
}
