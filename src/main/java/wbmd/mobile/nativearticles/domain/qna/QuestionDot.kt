package wbmd.mobile.nativearticles.domain.qna

/** Per-question progress state. */
enum class QuestionDot { Completed, Current, Upcoming }
