/*
 * Declares the common RecyclerView.ViewHolder base type for drive card view holders.
 */
package org.lorvalia.android.drive.book

import android.support.v7.widget.RecyclerView
import android.view.View

abstract class BaseDriveCardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
}
