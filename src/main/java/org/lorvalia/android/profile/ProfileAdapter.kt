/*
 * Turns a User into a short list of profile rows and shows each through a ProfileItemViewHolder.
 * setUser must run first: until then items is null and getItemCount reports zero, so no row is
 * bound. buildItems adds up to three rows in fixed order (phone, job, Facebook). Only the Facebook
 * row has a click callback, which opens a Custom Tab.
 */
package org.lorvalia.android.profile

import android.content.Context
import android.net.Uri
import android.support.customtabs.CustomTabsIntent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import org.lorvalia.android.R
import org.lorvalia.android.user.model.User

class ProfileAdapter(private val context: Context) : RecyclerView.Adapter<ProfileItemViewHolder>() {

    /**
     * The white toolbar color is resolved on first access, which happens only when a Custom Tab is
     * opened.
     */
    private val colorLazy = lazy { ContextCompat.getColor(context, R.color.white) }
    private val toolbarColor: Int by colorLazy

    private var user: User? = null
    private var items: List<ProfileItemData>? = null

    fun setUser(user: User) {
        this.user = user
        this.items = buildItems(user)
    }

    private fun buildItems(user: User): List<ProfileItemData> {

        val items = mutableListOf<ProfileItemData>()

        if (user.phoneNumber.isNotEmpty()) {
            items.add(ProfileItemData(
                    title = formatMaskedPhone(user),
                    description = context.getString(R.string.phone_number),
                    verified = user.isVerified,
                    drawableRes = R.drawable.ic_phone_grey_24dp
            ))
        }

        // The job row appears whenever jobTitle is set, even with an empty companyName; the view
        // holder then hides the title and restyles the description.
        if (user.jobTitle.isNotEmpty()) {
            items.add(ProfileItemData(
                    title = user.companyName,
                    description = user.jobTitle,
                    drawableRes = R.drawable.ic_work_grey_24dp
            ))
        }

        // The Facebook id is put into the facebook_link_base string resource to build the URL
        // opened on click.
        if (user.facebookId != null) {
            items.add(ProfileItemData(
                    title = "${user.firstName} ${user.lastName}",
                    description = context.getString(R.string.profile_screen_profile_item_description),
                    verified = false,
                    drawableRes = R.drawable.ic_facebook,
                    clickCallback = { openCustomTab(context.getString(R.string.facebook_link_base, user.facebookId)) }
            ))
        }

        return items
    }

    private fun openCustomTab(url: String) {
        CustomTabsIntent.Builder()
                .setToolbarColor(toolbarColor)
                .build()
                .apply { launchUrl(context, Uri.parse(url)) }
    }

    // Shows only the country code and the last four digits of the number
    private fun formatMaskedPhone(user: User): String {
        // For phoneNumber 5551234 this gives the country code, then XXX 1234; a number with fewer
        // than four characters is shown whole, since takeLast returns the entire string.
        return "+${user.phoneCountry} XXX ${user.phoneNumber.takeLast(4)}"
    }

    override fun onBindViewHolder(holder: ProfileItemViewHolder, position: Int) {
        // items is non-null here, since getItemCount returns zero before setUser.
        holder.bind(items!![position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileItemViewHolder {
        return ProfileItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.profile_item_layout, parent, false))
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }
}
