/*
 * Binds favorite places to list rows and reports row taps and popup-menu deletes as actions
 * through one subject. The list is replaced by setPlaces and trimmed by removeItem, and the caller
 * must notify after a replace.
 */
package org.lorvalia.android.settings.places

import android.support.v7.widget.PopupMenu
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import io.reactivex.subjects.PublishSubject
import org.lorvalia.android.R
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.settings.places.data.FavoritePlace
import org.lorvalia.android.settings.places.data.getIconRes

class PlacesAdapter : RecyclerView.Adapter<PlacesAdapter.PlaceViewHolder>() {

    /**
     * The list reference is swapped by setPlaces and changed in place by removeItem, so it must be
     * a list the caller no longer uses.
     */
    private var places: MutableList<FavoritePlace> = mutableListOf()
    /**
     * The subject is a PublishSubject, so actions emitted before anyone subscribes are dropped.
     */
    private val actions = PublishSubject.create<PlacesAction>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlacesAdapter.PlaceViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.places_list_item, parent, false)

        return PlaceViewHolder(view)
    }

    override fun onBindViewHolder(holder: PlaceViewHolder, position: Int) {
        val place = places[position]

        holder.titleText.text = place.title
        holder.addressText.text = place.address.address
        holder.typeIcon.setImageResource(place.type.getIconRes())

        // The listener captures the place bound at this moment, and a rebind replaces it with the
        // new row's place.
        holder.itemView.setOnClickListener {
            actions.onNext(PlacesAction.ItemClick(place))
        }

        holder.popupMenu.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.places_item_option_delete -> {
                    // The bound position goes stale once other items are removed.
                    val currentPosition = holder.adapterPosition
                    // NO_POSITION appears while the row is detached or removed, and such a delete
                    // is skipped rather than sent with a bad index.
                    if (currentPosition != RecyclerView.NO_POSITION) {
                        actions.onNext(PlacesAction.Delete(place, currentPosition))
                    }
                    true
                }
                else -> false
            }
        }
    }

    /**
     * No change is notified here, so callers must call notifyDataSetChanged, as the activity does.
     */
    fun setPlaces(places: MutableList<FavoritePlace>) {
        this.places = places
    }

    override fun getItemCount(): Int = places.size

    class PlaceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val titleText: TextView by bindView(R.id.places_item_title)

        val addressText: TextView by bindView(R.id.places_item_address)

        val typeIcon: ImageView by bindView(R.id.places_item_icon)

        val menuButton: ImageButton by bindView(R.id.places_item_menu_button)

        /**
         * Each holder builds its popup once, anchored to its own menu button, and onBindViewHolder
         * only swaps the item listener.
         */
        val popupMenu: PopupMenu = PopupMenu(itemView.context, menuButton)

        init {
            popupMenu.inflate(R.menu.places_item_menu)

            menuButton.setOnClickListener {
                popupMenu.show()
            }
        }
    }

    fun actions(): PublishSubject<PlacesAction> {
        return actions
    }

    fun removeItem(position: Int) {
        // The removal and notifyItemRemoved use the same index, so the position must match the
        // current list, which the live adapterPosition in Delete makes sure of.
        places.removeAt(position)
        notifyItemRemoved(position)
    }
}
