/*
 * Renders the summary-template picker: a list of all templates in which the row equal to the view
 * model's selected template shows a tick. SummaryTemplatePage reads the template list and current
 * state, then hands them to SummaryTemplateView together with the view model's processEvents.
 * SummaryTemplateView builds one TemplateRow per template. Taps, back presses and page-load
 * notices all travel back to the view model as events through that single processEvents entry
 * point.
 */
package wbmd.mobile.docscribe.ui.summary.template

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.SavedStateHandle

import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.extensions.toUITextDescription
import wbmd.mobile.docscribe.extensions.toUITextTitle
import wbmd.mobile.docscribe.model.SummaryTemplate
import wbmd.mobile.docscribe.theme.Theme
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.ui.base.Page
import wbmd.mobile.docscribe.ui.base.ViewEvent
import wbmd.mobile.docscribe.utils.PhonePreview

@Composable
fun SummaryTemplatePage(
    viewModel: SummaryTemplateViewModel
) {
    // The list comes from SummaryTemplate.values rather than from state. Only the selection lives
    // in state.
    val templates = SummaryTemplate.values
    val state: SummaryState = viewModel.state

    // This is a local function so it can be passed by reference as navBackPress.
    fun onBackPressed() {
        viewModel.processEvents(SummaryEvent.GoBack)
    }

    // Page gets the loading flag and forwards it unchanged, wrapped in ViewEvent.OnPageLoaded.
    Page(
        title = "Summary Template",
        navBackPress = ::onBackPressed,
        onPageLoaded = { isLoading: Boolean -> viewModel.processEvents(ViewEvent.OnPageLoaded(isLoading)) },
        content = { SummaryTemplateView(templates, state, viewModel::processEvents) }
    )
}

@Composable
fun SummaryTemplateView(
    templates: List<SummaryTemplate>,
    state: SummaryState,
    onEvent: (ViewEvent) -> Unit
) {
    LazyColumn {
        // Rows are built lazily. A row is ticked when its template equals state.selectedTemplate,
        // so when no entry equals it no row shows a tick.
        items(templates) { template ->
            val isSelected = template == state.selectedTemplate
            TemplateRow(
                template,
                isSelected,
                onClick = {
                    onEvent(SummaryEvent.OnSummarySelect(template))
                }
            )

        }
    }
}

@Composable
fun TemplateRow(
    summaryTemplate: SummaryTemplate,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    // The clickable sits on the whole Column, so tapping the title, description or divider area
    // all fire the same onClick.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                onClick = onClick,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // SpaceBetween keeps the title at the start and the tick at the end. The 8dp bottom
        // padding here plus the description's 0dp top padding gives an 8dp gap between the two
        // texts.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 16.dp,
                    end = 16.dp,
                    top = 16.dp,
                    bottom = 8.dp
                ),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = summaryTemplate.toUITextTitle().asString(),
                style = TextStyle(
                    color = Theme.colors.secondary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 20.sp

                )
            )

            // The icon is composed only for the selected row, so unselected rows reserve no
            // trailing space for it.
            if (isSelected) {
                Icon(
                    painter = painterResource(R.drawable.tick),
                    contentDescription = "Tick",
                    tint = Theme.colors.primary
                )
            }
        }

        Text(
            text = summaryTemplate.toUITextDescription().asString(),
            modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 0.dp, bottom = 16.dp),
            style = TextStyle(
                color = Theme.colors.secondary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 20.sp
            )
        )

        // The divider follows the description inside the clickable Column, so it closes each row,
        // the last row included.
        HorizontalDivider(
            modifier = Modifier
                .fillMaxWidth()
                .background(Theme.colors.outline)
        )

    }
}

@PhonePreview
@Composable
private fun SummaryTemplatePreview() {
    ScribeTheme {
        // The preview builds the view model from an empty SavedStateHandle. It then calls
        // updateState before composing the page, so IntegratedAssessment appears ticked.
        val sampleViewModel = SummaryTemplateViewModel(SavedStateHandle())
        sampleViewModel.updateState(
            SummaryState(
                selectedTemplate = SummaryTemplate.IntegratedAssessment,
                networkAvailable = true
            )
        )
        SummaryTemplatePage(
            sampleViewModel
        )
    }
}
