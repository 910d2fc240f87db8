/*
 * Runs an onboarding screen that shows either a download flow or a notification-permission flow,
 * chosen by a boolean intent extra. The companion's start methods pick the flow from stored
 * preferences and launch the activity. onCreate reads the extras, may finish at once, and passes
 * one of two injected navigators to the Compose Navigation. Back presses and the navigation's
 * leave callback both end in exit, which sets the result.
 */
package com.raltelor.android.onboarding.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.compose.runtime.remember
import com.raltelor.android.Settings
import com.raltelor.android.base.BaseActivity
import com.raltelor.android.notifications.NotificationHandler
import com.raltelor.android.onboarding.config.OnboardingPrefs
import com.raltelor.android.onboarding.ui.navigation.Navigation
import com.raltelor.android.onboarding.ui.theme.OnboardingTheme
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named
import wbmd.mobile.composetoolkit.navigation.Navigator

class OnboardingActivity : BaseActivity() {

  private val navigatorDownload: Navigator by inject(named("onboarding_navigator_download"))
  private val navigatorNotification: Navigator by inject(named("onboarding_navigator_notification"))

  private var isShowDownload: Boolean = false
  private var isShowNotificationPrompt: Boolean = false
  private var hasTransitioned = false

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    isShowDownload = intent.getBooleanExtra(SHOW_DOWNLOAD, false)
    isShowNotificationPrompt = intent.getBooleanExtra(SHOW_NOTIFICATION_PROMPT, false)

    // Without the download flow only the notification flow remains, so the activity closes at once
    // when the user cannot get push notifications, setting no result.
    if (!isShowDownload && !NotificationHandler.isUserEligibleForPushNotifications()) {
      finish()
      return
    }

    // Back presses are routed to exit so they report the same result as leaving through the
    // navigation.
    onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
      override fun handleOnBackPressed() {
        exit()
      }
    })

    setContent {
      OnboardingTheme {
        Navigation(
          navigator = if (isShowDownload) navigatorDownload else navigatorNotification,
          onLeave = remember {
            {
              exit()
            }
          },
        )
      }
    }
  }

  private fun exit() {
    // RESULT_OK needs both the download flow and a recorded completion; any other exit yields
    // RESULT_CANCELED.
    if (isShowDownload && isDownloadComplete(this@OnboardingActivity)) {
      hasTransitioned = true

      setResult(Activity.RESULT_OK)
      finish()
      return
    }

    setResult(Activity.RESULT_CANCELED)
    finish()
  }

  companion object {

    const val REQUEST_CODE_DOWNLOAD: Int = 1
    const val SHOW_DOWNLOAD = "SHOW_DOWNLOAD"
    const val SHOW_NOTIFICATION_PROMPT = "SHOW_NOTIFICATION_PROMPT"
    const val IS_DOWNLOADED = "IS_DOWNLOADED"

    @JvmStatic
    fun isDownloadComplete(context: Context): Boolean {
      // The migration only ever sets updateComplete to true, so once true it stays true. Example:
      // setting "YES" and pref false writes the pref true and returns true.
      return with(OnboardingPrefs(context)) {
        // Carry over a completion already recorded in the UPDATE_COMPLETE setting
        if (Settings.singleton(context).getSetting("UPDATE_COMPLETE", "NO") == "YES" && !updateComplete) {
          updateComplete = true
        }

        updateComplete
      }
    }

    @JvmStatic
    fun shouldShowNotification(context: Context): Boolean =
      NotificationHandler.isUserEligibleForPushNotifications()
        && OnboardingPrefs(context).permissionGrantedPostNotification == OnboardingPrefs.NotificationPermissionStatus.NOT_REQUESTED

    @JvmStatic
    fun start(
      context: Activity,
      showDownload: Boolean? = null,
      requestCode: Int? = null,
      showNotificationPrompt: Boolean = true
    ) {
      // An explicit showDownload wins; null shows downloads only while they are incomplete.
      val show = showDownload ?: !isDownloadComplete(context)
      val intent = Intent(context, OnboardingActivity::class.java)
        .putExtra(SHOW_DOWNLOAD, show)
        .putExtra(SHOW_NOTIFICATION_PROMPT, showNotificationPrompt)
      // With a request code the caller receives exit's result; otherwise the activity starts as a
      // new task with activities above it cleared, and no result comes back.
      requestCode?.let {
        context.startActivityForResult(intent, requestCode)
      } ?: run {
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
      }
    }

    /*
     * Auto launches onboarding screen if download is not complete, if completed check for
     * notification permission
     */
    @JvmStatic
    fun startOnboarding(context: Activity) {
      // Download comes first; the notification flow is offered only after completion and while
      // permission is still NOT_REQUESTED, otherwise nothing launches.
      if (!isDownloadComplete(context)) {
        start(
          context = context,
          showDownload = true,
          requestCode = null,
        )
      } else if (shouldShowNotification(context)) {
        start(
          context = context,
          showDownload = false,
          requestCode = null,
        )
      }
    }
  }
}
