/*
 * Styles a two-tab TabLayout whose tabs use drive_details_tabitem_layout, a view with a text1
 * TextView and an icon image. setTabIcons installs that layout in tabs 0 and 1, sets their icons
 * and colours them by the current selection. attachTabStyling then recolours tabs as the selection
 * changes. The selected tab takes the success colour on text and icon, and the other tab takes
 * grey. Both stylers dereference the custom view with !!, so styling a tab before setTabIcons has
 * given it one throws.
 */
package org.lorvalia.android.common.extension

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.support.annotation.DrawableRes
import android.support.design.widget.TabLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatImageView
import android.view.View
import android.widget.TextView
import org.lorvalia.android.R

fun TabLayout.attachTabStyling() {
  addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab) {
      // Reselecting a tab changes nothing, because it is already styled as selected.
      styleSelected(getContext(), tab)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
      styleUnselected(getContext(), tab)
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
      // noop
    }
  })
}

fun TabLayout.setTabIcons(@DrawableRes firstIcon: Int, @DrawableRes secondIcon: Int) {
  // Inflate custom views for both tabs. When inflating a custom view there are 2 steps:
  // (1) set it to null
  // (2) (re)set your layout's reference.
  getTabAt(0)!!
    .apply { customView = null }
    .apply { setCustomView(R.layout.drive_details_tabitem_layout) }
    .customView!!.findViewById<AppCompatImageView>(R.id.icon)!!.setImageResource(firstIcon)
  // getTabAt returns null when there is no second tab, and the !! then throws.
  getTabAt(1)!!
    .apply { customView = null }
    .apply { setCustomView(R.layout.drive_details_tabitem_layout) }
    .customView!!.findViewById<AppCompatImageView>(R.id.icon)!!.setImageResource(secondIcon)

  // Highlight the selected tab and grey out the other one
  if (selectedTabPosition == 0) {
    // selectedTabPosition is -1 when no tab is selected. That case takes the else branch and
    // highlights tab 1.
    styleSelected(context, getTabAt(0)!!)
    styleUnselected(context, getTabAt(1)!!)
  } else {
    styleSelected(context, getTabAt(1)!!)
    styleUnselected(context, getTabAt(0)!!)
  }
}

private fun styleUnselected(context: Context, tab: TabLayout.Tab) {
  // SRC_IN replaces the icon's colours with grey and keeps its alpha shape.
  tab.customView!!.findViewById<TextView>(android.R.id.text1)!!.setTextColor(ContextCompat.getColor(context, R.color.grey))
  (tab.customView!!.findViewById<View>(R.id.icon) as AppCompatImageView).setColorFilter(
    PorterDuffColorFilter(ContextCompat.getColor(context, R.color.grey),
      PorterDuff.Mode.SRC_IN))
}

private fun styleSelected(context: Context, tab: TabLayout.Tab) {
  // Same lookup as styleUnselected, with the success colour. Both require text1 and icon in the
  // custom view.
  tab.customView!!.findViewById<TextView>(android.R.id.text1)!!.setTextColor(ContextCompat.getColor(context, R.color.success))
  (tab.customView!!.findViewById<View>(R.id.icon) as AppCompatImageView).setColorFilter(
    PorterDuffColorFilter(ContextCompat.getColor(context, R.color.success),
      PorterDuff.Mode.SRC_IN))
}
