/*
 * Shows drive details cards as a full-screen, horizontally swiping dialog that opens at a chosen
 * card and reports back through one event stream. newInstance stores the start position in the
 * arguments. onViewCreated injects the adapter from the parent DriveDetailsFragment and then
 * builds the list. show places the dialog and hands the caller the shared subject, which gets a
 * refresh action whenever the list is scrolled to its end. On detach, the card in view is sent as
 * a loaded event and the stream completes.
 */
package org.lorvalia.android.drive.book

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSnapHelper
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.lorvalia.android.R
import org.lorvalia.android.common.EndlessScrollListener
import org.lorvalia.android.common.SpacingItemDecoration
import org.lorvalia.android.common.extension.addFragment
import org.lorvalia.android.common.extension.bindDimen
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.findFirstVisiblePosition
import org.lorvalia.android.drive.model.DriveDetailsWrapper

class ExpandedCardsListDialogFragment : DialogFragment() {
    companion object {
        private val TAG = "ExpandedCardsListDialog"
        private val positionKeyName = "CURRENT_POSITION_KEY"

        /**
         * Keeps the start card index in the arguments; onViewCreated reads them with a non-null
         * assertion, so an instance made without this factory fails there.
         */
        fun newInstance(position: Int): ExpandedCardsListDialogFragment {
            val dialog = ExpandedCardsListDialogFragment()
            Bundle().apply { putInt(positionKeyName, position) }
                    .let { dialog.arguments = it }
            return dialog
        }
    }

    private val marginBetweenCards: Float by bindDimen(R.dimen.drive_details_card_side_margin)
    private val recyclerView: RecyclerView by bindView(R.id.expanded_cards_list_recyclerview)
    lateinit var expandableAdapter: DriveDetailsAdapter
    /**
     * Shared by show, the scroll listener and onDetach; as a PublishSubject it passes on only
     * events emitted after a caller subscribes.
     */
    private val subject = PublishSubject.create<DriveDetailsEvent>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(0, R.style.Theme_Wunder_FullScreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.expanded_cards_list_dialog_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        (parentFragment as DriveDetailsFragment).component.inject(this)
        // The injection above must run first, because setupRecyclerView reads the lateinit
        // adapter, which throws if it is not yet set.
        setupRecyclerView(recyclerView, arguments!!.getInt(positionKeyName))
    }

    private fun setupRecyclerView(recyclerView: RecyclerView, startPosition: Int) {
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.addItemDecoration(SpacingItemDecoration(marginBetweenCards.toInt()))
        recyclerView.adapter = expandableAdapter
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Jumps straight to the requested card; for example, position 4 opens on the fifth card.
        recyclerView.scrollToPosition(startPosition)
        LinearSnapHelper().let {
            it.attachToRecyclerView(recyclerView)
        }

        // Ask for a refresh when the list is scrolled to its end
        recyclerView.addOnScrollListener(EndlessScrollListener(recyclerView.layoutManager).apply {
            loadMoreSubject
                    .subscribe { subject.onNext(BookingAction.RefreshAction) }
        })
    }

    override fun onStart() {
        super.onStart()
        // Resets to fully transparent on every start, so the list fades in over 300 ms each time.
        recyclerView.alpha = 0f
        recyclerView.animate().setDuration(300).alpha(1f)
    }

    fun show(fragmentManager: FragmentManager): Observable<DriveDetailsEvent> {
        // Removes any fragment already under TAG in a back-stack transaction before this dialog is
        // added.
        fragmentManager.beginTransaction().apply {
            fragmentManager.findFragmentByTag(TAG)?.let { remove(it) }
            addToBackStack(null)
            commit()
        }
        addFragment(fragmentManager, TAG)
        // Callers should subscribe to the returned stream at once, since earlier events are not
        // replayed.
        return subject
    }

    override fun onDetach() {
        super.onDetach()
        // The range check below skips reporting when the value falls outside 0 until size; with
        // three items, -1 or 3 sends nothing.
        val currentPosition = recyclerView.findFirstVisiblePosition()

        // Report the card the user ended on before completing
        if (currentPosition in 0 until expandableAdapter.items.size)
            subject.onNext(ContentEvent.Loaded(expandableAdapter.items[currentPosition] as DriveDetailsWrapper))
        // Completes whether or not a card was reported, which ends the caller's subscription.
        subject.onComplete()
    }
}
