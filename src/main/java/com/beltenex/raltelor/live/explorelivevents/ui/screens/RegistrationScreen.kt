/*
 * Shows the registration step for a live event, picking what to draw from the presence state that
 * RegistrationViewModel exposes as a flow. Loading shows a spinner, and Neutral shows an empty
 * box. Hybrid shows a back header, two attendance cards and a submit button. NonHybrid hands off
 * to RegistrationDialogScreen. In the hybrid path, JoinOptions keeps its own toggle flags and
 * reports the chosen JoinType, or null, upward. RegistrationScreen stores that choice to enable
 * the button and to build the getRegistrationInfo call.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.beltenex.raltelor.live.explorelivevents.R
import com.beltenex.raltelor.live.explorelivevents.data.models.JoinType
import com.beltenex.raltelor.live.explorelivevents.data.models.LiveEvent
import com.beltenex.raltelor.live.explorelivevents.exceptions.UnimplementedListenerException
import com.beltenex.raltelor.live.explorelivevents.ui.common.callbacks.OnConnectEventJoinListener
import com.beltenex.raltelor.live.explorelivevents.ui.state.EventPresenceUiState
import com.beltenex.raltelor.live.explorelivevents.ui.viewmodels.RegistrationViewModel
import com.beltenex.raltelor.live.explorelivevents.ui.widgets.RaltelorLiveButton
import com.beltenex.raltelor.live.explorelivevents.util.addEventToCalendar
import kotlin.NoWhenBranchMatchedException

/**
 * Draws the registration UI for the current presence state. The only data it sends back out goes
 * through the view model, the join listener or the calendar helper.
 */
@Composable
fun RegistrationScreen(modifier: Modifier = Modifier, event : LiveEvent, email :String, uac :String?= null, onConnectEventJoinListener: OnConnectEventJoinListener?, registrationViewModel : RegistrationViewModel, onBackPressed : () -> Unit) {

    val isDarkMode = isSystemInDarkTheme()
    // Kept in step with selectedJoinType, so it is true exactly when that value is non-null. It is
    // the flag that enables the submit button.
    val isJoinTypeSelected = remember {
        mutableStateOf(false)
    }
    val selectedJoinType = remember {
        mutableStateOf<JoinType?>(null)
    }
    val context = LocalContext.current

    // collectAsState recomposes this function on every new presence state, so the branch below is
    // chosen again each time the view model emits.
    val eventPresent  = registrationViewModel.eventPresenceUiState.collectAsState().value

    when(eventPresent){
        // Nothing visible is drawn until the view model moves to one of the other states.
        EventPresenceUiState.Neutral -> {
            Box {

            }
        }
        EventPresenceUiState.Loading->{
            Box(modifier.fillMaxSize().background(Color.White), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
        }
        EventPresenceUiState.Hybrid ->{

            // In dark mode the fixed hex colour is used instead of the white resource.
            Surface(modifier.fillMaxSize(), color = if(isDarkMode)
                Color(0xFF161B1D)
            else{
                colorResource(R.color.white)
            }) {

                ConstraintLayout(modifier.fillMaxSize()) {

                    // The three references chain vertically: the header is at the top, the options
                    // sit below it, and the button sits 20dp below the options.
                    val (header, options, button) = createRefs()

                    Header(modifier.constrainAs(header) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                    }, onBackPressed)

                    JoinOptions(modifier.constrainAs(options) {
                        top.linkTo(header.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }) { joinType ->
                        selectedJoinType.value = joinType
                        // A null join type means the user tapped the selected card again to clear
                        // it, so the button becomes disabled again.
                        isJoinTypeSelected.value = joinType != null
                    }

                    // The chosen way of attending is sent as the join preference; MNG events also
                    // send their source, tenant and uac.
                    RaltelorLiveButton(modifier.constrainAs(button) {
                        top.linkTo(options.bottom, 20.dp)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }, "Complete Registration", isJoinTypeSelected.value) {
                        // There are two silent exits. The click does nothing if no join type is
                        // stored or if the event has no aventriId.
                        val joinType = selectedJoinType.value ?: return@RaltelorLiveButton
                        val id = event.aventriId ?: return@RaltelorLiveButton
                        if (event.eventSource == "MNG") {
                            // uac defaults to null and is passed through unchanged. joinType.value
                            // is the preference value the view model receives.
                            registrationViewModel.getRegistrationInfo(id, joinType.value, event.eventSource, event.tenantId, uac)
                        } else {
                            registrationViewModel.getRegistrationInfo(id, joinType.value)
                        }
                    }
                }
            }
        }
        EventPresenceUiState.NonHybrid ->{

            // The back action forwards to onBackPressed. If no OnConnectEventJoinListener was
            // passed, the join callback throws UnimplementedListenerException instead of failing
            // silently. The last lambda adds the event it is given to the device calendar through
            // the context.
            RegistrationDialogScreen(Modifier, email, event, { onBackPressed() }, { value ->
                onConnectEventJoinListener?.onConnectEventJoin(value) ?: throw UnimplementedListenerException("Please implement OnConnectEventJoinListener")
            }){ lifeEvent->

                context.addEventToCalendar(lifeEvent)
            }
        }
    }

}

/**
 * The whole row is the tap target, so tapping the chevron or the text runs the back action.
 */
@Composable
private fun Header(modifier: Modifier = Modifier, onClick : ()->Unit){

    val isDarkMode = isSystemInDarkTheme()

    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically, modifier = modifier.clickable {
        onClick.invoke()
    }){

        Icon(imageVector = ImageVector.vectorResource(id = R.drawable.chevron_left), contentDescription = "Arrow back", modifier = modifier.width(12.dp).height(12.dp),
            tint = if(isDarkMode)
                Color(0xFF75A8F0)
            else
                colorResource(id = R.color.raltelor_mobile_blue)
        )

        Spacer(Modifier.width(5.dp))

        Text(
            text = "Back",
            color = if(isDarkMode)
                Color(0xFF75A8F0)
            else
                colorResource(id = R.color.raltelor_mobile_blue),
            fontSize = 16.sp,
            fontWeight = FontWeight(600),
            lineHeight = 18.75.sp
        )
    }
}

/**
 * Draws a 60dp beige circle with the image for the join type. A virtual image is drawn at its own
 * size. An in-person image is pushed to the bottom of a column and stretched to fill it. Any other
 * value, including null, throws NoWhenBranchMatchedException.
 */
@Composable
fun JoinButtonImage(modifier: Modifier = Modifier, type: JoinType? = JoinType.InPerson){

    Surface(modifier.height(60.dp).width(60.dp), shape = CircleShape, color = colorResource(id = R.color.beige)) {

        when(type){
            JoinType.Virtual ->{
                Image(imageVector = ImageVector.vectorResource(id = type.res) , contentDescription = "event type image", modifier = modifier)
            }

            JoinType.InPerson ->{
                Column(modifier = modifier.fillMaxSize(), verticalArrangement = Arrangement.Bottom, horizontalAlignment = Alignment.CenterHorizontally) {
                    Image(imageVector = ImageVector.vectorResource(id = type.res) , contentDescription = "event type image", modifier = modifier, contentScale = ContentScale.FillBounds)
                }
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }
}

/**
 * Keeps the two cards mutually exclusive and lets a card be deselected. For example, tapping In
 * person emits InPerson. Tapping Virtually then clears In person and emits Virtual. Tapping
 * Virtually again emits null.
 */
@Composable
fun JoinOptions(modifier: Modifier = Modifier,  onSelectedValue : (JoinType?) -> Unit = {}){

    val isInPerson = remember {
        mutableStateOf(false)
    }

    val isVirtual = remember {
        mutableStateOf(false)
    }

    // Each card is 153.5dp wide, so two cards take 307dp. SpaceBetween leaves the remaining 20dp
    // of the 327dp row as the gap between them.
    Row(modifier.width(327.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {

        JoinOptionButton(res = R.string.in_person, selected = isInPerson.value, type = JoinType.InPerson) {

            // The value is toggled before the callback runs, so the callback sees the new state
            // rather than the old one.
            isInPerson.value = !isInPerson.value
            // The other option is always cleared, so at most one flag can be true.
            isVirtual.value = false

            onSelectedValue.invoke(if(isInPerson.value) JoinType.InPerson else null)
        }

        JoinOptionButton(res = R.string.virtually, selected = isVirtual.value, type = JoinType.Virtual) {

            isVirtual.value = !isVirtual.value
            isInPerson.value = false

            onSelectedValue.invoke(if(isVirtual.value) JoinType.Virtual else null)
        }
    }
}

/**
 * This card is stateless. It reports its own type on click and leaves the selection to the parent,
 * which passes the result back in as selected.
 */
@Composable
fun JoinOptionButton(modifier: Modifier = Modifier, res : Int, selected : Boolean, type: JoinType, onClick : (JoinType)-> Unit){

    val isDarkMode = isSystemInDarkTheme()

    // A selected card gets a 2dp blue border, and an unselected card gets a thin grey one. In
    // light mode both backgrounds below are white, so the border is the only visible sign of
    // selection.
    val stroke =  if(selected) BorderStroke(2.dp, color = if(isDarkMode)
        Color(0xFF75A8F0)
    else
        colorResource(id = R.color.raltelor_mobile_blue)
    )
    else{
        BorderStroke(0.5.dp, colorResource(id = R.color.grey_4))
    }

    Surface(modifier.height(122.dp).width(153.5.dp).clickable {
        onClick.invoke(type)
    }, shape = RoundedCornerShape(6.dp), border = stroke) {

        // In dark mode the background shows the selection: black when selected and the dark
        // surface colour when not.
        Column(modifier = modifier.background(if(selected){
            if(isDarkMode)
                Color.Black
            else
                Color.White

        }else{
            if(isDarkMode)
                Color(0xFF161B1D)
            else
                Color.White
        }
        ), verticalArrangement = Arrangement.SpaceEvenly, horizontalAlignment = Alignment.CenterHorizontally) {

            JoinButtonImage(modifier = modifier, type)
            Text(text = stringResource(id = res), modifier, color = if(isDarkMode)
                Color.White
            else
                colorResource(id = R.color.black_2), fontSize = 17.sp, fontWeight = FontWeight(600), lineHeight = 20.29.sp)
        }
    }
}
