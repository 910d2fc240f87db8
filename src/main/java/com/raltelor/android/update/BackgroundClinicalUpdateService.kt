package com.raltelor.android.update

import com.raltelor.android.R

/**
 * Installs the clinical reference in the background (the old home's clinical reference download dialogs start it):
 * the reference's update list, whose files [com.raltelor.android.updater.UpdateManager.getUpdatePList] installs into
 * the reference's directory, as the clinical reference installer does; then the reference's version is recorded.
 * Written from its callers.
 */
class BackgroundClinicalUpdateService : BackgroundDataUpdateService() {

    override val titleId = R.string.alert_dialog_clinical_reference_update_available_title

    override fun requestUpdateList() {
        updater.getUpdatePList(2, "https://content.portal.example/pi/android/mobileapp/reference.plist")
    }

    override fun markCompleted() {
        updater.markAllUpdatesCompleted(2)
    }
}
