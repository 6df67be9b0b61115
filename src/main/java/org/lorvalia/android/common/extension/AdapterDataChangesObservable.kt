/*
 * Wraps a RecyclerView adapter as an RxBinding InitialValueObservable that emits the adapter
 * itself: once on subscription through getInitialValue, then again on each item insert, removal,
 * move or range change. subscribeListener builds a DataObserverDisposable that owns an
 * AdapterDataObserver, hands it to the subscriber, and only then registers the observer with the
 * adapter. Disposing unregisters that same observer, so one subscription holds exactly one
 * registration.
 */
package org.lorvalia.android.common.extension

import android.support.v7.widget.RecyclerView
import com.jakewharton.rxbinding2.InitialValueObservable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

/**
 * Emits the adapter itself whenever one of its item ranges changes.
 */
class AdapterDataChangesObservable<T : RecyclerView.Adapter<out RecyclerView.ViewHolder>>(private val adapter: T) : InitialValueObservable<T>() {

	override fun getInitialValue(): T {
		return adapter
	}

	override fun subscribeListener(observer: Observer<in T>) {
		val disposable = DataObserverDisposable(adapter, observer)

		// onSubscribe comes before registration so the subscriber can dispose before any adapter
		// callback reaches it.
		observer.onSubscribe(disposable)
		adapter.registerAdapterDataObserver(disposable.dataObserver)
	}

	inner class DataObserverDisposable(
		private val recyclerAdapter: T,
		observer: Observer<in T>) : MainThreadDisposable() {

		val dataObserver: RecyclerView.AdapterDataObserver = object : RecyclerView.AdapterDataObserver() {
			override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
				// Callbacks that arrive after disposal are dropped. The positions and counts are
				// ignored, since every kind of change emits the same adapter reference.
				if (!isDisposed) observer.onNext(recyclerAdapter)
			}

			override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
				if (!isDisposed) observer.onNext(recyclerAdapter)
			}

			override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
				if (!isDisposed) observer.onNext(recyclerAdapter)
			}

			override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
				if (!isDisposed) observer.onNext(recyclerAdapter)
			}

			override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
				if (!isDisposed) observer.onNext(recyclerAdapter)
			}
		}

		/**
		 * MainThreadDisposable runs this on the main thread, where adapter observers are
		 * registered and notified.
		 */
		override fun onDispose() {
			recyclerAdapter.unregisterAdapterDataObserver(dataObserver)
		}
	}
}
