/*
 * Shows the details of one transaction group that arrives as an intent extra. The companion's
 * start launches the screen: on tablets, when a source view is given, it uses a shared-element
 * transition; otherwise it uses a plain launch with custom enter and exit animations. onCreate
 * inflates the layout and then attaches the presenter. The presenter reads the transaction
 * property and calls back into the show and hide methods, and onDestroy detaches it.
 */
package org.lorvalia.android.payment.wallet

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.ActivityOptionsCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.transition.Fade
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import org.koin.android.ext.android.inject
import org.lorvalia.android.common.extension.applyEnterAnimation
import org.lorvalia.android.common.extension.applyExitAnimation
import org.lorvalia.android.common.extension.applyTransition
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.isTablet
import org.lorvalia.android.payment.PaymentResources.IdResources
import org.lorvalia.android.payment.PaymentResources.LayoutResources
import org.lorvalia.android.payment.ReceiptLauncher
import org.lorvalia.android.payment.model.TransactionGroup

class TransactionSummaryActivity : AppCompatActivity(), TransactionSummaryPresenter.View2 {

    companion object {
        /**
         * The shared-element path needs all three conditions: a tablet, a non-null view and an
         * Activity context, because the scene transition is built from that Activity and keyed on
         * view.transitionName. Any other case falls back to a normal start, and the enter
         * animation is applied only if the context is an Activity.
         */
        fun start(context: Context, transaction: TransactionGroup, view: View?) {
            if (context.isTablet() && view != null && context is Activity) {
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(context, view, view.transitionName)
                context.startActivity(createIntent(context, transaction), options.toBundle())
            } else {
                context.startActivity(createIntent(context, transaction))
                (context as? Activity)?.applyEnterAnimation()
            }
        }

        private fun createIntent(context: Context, group: TransactionGroup): Intent {
            // This extra key must stay identical to the one the transaction getter reads; the
            // group is stored as a Serializable and read back with getSerializableExtra.
            return Intent(context, TransactionSummaryActivity::class.java).apply { putExtra("org.lorvalia.android.extras.TRANSACTION", group) }
        }
    }

    private val toolbar: Toolbar by bindView(IdResources.transaction_details_toolbar)
    private val appbar: View by bindView(IdResources.transaction_details_appbar)
    private val transactionView: View by bindView(IdResources.transaction_details)
    private val statusView: View by bindView(IdResources.transaction_details_status_view)
    private val descriptionText: TextView by bindView(IdResources.transaction_details_description)

    private val presenter: TransactionSummaryPresenter by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutResources.transaction_details_activity)
        if (isTablet()) {
            // On tablets the fade leaves the app bar out, so only the content fades during window
            // transitions.
            window.enterTransition = Fade().applyTransition().excludeTarget(appbar, true)
            window.exitTransition = Fade().applyTransition().excludeTarget(appbar, true)
        }
        // Attaching must come after setContentView, because the presenter immediately calls the
        // show methods, which touch views bound from this layout.
        presenter.onAttach(this)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the onAttach in onCreate.
        presenter.onDetach()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The up button behaves like back, so finish runs and phones get the exit
                // animation.
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun finish() {
        super.finish()
        // Phones only, matching the enter animation in start; tablets rely on the window fade
        // transitions set in onCreate.
        if (!isTablet()) applyExitAnimation()
    }

    /**
     * Read from the intent on every access; the cast throws if the extra is absent.
     */
    override val transaction: TransactionGroup
        get() = intent.getSerializableExtra("org.lorvalia.android.extras.TRANSACTION") as TransactionGroup

    override fun showTitle(title: String) {
        setTitle(title)
    }

    override fun showReceipt(transaction: TransactionGroup) {
        ReceiptLauncher(transactionView).launch(transaction)
    }

    override fun showStatus(transaction: TransactionGroup) {
        statusView.visibility = View.VISIBLE
        // Made visible first, then filled in by the binder.
        TransactionStatusBinder(statusView).bind(transaction)
    }

    override fun hideStatus() {
        statusView.visibility = View.GONE
    }

    override fun showDescription(description: String) {
        descriptionText.text = description
    }

}
