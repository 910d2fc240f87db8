package com.welrafen.conversationalai.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

// How a conversational flow is presented: as a BottomSheet or FullScreen.
sealed class PresentationStyle : Parcelable {
    /**
     * GA analytics event name for this presentation.
     */
    abstract val gaEventName: String

    /**
     * Both subclasses default this to null.
     */
    abstract val querySource: QuerySource?

    @Parcelize
    data class BottomSheet(
        override val gaEventName: String,
        override val querySource: QuerySource? = null,
        override val queryContextConfig: QueryContextConfig? = null,
    ) : PresentationStyle(), Parcelable

    /**
     * Both styles carry the same three fields, so callers can read them through PresentationStyle
     * without checking the subtype.
     */
    @Parcelize
    data class FullScreen(
        override val gaEventName: String,
        override val querySource: QuerySource? = null,
        override val queryContextConfig: QueryContextConfig? = null,
    ) : PresentationStyle(), Parcelable

    // Optional query context passed along with the presentation.
    abstract val queryContextConfig: QueryContextConfig?
}
