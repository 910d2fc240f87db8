/*
 * Shows a full-screen message that there is no number, with a button that sends
 * HomeEvent.OnUseDialer through the onEvent callback. The view keeps no state of its own, so the
 * caller decides what the event does. A private preview wraps the view in DialerTheme and passes a
 * handler that does nothing.
 */
package wbmd.mobile.dialer.ui.screens.setupNumber

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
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
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.dialer.R
import wbmd.mobile.dialer.common.BlueButton
import wbmd.mobile.dialer.ui.screens.home.HomeEvent
import wbmd.mobile.dialer.ui.theme.DialerTheme

@Composable
fun NoNumberView(
    onEvent: (HomeEvent) -> Unit
) {
    // The outer Box fills the screen with the theme background and places its content at the top
    // centre.
    Box(
        modifier = Modifier
            .background(Theme.colors.background)
            .fillMaxSize()
        ,
        contentAlignment = Alignment.TopCenter,
    ) {
        // Content is centred vertically and then moved up by 100dp, so it sits above the true
        // centre; offset moves only where it is drawn, not its layout bounds.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp, vertical = 32.dp)
                .offset(y = (-100).dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                stringResource(R.string.dialer_setup_no_number_description),
                modifier = Modifier
                    .padding(horizontal = 9.dp, vertical = 12.dp),
                style = TextStyle(
                    color = Theme.colors.secondary,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            )
            Spacer(modifier = Modifier.height(32.dp))
            // This button is the view's only output, and each tap sends OnUseDialer once.
            BlueButton(
                titleIdRes = R.string.dialer_setup_use_dialer_for_free
            ) {
                onEvent(HomeEvent.OnUseDialer)
            }
        }
    }
}

@Composable
@PhonePreview
private fun NoNumberPreview(){
    // The preview uses DialerTheme so it draws with the app theme, and the empty handler drops
    // button events.
    DialerTheme {
        NoNumberView(
            onEvent = {}
        )
    }
}
