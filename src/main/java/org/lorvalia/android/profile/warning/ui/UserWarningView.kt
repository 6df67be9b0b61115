package org.lorvalia.android.profile.warning.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.inject
import org.lorvalia.android.profile.R
import org.lorvalia.android.profile.warning.UserWarningViewPresenter
import org.lorvalia.android.user.model.User
import org.lorvalia.android.warning.WarningItem

class UserWarningView(context: Context, attributeSet: AttributeSet)
    : FrameLayout(context, attributeSet), UserWarningViewPresenter.UserWarningPresenterView {

    /**
     * This is the user object that this view is supposed to be bound to
     */
    lateinit var boundUser: User

    private var isLoggedInUser: Boolean = false

    private val presenter: UserWarningViewPresenter by inject()
    private val userWarningItemLayout: LinearLayout by bindView(R.id.warnings_view_container)

    init {
        // The layout is not inflated in the layout editor preview.
        if (!isInEditMode) {
            LayoutInflater.from(context).inflate(R.layout.profile_warnings_view, this)

        }
    }

    /**
     * Binds a user to the warning view and attaches itself to the presenter to load the user's warnings
     *
     * @param requestingUser the user whose warnings a user is trying to view
     * @param isLoggedInUser whether [requestingUser] is the logged in user
     */
    fun bind(requestingUser: User, isLoggedInUser: Boolean) {
        // Drop items from a previously bound user while the new load runs.
        userWarningItemLayout.removeAllViews()
        // boundUser and isLoggedInUser must be set before attachView, which reads the id through
        // getUserId and later labels the items with them.
        this.boundUser = requestingUser
        this.isLoggedInUser = isLoggedInUser
        presenter.attachView(this)
    }

    override fun getUserId(): String {
        return boundUser.id
    }

    override fun setUserWarningItems(userWarningItems: List<WarningItem>) {
        // Cleared again so that a repeated result replaces the list instead of adding duplicates.
        userWarningItemLayout.removeAllViews()
        // Only bound warnings are shown; other WarningItem kinds are dropped.
        userWarningItems.filterIsInstance<WarningItem.BoundWarningItem>().forEach {
            UserWarningItemView(context)
                .also { userItemView -> userItemView.bind(it, if (isLoggedInUser) context.getString(R.string.you) else boundUser.firstName) }
                .also { userWarningItemLayout.addView(it) }
        }
    }

    override fun hide() {
        visibility = View.GONE
    }

    override fun show() {
        visibility = View.VISIBLE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.detachView()
    }
}
