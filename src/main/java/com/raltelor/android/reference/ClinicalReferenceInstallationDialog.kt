/*
 * Shows a modal dialog that offers to download the clinical reference. The download button starts
 * BackgroundClinicalUpdateService only when storage is available and no background update is
 * already running. Otherwise, when storage is missing, it asks the host activity to show dialog 9.
 * The skip button writes settings that mark the update as complete and reset the failure state.
 * Both buttons close the dialog afterwards.
 */
package com.raltelor.android.reference

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.DialogFragment
import com.raltelor.android.BI.omniture.RaltelorOmnitureHelper
import com.raltelor.android.RaltelorApplication
import com.raltelor.android.R
import com.raltelor.android.Settings
import com.raltelor.android.analytics.AnalyticsEventsHandler
import com.raltelor.android.update.BackgroundClinicalUpdateService
import com.raltelor.android.util.Util

class ClinicalReferenceInstallationDialog : DialogFragment(), View.OnClickListener {
    /**
     * Button For Yes
     */
    lateinit var downloadButton: Button
    /**
     * Button For No
     */
    lateinit var skipButton: Button

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.clinical_reference_instalation_dialog,container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        downloadButton = view.findViewById(R.id.downloadButton)
        skipButton = view.findViewById(R.id.skipButton)
        // One listener serves both buttons, and onClick tells them apart by view id.
        downloadButton.setOnClickListener(this@ClinicalReferenceInstallationDialog)
        skipButton.setOnClickListener(this@ClinicalReferenceInstallationDialog)
        // Touches outside the dialog cannot dismiss it, so the user has to pick one of the
        // buttons.
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onClick(vw: View?) {
        when (vw?.id) {
            R.id.downloadButton -> {
                if (!Util.isSDCardAvailable()) {
                    // The host activity's dialog is shown only while that activity exists and is
                    // not finishing.
                    if (activity != null && !activity?.isFinishing!!) {
                        activity?.showDialog(9)
                    }
                } else if (!RaltelorApplication.get().isBackgroundUpdateInProgress) {
                    val raltelorOmnitureHelper: RaltelorOmnitureHelper = RaltelorOmnitureHelper()
                    raltelorOmnitureHelper.sendPageViewCall("other", "install", "downloadckb", null, null, null)
                    context?.startService(Intent(context,BackgroundClinicalUpdateService::class.java))
                }
                // This event is logged for every download tap, including when storage is missing
                // or an update is already running.
                AnalyticsEventsHandler.logDailyEvent(context, "ckbDownload")
                dialog?.cancel()
            }
            R.id.skipButton -> {
                // Skipping stores "YES" for UPDATE_COMPLETE, resets clinicalInstalltionFail to "0"
                // and clears clinicalInstalletionPlistText.
                Settings.singleton(context).saveSetting("UPDATE_COMPLETE", "YES")
                Settings.singleton(context).saveSetting("clinicalInstalltionFail", "0")
                Settings.singleton(context).saveSetting("clinicalInstalletionPlistText", "")
                dialog?.cancel()
            }
        }
    }

    companion object {
        /**
         * creates a new instance of [ClinicalReferenceInstallationDialog]
         */
        fun newInstance(context: Context): ClinicalReferenceInstallationDialog {
            return ClinicalReferenceInstallationDialog()
        }
    }
}
