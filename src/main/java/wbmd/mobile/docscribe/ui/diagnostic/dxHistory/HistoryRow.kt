/*
 * Draws one entry of a diagnosis history list as a tappable column with a title and delete icon,
 * the formatted creation date, an optional expiry line and a bottom divider. Both callbacks
 * receive the same item that was passed in, so the caller decides what a tap or a delete does, and
 * the row keeps no state of its own.
 */
package wbmd.mobile.docscribe.ui.diagnostic.dxHistory

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.extensions.toFormattedDate
import wbmd.mobile.docscribe.extensions.toFormattedExpiryDate
import wbmd.mobile.docscribe.model.DiagnosisHistoricItem
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.ui.commons.ScribeIcon
import wbmd.mobile.docscribe.ui.commons.ScribeIcons

@Composable
fun HistoryRow(
	history: DiagnosisHistoricItem,
	onHistoryClicked: (DiagnosisHistoricItem) -> Unit,
	onDeleteHistory: (DiagnosisHistoricItem) -> Unit,
) {
	// The clickable comes before the padding, so the padded margin around the content is also part
	// of the tap target.
	Column(
		modifier = Modifier
			.fillMaxWidth()
			.background(Theme.colors.background)
			.clickable { onHistoryClicked(history) }
			.padding(horizontal = 16.dp, vertical = 12.dp),
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.Start,
	) {
		// Title row
		Row(
			modifier = Modifier.fillMaxWidth(),
			horizontalArrangement = Arrangement.SpaceBetween,
			verticalAlignment = Alignment.CenterVertically,
		) {
			// weight(1f) gives the title all the width the icon leaves, so a long title wraps to
			// two lines and then ends in an ellipsis instead of pushing the icon off the row.
			Text(
				text = history.title,
				modifier = Modifier
					.weight(1f)
					.padding(end = 8.dp),
				style = TextStyle(
					color = Theme.colors.secondary,
					fontSize = 16.sp,
					fontWeight = FontWeight.Medium,
				),
				overflow = TextOverflow.Ellipsis,
				maxLines = 2,
			)

			// The icon has its own onClick, which reports a delete separately from the row's
			// click.
			ScribeIcon(
				icon = ScribeIcons.DELETE_SUMMARY,
				modifier = Modifier.size(20.dp),
				tint = Theme.colors.error,
				description = "Delete",
				onClick = { onDeleteHistory(history) },
			)
		}

		Spacer(Modifier.height(8.dp))

		// Date row
		Row(
			modifier = Modifier.fillMaxWidth(),
			horizontalArrangement = Arrangement.SpaceBetween,
			verticalAlignment = Alignment.CenterVertically,
		) {
			Text(
				text = history.createdDate.toFormattedDate(),
				style = TextStyle(
					color = Theme.colors.onSurfaceVariant,
					fontSize = 12.sp,
				),
			)
		}

		// Expiry row with icon
		history.expiryDate?.toFormattedExpiryDate(Theme.colors.error)?.let {
			// The spacer and expiry row are drawn only when expiryDate is present and its
			// formatted text is not blank, so rows without an expiry end right after the date.
			if (it.isNotBlank()) {
				Spacer(Modifier.height(8.dp))

				Row(
					modifier = Modifier,
					horizontalArrangement = Arrangement.Start,
					verticalAlignment = Alignment.CenterVertically,
				) {
					ScribeIcon(
						icon =
							when {
								// The Expired check must come first, because that word itself
								// contains a d and would otherwise pick the plain clock; any other
								// text without a d also gets the red clock.
								it.contains("Expired") -> ScribeIcons.CLOCK_RED
								it.contains("d") -> ScribeIcons.CLOCK
								else -> ScribeIcons.CLOCK_RED
							},
					)
					// A leading space, rather than a spacer, separates the text from the icon.
					Text(
						text = " " + it,
						style =
							TextStyle(
								color = Theme.colors.secondary,
								fontSize = 14.sp,
							),
					)
				}
			}
		}

		// Add a divider line at the bottom
		Spacer(
			modifier = Modifier
				.fillMaxWidth()
				.padding(top = 12.dp)
				.height(1.dp)
				.background(Theme.colors.outline),
		)
	}
}

@PhonePreview
@Composable
private fun HistoryRowPreview() {
	// ScribeTheme wraps the preview so that the Theme colours the row reads resolve.
	ScribeTheme {
		HistoryRow(
			history = DiagnosisHistoricItem(
				diagnosisId = 1,
				createdDate = "1700275425000",
				title = "26 yo F with six weeks of blade epistaxis",
				expiryDate = "1703461600000",
			),
			onHistoryClicked = {},
			onDeleteHistory = {},
		)
	}
}
