/*
 * Stores a composable lambda that draws a padded, full-width box in the theme background colour,
 * holding a column with a transparent delete button above a blue continue button. The blue button
 * also receives, through its content slot, a centred text line in the primary colour. Both onClick
 * handlers are empty lambdas.
 */
package wbmd.mobile.docscribe.ui.commons

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R

internal val ScribeButtonsLambda1319899046: @Composable () -> Unit =
        @Composable {
            // Background comes before padding in the modifier chain, so the 16dp inset falls
            // inside the coloured area rather than outside it.
            Box(
                modifier =
                    Modifier.background(Theme.colors.background).fillMaxWidth().padding(16.dp),
                contentAlignment = Alignment.Center
            ) {
                // With top arrangement and start alignment, the buttons stack in call order, with
                // delete first.
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The text argument is a string resource id, while the Text in the content
                    // slot below resolves its id itself with stringResource.
                    TransparentButton(text = R.string.dx_delete, onClick = {})

                    // The content Text fills the width with 12dp top padding, so TextAlign.Center
                    // centres it across the full available width.
                    BlueButton(
                        text = R.string.dx_continue,
                        onClick = {},
                        content = {
                            Text(
                                text = stringResource(R.string.dx_import_from_scribe),
                                modifier = Modifier.padding(top = 12.dp).fillMaxWidth(),
                                style =
                                    TextStyle(
                                        fontSize = 16.sp,
                                        fontWeight = FontWeight(500),
                                        color = Theme.colors.primary,
                                        textAlign = TextAlign.Center
                                    )
                            )
                        }
                    )
                }
            }
        }
