/*
 * Full-screen detail view for one TransactionGroup handed over in an Intent extra. start
 * serialises the group into the intent. onCreate then inflates the layout, builds the Dagger
 * component from the App's application component, injects the presenter and attaches itself. The
 * presenter reads the group back through getTransaction and pushes the title, icon, description,
 * date and amount into the setters below. onDestroy detaches the presenter again, and finish plays
 * the back transition whether the screen closes by the back key or the Up arrow.
 */
package org.lorvalia.android.wallet

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.widget.ImageView
import android.widget.TextView
import org.lorvalia.android.App
import org.lorvalia.android.R
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.formatDayAndTime
import org.lorvalia.android.common.extension.transitionBack
import org.lorvalia.android.common.extension.transitionForward
import org.lorvalia.android.wallet.di.DaggerTransactionSummaryComponent
import org.lorvalia.android.wallet.model.TransactionGroup
import java.io.Serializable
import java.util.Date
import javax.inject.Inject

class TransactionSummaryActivity : AppCompatActivity(), TransactionSummaryPresenter.View {

    companion object {

        /**
         * Key under which start stores the group and getTransaction reads it back.
         */
        private var EXTRA_KEY = "org.lorvalia.android.extras.TRANSACTION"

        val extraKey: String
            get() = EXTRA_KEY

        public fun start(context: Context, transaction: TransactionGroup) {
            // The cast selects the putExtra(String, Serializable) overload; it throws
            // ClassCastException if TransactionGroup does not implement Serializable.
            context.startActivity(Intent(context, TransactionSummaryActivity::class.java)
                    .putExtra(extraKey, transaction as Serializable))
            (context as? Activity)?.let {
                it.transitionForward()
            }
        }

    }

    @Inject lateinit var presenter: TransactionSummaryPresenter

    val toolbar: Toolbar by bindView(R.id.transaction_details_toolbar)

    val icon: ImageView by bindView(R.id.transaction_list_item_icon)

    val titleText: TextView by bindView(R.id.transaction_list_item_title)

    val dateText: TextView by bindView(R.id.transaction_list_item_date)

    val amountText: TextView by bindView(R.id.transaction_list_item_amount)

    val descriptionText: TextView by bindView(R.id.transaction_details_description)


    override fun onCreate(savedInstanceState: Bundle?) {
        super<AppCompatActivity>.onCreate(savedInstanceState)
        setContentView(R.layout.transaction_details_activity)

        // Must run before presenter is touched, since the lateinit field is unset until inject
        // fills it.
        DaggerTransactionSummaryComponent.builder()
                .setApplicationComponent((getApplication() as App).component())
                .build()
                .inject(this)

        // Comes after setContentView because the presenter calls the setters at once, and they
        // look up views through bindView.
        presenter.attachView(this)

        setSupportActionBar(toolbar)
        // setSupportActionBar has just installed toolbar, so supportActionBar is non-null here.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    override fun onDestroy() {
        super<AppCompatActivity>.onDestroy()
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.getItemId()) {
        android.R.id.home -> {
            // Routes the Up arrow through the back path, so it ends in finish and its back
            // transition.
            onBackPressed()
            true
        }
        else -> super<AppCompatActivity>.onOptionsItemSelected(item)
    }

    override fun finish() {
        super<AppCompatActivity>.finish()
        // Called after super.finish so this exit animation replaces the default one.
        transitionBack()
    }

    /**
     * Throws if the intent lacks the extra, so the screen is expected to be launched through
     * start.
     */
    override fun getTransaction(): TransactionGroup = getIntent().getSerializableExtra(extraKey) as TransactionGroup

    /**
     * Sets the screen title from a string resource, separate from setTitle(String), which fills
     * the row's title text.
     */
    override fun setTitleRes(titleRes: Int) {
        // Cast selects Activity.setTitle(CharSequence) rather than the view's setTitle(String)
        setTitle(getString(titleRes) as CharSequence)
    }

    override fun setIconRes(iconRes: Int) {
        icon.setImageResource(iconRes)
    }

    /**
     * Fills the transaction's own title text, not the toolbar title.
     */
    override fun setTitle(title: String) {
        titleText.setText(title)
    }

    override fun setDescription(description: String) {
        descriptionText.setText(description)
    }

    override fun setDate(date: Date) {
        dateText.setText(date.formatDayAndTime(this))
    }

    override fun setAmount(amount: String) {
        amountText.setText(amount)
    }

    override fun setAmountColor(colorRes: Int) {
        amountText.setTextColor(ContextCompat.getColor(this, colorRes))
    }
}
