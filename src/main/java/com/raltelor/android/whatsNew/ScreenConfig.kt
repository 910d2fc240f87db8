package com.raltelor.android.whatsNew

/**
 * One slide of What's new as the remote config ("welcome_screen_config", its "items") describes
 * it: which screen it presents ([type], a [ScreenName] title), whether it is on, whether the app
 * must check it can offer that screen, and its button's title. Written from its callers.
 */
data class ScreenConfig(
    val type: String? = null,
    val enabled: Boolean = false,
    val localValidation: Boolean = false,
    val buttonTitle: String? = null
)

/** The screens a What's new slide can present, by the [title] the remote config names them with. */
sealed class ScreenName(val title: String) {
    class DIALER : ScreenName(SCREEN_DIALER)
    class SCRIBE : ScreenName(SCREEN_SCRIBE)
}
