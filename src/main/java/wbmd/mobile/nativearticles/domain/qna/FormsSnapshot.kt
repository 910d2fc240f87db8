package wbmd.mobile.nativearticles.domain.qna

/**
 * Snapshot of every QnA form on the current article: form ids in [order] and their
 * per-id [states].
 */
data class FormsSnapshot(
    val order: List<String> = emptyList(),
    val states: Map<String, FormState> = emptyMap(),
)
