/*
 * Shows a horizontal, snapping carousel of avatars so the user can rate each person on a trip,
 * with a name, a rating bar, a comment field and a button for the avatar currently in view.
 * Rating, comment, button and scroll events become RatingAction values pushed into one subject,
 * and actions() merges that subject with the adapter's clicks for the presenter. The presenter
 * answers through the RatingView callbacks, such as showUsers, showRating and onRatingsSubmitted.
 * In onCreate, injection comes before the presenter is used, and the event streams are wired
 * before attachView.
 */
package org.lorvalia.android.drive.active

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.support.v7.widget.LinearSnapHelper
import android.view.MenuItem
import android.widget.Button
import android.widget.Scroller
import android.widget.TextView
import android.view.animation.DecelerateInterpolator
import com.jakewharton.rxbinding2.support.v7.widget.dataChanges
import com.jakewharton.rxbinding2.support.v7.widget.scrollEvents
import com.jakewharton.rxbinding2.support.v7.widget.scrollStateChanges
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.widget.ratingChanges
import com.jakewharton.rxbinding2.widget.textChanges
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.io.Serializable
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import org.lorvalia.android.R
import org.lorvalia.android.common.ui.dialog.LoadingDialog
import org.lorvalia.android.common.SpacingItemDecoration
import org.lorvalia.android.common.extension.bindDimen
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.childrenList
import org.lorvalia.android.common.extension.findFirstVisiblePosition
import org.lorvalia.android.common.extension.getAppComponent
import org.lorvalia.android.common.extension.onLaidOut
import org.lorvalia.android.common.widgets.VectorRatingBar
import org.lorvalia.android.drive.book.DriveDetailsEvent
import org.lorvalia.android.drive.model.Trip
import timber.log.Timber

/**
 * Passive view: it turns widget events into DriveDetailsEvent values and renders whatever the
 * presenter pushes back, keeping no rating state of its own.
 */
class RatingActivity : AppCompatActivity(), RatingPresenter.RatingView {
    val toolbar: Toolbar by bindView(R.id.toolbar)
    val recyclerView: RecyclerView by bindView(R.id.rating_avatar_list)
    val avatarSize: Float by bindDimen(R.dimen.rating_avatar_item_size)
    val nameText: TextView by bindView(R.id.rating_name)
    val ratingBar: VectorRatingBar by bindView(R.id.rating_bar)
    val commentText: TextView by bindView(R.id.rating_comment)
    val button: Button by bindView(R.id.rating_button)
    val avatarItemMargin: Float by bindDimen(R.dimen.grid_2)
    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(this) }

    private val adapter = RatingAvatarAdapter()
    /**
     * A PublishSubject replays nothing, so events sent before anyone subscribes to actions() are
     * lost.
     */
    private val subject: Subject<DriveDetailsEvent> = PublishSubject.create()
    private val snapHelper = LinearSnapHelper()

    @Inject
    lateinit var presenter: RatingPresenter


    companion object {
        fun start(context: Context, trip: Trip) {
            val intent = createIntent(context, trip)
            context.startActivity(intent)
        }

        fun createIntent(context: Context, trip: Trip): Intent {
            val intent = Intent(context, RatingActivity::class.java)
            // The same key is read back by the ride property, so both places must change together.
            intent.putExtra("com.lorvalia.android.extras.KEY_TRIP", trip)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rating)
        setSupportActionBar(toolbar)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_close_grey_24dp)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.ride_summary)


        // Must run before presenter.attachView below, because presenter is a lateinit field set by
        // this injection.
        DaggerActiveDriveComponent.builder().appComponent(this.getAppComponent())
            .build()
            .inject(this)


        setupRecycler()
        bindEvents()

        presenter.attachView(this)
    }

    private fun setupRecycler() {
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        snapHelper.attachToRecyclerView(recyclerView)

        val spacing = SpacingItemDecoration(avatarItemMargin.toInt())
        recyclerView.addItemDecoration(spacing)

        // Uses the full display width rather than the list's width. Centring one avatar needs
        // (width - avatar) / 2 on each side: 1080 px and a 200 px avatar give 440 px, so the first
        // and last items can also snap to the middle.
        val screenWidth = Resources.getSystem().displayMetrics.widthPixels
        val sidePadding = (screenWidth - avatarSize.toInt()) / 2

        recyclerView.setPaddingRelative(
            sidePadding,
            recyclerView.paddingTop,
            sidePadding,
            recyclerView.paddingBottom
        )

        // Fades each avatar by its distance from the screen centre. With fullCenter 540, a child
        // centred at 540 gets alpha 1, at 270 gets 0.5, and at 0 would get 0 but is raised to 0.5.
        recyclerView.scrollEvents().subscribe {
            recyclerView.childrenList.forEach {
                val center = it.x + it.width / 2
                val fullCenter = screenWidth / 2
                it.alpha = (1 - Math.abs(fullCenter - center) / fullCenter).toFloat()
                if (it.alpha < 0.5f) it.alpha = 0.5f
            }
        }
    }

    private fun bindEvents() {
        //Rating could come from user scroll or initial data only, in both cases we notify about rating change
        val rating: Observable<RateTripWrapper> = adapter.dataChanges()
            .flatMap { recyclerView.onLaidOut() }
            .doOnNext { Timber.d("Data change") }
            .compose(ObservableTransformer<Unit, RateTripWrapper> { it.filterRatings() })
            .take(1)

        // Fires on each scroll state change. The debounce runs off the main thread, so observeOn
        // comes back to it before the list is read. Only state 0, idle, after snapping, passes.
        val scrolling: Observable<Int> = recyclerView.scrollStateChanges()
            .doOnNext { recyclerView.requestFocus() }
            .debounce(10, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .filter { it == 0 }

        // The values emitted are ignored: filterRatings maps each one to the wrapper currently
        // first visible, so both streams report the person in view.
        Observable.merge(rating, scrolling)
            .doOnNext { Timber.d(it.toString()) }
            .compose(ObservableTransformer<Serializable, RateTripWrapper> { it.filterRatings() })
            .subscribe { subject.onNext(RatingAction.RateTrip(it)) }


        ratingBar.ratingChanges()
            .skipInitialValue()
            .subscribe {
                // Keeps the score at least 1; a bar moved to 0 is reset to 1, and Score(1) is
                // sent.
                if (it < 1) {
                    ratingBar.rating = 1f
                }
                subject.onNext(RatingAction.Score(ratingBar.rating.toInt()))
            }

        commentText.textChanges().skipInitialValue().subscribe {
            subject.onNext(RatingAction.Comment(it.toString()))
        }

        // Always sends Skip, whatever label showButtonLabel has set.
        button.clicks().subscribe { subject.onNext(RatingAction.Skip()) }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun showUsers(users: List<RateTripWrapper>) {
        adapter.trips = users
    }

    /**
     * Throws if the activity was started without extras, so start it through createIntent.
     */
    override val ride: Trip get() = intent.extras!!.getSerializable("com.lorvalia.android.extras.KEY_TRIP") as Trip

    override fun showButtonLabel(messageId: Int) {
        button.setText(messageId)
    }

    override fun showPassengerName(name: String) {
        nameText.text = getString(R.string.rate_user_title, name)
        commentText.hint = getString(R.string.rate_user_hint, name)
    }

    override fun showRating(rating: Int) {
        ratingBar.rating = rating.toFloat()
    }

    override fun showComment(comment: String) {
        commentText.text = comment
    }

    override fun scrollToPosition(position: Int) {
        val current = recyclerView.findFirstVisiblePosition()
        val max = adapter.trips.size
        // Both the target and the current position must be valid indices of the list; otherwise
        // nothing moves.
        if (position < 0 || max <= position) return
        if (current < 0 || adapter.trips.size <= current) return


        // A fling, not a direct scroll, is used so the snap helper settles the list on the target.
        val scroll = calculateScroll(current, position)

        recyclerView.fling(
            scroll,
            0
        )
    }

    // Finds the smallest velocity (in steps of 100) whose fling distance exceeds the snap helper's threshold
    private fun calculateScroll(current: Int, position: Int): Int {
        if (current == position)
            return 0

        // Used only as a simulator: nothing is drawn, and finalX is read after each trial fling.
        val smoothScroller = Scroller(this, DecelerateInterpolator())
        // Positive moves forward in the list, negative moves back.
        val sign = Integer.signum(position - current)

        // One step of the list is an avatar and its spacing; the snap helper rounds the fling's
        // distance to whole steps, so it must pass half a step short of the target.
        val flingThreshold = (avatarSize + avatarItemMargin) * (Math.abs(position - current) - 0.5f)


        (100..6000 step 100).forEach {
            smoothScroller.fling(0, 0, sign * it, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE)
            // Example: a 200 px avatar and 32 px margin, from 1 to 3, give a threshold of 232 ×
            // 1.5 = 348 px. The first velocity whose simulated distance passes 348 px is returned.
            if (Math.abs(smoothScroller.finalX) > flingThreshold)
                return sign * it
        }

        // No velocity up to 6000 passed the threshold, so the list is flung with zero velocity.
        return 0

    }

    override fun showLoading() {
        loadingDialog.showProgress()
    }

    override fun showError(throwable: Throwable) {
        loadingDialog.showError(throwable)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up closes the screen. super is still called afterwards, and its result is returned.
        if (item.itemId == android.R.id.home) {
            finish()
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Hides the progress dialog, opens the ride summary with the rated users, and closes this
     * screen so back does not return to it.
     */
    override fun onRatingsSubmitted(users: List<RateTripWrapper>, trip: Trip) {
        loadingDialog.hideProgress()
        RideSummaryActivity.Launcher.start(this@RatingActivity, trip, users, true)
        finish()
    }


    /**
     * Drops values while the adapter is empty or when the first visible position lies outside the
     * list, so the index into trips stays in range.
     */
    private fun <T> Observable<T>.filterRatings(): Observable<RateTripWrapper> =
        filter { adapter.trips.isNotEmpty() }
            .map { recyclerView.findFirstVisiblePosition() }
            .filter { it in 0 until adapter.trips.size }
            .map { adapter.trips[it] }

    /**
     * Button, bar, comment and scroll events come from the subject; avatar clicks come straight
     * from the adapter.
     */
    override fun actions(): Observable<DriveDetailsEvent> = Observable.merge(subject, adapter.getClicks())

}
