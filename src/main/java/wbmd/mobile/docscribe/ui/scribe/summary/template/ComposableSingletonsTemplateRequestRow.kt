/*
 * Builds one preview column that shows a bold heading and three TemplateRequestRow samples. Each
 * sample changes one input: an unselected built-in template, a selected custom template, and a
 * built-in template whose description is empty. Every row receives false as its third argument and
 * empty lambdas for its last three, so interacting with the rows changes nothing. All three
 * templates pass emptyList() as their fourth constructor argument.
 */
package wbmd.mobile.docscribe.ui.scribe.summary.template

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.model.SummaryTemplate

object ComposableSingletonsTemplateRequestRow {
  /**
   * Modifier order matters here: background comes before padding, so the 16dp inset is painted
   * with the theme background too. Swapping the two would leave a 16dp unpainted border around the
   * column.
   */
  internal val lambda1716033205: @Composable () -> Unit = {
          Column(
            modifier = Modifier
              .fillMaxWidth()
              .background(Theme.colors.background)
              .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // The 8dp bottom padding adds to the column's 8dp spacing. The heading therefore sits
            // 16dp above the first row, while the rows themselves stay 8dp apart.
            Text(
              text = "Template Rows with Swipe Actions",
              style = TextStyle(
                color = Theme.colors.secondary,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
              ),
              modifier = Modifier.padding(bottom = 8.dp)
            )

            // Basic template row
            TemplateRequestRow(
              template = SummaryTemplate(
                id = 1,
                title = "SOAP Template",
                description = "Standard SOAP format for medical notes",
                emptyList(),
                isCustom = false
              ),
              isSelected = false,
              false,
              {},
              {},
              {}
            )

            // Selected template row
            TemplateRequestRow(
              template = SummaryTemplate(
                id = 2,
                title = "Custom Template",
                description = "My personalized template with special instructions",
                emptyList(),
                isCustom = true
              ),
              isSelected = true,
              false,
              {},
              {},
              {}
            )

            // Basic template row with no description
            TemplateRequestRow(
              template = SummaryTemplate(
                id = 3,
                title = "Simple Template",
                description = "",
                emptyList(),
                isCustom = false
              ),
              isSelected = false,
              false,
              {},
              {},
              {}
            )
          }
        }
}
