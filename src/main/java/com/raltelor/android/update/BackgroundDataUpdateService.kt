package com.raltelor.android.update

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.raltelor.android.R
import com.raltelor.android.RaltelorApplication
import com.raltelor.android.updater.OnUpdateListener
import com.raltelor.android.updater.UpdateManager
import com.raltelor.android.updater.UpdateUrls
import com.raltelor.android.updater.model.Update

/**
 * Installs the newer drug data in the background (the old home starts it for a small version gap): the content
 * server's update list is fetched and its files installed one after the other by [UpdateManager], as the drug
 * installer does, then the installed version is recorded. While it runs, a notification shows, whose tap opens
 * [BackgroundUpdateProgressActivity], and [RaltelorApplication.isBackgroundUpdateInProgress] holds. Written from its
 * callers.
 */
open class BackgroundDataUpdateService : Service(), OnUpdateListener {

    protected lateinit var updater: UpdateManager
    private var updateList: MutableList<Update> = mutableListOf()

    /** The notification's title; the update page shows it too. */
    protected open val titleId = R.string.alert_dialog_drug_update_available_title

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        RaltelorApplication.get().isBackgroundUpdateInProgress = true
        UpdateUtils.startForegroundService(this, NOTIFICATION_ID, notification())
        updater = UpdateManager(applicationContext)
        updater.setOnUpdateListener(this)
        requestUpdateList()
        return START_NOT_STICKY
    }

    /** Asks for the update list, whose files install into the content directory. */
    protected open fun requestUpdateList() {
        updater.getUpdatePList2(1, UpdateUrls.getUrlForEnvironment(updater.environment, UpdateUrls.UPDATEPLIST_URL))
    }

    /** Records the install's completion. */
    protected open fun markCompleted() {
        updater.markAllUpdatesCompleted(1)
    }

    private fun notification(): Notification {
        val title = getString(titleId)
        val message = getString(R.string.background_update_message)
        getSystemService(NotificationManager::class.java).createNotificationChannel(
            NotificationChannel(CHANNEL_ID, getString(R.string.background_update_channel), NotificationManager.IMPORTANCE_LOW))
        val page = Intent(this, BackgroundUpdateProgressActivity::class.java)
            .putExtra("pref_update_title", title).putExtra("pref_update_msg", message)
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_raltelor_push_svg)
            .setContentTitle(title)
            .setContentText(message)
            .setContentIntent(PendingIntent.getActivity(this, 0, page, UpdateUtils.getPendingIntentFlag()))
            .build()
    }

    /** The list's files install one after the other; a list that starts with its text names the list of its files next. */
    override fun onUpdateAvailable(type: Int, availableUpdateList: MutableList<Update>, downloadType: Int) {
        updateList = availableUpdateList
        val first = updateList.firstOrNull()
        when {
            first != null && !first.url.isNullOrEmpty() -> updater.performUpdate(1, first, false)
            updateList.size > 1 && updateList[1].url.isNullOrEmpty() -> updater.getDrugPList(updateList[1].type)
            else -> stopSelf()
        }
    }

    override fun onUpdateComplete(type: Int, update: Update?) {
        if (updateList.isNotEmpty()) updateList.removeAt(0)
        if (updateList.isNotEmpty()) {
            updater.performUpdate(1, updateList[0], false)
        } else {
            markCompleted()
            stopSelf()
        }
    }

    override fun onUpdateNotAvailable(type: Int) = stopSelf()

    override fun onNetworkError(msg: Int) = stopSelf()

    override fun onProgressUpdate(progress: Int) {}

    override fun setProgressMessage(message: String?) {}

    override fun setMaxProgress(max: Int) {}

    override fun onDestroy() {
        RaltelorApplication.get().isBackgroundUpdateInProgress = false
        super.onDestroy()
    }

    companion object {
        private const val CHANNEL_ID = "background_update"
        private const val NOTIFICATION_ID = 21
    }
}
