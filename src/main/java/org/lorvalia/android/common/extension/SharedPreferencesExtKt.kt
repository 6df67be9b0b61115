/*
 * Stores a String-to-Int map in SharedPreferences as one Gson JSON string and reads it back. A
 * missing key or JSON that fails to parse yields an empty map; parse errors are only printed.
 */
package org.lorvalia.android.common.extension

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.HashMap

fun SharedPreferences.Editor.putIntMap(key: String, inputMap: Map<String, Int>): SharedPreferences.Editor {
  remove(key)
  val gson = Gson()
  val jsonString = gson.toJson(inputMap)
  putString(key, jsonString)
  return this
}

fun SharedPreferences.getIntMap(key: String): Map<String, Int> {
  var outputMap: Map<String, Int> = HashMap()
  try {
    val jsonString = getString(key, null)
    if (jsonString != null) {
      // The anonymous TypeToken keeps the generic Map<String, Int> type, so Gson converts the
      // values to Int instead of Double.
      val typeToken = object : TypeToken<Map<String, Int>>(){}
      val gson = Gson()
      outputMap = gson.fromJson<Map<String, Int>>(jsonString, typeToken.type)!!
    }
  } catch (e: Exception) {
    e.printStackTrace()
  }
  return outputMap
}
