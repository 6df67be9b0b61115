/*
 * Holds a view reference and a shared CompositeDisposable for presenters. attachView stores the
 * view, and detachView clears every subscription and drops the view. Each alias method (attach,
 * onAttach, bind, detach, onDetach, unbind, destroy) simply calls one of these two. Subclasses
 * should read view only between attach and detach, and add their subscriptions to the shared
 * composite so that detach ends them.
 */
package org.lorvalia.android

import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

typealias BaseView = BasePresenter.BaseView

abstract class BasePresenter<out T : BasePresenter.View2> {
    private var viewInstance: T? = null

    protected val compositeDisposable = CompositeDisposable()
    protected fun disposables() = compositeDisposable
    protected fun subscriptions() = compositeDisposable

    // Member extensions rather than properties, so a subclass may keep its own field of either name.
    protected val BasePresenter<*>.disposables get() = compositeDisposable
    protected val BasePresenter<*>.subscriptions get() = compositeDisposable

    /**
     * Throws if no view is attached, so callbacks that may outlive the view should check
     * isViewAttached first.
     */
    protected val view: T get() {
        return viewInstance!!
    }

    open fun attachView(view: @UnsafeVariance T) {
        this.viewInstance = view

        Timber.d("${javaClass.simpleName} attachView called.")
    }

    open fun detachView() {
        Timber.d("${javaClass.simpleName} detachView called.")

        // clear rather than dispose, so the same composite keeps accepting subscriptions after a
        // later re-attach.
        compositeDisposable.clear()
        viewInstance = null
    }

    open fun attach(view: @UnsafeVariance T) = attachView(view)
    open fun onAttach(view: @UnsafeVariance T) = attachView(view)
    open fun bind(view: @UnsafeVariance T) = attachView(view)
    open fun detach() = detachView()
    open fun onDetach() = detachView()
    open fun unbind() = detachView()
    open fun destroy() = detachView()

    val isViewAttached: Boolean get() {
        return viewInstance != null
    }

    interface View2
    interface View : View2
    interface BaseView : View2
}
