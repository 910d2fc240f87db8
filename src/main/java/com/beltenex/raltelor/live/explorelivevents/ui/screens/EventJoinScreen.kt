/*
 * Composables for an event's registration and join area. EventJoin collects the registration view
 * model's state and picks what to render: a spinner while loading, a register or join button, or a
 * bordered status label for the registered and error cases. JoinOrRegister does not act on the
 * click itself; it reports the choice to its caller as an integer code. RegistrationDialogScreen
 * and EmailLabel draw a full-screen confirmation that includes the user's email. EventJoinScreen
 * offers two registration choices, each reported as a RegistrationType, and colors throughout
 * follow the system dark theme.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.screens

import android.util.Log
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.beltenex.raltelor.live.explorelivevents.R
import com.beltenex.raltelor.live.explorelivevents.data.models.LiveEvent
import com.beltenex.raltelor.live.explorelivevents.ui.state.EventUiState
import com.beltenex.raltelor.live.explorelivevents.ui.viewmodels.RegistrationViewModel
import com.beltenex.raltelor.live.explorelivevents.ui.widgets.RaltelorLiveButton

/**
 * Renders the registration area for one event from the view model's current state. The onClick
 * callback is passed to JoinOrRegister, which sends it 0 to register and 1 to join.
 */
@Composable
fun EventJoin(
    modifier: Modifier = Modifier,
    registrationViewModel: RegistrationViewModel,
    onClick: (Int) -> Unit
) {
    val isInDarkMode = isSystemInDarkTheme()
    // collectAsState subscribes to the view model's state and recomposes this function on every
    // new value, so the when below re-runs on each state change.
    val registrationState = registrationViewModel.eventRegistrationState.collectAsState()

    // Binding the value to state lets the data-carrying branches read their fields (event,
    // message) through the smart cast.
    when (val state = registrationState.value) {
        EventUiState.Loading -> {
            Row(
                modifier = modifier
                    .padding(bottom = 20.dp)
                    .fillMaxWidth()
                    .height(40.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
                content = {
                    CircularProgressIndicator(
                        color = colorResource(id = R.color.raltelor_mobile_blue)
                    )
                }
            )
        }

        is EventUiState.NotRegistered -> {
            // Not registered yet: the button shows the register string and its click sends 0. Any
            // data carried by NotRegistered is not used here.
            JoinOrRegister(
                isRegistered = false,
                onClick = onClick
            )
        }

        // Registered but not live: only a fixed message is shown, so this state offers no button
        // and no way to reach onClick.
        EventUiState.Registered -> {
            RegistrationLabel(
                modifier = modifier,
                isInDarkMode = isInDarkMode,
                message = "You are already registered"
            )
        }

        is EventUiState.Live -> {
            // The join button appears only when the live state carries an event whose
            // virtualEventPlatform is non-null. A null event renders nothing and logs nothing,
            // while a null platform renders nothing and writes the info log through the elvis
            // branch.
            state.event?.let { event ->
                event.virtualEventPlatform?.let {
                    // Live events reuse the same button with isRegistered set to true, which gives
                    // the join_event label and click code 1.
                    JoinOrRegister(
                        isRegistered = true,
                        onClick = onClick
                    )
                } ?: Log.i("EventJoin", "Hiding join button because virtualEventPlatform is null")
            }
        }

        is EventUiState.Error -> {
            // Errors reuse the label from the registered case and show the state's own message
            // text.
            RegistrationLabel(
                modifier = modifier,
                isInDarkMode = isInDarkMode,
                message = state.message
            )
        }

    }
}

// Shown instead of the button when a status message should be displayed
@Composable
private fun RegistrationLabel(modifier: Modifier, isInDarkMode: Boolean, message: String) {
    // Background, border and text colors each switch on isInDarkMode. The message is centered in a
    // full-width row with a fixed height of 83dp.
    Row(
        modifier = modifier
            .background(color = if (isInDarkMode) Color.Black else Color.White)
            .border(
                BorderStroke(
                    width = 1.dp,
                    color = if (isInDarkMode) Color(0xFF51585D) else Color(0xFFE7EBED)
                ),
                shape = RectangleShape
            )
            .fillMaxWidth()
            .height(83.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
        content = {
            Text(
                modifier = modifier,
                text = message,
                color = if (isInDarkMode) Color.White else colorResource(id = R.color.raltelor_mobile_blue),
                fontSize = 16.sp,
                fontWeight = FontWeight(500),
                lineHeight = 18.75.sp,
            )
        }
    )
}

/**
 * Centered, full-width button with 20dp padding. isRegistered chooses both the label (register or
 * join_event) and the code sent to onClick (0 or 1). The click lambda is remembered on onClick and
 * isRegistered, so recompositions keep the same instance until either one changes.
 */
@Composable
fun JoinOrRegister(
    modifier: Modifier = Modifier,
    isRegistered: Boolean,
    onClick: (Int) -> Unit
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(20.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
        content = {
            val stringId = if (!isRegistered) R.string.register else R.string.join_event

            RaltelorLiveButton(
                modifier = modifier,
                title = stringResource(id = stringId),
                width = 200.dp,
                onClick = remember(onClick, isRegistered) { { onClick(if (isRegistered) 1 else 0) } }
            )
        }
    )
}

/**
 * Full-screen confirmation screen. Its defaults let it render with no arguments, and the email,
 * event and all three callbacks are handed unchanged to registrationDialogContent inside the
 * ConstraintLayout content lambda.
 */
@Composable
fun RegistrationDialogScreen(
    modifier: Modifier = Modifier,
    email: String = "jane.doe@mail.example",
    event: LiveEvent = LiveEvent(),
    onDismiss: () -> Unit = {},
    onJoinClick: (LiveEvent) -> Unit = {},
    onAddToCalendarClick: (LiveEvent) -> Unit = {}
) {
    // Dark mode uses a fixed background color, and light mode uses the white color resource.
    val isDarkMode = isSystemInDarkTheme()
    val dialogBackgroundColor =
        if (isDarkMode) Color(0xFF161B1D) else colorResource(R.color.white)

    Surface(
        modifier = modifier.fillMaxSize(),
        color = dialogBackgroundColor
    ) {
        ConstraintLayout(
            modifier = modifier.fillMaxSize()
        ) {
            registrationDialogContent(
                modifier = modifier,
                onDismiss = onDismiss,
                isDarkMode = isDarkMode,
                event = event,
                onJoinClick = onJoinClick,
                email = email,
                onAddToCalendarClick = onAddToCalendarClick
            )
        }
    }
}

/**
 * Builds one centered text: a fixed instruction sentence in normal weight, then a blank line, then
 * the email in semibold, all in the same color.
 */
@Composable
fun EmailLabel(modifier: Modifier = Modifier, email: String) {

    val isDarkMode = isSystemInDarkTheme()
    val labelTextColor = if (isDarkMode) Color(0xFFF2F4F5) else Color(0xFF51585D)

    // A single ParagraphStyle wraps everything appended below, so the instruction, the newlines
    // and the email form one styled paragraph range.
    val annotatedInfoText = AnnotatedString.Builder().apply {
        withStyle(style = ParagraphStyle(lineHeight = 15.sp)) {
            withStyle(
                style = SpanStyle(
                    color = labelTextColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal
                )
            ) {
                append("Check your email before the event to join!")
            }
            // Two newlines leave one empty line between the instruction and the email.
            append("\n\n")
            withStyle(
                style = SpanStyle(
                    color = labelTextColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold
                )
            ) {
                append(email)
            }
        }
    }.toAnnotatedString()

    Text(
        text = annotatedInfoText,
        modifier = modifier.fillMaxWidth(),
        textAlign = TextAlign.Center,
        lineHeight = 18.75.sp,
    )
}

/**
 * Two registration choices inside a bordered container 130dp high: a primary button on top and a
 * text button below it. Each reports a RegistrationType through onRegisterClick, and both click
 * lambdas are remembered on onRegisterClick.
 */
@Composable
fun EventJoinScreen(
    modifier: Modifier = Modifier,
    onRegisterClick: (option: RegistrationType) -> Unit = {}
) {
    val isDarkMode = isSystemInDarkTheme()
    // border comes before background in the chain, so the border is drawn on top of the filled
    // background.
    val containerModifier = modifier
        .fillMaxWidth()
        .height(130.dp)
        .border(1.dp, color = Color(0xFF435056), shape = RectangleShape)
        .background(if (isDarkMode) Color(0xFF161B1D) else colorResource(R.color.white))
        .semantics {
            // Gives accessibility services a single label for the whole container.
            contentDescription = "Login option container"
        }

    // Content color for the text button. Light mode uses the same blue resource as the loading
    // spinner, and dark mode uses a fixed color.
    val buttonColor =
        if (isDarkMode) Color(0xFF75A8F0) else colorResource(R.color.raltelor_mobile_blue)

    ConstraintLayout(
        modifier = containerModifier
    ) {
        // These refs let the text button anchor itself to the bottom of the register button.
        val (registerButton, loginButton) = createRefs()

        RaltelorLiveButton(
            modifier = modifier
                .constrainAs(registerButton) {
                    // The primary button is pinned to the top of the container and centered
                    // horizontally.
                    top.linkTo(parent.top)
                    centerHorizontallyTo(parent)
                }
                .semantics(mergeDescendants = false) {
                    // With mergeDescendants set to false, the button's children keep their own
                    // semantics nodes, while this node adds the description and the button role.
                    contentDescription = "Register button"
                    role = Role.Button
                },
            title = "Register with Raltelor",
            onClick = remember(onRegisterClick) { { onRegisterClick(RegistrationType.Raltelor) } }
        )

        // Clicking this button reports RegistrationType.Guest.
        TextButton(
            modifier = modifier
                .constrainAs(loginButton) {
                    // Sits 10dp below the register button, with 20dp margins to both parent edges,
                    // which centers it horizontally.
                    top.linkTo(registerButton.bottom, margin = 10.dp)
                    start.linkTo(parent.start, margin = 20.dp)
                    end.linkTo(parent.end, margin = 20.dp)
                }
                .semantics(mergeDescendants = false) {
                    contentDescription = "Sign in button"
                    role = Role.Button
                },
            onClick = remember(onRegisterClick) { { onRegisterClick(RegistrationType.Guest) } },
            colors = ButtonDefaults.textButtonColors(contentColor = buttonColor),
            content = `ComposableSingletons$EventJoinScreenKt`.`lambda$739995726`
        )
    }
}
