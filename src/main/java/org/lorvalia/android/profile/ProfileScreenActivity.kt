/*
 * Shows one user's profile as the view half of a presenter pair. onCreate builds the Dagger
 * component, injects the presenter and adapter, then attaches this screen to the presenter. After
 * that the presenter pushes data and visibility changes through the ProfileView callbacks, and it
 * gets the user's menu choices back as ProfileItem values from actions(). Menu visibility requests
 * are stored in menuItemsVisible so that calls made before the options menu exists still apply
 * once it is built. Launcher starts the screen, and awaitUserResult reads back the User that
 * updateUser puts in the result; onDestroy detaches the presenter.
 */
package org.lorvalia.android.profile

import android.animation.ArgbEvaluator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.AppCompatRatingBar
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.jakewharton.rxbinding2.support.design.widget.RxAppBarLayout

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.subjects.PublishSubject

import javax.inject.Inject

import org.lorvalia.android.R
import org.lorvalia.android.common.ui.dialog.LoadingDialog
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.getAppComponent
import org.lorvalia.android.common.ui.widget.LoadingView
import org.lorvalia.android.drive.active.SimpleConfirmationDialog
import org.lorvalia.android.drive.active.SimpleConfirmationDialog.ConfirmationDialogModel
import org.lorvalia.android.drive.active.SimpleConfirmationDialog.ConfirmationDialogStyle
import org.lorvalia.android.profile.block.BlockUserScreenActivity
import org.lorvalia.android.profile.comments.ProfileCommentsView
import org.lorvalia.android.profile.edit.EditProfileScreenActivity
import org.lorvalia.android.profile.injection.ContextHolder
import org.lorvalia.android.profile.injection.DaggerProfileComponent
import org.lorvalia.android.profile.items.ProfileItem
import org.lorvalia.android.user.model.User

import rx_activity_result2.Result
import rx_activity_result2.RxActivityResult

class ProfileScreenActivity : AppCompatActivity(), ProfileScreenPresenter.ProfileView {

    /**
     * Builds the launch intent carrying the user id under userIdKey, which requestedUserId reads
     * back. awaitUserResult pairs with updateUser, which stores the user under "USER" in the
     * result intent.
     */
    companion object Launcher {

        val userIdKey = "USER_ID"

        fun start(context: Context, userId: String?) {
            context.startActivity(createIntent(context, userId))
        }

        /**
         * When userId is null the extra is still put, with a null value, so requestedUserId
         * returns null.
         */
        fun createIntent(context: Context, userId: String? = null): Intent = Intent(context, ProfileScreenActivity::class.java)
                .putExtra(userIdKey, userId)

        /**
         * Starts the screen through RxActivityResult and drops any result whose code is not
         * RESULT_OK. A kept result is mapped to the User stored under "USER", and firstElement
         * takes only the first such user.
         */
        fun awaitUserResult(targetActivity: AppCompatActivity, userId: String): Maybe<User> =
                RxActivityResult.on(targetActivity)
                        .startIntent(createIntent(targetActivity, userId))
                        .filter(OkResultFilter)
                        .map(ResultUserMapper).firstElement()

        object OkResultFilter : Predicate<Result<AppCompatActivity>> {
            override fun test(it: Result<AppCompatActivity>): Boolean = Activity.RESULT_OK == it.resultCode()
        }

        object ResultUserMapper : Function<Result<AppCompatActivity>, User>  {
            override fun apply(it: Result<AppCompatActivity>) : User {
                // Throws if the result intent has no extras, and the cast fails if "USER" holds
                // something other than a User. The result written by updateUser carries a User
                // under that key.
                return it.data().extras!!.getSerializable("USER") as User
            }

        }
    }

    /**
     * presenter and adapter are filled by the injection in onCreate. Reading either one before
     * then throws UninitializedPropertyAccessException.
     */
    @Inject lateinit var presenter: ProfileScreenPresenter

    @Inject lateinit var adapter: ProfileAdapter

    private val nameText: TextView by bindView(R.id.text_name)
    private val recyclerView: RecyclerView by bindView(R.id.recycler_view)
    private val aboutMeText: TextView by bindView(R.id.text_about_me)
    private val aboutMeLayout: View by bindView(R.id.about_me_layout)
    private val toolbar: Toolbar by bindView(R.id.toolbar)
    private val imageViewCar : View by bindView(R.id.image_car)
    private val imageViewPassenger : View by bindView(R.id.image_passengers)
    private val driveNumbers : TextView by bindView(R.id.text_drive_numbers)
    private val passengerNumbers : TextView by bindView(R.id.text_passenger_numbers)
    private val imageView : ImageView by bindView(R.id.image_background)
    private val ratingBar : AppCompatRatingBar by bindView(R.id.rating_bar)
    private val comments : ProfileCommentsView by bindView(R.id.comments_layout)
    private val appBar : AppBarLayout by bindView(R.id.appbar)
    private val loadingView : LoadingView by bindView(R.id.loading_view)
    /**
     * showEditable sets this to true, and showUser hands it to userWarnings. It only reaches the
     * warnings if showEditable runs before showUser.
     */
    private var isOwnProfile = false
    private val userWarnings : org.lorvalia.android.profile.warning.ui.UserWarningView by bindView(R.id.user_warnings)
    private val loadingDialog by lazy { LoadingDialog(this) }

    /**
     * These references stay null until onCreateOptionsMenu runs. Of them, only editMenuItem is
     * read later, in setHeaderCollapseRatio, through a safe call.
     */
    private var editMenuItem: MenuItem? = null
    private var blockMenuItem: MenuItem? = null
    private var unblockMenuItem: MenuItem? = null
    private var favoriteMenuItem: MenuItem? = null
    private var unFavoriteMenuItem: MenuItem? = null
    /**
     * A PublishSubject does not replay, so menu choices made before the presenter subscribes to
     * actions() are lost.
     */
    private val userActionsSubject = PublishSubject.create<ProfileItem>()

    /**
     * Colors are resolved lazily on first use, which happens after the activity has a usable
     * context.
     */
    private val white: Int by lazy { ContextCompat.getColor(this, R.color.white) }
    private val green: Int by lazy { ContextCompat.getColor(this, R.color.success) }
    private val grey: Int by lazy { ContextCompat.getColor(this, R.color.grey) }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_profile, menu)
        editMenuItem = menu.findItem(R.id.menu_edit)
        blockMenuItem = menu.findItem(R.id.menu_block)
        unblockMenuItem = menu.findItem(R.id.menu_unblock)
        favoriteMenuItem = menu.findItem(R.id.menu_favorite)
        unFavoriteMenuItem = menu.findItem(R.id.menu_un_favorite)
        // The presenter may ask for items before the menu is made: what it asked for applies now.
        this.menu = menu
        // Replays earlier requests. For example, if showBlockButton ran before the menu existed,
        // the map holds block=true and unblock=false, and both are applied here.
        menuItemsVisible.forEach { (id, visible) -> menu.findItem(id).isVisible = visible }
        return super.onCreateOptionsMenu(menu)
    }

    private var menu: Menu? = null

    /** The visibility the presenter asked for each menu item, by item id. */
    private val menuItemsVisible = mutableMapOf<Int, Boolean>()

    /**
     * Always records the request. It is also applied at once when the menu exists; while menu is
     * null it is only recorded, for onCreateOptionsMenu to apply.
     */
    private fun setMenuItemVisible(id: Int, visible: Boolean) {
        menuItemsVisible[id] = visible
        menu?.findItem(id)?.isVisible = visible
    }

    /**
     * Hides the edit item, which is the same id that showEditable makes visible.
     */
    override fun showProfileActions() {
        setMenuItemVisible(R.id.menu_edit, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.profile_screen_layout)
        setSupportActionBar(toolbar)
        // setSupportActionBar on the line above makes supportActionBar non-null, so the !! holds
        // here.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        toolbar.setTitleTextColor(white)
        title = getString(R.string.profile_screen_profile)
        // Runs after setContentView because it reads the bound appBar view.
        attachAppBarBehavior()
        DaggerProfileComponent.builder()
                .contextHolder(ContextHolder(this))
                .appComponent(getAppComponent(this))
                .build()
                .inject(this)
        // Attached last, after injection, so the presenter's first callbacks can arrive before
        // onCreateOptionsMenu. The menuItemsVisible map covers that case.
        presenter.attachView(this)
    }

    private fun attachAppBarBehavior() {
        // The cast assumes appBar sits directly in a CoordinatorLayout.
        if (appBar.layoutParams != null) {
            val layoutParams = appBar.layoutParams as CoordinatorLayout.LayoutParams
            val appBarLayoutBehavior = AppBarLayout.Behavior()
            // With canDrag returning false, a drag that starts on the app bar itself does not move
            // it.
            appBarLayoutBehavior.setDragCallback(DragBlockingCallback())
            layoutParams.setBehavior(appBarLayoutBehavior)
        }
    }

    /**
     * Read from the launch intent on each access. It is null when the screen was started without
     * an id.
     */
    override val requestedUserId: String? get() {
        return intent.getStringExtra(Launcher.userIdKey)
    }

    /**
     * Only hides the dialog, whereas hideProgress ends in the dialog's success state.
     */
    override fun hideFavoriteProgress() {
        loadingDialog.hide()
    }

    override fun showEditable() {
        isOwnProfile = true
        setMenuItemVisible(R.id.menu_edit, true)
    }

    override fun openEditProfile() {
        EditProfileScreenActivity.start(this)
    }

    override fun setFullName(name: String) {
        nameText.text = name
    }

    override fun setUserId(userId: String) {
        comments.loadComments(userId)
    }

    /**
     * Hides both the block and the unblock items.
     */
    override fun hideEditButton() {
        setMenuItemVisible(R.id.menu_block, false)
        setMenuItemVisible(R.id.menu_unblock, false)
    }

    override fun showBlockButton() {
        setMenuItemVisible(R.id.menu_block, true)
        setMenuItemVisible(R.id.menu_unblock, false)
    }

    override fun showUnBlockButton() {
        setMenuItemVisible(R.id.menu_block, false)
        setMenuItemVisible(R.id.menu_unblock, true)
    }

    override fun setAverageRating(rating: Float) {
        ratingBar.setRating(rating)
    }

    override fun setDriverCarpoolCount(count: Int) {
        imageViewCar.setVisibility(View.VISIBLE)
        driveNumbers.setVisibility(View.VISIBLE)
        // Concatenating with the empty string turns the count into text, for example 7 becomes
        // "7".
        driveNumbers.text = "" + count
    }

    override fun setPassengerCarpoolCount(count: Int) {
        imageViewPassenger.setVisibility(View.VISIBLE)
        passengerNumbers.setVisibility(View.VISIBLE)
        passengerNumbers.text = "" + count
    }

    override fun hideAboutMe() {
        aboutMeLayout.setVisibility(View.GONE)
    }

    /**
     * Glide shows the placeholder avatar until the image loads, then cross-fades to the
     * center-cropped picture.
     */
    override fun setAvatarUrl(url: String) {
        Glide.with(this)
                .load(url)
                .apply(com.bumptech.glide.request.RequestOptions().centerCrop().placeholder(R.drawable.person_flat_avatar))
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                .into(imageView)
    }

    /**
     * The adapter must receive the user before setupCommentsList, because that method ends with
     * notifyDataSetChanged. userWarnings then binds with whatever isOwnProfile holds at this
     * point.
     */
    override fun showUser(user: User) {
        adapter.setUser(user)
        setupCommentsList()
        userWarnings.bind(user, isOwnProfile)
    }

    override fun setAboutMe(aboutMe: String) {
        aboutMeText.text = aboutMe
        aboutMeLayout.setVisibility(View.VISIBLE)
    }

    override fun showMessageRes(messageRes: Int) {
        Snackbar.make(recyclerView, getString(messageRes), Snackbar.LENGTH_LONG).show()
    }

    override fun showAddFavoriteButton() {
        setMenuItemVisible(R.id.menu_favorite, true)
        setMenuItemVisible(R.id.menu_un_favorite, false)
    }

    override fun showRemoveFavoriteButton() {
        setMenuItemVisible(R.id.menu_favorite, false)
        setMenuItemVisible(R.id.menu_un_favorite, true)
    }

    override fun hideUserStats() {
        setMenuItemVisible(R.id.menu_favorite, false)
        setMenuItemVisible(R.id.menu_un_favorite, false)
    }

    /**
     * Only sets the result, and the screen stays open. The caller receives the result when the
     * activity finishes, and if this runs more than once the last user set wins.
     */
    override fun updateUser(user: User) {
        val bundle = Bundle()
        bundle.putSerializable("USER", user)
        val intent = Intent()
        intent.putExtras(bundle)
        setResult(Activity.RESULT_OK, intent)
    }

    override fun actions(): Observable<ProfileItem> {
        return userActionsSubject
    }

    /**
     * Maps each menu id to a ProfileItem for the presenter: edit→Header, favorite→Spacer,
     * un_favorite→Empty, block→Footer, unblock→Divider. Home only finishes the screen. Every path
     * falls through to super, whose return value is used.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item != null && item.itemId == android.R.id.home) {
            finish()
        }

        if (item != null && item.itemId == R.id.menu_edit) {
            userActionsSubject.onNext(ProfileItem.Header)
        }

        if (item != null && item.itemId == R.id.menu_favorite) {
            userActionsSubject.onNext(ProfileItem.Spacer)
        }

        if (item != null && item.itemId == R.id.menu_un_favorite) {
            userActionsSubject.onNext(ProfileItem.Empty)
        }

        if (item != null && item.itemId == R.id.menu_block) {
            userActionsSubject.onNext(ProfileItem.Footer)
        }

        if (item != null && item.itemId == R.id.menu_unblock) {
            userActionsSubject.onNext(ProfileItem.Divider)
        }

        return super.onOptionsItemSelected(item)
    }

    override fun showError(error: Throwable) {
        loadingDialog.showError(error)
    }

    /**
     * Returns the Maybe from BlockUserScreenActivity.startForResult, which receives the user's id
     * and first name.
     */
    override fun showBlockScreen(user: User): Maybe<Unit> =
            BlockUserScreenActivity.startForResult(this, user.id, user.firstName)

    override fun showProgress() {
        loadingDialog.showProgress()
    }

    override fun hideProgress() {
        // Ends the dialog in its success state with an empty completion callback.
        loadingDialog.showSuccess {}
    }

    override fun showUnBlockDialog(user: User): Maybe<User> {
        val dialog = SimpleConfirmationDialog.newInstance(ConfirmationDialogModel(
                title = getString(R.string.unblock_user),
                description = getString(R.string.unblock_screen_description, user.firstName),
                positiveButtonText = getString(R.string.unblock),
                negativeButtonText = getString(R.string.back),
                style = ConfirmationDialogStyle.SUCCESS
        ))
        // Whatever the dialog emits is mapped to the user passed in, so the presenter learns which
        // user to unblock. If the dialog emits nothing, nothing follows.
        return dialog.show(supportFragmentManager).map { user }
    }

    private fun setupCommentsList() {
        recyclerView.setAdapter(adapter)
        // Nested scrolling is turned off so the list does not take scroll events away from the
        // collapsing app bar.
        recyclerView.setNestedScrollingEnabled(false)
        val layoutManager = LinearLayoutManager(this)
        recyclerView.setLayoutManager(layoutManager)
        adapter.notifyDataSetChanged()
    }

    /**
     * The dialog is built from buildRemoveFavoriteModel with the user's first name. As with the
     * unblock dialog, its emission is mapped to the user passed in.
     */
    override fun confirmFavoriteAdd(user: User): Maybe<User> {
        val dialog = SimpleConfirmationDialog.newInstance(
                SimpleConfirmationDialog.buildRemoveFavoriteModel(this, user.firstName)
        )
        return dialog.show(supportFragmentManager).map { user }
    }

    /**
     * Emits the app bar's vertical offset on each change. Together with appbarHeight, this gives
     * the presenter what it needs to work out a collapse ratio.
     */
    override fun appbarOffsetChanges(): io.reactivex.Observable<Int> {
        return RxAppBarLayout.offsetChanges(appBar)
    }

    override fun getRetryObservable(): Observable<Unit> = loadingView.retryEvents()

    /**
     * totalScrollRange is how far the app bar can scroll between fully expanded and fully
     * collapsed.
     */
    override val appbarHeight: Int get() {
        return appBar.totalScrollRange
    }

    class DragBlockingCallback : AppBarLayout.Behavior.DragCallback() {
        override fun canDrag(appBarLayout: AppBarLayout): Boolean {
            return false
        }
    }

    /**
     * Detaches after super.onDestroy, so later presenter callbacks no longer reach this destroyed
     * screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun showSearchProgress() {
        loadingView.showLoading()
    }

    override fun hideSearchProgress() {
        loadingView.hide()
    }

    override fun showLoadError(error: Throwable) {
        loadingView.showError(error)
    }

    /**
     * ArgbEvaluator blends each color channel linearly. At ratio 0 the title and icons are white;
     * at 1 the title is green and the edit and navigation icons are grey; at 0.5 each channel is
     * halfway between. Only the edit icon and the navigation icon are tinted.
     */
    override fun setHeaderCollapseRatio(ratio: Float) {
        toolbar.setTitleTextColor(ArgbEvaluator().evaluate(ratio, white, green) as Int)
        editMenuItem?.icon?.setColorFilter(ArgbEvaluator().evaluate(ratio, white, grey) as Int, PorterDuff.Mode.SRC_IN)
        toolbar.navigationIcon?.setColorFilter(ArgbEvaluator().evaluate(ratio, white, grey) as Int, PorterDuff.Mode.SRC_IN)
    }
}
