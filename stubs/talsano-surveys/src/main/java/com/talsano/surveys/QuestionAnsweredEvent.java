// Stand-in for the survey SDK's QuestionAnsweredEvent (SDK not served).
package com.talsano.surveys;

public final class QuestionAnsweredEvent {
    /** The answer given. */
    public static final class Answer {
        private final String value;

        public Answer(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private final long surveyId;
    private final long questionId;
    private final Answer answer;

    public QuestionAnsweredEvent(long surveyId, long questionId, Answer answer) {
        this.surveyId = surveyId;
        this.questionId = questionId;
        this.answer = answer;
    }

    public long getSurveyId() {
        return surveyId;
    }

    public long getQuestionId() {
        return questionId;
    }

    public Answer getAnswer() {
        return answer;
    }
}
