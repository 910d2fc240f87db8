/*
 * Draws the body of a registration confirmation dialog inside a ConstraintLayout: a close icon, a
 * letter image, a registered message, the event's date and time when its start date parses, and
 * the title. Below the title it shows either a Join Now button or an email label with an Add to
 * calendar link. All data and callbacks come from the ConstraintLayoutContent holder. Each child
 * attaches constraints to the shared scope during composition. The SideEffect at the end then
 * wraps that scope in a ConstraintSet. The first pass stores it in start and end, and later passes
 * send it through the channel. The scope must be reset before any refs are created or constrained.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.screens

import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.node.Ref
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
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.State
import androidx.compose.ui.platform.LocalContext
import androidx.compose.foundation.shape.RoundedCornerShape
import com.beltenex.raltelor.live.explorelivevents.R
import com.beltenex.raltelor.live.explorelivevents.data.models.LiveEvent
import com.beltenex.raltelor.live.explorelivevents.util.checkEventJoinCompliance
import com.beltenex.raltelor.live.explorelivevents.util.printDate
import com.beltenex.raltelor.live.explorelivevents.util.printTime
import com.beltenex.raltelor.live.explorelivevents.util.toZonedDate
import kotlinx.coroutines.channels.Channel

/**
 * State captured by the content of the registration confirmation dialog's constraint layout.
 */
internal class ConstraintLayoutContent(
    val contentTracker: MutableState<Unit>,
    val compositionSource: Ref<CompositionSource>,
    val scope: ConstraintLayoutScope,
    val channel: Channel<ConstraintSet>,
    val start: MutableState<ConstraintSet?>,
    val end: MutableState<ConstraintSet?>,
    val modifier: Modifier,
    val onDismiss: () -> Unit,
    val isInDarkMode: Boolean,
    val thisWith: LiveEvent,
    val onJoinClick: (LiveEvent) -> Unit,
    val email: String,
    val onAddToCalendarClick: (LiveEvent) -> Unit,
)

/**
 * Being an invoke operator, the holder can be called like a function, as content(), from a
 * composable context.
 */
@Composable
internal operator fun ConstraintLayoutContent.invoke() {
        /**
         * Written at the start of every composition of this content, so whatever reads
         * contentTracker is tied to recompositions of this body.
         */
        this@ConstraintLayoutContent.contentTracker.value = Unit
        /**
         * Only an Unknown source is upgraded to Content, so a source already set elsewhere is
         * kept.
         */
        if (this@ConstraintLayoutContent.compositionSource.value == CompositionSource.Unknown) {
            this@ConstraintLayoutContent.compositionSource.value = CompositionSource.Content
        }
        /**
         * Clears the constraints from the previous pass. Without it, constraints for a branch no
         * longer shown, such as the Join Now button after the compliance result flips, would
         * remain in the scope.
         */
        this@ConstraintLayoutContent.scope.reset()
        /**
         * Nine refs are destructured, but not all get constrained each pass. tvDate and tvTime are
         * only used when the date parses, and llJoinNow is used in place of the tvEmailLabel and
         * tvAddToCalendar pair.
         */
        val (ivClose, ivLetter, tvRegisteredMessage, tvDate, tvTime, tvTitle, tvEmailLabel, llJoinNow, tvAddToCalendar) =
            this@ConstraintLayoutContent.scope.createRefs()
        val bitmapPic = ImageVector.vectorResource(R.drawable.ic_close)
        /**
         * Every child starts from the holder's shared modifier. Only the close icon adds a click,
         * which calls onDismiss.
         */
        val mD = this@ConstraintLayoutContent.modifier.then(
            Modifier
                .clickable(
                    onClick = this@ConstraintLayoutContent.onDismiss,
                )
        )
        val jC = with(this@ConstraintLayoutContent.scope) {
            // Pins the close icon to the top-end corner, 12dp in from the end and 30dp down from
            // the top.
            mD.constrainAs(ivClose) {
                end.linkTo(parent.end, margin = 12.dp)
                top.linkTo(parent.top, margin = 30.dp)
            }
        }
        /**
         * The tint follows the theme flag: the white color resource in dark mode, plain black
         * otherwise.
         */
        val cF = ColorFilter.tint(
            if (this@ConstraintLayoutContent.isInDarkMode) {
                colorResource(id = R.color.white)
            } else {
                Color.Black
            }
        )
        Image(
            imageVector = bitmapPic,
            contentDescription = "Close icon",
            modifier = jC,
            colorFilter = cF,
        )
        val painter = painterResource(id = R.drawable.ic_letter)
        val mD1 = this@ConstraintLayoutContent.modifier.then(
            Modifier
                .width(130.dp)
                .height(130.dp)
        )
        /**
         * Centers the 130x130dp letter image horizontally, 14dp below the close icon, so the
         * vertical chain starts from ivClose.
         */
        val jC1 = with(this@ConstraintLayoutContent.scope) {
            mD1.constrainAs(ivLetter) {
                top.linkTo(ivClose.bottom, margin = 14.dp)
                linkTo(start = parent.start, end = parent.end)
            }
        }

        Image(
            painter = painter,
            contentDescription = "Letter icon",
            modifier = jC1,
        )
        val text = stringResource(id = R.string.you_are_now_registered)
        val mD2 = this@ConstraintLayoutContent.modifier
        val jC2 = with(this@ConstraintLayoutContent.scope) {
            // The headline sits 20dp under the letter and is centered across the parent.
            mD2.constrainAs(tvRegisteredMessage) {
                top.linkTo(ivLetter.bottom, margin = 20.dp)
                linkTo(start = parent.start, end = parent.end)
            }
        }
        val cR = if (this@ConstraintLayoutContent.isInDarkMode) {
            Color.White
        } else {
            colorResource(id = R.color.black_2)
        }

        Text(
            text = text,
            modifier = jC2,
            color = cR,
            fontSize = 24.sp,
            fontWeight = FontWeight(700),
            textAlign = TextAlign.Center,
            lineHeight = 28.13.sp,
        )
        /**
         * toZonedDate can return null. In that case neither the date nor the time text is
         * composed, and their refs stay unconstrained for this pass.
         */
        val formattedStartDate =
            this@ConstraintLayoutContent.thisWith.startDate.toZonedDate()
        if (formattedStartDate != null) {
            val printDate = formattedStartDate.printDate()
            val mD3 = this@ConstraintLayoutContent.modifier
            val jC3 = with(this@ConstraintLayoutContent.scope) {
                // The date goes 16dp below the registered message, and the time below goes 4dp
                // under the date.
                mD3.constrainAs(tvDate) {
                    top.linkTo(tvRegisteredMessage.bottom, margin = 16.dp)
                    linkTo(start = parent.start, end = parent.end)
                }
            }
            val cR1 = if (this@ConstraintLayoutContent.isInDarkMode) {
                Color(4294112501L)
            } else {
                Color(81, 88, 93)
            }

            Text(
                text = printDate,
                modifier = jC3,
                color = cR1,
                fontSize = 16.sp,
                fontWeight = FontWeight(400),
                textAlign = TextAlign.Center,
                lineHeight = 18.75.sp,
            )
            // printTime needs the current Context, so it is read here inside composition rather
            // than passed in.
            val local = LocalContext.current
            val printTime = formattedStartDate.printTime(local)
            val mD4 = this@ConstraintLayoutContent.modifier
            val jC4 = with(this@ConstraintLayoutContent.scope) {
                mD4.constrainAs(tvTime) {
                    top.linkTo(tvDate.bottom, margin = 4.dp)
                    linkTo(start = parent.start, end = parent.end)
                }
            }
            val cR2 = if (this@ConstraintLayoutContent.isInDarkMode) {
                Color(4294112501L)
            } else {
                Color(81, 88, 93)
            }

            Text(
                text = printTime,
                modifier = jC4,
                color = cR2,
                fontSize = 16.sp,
                fontWeight = FontWeight(400),
                textAlign = TextAlign.Center,
                lineHeight = 18.75.sp,
            )
        }
        /**
         * A missing or unparseable start date is only logged under the RegConfirmDialog tag. The
         * rest of the dialog still renders.
         */
        if (formattedStartDate == null) {
            Log.e("RegConfirmDialog", "start date is null or cannot be converted")
        }
        val title = this@ConstraintLayoutContent.thisWith.title
        val mD5 = this@ConstraintLayoutContent.modifier
        val jC5 = with(this@ConstraintLayoutContent.scope) {
            mD5.constrainAs(tvTitle) {
                // The title is always anchored 20dp under tvTime's bottom, whether or not the time
                // text was composed in this pass.
                top.linkTo(tvTime.bottom, margin = 20.dp)
                linkTo(start = parent.start, end = parent.end)
            }
        }
        val cR3 = if (this@ConstraintLayoutContent.isInDarkMode) {
            Color.White
        } else {
            colorResource(id = R.color.black_2)
        }

        /**
         * Long titles are cut at three lines with an ellipsis, which keeps the buttons below
         * within reach.
         */
        Text(
            text = title,
            modifier = jC5,
            color = cR3,
            fontSize = 18.sp,
            fontWeight = FontWeight(700),
            textAlign = TextAlign.Center,
            lineHeight = 21.09.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3,
        )
        /**
         * The compliance result picks exactly one bottom section. True gives the Join Now button;
         * false gives the email label plus the Add to calendar link.
         */
        val checkEventJoinCompliance =
            checkEventJoinCompliance(this@ConstraintLayoutContent.thisWith)
        if (checkEventJoinCompliance) {
            val mD6 = this@ConstraintLayoutContent.modifier
            val jC6 = with(this@ConstraintLayoutContent.scope) {
                mD6.constrainAs(llJoinNow) {
                    top.linkTo(tvTitle.bottom, margin = 24.dp)
                    linkTo(start = parent.start, end = parent.end)
                }
            }
            // Width and height are applied after constrainAs, sizing the button to 300x43dp while
            // its position still comes from the constraints.
            val wH = jC6.width(width = 300.dp)
            val mD7 = wH.height(height = 43.dp)
            val elevation =
                ButtonDefaults.buttonElevation(defaultElevation = 0.dp)
            val shape =
                RoundedCornerShape(dimensionResource(id = R.dimen.dimen_40dp))
            val cB = if (this@ConstraintLayoutContent.isInDarkMode) {
                Color(4285901040L)
            } else {
                colorResource(id = R.color.raltelor_mobile_blue)
            }
            val cB1 = ButtonDefaults.buttonColors(
                containerColor = cB,
                disabledContainerColor = colorResource(id = R.color.grey_4)
            )

            // The click hands the same LiveEvent held by the holder back to the caller, which
            // decides what joining means.
            androidx.compose.material3.Button(
                onClick = { this@ConstraintLayoutContent.onJoinClick(this@ConstraintLayoutContent.thisWith) },
                modifier = mD7,
                shape = shape,
                colors = cB1,
                elevation = elevation,
            ) {
                Text(
                    text = stringResource(id = R.string.join_now),
                    color = if (this@ConstraintLayoutContent.isInDarkMode) Color.Black else Color.White,
                    textAlign = TextAlign.Center,
                    fontWeight = FontWeight.Medium,
                )
            }
        } else {
            val mD8 = this@ConstraintLayoutContent.modifier
            val jC7 = with(this@ConstraintLayoutContent.scope) {
                // The label is anchored 20dp under the title, matching the title's own spacing
                // rather than the button's 24dp.
                mD8.constrainAs(tvEmailLabel) {
                    top.linkTo(tvTitle.bottom, margin = 20.dp)
                    linkTo(start = parent.start, end = parent.end)
                }
            }
            EmailLabel(modifier = jC7, email = this@ConstraintLayoutContent.email)

            val stringResource2 =
                stringResource(id = R.string.add_to_calendar)
            // Size and click come before constrainAs. The whole 300x43dp area is tappable, not
            // just the glyphs of the text.
            val mD9 = this@ConstraintLayoutContent.modifier.width(width = 300.dp)
                .height(height = 43.dp)
            val mD10 = mD9.clickable(
                onClick = {
                    this@ConstraintLayoutContent.onAddToCalendarClick(this@ConstraintLayoutContent.thisWith)
                }
            )
            val jC8 = with(this@ConstraintLayoutContent.scope) {
                mD10.constrainAs(tvAddToCalendar) {
                    // The link sits 40dp under the email label, centered with 24dp start and end
                    // margins.
                    top.linkTo(tvEmailLabel.bottom, margin = 40.dp)
                    linkTo(
                        start = parent.start,
                        end = parent.end,
                        startMargin = 24.dp,
                        endMargin = 24.dp
                    )
                }
            }
            val cB2 = if (this@ConstraintLayoutContent.isInDarkMode) {
                Color(4285901040L)
            } else {
                colorResource(id = R.color.raltelor_mobile_blue)
            }

            Text(
                text = stringResource2,
                modifier = jC8,
                color = cB2,
                fontSize = 17.sp,
                fontWeight = FontWeight(500),
                textAlign = TextAlign.Center,
                lineHeight = 19.92.sp,
            )
        }
        // Hands the constraints built in this pass to the layout once composition is applied.
        SideEffect {
                // This set ignores the measurables and just replays the constraints collected in
                // the scope during this pass into the layout State.
                val constraintSet = object : ConstraintSet {
                    override fun applyTo(state: State, measurables: List<Measurable>) {
                        this@ConstraintLayoutContent.scope.applyTo(state)
                    }
                }
                // If either start or end is still null, as on the first pass, both are seeded with
                // the same set. Every later pass goes through trySend, which does not suspend and
                // so can be called from a SideEffect. Its result is not checked.
                if (this@ConstraintLayoutContent.start.value == null || this@ConstraintLayoutContent.end.value == null) {
                    this@ConstraintLayoutContent.start.value = constraintSet
                    this@ConstraintLayoutContent.end.value = constraintSet
                } else {
                    this@ConstraintLayoutContent.channel.trySend(constraintSet)
                }
            }
    }
