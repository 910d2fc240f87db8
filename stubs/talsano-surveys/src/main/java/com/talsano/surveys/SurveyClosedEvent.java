// Stand-in for the survey SDK's SurveyClosedEvent (SDK not served).
package com.talsano.surveys;

public final class SurveyClosedEvent {
    private final long surveyId;

    public SurveyClosedEvent(long surveyId) {
        this.surveyId = surveyId;
    }

    public long getSurveyId() {
        return surveyId;
    }
}
