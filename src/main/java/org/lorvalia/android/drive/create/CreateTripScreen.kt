package org.lorvalia.android.drive.create

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import io.reactivex.Observable
import java.util.concurrent.CancellationException
import org.lorvalia.android.common.Result
import org.lorvalia.android.drive.model.Address
import org.lorvalia.android.drive.model.NullableTripMapModel

/** The first step of a ride's places: the address search, over the host's fragments. */
object CreateTripScreen {

    object Launcher {
        /** The picked address as a Success; a closed search as a Failure. */
        fun launch(
            supportFragmentManager: FragmentManager,
            containerId: Int,
            tag: String?,
            title: String,
            model: NullableTripMapModel,
            showOverview: Boolean,
            enableTimeSelection: Boolean,
            isShowEnabled: Boolean
        ): Observable<Result<Address?>> = Observable.defer {
            // A bare fragment in the container hands the search its host activity.
            val host = Fragment()
            supportFragmentManager.beginTransaction().add(containerId, host, tag).commitNow()
            SearchAddressActivity.launchForResult(host.requireActivity(), model.origin?.address, title)
                .map<Result<Address?>> { Result.Success(it) }
                .toSingle(Result.Failure(CancellationException()))
                .toObservable()
                .doFinally { supportFragmentManager.beginTransaction().remove(host).commitAllowingStateLoss() }
        }
    }
}
