package wbmd.mobile.nativearticles.domain.image

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import wbmd.mobile.nativearticles.data.model.Article
import wbmd.mobile.nativearticles.data.model.ArticleImage
import wbmd.mobile.nativearticles.domain.ArticleScreenEvent
import wbmd.mobile.nativearticles.domain.ArticleScreenState
import wbmd.mobile.nativearticles.domain.video.ArticleMediaManager

/**
 * Manager for image-related business logic.
 *
 * Handles all image event processing and manages the fullscreen images state.
 * Reports fullscreen image display as playback so other media can be paused.
 */
internal class ArticleImageManager : ArticleMediaManager() {

    override val name: String = "image"

    /** Holds full-screen image state, or null when no images are full-screen. */
    private val _images = MutableStateFlow<ArticleScreenState.Ui.FullScreenImages?>(null)

    /** Current full-screen image state, or null when no images are full-screen. */
    val images: StateFlow<ArticleScreenState.Ui.FullScreenImages?> = _images.asStateFlow()

    /** Supplies the current article so images can be resolved from its components. */
    private var getArticle: (() -> Article?)? = null

    /** Playing when fullscreen images are active. */
    override val isPlaying: Boolean
        get() = _images.value != null

    /** Reports the current playback state. */
    override fun resume() {
        updatePlaybackState()
    }

    /** Reports the current playback state. */
    override fun pause() {
        // Fullscreen images stay open on pause, so isPlaying is unchanged by this call.
        updatePlaybackState()
    }

    /**
     * Handles image-related events.
     *
     * Opens and closes full-screen image viewers.
     * Notifies coordinator of playback state changes.
     *
     * @param event The image event to process
     */
    fun handleEvent(event: ArticleScreenEvent.ImageEvent) {
        when (event) {
            is ArticleScreenEvent.ImageEvent.OpenFullscreen -> {
                // Before initialize(), opening returns here without changing state or reporting
                // playback.
                val article = getArticle?.invoke() ?: return

                val articlePair = event.data
                // Images whose data is null are dropped, so initialIndex counts only images with
                // data.
                val allImages = article.components
                    .filterIsInstance<ArticleImage>()
                    .mapNotNull { it.data }

                // No displayable images: nothing opens and no playback change is reported.
                if (allImages.isEmpty()) return

                // An unmatched URL opens at the first image instead of failing.
                val initialIndex = allImages
                    .indexOfFirst { it.url == articlePair.url }
                    .let { if (it < 0) 0 else it }

                _images.value = ArticleScreenState.Ui.FullScreenImages(
                    images = allImages,
                    initialIndex = initialIndex,
                )
            }

            ArticleScreenEvent.ImageEvent.CloseFullscreen -> {
                _images.value = null
            }
        }
        // Reported after both open and close, so the coordinator sees playback start and stop.
        updatePlaybackState()
    }

    /**
     * Initializes the manager with a given article provider.
     *
     * Sets up the article provider for looking up image data.
     *
     * @param getArticle Provider for the current article being viewed
     */
    fun initialize(getArticle: () -> Article?) {
        this.getArticle = getArticle
    }
}
