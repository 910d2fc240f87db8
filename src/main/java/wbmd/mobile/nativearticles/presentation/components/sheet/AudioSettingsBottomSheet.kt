/*
 * Shows a modal bottom sheet that explains how to change the device's text-to-speech voice and
 * offers a button that opens the system settings for it. The caller's visible flag drives the
 * sheet state, and the content stays composed until both that flag and the sheet state report
 * hidden. Swipe, scrim tap and the close button all go through onDismiss, so the caller must set
 * visible to false. The settings launcher tries the TTS settings screen first and falls back to
 * accessibility settings.
 */
package wbmd.mobile.nativearticles.presentation.components.sheet

import android.content.Intent
import android.provider.Settings
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import wbmd.mobile.nativearticles.R
import wbmd.mobile.nativearticles.presentation.theme.ArticleTheme
import wbmd.mobile.nativearticles.presentation.theme.LocalArticleColors

/**
 * maxHeight defaults to Dp.Unspecified, which heightIn treats as no upper bound, so the sheet
 * content is capped only when a caller passes a real value.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AudioSettingsBottomSheet(
    visible: Boolean,
    modifier: Modifier = Modifier,
    maxHeight: Dp = Dp.Unspecified,
    onDismiss: () -> Unit
) {
    val colorScheme = MaterialTheme.colorScheme
    val colors = LocalArticleColors.current
    val typography = MaterialTheme.typography
    val context = LocalContext.current
    // The sheet state is derived from visible, so showing and hiding follow the flag rather than
    // local state.
    val sheetState = rememberVisibilityControlledSheetState(
        visible = visible,
    )

    // Keyed on context so the same lambda is reused across recompositions and the Button does not
    // get a new onClick each time while the context is unchanged.
    val openTtsSettings = remember(context) {
        {
            try {
                // FLAG_ACTIVITY_NEW_TASK lets the launch work even when the composition's context
                // is not an Activity.
                context.startActivity(Intent("com.android.settings.TTS_SETTINGS").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } catch (e: Exception) {
                // If no activity handles the TTS settings action, startActivity throws, and this
                // opens the accessibility settings screen instead.
                context.startActivity(Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }
    }

    // Returns early only when both are hidden; for example, visible false while
    // sheetState.isVisible is still true keeps rendering so the sheet is not removed while the
    // state still reports it on screen.
    if (!visible && !sheetState.isVisible) return

    val sheetShape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp)

    // dragHandle is null, so the header row's close button and swiping are the ways to dismiss;
    // onDismissRequest fires on swipe-down and scrim taps.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        modifier = modifier,
        sheetState = sheetState,
        shape = sheetShape,
        containerColor = colorScheme.background,
        dragHandle = null,
    ) {
        // navigationBarsPadding keeps the bottom button clear of the system navigation bar.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = maxHeight)
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The Box layers the centered title and the end-aligned close button in one header
            // band.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colorScheme.onSurface)
                    .padding(horizontal = 16.dp, vertical = 10.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                Text(
                    text = stringResource(R.string.article_change_your_voice_settings),
                    style = typography.titleMedium.copy(
                        color = colors.title,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.SemiBold,
                    ),
                    modifier = Modifier.align(Alignment.Center),
                )
                // Uses the same onDismiss as a swipe, so the caller handles every way of closing
                // in one place.
                IconButton(
                    onClick = onDismiss,
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .size(32.dp),
                ) {
                    Icon(
                        imageVector = Icons.Default.Close,
                        contentDescription = stringResource(com.welrafen.wbmdcommons.R.string.close),
                        tint = colors.title,
                    )
                }
            }

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // ContentScale.Inside only scales the image down, so it fits within the 300dp by
                // 560dp bounds and is never enlarged.
                Image(
                    painter = painterResource(R.drawable.article_tts_settings),
                    contentDescription = stringResource(R.string.article_tts_settings_preview),
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = 300.dp)
                        .widthIn(max = 560.dp),
                    contentScale = ContentScale.Inside,
                )
                HorizontalDivider(
                    modifier = Modifier,
                    thickness = 0.6.dp,
                    color = colors.divider.copy(alpha = 0.4f),
                )
                Text(
                    text = stringResource(R.string.article_spoken_article_tts_settings_desc),
                    style = typography.bodyLarge.copy(
                        color = colors.title,
                        lineHeight = 22.sp,
                    ),
                )
                // The guide string holds HTML markup that fromHtml turns into styled spans before
                // display.
                Text(
                    text = AnnotatedString.fromHtml(stringResource(R.string.article_tts_settings_guide)),
                    style = typography.bodyLarge.copy(
                        color = colorScheme.onSecondary,
                        lineHeight = 22.sp,
                    ),
                )
                Spacer(modifier = Modifier.height(4.dp))
                // Opening settings does not call onDismiss, so the sheet stays open under the
                // settings screen.
                Button(
                    onClick = openTtsSettings,
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = colors.accent,
                        contentColor = colors.onAccent,
                    ),
                ) {
                    Text(
                        text = stringResource(R.string.article_open_tts_settings),
                        style = typography.labelLarge,
                    )
                }
            }
        }
    }
}

/**
 * With visible false, the early return leaves the preview empty whenever the sheet state starts
 * out hidden.
 */
@Preview
@Composable
private fun AudioSettingsBottomSheetPreview() {
    ArticleTheme {
        AudioSettingsBottomSheet(
            visible = false,
            onDismiss = {},
        )
    }
}
