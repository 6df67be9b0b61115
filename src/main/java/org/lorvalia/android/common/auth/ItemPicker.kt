/*
 * Offers a list of strings in an alert dialog as a Maybe<Int> that emits the index of the tapped
 * item. For example, tapping the third entry emits 2. Each subscription builds and shows a new
 * dialog.
 */
package org.lorvalia.android.common.auth

import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import io.reactivex.Maybe
import io.reactivex.MaybeEmitter
import io.reactivex.MaybeOnSubscribe

class ItemPicker(private val hostActivity: AppCompatActivity, private val items: Array<String>) :
        MaybeOnSubscribe<Int> {
    companion object {
        fun create(hostActivity: AppCompatActivity, items: Array<String>): Maybe<Int> = Maybe.create(
                ItemPicker(hostActivity, items))
    }

    override fun subscribe(emitter: MaybeEmitter<Int>) {
        AlertDialog.Builder(hostActivity).apply {
            // A list item tap dismisses the dialog and reports the item's position in items.
            setItems(items, ItemClickListener(emitter))
        }.show()
    }

    private class ItemClickListener(private val emitter: MaybeEmitter<Int>) : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            emitter.onSuccess(i)
            emitter.onComplete()
        }
    }


}
