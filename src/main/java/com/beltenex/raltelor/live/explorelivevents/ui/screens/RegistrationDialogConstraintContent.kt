// helpersHashCode is published only for the inlined ConstraintLayout body
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.beltenex.raltelor.live.explorelivevents.ui.screens

import android.util.Log

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.VideoLibrary
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.beltenex.raltelor.live.explorelivevents.R
import com.beltenex.raltelor.live.explorelivevents.data.models.LiveEvent
import com.beltenex.raltelor.live.explorelivevents.util.checkEventJoinCompliance
import com.beltenex.raltelor.live.explorelivevents.util.printDate
import com.beltenex.raltelor.live.explorelivevents.util.printTime
import com.beltenex.raltelor.live.explorelivevents.util.toZonedDate

/**
 * Holds what the registration confirmation body needs and lays it out inside a
 * ConstraintLayoutScope supplied by the caller. The caller owns that scope, the tracker state and
 * the helpers callback. Every field is a fixed val, so a different event, email or theme needs a
 * new instance.
 */
class RegistrationDialogConstraintContent(
    private val contentTracker: MutableState<Unit>,
    private val constraintScope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val baseModifier: Modifier,
    private val onDismiss: () -> Unit,
    private val isInDarkMode: Boolean,
    private val event: LiveEvent,
    private val onJoinClick: (LiveEvent) -> Unit,
    private val email: String,
    private val onAddToCalendarClick: (LiveEvent) -> Unit,
) {
    /**
     * Runs the constraint content in a fixed order: write the tracker, save the helpers hash,
     * reset the scope, declare and constrain each child, then compare the hash and report any
     * change. As an operator invoke, an instance is called like a composable lambda, for example
     * content().
     */
    @Composable
    operator fun invoke() {
        // Written on every run of this body, so any reader of contentTracker is tied to this
        // content being composed again.
        contentTracker.value = Unit
        // Read before reset(), because reset clears the scope's helpers; the comparison at the end
        // needs the hash from before this pass.
        val prevHelpersHashCode = constraintScope.helpersHashCode
        // Clears the previous pass's refs and helpers, so createRefs below starts from a fresh set
        // on every run.
        constraintScope.reset()
        with(constraintScope) {
            // Nine refs are created, but the names do not describe what they anchor: title holds
            // the time line, join_now the event title, close_land the join button and leave_land
            // the email label. close_land is used only in the join branch, and leave_land and
            // add_calendar only in the other branch.
            val (closeButton, icon_header_img, successMessage, message, title, join_now, leave_land, close_land, add_calendar) = createRefs()
            Image(
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_close),
                contentDescription = "Close icon",
                modifier = baseModifier.clickable(onClick = onDismiss).constrainAs(closeButton) {
                    // Only vertical links are set, so its horizontal place is ConstraintLayout's
                    // default for a child with no start or end link.
                    top.linkTo(parent.top, margin = 16.dp)
                    bottom.linkTo(parent.top, margin = 40.dp)
                },
                colorFilter = ColorFilter.tint(
                    if (isInDarkMode) {
                        colorResource(id = R.color.white)
                    } else {
                        Color.Black
                    },
                    BlendMode.SrcIn
                )
            )
            Image(
                painter = painterResource(id = R.drawable.ic_letter),
                contentDescription = "Letter icon",
                modifier = baseModifier
                    .width(130.dp)
                    .height(130.dp)
                    .constrainAs(icon_header_img) {
                        // Linking both start and end with equal 24dp margins centres the 130dp
                        // icon horizontally below the close button.
                        top.linkTo(closeButton.bottom)
                        start.linkTo(parent.start, margin = 24.dp)
                        end.linkTo(parent.end, margin = 24.dp)
                    }
            )
            // Resolved once here and passed to Text; it is the first line below the header icon.
            val registration_message = stringResource(id = R.string.you_are_now_registered)
            Text(
                text = registration_message,
                modifier = baseModifier.constrainAs(successMessage) {
                    top.linkTo(icon_header_img.bottom, margin = 18.dp)
                    start.linkTo(parent.start, margin = 40.dp)
                    end.linkTo(parent.end, margin = 40.dp)
                },
                color = if (isInDarkMode) {
                    Color.White
                } else {
                    colorResource(id = R.color.black_2)
                },
                fontSize = 24.sp,
                fontWeight = FontWeight(700),
                lineHeight = 28.13.sp,
                textAlign = TextAlign.Center
            )
            // The elvis branch runs only when toZonedDate returns null. The let block ends with
            // Text, which returns Unit, so a converted date never reaches the Log.e call. On null,
            // neither the date line nor the time line is composed.
            toZonedDate(event.startDate)?.let { date ->
                val dateText = printDate(date)
                Text(
                    text = dateText,
                    modifier = baseModifier.constrainAs(message) {
                        top.linkTo(successMessage.bottom, margin = 16.dp)
                        start.linkTo(parent.start, margin = 20.dp)
                        end.linkTo(parent.end, margin = 20.dp)
                    },
                    color = if (isInDarkMode) {
                        // The date and time lines share these colours, so the two lines read as
                        // one block.
                        Color(0xFFF2F4F5)
                    } else {
                        Color(81, 88, 93)
                    },
                    fontWeight = FontWeight.W400,
                    fontSize = 16.sp,
                    lineHeight = 18.75.sp,
                    textAlign = TextAlign.Center
                )
                // printTime is given the current Context along with the converted date.
                val timeText = printTime(date, LocalContext.current)
                Text(
                    text = timeText,
                    modifier = baseModifier.constrainAs(title) {
                        // The 2dp gap keeps the time line close under the date line.
                        top.linkTo(message.bottom, margin = 2.dp)
                        start.linkTo(parent.start, margin = 22.dp)
                        end.linkTo(parent.end, margin = 22.dp)
                    },
                    color = if (isInDarkMode) {
                        Color(0xFFF2F4F5)
                    } else {
                        Color(81, 88, 93)
                    },
                    fontWeight = FontWeight.W400,
                    fontSize = 16.sp,
                    lineHeight = 18.75.sp,
                    textAlign = TextAlign.Center
                )
            } ?: Log.e("RegConfirmDialog", "start date is null or cannot be converted")
            Text(
                text = event.title,
                modifier = baseModifier.constrainAs(join_now) {
                    // Anchors to the time line's ref, which gets a composable only when the start
                    // date converts.
                    top.linkTo(title.bottom, margin = 18.dp)
                    start.linkTo(parent.start, margin = 22.dp)
                    end.linkTo(parent.end, margin = 22.dp)
                },
                color = if (isInDarkMode) {
                    Color.White
                } else {
                    colorResource(id = R.color.black_2)
                },
                fontSize = 18.sp,
                fontWeight = FontWeight.W700,
                lineHeight = 21.09.sp,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3
            )
            // The result picks one of two layouts below the title. True shows a single join
            // button; false shows the email label with an add-to-calendar link under it.
            if (checkEventJoinCompliance(event)) {
                // The button is a fixed 300 by 43dp and passes the whole event back through
                // onJoinClick.
                Button(
                    onClick = { onJoinClick(event) },
                    modifier = baseModifier
                        .constrainAs(close_land) {
                            top.linkTo(join_now.bottom, margin = 16.dp)
                            start.linkTo(parent.start, margin = 16.dp)
                            end.linkTo(parent.end, margin = 16.dp)
                        }
                        .width(300.dp)
                        .height(43.dp),
                    elevation = ButtonDefaults.buttonElevation(
                        defaultElevation = 0.dp
                    ),
                    shape = RoundedCornerShape(dimensionResource(id = R.dimen.dimen_40dp)),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (isInDarkMode) {
                            Color(0xFF75A8F0)
                        } else {
                            colorResource(id = R.color.raltelor_mobile_blue)
                        },
                        disabledContainerColor = colorResource(id = R.color.grey_4)
                    )
                ) {
                    // fillMaxSize fills the button's content area, and the Row centres the icon
                    // and label on both axes.
                    Row(
                        modifier = Modifier.fillMaxSize(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center
                    ) {
                        // The tint and the label colour are both white in either theme, against
                        // the blue container.
                        Icon(
                            imageVector = Icons.Outlined.VideoLibrary,
                            contentDescription = "Join icon",
                            tint = if (isInDarkMode) {
                                Color.White
                            } else {
                                Color.White
                            },
                            modifier = Modifier
                                .width(16.dp)
                                .height(14.dp)
                        )
                        Text(
                            text = stringResource(id = R.string.join_now_text),
                            modifier = Modifier,
                            style = MaterialTheme.typography.labelLarge,
                            color = if (isInDarkMode) {
                                Color.White
                            } else {
                                Color.White
                            }
                        )
                    }
                }
            } else {
                // Takes the place of the join button in the same slot, 16dp under the title,
                // centred with no side margins.
                EmailLabel(
                    modifier = baseModifier.constrainAs(leave_land) {
                        top.linkTo(join_now.bottom, margin = 16.dp)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    },
                    email = email
                )
                // Clickable text acting as a link. It has the same 300 by 43dp size as the join
                // button and passes the event to onAddToCalendarClick.
                Text(
                    stringResource(R.string.add_to_calendar),
                    modifier = baseModifier
                        .width(300.dp)
                        .height(43.dp)
                        .clickable { onAddToCalendarClick(event) }
                        .constrainAs(add_calendar) {
                            // Placed directly under the email label with no margin, so the gap
                            // comes only from the label's own height and padding.
                            top.linkTo(leave_land.bottom)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        },
                    color = if (isInDarkMode) {
                        Color(0xFF75A8F0)
                    } else {
                        colorResource(id = R.color.raltelor_mobile_blue)
                    },
                    fontSize = 17.sp,
                    fontWeight = FontWeight.W500,
                    lineHeight = 19.92.sp,
                    textAlign = TextAlign.Center
                )
            }
        }
        // Checked after every child is constrained, so the hash reflects this pass's helpers. When
        // the hash is unchanged, no callback is scheduled.
        if (constraintScope.helpersHashCode != prevHelpersHashCode) {
            // SideEffect runs after the composition is applied, so onHelpersChanged is not called
            // while composition is still in progress.
            SideEffect {
                onHelpersChanged()
            }
        }
    }
}
