/*
 * Click and close actions for a survey feed item, each carrying its survey as a BookAction.
 */
package org.lorvalia.android.feed

import org.lorvalia.android.drive.book.BookAction
import org.lorvalia.android.drive.model.TripFeedItem

sealed class TripFeedSurveyAction(val survey: TripFeedItem.Survey) : BookAction() {
    class Click(survey: TripFeedItem.Survey) : TripFeedSurveyAction(survey)
    class Close(survey: TripFeedItem.Survey) : TripFeedSurveyAction(survey)
}
