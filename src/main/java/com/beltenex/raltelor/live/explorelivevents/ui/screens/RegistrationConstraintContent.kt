/*
 * Builds a registration screen inside a ConstraintLayout scope, where the header, prompt, join
 * options and completion button each sit 20dp below the one before. Picking an option stores the
 * chosen join type in a shared ObjectRef and sets a state flag that enables the button. Pressing
 * the button sets the view model to Loading and requests registration info. For events whose
 * source is "MNG", that request also carries the selected event's source and tenant plus the UAC.
 * After each composition, a side effect takes a snapshot of the collected constraints and either
 * sends it on the channel or uses it as the first start and end sets.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.Ref
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import com.beltenex.raltelor.live.explorelivevents.data.models.JoinType
import com.beltenex.raltelor.live.explorelivevents.data.models.LiveEvent
import com.beltenex.raltelor.live.explorelivevents.ui.state.EventPresenceUiState
import com.beltenex.raltelor.live.explorelivevents.ui.viewmodels.RegistrationViewModel
import com.beltenex.raltelor.live.explorelivevents.ui.widgets.RaltelorLiveButton
import kotlin.jvm.internal.Ref.ObjectRef
import kotlinx.coroutines.channels.Channel

@Composable
internal fun RegistrationConstraintContent(
    contentTracker: MutableState<Unit>,
    compositionSource: Ref<CompositionSource>,
    scope: ConstraintLayoutScope,
    channel: Channel<RawConstraintSet>,
    startConstraints: MutableState<RawConstraintSet?>,
    endConstraints: MutableState<RawConstraintSet?>,
    modifier: Modifier,
    onBackPressed: () -> Unit,
    isInDarkMode: Boolean,
    isOptionSelected: MutableState<Boolean>,
    joinType: ObjectRef<JoinType?>,
    registrationViewModel: RegistrationViewModel,
    clickedEvent: LiveEvent,
    selectedEvent: LiveEvent,
    uac: String?,
) {
    contentTracker.value = Unit
    // Only the first composition changes an Unknown source to Content; later passes leave whatever
    // value is already set.
    if (compositionSource.value == CompositionSource.Unknown) {
        compositionSource.value = CompositionSource.Content
    }
    // Clears the previous pass's constraints so the refs and links below are rebuilt from scratch
    // on every composition.
    scope.reset()
    val (header, title, options, button) = scope.createRefs()
    with(scope) {
        Header(modifier = modifier.constrainAs(header) {
            top.linkTo(parent.top, 20.dp)
            start.linkTo(parent.start, 20.dp)
        }, { onBackPressed() })

        Text(
            modifier = modifier.constrainAs(title) {
                top.linkTo(header.bottom, 20.dp)
                start.linkTo(parent.start, 20.dp)
                end.linkTo(parent.end, 20.dp)
            },
            text = "How will you be attending the event?",
            color = if (isInDarkMode) Color.White else Color.Black,
            fontSize = 17.sp,
            fontWeight = FontWeight(600),
            lineHeight = 19.92.sp
        )

        // A null selection clears both the flag and the join type, which disables the button
        // again.
        JoinOptions(modifier = modifier.constrainAs(options) {
            top.linkTo(title.bottom, 20.dp)
            start.linkTo(parent.start, 20.dp)
            end.linkTo(parent.end, 20.dp)
        }, onOptionSelectChanged = {
            isOptionSelected.value = it != null
            joinType.element = it
        })

        RaltelorLiveButton(
            modifier = modifier.constrainAs(button) {
                top.linkTo(options.bottom, 20.dp)
                start.linkTo(parent.start, 20.dp)
                end.linkTo(parent.end, 20.dp)
            },
            text = "Complete Registration", isOptionSelected.value
        ) {
            // Nothing happens without a selected type or an aventriId, and both checks run before
            // Loading is set.
            val selectedType = joinType.element ?: return@RaltelorLiveButton
            if (clickedEvent.aventriId == null) return@RaltelorLiveButton
            registrationViewModel.setEventPresenceUiState(EventPresenceUiState.Loading)
            // "MNG" events pass the selected event's source, its tenant and the UAC, while every
            // other source sends only the id and the join type value.
            if (clickedEvent.eventSource == "MNG") {
                val eventSource = selectedEvent.eventSource
                val tenantId = selectedEvent.tenantId
                val aventriId = clickedEvent.aventriId ?: return@RaltelorLiveButton
                registrationViewModel.getRegistrationInfo(
                    eventId = aventriId,
                    eventType = selectedType.value,
                    eventSource = eventSource,
                    tenantId = tenantId,
                    uac = uac
                )
            } else {
                val aventriId = clickedEvent.aventriId ?: return@RaltelorLiveButton
                registrationViewModel.getRegistrationInfo(
                    eventId = aventriId,
                    eventType = selectedType.value
                )
            }
        }
    }

    // Publishes the constraints collected during this composition to the layout.
    SideEffect {
        // Each pass wraps a clone of the scope's container in a new RawConstraintSet.
        val constraintSet = RawConstraintSet(scope.containerObject.clone())

        // After both states hold a set, later snapshots go through trySend, whose result is
        // ignored because it does not suspend. On the first pass both are null, so the snapshot
        // seeds them instead.
        if (startConstraints.value != null && endConstraints.value != null) channel.trySend(constraintSet)
        else {
            startConstraints.value = constraintSet
            // End receives the same instance as start, so the two begin identical.
            endConstraints.value = startConstraints.value
        }
    }
}
