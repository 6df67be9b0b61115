package org.lorvalia.android.survey

import android.content.SharedPreferences

/** Keeps which surveys the user has completed, by survey id, on the device. */
class SurveyService(private val preferences: SharedPreferences) {

    fun markCompleted(surveyId: String) {
        preferences.edit().putStringSet(KEY, completedSurveys() + surveyId).apply()
    }

    fun isCompleted(surveyId: String): Boolean = surveyId in completedSurveys()

    private fun completedSurveys(): Set<String> = preferences.getStringSet(KEY, emptySet())!!.toSet()

    private companion object {
        const val KEY = "org.lorvalia.android.survey.COMPLETED"
    }
}
