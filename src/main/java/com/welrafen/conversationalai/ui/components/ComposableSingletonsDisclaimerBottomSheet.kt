/*
 * Holds two composable lambdas as top-level values: a rounded close icon, and a sample
 * DisclaimerBottomSheetContent built from a markdown-style disclaimer with bold text, a markdown
 * link string and two no-op callbacks.
 */
package com.welrafen.conversationalai.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import com.welrafen.conversationalai.ui.theme.aiSearchColors

/**
 * The tint is read from the theme during composition, so it follows whatever aiSearchColors the
 * surrounding MaterialTheme provides.
 */
internal val disclaimerCloseIcon = @Composable {
    Icon(
        imageVector = Icons.Rounded.Close,
        contentDescription = "Close",
        tint = MaterialTheme.aiSearchColors.primaryText
    )
}

internal val disclaimerBottomSheetContentPreview = @Composable {
    DisclaimerBottomSheetContent(
        "This AI tool is intended for educational purposes only. **Do not enter patient-identifying information.** Always consult official clinical guidelines for diagnosis or treatment.",
        "[Raltelor AI Disclaimer](https://reference.raltelor.com/public/ai_search-disclaimer)",
        {},
        {}
    )
}
