/*
 * Reads a RadioGroup's checked button as a UserGender. Any other id, including -1 when nothing is
 * checked, gives UNKNOWN.
 */
package org.lorvalia.android.common.extension

import android.widget.RadioGroup
import org.lorvalia.android.R
import org.lorvalia.android.user.model.UserGender

fun RadioGroup.getSelectedGender(): UserGender {
  val gender = when (checkedRadioButtonId) {
    R.id.radio_button_female -> UserGender.FEMALE
    R.id.radio_button_male -> UserGender.MALE
    else -> UserGender.UNKNOWN
  }
  return gender
}
