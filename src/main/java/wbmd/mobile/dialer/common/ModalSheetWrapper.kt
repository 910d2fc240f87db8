/*
 * Wraps caller content in a Material 3 modal bottom sheet that fills most of the screen height and
 * carries a navigation bar with an optional back arrow. The caller owns the sheet state and both
 * callbacks. A system back press or other dismiss request goes to onDismiss, the back arrow goes
 * to onBackButton, and a tap outside the sheet does not dismiss it.
 */
package wbmd.mobile.dialer.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.SecureFlagPolicy
import kotlinx.coroutines.launch
import wbmd.mobile.composetoolkit.components.ModalNavigationBar
import wbmd.mobile.composetoolkit.theme.Theme

@Composable
fun ModalSheetWrapper(
    sheetState: SheetState,
    showBackButton: Boolean,
    onBackButton: () -> Unit,
    onDismiss: () -> Unit,
    content: @Composable () -> Unit
) {
    // The scope is cancelled when this composable leaves the composition, so a pending back-arrow
    // coroutine is dropped along with it.
    val scope = rememberCoroutineScope()
    // A transparent, full-size box anchors the sheet to the bottom centre without drawing anything
    // itself.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Transparent),
        contentAlignment = Alignment.BottomCenter
    ) {
        // The status-bar padding sits inside the fractional height. On an 800 dp screen the sheet
        // is 776 dp tall, and a 24 dp status bar leaves 752 dp for content.
        ModalBottomSheet(
            onDismissRequest = onDismiss,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .fillMaxHeight(0.97F)
                .statusBarsPadding(),
            sheetState = sheetState,
            shape = RoundedCornerShape(topStart = 26.dp, topEnd = 26.dp),
            tonalElevation = 4.dp,
            properties = ModalBottomSheetProperties(
                shouldDismissOnBackPress = true,
                shouldDismissOnClickOutside = false,
                securePolicy = SecureFlagPolicy.Inherit
            ),
            // The navigation bar takes the place of the default drag handle
            dragHandle = {
                ModalNavigationBar(
                    title = "",
                    backgroundColor = Theme.colors.background,
                    navigationIcon = {
                        if (showBackButton) {
                            // The arrow is composed only when showBackButton is true. Otherwise
                            // the bar shows just an empty title and no actions.
                            DialerIcon(
                                icon = DialerIcons.BACK_ARROW,
                                modifier = Modifier.padding(start = 16.dp),
                                onClick = {
                                    scope.launch {
                                        // The back callback runs inside a coroutine of the
                                        // composition scope.
                                        onBackButton()
                                    }
                                }
                            )
                        }
                    },
                    actions = {
                    }
                )
            }
        ) {
            // The caller's content sits below the navigation bar.
            content()
        }
    }
}
