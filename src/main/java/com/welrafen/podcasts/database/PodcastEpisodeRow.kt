/*
 * Holds a parcelable podcast episode with its feed text, playback and download state, and the IDs
 * of users who saved it. getEstimatedHeight adds up the heights of the text fields, each laid out
 * at one width, plus fixed extras. isSavedByUser checks whether a user's ID is in userIds.
 */
package com.welrafen.podcasts.database

import android.os.Parcelable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import kotlinx.parcelize.Parcelize

@Parcelize
data class PodcastEpisodeRow(
    var guid: String,
    var showId: String?,
    val title: String?,
    val description: String?,
    val subtitle: String?,
    val showName: String?,
    val link: String?,
    val image: String?,
    val featuredImage: String?,
    val publishDate: String?,
    val utcTime: Long,
    val duration: String?,
    var isSaved: Boolean = false,
    var isFeatured: Boolean = false,
    var isDownloaded: Boolean = false,
    var downloadProgress: Int = -1,
    val contributors: List<PodcastEpisodeContributor>? = listOf(),
    val transcript: String? = "",
    val rssIndex: Int? = -1,
    val featuredIndex: Int? = 0,
    val raltelorArticleId: String? = "",
    var timeElapsed: Int? = 0,
    val userIds: Set<String>? = setOf()
) : Parcelable {
    /**
     * The height is 85, plus each field's laid-out height, plus 32 per contributor, plus padding.
     * A null field becomes the text "null" through toString, so it still counts as one line of
     * height.
     */
    fun getEstimatedHeight(padding: Int = 0, parentLayoutWidth: Int): Int {
        val textHeightMultiplier = 85
        var height = textHeightMultiplier
        height += calculateTextHeight(title.toString(), parentLayoutWidth)
        height += calculateTextHeight(description.toString(), parentLayoutWidth)
        height += calculateTextHeight(subtitle.toString(), parentLayoutWidth)
        height += calculateTextHeight(showName.toString(), parentLayoutWidth)
        height += calculateTextHeight(publishDate.toString(), parentLayoutWidth)
        height += calculateTextHeight(link.toString(), parentLayoutWidth)
        height += calculateTextHeight(transcript.toString(), parentLayoutWidth)
        // For example, three contributors add 96 here, on top of the height of the list's text
        // measured on the next line.
        contributors?.let { height += (it.size * 32) }
        height += calculateTextHeight(contributors.toString(), parentLayoutWidth)
        height += padding
        return height
    }

    private fun calculateTextHeight(text: String, parentLayoutWidth: Int): Int {
        // A new default TextPaint is made on each call, so the height uses the default text size,
        // not the styling of any view.
        val paint = TextPaint()
        val layout = StaticLayout.Builder.obtain(text, 0, text.length, paint, parentLayoutWidth)
            .setAlignment(Layout.Alignment.ALIGN_NORMAL)
            .build()
        return layout.height
    }

    /**
     * Checks if given user's ID is present in the saved list of users for this episode
     * @param userId id for specific user
     * @return boolean showing if current episode is saved for current user
     */
    fun isSavedByUser(userId: String): Boolean {
        // A null userIds set counts as not saved.
        userIds?.let {
            return it.contains(userId)
        }
        return false
    }
}
