/*
 * Models an article screen as a closed set of states: loading, an error carrying an
 * ArticleErrorResult, success, and a refresh that can wrap an earlier state. Ui groups the
 * screen's content and toggles, and every field has a default, so Ui() is a valid empty value and
 * changes can go through copy.
 */
package wbmd.mobile.nativearticles.domain

import wbmd.mobile.nativearticles.api.config.ArticleUiElement
import wbmd.mobile.nativearticles.data.model.ArticleImage
import wbmd.mobile.nativearticles.domain.audio.AudioPlayerStatus
import wbmd.mobile.nativearticles.domain.engagement.Engagement
import wbmd.mobile.nativearticles.domain.error.ArticleErrorResult
import wbmd.mobile.nativearticles.domain.presentation.ArticlePresentation
import wbmd.mobile.nativearticles.domain.qna.FormsSnapshot
import wbmd.mobile.nativearticles.domain.video.ArticleVideoPlayerState

sealed interface ArticleScreenState {
    data object Loading : ArticleScreenState
    data class Error(val result: ArticleErrorResult) : ArticleScreenState
    data object Success : ArticleScreenState
    /**
     * videoStates is keyed by a String per video, and hiddenElements names UI elements to leave
     * out.
     */
    data class Ui(
        val title: Title? = null,
        val presentation: ArticlePresentation? = null,
        val fullScreenImages: FullScreenImages? = null,
        val articleSaved: Boolean? = null,
        val audioStatus: AudioPlayerStatus? = null,
        val videoStates: Map<String, ArticleVideoPlayerState> = emptyMap(),
        val showPlayTooltip: Boolean = false,
        val showAudioSettings: Boolean = false,
        val showDisclosures: Boolean = false,
        val isRefreshing: Boolean = false,
        val engagement: Engagement? = null,
        val forms: FormsSnapshot = FormsSnapshot(),
        val canShare: Boolean = false,
        val hiddenElements: Set<ArticleUiElement> = emptySet(),
    ) {
        /**
         * A title is either a logo given by a resource id or plain text.
         */
        sealed interface Title {
            data class Logo(val resId: Int) : Title
            data class Text(val text: String) : Title
        }

        /**
         * This is not a data class, so equality is by identity: two Ui values holding separate
         * FullScreenImages with the same list compare unequal. initialIndex picks the image in
         * images to open first, 0 by default.
         */
        class FullScreenImages(
            val images: List<ArticleImage.Data>,
            val initialIndex: Int = 0,
        )
    }

    /**
     * previous defaults to null, so a refresh may carry no earlier state, and since it is typed as
     * ArticleScreenState it can wrap another Refresh.
     */
    data class Refresh(
        val previous: ArticleScreenState? = null,
    ) : ArticleScreenState
}
