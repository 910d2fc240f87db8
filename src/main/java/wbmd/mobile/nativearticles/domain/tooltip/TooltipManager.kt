/*
 * After markPlayTooltipShown records the current local time to the minute, shouldShowPlayTooltip
 * returns false until 24 whole hours have elapsed.
 */
package wbmd.mobile.nativearticles.domain.tooltip

import android.content.Context
import java.time.Duration
import java.time.format.DateTimeFormatter
import wbmd.mobile.composetoolkit.SharedPreferencesDelegate

/**
 * Decides whether the play tooltip should be shown, based on when it was last shown.
 * The last shown time is persisted in shared preferences.
 */
class TooltipManager(
    context: Context,
    val config: TooltipConfig = TooltipConfig.Default,
) {
    var lastShownDate: String by SharedPreferencesDelegate(
        context,
        "article_prefs",
        defaultValue = "",
        prefKey = KEY_PLAY_TOOLTIP_SHOWN_DATE,
    )
        private set

    fun markPlayTooltipShown() {
        lastShownDate = java.time.LocalDateTime.now().format(DATE_FORMATTER)
    }

    fun shouldShowPlayTooltip(): Boolean {
        // A disabled config suppresses the tooltip whatever time is stored.
        if (!config.enabled) return false

        // A blank value, meaning it was never marked, falls through to the final return true.
        lastShownDate.takeIf { it.isNotBlank() }?.let {
            val hoursDiff = try {
                val lastDate = java.time.LocalDateTime.parse(it, DATE_FORMATTER)
                val now = java.time.LocalDateTime.now()
                Duration.between(lastDate, now).toHours()
            } catch (e: Exception) {
                // An unparseable stored value shows the tooltip rather than hiding it.
                return true
            }
            // toHours truncates, so a mark at 09:00 gives 23 at 08:59 the next day and 24 at
            // 09:00, when the tooltip shows again.
            return hoursDiff >= TOOLTIP_DISPLAY_TTL_IN_HOURS
        }

        return true
    }

    companion object {
        private const val KEY_PLAY_TOOLTIP_SHOWN_DATE = "article_play_tooltip_shown_date"
        private const val TOOLTIP_DISPLAY_TTL_IN_HOURS = 24L
        private val DATE_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
    }
}
