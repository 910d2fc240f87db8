/*
 * Lists analytics events, each carrying a link string, and builds the link text sent for them. An
 * optional suffix can be attached through withSuffix. getLinkValue appends it with a hyphen and
 * getSolraRenLinkValue appends it with an underscore. Every event reports the same module value.
 */
package wbmd.mobile.docscribe.delegates

enum class AnalyticsEvent(private val link: String) {
    TOOLS_CLICK("tools-click"),
    PASSKEY_SETUP("passkey-setup"),
    PASSKEY_LOGIN("passkey-login"),
    PASSKEY_SETUP_FIN("passkey-setup-fin"),
    NEW_VISIT("new-visit"),
    START_RECORDING("start-recording"),
    FINISH_RECORDING("finish-recording"),
    TRANSCRIPT_VIEW("trans-view"),
    TRANSCRIPT_PASS("transcript-pass"),
    TRANSCRIPT_FAIL("transcript-fail"),
    TRANSCRIPT_DELETE("transcript-delete"),
    GENERATE_SUMMARY("gen-summ"),
    GENERATE_SUMMARY_FAIL("summ-fail"),
    VIEW_SUMMARY("view-summary"),
    EDIT_SUMMARY("edit-summ"),
    SUMMARY_COPY_ALL("summ-copyall"),
    SUMMARY_COPY_SECTION("summ-copysection"),
    VISIT_LIST_COPY_ALL("summ-copyall-visit"),
    VISIT_LIST_DELETE("del-visit"),
    SUMMARY_LIKED("like_scribesummary"),
    SUMMARY_DISLIKED("dislike_scribesummary"),
    TUTORIAL_STEP("tutorial-step"),
    NON_MEDICAL_TRANSCRIPT("non-medical-transcript"),
    AUTH_FAIL("auth-fail"),
    RECORDING_FAIL("recording-fail"),
    TEST_NEW_VISIT("test-new-visit"),
    TEST_START_RECORDING("test-start-recording"),
    TEST_FINISH_RECORDING("test-finish-recording"),
    TEST_GENERATE_SUMMARY("test-gen-summ"),
    TEST_NON_MEDICAL_TRANSCRIPT("test-non-medical-transcript"),
    CUSTOM_TEMPLATE("custom-temp"),
    TEMPLATE_CHANGE_INITIATED("template-change-init"),
    TEMPLATE_CHANGE_CONFIRMED("template-change-confirm"),
    TEMPLATE_CHANGE_CANCELED("template-change-cancel"),
    TEMPLATE_REGENERATION_SUCCESS("template-regen-success"),
    TEMPLATE_REGENERATION_FAILED("template-regen-fail"),
    WELCOME_SCREEN("welcome"),
    TERMS_OF_USE("term-of-use"),
    PASSKEY_SETUP_1("passkey-setup_1"),
    PASSKEY_SETUP_2("passkey-setup_2"),
    PASSKEY_GENERATION_SUCCESS("passkey_generation_success"),
    AUTHENTICATION("authentication"),
    ALLOW_MICROPHONE("microphone"),
    START_TRACKING(""),
    STOP_TRACKING(""),
    ;

    /**
     * Stored on the enum constant itself, which is a singleton, so a suffix set once stays in
     * effect for every later use of that constant until another suffix replaces it.
     */
    private var suffix: String? = null

    companion object {
        fun withSuffix(event: AnalyticsEvent, suffix: String): AnalyticsEvent {
            event.suffix = suffix
            return event

        }
    }

    fun getModuleValue() = "ai-scribe"
    /**
     * For TOOLS_CLICK with suffix "home" this gives "tools-click-home"; without a suffix it gives
     * just "tools-click".
     */
    fun getLinkValue() = suffix?.let { "$link-$it" } ?: link
    /**
     * The same TOOLS_CLICK with suffix "home" gives "tools-click_home" here.
     */
    fun getSolraRenLinkValue() = suffix?.let { "${link}_$it" } ?: link
}
