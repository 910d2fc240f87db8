/*
 * Draws the bottom area of a chat screen: a scroll-down button, then a gradient-backed block that
 * holds the message input row and a one-line disclaimer whose trailing link is tappable. The
 * composable is an extension on ButtonState and passes that same receiver on to InputFieldCard.
 * The draft text goes both ways through InMemorySessionManager.draftInputChatScreen: it is read as
 * the field's initial text and written back on each edit. Link taps depend on ordering: the Text's
 * onTextLayout stores its layout result, and the tap handler needs that result to turn a touch
 * point into a character offset.
 */
package com.welrafen.conversationalai.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import androidx.compose.ui.text.withStyle
import com.welrafen.conversationalai.R
import com.welrafen.conversationalai.data.InMemorySessionManager
import com.welrafen.conversationalai.ui.theme.WBMDAISearchTheme
import com.welrafen.conversationalai.ui.theme.aiSearchColors
import com.welrafen.conversationalaicore.chat.ButtonState

/**
 * onDisclaimerClicked is nullable, and when it is null a tap on the link is detected but does
 * nothing.
 */
@Composable
fun ButtonState.ChatScreenBottomInputCard(
    modifier: Modifier = Modifier,
    lazyListState: LazyListState,
    placeholderText: String,
    onScrollDownButtonTapped: () -> Unit,
    onMicClick: () -> Unit = {},
    onSendClick: (String) -> Unit = {},
    onStopStreamingClick: () -> Unit = {},
    onDisclaimerClicked: (() -> Unit)? = null,
    onEmblemClick: () -> Unit = {}
) {
    // With startY at -300f the fade starts 300 px above the inner column, so its top edge is
    // already partly tinted. The default infinite end stretches the blend to the column's bottom,
    // where it reaches the full screen background color.
    val gradientColors = listOf(
        Color.Transparent,
        MaterialTheme.aiSearchColors.screenBackground,
    )
    Column(
        modifier = modifier
            .background(Color.Transparent),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // The button sits in the outer transparent column, above the gradient, so it floats over
        // the chat content.
        ScrollDownButton(
            modifier = Modifier.padding(bottom = 16.dp),
            lazyListState = lazyListState,
            onScrollDownButtonTapped = onScrollDownButtonTapped
        )

        Column(
            modifier = Modifier.background(
                Brush.verticalGradient(
                    colors = gradientColors, startY = -300f,
                )
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // This flag is set from the input field's onInputActiveChanged callback.
            val inputFocused = remember {
                mutableStateOf(false)
            }

            // The field starts with the last saved draft, and each edit is stored again through
            // inputFieldState below.
            val text: String = InMemorySessionManager.draftInputChatScreen

            Row(
                modifier = Modifier.padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Bottom,
            ) {
                // Because visible is fixed at false, the emblem button takes no width and the
                // weighted input field fills the row.
                AnimatedVisibility(
                    visible = false,
                    enter = expandHorizontally(clip = false) + scaleIn(),
                    exit = shrinkHorizontally(clip = false) + scaleOut()
                ) {
                    EmblemButton(
                        modifier = Modifier.padding(end = 8.dp),
                        onClick = onEmblemClick
                    )
                }

                // The explicit receiver hands this card's ButtonState to the input field.
                // weight(1f) gives the field all the row width left after the emblem slot.
                this@ChatScreenBottomInputCard.InputFieldCard(
                    modifier = Modifier.weight(1f),
                    initialText = text,
                    placeholderText = placeholderText,
                    inputFieldState = { it, isTextChanged ->
                        InMemorySessionManager.draftInputChatScreen = it
                    },
                    onInputActiveChanged = { inputFocused.value = it },
                    onSendClick = onSendClick,
                    onStopStreamingClick = onStopStreamingClick
                )

            }

            // The same string is used to mark the link span and to look it up on tap, so the two
            // must stay equal.
            val disclaimerTag = "DISCLAIMER"

            val disclaimerAnnotatedString = buildAnnotatedString {

                withStyle(
                    SpanStyle(
                        color = MaterialTheme.aiSearchColors.tertiaryText,
                        fontSize = 12.sp
                    )
                ) {
                    append(DISCLAIMER_PRE_TEXT)
                }

                append(" ")

                // The annotation opened here is closed by pop() after the styled link text, so
                // only DISCLAIMER_TEXT carries the tag and the leading sentence and space do not.
                pushStringAnnotation(tag = disclaimerTag, disclaimerTag)
                withStyle(
                    SpanStyle(
                        color = MaterialTheme.aiSearchColors.links,
                        fontSize = 12.sp
                    )
                ) {
                    append(DISCLAIMER_TEXT)
                }
                pop()
            }

            // The value stays null until the first layout pass, and taps that arrive before then
            // are ignored.
            val disclaimerResult = remember {
                mutableStateOf<TextLayoutResult?>(null)
            }

            val disclaimerTextStyle =
                TextStyle(fontSize = 12.sp, textAlign = TextAlign.Center)

            // Only taps that land on the annotated link part trigger the callback
            val disclaimerTapModifier = remember(disclaimerAnnotatedString, onDisclaimerClicked) {
                // The gesture detector is keyed on the callback, so it restarts with the new
                // lambda when the callback changes.
                Modifier.pointerInput(onDisclaimerClicked) {
                    detectTapGestures { position ->
                        disclaimerResult.value?.let { result ->
                            val offset = result.getOffsetForPosition(position)
                            // A zero-width range at the tapped offset returns the tag only when
                            // the offset falls inside the link span. For example, offset 10 lands
                            // in the leading sentence and is ignored, while offset 53 lands in
                            // "See More" and fires the callback.
                            disclaimerAnnotatedString.getStringAnnotations(
                                start = offset,
                                end = offset,
                                tag = disclaimerTag
                            ).firstOrNull()?.let {
                                onDisclaimerClicked?.invoke()
                            }
                        }
                    }
                }
            }

            // Padding comes before the tap modifier, so tap positions are measured from the padded
            // content origin, the same origin the text layout uses. Swapping the order would shift
            // every tap by 12 dp.
            Text(
                modifier = Modifier
                    .padding(all = 12.dp)
                    .then(disclaimerTapModifier),
                text = disclaimerAnnotatedString,
                style = disclaimerTextStyle,
                onTextLayout = { result ->
                    disclaimerResult.value = result
                }
            )

        }
    }
}

/**
 * Builds a 52 dp circular button with a soft drop shadow, a sheet-colored fill, a faint one-dp
 * border and a sun image.
 */
@Composable
private fun EmblemButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    val shape = CircleShape
    IconButton(
        modifier = modifier
            .size(52.dp)
            .drawBehind {
                // The shadow comes from a framework shadow layer drawn under a circle of the same
                // size. Because drawBehind comes before background in the chain, the fill then
                // covers the circle and only the blurred shadow shows, 14 dp wide and 7 dp below
                // center.
                val paint = Paint()
                paint.asFrameworkPaint().setShadowLayer(
                    14.dp.toPx(), // blurRadius
                    0f, // dx
                    (+7).dp.toPx(), // dy
                    Color(0f, 0f, 0f, 0.12f).toArgb() // shadowColor
                )
                drawContext.canvas.drawCircle(
                    center = Offset(size.width / 2, size.height / 2),
                    radius = this.size.minDimension / 2,
                    paint = paint
                )
            }
            .background(MaterialTheme.aiSearchColors.sheetBackground, shape)
            .border(
                BorderStroke(
                    1.dp,
                    MaterialTheme.aiSearchColors.enabled.copy(alpha = 0.2f)
                ),
                shape
            )
        ,
        onClick = onClick,
        content = {
            Image(
                painter = painterResource(id = R.drawable.ic_wbmd_sun),
                contentDescription = ""
            )
        }
    )
}

/**
 * These are fixed arguments for the preview below: a SendButton state, a fresh list state, a
 * sample placeholder and a no-op scroll callback.
 */
private object ChatScreenBottomInputCardDefaults {
    val state = ButtonState.SendButton
    val modifier = Modifier
    val lazyColumnState = LazyListState()
    val placeholderText = "[Click to add question]"
    val onScrollDownButtonTapped = {}
}


/**
 * Renders the card inside the app theme and leaves every optional callback at its default.
 */
@Preview(showBackground = true)
@Composable
private fun PreviewChatScreenBottomInputCard() {
    WBMDAISearchTheme {
        ChatScreenBottomInputCardDefaults.state.ChatScreenBottomInputCard(
            modifier = ChatScreenBottomInputCardDefaults.modifier,
            lazyListState = ChatScreenBottomInputCardDefaults.lazyColumnState,
            placeholderText = ChatScreenBottomInputCardDefaults.placeholderText,
            onScrollDownButtonTapped = ChatScreenBottomInputCardDefaults.onScrollDownButtonTapped
        )
    }
}
/**
 * The sentence is drawn in the tertiary text color, and DISCLAIMER_TEXT after it is drawn in the
 * link color and carries the tap annotation.
 */
private const val DISCLAIMER_PRE_TEXT = "This AI tool is intended for educational purposes."
private const val DISCLAIMER_TEXT = "See More"
