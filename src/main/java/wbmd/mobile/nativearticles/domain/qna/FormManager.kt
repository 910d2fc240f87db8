/*
 * Loads question-and-answer forms for an article, records the user's answers and exposes the
 * result through one snapshot flow that screen components read. Calling initialize marks each
 * needed form id as Loading and fetches every form in its own child coroutine; each fetch replaces
 * Loading with Ready or Error. Submitting an answer adds the question to the Ready state's
 * submitting set, posts it, then clears that flag and, on success, stores the result. The stored
 * questionnaire id and a correct-answer streak carry over between calls, and every state change
 * emits a new snapshot that makes projected components re-render.
 */
package wbmd.mobile.nativearticles.domain.qna

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.singleOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import wbmd.mobile.composetoolkit.service.DataError
import wbmd.mobile.composetoolkit.service.DataResult
import wbmd.mobile.composetoolkit.service.SafeApiCall
import wbmd.mobile.nativearticles.R
import wbmd.mobile.nativearticles.api.config.QnAConfig
import wbmd.mobile.nativearticles.data.model.ArticleComponent
import wbmd.mobile.nativearticles.data.model.ArticleForm
import wbmd.mobile.nativearticles.data.remote.QnAApi
import wbmd.mobile.nativearticles.data.remote.dto.qna.QnAForm
import wbmd.mobile.nativearticles.data.remote.dto.qna.QnASaveRequest
import wbmd.mobile.nativearticles.data.remote.dto.qna.QnASaveResponse
import wbmd.mobile.nativearticles.domain.ArticleScreenEvent
import wbmd.mobile.nativearticles.domain.presentation.ComponentProjection
import wbmd.mobile.nativearticles.domain.toast.ArticleResourceToastMessage
import wbmd.mobile.nativearticles.domain.toast.ArticleTextToastMessage
import wbmd.mobile.nativearticles.domain.toast.ArticleToast
import wbmd.mobile.nativearticles.domain.toast.ArticleToastManager

/**
 * Owns all form-related state, API calls, answer submission, and streak tracking.
 * Exposes state via a single [snapshot] StateFlow.
 */
class FormManager(
    private val scope: CoroutineScope,
    internal val qnAApi: QnAApi,
    internal val config: QnAConfig,
    private val toastManager: ArticleToastManager,
) : SafeApiCall, ComponentProjection {

    /**
     * Per-form states keyed by form id, plus the display order of form ids; each change builds a
     * new snapshot with copy.
     */
    private val _snapshot = MutableStateFlow(FormsSnapshot())
    val snapshot: StateFlow<FormsSnapshot> = _snapshot.asStateFlow()

    /**
     * Kept between calls so that retries and submissions reuse it and initialize can tell a
     * refresh from a new questionnaire.
     */
    private var questionnaireId: String? = null
    /**
     * Count of consecutive correct answers across every form handled by this instance, updated
     * only after a successful save.
     */
    private var correctStreak = 0

    // ── ComponentProjection ───────────────────────────────────────────

    override val invalidations: Flow<Unit> = snapshot.map { }

    /**
     * Reads the current snapshot without suspending; callers re-project when invalidations emits.
     */
    override fun project(source: List<ArticleComponent>): List<ArticleComponent> {
        return FormComponentVisibility.project(source, _snapshot.value)
    }

    // ── Event handling ────────────────────────────────────────────────

    suspend fun handleEvent(event: ArticleScreenEvent.FormEvent) = when (event) {
        is ArticleScreenEvent.FormEvent.SubmitAnswer ->
            submitAnswer(event.formId, event.questionId, event.choiceId)
        is ArticleScreenEvent.FormEvent.RetryLoad ->
            retryLoad(event.formId)
    }

    // ── Initialization ───────────────────────────────────────────────

    fun initialize(questionnaireId: String?, components: List<ArticleComponent>) {
        // Same questionnaire as before: only load forms that are not already loading or loaded
        val isRefresh = this.questionnaireId == questionnaireId
        // Stored before the blank check, so a later retry or submit after a null or blank id
        // returns early.
        this.questionnaireId = questionnaireId
        if (questionnaireId.isNullOrBlank()) {
            Log.w(TAG, "No questionnaireId available, forms will not load")
            return
        }

        // Duplicate form components are fetched once.
        val formIds = components.filterIsInstance<ArticleForm>()
            .mapNotNull { it.formId }
            .distinct()
        if (formIds.isEmpty()) return

        // On a refresh, forms already Loading or Ready are skipped, so absent or Error forms are
        // fetched again. For example, with states A=Ready and B=Error and ids [A, B], only B
        // reloads.
        val needsLoad = if (isRefresh) {
            formIds.filter { formId ->
                val current = _snapshot.value.states[formId]
                current !is FormState.Loading && current !is FormState.Ready
            }
        } else {
            formIds
        }
        if (needsLoad.isEmpty()) return

        // The order is replaced with all form ids, while states from earlier calls stay in the
        // map; only the forms being loaded are reset to Loading.
        _snapshot.update { snapshot ->
            snapshot.copy(
                order = formIds,
                states = snapshot.states + needsLoad.associateWith { FormState.Loading }
            )
        }

        // initialize is not suspending, so the fetches run in the injected scope.
        scope.launch {
            // A failure in one form's fetch does not cancel its sibling fetches.
            supervisorScope {
                needsLoad.forEach { formId ->
                    launch { loadForm(questionnaireId, formId) }
                }
            }
        }
    }

    // ── State loading ────────────────────────────────────────────────

    internal suspend fun loadForm(questionnaireId: String, formId: String) {
        // Null stands for any failed or empty fetch; getForm logs the reason.
        val form = getForm(questionnaireId, formId)
        _snapshot.update { snapshot ->
            snapshot.copy(
                states = snapshot.states + (formId to if (form != null) {
                    FormState.Ready(
                        form = form,
                        results = FormStateMapper.initialResults(form),
                    )
                } else {
                    // Holds a fixed message instead of the network error.
                    FormState.Error("Failed to load form")
                })
            )
        }
    }

    /**
     * Unlike initialize, this suspends the caller until the single form finishes loading.
     */
    private suspend fun retryLoad(formId: String) {
        val questionnaireId = questionnaireId ?: return
        _snapshot.update { snapshot ->
            snapshot.copy(states = snapshot.states + (formId to FormState.Loading))
        }
        loadForm(questionnaireId, formId)
    }

    // ── Submission ───────────────────────────────────────────────────

    private suspend fun submitAnswer(formId: String, questionId: Int, choiceId: Int) {
        val questionnaireId = questionnaireId ?: return
        // Answers are accepted only for forms that loaded successfully.
        val ready = _snapshot.value.states[formId] as? FormState.Ready ?: return

        // Stops double taps and re-answering: a question in flight or already answered is ignored.
        if (ready.isSubmitting(questionId) || ready.results.containsKey(questionId)) return

        // Re-reads the state inside update because it may have changed since the check above; if
        // the form is no longer Ready, the snapshot is returned unchanged.
        _snapshot.update { snapshot ->
            val current = snapshot.states[formId] as? FormState.Ready ?: return@update snapshot
            snapshot.copy(
                states = snapshot.states + (formId to current.copy(submitting = current.submitting + questionId))
            )
        }

        // Each call posts exactly one question, with both ids sent as strings.
        val response = saveAnswers(
            questionnaireId = questionnaireId,
            formId = formId,
            answers = mapOf(questionId.toString() to choiceId.toString()),
        )

        // Both a null response (request failed) and a response with ok not true show a toast. A
        // non-blank server errorMessage is preferred; otherwise the bundled string resource is
        // used.
        if (response?.ok != true) {
            val message = response?.errorMessage?.takeIf { it.isNotBlank() }?.let(::ArticleTextToastMessage)
                ?: ArticleResourceToastMessage(R.string.article_form_submit_error)
            toastManager.show(ArticleToast(message))
        }

        // The submitting flag is cleared whatever the outcome; results change only on success, so
        // a failed question can be answered again.
        _snapshot.update { snapshot ->
            val current = snapshot.states[formId] as? FormState.Ready ?: return@update snapshot
            snapshot.copy(
                states = snapshot.states + (formId to current.copy(
                    submitting = current.submitting - questionId,
                    results = if (response?.ok == true) {
                        // Pairs the poll summary taken from the save response with the chosen
                        // choice id.
                        current.results + (questionId to QuestionResult(
                            FormStateMapper.pollSummaryFor(response, questionId),
                            choiceId,
                        ))
                    } else {
                        current.results
                    }
                ))
            )
        }

        if (response?.ok == true) {
            // Uses the form captured before the request, not the state after the update.
            val isCorrect = FormResultsMapper.isChoiceCorrect(ready.form, questionId, choiceId)
            correctStreak = FormResultsMapper.nextStreak(correctStreak, isCorrect)
            // The streak toast depends on the new streak and STREAK_THRESHOLD; a null return shows
            // nothing.
            FormResultsMapper.streakToastFor(correctStreak, threshold = STREAK_THRESHOLD)?.let(toastManager::show)
        }
    }

    // ── API calls ────────────────────────────────────────────────────

    private suspend fun getForm(questionnaireId: String, formId: String): QnAForm? {
        val successMessage = "QnA form fetched: questionnaire=$questionnaireId, form=$formId"
        val failureMessage = "Failed to fetch QnA form: questionnaire=$questionnaireId, form=$formId"
        // safeApiCall returns a flow of DataResult; config values go to the API as strings.
        return safeApiCall<QnAForm, DataError.Network> {
            qnAApi.getForm(
                questionnaireId = questionnaireId,
                formId = formId,
                aggregated = config.aggregated.toString(),
                siteId = config.siteId.toString(),
            )
        }
            .map { result ->
                when (result) {
                    is DataResult.Success -> {
                        // Log text is built before the call so that success and failure name the
                        // same questionnaire and form.
                        Log.d(TAG, successMessage)
                        result.data
                    }
                    is DataResult.Failure -> {
                        Log.e(TAG, "$failureMessage: ${result.error}")
                        null
                    }
                }
            }
            .singleOrNull()
    }

    private suspend fun saveAnswers(
        questionnaireId: String,
        formId: String,
        answers: Map<String, String>,
    ): QnASaveResponse? {
        // Builds one QuestionResponse per map entry; siteId is passed as the config value, not
        // converted to a string.
        val request = QnASaveRequest(
            formId = formId,
            questionnaireId = questionnaireId,
            siteId = config.siteId,
            questionResponses = answers.map {
                QnASaveRequest.QuestionResponse(
                    questionId = it.key,
                    choiceId = it.value,
                )
            },
        )
        val successMessage = "QnA responses saved: questionnaire=$questionnaireId, form=$formId, questions=${answers.keys}"
        val failureMessage = "Failed to save QnA responses: questionnaire=$questionnaireId, form=$formId, questions=${answers.keys}"
        // Follows the same pattern as getForm: any failure is logged and turned into null.
        return safeApiCall<QnASaveResponse, DataError.Network> {
            qnAApi.saveUserResponse(
                request = request,
                aggregated = config.aggregated.toString(),
            )
        }
            .map { result ->
                when (result) {
                    is DataResult.Success -> {
                        Log.d(TAG, successMessage)
                        result.data
                    }
                    is DataResult.Failure -> {
                        Log.e(TAG, "$failureMessage: ${result.error}")
                        null
                    }
                }
            }
            .singleOrNull()
    }

    companion object {
        private const val TAG = "FormManager"
        /**
         * Streak value passed to streakToastFor when a successful answer updates the streak.
         */
        private const val STREAK_THRESHOLD = 3
    }
}
