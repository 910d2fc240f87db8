/*
 * Defines every event the Article screen can emit as one sealed hierarchy, so a `when` over any
 * branch can be exhaustive without an else case. The top-level split is between ViewModelEvent and
 * ActivityEvent. ComponentEvent extends ViewModelEvent, so component and engagement events also
 * match any `is ViewModelEvent` check. The nested interfaces group video, form, image, audio and
 * engagement events, and the objects at the bottom cover screen lifecycle and navigation.
 */
package wbmd.mobile.nativearticles.domain

import android.app.Activity
import android.content.Context
import wbmd.mobile.nativearticles.data.model.ArticleImage
import wbmd.mobile.nativearticles.data.model.HashCombiner

/**
 * Sealed interface hierarchy for all possible events in the Article screen.
 */
sealed interface ArticleScreenEvent {
    
    /**
     * Events handled by the ViewModel
     */
    sealed interface ViewModelEvent : ArticleScreenEvent
    
    /**
     * Component-level events
     */
    sealed interface ComponentEvent : ViewModelEvent
    
    /**
     * Activity-level events
     */
    sealed interface ActivityEvent : ArticleScreenEvent
    
    /**
     * Video-related events for video player management
     */
    sealed interface VideoEvent : ViewModelEvent {
        /**
         * Every video event exposes this url, so a handler can read it after an `is VideoEvent`
         * check without matching the concrete subtype.
         */
        val url: String
        
        /**
         * Because this is a data class, the Context takes part in equals and hashCode alongside
         * the url.
         */
        data class Initialized(
            override val url: String,
            val context: Context
        ) : VideoEvent
        
        data class PlayPause(
            override val url: String
        ) : VideoEvent
        
        data class ToggleMute(
            override val url: String
        ) : VideoEvent
        
        data class ToggleFullscreen(
            override val url: String
        ) : VideoEvent
        
        data class ControlsVisibilityChanged(
            override val url: String,
            val visible: Boolean
        ) : VideoEvent
        
        data class Seek(
            override val url: String,
            val position: Long
        ) : VideoEvent
        
        data class FullscreenDismissed(
            override val url: String
        ) : VideoEvent
        
        data class Disposed(
            override val url: String
        ) : VideoEvent
    }
    
    /**
     * Form-related events
     */
    sealed interface FormEvent : ViewModelEvent {
        data class SubmitAnswer(
            val formId: String,
            val questionId: Int,
            val choiceId: Int
        ) : FormEvent {
            /**
             * Only hashCode is overridden here, so equals stays the generated comparison of all
             * three fields. The hash multiplies the formId hash by 31, passes it through
             * HashCombiner with questionId, then adds choiceId's hash, which for an Int is the
             * value itself (choiceId 5 adds 5).
             */
            override fun hashCode(): Int {
                var result = formId.hashCode() * 31
                result = HashCombiner.combineHash(questionId, result, 31)
                return choiceId.hashCode() + result
            }
        }
        
        data class RetryLoad(
            val formId: String
        ) : FormEvent
    }
    
    /**
     * Image-related events for image viewer
     */
    sealed interface ImageEvent : ViewModelEvent {
        data class OpenFullscreen(
            val data: ArticleImage.Data
        ) : ImageEvent
        
        /**
         * A data object has one instance, compares equal only to itself and prints its own name
         * from toString.
         */
        data object CloseFullscreen : ImageEvent
    }
    
    /**
     * Audio-related events for audio player
     */
    sealed interface AudioEvent : ViewModelEvent {
        data object TogglePlayback : AudioEvent
        data object ShowSettingsBottomSheet : AudioEvent
        data object HideSettingsBottomSheet : AudioEvent
    }
    
    /**
     * Engagement-related events
     */
    sealed interface EngagementEvent : ComponentEvent {
        data object ToggleLike : EngagementEvent
        data object AddToEmailAlert : EngagementEvent
        data object ManageEmailAlert : EngagementEvent
        /**
         * The Activity is nullable, so a handler must cope with a null one.
         */
        data class ShowComments(val activity: Activity?) : EngagementEvent
        data object HideDisclosure : EngagementEvent
        data object ShowDisclosure : EngagementEvent
        
        /**
         * Engagement operation completion events
         */
        sealed interface Success : EngagementEvent {
            data object Like : Success
            data object AddToEmailAlert : Success
            data object PostComment : Success
            data object CloseComments : Success
        }
        
        data object ContinueInitialization : EngagementEvent
    }
    
    // Top-level events that don't fit into sub-categories
    data object Load : ViewModelEvent
    data object Refresh : ViewModelEvent
    data object DestroyResources : ViewModelEvent
    data object PauseResources : ViewModelEvent
    data object ResumeResources : ViewModelEvent
    data object OnRendered : ViewModelEvent
    data class TitleVisibilityChanged(val isVisible: Boolean) : ViewModelEvent
    /**
     * The Context is part of this event's equality, so two clicks on the same url from different
     * contexts are not equal.
     */
    data class OnLinkClick(val url: String, val context: Context) : ViewModelEvent
    data class Scroll(val index: Int, val isScrollingDown: Boolean) : ViewModelEvent
    
    // Component-level events
    data class Share(val context: Context) : ComponentEvent
    /**
     * ToggleSave is a ComponentEvent, so it also matches any `is ViewModelEvent` check.
     */
    data object ToggleSave : ComponentEvent
    
    // Activity-level events
    data object GoBack : ActivityEvent
}
