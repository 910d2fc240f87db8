package wbmd.mobile.nativearticles.domain.usecase

import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

/**
 * Formats an article's publish date (ISO date or date-time) as a long date in the device locale,
 * for example "March 4, 2025". Text that is neither is returned unchanged.
 */
fun parseArticleDateUseCase(raw: String): String {
    val date = runCatching { OffsetDateTime.parse(raw).toLocalDate() }.getOrNull()
        ?: runCatching { LocalDate.parse(raw.take(10)) }.getOrNull()
        ?: return raw
    return date.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG).withLocale(Locale.getDefault()))
}
