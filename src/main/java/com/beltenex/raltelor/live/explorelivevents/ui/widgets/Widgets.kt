/*
 * Builds reusable Jetpack Compose pieces for the live-events screens: a primary action button, a
 * quick-filter panel with three entries, a checkbox filter row, the event-details header with its
 * status badges and close icon, and a learn-more row. Light or dark styling is either picked per
 * call from isSystemInDarkTheme or read from resource ids held by a StyleManager.
 * EventDetailsTopHeader places LiveNow and EventAccreditation badges in a ConstraintLayout, and
 * both badges draw through HeaderShape. None of these composables keeps state, and each click goes
 * straight to a lambda the caller supplies.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.widgets

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.beltenex.raltelor.live.explorelivevents.R
import com.beltenex.raltelor.live.explorelivevents.data.models.LiveEvent
import com.beltenex.raltelor.live.explorelivevents.data.models.QuickFilterType
import com.beltenex.raltelor.live.explorelivevents.ui.common.StyleManager
import com.beltenex.raltelor.live.explorelivevents.util.isEventLive

/**
 * Composable function to display a Raltelor Live button with customizable properties.
 * Adjust the button's sizing, styling, and click actions as needed.
 */
@Composable
fun RaltelorLiveButton(
    modifier: Modifier = Modifier,
    title: String? = null,
    enabled: Boolean = true,
    width: Dp = 327.dp,
    height: Dp = 43.dp,
    @StringRes titleResourceId: Int = 0,
    onClick: () -> Unit = {}
) {
    // The theme is read on each recomposition, so the button follows a change of system theme.
    // Enabled colors pick between a fixed light-theme value and a fixed dark-theme value, while
    // the disabled colors are the same in both themes.
    val isLightTheme = !isSystemInDarkTheme()
    Button(
        onClick = onClick,
        modifier = modifier
            .width(width)
            .height(height),
        enabled = enabled,
        shape = RoundedCornerShape(dimensionResource(id = R.dimen.dimen_40dp)),
        colors = ButtonDefaults.buttonColors(
            containerColor = if (isLightTheme) Color(0xFF064AA7) else Color(0xFF75A8F0),
            contentColor = if (isLightTheme) colorResource(id = R.color.white) else Color(0xFF020202),
            disabledContainerColor = Color(0xFF6F8590),
            disabledContentColor = colorResource(id = R.color.white)
        )
    ) {
        // The resource id wins over title: with a non-zero titleResourceId and title = "Go", the
        // resource text is shown. The default of 0 means no resource, because stringResource is
        // only called for a non-zero id. With neither given, composition throws, so every caller
        // must pass one of the two.
        val currentTitle = if (titleResourceId != 0) {
            stringResource(id = titleResourceId)
        } else if (title != null) {
            title
        } else {
            throw RuntimeException("Please provide a text to your button")
        }
        // The label sets its own color, so it overrides the contentColor given to buttonColors. In
        // dark theme the label therefore uses this value, and the disabled content color never
        // reaches the label either.
        val textColor = if (isLightTheme) colorResource(id = R.color.white) else Color(0xFF0F2D57)
        Text(
            text = currentTitle,
            color = textColor,
            fontSize = 16.sp,
            fontWeight = FontWeight(600),
            textAlign = TextAlign.Center,
            lineHeight = 19.09.sp
        )
    }
}

/**
 * Displays a list of quick filters that users can click to apply predefined filter settings.
 *
 * @param modifier Allows adjusting the layout of the quick filter view in the parent composable.
 * @param onClick Lambda function executed when a quick filter item is clicked. Receives the [QuickFilterType]
 * corresponding to the selected item. Default implementation is a no-op.
 */
@Composable
fun QuickFiltersView(
    modifier: Modifier = Modifier,
    onClick: (QuickFilterType) -> Unit = {}
) {
    // Background, text and divider colors depend only on the system theme; StyleManager plays no
    // part in this panel.
    val isLightTheme = !isSystemInDarkTheme()
    val firstPlaceLabelBackground = if (isLightTheme)
        Color(0xFFFFFFFF)
    else
        Color(0xFF161B1D)
    val textColor = if (isLightTheme)
        Color(0xFF161B1D)
    else
        Color(0xFFFFFFFF)
    val dividerColor = if (isLightTheme)
        Color(0xFFC5CED3)
    else
        Color(0xFF435056)

    // The panel has a fixed size of 328 by 192 dp. The caller's modifier comes first, so any width
    // or height it already carries takes precedence over these.
    Surface(
        modifier = modifier
            .width(328.dp)
            .height(192.dp),
        shape = RoundedCornerShape(8.dp),
        color = firstPlaceLabelBackground,
    ) {
        // SpaceEvenly spreads the heading, the three dividers and the three entries over the fixed
        // 192 dp height.
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.SpaceEvenly,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The heading is a literal that is uppercased at runtime rather than taken from string
            // resources.
            Text(
                text = "Filter by:".uppercase(),
                modifier = Modifier
                    .padding(top = 10.dp)
                    .fillMaxWidth().height(30.dp),
                color = textColor,
                fontSize = 13.sp,
                fontWeight = FontWeight(700),
                textAlign = TextAlign.Center,
                lineHeight = 15.23.sp
            )
            Divider(modifier = Modifier, thickness = 1.dp, color = dividerColor)
            // Each entry passes its own fixed type to onClick, and the type that QuickFilterItem
            // hands to this lambda is ignored.
            QuickFilterItem(type = QuickFilterType.Specialty) {
                onClick(QuickFilterType.Specialty)
            }
            Divider(modifier = Modifier, thickness = 1.dp, color = dividerColor)
            QuickFilterItem(type = QuickFilterType.DateRange) {
                onClick(QuickFilterType.DateRange)
            }
            Divider(modifier = Modifier, thickness = 1.dp, color = dividerColor)
            QuickFilterItem(type = QuickFilterType.Location) {
                onClick(QuickFilterType.Location)
            }
        }
    }
}

/**
 * Renders one quick-filter entry labelled with type.value as a full-width row 40 dp high, and
 * tapping anywhere in that row reports its own type to onClick.
 */
@Composable
private fun QuickFilterItem(
    modifier: Modifier = Modifier,
    type: QuickFilterType,
    onClick: (QuickFilterType) -> Unit
) {
    val isLightTheme = !isSystemInDarkTheme()
    val textColor = if (isLightTheme)
        Color(0xFF161B1D)
    else
        Color(0xFFFFFFFF)
    Text(
        text = type.value,
        modifier = modifier
            .padding(top = 10.dp)
            .fillMaxWidth()
            .height(40.dp)
            .clickable { onClick(type) },
        color = textColor,
        fontSize = 17.sp,
        fontWeight = FontWeight(500),
        textAlign = TextAlign.Center,
        lineHeight = 15.23.sp
    )
}

/**
 * Draws one full-width filter row, 48 dp high, with a label and a checkbox. Tapping the row or the
 * checkbox calls the same argument-free onClick, so the caller owns the checked state and must
 * flip it and pass it back in. The same modifier is applied to the Surface, Row, Text and
 * Checkbox, so anything the caller adds lands on all four.
 */
@Composable
fun FilterItem(
    modifier: Modifier = Modifier,
    text: String,
    styleManager: StyleManager,
    checked: Boolean,
    onClick: () -> Unit
) {
    // The fixed background on the Surface sits beneath the Row, whose own StyleManager background
    // spans the full width.
    Surface(
        modifier = modifier
            .background(Color(0xFF435056))
            .height(48.dp)
    ) {
        Row(
            modifier = modifier
                .background(colorResource(id = styleManager.colors.filterItemBackgroundColor))
                .clickable { onClick() }
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The label takes 90 percent of the row width, and the rest is left for the checkbox.
            Text(
                text = text,
                modifier = modifier
                    .padding(start = 5.dp)
                    .fillMaxWidth(fraction = 0.9F),
                color = colorResource(id = styleManager.colors.filterItemTextColor)
            )
            // CheckboxDefaults.colors takes checkedColor, uncheckedColor and checkmarkColor in
            // that order. The box therefore uses filterCheckboxColor whether it is checked or not,
            // and filterCheckmarkColor for the tick.
            Checkbox(
                checked = checked, onCheckedChange = { onClick() },
                modifier = modifier.padding(end = 5.dp),
                colors = CheckboxDefaults.colors(
                    colorResource(id = styleManager.colors.filterCheckboxColor),
                    colorResource(id = styleManager.colors.filterCheckboxColor),
                    colorResource(id = styleManager.colors.filterCheckmarkColor)
                )
            )
        }
    }
}

/**
 * Displays the top header of a live event details screen, including live status,
 * accreditation information, and a close button.
 * @param modifier Allows adjusting the layout of the header in the parent composable.
 * @param styleManager Provides style and color resources for customizing the header's appearance.
 * @param event containing the details of the live event, such as its start date and accreditation status.
 * @param onClick Lambda function executed when the close button is clicked.
 */
@Composable
fun EventDetailsTopHeader(
    modifier: Modifier = Modifier,
    styleManager: StyleManager,
    event: LiveEvent,
    onClick: () -> Unit
) {
    // Live state is computed from startDate during composition, so the badge only changes when
    // something recomposes the header.
    val isLive = isEventLive(event.startDate)
    val isAccredited = event.isAccredited
    ConstraintLayout(
        modifier
            .semantics {
                contentDescription = "Live event top header"
            }
            .fillMaxWidth().heightIn(max = 60.dp)
    ) {
        // Constraints link to liveNow only when isLive is true, and to accredited only when
        // isAccredited is true. A badge is therefore never anchored to a reference that nothing
        // was placed against.
        val (liveNow, accredited, closeIcon, industry) = createRefs()
        if (isLive) LiveNow(modifier.constrainAs(liveNow) {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
        })
        // The accreditation badge goes under LIVE NOW when the event is live, and otherwise at the
        // top-left corner. For example, a live, accredited event stacks LIVE NOW above the
        // accreditation badge in the left column. Each else here pairs with the inner isLive
        // check.
        if (isAccredited)
            if (isLive)
                EventAccreditation(
                    modifier.constrainAs(accredited) {
                        top.linkTo(liveNow.bottom)
                        start.linkTo(parent.start)
                    }
                )
            else
                EventAccreditation(
                    modifier.constrainAs(accredited) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                    }
                )
        // Events whose eventSource equals "MNG" get the industry-information label in the same
        // row, next to the accreditation badge when both apply, using the same live/not-live
        // stacking rule as the accreditation badge.
        if (event.eventSource == "MNG") {
            if (isLive)
                EventAccreditation(
                    modifier.constrainAs(industry) {
                        top.linkTo(liveNow.bottom)
                        // This reuses EventAccreditation with a different textRes, so the industry
                        // label gets the accreditation colors, shape and semantics description.
                        start.linkTo(if (isAccredited) accredited.end else parent.start)
                    }, textRes = R.string.information_from_industry
                )
            else
                EventAccreditation(
                    modifier.constrainAs(industry) {
                        top.linkTo(parent.top)
                        start.linkTo(if (isAccredited) accredited.end else parent.start)
                    }, textRes = R.string.information_from_industry
                )
        }
        // Close icon:
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_close),
            contentDescription = "Icon close",
            modifier = modifier
                .height(24.dp)
                .width(24.dp)
                .clickable { onClick() }
                .semantics { role = Role.Button }
                .constrainAs(closeIcon) {
                    // The close icon is pinned to the top-right corner whichever badges are shown,
                    // and its 24 dp box is the whole clickable area.
                    top.linkTo(parent.top)
                    end.linkTo(parent.end)
                },
            tint = colorResource(id = styleManager.colors.eventIconTintColor)
        )
    }
}

/**
 * Wraps badge content in a Surface with rounded 20 dp corners in the given color, and adds a fixed
 * content description to that Surface.
 */
@Composable
private fun HeaderShape(
    modifier: Modifier,
    color: Color,
    content: @Composable () -> Unit
) {
    Surface(
        modifier.semantics {
            contentDescription = "Shape parent"
        },
        shape = RoundedCornerShape(20.dp),
        color = color,
        content = content
    )
}

@Composable
@Suppress("LongMethod")
internal fun LiveNow(modifier: Modifier = Modifier) {
    // The same modifier goes to the outer shape and to the inner Text, so the constrainAs and
    // anything else the caller adds apply at both levels.
    HeaderShape(
        modifier = modifier,
        color = Color(0xFFF14937)
    ) {
        Text(
            text = stringResource(id = R.string.live_now).uppercase(),
            modifier = modifier
                .semantics {
                    contentDescription = "Live now"
                }
                .padding(5.dp),
            color = Color(0xFFFFFFFF),
            softWrap = true,
            fontSize = 15.sp,
            fontWeight = FontWeight(600),
        )
    }
}


@Composable
@Suppress("LongMethod")
internal fun EventAccreditation(
    modifier: Modifier = Modifier,
    @StringRes textRes: Int = R.string.accredited_label,
) {
    // Background and text colors are fixed resources, and textRes changes only the label, so every
    // variant of this badge looks the same.
    HeaderShape(
        modifier = modifier,
        color = colorResource(id = R.color.accredited_title_event_details_background_color),
    ) {
        Text(
            text = stringResource(id = textRes).uppercase(),
            modifier = modifier
                .semantics {
                    // The description stays "Event accreditation" whatever textRes holds,
                    // including for the industry label.
                    contentDescription = "Event accreditation"
                }
                .padding(start = 10.dp, top = 5.dp, end = 10.dp, bottom = 5.dp),
            color = colorResource(id = R.color.accredited_title_event_details_text_color),
            softWrap = true,
            fontSize = 15.sp,
            fontWeight = FontWeight(600),
        )
    }
}

@Composable
@Suppress("LongMethod")
fun LearnMore(modifier: Modifier = Modifier) {
    // Centers the label next to a 15 dp icon tinted with the same color. The row has no click
    // handling of its own, and the caller's modifier is also applied to the Text and the Image.
    Row(
        modifier=modifier
            .padding(20.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(id = R.string.learn_more),
            modifier = modifier
                .padding(end = 10.dp),
            color = colorResource(id = R.color.filters_tint_color),
            fontSize = 16.sp,
            fontWeight = FontWeight(500),
            lineHeight = 24.sp
        )
        Image(
            imageVector = ImageVector.vectorResource(id = R.drawable.learn_more_icon),
            colorFilter = ColorFilter.tint(colorResource(id = R.color.filters_tint_color)),
            contentDescription = "Icon for learn more",
            modifier = modifier
                .height(15.dp)
                .width(15.dp)
        )
    }
}
