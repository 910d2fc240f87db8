// Stand-ins for the live-comments SDK's settings and action models (not served by the registry).
package com.dorvolia.src.model.local

import android.graphics.Typeface
import java.util.UUID

enum class VFTheme { light, dark }

enum class VFSortType { newest, oldest, mostLiked }

enum class VFProfilePresentationType { profile, feed }

enum class VFActionType {
    writeNewCommentPressed,
    openProfilePressed,
    closeProfilePressed,
    closeNewCommentPressed,
    commentPosted,
    replyPosted,
}

class VFColors(val colorPrimary: Int, val colorPrimaryLight: Int) {
    var colorBackground: Int? = null
        private set
    var theme: VFTheme = VFTheme.light
        private set

    fun setColorBackground(color: Int) {
        colorBackground = color
    }

    fun setTheme(theme: VFTheme) {
        this.theme = theme
    }
}

class VFFonts(
    val fontNormal: Typeface?,
    val fontStrong: Typeface?,
    val fontBold: Typeface?,
    val fontLight: Typeface?,
    val fontItalic: Typeface?,
)

class VFSettings(val colors: VFColors, val fonts: VFFonts)

class VFArticleMetadata(val url: String, val title: String, val subtitle: String, val thumbnailUrl: String)

class VFNewCommentAction(val type: VFNewCommentActionType, val content: UUID?) {
    enum class VFNewCommentActionType { create, reply, edit }
}

class VFOpenProfileAction(val userUUID: UUID?, val presentationType: VFProfilePresentationType?)

class VFActionData(
    val newCommentAction: VFNewCommentAction? = null,
    val openProfileAction: VFOpenProfileAction? = null,
)
