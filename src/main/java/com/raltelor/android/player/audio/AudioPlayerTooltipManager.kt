/*
 * Shows the "Article_Play" tooltip on the R.id.action_read view, but only during the 24 hours
 * after it was first shown. initTooltip must run first: it checks the stored first-shown time and
 * only then creates the main-thread handler and the ToolTipViewModelManager. showTooltip posts a
 * short delayed check that the screen is ready, the anchor view is visible and the tooltip can
 * show. On the first show, setToolTipShownDate saves the time, which later calls read back.
 */
package com.raltelor.android.player.audio

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View

import androidx.core.content.edit
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.raltelor.android.RaltelorApplication
import com.raltelor.android.R
import com.raltelor.android.util.tooltip.ToolTipManagerFactory
import com.raltelor.android.util.tooltip.ToolTipViewModelManager

import java.time.Duration
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

object AudioPlayerTooltipManager {

    /**
     * Stays null when the date check in initTooltip fails, so showTooltip then posts nothing.
     */
    private var handler: Handler? = null
    private const val TOOLTIP_SHOWING_DATE = "TOOLTIP_SHOWING_DATE"
    /**
     * Times are stored to the minute and parsed back with this same pattern.
     */
    private val FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
    private var toolTipManager: ToolTipViewModelManager? = null

    fun initTooltip(owner: ViewModelStoreOwner) {
        if (shouldShowToolTipNextDate()) {
            handler = Handler(Looper.getMainLooper())
            toolTipManager = ViewModelProvider(
                owner,
                ToolTipManagerFactory()
            ).get(ToolTipViewModelManager::class.java)
            toolTipManager?.addAnchor("Article_Play")
            toolTipManager?.reactivateTooltip("KEY_ARTICLE_PLAY")
        }
    }

    fun showTooltip(activity: Activity, isScreenReady: Boolean) {
        // Cancels any earlier pending check, so repeated calls leave only the latest one
        // scheduled.
        removeHandlerCallback()
        val runnable = Runnable {
            if (
                toolTipManager?.canShow == true &&
                //screen flag
                isScreenReady) {
                val toolTipParentView = activity.findViewById<View>(R.id.action_read)
                if (toolTipParentView != null && toolTipParentView.visibility == View.VISIBLE) {
                    // The date is saved before showToolTipIfEligible decides, so it is recorded
                    // even if that call then declines to show.
                    setToolTipShownDate()
                    toolTipManager?.showToolTipIfEligible(
                        toolTipParentView,
                        "Article_Play"
                    )
                }
            }
        }
        handler?.postDelayed(runnable, 10)
    }

    private fun setToolTipShownDate() {
        val storedDateTime: String? =
            RaltelorApplication.get().preferences.getString(TOOLTIP_SHOWING_DATE, null)
        // Only the first show time is kept, so later shows never extend the 24-hour window.
        if (storedDateTime != null) {
            return
        }
        val nowDateTime = LocalDateTime.now().format(FORMATTER)
        RaltelorApplication.get().preferences.edit {
            putString(TOOLTIP_SHOWING_DATE, nowDateTime)
        }
    }

    private fun shouldShowToolTipNextDate(): Boolean {
        val nowDateTime = LocalDateTime.now()
        val storedDateTime: String? =
            RaltelorApplication.get().preferences.getString(TOOLTIP_SHOWING_DATE, null)

        // With no stored time the tooltip has never been shown, so it is allowed.
        if (storedDateTime == null) return true
        try {
            val date = LocalDateTime.parse(storedDateTime, FORMATTER)
            Log.d("TTS", "Date -> nowDateTime $nowDateTime")
            Log.d("TTS", "Date -> storedDateTime $date")
            // toHours truncates: stored 10:00, now 09:59 the next day gives 23, allowed; at 10:00
            // it gives 24, not allowed.
            val diffInHrs = Duration.between(date, nowDateTime).toHours()
            Log.d("TTS", "Date -> Duration hrs $diffInHrs")
            return (diffInHrs < 24)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A stored time that cannot be parsed disables the tooltip.
        return false
    }

    fun removeHandlerCallback() {
        // Passing null removes every pending runnable and message on this handler.
        handler?.removeCallbacksAndMessages(null)
    }
}
