/*
 * Builds the app's alert dialogs and its playback speed bottom sheet. The alert helpers put a
 * positive callback and an optional negative button on an AlertDialog styled with
 * AlertDialogTheme, then show it at once. The speed sheet reads each option's speed from its view
 * tag and ticks the option that equals the current speed. It reports the chosen value through
 * newSpeed, closes itself, and sends a page-view call when opened.
 */
package com.welrafen.podcasts.util

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.children
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.welrafen.podcasts.R

object DialogUtil {
    fun showActionableDialog(
        context: Context,
        message: String,
        positiveText: String,
        negativeText: String,
        callback: () -> Unit
    ) {
        val alertBuilder = AlertDialog.Builder(context, R.style.AlertDialogTheme)
        alertBuilder.run {
            setMessage(message)
            setPositiveButton(positiveText) { _, _ ->  callback() }
            // A null listener means the negative button only closes the dialog.
            setNegativeButton(negativeText, null)
            show()
        }
    }

    /**
     * Adds a negative button only when negativeText is given; if negativeCallback is null, that
     * button only closes the dialog.
     */
    fun showActionableDialog(
            context: Context,
            message: String,
            positiveText: String,
            negativeText: String? = null,
            callback: () -> Unit,
            negativeCallback: (() -> Unit)? = null
    ) {
        val alertBuilder = AlertDialog.Builder(context, R.style.AlertDialogTheme)
        alertBuilder.run {
            setMessage(message)
            setPositiveButton(positiveText) { _, _ -> callback() }
            negativeText?.let {
                setNegativeButton(negativeText) { _, _ -> negativeCallback?.invoke() }
            }
            show()
        }
    }

    fun showBottomSpeedDialog(context: Context, currentSpeed: Float, episodeGuid: String?, generatedPvid: String?, newSpeed: (Float) -> Unit, onDismiss: () -> Unit) {
        var listener: DialogInterface.OnShowListener
        val dialog = BottomSheetDialog(context, R.style.TransparentDialog)
        val inflater = context.getSystemService(LayoutInflater::class.java)
        val view = inflater?.inflate(R.layout.speed_change_dialog, null)
        // Throws if the layout service or the inflation gives null.
        dialog.setContentView(view!!)


        // Runs once the sheet is showing: it forces the expanded state and sets the peek height to
        // the sheet's height, so the whole list shows instead of a partial peek.
        listener =DialogInterface.OnShowListener { dialog ->
            val d:BottomSheetDialog = dialog as BottomSheetDialog
            val bottomSheet:FrameLayout = d.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) as FrameLayout
            val behaviour = BottomSheetBehavior.from(bottomSheet)
            behaviour.state = BottomSheetBehavior.STATE_EXPANDED
            behaviour.peekHeight = bottomSheet.height
        }
        dialog.setOnShowListener(listener)

        val speedView = view.findViewById<ViewGroup>(R.id.content)
        // Only RelativeLayout children are treated as speed rows; any other child is skipped.
        for (v in speedView.children) {
            if (v is RelativeLayout) {
                val speed: Float = try {
                    // The row's tag holds its speed as text, such as 1.5; a missing or non-numeric
                    // tag falls back to 1x.
                    v.tag.toString().toFloat()
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.d("DialogUtil", "Speed not provided: ${Unit}")
                    1f
                }
                toggleSpeedCheck(v, speed, currentSpeed)
                v.setOnClickListener {
                    newSpeed(speed)
                    // Choosing a row reports its speed and closes the sheet, which in turn fires
                    // onDismiss.
                    dialog.dismiss()
                }
            }

        }
        dialog.findViewById<TextView>(R.id.tvClose)?.setOnClickListener { dialog.dismiss() }
        dialog.show()
        // Although it is set after show, it still fires on every later dismissal, whether from the
        // close text or a row.
        dialog.setOnDismissListener { onDismiss() }
        with(PodcastOmnitureHelper()) {
            // The page path embeds episodeGuid, so a null guid appears in it as the text null.
            sendOmniturePageViewCallWithDeferredAction("podcast-player/$episodeGuid/episode-speed-selection"
                ,episodeGuid,null,PodcastUtil.networkGateData,generatedPvid)
        }



    }



    private fun toggleSpeedCheck(parent: ViewGroup, speed: Float, currentSpeed: Float) {
        parent.findViewById<ImageView>(R.id.ivCheck)?.apply {
            // Uses exact float equality, so only a row whose tag equals currentSpeed shows the
            // tick; INVISIBLE keeps the space of the other ticks.
            visibility = when (currentSpeed) {
                speed -> View.VISIBLE
                else -> View.INVISIBLE

            }
        }
    }
}
