/*
 * Renders the settings screen: SettingsView observes the view model's state and shows each list
 * entry as a tappable row inside the shared Page scaffold. Back presses, page loads and row taps
 * all reach the view model as SettingsEvent values through processEvent. Each row shows the pair's
 * string with an arrow. The pair's Int is not shown, but it travels with the click event.
 */
package wbmd.mobile.docscribe.ui.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.reflect.KFunction
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.theme.Theme
import wbmd.mobile.docscribe.ui.base.Page
import wbmd.mobile.docscribe.utils.PhonePreview

@Composable
fun SettingsView(viewModel: SettingsViewModel) {
    // Reading through the delegate makes the page recompose whenever the view model emits a new
    // state, so list changes appear without extra wiring.
    val state by viewModel.state.collectAsState()

    Page(
        title = "Scribe Settings",
        backEvent = { viewModel.processEvent(SettingsEvent.OnBack) },
        pageLoadedEvent = { viewModel.processEvent(SettingsEvent.OnPageLoaded(it)) }
    ) {
        LazyColumn {
            // Builds one row per index; if listItems is empty, the column is simply blank.
            items(state.listItems.size) { index ->
                ListItem(state.listItems[index], viewModel::processEvent)
            }
        }
    }
}

@Composable
fun ListItem(item: Pair<Int, String>, event: KFunction<Unit>) {
    val context = LocalContext.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp)
            .clickable {
                // The event reference takes a single SettingsEvent argument
                @Suppress("UNCHECKED_CAST")
                (event as (SettingsEvent) -> Unit)(SettingsEvent.ItemClick(context, item))
            }
            .padding(start = 16.dp, top = 14.dp, end = 16.dp, bottom = 14.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = item.second,
            color = Theme.colors.secondary,
            fontSize = 16.sp
        )

        // Color.Unspecified leaves the drawable's own colors as they are instead of tinting them.
        Icon(
            painter = painterResource(R.drawable.angle_right),
            contentDescription = "Right Arrow",
            tint = Color.Unspecified
        )
    }

    // The divider sits outside the Row, so it is not part of the clickable area.
    Divider()
}

@PhonePreview
@Composable
private fun SettingsViewPreview() {
    SettingsView(SettingsViewModel())
}
