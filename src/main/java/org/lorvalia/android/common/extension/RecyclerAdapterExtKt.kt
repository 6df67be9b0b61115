/*
 * Connects RecyclerView adapters to data changes. dataChanges wraps an adapter in
 * AdapterDataChangesObservable. diffDelegate returns a List property that, on each assignment,
 * runs DiffUtil over the old and new lists and sends the resulting insert, remove, move and change
 * notifications to the adapter. Together they keep the adapter's notifications matched to the data
 * that was assigned.
 */
package org.lorvalia.android.common.extension

import android.support.v7.util.DiffUtil
import android.support.v7.widget.RecyclerView
import kotlin.properties.ObservableProperty
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

fun <T : RecyclerView.ViewHolder> RecyclerView.Adapter<T>.dataChanges(): AdapterDataChangesObservable<RecyclerView.Adapter<T>> {
  return AdapterDataChangesObservable(this)
}

// Delegate for a list property that dispatches a diff to the adapter on every change
fun <T> RecyclerView.Adapter<*>.diffDelegate(
  compareContent: (T, T) -> Boolean,
  compareId: (T, T) -> Boolean): ReadWriteProperty<Any?, List<T>> {
  // The property starts empty, so the first assignment dispatches an insert for every item. The
  // diff runs synchronously on whichever thread assigns the property.
  return object : ObservableProperty<List<T>>(emptyList()) {
    override fun afterChange(property: KProperty<*>, oldValue: List<T>, newValue: List<T>) {
      calculateDiff(this@diffDelegate, oldValue, newValue, compareContent, compareId)
    }
  }
}


private fun <T> calculateDiff(adapter: RecyclerView.Adapter<*>,
                              oldList: List<T>,
                              newList: List<T>,
                              compareContent: (T, T) -> Boolean,
                              compareId: (T, T) -> Boolean) {
  val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
    // compareId decides whether two rows are the same item, which DiffUtil needs to detect moves.
    // compareContent is consulted only for pairs that pass compareId. For example, old [A with v1]
    // and new [A with v2], same id but different content, dispatch one change at position 0.
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
      return compareId(oldList[oldItemPosition], newList[newItemPosition])
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
      return compareContent(oldList[oldItemPosition], newList[newItemPosition])
    }

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

  })

  diff.dispatchUpdatesTo(adapter)
}
