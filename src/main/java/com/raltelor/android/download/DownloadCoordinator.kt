/*
 * Runs the one-time content install as a single shared coordinator that drives UpdateManager and
 * publishes its status, progress, error and pending update list through a StateFlow. startDownload
 * either resumes from URLs saved after a failure or starts fresh with a version check and then an
 * update plist request. UpdateManager answers through the OnUpdateListener callbacks:
 * onUpdateAvailable fills the list, and each onUpdateComplete drops the head and downloads the
 * next item, until a purgeSystem entry or onUpdateNotAvailable marks the install finished.
 * Per-file byte progress comes from setMaxProgress and onProgressUpdate, and the private counters
 * combine it with the file count.
 */
package com.raltelor.android.download

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.raltelor.android.Constants
import com.raltelor.android.RaltelorApplication
import com.raltelor.android.Settings
import com.raltelor.android.onboarding.activity.OnboardingActivity
import com.raltelor.android.onboarding.config.OnboardingPrefs
import com.raltelor.android.updater.OnUpdateListener
import com.raltelor.android.updater.UpdateManager
import com.raltelor.android.updater.UpdateUrls
import com.raltelor.android.updater.model.Update
import com.raltelor.android.util.Util
import com.raltelor.android.util.network.ConnectivityUtils
import com.welrafen.environment.EnvironmentManager
import java.io.File
import java.util.StringTokenizer
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlin.jvm.JvmStatic

/**
 * Passed as the leading argument to the update plist request and to each downloadAndInstallUpdate
 * call made here.
 */
private const val START_PROGRESS = 1

/**
 * Passed to checkVerXml when a fresh download finds no update data yet.
 */
private const val VER_XML_FROM_STARTUP = 0

private const val MSG_SET_UPDATE_PLIST = 2

private const val SET_MAX_PROGRESS = 3

private const val SET_PROGRESS_MESSAGE = 4

private const val SET_PROGRESS_LOADING_COUNT_MESSAGE = 5

class DownloadCoordinator private constructor() : OnUpdateListener {

  /**
   * The head of updateList is always the item being downloaded; onUpdateComplete removes it, so
   * the list size is the number of files still to fetch.
   */
  private val _downloadState = MutableStateFlow(DownloadCoordinatorState())
  val downloadState: StateFlow<DownloadCoordinatorState> = _downloadState

  /**
   * These counters live outside the StateFlow and are cleared together by resetProgressTracking.
   */
  private var noOfFilesDownloaded = 0
  private var totalListSize = 0
  private var currentFileSize = 0f
  private var downloadProgress = 0f
  /**
   * Set only by startFreshDownload, so that the next empty onUpdateAvailable is read as "version
   * check done, now fetch the plist" rather than "nothing to install".
   */
  private var awaitingVersionCheck = false

  private lateinit var updateManager: UpdateManager

  companion object {
    @Volatile
    private var instance: DownloadCoordinator? = null

    fun getInstance(): DownloadCoordinator {
      // Double-checked locking: the volatile read avoids taking the lock once the instance exists.
      return instance
        ?: synchronized(this) {
          instance ?: DownloadCoordinator().also { instance = it }
        }
    }

    /** Test-only: drop the cached singleton. */
    fun resetInstanceForTesting() {
      synchronized(this) {
        instance?.resetState()
        instance = null
      }
    }

    /**
     * Entry point for starting the content install.
     *
     * If [OnboardingActivity.isDownloadComplete] already returns true, this is a no-op. Otherwise,
     * kick off a content download.
     */
    @JvmStatic
    fun startInstallIfNeeded(context: Context) {
      if (OnboardingActivity.isDownloadComplete(context)) return
      getInstance().startDownload()
    }

    /**
     * Deletes all previously-installed drug content and flips every "download complete" flag off,
     * so a fresh install pipeline sees a clean slate.
     */
    @JvmStatic
    fun resetInstalledContentForFreshInstall(context: Context) {
      // listFiles returns null when the directory is missing, so the safe call makes this a no-op
      // in that case.
      File(Constants.DIRECTORY_MAIN).listFiles()?.forEach { it.deleteRecursively() }
      Settings.singleton(context).saveSetting("drugInstalltionFail", "0")
      Settings.singleton(context).saveSetting("drugInstalletionUrlList", "")
      Settings.singleton(context).saveSetting("drugInstalletionPlistText", "")
      Settings.singleton(context).saveSetting("drugInstalletionFailVersion", "")
      Settings.singleton(context).saveSetting("drugInstalltionTotalFiles", "0")
      Settings.singleton(context).saveSetting("UPDATE_COMPLETE", "NO")
      Settings.singleton(context).saveSetting("DRUG_UPDATE_COMPLETE", "NO")
      OnboardingPrefs(context).updateComplete = false
    }
  }

  // Also called by the companion when tearing down the singleton.
  fun resetState() {
    _downloadState.value = DownloadCoordinatorState()
    resetProgressTracking()
  }

  private fun resetProgressTracking() {
    noOfFilesDownloaded = 0
    totalListSize = 0
    currentFileSize = 0f
    downloadProgress = 0f
    awaitingVersionCheck = false
  }

  fun startDownload() {

    // Only a NOT_STARTED coordinator can start, so ERROR and COMPLETED also block this call;
    // cancelDownload is the way back to NOT_STARTED, and the retry methods handle the ERROR state.
    if (_downloadState.value.status != DownloadStatus.NOT_STARTED) {
      return
    }
    _downloadState.update { currentState ->
      currentState.copy(status = DownloadStatus.STARTED)
    }
    val context = RaltelorApplication.get()
    // The listener is registered before any request is sent, so every UpdateManager callback
    // reaches this instance.
    RaltelorApplication.get().listenForUpdates(this)
    updateManager = RaltelorApplication.get().updateManager
    recordCurrentEnvironment(context)

    // Resume a previously failed download if one was recorded.
    if (Settings.singleton(context).getSetting("drugInstalltionFail", "0") == "1" &&
      Settings.singleton(context).getSetting("drugInstalletionPlistText", "") != ""
    ) {
      handlePreviousFailedDownload(context)
      return
    }
    startFreshDownload()
  }

  private fun handlePreviousFailedDownload(context: Context) {
    loadUpdateList(context)
    val failVersion = Settings.singleton(context)
      .getSetting("drugInstalletionFailVersion", "")
    // If there is no failed version or no saved URL survived parsing, the resume falls back to a
    // fresh download.
    if (failVersion.isNotEmpty() && _downloadState.value.updateList.isNotEmpty()) {
      updateManager.setMServerVersion(failVersion.toFloat())
      setNoOfFilesDownloaded(0)
      val totalFiles = Settings.singleton(context)
        .getSetting("drugInstalltionTotalFiles", "0").toInt()
      // With 10 files saved as the total and 4 URLs left, 6 files count as already downloaded, so
      // progress resumes near 60% instead of at zero.
      val totalListsSize = if (totalFiles != 0) {
        setNoOfFilesDownloaded(totalFiles - _downloadState.value.updateList.size)
        totalFiles
      } else {
        _downloadState.value.updateList.size
      }
      totalListSize = totalListsSize
      handleProgressLoadingCount(totalListsSize.toString())
      downloadNextUpdate()
    } else {
      startFreshDownload()
    }
  }

  private fun startFreshDownload() {
    updateManager.isVersionCheck = false
    val process = updateManager.currentUpdateProcess
    if (process?.getData() == null) {
      // No update data yet: mark the version check pending, then ask for version.xml.
      awaitingVersionCheck = true
      updateManager.checkVerXml(VER_XML_FROM_STARTUP)
    } else {
      requestUpdatePlist()
    }
  }

  private fun requestUpdatePlist() {
    updateManager.getUpdatePList2(
      START_PROGRESS,
      UpdateUrls.getUrlForEnvironment(updateManager.environment, UpdateUrls.UPDATEPLIST_URL)
    )
  }

  /**
   * Saved text such as "a|b|" yields two Update entries with only their URL set.
   */
  private fun loadUpdateList(context: Context) {
    val drugFailUrls = Settings.singleton(context)
      .getSetting("drugInstalletionUrlList", "")
    val list = mutableListOf<Update>()
    val urlList = StringTokenizer(drugFailUrls, "|")
    while (urlList.hasMoreElements()) {
      val url = urlList.nextToken()
      if (url.isNotEmpty()) {
        list.add(Update().apply { setUrl(url) })
      }
    }
    _downloadState.update { it.copy(updateList = list) }
  }

  /**
   * Re-downloads the head of the list after an error, and is ignored while a download is STARTED
   * or IN_PROGRESS; an offline device gets a NetworkError instead.
   */
  fun retryDownload() {
    if (_downloadState.value.status == DownloadStatus.IN_PROGRESS || _downloadState.value.status == DownloadStatus.STARTED) {
      return
    }
    if (!Util.isOnline(RaltelorApplication.get())) {
      handleError(DownloadError.NetworkError)
      return
    }
    try {
      val updateList = _downloadState.value.updateList
      if (updateList.isNotEmpty()) {
        updateManager.downloadAndInstallUpdate(START_PROGRESS, updateList[0], Constants.DIRECTORY_MAIN, true)
      }
    } catch (e: Exception) {
      FirebaseCrashlytics.getInstance()
        .recordException(Exception("Failed to download: Retrying to download from an empty update list: $e"))
      handleError(DownloadError.UnknownError(e.message ?: "Unknown error occurred"))
    }
  }

  fun retryDownloadContentUrl() {
    if (_downloadState.value.status == DownloadStatus.IN_PROGRESS || _downloadState.value.status == DownloadStatus.STARTED) {
      return
    }
    if (!Util.isOnline(RaltelorApplication.get())) {
      handleError(DownloadError.NetworkError)
      return
    }
    try {
      val updateList = _downloadState.value.updateList
      if (updateList.size > 1) {
        val update = updateList[0]
        updateManager.downloadAndInstallUpdate(START_PROGRESS, update, Constants.DIRECTORY_MAIN, true)
      }
    } catch (e: Exception) {
      FirebaseCrashlytics.getInstance()
        .recordException(Exception("Failed to download: Retrying to download ContentURL from an empty update list: $e"))
        handleError(DownloadError.UnknownError(e.message ?: "Unknown error occurred"))
    }
  }

  /**
   * Re-requests the plist for the second list entry when it still has no URL. Unlike the other
   * retries, this one has no status guard.
   */
  fun retryReferencePlistDownload() {
    if (!Util.isOnline(RaltelorApplication.get())) {
      handleError(DownloadError.NetworkError)
      return
    }
    val mUpdateList = _downloadState.value.updateList
    if (mUpdateList.size > 1) {
      val drugUpdate = mUpdateList[1]
      if (drugUpdate.getUrl() == null || drugUpdate.getUrl().length == 0) {
        updateManager.getDrugPList(drugUpdate.getType())
      }
    }
  }

  private fun setNoOfFilesDownloaded(count: Int) {
    noOfFilesDownloaded = count
  }

  private fun setDownloadProgress(progress: Float) {
    downloadProgress = progress
  }

  /**
   * Counts finished files as the total minus the items still queued: with a total of 5 and 3
   * queued, it records 2.
   */
  private fun handleProgressLoadingCount(loadingCountString: String) {
    if (loadingCountString.isNotEmpty()) {
      setNoOfFilesDownloaded(totalListSize - _downloadState.value.updateList.size)
    }
  }

  /**
   * Turns file-level and byte-level progress into a fraction between 0 and 1 across the whole
   * install.
   */
  private fun calculateProgress(
    totalFiles: Int,
    downloadedFiles: Int,
    currentFileProgress: Int,
    currentFileSize: Int
  ): Float {
    // Without a known total or file size, this returns the last value unchanged, which avoids a
    // division by zero.
    if (totalFiles <= 0 || currentFileSize <= 0) return downloadProgress
    val progressPerFile = 100.0f / totalFiles
    val totalDownloadSize = (currentFileProgress.toFloat() / currentFileSize) * 100.0f
    // Example: with 4 files, 1 done, and 50 of 200 bytes of the current file, this gives 25 + 0.25
    // × 25 = 31.25, stored as 0.3125.
    val progress = (downloadedFiles * progressPerFile) + (totalDownloadSize / 100.0f) * progressPerFile
    // Taking the maximum with the previous value keeps the reported progress from going backwards.
    setDownloadProgress(maxOf(progress.div(100).coerceIn(0f, 1f), downloadProgress))
    return downloadProgress
  }

  private fun handleError(error: DownloadError) {
    _downloadState.update { currentState ->
      currentState.copy(
        status = DownloadStatus.ERROR,
        error = error,
        errorTimestamp = System.currentTimeMillis()
      )
    }
  }

  /**
   * Any progress tick clears an earlier error and moves the status to IN_PROGRESS.
   */
  private fun handleProgress(progress: Float) {
    _downloadState.update { currentState ->
      currentState.copy(status = DownloadStatus.IN_PROGRESS, progress = progress, error = null)
    }
  }

  private fun downloadNextUpdate() {
    val updateList = _downloadState.value.updateList
    if (updateList.isNotEmpty()) {
      val update = updateList[0]
      val dir = Constants.DIRECTORY_MAIN
      updateManager.downloadAndInstallUpdate(START_PROGRESS, update, dir, true)
    }
  }

  override fun onUpdateAvailable(
    type: Int,
    availableUpdateList: MutableList<Update>?,
    downloadType: Int
  ) {
    // Storage is checked before the list is used; without it, the callback ends in a StorageError.
    if (!Util.isSDCardAvailable()) {
      handleError(DownloadError.StorageError)
      return
    }

    val mUpdateList = availableUpdateList ?: mutableListOf()

    // An empty list is ignored while items are queued or a download is running, so a late empty
    // callback cannot wipe the queue.
    if (mUpdateList.isEmpty()) {
      if (awaitingVersionCheck) {
        awaitingVersionCheck = false
        // Version check just confirmed; now fetch the update plist. We do not re-enter this
        // branch on the next callback because awaitingVersionCheck is reset above.
        requestUpdatePlist()
        return
      }
      if (_downloadState.value.updateList.isNotEmpty() || _downloadState.value.status == DownloadStatus.IN_PROGRESS) {
        return
      }
    }

    _downloadState.update { state ->
      state.copy(updateList = mUpdateList)
    }

    if (!mUpdateList.isEmpty()) {
      val drugUpdate: Update = mUpdateList[0]
      // A head entry without a URL is a plist marker. Its type is saved for resume, and if the
      // second entry also lacks a URL, that entry's plist is requested; the download itself waits
      // for a later callback with URLs.
      if (drugUpdate.getUrl() == null || drugUpdate.getUrl().length == 0) {
        if (!drugUpdate.getType().equals(
            "Upgrade App",
            true
          )
        ) {
          Settings.singleton(RaltelorApplication.get())
            .saveSetting("drugInstalletionPlistText", drugUpdate.getType())
          if (mUpdateList.size > 1) {
            val drugUpdate2: Update = mUpdateList[1]
            if (drugUpdate2.getUrl() != null && drugUpdate2.getUrl().length != 0) {
              return
            }
            updateManager.getDrugPList(drugUpdate2.getType())
          }
        }
        return
      }

      // A full list with URLs resets the file counter and saves the total, which a later resume
      // uses to rebuild progress.
      setNoOfFilesDownloaded(0)
      val totalListsSize = mUpdateList.size
      totalListSize = totalListsSize
      Settings.singleton(RaltelorApplication.get())
        .saveSetting("drugInstalltionTotalFiles", totalListsSize.toString())
      handleProgressLoadingCount(totalListsSize.toString())
      downloadNextUpdate()
    }
  }

  override fun onUpdateComplete(
    type: Int,
    update: Update?
  ) {
    // Pops the item just installed, works on a copy and publishes the shorter list, then either
    // finishes or starts the next download.
    val newUpdateList = _downloadState.value.updateList.toMutableList()
    if (newUpdateList.isNotEmpty()) {
      newUpdateList.removeAt(0)
      _downloadState.update { currentState ->
        currentState.copy(updateList = newUpdateList)
      }
    }
    val totalListsSize = totalListSize
    handleProgressLoadingCount(totalListsSize.toString())

    if (newUpdateList.isNotEmpty()) {

      // A purgeSystem entry at the head ends the install: the remaining updates are marked
      // completed and the state jumps to 100%.
      if (newUpdateList[0].getType() != null && newUpdateList[0].getType() == "purgeSystem") {
        updateManager.markAllUpdatesCompleted(1)
        handleProgress(1f)
        onUpdateFinished()
      } else {
        val dir = Constants.DIRECTORY_MAIN
        // Here the last argument is false, while the first download of a batch passes true.
        updateManager.downloadAndInstallUpdate(START_PROGRESS, newUpdateList[0], dir, false)
      }
    }
  }

  override fun onUpdateNotAvailable(type: Int) {
    // Nothing to download still counts as a finished install.
    Settings.singleton(RaltelorApplication.get())
      .saveSetting("UPDATE_COMPLETE", "YES")
    onUpdateFinished()
  }

  override fun onProgressUpdate(progress: Int) {
    // Uses the file size from the latest setMaxProgress call; before that call it is 0, and
    // calculateProgress keeps the previous value.
    handleProgress(calculateProgress(totalListSize, noOfFilesDownloaded, progress, currentFileSize.toInt()))
  }

  override fun setProgressMessage(message: String?) {
  }

  override fun setMaxProgress(max: Int) {
    // Stored as the byte size of the current file for the next progress calculations.
    currentFileSize = max.toFloat()
  }

  override fun onNetworkError(msg: Int) {
    // Unlisted codes are ignored and leave the state as it is.
    when (msg) {
      1 -> handleError(DownloadError.NetworkError)

      // Cancels only when nothing is queued and no download is running, which resets to
      // NOT_STARTED instead of showing an error.
      21 -> if (_downloadState.value.updateList.isEmpty() && _downloadState.value.status != DownloadStatus.IN_PROGRESS) {
        cancelDownload()
      }

      8 -> handleError(DownloadError.InstallationError)
      9 -> {
        // The remaining URLs are saved before the error is reported, so a later startDownload can
        // resume from them.
        saveDownloadUrl()
        handleError(DownloadError.NetworkError)
      }

      10 -> handleError(DownloadError.InstallationError)
    }
  }

  private fun onUpdateFinished() {
    Settings.singleton(RaltelorApplication.get())
      .saveSetting("DRUG_UPDATE_COMPLETE", "YES")
    // Both the preference flags and the DRUG_UPDATE_COMPLETE setting are set, matching the flags
    // that resetInstalledContentForFreshInstall turns off.
    OnboardingPrefs(RaltelorApplication.get()).apply {
      updateComplete = true
      isSkippedInstallation = false
    }
    _downloadState.update { currentState ->
      currentState.copy(status = DownloadStatus.COMPLETED, progress = 1f, error = null)
    }
  }

  // Persists the remaining download URLs so an interrupted install can be resumed.
  private fun saveDownloadUrl() {
    val drugPlistTxt = Settings.singleton(RaltelorApplication.get())
      .getSetting("drugInstalletionPlistText", "")
    // Without saved plist text, the resume condition in startDownload could never hold, so nothing
    // is written.
    if (drugPlistTxt.isEmpty()) {
      return
    }
    val mUpdateList = _downloadState.value.updateList
    if (!mUpdateList.isEmpty()) {
      Settings.singleton(RaltelorApplication.get())
        .saveSetting("drugInstalltionFail", "1")
      val stringBuilder = StringBuilder()
      for (update in mUpdateList) {
        if (update.getUrl() != null && update.getUrl().length != 0) {
          // Entries without a URL are skipped; each URL is followed by "|", the separator
          // loadUpdateList splits on.
          stringBuilder.append(update.getUrl()).append("|")
        }
      }
      Settings.singleton(RaltelorApplication.get())
        .saveSetting("drugInstalletionUrlList", stringBuilder.toString())
    }
  }

  fun cancelDownload() {
    // Releases connectivity locks, then returns to NOT_STARTED with an empty queue, so
    // startDownload may run again.
    ConnectivityUtils().releaseLocks()
    _downloadState.update { currentState ->
      currentState.copy(
        status = DownloadStatus.NOT_STARTED,
        progress = 0f,
        error = null, updateList = emptyList()
      )
    }
    resetProgressTracking()
  }

  private fun currentContentEnvironment(context: Context): String {
    return EnvironmentManager().getEnvironmentWithDefault(context, "module_content")
  }

  private fun recordCurrentEnvironment(context: Context) {
    // Saves the content environment at every start, before the resume-or-fresh decision.
    Settings.singleton(context).saveSetting(
      "drugInstalltionEnvironment",
      currentContentEnvironment(context)
    )
  }
}
