// Stand-in for the survey SDK's event listener (SDK not served).
package com.talsano.surveys;

public abstract class TalsanoEventListener {
    public void onSurveyDisplayed(SurveyDisplayedEvent surveyDisplayedEvent) {
    }

    public void onQuestionAnswered(QuestionAnsweredEvent questionAnsweredEvent) {
    }

    public void onSurveyClosed(SurveyClosedEvent surveyClosedEvent) {
    }

    public void onSurveyCompleted(SurveyCompletedEvent surveyCompletedEvent) {
    }
}
