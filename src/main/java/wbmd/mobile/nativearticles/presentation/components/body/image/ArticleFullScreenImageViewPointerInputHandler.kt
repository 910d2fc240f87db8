/*
 * Adapts Compose pointer input for the full-screen image view by handing all gesture work to
 * handleGestures. The class holds the image list, four Animatables, a coroutine scope and three
 * mutable states. It passes the states as reader and writer lambdas rather than values, so
 * handleGestures reads the current page, scale and offset at each use and can write new ones back.
 */
package wbmd.mobile.nativearticles.presentation.components.body.image

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import wbmd.mobile.nativearticles.data.model.ArticleImage

// Forwards pointer input to handleGestures, wiring the page, scale and offset states as getters and setters.
internal class ArticleFullScreenImageViewPointerInputHandler(
    private val images: List<ArticleImage.Data>,
    private val offsetX: Animatable<Float, AnimationVector1D>,
    private val scaleAnimatable: Animatable<Float, AnimationVector1D>,
    private val offsetXAnimatable: Animatable<Float, AnimationVector1D>,
    private val offsetYAnimatable: Animatable<Float, AnimationVector1D>,
    private val coroutineScope: CoroutineScope,
    private val currentPageState: MutableIntState,
    private val scaleState: MutableFloatState,
    private val offsetState: MutableState<Offset>
) : PointerInputEventHandler {
    /**
     * Runs with the PointerInputScope as receiver, which is then passed on explicitly as the first
     * argument.
     */
    override suspend fun PointerInputScope.invoke() {
        // Order is positional: three getters (page, scale, offset) precede the animatables and
        // scope, and three setters (scale, offset, page) follow them.
        handleGestures(
            this,
            images,
            { currentPageState.intValue },
            { scaleState.floatValue },
            { offsetState.value },
            offsetX,
            scaleAnimatable,
            offsetXAnimatable,
            offsetYAnimatable,
            coroutineScope,
            { scaleState.floatValue = it },
            { offsetState.value = it },
            { currentPageState.intValue = it }
        )
    }
}
