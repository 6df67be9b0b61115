/*
 * Shows a user's reviews inside a profile screen, and starts hidden. Calling loadComments builds a
 * fresh injection component for the user id, injects a new presenter and attaches itself to it.
 * The presenter then calls back show, hide, showReviews and the show-more toggles. Show-more
 * clicks reach the presenter through actions(). The presenter is detached when the view leaves the
 * window or when a new user is loaded.
 */
package org.lorvalia.android.profile.comments

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import org.lorvalia.android.R
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.getAppComponent
import org.lorvalia.android.profile.comments.di.DaggerProfileCommentsComponent
import org.lorvalia.android.profile.comments.di.InjectorHolder
import org.lorvalia.android.profile.model.Review

class ProfileCommentsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), ProfileCommentsViewPresenter.View2 {

    @Inject
    lateinit var presenter: ProfileCommentsViewPresenter

    /**
     * Clicks are pushed here; as a PublishSubject it delivers only the clicks that arrive after
     * the presenter subscribes.
     */
    private val actionsSubject = PublishSubject.create<ProfileCommentsAction>()
    private val commentsLayout: LinearLayout by bindView(R.id.profile_comments_comments)
    private val btnShowMore: Button  by bindView(R.id.profile_comments_show_more_button)

    init {
        if (!isInEditMode) {
            // The view stays hidden until the presenter finds at least one review.
            this.visibility = View.GONE

            LayoutInflater.from(context).inflate(R.layout.profile_comments_view, this)
        }
    }

    fun loadComments(userId: String) {
        // Detaches the previous user's presenter before a new one is injected; isInitialized
        // guards the first call, when there is no presenter yet.
        if (this::presenter.isInitialized) {
            presenter.detachView()
        }

        // Clears the old user's rows, because showReviews only appends.
        commentsLayout.removeAllViews()

        // Each call builds a new component, so presenter is replaced with one bound to this
        // userId.
        DaggerProfileCommentsComponent.builder()
                .injectorHolder(InjectorHolder(ProfileCommentsArgument(userId)))
                .appComponent(getAppComponent())
                .build()
                .inject(this)

        // Attaching hides the view and starts loading that user's reviews.
        presenter.attachView(this)


        btnShowMore.setOnClickListener { actionsSubject.onNext(ProfileCommentsAction.ShowMore) }
    }

    override fun actions(): Observable<ProfileCommentsAction> {
        return actionsSubject
    }

    override fun hide() {
        this.visibility = View.GONE
    }

    override fun show() {
        this.visibility = View.VISIBLE
    }

    override fun hideShowMore() {
        btnShowMore.visibility = View.GONE
    }

    override fun showShowMore() {
        btnShowMore.visibility = View.VISIBLE
    }

    /**
     * Appends one ReviewView per review without clearing, so a show-more call adds rows below the
     * ones already shown.
     */
    override fun showReviews(reviews: List<Review>) {
        reviews.forEach {
            val reviewView = ReviewView(context)
            reviewView.bind(it)
            commentsLayout.addView(reviewView)
        }
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Skips the detach when loadComments was never called.
        if (this::presenter.isInitialized) {
            presenter.detachView()
        }
    }

}
