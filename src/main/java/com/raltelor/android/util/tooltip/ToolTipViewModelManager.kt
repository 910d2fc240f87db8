package com.raltelor.android.util.tooltip

import android.view.Gravity
import android.view.View
import androidx.annotation.ColorInt
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.raltelor.android.RaltelorApplication
import com.skydoves.balloon.BalloonAlign

/**
 * Keys of dismissed tooltips are kept in preferences, so each tooltip shows only once until it is
 * reactivated or the preference is cleared.
 */
class ToolTipViewModelManager(private var toolTipConfig: ToolTipConfig?) : ViewModel() {
    /**
     * This class manages multiple anchors and helps in displaying ONLY ONE at a time
     */

    companion object {
        private const val KEY_TOOLTIP_PREF = "KEY_TOOLTIP_PREF"
    }

    private val isShowing = mutableStateOf(false)

    /**
     * Set to false when any tooltip is queued for display and left false on dismiss; only resetCanShow or
     * revokeActiveToolTips make showing possible again.
     */
    var canShow: Boolean = true

    private val activeToolTips = mutableMapOf<String, () -> Unit>()

    /**
     * This methods adds a new tooltip anchor only.
     * @param anchor: The msg of the anchor that needs to be shown as a tooltip message
     * @param align: The alignment of the anchor
     */
    fun addAnchor(anchor: String, align: BalloonAlign = BalloonAlign.BOTTOM) {
        if (toolTipConfig == null) {
            toolTipConfig = ToolTipConfig()
        }
        toolTipConfig?.addItem(ToolTipConstants.getToolTipInfo(anchor, align))
    }

    /**
     * This methods adds a new tooltip anchor.
     * @param anchor: The msg of the anchor that needs to be shown as a tooltip message
     * @param align: The alignment of the anchor
     * @param backgroundColor: The background color of the tooltip, null keeps the default color
     * @param textColor: The font color of the message in the tooltip, null keeps the default color
     */
    fun addAnchor(
        anchor: String,
        align: BalloonAlign = BalloonAlign.BOTTOM,
        @ColorInt backgroundColor: Int? = null,
        @ColorInt textColor: Int? = null,
        textGravity: Int = Gravity.CENTER,
        isHtml: Boolean = false
    ) {
        if (toolTipConfig == null) {
            toolTipConfig = ToolTipConfig()
        }
        val toolTipInfo = ToolTipConstants.getToolTipInfo(anchor, align).apply {
            backgroundColor?.let {
                this.backgroundColor = it
            }
            textColor?.let {
                this.textColor = it
            }
            this.textGravity = textGravity
            this.isHtml = isHtml
        }
        toolTipConfig!!.addItem(toolTipInfo)
    }

    /**
     * This methods removes a new tooltip anchor.
     * @param anchor: The msg of the anchor that needs to be shown as a tooltip msg
     */
    fun removeAnchor(anchor: String) {
        toolTipConfig?.removeItem(anchor, null)
    }

    fun resetCanShow() {
        // Re-enables showing only when no tooltip is currently displayed.
        canShow = !isShowing.value
    }

    /**
     * This method checks whether a tooltip can be displayed of the msg provided. If it can be dispalyed it will do so.
     * @param anchor: The msg of the anchor that needs to be shown as a tooltip msg
     */
    fun showToolTipIfEligible(
        view: View,
        anchor: String,
        onDismiss: (() -> Unit)? = null
    ) {
        toolTipConfig?.let {
            showToolTip(view, it.getToolTipInfo(anchor), onDismiss)
        }
    }

    private fun showToolTip(view: View, info: ToolTipInfo, onDismiss: (() -> Unit)? = null) {
        if (!shouldShow(info.key)) return
        canShow = false
        with(ToolTipUtil) {
            val dismissFun = view.showToolTip(
                info,
                {
                    isShowing.value = true
                    canShow = false
                },
                {
                    // A tooltip is recorded as shown when it is dismissed, not when it is
                    // displayed.
                    if (activeToolTips.remove(info.key) != null) {
                        deactivateTooltip(info.key)
                    }
                    isShowing.value = false
                    onDismiss?.invoke()
                },
            )
            // Stored before the posted show runs, so revokeActiveToolTips can dismiss a tooltip
            // that is still queued.
            activeToolTips[info.key] = dismissFun
        }
    }

    fun revokeActiveToolTips() {
        // Each dismiss is posted, so the entries are cleared here and the later dismiss callback
        // does not record them as shown.
        activeToolTips.forEach {
            dismissToolTip(it.key)
            reactivateTooltip(it.key)
        }
        activeToolTips.clear()
        canShow = true
        isShowing.value = false
    }

    private fun dismissToolTip(key: String) {
        activeToolTips[key]?.invoke()
    }

    private fun shouldShow(key: String): Boolean {
        val alreadyShown = isTooltipAlreadyShown(key)
        val validTooltipPending = isValidToolTipPending(key)
        return when {
            // Checks run in this order: one tooltip at a time, then the canShow gate, then once
            // only, then the configured order.
            isShowing.value -> false
            canShow == false -> false
            alreadyShown -> false
            validTooltipPending -> false
            else -> true
        }
    }

    /**
     * This method checks if any other tooltip is pending to be shown. The pending means that the tooltip has not been displayed to the
     * user yet.
     * @return : true if there is any tooltip pending to be shown, false otherwise
     */
    private fun isValidToolTipPending(key: String): Boolean {
        // Walks the configured order up to the key itself, and any earlier unshown item blocks it.
        // Example: with order A, B, C and only A shown, asking for C returns true because B is
        // pending, while asking for B returns false. A key absent from the order is blocked by any
        // unshown item.
        toolTipConfig?.getOrder()?.forEach {
            val initItemKey = toolTipConfig?.getKey(it)
            when {
                initItemKey == key -> return false
                isTooltipAlreadyShown(initItemKey ?: "") -> {}
                else -> return true
            }
        }
        return false
    }

    private fun isTooltipAlreadyShown(key: String): Boolean {
        // A missing preference reads as an empty set, so nothing counts as shown.
        val shown =
            RaltelorApplication.get().preferences.getStringSet(KEY_TOOLTIP_PREF, mutableSetOf())
                ?.contains(key)
                ?: return false
        return shown
    }

    private fun deactivateTooltip(key: String) {
        // work on a copy, the set returned by the preferences must not be modified
        val set =
            RaltelorApplication.get().preferences.getStringSet(KEY_TOOLTIP_PREF, mutableSetOf())
                ?.toMutableSet()
                ?: return
        // Writes only when the set actually changed.
        if (set.add(key)) {
            RaltelorApplication.get().preferences.edit().putStringSet(
                KEY_TOOLTIP_PREF, set
            ).apply()
        }
    }

    fun reactivateTooltip(key: String) {
        // work on a copy, the set returned by the preferences must not be modified
        val set =
            RaltelorApplication.get().preferences.getStringSet(KEY_TOOLTIP_PREF, mutableSetOf())
                ?.toMutableSet() ?: return
        if (set.remove(key)) {
            RaltelorApplication.get().preferences.edit().putStringSet(
                KEY_TOOLTIP_PREF, set
            ).apply()
        }
    }

    fun clearTooltipPrefs() {
        // Makes every tooltip eligible again.
        RaltelorApplication.get().preferences.edit().putStringSet(KEY_TOOLTIP_PREF, setOf())
            .apply()
    }
}
