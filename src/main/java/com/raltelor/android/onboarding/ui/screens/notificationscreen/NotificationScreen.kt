/*
 * Shows the onboarding step that asks the user to allow push notifications and hands the user's
 * choices to NotificationViewModel as events. When the page loads, maybeAutoGrantPushPermission
 * may report a grant, and then OnPageLoaded is sent. The primary button reports its click and then
 * starts the system POST_NOTIFICATIONS request. The result of that request comes back through the
 * launcher callback as PushNotificationOSPromptResult, after passing through
 * resolvePushPermissionGranted. The layout is a ConstraintLayout: a content column stretches down
 * to the top of a button column pinned to the bottom.
 */
package com.raltelor.android.onboarding.ui.screens.notificationscreen

import android.Manifest
import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.raltelor.android.R
import com.raltelor.android.onboarding.config.OnboardingPrefs
import com.raltelor.android.onboarding.config.maybeAutoGrantPushPermission
import com.raltelor.android.onboarding.config.resolvePushPermissionGranted
import com.raltelor.android.onboarding.ui.base.ViewEvent
import com.raltelor.android.onboarding.ui.views.BlueButton
import com.raltelor.android.onboarding.ui.views.ButtonBordered
import com.raltelor.android.onboarding.ui.views.ButtonNoBorder
import wbmd.mobile.composetoolkit.components.NavigationIcon
import wbmd.mobile.composetoolkit.components.NavigationTitleAlignment
import wbmd.mobile.composetoolkit.components.Page
import wbmd.mobile.composetoolkit.theme.Theme

/**
 * The composable keeps no state of its own; viewModel.processEvents is the only outlet for what
 * happens on screen, including the launcher result registered just below.
 */
@Composable
internal fun NotificationScreen(viewModel: NotificationViewModel) {
    // Create launcher for requesting permission
    val permissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission()
    ) { granted ->
        viewModel.processEvents(
            NotificationEvent.PushNotificationOSPromptResult(
                resolvePushPermissionGranted(granted)
            )
        )
    }
    // Context is read here in composable scope so that the onLoadPage lambda, which runs outside
    // composition, can pass it to maybeAutoGrantPushPermission and OnPageLoaded.
    val context: Context = LocalContext.current

    Page(
        title = stringResource(R.string.onboarding_raltelor_setup),
        titleAlignment = NavigationTitleAlignment.CENTER,
        titleTextStyle = TextStyle(
            fontSize = 20.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center
        ),
        onLoadPage = { isForEveryUserUpdate ->
            maybeAutoGrantPushPermission(context) {
                // This runs only if maybeAutoGrantPushPermission calls the lambda, so
                // PushNotificationGranted(true) is sent only on that path. OnPageLoaded below is
                // sent in either case, with Page's flag forwarded as didLoaded.
                viewModel.processEvents(NotificationEvent.PushNotificationGranted(true))
            }
            viewModel.processEvents(
                ViewEvent.OnPageLoaded(
                    context,
                    didLoaded = isForEveryUserUpdate
                )
            )
        },
        navigationIcon = NavigationIcon.None
    ) {
        ConstraintLayout(modifier = Modifier.fillMaxSize()) {
            // contentColumn takes whatever height is left once bottomColumn has been placed, so
            // the button column sets where the content area ends.
            val (contentColumn, bottomColumn) = createRefs()

            Column(
                modifier = Modifier
                    .constrainAs(contentColumn) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        bottom.linkTo(bottomColumn.top)
                        // fillToConstraints makes the height match the gap from the parent top to
                        // bottomColumn's top. Without it the column would wrap its content, and
                        // SpaceEvenly would have no spare height to spread the heading and image
                        // across.
                        height = Dimension.fillToConstraints
                    }
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .padding(top = 82.dp, bottom = 16.dp),
                verticalArrangement = Arrangement.SpaceEvenly,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    stringResource(R.string.onboarding_enable_push),
                    style = TextStyle(
                        color = Theme.colors.secondary,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                )
                // A null contentDescription marks the illustration as decorative, so accessibility
                // services skip it.
                Image(
                    painter = painterResource(R.drawable.notification_permission),
                    contentDescription = null
                )


            }

            // Only the bottom and sides are constrained here, so this column wraps its buttons.
            // Its top edge is the anchor that contentColumn links to.
            Column(
                modifier = Modifier
                    .constrainAs(bottomColumn) {
                        bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start,
            ) {

                BlueButton(
                    text = stringResource(R.string.onboarding_turn_on_push)
                ) {
                    // The click event is sent before launch, so the viewModel records the tap
                    // before any PushNotificationOSPromptResult can arrive from the launcher
                    // callback.
                    viewModel.processEvents(NotificationEvent.PushNotificationTurnOnClicked)
                    permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }

                ButtonBordered(
                    text = stringResource(R.string.onboarding_may_be_later)
                ) {
                    // Like the button below, this one only sends an event and never triggers the
                    // permission request.
                    viewModel.processEvents(NotificationEvent.PushNotificationMayBeLater)
                }

                ButtonNoBorder(
                    text = stringResource(R.string.onboarding_dont_show)
                ) {
                    viewModel.processEvents(NotificationEvent.PushNotificationDontShow)
                }

            }
        }
    }


}

@Preview(
    name = "NotificationScreenPreview",
    device = "spec:width=360dp,height=640dp,dpi=480"
)
@Composable
fun NotificationScreenPreview() {
    // The preview builds a NotificationViewModel backed by an OnboardingPrefs created from the
    // preview's LocalContext.
    NotificationScreen(NotificationViewModel(OnboardingPrefs(LocalContext.current)))
}
