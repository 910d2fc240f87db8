package com.welrafen.conversationalai.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.material3.MaterialTheme
import com.welrafen.conversationalai.ui.theme.aiSearchColors

// Preview content without a source pill; the source-pill flag keeps its default.
internal val citationTooltipContentPreview = @Composable {
    // Positional arguments must follow the parameter order of CitationTooltipContent, and the
    // trailing lambda binds to its last parameter.
    val citations = previewCitations
    val colors = MaterialTheme.aiSearchColors
    CitationTooltipContent(
        citations,
        0,
        colors,
        {},
        {},
        {}
    ) {}
}

// Preview content with a source pill.
internal val citationTooltipContentWithSourcePreview = @Composable {
    val citations = previewCitations
    val colors = MaterialTheme.aiSearchColors
    // Passing true positionally means every earlier argument must be given too.
    CitationTooltipContent(
        citations,
        0,
        colors,
        {},
        {},
        {},
        true,
        {}
    )
}
