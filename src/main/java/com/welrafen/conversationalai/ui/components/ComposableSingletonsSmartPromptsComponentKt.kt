/*
 * Keeps three fixed composable lambdas, each rendering SmartPromptsContent with a plain Modifier,
 * a two-item prompt list and a click handler that ignores both of its arguments. They differ only
 * in the prompt texts.
 */
package com.welrafen.conversationalai.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object `ComposableSingletons$SmartPromptsComponentKt` {
    /**
     * Pairs a prompt long enough to overflow one line with a short one, so truncation and the
     * normal case show side by side.
     */
    internal val `lambda$_463733919`: @Composable () -> Unit = {
        SmartPromptsContent(
            Modifier.Companion,
            listOf(
                "This is an extremely long prompt text that should be truncated with an ellipsis " +
                        "when it exceeds the available horizontal width on the device screen",
                "Short prompt"
            ),
            { _, _ -> },
        )
    }

    internal val `lambda$_625584486`: @Composable () -> Unit = {
        SmartPromptsContent(
            Modifier.Companion,
            listOf(
                "Renal dosing: CrCl adjustment cutoffs?",
                "Perioperative hold-and-bridge window?"
            ),
            { _, _ -> },
        )
    }

    internal val `lambda$150817806`: @Composable () -> Unit = {
        SmartPromptsContent(
            Modifier.Companion,
            listOf(
                "Calciphylaxis signal with warfarin?",
                "Purple toe syndrome risk?"
            ),
            { _, _ -> },
        )
    }
}
