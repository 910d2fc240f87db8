/*
 * Shows a Material snackbar built from SnackBarData. The message appears as body text, and the
 * action label appears as right-aligned text in the theme's viewAll color that runs the callback
 * when clicked. A parameterless composable renders it with placeholder values.
 */
package com.welrafen.podcasts.util

import androidx.compose.foundation.clickable
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Snackbar
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign

import com.welrafen.podcasts.theme.PodcastTheme

@Composable
fun SnackBarCompose(
    snackBarData: SnackBarData,
    modifier: Modifier = Modifier
) {
    Snackbar(
        modifier = modifier,
        action = {
            Text(
                text = snackBarData.actionLabel,
                modifier = Modifier.clickable {
                    // Only the label text reacts to the click; the rest of the snackbar does not.
                    snackBarData.actionCallback()
                },
                textAlign = TextAlign.End,
                style = TextStyle(
                    color = PodcastTheme.colors.viewAll,
                )
            )
        },
        content = {
            Text(
                text = snackBarData.message,
                style = MaterialTheme.typography.body2
            )
        }
    )
}

@Composable
fun PreviewSnackBar() {
    SnackBarCompose(
        snackBarData = SnackBarData(
            message = "Message",
            actionLabel = "RETRY",
            actionCallback = {

            }
        )
    )
}
