/*
 * Renders the contacts screen shown when there are no saved contacts: a centred icon, a title and
 * a description, with a create-contact button at the bottom. EmptyContactScreen places the content
 * and the button in a ConstraintLayout. A button click sets a caller-owned MutableState flag and
 * then sends ShowContactList through the event callback, so the button is disabled afterwards. The
 * preview supplies a fresh flag and a no-op callback inside DialerTheme.
 */
package wbmd.mobile.dialer.ui.screens.contacts

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.dialer.R
import wbmd.mobile.dialer.common.BlueButton
import wbmd.mobile.dialer.extensions.findActivity
import wbmd.mobile.dialer.ui.screens.passkey.PasskeyRegisterEvent
import wbmd.mobile.dialer.ui.theme.DialerTheme

/**
 * The caller owns clickHasExecuted: once it is true the button stays disabled until the caller
 * sets it back to false, so repeated taps send at most one event.
 */
@Composable
fun EmptyContactScreen(
    context: Context,
    clickHasExecuted: MutableState<Boolean>,
    event: (event: PasskeyRegisterEvent) -> Unit
) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = 16.dp, end = 16.dp, top = 24.dp),
    ) {
        val (contentView, buttonsView) = createRefs()

        EmptyContactScreenContent(
            modifier = Modifier.constrainAs(contentView) {
                top.linkTo(parent.top)
                bottom.linkTo(buttonsView.top)
                // The content is linked between the parent top and the button top, and
                // fillToConstraints makes its height exactly the gap above the button, so the
                // Column centres its items within that gap rather than on the whole screen.
                height = Dimension.fillToConstraints
            }
        )

        BlueButton(
            modifier = Modifier.constrainAs(buttonsView) {
                bottom.linkTo(parent.bottom)
            },
            titleIdRes = R.string.dialer_create_contact,
            isEnable = !clickHasExecuted.value,
            onAction = {
                if (context.findActivity() != null) {
                    // The flag is set before the event is sent, so the button recomposes as
                    // disabled. If findActivity returns null, neither step runs and the button
                    // stays enabled.
                    clickHasExecuted.value = true
                    event(PasskeyRegisterEvent.ShowContactList)
                }
            }
        )
    }
}

@Composable
fun EmptyContactScreenContent(modifier: Modifier) {
    // fillMaxHeight lets the Column take the full constrained height, which Arrangement.Center
    // needs to centre the icon and both texts vertically.
    Column(modifier = modifier.fillMaxHeight(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
        Icon(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            painter = painterResource(id = R.drawable.icon_contact_empty),
            tint = Color.Unspecified,
            contentDescription = "",
        )

        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 28.dp),
            text = stringResource(id = R.string.dialer_no_saved_contacts),
            textAlign = TextAlign.Center,
            style = TextStyle(
                color = Theme.colors.onTertiaryContainer,
                fontSize = 20.sp,
                lineHeight = 24.sp,
                fontWeight = FontWeight.Bold,
            ),
        )

        // The description uses the same colour as the title but is smaller and not bold, and it
        // sits 8 dp below the title.
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            text = stringResource(id = R.string.dialer_add_new_contact_desc),
            textAlign = TextAlign.Center,
            style = TextStyle(
                color = Theme.colors.onTertiaryContainer,
                fontSize = 16.sp,
                lineHeight = 20.sp,
                fontWeight = FontWeight.Normal,
            ),
        )
    }
}

@PhonePreview
@Composable
fun PreviewEmptyContactScreen() {
    DialerTheme {
        EmptyContactScreen(
            context = LocalContext.current,
            clickHasExecuted = remember { mutableStateOf(false) },
            event = {},
        )
    }
}
