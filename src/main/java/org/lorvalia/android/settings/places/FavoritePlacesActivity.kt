/*
 * Shows the list of favorite places as the passive view of the presenter, which drives loading,
 * empty and list states. On create it injects its dependencies, sets up the list and then attaches
 * itself. The presenter subscribes to the click streams exposed here. It answers by calling back
 * into methods that switch the loading view, fill or trim the adapter, or open the edit screen.
 * The view is detached again on destroy.
 */
package org.lorvalia.android.settings.places

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable
import javax.inject.Inject
import org.lorvalia.android.R
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.getAppComponent
import org.lorvalia.android.common.extension.transitionBack
import org.lorvalia.android.common.extension.transitionForward
import org.lorvalia.android.common.ui.widget.LoadingView
import org.lorvalia.android.settings.places.data.FavoritePlace
import org.lorvalia.android.settings.places.di.DaggerPlacesComponent

class FavoritePlacesActivity : AppCompatActivity(), FavoritePlacesPresenter.View2 {

    companion object {
        /**
         * The context is cast to Activity for the transition, so this must be called with an
         * Activity context.
         */
        fun start(context: Context) {
            val intent = createIntent(context)

            context.startActivity(intent)
            (context as Activity).transitionForward()
        }

        fun createIntent(context: Context): Intent {
            return Intent(context, FavoritePlacesActivity::class.java)
        }
    }

    @Inject lateinit var presenter: FavoritePlacesPresenter

    private val adapter = PlacesAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.places_list_activity)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Injection must finish before attachView below, because the presenter field is lateinit
        // and would throw if it were read first.
        DaggerPlacesComponent.builder()
                .appComponent(getAppComponent())
                .build()
                .inject(this)

        list.adapter = adapter
        list.layoutManager = LinearLayoutManager(this)
        list.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))

        // Attaching last means the presenter's subscriptions reach an adapter and layout manager
        // that are already in place.
        presenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching here lets the presenter release its subscriptions, which hold references to
        // this activity.
        presenter.detachView()
    }

    override fun finish() {
        super.finish()
        // The back transition runs on every finish, whether it comes from the up button, the back
        // key or elsewhere.
        transitionBack()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The toolbar up arrow is handled like the back key, so both paths end in finish
                // and its transition.
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * The empty-state button and the floating action button both lead to the same action, so their
     * clicks are merged into one stream.
     */
    override fun emptyClicks(): Observable<Unit> {
        return loadingView.emptyActionEvents()
                .mergeWith(actionButton.clicks())
    }

    override fun itemActions(): Observable<PlacesAction> {
        return adapter
                .actions()
                .map { it }
    }

    override fun removeItem(position: Int) {
        adapter.removeItem(position)
    }

    override fun showLoading() {
        loadingView.showLoading()
    }

    override fun showEmptyState() {
        loadingView.showEmptyView(R.drawable.ic_star_white_48dp,
                getString(R.string.places_empty_title),
                getString(R.string.places_empty_description),
                R.string.places_empty_button_text)
        // The action button is hidden while the empty view shows its own button, and showPlaces
        // makes it visible again.
        actionButton.visibility = View.INVISIBLE
    }

    override fun showPlaces(favorites: List<FavoritePlace>) {
        loadingView.hide()
        // A new mutable copy is handed over, because the adapter removes rows from its list in
        // place and must not change the caller's list.
        adapter.setPlaces(favorites.toMutableList())
        // A full refresh is needed because setPlaces swaps the list without notifying the adapter.
        adapter.notifyDataSetChanged()
        actionButton.visibility = View.VISIBLE
    }

    override fun openNewPlace() {
        EditPlaceActivity.start(this)
    }

    override fun openPlace(place: FavoritePlace) {
        EditPlaceActivity.start(this, place)
    }

    private val toolbar: Toolbar by bindView(R.id.places_toolbar)

    private val loadingView: LoadingView by bindView(R.id.places_loading)

    private val list: RecyclerView by bindView(R.id.places_list)

    private val actionButton: View by bindView(R.id.places_action_button)

}
