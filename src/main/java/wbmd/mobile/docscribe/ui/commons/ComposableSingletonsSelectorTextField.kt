/*
 * Stores a composable lambda showing a SelectorTextField titled "Text" with an empty click
 * handler.
 */
package wbmd.mobile.docscribe.ui.commons

import androidx.compose.runtime.Composable

internal val SelectorTextFieldLambda1648466639: @Composable () -> Unit = @Composable
{ SelectorTextField(
    title = "Text",
    onClick = {}
) }
