/*
 * Collects card details through Stripe's CardInputWidget and hands user input to an injected
 * presenter as a stream of CardEvent values. Widget callbacks and the done menu item push events
 * into a PublishSubject returned by actions(). The presenter is attached at the end of onCreate
 * and detached in onDestroy, and in between it drives the view methods for progress, errors, the
 * save button and the result. A caller starts the screen through Navigator.observeResult and
 * receives the StripeAccount that showAccount stores in the result intent.
 */
package org.lorvalia.android.payment.stripe

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.app.AppCompatActivity
import android.support.v7.content.res.AppCompatResources
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView

import com.stripe.android.view.CardInputListener
import com.stripe.android.view.CardInputWidget

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import org.koin.android.ext.android.inject
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.rx.CompositeLifecycleDisposable
import org.lorvalia.android.common.rx.plusAssign
import org.lorvalia.android.common.ui.dialog.LoadingDialog
import org.lorvalia.android.payment.R
import org.lorvalia.android.payment.error.showPaymentError
import org.lorvalia.android.payment.model.StripeAccount
import org.lorvalia.android.payment.topup.TopUpScreenActivity

import rx_activity_result2.RxActivityResult

class AddCreditCardScreenActivity : AppCompatActivity(), AddCreditCardScreenPresenter.View2 {
    private val toolbar: Toolbar by bindView(R.id.toolbar)
    private val cardInput: CardInputWidget by bindView(R.id.card_input_widget)
    private val cardImage: ImageView by bindView(R.id.image_title)
    private val loadingDialog by lazy { LoadingDialog(this) }
    /**
     * Stays null until onCreateOptionsMenu runs. That method always starts the item disabled, so
     * an enableSaveButton call made before the menu exists has no lasting effect.
     */
    private var doneMenuItem: MenuItem? = null
    private val cardFrontDrawable: Drawable? by lazy {
        AppCompatResources.getDrawable(this, R.drawable.img_stripe_cc_front_197_116)
    }
    private val cardBackDrawable: Drawable? by lazy {
        AppCompatResources.getDrawable(this, R.drawable.img_stripe_cc_back_197_116)
    }
    private val presenter: AddCreditCardScreenPresenter by inject()
    /**
     * A PublishSubject does not replay, so only events emitted after the presenter subscribes
     * reach it.
     */
    private val cardActionsSubject = PublishSubject.create<CardEvent>()
    private val lifecycleDisposable = CompositeLifecycleDisposable(this)

    companion object Navigator {
        fun createIntent(context: Context) = Intent(context, AddCreditCardScreenActivity::class.java)
        // Results other than RESULT_OK, such as a back press, are filtered out, so the returned
        // Maybe emits no account in that case.
        fun observeResult(targetActivity: AppCompatActivity) =
                RxActivityResult.on(targetActivity)
                        .startIntent(createIntent(targetActivity))
                        .filter { it.resultCode() == Activity.RESULT_OK }
                        .firstElement()
                        .map {
                            // Reads the extra under the key that showAccount uses when it builds
                            // the result intent.
                            return@map it.data().extras.getSerializable(TopUpScreenActivity.accountKey()) as StripeAccount
                        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_credit_card_screen_layout)
        setSupportActionBar(toolbar)
        title = getString(R.string.add_card_screen_title)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        cardInput.cardInputListener = object : CardInputListener {
            override fun onCardComplete() {
                cardActionsSubject.onNext(CardEvent.CardComplete)
            }

            override fun onExpiryComplete() {
                cardActionsSubject.onNext(CardEvent.ExpiryComplete)
            }

            override fun onCvcComplete() {
                cardActionsSubject.onNext(CardEvent.CvcComplete)
            }

            // The card-number and expiry fields show the card's front, and the CVC field flips it
            // to the back.
            override fun onFocusChange(focusField: String) {
                when (focusField) {
                    "focus_card" -> animateToFront()
                    "focus_expiry" -> animateToFront()
                    "focus_cvc" -> animateToBack()
                }
            }

            override fun onSubmit() {

            }
        }
        // Called only after the layout is bound and the listener is installed, so the view is
        // ready before the presenter uses it.
        presenter.attach(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detach()
    }

    // Flips the card image; the drawable is swapped once the rotation passes the halfway point.
    private fun animateToFront() {
        // When rotating from 180 back to 0, frames at 120 keep the back face and the first frame
        // below 90 swaps in the front. The drawable check stops the image from being reset on
        // every later frame.
        cardImage.animate().rotationY(0.0f).setUpdateListener {
            if (cardImage.rotationY < 90f && cardImage.drawable != cardFrontDrawable) {
                cardImage.setImageDrawable(cardFrontDrawable)
            }
        }
    }

    private fun animateToBack() {
        cardImage.animate().rotationY(180.0f).setUpdateListener {
            if (cardImage.rotationY > 90f && cardImage.drawable != cardBackDrawable) {
                cardImage.setImageDrawable(cardBackDrawable)
            }
        }
    }

    override fun showProgress(progress: Int) {
        loadingDialog.showProgress(progress)
    }

    override fun showError(error: Throwable) {
        // The error is shown only after the loading dialog has hidden. Its subscription is added
        // to the lifecycle disposable so it ends with the activity.
        loadingDialog.hideProgress {
            lifecycleDisposable += showPaymentError(
                    R.string.add_card_screen_title,
                    error
            ).subscribe()
        }
    }

    override fun onAccountAdded() {
        loadingDialog.showSuccess {
            finish()
        }
    }

    override fun actions(): Observable<CardEvent> = cardActionsSubject

    override fun enableSaveButton() {
        doneMenuItem?.isEnabled = true
    }

    /**
     * Only sets the result and does not finish the activity. Finishing happens in onAccountAdded
     * after the success animation.
     */
    override fun showAccount(account: StripeAccount) {
        val bundle = Bundle()
        bundle.putSerializable(TopUpScreenActivity.accountKey(), account)
        val intent = Intent()
        intent.putExtras(bundle)
        setResult(Activity.RESULT_OK, intent)
    }

    /**
     * A null card, which happens when the input is incomplete, counts as invalid.
     */
    override fun isCardValid() = cardInput.card?.isValid ?: false

    override fun showErrorMessage(messageRes: Int) {
        Snackbar.make(cardInput, getString(messageRes), Snackbar.LENGTH_LONG).show()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_done, menu)
        doneMenuItem = menu.findItem(R.id.menu_done)
        doneMenuItem?.isEnabled = false
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when(item?.itemId) {
            android.R.id.home -> finish()
            // When the widget has no complete card, no Submit event is sent and the tap does
            // nothing.
            R.id.menu_done -> cardInput.card?.let {
                cardActionsSubject.onNext(CardEvent.Submit(it))
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
