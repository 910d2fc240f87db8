/*
 * Catalogues every user-facing alert as a singleton object, grouped by screen in nested sealed
 * classes. Each object carries three Android string resource IDs: one for success, one for a
 * general error and one for a missing connection. The three fields line up by name with the
 * SUCCESS, ERROR and NO_INTERNET values of AlertResult, and AlertState pairs an alert with one of
 * those values. Every level is sealed, so a when over Alert or one of its groups can be
 * exhaustive, and adding an object makes such whens fail to compile until they handle it.
 */
package wbmd.mobile.docscribe.model

import wbmd.mobile.docscribe.R

/**
 * requiresMessageParam is a stored flag that defaults to false. Only the Home, Summary and
 * DxEvidence groups pass it through, so Template, Recording, Transcript and DxHome objects always
 * report false.
 */
sealed class Alert(
    val successMessage: Int,
    val errorMessage: Int,
    val internetErrorMessage: Int,
    val requiresMessageParam: Boolean = false,
) {

    sealed class Home(
        successMessage: Int,
        errorMessage: Int,
        internetErrorMessage: Int,
        requiresMessageParam: Boolean = false,
    ) : Alert(successMessage, errorMessage, internetErrorMessage, requiresMessageParam) {
        /**
         * All three statuses map to the same generic dialog resource, so the text never varies
         * with the outcome. SummaryFeedback, SummaryDisclaimer and both DxHome objects reuse
         * docs_dialog the same way.
         */
        object OpenDx : Home(R.string.docs_dialog, R.string.docs_dialog, R.string.docs_dialog)

        // internet failures
        object LoadTranscripts : Home(
            R.string.docs_internet_can_not_load_transcripts,
            R.string.docs_internet_can_not_load_transcripts,
            R.string.docs_internet_can_not_load_transcripts,
        )

        /**
         * Success and error share the summarize text, and only a connection failure gets the
         * transcript-creation text. Recording.NewTranscript has identical IDs but is a separate
         * object, so equality checks and when branches tell the two apart.
         */
        object NewTranscript : Home(
            R.string.docs_internet_can_not_summarize,
            R.string.docs_internet_can_not_summarize,
            R.string.docs_internet_could_not_create_transcript,
        )

        object GenerateSummary : Home(
            R.string.docs_internet_can_not_summarize,
            R.string.docs_internet_can_not_summarize,
            R.string.docs_internet_can_not_summarize,
        )

        object LoadSummary : Home(
            R.string.docs_internet_can_not_summarize,
            R.string.docs_internet_can_not_summarize,
            R.string.docs_internet_could_not_load_summary,
        )

        object CopyTranscript : Home(
            R.string.docs_copied_summary,
            R.string.docs_copied_summary_failed,
            R.string.docs_internet_can_not_copy,
        )

        /**
         * This is one of four Home alerts that set requiresMessageParam to true, along with
         * DeleteSummary, ExpiredTranscript and ExpiredSummary.
         */
        object DeleteTranscript : Home(
            R.string.docs_deleted_transcript,
            R.string.docs_generic_can_not_delete,
            R.string.docs_internet_can_not_delete,
            true,
        )

        object DeleteSummary : Home(
            R.string.docs_deleted_transcript,
            R.string.docs_generic_can_not_delete_summary,
            R.string.docs_internet_can_not_delete_summary,
            true,
        )

        object ExpiredTranscript : Home(
            R.string.docs_visit_auto_del, R.string.docs_visit_auto_del, R.string.docs_visit_auto_del,
            true,
        )

        object ExpiredSummary : Home(
            R.string.docs_visit_auto_del_sum,
            R.string.docs_visit_auto_del_sum,
            R.string.docs_visit_auto_del_sum,
            true,
        )
    }

    /**
     * Template passes false for requiresMessageParam in its superclass call, so no template object
     * can enable it. All three template objects share docs_error as their error text.
     */
    sealed class Template(successMessage: Int, errorMessage: Int, internetErrorMessage: Int) :
        Alert(successMessage, errorMessage, internetErrorMessage, false) {
        object SaveTemplate : Template(
            R.string.docs_internet_template_save,
            R.string.docs_error,
            R.string.docs_internet_template_can_not_save,
        )

        object UpdateTemplate : Template(
            R.string.docs_internet_template_update,
            R.string.docs_error,
            R.string.docs_internet_template_can_not_update,
        )

        object DeleteTemplate : Template(
            R.string.docs_internet_template_delete, R.string.docs_error,
            R.string.docs_internet_template_can_not_delete,
        )
    }

    sealed class Summary(
        successMessage: Int,
        errorMessage: Int,
        internetErrorMessage: Int,
        requiresMessageParam: Boolean = false,
    ) : Alert(successMessage, errorMessage, internetErrorMessage, requiresMessageParam) {
        /**
         * It has the same IDs and flag as Home.ExpiredSummary, but it is a distinct object in
         * another group, so Alert equality and type checks never treat the two as one.
         */
        object ExpiredSummary : Summary(
            R.string.docs_visit_auto_del_sum,
            R.string.docs_visit_auto_del_sum,
            R.string.docs_visit_auto_del_sum,
            true,
        )

        object EditSummary : Summary(
            R.string.docs_error,
            R.string.docs_generic_can_not_edit,
            R.string.docs_internet_can_not_edit,
            false,
        )

        object SaveEmpty : Summary(
            R.string.docs_save_empty,
            R.string.docs_generic_can_not_save,
            R.string.docs_internet_can_not_save,
            false,
        )

        object SummaryFeedback : Summary(
            R.string.docs_dialog, R.string.docs_dialog, R.string.docs_dialog,
            false,
        )

        object FeedbackPosted : Summary(
            R.string.docs_summary_feedback_thank_you,
            R.string.docs_summary_feedback_thank_you,
            R.string.docs_summary_feedback_thank_you,
            false,
        )

        object SummaryDisclaimer : Summary(
            R.string.docs_dialog, R.string.docs_dialog, R.string.docs_dialog,
            false,
        )

        object Error :
            Summary(R.string.docs_error, R.string.docs_error, R.string.docs_error, false)

        /**
         * It carries exactly the same IDs and flag as SaveEmpty, so the two differ only in
         * identity.
         */
        object SaveEmptyName : Summary(
            R.string.docs_save_empty,
            R.string.docs_generic_can_not_save,
            R.string.docs_internet_can_not_save,
            false,
        )

        object CopySummary : Summary(
            R.string.docs_copied_summary,
            R.string.docs_copied_summary_failed,
            R.string.docs_internet_can_not_copy,
        )

        /**
         * Unlike CopySummary, both the error and the no-internet cases use the generic copy-failed
         * text.
         */
        object CopyAllSummary : Summary(
            R.string.docs_copied_all,
            R.string.docs_copied_summary_failed,
            R.string.docs_copied_summary_failed,
        )

        object CancelEditing : Summary(
            R.string.docs_close_with_out_saving,
            R.string.docs_generic_can_not_save,
            R.string.docs_internet_can_not_save,
        )

        object CancelSaving : Summary(
            R.string.docs_cancel_saving,
            R.string.docs_generic_can_not_save,
            R.string.docs_internet_can_not_save,
        )

        object TemplateChange : Summary(
            R.string.docs_template_change_success, R.string.docs_template_change_error,
            R.string.docs_template_change_no_internet
        )

        object DeleteTranscript : Summary(
            R.string.docs_deleted_transcript,
            R.string.docs_generic_can_not_delete_summary,
            R.string.docs_internet_can_not_delete_summary,
            true,
        )
    }

    /**
     * Recording and Transcript, like Template, fix requiresMessageParam to false in the superclass
     * call.
     */
    sealed class Recording(successMessage: Int, errorMessage: Int, internetErrorMessage: Int) :
        Alert(successMessage, errorMessage, internetErrorMessage, false) {
        object NewTranscript : Recording(
            R.string.docs_internet_can_not_summarize,
            R.string.docs_internet_can_not_summarize,
            R.string.docs_internet_could_not_create_transcript,
        )

        object Error :
            Recording(R.string.docs_error, R.string.docs_error, R.string.docs_error)
    }

    sealed class Transcript(successMessage: Int, errorMessage: Int, internetErrorMessage: Int) :
        Alert(successMessage, errorMessage, internetErrorMessage, false) {
        object Error :
            Transcript(R.string.docs_error, R.string.docs_error, R.string.docs_error)
    }

    /**
     * dxAlertsOrNull in AlertKt narrows any Alert to this group and returns null for every other
     * group.
     */
    sealed class DxHome(successMessage: Int, errorMessage: Int, internetErrorMessage: Int) :
        Alert(successMessage, errorMessage, internetErrorMessage, false) {
        object OverrideDiagnosis : DxHome(
            R.string.docs_dialog,
            R.string.docs_dialog,
            R.string.docs_dialog,
        )

        object ClearAll : DxHome(
            R.string.docs_dialog,
            R.string.docs_dialog,
            R.string.docs_dialog,
        )

    }

    /**
     * DxEvidence keeps the optional flag, and its single Copy object sets it to true.
     * dxEvidenceAlertsOrNull narrows an Alert to this group.
     */
    sealed class DxEvidence(
        successMessage: Int,
        errorMessage: Int,
        internetErrorMessage: Int,
        requiresMessageParam: Boolean = false,
    ) : Alert(successMessage, errorMessage, internetErrorMessage, requiresMessageParam) {
        object Copy : DxEvidence(
            R.string.dx_copied_evidence,
            R.string.dx_copied_evidence_failed,
            R.string.dx_internet_copied_evidence_failed,
            true,
        )
    }
}
