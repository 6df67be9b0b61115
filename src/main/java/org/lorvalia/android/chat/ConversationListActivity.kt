/*
 * Hosts the conversation list fragment under a toolbar with an up arrow, and plays the forward and
 * back transitions when the screen is entered or left. The up arrow and the back button both go
 * through onBackPressed, so they share the same back transition.
 */
package org.lorvalia.android.chat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import org.lorvalia.android.R
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.transitionBack
import org.lorvalia.android.common.extension.transitionForward

/**
 * The user's conversations, shown by ConversationListFragment.
 */
class ConversationListActivity : AppCompatActivity() {
    companion object {
        /**
         * The forward transition runs only when the context is an Activity; from any other context
         * the screen opens without it.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, ConversationListActivity::class.java))
            (context as? Activity)?.transitionForward()
        }
    }

    private val toolbar by bindView<Toolbar>(R.id.conversation_list_toolbar)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_conversation_list_activity)
        setSupportActionBar(toolbar)
        supportActionBar!!.setTitle(R.string.conversation_list_title)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Only on a fresh start: after a recreation the fragment manager restores the fragment
        // itself, so adding it again would stack a second list.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.conversation_list_container, ConversationListFragment())
                    .commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        transitionBack()
    }
}
