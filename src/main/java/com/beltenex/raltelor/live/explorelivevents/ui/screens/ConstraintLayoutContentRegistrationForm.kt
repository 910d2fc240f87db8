/*
 * Composes the attendance step of the registration form inside a constraint layout scope: a
 * header, a question title, the join options and a completion button. Every constraint after the
 * header takes the reference of the element placed before it. Invoking it first writes the shared
 * content tracker, which the measure policy reads, so each recomposition of this content also
 * leads to a remeasure. The same selection state and join type reference go to both the options
 * and the completion action, and the button also receives the current selection flag.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.beltenex.raltelor.live.explorelivevents.data.models.LiveEvent
import com.beltenex.raltelor.live.explorelivevents.ui.viewmodels.RegistrationViewModel
import com.beltenex.raltelor.live.explorelivevents.ui.widgets.RaltelorLiveButton
import kotlin.jvm.internal.Ref

class ConstraintLayoutContent(
    private val contentTracker: MutableState<Unit?>,
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val modifier: Modifier,
    private val onBackPressed: () -> Unit,
    private val isInDarkMode: Boolean,
    private val isOptionSelected: MutableState<Boolean>,
    private val joinType: Ref.ObjectRef<RegistrationType?>,
    private val registrationViewModel: RegistrationViewModel,
    private val withEvent: LiveEvent,
    private val event: LiveEvent,
    private val uac: String?
) {


    @Composable
    operator fun invoke() {
        contentTracker.value = Unit
        // Captured before the reset so that a change to the helpers during this composition can be
        // detected at the end.
        val helpersHashCode = scope.helpersHashCode
        @Suppress("DEPRECATION")
        scope.reset()
        // The destructuring takes the first four references, and each one serves as both the
        // target of its own constraint and the anchor for the next element.
        val (headerRef, titleRef, radioRef, buttonRef) = scope.createRefs()

        // Each constraint object is remembered and keyed on the reference it anchors to, so it is
        // rebuilt only when that reference changes.
        Header(
            scope.constrainAs(
                modifier,
                headerRef,
                remember { HeaderConstraint }
            ), remember(onBackPressed) { BackPressedHandler(onBackPressed) }
        )

        Text(
            "How will you be attending the event?",
            modifier = scope.constrainAs(
                modifier,
                titleRef,
                remember(headerRef) { TitleConstraint(headerRef) }
            ),
            color = if (isInDarkMode) Color.White else Color.Black,
            fontSize = 17.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 19.92.sp
        )

        JoinOptions(
            scope.constrainAs(
                modifier,
                radioRef,
                remember(titleRef) { JoinOptionsConstraint(titleRef) }
            ),
            JoinOptionSelection(isOptionSelected, joinType)
        )

        RaltelorLiveButton(
            scope.constrainAs(
                modifier,
                buttonRef,
                remember(radioRef) { ButtonConstraint(radioRef) }
            ),
            "Complete Registration",
            isOptionSelected.value,
            onClick = CompleteRegistration(
                joinType,
                registrationViewModel,
                withEvent,
                event,
                uac
            )
        )
        // SideEffect delays the callback until the composition is applied, so the helpers change
        // is reported only when this pass commits.
        if (helpersHashCode != scope.helpersHashCode) {
            SideEffect(onHelpersChanged)
        }
    }

}
