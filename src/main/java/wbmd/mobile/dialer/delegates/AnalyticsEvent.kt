/*
 * Dialer analytics events whose link value can carry a suffix set through withSuffix, which
 * changes the shared constant so the suffix stays for later uses; all events report module
 * "dialer".
 */
package wbmd.mobile.dialer.delegates

enum class AnalyticsEvent(private val link: String) {
    TOOLS_CLICK("tools-click"),
    DIALER_SETUP("dialer-setup"),
    DIALER_SETUP_FIN("dialer-setup-fin"),
    DIALER_CTA("dialer-cta"),
    DIALER_CALL("dialer-call"),
    DIALER_OFFICE("dialer-office");

    private var suffix: String? = null

    val moduleValue: String get() = "dialer"

    /**
     * With suffix "home", DIALER_CTA gives "dialer-cta-home"; with no suffix it gives just
     * "dialer-cta".
     */
    val linkValue: String
        get() = suffix?.let { "$link-$it" } ?: link

    companion object {
        fun withSuffix(event: AnalyticsEvent, suffix: String): AnalyticsEvent {
            event.suffix = suffix
            return event
        }
    }
}
