package wbmd.mobile.nativearticles.domain.engagement

/** Callback that does nothing and returns null. */
object GetArticleNoOp : () -> Nothing? {
    /**
     * Nothing? admits only null, so every call returns null.
     */
    override fun invoke(): Nothing? = null
}
