/*
 * Shows a conference feed entry as a card and, once tapped, puts a web page in the card's place.
 * ConferenceFeedCard turns the raw start and end strings into a date label through
 * conferenceDateRangeLabel, which uses parseConferenceDate. It turns the label and the location
 * into byline parts and keeps a local showWebView flag. While that flag is true the card returns
 * early and composes FeedCardWebViewScreen instead. That screen's back button and the system back
 * both clear the flag, so the card comes back. Two previews show a fully filled card and one whose
 * optional fields are all null.
 */
package com.welrafen.conversationalai.ui.screen.home

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.IconButton
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.welrafen.conversationalai.R
import com.welrafen.conversationalai.ui.theme.WBMDAISearchTheme
import com.welrafen.conversationalai.ui.theme.aiSearchColors

import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Locale

// Opacities applied to the card's text panel fill and to the eyebrow label.
private const val CARD_FILL_OPACITY = 0.80f
private const val EYEBROW_OPACITY = 0.70f

/**
 * Formats only the end of a range that stays inside one month, so the month is not repeated:
 * 2026-05-20 gives "20, 2026". Locale.US keeps month abbreviations in English whatever the device
 * locale is.
 */
private val DAY_YEAR_FORMAT = DateTimeFormatter.ofPattern("d, yyyy", Locale.US)
/**
 * Formats the start of a range whose ends share a year, with no year: 2026-05-18 gives "May 18".
 */
private val MONTH_DAY_FORMAT = DateTimeFormatter.ofPattern("MMM d", Locale.US)
/**
 * Formats a lone date, the end of a range that crosses months in one year, and both ends of a
 * range that crosses years.
 */
private val MONTH_DAY_YEAR_FORMAT = DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.US)

/**
 * Conference feed card: image band on top, followed by the conference badge,
 * title, description, date/location bylines and an action button. Tapping the
 * card or the button opens the conference page in [FeedCardWebViewScreen].
 */
@Composable
fun ConferenceFeedCard(
    data: ConferenceCardData,
    onTap: () -> Unit,
    onShare: (title: String?, id: String?, uri: String?) -> Unit
) {
    val cardColors = MaterialTheme.aiSearchColors.conferenceCardColors
    // Keyed on the raw strings, so parsing and formatting run again only when a date changes. The
    // result is an empty string when there is no usable start date.
    val dateLabel = remember(data.startDate, data.endDate) {
        conferenceDateRangeLabel(data.startDate, data.endDate)
    }
    // A null location becomes empty, and whitespace is trimmed, so a blank location adds no
    // byline.
    val location = data.location.orEmpty().trim()
    // The date byline comes before the location byline, and either one can be missing, so the list
    // may be empty. It is rebuilt on every recomposition because painterResource must be called
    // during composition.
    val bylines = buildList<BylinePart> {
        if (dateLabel.isNotEmpty()) {
            add(BylinePart(text = dateLabel, icon = painterResource(R.drawable.ic_calendar)))
        }
        if (location.isNotEmpty()) {
            add(BylinePart(text = location, icon = painterResource(R.drawable.ic_location_pin)))
        }
    }
    // The flag lives only in this card's composition. It is not keyed, so it resets to false if
    // the card leaves composition and comes back.
    val (showWebView, setShowWebView) = remember { mutableStateOf(false) }
    // Shared by the card click and the button, so both call onTap each time before showing the
    // page. Keying on onTap means a new callback gives a new lambda instead of calling a stale
    // one.
    val openWebView = remember(onTap) {
        {
            onTap()
            setShowWebView(true)
        }
    }

    // While the page is shown, nothing of the card is drawn and the web screen fills the
    // constraints this slot gets. A null uri becomes an empty string and is passed to loadUrl as
    // is.
    if (showWebView) {
        FeedCardWebViewScreen(
            uri = data.uri.orEmpty(),
            title = data.title,
            onBack = { setShowWebView(false) }
        )
        return
    }

    // The card itself has a transparent container and no elevation. The visible fill comes from
    // the inner panel's background at CARD_FILL_OPACITY.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clickable { openWebView() },
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color.Transparent),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // The arguments are positional, so their order must match FeedCardImageBand's
            // parameter list. A null thumbnail URL and a null uri are passed as empty strings.
            FeedCardImageBand(
                data.thumbnailUrl.orEmpty(),
                data.title,
                data.id,
                onShare,
                data.uri.orEmpty(),
                R.drawable.ic_non_ai_fallback_image
            )
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(cardColors.overlay.copy(alpha = CARD_FILL_OPACITY))
                    .padding(horizontal = 20.dp, vertical = 16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // A null contentDescription lets accessibility services skip the icon; the
                        // label text beside it carries the meaning.
                        Icon(
                            painter = painterResource(R.drawable.ic_conference),
                            contentDescription = null,
                            tint = cardColors.badgeIcon,
                            modifier = Modifier.size(16.dp)
                        )
                        Text(
                            text = stringResource(R.string.ai_home_feed_card_conference),
                            color = cardColors.badgeText.copy(alpha = EYEBROW_OPACITY),
                            style = AIHomeScreenTokens.feedCardEyebrowStyle
                        )
                    }
                    // The title is capped at three lines and ellipsized. The description below has
                    // no line limit and grows with its text.
                    Text(
                        text = data.title,
                        color = cardColors.title,
                        style = AIHomeScreenTokens.feedCardTitleStyle,
                        maxLines = 3,
                        overflow = TextOverflow.Ellipsis
                    )
                }
                Column(
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    modifier = Modifier.padding(bottom = 12.dp)
                ) {
                    Text(
                        text = data.description,
                        color = cardColors.bodyText,
                        style = AIHomeScreenTokens.body2Style
                    )
                    // Gets the list built above, which may be empty, and uses the same meta color
                    // for the text and the dividers.
                    BylineRow(
                        parts = bylines,
                        textColor = cardColors.metaText,
                        dividerColor = cardColors.metaText
                    )
                }
                // A 999.dp corner radius is larger than half the button's height, so the ends are
                // fully rounded.
                Button(
                    onClick = openWebView,
                    shape = RoundedCornerShape(999.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = cardColors.buttonBackground,
                        contentColor = cardColors.buttonContent
                    ),
                    contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp)
                ) {
                    Text(
                        text = stringResource(R.string.ai_home_feed_card_open_in_beltenex),
                        style = AIHomeScreenTokens.feedCardFooterStyle
                    )
                }
            }
        }
    }
}

/**
 * Formats the (start, end) ISO date pair as a compact range label. Returns an
 * empty string when the start date is missing or unparseable so the byline
 * collapses; a missing end date yields the start date alone.
 */
internal fun conferenceDateRangeLabel(startDateRaw: String?, endDateRaw: String?): String {
    val start = parseConferenceDate(startDateRaw) ?: return ""
    val end = parseConferenceDate(endDateRaw)
    // Covers an end date that is missing and one that fails to parse: start 2026-05-18 alone gives
    // "May 18, 2026".
    if (end == null) return start.format(MONTH_DAY_YEAR_FORMAT)
    // Worked cases: 2026-05-18 to 2026-05-20 gives "May 18-20, 2026". 2026-05-30 to 2026-06-02
    // gives "May 30-Jun 2, 2026". 2025-12-30 to 2026-01-02 gives "Dec 30, 2025-Jan 2, 2026".
    return when {
        // The year is compared as well as the month, so May 2025 to May 2026 falls through to the
        // full two-year form.
        start.year == end.year && start.monthValue == end.monthValue ->
            "${start.format(MONTH_DAY_FORMAT)}-${end.format(DAY_YEAR_FORMAT)}"
        start.year == end.year ->
            "${start.format(MONTH_DAY_FORMAT)}-${end.format(MONTH_DAY_YEAR_FORMAT)}"
        else ->
            "${start.format(MONTH_DAY_YEAR_FORMAT)}-${end.format(MONTH_DAY_YEAR_FORMAT)}"
    }
}

// Accepts either a plain ISO date or an ISO date-time with offset.
private fun parseConferenceDate(raw: String?): LocalDate? {
    // A null, empty or whitespace-only input returns null before any parsing is tried.
    val value = raw.orEmpty().trim()
    if (value.isEmpty()) return null
    return try {
        // First tries a plain ISO local date such as "2026-05-18".
        LocalDate.parse(value)
    } catch (_: DateTimeParseException) {
        try {
            // Then tries an ISO date-time with an offset, such as "2026-05-18T09:00:00+02:00". It
            // keeps the date as written in that offset, not in the device zone. A date-time with
            // no offset fails both parses and yields null.
            OffsetDateTime.parse(value).toLocalDate()
        } catch (_: DateTimeParseException) {
            null
        }
    }
}

/**
 * Renders the full card in light and dark themes. The dates should show as "May 18-20, 2026",
 * followed by the Vienna location byline. The thumbnail URL is null.
 */
@Preview(name = "Light", showBackground = true, backgroundColor = 0xFFFFFFFF)
@Preview(name = "Dark", showBackground = true, uiMode = android.content.res.Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun ConferenceFeedCardPreview() {
    WBMDAISearchTheme {
        ConferenceFeedCard(
            data = ConferenceCardData(
                id = "1",
                uri = "https://news.example/detail/seasonal-flu-outbreak",
                title = "The ITA-BE Diabetes Weight Management Summit",
                description = "Connecting global experts to advance transformative obesity and diabetes management.",
                location = "Vienna, Austria",
                startDate = "2026-05-18",
                endDate = "2026-05-20",
                thumbnailUrl = null
            ),
            onTap = {},
            onShare = { _, _, _ -> }
        )
    }
}

/**
 * With every optional field null, the card has no bylines, an empty thumbnail URL and an empty uri
 * for the image band.
 */
@Preview(name = "Missing optional fields", showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
private fun ConferenceFeedCardMissingOptionalFieldsPreview() {
    WBMDAISearchTheme {
        ConferenceFeedCard(
            data = ConferenceCardData(
                id = "2",
                uri = null,
                title = "ACC.26 Scientific Sessions",
                description = "Annual meeting of the American College of Cardiology.",
                location = null,
                startDate = null,
                endDate = null,
                thumbnailUrl = null
            ),
            onTap = {},
            onShare = { _, _, _ -> }
        )
    }
}

/**
 * A conference page opened from its feed card: a bar with a back button and the page title above
 * the page itself in a WebView.
 */
@Composable
internal fun FeedCardWebViewScreen(
    uri: String,
    title: String,
    onBack: () -> Unit,
) {
    // Takes system back while this screen is composed, so back closes the page instead of leaving
    // the host screen. It does not step back through WebView history first.
    BackHandler(onBack = onBack)
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.aiSearchColors.screenBackground)
    ) {
        // The title is kept to one line with an ellipsis, so long titles don't push the page down.
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = "Back",
                    tint = MaterialTheme.aiSearchColors.primaryText,
                )
            }
            Text(
                text = title,
                color = MaterialTheme.aiSearchColors.primaryText,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // The factory runs once per composition, and there is no update block, so a later change
        // to uri does not reload the page. When the view leaves composition, onRelease stops any
        // load and destroys the WebView to free its resources.
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = { context ->
                WebView(context).apply {
                    // Setting a plain WebViewClient keeps link navigation inside this WebView
                    // instead of handing URLs to another app.
                    webViewClient = WebViewClient()
                    loadUrl(uri)
                }
            },
            onRelease = { webView ->
                webView.stopLoading()
                webView.destroy()
            },
        )
    }
}
