/*
 * Every delegate here comes from registered. On the first read it wraps the lookup in a
 * LazyProperty and records that property in LazyRegistry under its owner. clearReferences then
 * calls reset on each property recorded for that owner, so the next read repeats the lookup. The
 * required forms throw IllegalStateException naming the id and the property when nothing is found,
 * while bindOptionalView gives null. Several functions are second names for the same delegate.
 */
package org.lorvalia.android.common.extension

import android.app.Activity
import android.app.Dialog
import android.arch.lifecycle.LifecycleOwner
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import java.util.Collections
import java.util.WeakHashMap
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

// Property delegates that look a view, dimension or activity up on first read and keep it.

fun <V : View> Activity.bindView(id: Int): ReadOnlyProperty<Activity, V> = required(id) { findViewById(it) }

// The typed form, bindView<SomeActivity, SomeView>(id), for the support library's activities.
@JvmName("bindActivityView")
fun <A, V : View> A.bindView(id: Int): ReadOnlyProperty<A, V> where A : Activity, A : LifecycleOwner = required(id) { findViewById(it) }

fun <V : View> Activity.bind(id: Int): ReadOnlyProperty<Activity, V> = required(id) { findViewById(it) }

/**
 * Looks up every id on the first read, in the given order. Any missing view makes the whole read
 * fail.
 */
fun <V : View> Activity.bindView(vararg ids: Int): ReadOnlyProperty<Activity, List<V>> = required(ids) { findViewById(it) }

fun <V : View> Activity.bindViews(vararg ids: Int): ReadOnlyProperty<Activity, List<V>> = required(ids) { findViewById(it) }

fun Activity.bindDimen(id: Int): ReadOnlyProperty<Activity, Float> = registered { _, _ -> resources.getDimension(id) }

/**
 * view!! throws when the property is first read before onCreateView has made the fragment's view
 * or after that view is gone.
 */
fun <V : View> Fragment.bindView(id: Int): ReadOnlyProperty<Fragment, V> = required(id) { view!!.findViewById(it) }

fun <V : View> Fragment.viewProperty(id: Int): ReadOnlyProperty<Fragment, V> = required(id) { view!!.findViewById(it) }

fun Fragment.bindDimen(id: Int): ReadOnlyProperty<Fragment, Float> = registered { _, _ -> resources.getDimension(id) }

fun Fragment.dimenProperty(id: Int): ReadOnlyProperty<Fragment, Float> = registered { _, _ -> resources.getDimension(id) }

/**
 * The host activity is cast to A without a check, so a wrong type shows up only where the value is
 * used.
 */
@Suppress("UNCHECKED_CAST")
fun <A : Activity> Fragment.bindActivity(): ReadOnlyProperty<Fragment, A> = registered { _, _ -> activity as A }

fun <A : Activity> Fragment.bindParentActivity(): ReadOnlyProperty<Fragment, A> = bindActivity()

fun <A : Activity> Fragment.activityProperty(): ReadOnlyProperty<Fragment, A> = bindActivity()

fun <V : View> View.bindView(id: Int): ReadOnlyProperty<View, V> = required(id) { findViewById(it) }

fun <V : View> View.findView(id: Int): ReadOnlyProperty<View, V> = required(id) { findViewById(it) }

fun View.bindDimen(id: Int): ReadOnlyProperty<View, Float> = registered { _, _ -> resources.getDimension(id) }

fun View.findDimen(id: Int): ReadOnlyProperty<View, Float> = registered { _, _ -> resources.getDimension(id) }

/**
 * The search runs in itemView, so each holder's delegate finds the view in its own row.
 */
fun <V : View> RecyclerView.ViewHolder.bindView(id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, V> = required(id) { itemView.findViewById(it) }

@JvmName("bindHolderView")
fun <V : View> bindView(holder: RecyclerView.ViewHolder, id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, V> = holder.bindView(id)

fun RecyclerView.ViewHolder.bindDimen(id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, Float> = registered { _, _ -> itemView.resources.getDimension(id) }

fun <V : View> Dialog.bindView(id: Int): ReadOnlyProperty<Dialog, V> = required(id) { findViewById(it) }

fun <V : View> Dialog.bindDialogView(id: Int): ReadOnlyProperty<Dialog, V> = required(id) { findViewById(it) }

fun <V : View> Dialog.bindOptionalView(id: Int): ReadOnlyProperty<Dialog, V?> = optional(id) { findViewById(it) }

fun Dialog.bindDimen(id: Int): ReadOnlyProperty<Dialog, Float> = registered { _, _ -> context.resources.getDimension(id) }

/**
 * Drops the views and dimensions an activity's delegates hold; the next read looks them up again.
 */
fun clearReferences(target: Any) = LazyRegistry.reset(target)

fun Activity.clearReferences() = clearReferences(this)

fun Activity.cleanUpOnDestroy() = clearReferences(this)

private fun viewNotFound(id: Int, desc: KProperty<*>): Nothing =
        throw IllegalStateException("View ID $id for '${desc.name}' not found.")

@Suppress("UNCHECKED_CAST")
private fun <T, V : View> required(id: Int, finder: T.(Int) -> View?): LazyProperty<T, V> =
        registered { t, desc -> t.finder(id) as V? ?: viewNotFound(id, desc) }

@Suppress("UNCHECKED_CAST")
private fun <T, V : View> optional(id: Int, finder: T.(Int) -> View?): LazyProperty<T, V?> =
        registered { t, _ -> t.finder(id) as V? }

@Suppress("UNCHECKED_CAST")
private fun <T, V : View> required(ids: IntArray, finder: T.(Int) -> View?): LazyProperty<T, List<V>> =
        registered { t, desc -> ids.map { t.finder(it) as V? ?: viewNotFound(it, desc) } }

/**
 * A delegate that, once read, is listed under the object it belongs to, so clearReferences can
 * reset it.
 */
private fun <T, V> registered(initializer: (T, KProperty<*>) -> V): LazyProperty<T, V> {
    // property is declared before it is assigned, so the lambda can pass this very delegate to the
    // registry.
    lateinit var property: LazyProperty<T, V>
    property = LazyProperty { t, desc ->
        LazyRegistry.register(t as Any, property)
        initializer(t, desc)
    }
    return property
}

private object LazyRegistry {
    /**
     * Weak keys and weak sets let a finished owner and its delegates be collected without being
     * unregistered.
     */
    private val properties = WeakHashMap<Any, MutableCollection<LazyProperty<*, *>>>()

    fun register(target: Any, property: LazyProperty<*, *>) {
        // The properties are kept in a set, so registering the same one again adds nothing.
        properties.getOrPut(target) { Collections.newSetFromMap(WeakHashMap()) }.add(property)
    }

    fun reset(target: Any) {
        // An owner never read through any delegate has no entry, so reset does nothing for it.
        properties[target]?.forEach { it.reset() }
    }
}
