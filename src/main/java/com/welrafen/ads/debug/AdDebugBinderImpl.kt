/*
 * Attaches a tagged debug button to ad layouts and routes taps on it to debug dialogs and to a
 * JSON UI viewer activity. Both setupAdDebugging overloads first remove any earlier button
 * carrying the companion tag. They add a new one only when the debug mode setting and the
 * manager's button flag are both on. A tap opens showAdDebugInfoDialog for the active activity,
 * whose second dialog button passes the same info to showComposeDebugActivity. showAdDebugDialog
 * lists the logs recorded for one activity and opens the dialog of the chosen entry.
 */
package com.welrafen.ads.debug

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.welrafen.ads.R
import com.welrafen.ads.debug.compose.ComposeDebugActivity
import com.welrafen.ads.debug.sample.AdDebugDialogFragment
import com.welrafen.ads.debug.sample.OptionsDialogFragment
import com.welrafen.ads.debug.sample.model.AdDebugStore
import com.welrafen.ads.extensions.showToastMessage
import com.welrafen.ads.manager.ActivityProvider
import com.welrafen.ads.manager.AdSettings
import com.welrafen.ads.model.AdContainer
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AdDebugBinderImpl: AdDebugBinder, KoinComponent {

    private val adDebugInfoManager: AdDebugInfoManager by inject()
    private val activityProvider: ActivityProvider by inject()

    /**
     * Read once when the binder is built, so a later change to the setting does not reach an
     * existing instance.
     */
    private val enableAdDebugger: Boolean = AdSettings.shared.enableDebugMode

    override fun setupAdDebugging(
        adContainer: AdContainer?,
        adItemRootLayout: ViewGroup,
        adView: View
    ) {
        if (enableAdDebugger.not()) return

        // Removal runs before the button flag check, so with the flag off a button left by an
        // earlier call on the same layout is still cleared.
        adItemRootLayout.removeExistingDebugButton() // To prevent accidental duplication.

        if (!adDebugInfoManager.isAdDebugButtonEnabled) return

        val iconSize = adItemRootLayout.context.resources.getDimensionPixelSize(R.dimen.debug_icon_size)
        val debugButton = LayoutInflater.from(adItemRootLayout.context)
            .inflate(R.layout.layout_ad_debug_button, adItemRootLayout, false).apply {
                tag = AdDebugButton

                setOnClickListener {
                    // The height is taken at tap time, not at bind time, and falls back to 0 when
                    // the container holds no ad.
                    adContainer?.debugInfo?.let { it.renderedHeightDp = adContainer.ad?.getEffectiveHeight() ?: 0 }
                    showAdDebugInfoDialog(adContainer?.debugInfo)
                }
            }
        // A square icon of iconSize pixels, pinned to the bottom end corner of the root.
        val debugInfoLayoutParams = FrameLayout.LayoutParams(iconSize, iconSize, Gravity.BOTTOM or Gravity.END)
        adItemRootLayout.addView(debugButton, debugInfoLayoutParams)
        // The button is added after adView, and this keeps it drawn above every other child of the
        // root.
        debugButton.bringToFront()
    }

    override fun setupAdDebugging(
        debugInfo: AdDebugInfoApp?,
        viewRootLayout: ConstraintLayout
    ) {
        if (enableAdDebugger.not()) return

        viewRootLayout.removeExistingDebugButton() // To prevent accidental duplication.

        if (!adDebugInfoManager.isAdDebugButtonEnabled) return

        val debugButton = debugButton(viewRootLayout).apply {
            setOnClickListener {
                showAdDebugInfoDialog(debugInfo)
            }
        }
        viewRootLayout.addView(debugButton)
        // Inflating with the root but without attaching gives the view layout params generated by
        // the ConstraintLayout, which is why this cast holds.
        val debugButtonLayoutParams = debugButton.layoutParams as ConstraintLayout.LayoutParams
        debugButtonLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        debugButtonLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        // The constraints are set after addView, so a new layout pass is requested to apply them.
        debugButton.requestLayout()
    }

    private fun debugButton(viewGroup: ViewGroup): View =
        LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.layout_ad_debug_button, viewGroup, false).apply {
                tag = AdDebugButton
            }

    private fun ViewGroup.removeExistingDebugButton() {
        val existingDebugButton = findViewWithTag<View>(AdDebugButton)
        if (existingDebugButton != null) removeView(existingDebugButton)
    }

    override fun showAdDebugInfoDialog(debugInfo: AdDebugInfoApp?, onDialogActiveListener: ((isDialogActive: Boolean) -> Unit)?) {
        // With no active activity the call returns without any dialog or toast.
        val currentActivity = activityProvider.activeActivity ?: return
        if (currentActivity is AppCompatActivity) {
            AdDebugDialogFragment.newInstance(
                debugInfo,
                { dialogInterface ->
                    onDialogActiveListener?.invoke(false)
                },
                { dialog, _ ->
                    dialog.dismiss()
                    onDialogActiveListener?.invoke(false)
                    showComposeDebugActivity(currentActivity, debugInfo)
                }
            ).show(currentActivity.supportFragmentManager, "ad_debug_info_dialog")
            // The listener hears true as soon as the dialog is shown, then false from the dismiss
            // callback or from the second button.
            onDialogActiveListener?.invoke(true)
        } else currentActivity.showToastMessage(debugInfo?.description() ?: "No debug information")
    }

    override fun showAdDebugDialog(activity: Activity, onDialogDismissed: ((Boolean) -> Unit)?) {
        val debugInfoList = adDebugInfoManager.logsForActivity(activity)
        if (debugInfoList.isEmpty()) {
            activity.showToastMessage(activity.getString(R.string.ad_debug_no_activity_ads_message))
        } else {
            // Captured by both lambdas, so the dismiss callback reports whether an entry was
            // opened.
            var itemWasClicked = false
            val items = debugInfoList.map { it.shortInfo() }
            if (activity is AppCompatActivity) {
                OptionsDialogFragment.newInstance(
                    activity.getString(R.string.ad_debug_logs_title),
                    items,
                    onDismissListener = { dialogInterface -> onDialogDismissed?.invoke(itemWasClicked) },
                    onClickListener = { dialog, which ->
                        if (which in debugInfoList.indices) {
                            itemWasClicked = true
                            showAdDebugInfoDialog(debugInfoList[which], onDialogDismissed)
                            onDialogDismissed?.invoke(true)
                        } else {
                            onDialogDismissed?.invoke(false)
                        }
                    }
                ).show(activity.supportFragmentManager, "ad_debug_dialog")
                // The caller is told true right after the list is shown, before any choice is
                // made.
                onDialogDismissed?.invoke(true)
            } else {
                activity.showToastMessage(items.joinToString("\n"))
            }
        }
    }

    override fun showComposeDebugActivity(context: Context, debugInfo: AdDebugInfoApp?) {
        // Without debug info no activity is started.
        if (debugInfo == null) return
        val store = AdDebugStore(context)
        // The JSON travels through AdDebugStore, not as an intent extra, and is an empty string
        // when there is no native info.
        store.jsonUIString = debugInfo.nativeInfo?.jsonUI ?: ""
        val debugInfoActivityIntent = Intent(context, ComposeDebugActivity::class.java)
        debugInfoActivityIntent.action = "ACTION_VIEW_JSON_UI"
        context.startActivity(debugInfoActivityIntent)
    }

    companion object {
        /**
         * Tag value shared by both button builders and by removeExistingDebugButton, so any button
         * this class adds can be found again.
         */
        private const val AdDebugButton = "com.welrafen.ads.debug.AdDebugBinderImpl.AdDebugButton"
    }
}
