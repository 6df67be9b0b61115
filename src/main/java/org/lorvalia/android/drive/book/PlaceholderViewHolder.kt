/*
 * Wraps an item view in a ViewHolder without binding any trip data.
 */
package org.lorvalia.android.drive.book

import android.support.v7.widget.RecyclerView
import android.view.View

class PlaceholderViewHolder(view: View) : RecyclerView.ViewHolder(view)
