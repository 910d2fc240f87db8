// Stand-in for the survey SDK's SurveyCompletedEvent (SDK not served).
package com.talsano.surveys;

public final class SurveyCompletedEvent {
    private final long surveyId;

    public SurveyCompletedEvent(long surveyId) {
        this.surveyId = surveyId;
    }

    public long getSurveyId() {
        return surveyId;
    }
}
