/*
 * Feeds the safety overview pager with pages added one at a time. SafetyOverviewBLoC sends a
 * ShowPage effect for each page on every user emission, and showPage ignores pages already
 * present, so pages are never duplicated or removed.
 */
package org.lorvalia.android.safety

import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.lorvalia.android.R

/** The overview's pages, each shown once, in the order they are asked for. */
class SafetyOverviewAdapter : PagerAdapter() {

    private val pages = mutableListOf<SafetyOverviewPage>()

    fun showPage(page: SafetyOverviewPage) {
        // Repeated ShowPage effects for the same page are dropped here, so the count only grows.
        if (page in pages) return
        pages += page
        notifyDataSetChanged()
    }

    override fun getCount() = pages.size

    /**
     * instantiateItem returns the inflated view itself as the page key, so identity comparison is
     * enough.
     */
    override fun isViewFromObject(view: View, item: Any) = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(container.context).inflate(R.layout.safety_overview_page, container, false)
        // The non-null assertion throws if the page layout lacks the title or text view.
        view.findViewById<TextView>(R.id.text_safety_page_title)!!.setText(pages[position].title)
        view.findViewById<TextView>(R.id.text_safety_page_text)!!.setText(pages[position].text)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
}
