/*
 * Builds the children of an event card's constraint layout: a live-now marker, an accreditation or
 * industry-information label, and a close icon. Each composition marks the tracker and composition
 * source, then clears the scope. It then creates three references and attaches constraints to each
 * child. Last, it registers a side effect that is given the scope, the start and end set states,
 * and the channel.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.widgets

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.traversalIndex
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.ConstraintSet

import com.beltenex.raltelor.live.explorelivevents.R
import com.beltenex.raltelor.live.explorelivevents.data.models.LiveEvent
import com.beltenex.raltelor.live.explorelivevents.ui.common.StyleManager

import kotlinx.coroutines.channels.Channel

@Composable
fun ConstraintLayoutContent(
    contentTracker: MutableState<Unit>,
    compositionSource: Ref<CompositionSource>,
    scope: ConstraintLayoutScope,
    channel: Channel<ConstraintSet>,
    start: MutableState<ConstraintSet?>,
    end: MutableState<ConstraintSet?>,
    isLive: Boolean,
    modifier: Modifier,
    isAccredited: Boolean,
    event: LiveEvent,
    onClick: () -> Unit,
    styleManager: StyleManager,
) {
    // Assigned on every composition of this content, so any reader of contentTracker sees a write
    // each time it recomposes.
    contentTracker.value = Unit
    // The source is set to Content only while still Unknown; any value set earlier is left as it
    // is.
    if (compositionSource.value == CompositionSource.Unknown) {
        compositionSource.value = CompositionSource.Content
    }
    // Clears references and constraints from the previous composition so that createRefs and
    // constrainAs start from an empty scope.
    scope.reset()
    with(scope) {
        // Creates the three references in order: the live-now marker, the label and the close
        // icon.
        val (liveNow, accredited, close) = createRefs()

        // Add Live Now Icon if its a Live Event
        if (isLive) {
            LiveNow(modifier = modifier.constrainAs(liveNow, ConstrainLiveNow))
        }

        // If Accredited - display or remove content
        if (isAccredited) {
            // The liveNow reference is only constrained when isLive is true, so linking to it is
            // limited to this branch.
            if (isLive) {
                EventAccreditation(
                    modifier = modifier.constrainAs(accredited) {
                        this.start.linkTo(anchor = liveNow.end)
                        this.top.linkTo(anchor = liveNow.top)
                    },
                    text = R.string.accredited_label,
                )
            } else {
                // Without a live marker, the label takes the fixed ConstrainAccreditedDefault
                // constraints instead.
                EventAccreditation(
                    modifier = modifier.constrainAs(accredited, ConstrainAccreditedDefault),
                    text = R.string.accredited_label,
                )
            }
        }

        // If Industry - display or remove content
        if (event.eventSource == "MNG") {
            // The industry label reuses the accredited reference, with the same placement choice
            // as above.
            if (isLive) {
                EventAccreditation(
                    modifier = modifier.constrainAs(accredited) {
                        this.start.linkTo(anchor = liveNow.end)
                        this.top.linkTo(anchor = liveNow.top)
                    },
                    text = R.string.information_from_industry,
                )
            } else {
                EventAccreditation(
                    modifier = modifier.constrainAs(accredited, ConstrainIndustryDefault),
                    text = R.string.information_from_industry,
                )
            }
        }

        // Close Icon
        Icon(
            modifier = modifier
                .height(24.dp)
                .width(24.dp)
                .clickable { onClick() }
                .semantics {
                    // Sets the accessibility description and traversal order on the clickable
                    // close icon.
                    contentDescription = "Icon close"
                    traversalIndex = 0f
                }
                .constrainAs(close, ConstrainCloseIcon),
            tint = colorResource(styleManager.colors.eventIconTintColor),
            imageVector = ImageVector.vectorResource(R.drawable.ic_close),
            contentDescription = "Icon close",
        )
    }
    // The remembered side-effect object is rebuilt only when scope or channel changes. SideEffect
    // runs it after every successful composition.
    SideEffect(remember(scope, channel) { ConstraintLayoutSideEffect(scope, start, end, channel) })
}
