/*
 * Looks up the seven day switches in a days dialog's view tree and stores them in the holder's
 * fields. It keeps the holder so that unbind() can be called once.
 */
package org.lorvalia.android.drive.routine;

import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.lorvalia.android.R;

/**
 * ButterKnife's binding of EditRoutineActivity.DaysDialogViewHolder (what its annotation processor
 * writes for the @BindView fields): ButterKnife.bind(holder, view) finds this class by name.
 */
public class EditRoutineActivity$DaysDialogViewHolder_ViewBinding implements Unbinder {
  /**
   * This is null once unbound, and that null is how a repeated unbind() is caught.
   */
  private EditRoutineActivity.DaysDialogViewHolder target;

  /**
   * Each lookup throws when its id is absent or is not a SwitchCompat, and the message names the
   * field.
   */
  public EditRoutineActivity$DaysDialogViewHolder_ViewBinding(EditRoutineActivity.DaysDialogViewHolder target, View source) {
    this.target = target;
    target.mondaySwitch = Utils.findRequiredViewAsType(source, R.id.day_select_switch_monday, "field 'mondaySwitch'", SwitchCompat.class);
    target.tuesdaySwitch = Utils.findRequiredViewAsType(source, R.id.day_select_switch_tuesday, "field 'tuesdaySwitch'", SwitchCompat.class);
    target.wednesdaySwitch = Utils.findRequiredViewAsType(source, R.id.day_select_switch_wednesday, "field 'wednesdaySwitch'", SwitchCompat.class);
    target.thursdaySwitch = Utils.findRequiredViewAsType(source, R.id.day_select_switch_thursday, "field 'thursdaySwitch'", SwitchCompat.class);
    target.fridaySwitch = Utils.findRequiredViewAsType(source, R.id.day_select_switch_friday, "field 'fridaySwitch'", SwitchCompat.class);
    target.saturdaySwitch = Utils.findRequiredViewAsType(source, R.id.day_select_switch_saturday, "field 'saturdaySwitch'", SwitchCompat.class);
    target.sundaySwitch = Utils.findRequiredViewAsType(source, R.id.day_select_switch_sunday, "field 'sundaySwitch'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    // A second unbind() throws rather than passing silently.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Only the reference held here is dropped, and the holder's switch fields stay assigned.
    target = null;
  }
}
