/*
 * Lets the user pick weekdays from seven label and checkbox rows, then returns the checked days to
 * the caller. The starting selection comes in, and the result goes out, as one day-list extra
 * stored under a single private key. The rows are filled in the order of FirstDayOfWeekComparator.
 * Each checkbox keeps its Day as its tag so the result can be read back from the views. The result
 * is set whether the user leaves with the Up button or the back button.
 */
package org.lorvalia.android.drive.create

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.getDays
import org.lorvalia.android.common.extension.getDisplayName
import org.lorvalia.android.common.extension.putDaysExtra
import org.lorvalia.android.common.model.FirstDayOfWeekComparator
import org.lorvalia.android.drive.R
import org.lorvalia.android.drive.routine.model.Day

class SelectWeekdaysActivity : AppCompatActivity() {

  companion object {
    private val extraSelectedDaysKey = "org.lorvalia.android.extras.EXTRA_SELECTED_DAYS"

    /**
     * Builds the launch intent; the caller reads the reply with getSelectedDays, since both use
     * the same key.
     */
    fun createIntent(context: Context, selected: List<Day>): Intent =
        Intent(context, SelectWeekdaysActivity::class.java)
          .putDaysExtra(extraSelectedDaysKey, selected)

    fun createResultIntent(selected: List<Day>): Intent =
        Intent().putDaysExtra(extraSelectedDaysKey, selected)

    /**
     * Gives an empty list when no day list is stored under the key, so the screen then starts with
     * nothing checked.
     */
    fun getSelectedDays(intent: Intent): List<Day> = intent.extras.getDays(extraSelectedDaysKey) ?: emptyList()
  }

  private val toolbar by bindView<Toolbar>(R.id.toolbar)
  /**
   * The nth toggle and the nth label belong to the nth day in sorted order, not to a fixed day.
   */
  private val toggles by bindView<CheckBox>(R.id.day_0_toggle, R.id.day_1_toggle, R.id.day_2_toggle, R.id.day_3_toggle, R.id.day_4_toggle, R.id.day_5_toggle, R.id.day_6_toggle)
  private val labels by bindView<TextView>(R.id.day_0_label, R.id.day_1_label, R.id.day_2_label, R.id.day_3_label, R.id.day_4_label, R.id.day_5_label, R.id.day_6_label)

  override fun onCreate(bundle: Bundle?) {
    super.onCreate(bundle)
    setContentView(R.layout.activity_select_weekdays)
    setSupportActionBar(toolbar)
    supportActionBar!!.title = getString(R.string.select_weekdays_screen_title)
    supportActionBar!!.setDisplayHomeAsUpEnabled(true)

    val selectedDays = getSelectedDays(intent)
    val today = System.currentTimeMillis().toDay()

    // Days are sorted first, so index 0 fills day_0, which is whichever day the comparator puts
    // first.
    Day.values()
      .sortedWith(FirstDayOfWeekComparator())
      .mapIndexed { index, day -> Triple(labels[index], toggles[index], day) }
      .forEach { (label, toggle, day) ->
        label.text = if (day == today) getString(R.string.weekday_today_in_parentheses, day.getDisplayName(this)) else day.getDisplayName(this)
        // The tag is the only link from a checkbox back to its Day; onBackPressed casts it back to
        // Day.
        toggle.tag = day
        toggle.isChecked = day in selectedDays
        // Tapping the label flips the checkbox, so the whole row works as one control.
        label.setOnClickListener(CheckBoxToggleListener(toggle))
      }
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // Up goes through onBackPressed, so it returns the result just as the back button does.
    if (item.itemId == android.R.id.home) {
      onBackPressed()
      return true
    }

    return super.onOptionsItemSelected(item)
  }

  override fun onBackPressed() {
    val checked = toggles.filter { it.isChecked }.map { it.tag as Day }
    // The result must be set before super finishes the activity, or the caller would not get it;
    // it is always RESULT_OK, even if nothing changed.
    setResult(Activity.RESULT_OK, createResultIntent(checked))

    super.onBackPressed()
  }

  private class CheckBoxToggleListener(private val box: CheckBox) : View.OnClickListener {
    override fun onClick(view: View?) {
      box.toggle()
    }
  }
}
