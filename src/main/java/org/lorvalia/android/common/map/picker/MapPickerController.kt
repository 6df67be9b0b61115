/*
 * Puts a full-size picker overlay on a map container and turns clicks on it into the map's current
 * camera target, published through cameraTargets. attachTo records the container, adds the view,
 * sets the floating card's visibility and subscribes to clicks. Until it is called, no targets are
 * emitted. detach undoes the subscription and removes the view. The other public methods only
 * forward display changes to the overlay.
 */
package org.lorvalia.android.common.map.picker

import android.content.Context
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import com.google.android.gms.maps.model.LatLng
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import org.lorvalia.android.common.map.MapController
import org.lorvalia.android.common.map.route.define.DefineRouteHintView

class MapPickerController(context: Context, private val mapLayer: MapController) {

    private val disposables = CompositeDisposable()
    /**
     * Lazily created once, so the same view instance is reused across detach and attach.
     */
    private val pickerView by lazy { DefineRouteHintView(context) }
    private var container: ViewGroup? = null
    // Emits the map's camera target each time the picker is clicked.
    val cameraTargets: Subject<LatLng> = PublishSubject.create()
    private var visible: Boolean = true

    fun detach() {
        // Only the click subscription is dropped. The recorded container is kept, which lets
        // removeView find the overlay.
        disposables.clear()
        container?.removeView(pickerView)
    }

    fun attachTo(mapView: ViewGroup, visible: Boolean) {
        container = mapView
        this.visible = visible

        addPickerView(mapView)

        if (visible) pickerView.showFloatingCard() else pickerView.hideFloatingCard()
        subscribePickerClicks()
    }

    fun setPickerMode(mode: Int, minimized: Boolean = true) {
        pickerView.movePicker(mode, minimized)
    }

    fun showPickerText(text: String) {
        pickerView.setPickerText(text)
    }

    fun showHintTitle(title: String) {
        pickerView.setHintTitle(title)
    }

    fun showHintText(text: String) {
        pickerView.setHintText(text)
    }

    fun resetPicker() {
        pickerView.showPicker()
    }

    fun expandPicker() {
        pickerView.hidePicker()
    }

    fun collapsePicker() {
        pickerView.hideFloatingCard()
    }

    fun showPicker() {
        pickerView.showFloatingCard()
    }

    private fun subscribePickerClicks() {
        pickerView.getPickerClicks()
                .subscribe {
                    // The target is read at click time through the map controller, so it reflects
                    // wherever the user has panned.
                    mapLayer.withMap {
                        cameraTargets.onNext(cameraPosition.target)
                    }
                }
                .addTo(disposables)
    }

    private fun addPickerView(container: ViewGroup) {
        // MATCH_PARENT in both directions makes the overlay cover the whole map container.
        val params = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        pickerView.layoutParams = params
        container.addView(pickerView)
    }

}
