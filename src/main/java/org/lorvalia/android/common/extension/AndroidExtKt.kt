/*
 * Kotlin extensions for Android views, activities, fragments and windows. They reach the
 * AppComponent held by the App application class, show errors as toasts, debounce clicks, toggle
 * visibility from text and format styled string resources. Most of them are single calls on the
 * receiver and keep no state. The exceptions are the child sequence, whose iterator holds its own
 * position, and the safe click listener, which uses the view's clickable flag as its lock.
 */
package org.lorvalia.android.common.extension

import android.app.Activity
import android.content.Context
import android.support.annotation.ColorRes
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v4.view.ViewCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.SpannedString
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import com.jakewharton.rxbinding2.internal.AnyToUnit
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable
import org.lorvalia.android.App
import org.lorvalia.android.R
import org.lorvalia.android.di.AppComponent
import timber.log.Timber
import java.util.NoSuchElementException
import kotlin.properties.ReadOnlyProperty

/**
 * Each iterator starts at index 0 and calls getChildAt with rising indices until it returns null.
 * The sequence can be walked again, and it reads the live child list, so adding or removing
 * children mid-walk shifts what is returned.
 */
val ViewGroup.children: Sequence<View>
	get() = object : Sequence<View> {
		override fun iterator() = object : Iterator<View> {
			private var nextView: View? = null
			private var done = false
			private var index = 0

			// The fetched child is cached in nextView, so repeated hasNext calls don't skip a
			// view, and done stops lookups after the first null.
			override fun hasNext(): Boolean {
				if (nextView == null && !done) {
					nextView = getChildAt(index++)
					if (nextView == null) done = true
				}
				return nextView != null
			}

			override fun next(): View {
				if (!hasNext()) throw NoSuchElementException()
				val answer = nextView
				// Clearing the cache lets the next hasNext call fetch the following child.
				nextView = null
				return answer!!
			}
		}
	}

inline val ViewGroup.childrenList: List<View>
	get() = children.toList()

// Ignores further clicks until the callback has run, 100 ms after the click
inline fun View.setOnSafeClickListener(crossinline callback: () -> Unit) = setOnClickListener(object : View.OnClickListener {
	override fun onClick(v: View) {
		// Clicks are turned off before the callback is posted, so a second tap in the 100 ms gap
		// does nothing. isClickable here is the view the listener is attached to.
		isClickable = false

		this@setOnSafeClickListener.postDelayed(object : Runnable {
			override fun run() {
				callback()

				isClickable = true
			}

		}, 100)
	}

})

fun View.setBackgroundTint(@ColorRes colorRes: Int) {
	// Wrapping is what lets DrawableCompat tint the drawable on every API level, and assigning it
	// back makes the view draw the wrapped copy.
	background = DrawableCompat.wrap(background)

	DrawableCompat.setTint(background, ContextCompat.getColor(context, colorRes))
}

/**
 * The application object must be App, or the cast throws ClassCastException.
 */
val Activity.appComponent: AppComponent get() = (application as App).component

/**
 * The application context is used because a view's own context is usually an Activity or a
 * wrapper, not App.
 */
inline val View.appComponent: AppComponent get() = (context.applicationContext as App).component

/**
 * This function has the same JVM signature as the getter of the appComponent property above, so
 * JvmName gives it a separate name for Java callers.
 */
@JvmName("activityAppComponent")
fun Activity.getAppComponent(): AppComponent = appComponent

@JvmName("viewAppComponent")
fun View.getAppComponent(): AppComponent = appComponent

@JvmName("appComponentOf")
fun getAppComponent(activity: Activity): AppComponent = activity.appComponent

fun Activity.bindApp(): ReadOnlyProperty<Activity, App> = LazyProperty { _, _ -> application as App }

fun Fragment.showErrorToast(message: String?) {
	Timber.e(message)
	// context!! throws if the fragment is not attached.
	showToast(context!!, message)
}

private fun showToast(context: Context, message: String?) {
	// A null or empty message falls back to the generic error text. A message of only spaces
	// counts as non-empty and is shown as it is.
	if (message.isNullOrEmpty()) {
		Toast.makeText(context, R.string.generic_error_message, Toast.LENGTH_SHORT).show()
	} else {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
	}
}

/**
 * Takes effect only when called right after startActivity or finish.
 */
fun Activity.transitionForward() {
	overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left)
}

fun Activity.transitionBack() {
	overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
}

fun TextView.setTextOrHide(text: String?) {
	// GONE removes the view from layout. Visibility is set back to VISIBLE on every non-blank
	// call, so a recycled view that was hidden earlier appears again.
	if (text.isNullOrBlank()) {
		visibility = View.GONE
	} else {
		visibility = View.VISIBLE
		setText(text)
	}
}

fun Button.setTextOrHide(text: String?) {
	if (text.isNullOrBlank()) {
		visibility = View.GONE
	} else {
		visibility = View.VISIBLE
		setText(text)
	}
}

/**
 * Throws ClassCastException unless the layout manager is a LinearLayoutManager or a subclass of
 * it. Returns RecyclerView.NO_POSITION when no item is visible.
 */
fun RecyclerView.findFirstVisiblePosition(): Int = (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

// Emits once, right away if the view is already laid out, otherwise after its next global layout
inline fun View.onLaidOut(): Observable<Unit> = if (isLaidOut) Observable.just(Unit) else RxView.globalLayouts(this).map(AnyToUnit).take(1)

fun Activity.hideKeyboard() {
	// When nothing has focus, a new detached View is used as the receiver.
	with(currentFocus ?: View(this)) { hideSoftInput() }
}

fun View.hideSoftInput() {
	val imm = context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
	imm.hideSoftInputFromWindow(windowToken, 0)
}

// Formats a string resource while keeping its styling, by going through HTML
fun Context.getFormattedHtmlText(resId: Int, vararg formatArgs: Any?): CharSequence {
	// getText keeps the resource's spans. Turning them into HTML gives format plain text to fill.
	// For example, a bold "Hi %1$s" formatted with "Ann" comes back as bold "Hi Ann".
	val html = Html.toHtml(SpannedString(getText(resId)))
	return Html.fromHtml(String.format(html, *formatArgs))
}

// Lays the window's content out behind the status bar, which itself stays shown.
fun Window.immersive() {
	decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
}
