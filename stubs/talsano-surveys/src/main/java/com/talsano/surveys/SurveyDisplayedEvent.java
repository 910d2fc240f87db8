// Stand-in for the survey SDK's SurveyDisplayedEvent (SDK not served).
package com.talsano.surveys;

public final class SurveyDisplayedEvent {
    private final long surveyId;

    public SurveyDisplayedEvent(long surveyId) {
        this.surveyId = surveyId;
    }

    public long getSurveyId() {
        return surveyId;
    }
}
