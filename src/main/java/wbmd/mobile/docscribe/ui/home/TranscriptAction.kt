/*
 * Names the actions a transcript offers, and toAlert maps each one to its matching home-screen
 * alert.
 */
package wbmd.mobile.docscribe.ui.home

import wbmd.mobile.docscribe.model.Alert

enum class TranscriptAction {
    COPY , DELETE ;

    val toAlert: Alert.Home
        get() = when(this) {
            TranscriptAction.COPY -> Alert.Home.COPY_TRANSCRIPT
            TranscriptAction.DELETE -> Alert.Home.DELETE_TRANSCRIPT
        }
}
