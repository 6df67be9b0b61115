/*
 * Keeps the trip map model shown in the share dialog current. On attach it reads the view's model.
 * Each add-pickups click asks the view for pickups based on the latest model, then shows the
 * returned model and keeps it. The subscription goes into the presenter's disposables.
 */
package org.lorvalia.android.drive.ui.dialogs

import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.drive.model.TripMapModel

class ShareTripDialogPresenter : BasePresenter<ShareTripDialogPresenter.ShareTripView>() {

    interface ShareTripView : BaseView {
        fun showTripMapModel(tripMapModel: TripMapModel)
        fun requestPickups(tripMapModel: TripMapModel): Observable<TripMapModel>
        fun getTripMapModel(): TripMapModel
        fun addPickupsClicks(): Observable<Unit>
    }

    private lateinit var currentTripMapModel: TripMapModel

    override fun attachView(view: ShareTripView) {
        super.attachView(view)
        currentTripMapModel = view.getTripMapModel()

        view.addPickupsClicks()
                .flatMap({ view.requestPickups(currentTripMapModel) })
                .subscribe({ model ->
                    view.showTripMapModel(model)
                    // Storing the result means the next click's pickup request starts from the
                    // updated model rather than the original.
                    currentTripMapModel = model
                })
                .addTo(disposables)
    }
}
