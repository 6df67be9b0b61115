/*
 * Shows a mixed list of address search predictions and saved favorite places in a RecyclerView,
 * and reports taps as AddressAction values through one actions callback. Assigning items replaces
 * the whole list and rebinds every row. Each view holder branches on the sealed SearchItem type to
 * fill in its texts, icons and listeners. A row tap always sends Select, while prediction rows can
 * also send Fill from the pick icon and Bookmark from the star.
 */
package org.lorvalia.android.drive.create

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import org.lorvalia.android.R
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.drive.create.data.Prediction
import org.lorvalia.android.settings.places.data.FavoritePlace
import org.lorvalia.android.settings.places.data.getIconRes

class SearchAddressAdapter(
    private val actions: (AddressAction) -> Unit
) : RecyclerView.Adapter<SearchAddressAdapter.SearchAddressViewHolder>() {

    /**
     * The setter swaps the list wholesale with no diffing, so every visible row rebinds on each
     * assignment.
     */
    var items: List<SearchItem> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount() = items.size

    /**
     * Every holder receives the same actions callback, so all rows report to one handler.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchAddressViewHolder {
        return SearchAddressViewHolder(
            itemView = LayoutInflater.from(parent.context).inflate(
                R.layout.search_address_list_item, parent, false
            ),
            actions = actions
        )
    }

    override fun onBindViewHolder(holder: SearchAddressViewHolder, position: Int) {
        holder.bind(items[position])
    }

    class SearchAddressViewHolder(
        itemView: View,
        val actions: (AddressAction) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView by bindView(R.id.search_address_item_pin)
        val primaryAddressText: TextView by bindView(R.id.search_address_item_primary_text)
        val secondaryAddressText: TextView by bindView(R.id.search_address_item_secondary_text)
        val pickIcon: ImageView by bindView(R.id.search_address_item_pick)

        fun bind(item: SearchItem) {
            when (item) {
                is SearchItem.SearchResult -> bindPrediction(item)
                is SearchItem.Favorite -> bindFavorite(item)
            }
            // The row click listener is set after the type-specific binding and sends Select for
            // either kind of item.
            itemView.setOnClickListener { actions(AddressAction.Select(item)) }
        }

        private fun bindPrediction(item: SearchItem.SearchResult) {
            val prediction = item.prediction
            primaryAddressText.text = prediction.address.mainText
            secondaryAddressText.text = prediction.address.secondaryText
            // Holders are reused between prediction rows and favorite rows, so each bind path
            // resets the pick icon's visibility and listener itself. This path shows the pick
            // icon, which bindFavorite hides.
            pickIcon.visibility = View.VISIBLE
            pickIcon.setOnClickListener { actions(AddressAction.Fill(item)) }
            // A prediction that is already a favorite gets a filled star with no listener, so it
            // cannot be bookmarked again. Any other prediction gets an outline star that sends
            // Bookmark.
            if (item.isFavorite) {
                icon.setImageResource(R.drawable.ic_star_grey_24dp)
                icon.setOnClickListener(null)
            } else {
                icon.setImageResource(R.drawable.ic_star_border_grey_24dp)
                icon.setOnClickListener { actions(AddressAction.Bookmark(item)) }
            }
        }

        private fun bindFavorite(item: SearchItem.Favorite) {
            val place = item.place
            primaryAddressText.text = place.title
            secondaryAddressText.text = place.address.address
            icon.setImageResource(place.type.getIconRes())
            // INVISIBLE keeps the pick icon's layout space. Clearing both listeners stops a holder
            // last used for a prediction from sending Fill or Bookmark for a favorite.
            pickIcon.visibility = View.INVISIBLE
            icon.setOnClickListener(null)
            pickIcon.setOnClickListener(null)
        }
    }

    /**
     * A SearchResult pairs a prediction with the flag that chooses the filled or outline star.
     */
    sealed class SearchItem {
        data class SearchResult(val prediction: Prediction, val isFavorite: Boolean) : SearchItem()
        data class Favorite(val place: FavoritePlace) : SearchItem()
    }

    /**
     * Select comes from any row tap. Fill comes only from the pick icon on prediction rows.
     * Bookmark comes only from the outline star on predictions that are not yet favorites.
     */
    sealed class AddressAction {
        data class Select(val item: SearchItem) : AddressAction()
        data class Fill(val item: SearchItem) : AddressAction()
        data class Bookmark(val item: SearchItem) : AddressAction()
    }
}
