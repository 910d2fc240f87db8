package wbmd.mobile.nativearticles.domain.tooltip

/**
 * Configuration for tooltip behavior.
 * Controls auto-show timing and content texts.
 */
data class TooltipConfig(
    val enabled: Boolean = true,
    val autoShowTimeoutMs: Long = 4_000L,
    val longPressTimeoutMs: Long = 3_000L,
    val playButtonText: String? = null,
    val likeText: String? = null,
    val shareText: String? = null,
    val commentText: String? = null,
    val saveText: String? = null,
) {
    companion object {
        /**
         * All-defaults instance that TooltipManager uses when no config is passed.
         */
        val Default = TooltipConfig()
    }
}
