/*
 * Shades words in a string that match remote-config keywords or regex patterns, for display in
 * Compose. The keywords and patterns are read once, when the class is built. getHighlightedText
 * splits the input into word and punctuation tokens and styles the matching words. HighlightedText
 * shows that result as tappable text that logs the tapped keyword. HighlightedTextField draws the
 * same styled text over an editable BasicTextField in one box, so the shading follows what the
 * user types.
 */
package wbmd.mobile.docscribe.ui.scribe.summary.scribecheck

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import java.util.Locale
import java.util.regex.Pattern
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.config.ScribeRemoteConfigManager

class ScribeCheckManager(private val scribeRemoteConfigManager: ScribeRemoteConfigManager) {
    /**
     * Keywords are lowercased with Locale.ROOT so they compare equal to tokens that
     * getHighlightedText lowercases the same way, whatever the device locale.
     */
    private val scribeKeywords: List<String> = scribeRemoteConfigManager.getScribeKeywords().map {
        it.lowercase(Locale.ROOT)
    }
    /**
     * Each pattern is compiled case-insensitive at construction, so a malformed pattern from
     * config throws PatternSyntaxException here rather than during drawing.
     */
    private val scribeRegexPatterns: List<Pattern> =
        scribeRemoteConfigManager.getScribeCheckRegex().map { pattern ->
            Pattern.compile(pattern, Pattern.CASE_INSENSITIVE)
        }

    @Composable
    fun getHighlightedText(value: String, textStyle: TextStyle): AnnotatedString {
        return buildAnnotatedString {
            // A token is either a run of word characters or one character that is neither a word
            // character nor whitespace; "Hi, bob." gives "Hi", ",", "bob", ".". Whitespace is
            // never matched and is copied through the gap logic instead.
            val pattern = Pattern.compile("(\\w+|[^\\w\\s])")
            val matcher = pattern.matcher(value)
            var lastEnd = 0

            while (matcher.find()) {
                val start = matcher.start()
                val end = matcher.end()
                val word = matcher.group()

                // Append the text before the matched word
                if (start > lastEnd) {
                    // Copying the gaps keeps the output identical to the input character for
                    // character, which the overlay in HighlightedTextField needs to line up with
                    // the field.
                    append(value.substring(lastEnd, start))
                }

                // Check if the matched word is a scribe keyword
                val isWord = word.matches("\\w+".toRegex()) // Check if it's a word
                // Tokens are either pure word characters or a single symbol, so this trim only
                // affects single punctuation tokens, turning "." into an empty string; word tokens
                // are just lowercased.
                val normalizedWord = word.trimEnd { it == '.' || it == ',' || it == '!' || it == '?' || it == ':' || it == ';' }.lowercase(
                    Locale.ROOT
                )
                // A regex must match the whole token (matches, not find); e.g. a pattern "\d+"
                // shades "120" but not "bp120".
                val highlightWord = (scribeKeywords.contains(normalizedWord)
                        || scribeRegexPatterns.any { pattern ->
                    val m: java.util.regex.Matcher = pattern.matcher(normalizedWord)
                    m.matches()
                })

                // Symbol tokens can match a pattern too, but only word tokens are shaded; "BP"
                // matches a "bp" keyword and keeps its original case in the output.
                if (isWord && highlightWord) {
                    val keywordColor = Theme.colors.onBackground.copy(alpha = 0.5f)
                    // The annotation stores the original-case word under the tag "WORD", which
                    // HighlightedText's click handler queries; pop closes it so it spans exactly
                    // this word.
                    pushStringAnnotation(tag = "WORD", annotation = word)
                    withStyle(
                        style = textStyle.copy(
                            fontWeight = FontWeight.Normal,
                            background = keywordColor
                        ).toSpanStyle()
                    ) {
                        append(word)
                    }
                    pop() // Pop the annotation
                } else {
                    append(word)
                }

                lastEnd = end
            }

            // Append the remaining text after the last match
            if (lastEnd < value.length) {
                // Copies trailing text after the last token, such as final spaces; an empty input
                // skips the loop and appends nothing.
                append(value.substring(lastEnd))
            }
        }
    }

    @Composable
    fun HighlightedText(
        text: String,
        style: TextStyle,
    ) {
        // The annotated string is rebuilt on every recomposition, and the click lambda is
        // remembered against it.
        val highlightedText = getHighlightedText(text, style)

        // Use remember to avoid recreating the onClick lambda on every recomposition
        val onClick: (Int) -> Unit = remember(highlightedText) {
            { offset ->
                val annotatedStrings =
                    highlightedText.getStringAnnotations(tag = "WORD", offset, offset)
                // Querying the range offset..offset returns only annotations covering the tapped
                // character, so a tap outside a shaded word finds none and logs nothing.
                annotatedStrings.firstOrNull()?.let { annotation ->
                    Log.d("ScribeCheckManager", "Clicked on: ${annotation.item}")
                }
            }
        }

        ClickableText(
            text = highlightedText,
            style = style,
            onClick = onClick
        )
    }

    @Composable
    fun HighlightedTextField(
        modifier: Modifier = Modifier,
        value: String,
        onValueChange: (String) -> Unit,
        textStyle: TextStyle,
        colors: TextFieldColors = OutlinedTextFieldDefaults.colors()
    ) {
        // Built with the same value and textStyle as the field so the glyphs of both layers
        // coincide.
        val highlightedText = getHighlightedText(value, textStyle)

        Box(
            modifier = modifier
                .background(colors.focusedContainerColor)
                .border(1.dp, Theme.colors.scrim, RoundedCornerShape(4.dp))
                .padding(10.dp)
                .fillMaxWidth()

        ) {

            val layer: GraphicsLayerScope.() -> Unit = remember { { translationX = 0f } }

            BasicTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Transparent) // Make background transparent
                    .graphicsLayer(layer),
                textStyle = textStyle,
                cursorBrush = SolidColor(Theme.colors.primary),
            )
            // Drawn after the field, so it sits on top, sized by matchParentSize to the field's
            // box; its transparent background keeps the field's text and cursor visible beneath
            // the shading.
            BasicText(
                text = highlightedText,
                modifier = Modifier
                    .matchParentSize() // Match the size of the TextField
                    .background(Color.Transparent) // Make background transparent
                    .graphicsLayer {
                        translationX = 0f
                    },
                style = textStyle,
            )
        }


    }
}
