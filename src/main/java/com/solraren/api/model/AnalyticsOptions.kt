/*
 * Holds the analytics settings a caller chooses and turns them into Options through toHeapOptions,
 * PaConfig through toPaConfig, or a plain map through toMap. Values come from the data-class
 * constructor or from the chained Builder. Both conversions fill every setting the caller cannot
 * set from companion defaults or literals. Instances are immutable, so the conversions can be
 * called in any order and any number of times.
 */
package com.solraren.api.model

import com.solraren.core.statemanager.model.PaConfig

import io.heap.core.Options

import java.net.URI
import java.net.URL

data class AnalyticsOptions @JvmOverloads constructor(
  val enableViewAutocapture: Boolean = false,
  val disablePageviewAutocapture: Boolean = false,
  val enablePushNotificationAutocapture: Boolean = false,
  val enablePushNotificationTitleAutocapture: Boolean = false,
  val enablePushNotificationBodyAutocapture: Boolean = false,
  val baseUri: URI = DEFAULT_URI,
  val uploadInterval: Double = DEFAULT_UPLOAD_INTERVAL,
  val sessionReplayAutoStart: Boolean = DEFAULT_SESSION_REPLAY_AUTO_START,
) {
  /**
   * Only baseUri, uploadInterval and disablePageviewAutocapture are read from this instance, and
   * the pageview flag is passed as is. The enable* flags and sessionReplayAutoStart do not reach
   * Options.
   */
  internal fun toHeapOptions(): Options {
    return Options(
      baseUri,
      uploadInterval,
      false,
      false,
      false,
      false,
      DEFAULT_MESSAGE_BATCH_MESSAGE_LIMIT,
      false,
      disablePageviewAutocapture,
      true,
      DEFAULT_PRUNING_LOOK_BACK_WINDOW,
      DEFAULT_MAXIMUM_DATABASE_SIZE,
      maximumBatchCountPerUpload = DEFAULT_MAXIMUM_BATCH_COUNT_PER_UPLOAD,
      disableUploadsInBackground = true,
    )
  }

  /**
   * Reads the same three fields as toHeapOptions, but inverts the pageview flag into an enabled
   * value. environmentId defaults to null and is passed through unchanged. If a non-default base
   * URI has a scheme that java.net.URL does not recognise, URL throws MalformedURLException.
   */
  internal fun toPaConfig(environmentId: Long? = null): PaConfig {
    // If the URL is the default base URI (trimmed of any trailing slash), it is left unset.
    val customBaseUrl = if (baseUri.toString().trimEnd('/') == DEFAULT_URI.toString()) null else URL(baseUri.toString())

    // uploadInterval is multiplied by 1000 and truncated, so the default 15.0 becomes 15000 and
    // 0.0005 becomes 0.
    return PaConfig(
      environmentId,
      PaConfig.Uploader(
        customBaseUrl,
        (uploadInterval * 1_000).toLong(),
        messageBatchMessageLimit = DEFAULT_MESSAGE_BATCH_MESSAGE_LIMIT,
        maximumBatchCountPerUpload = DEFAULT_MAXIMUM_BATCH_COUNT_PER_UPLOAD,
      ),
      PaConfig.Behavior(
        true,
        false,
        startSessionImmediately = false,
      ),
      PaConfig.Identifiers(false, false),
      PaConfig.Autocapture(
        pageview = PaConfig.Autocapture.Pageview(
          enabled = !disablePageviewAutocapture,
        ),
        interaction = PaConfig.Autocapture.Interaction(),
        pushNotification = PaConfig.Autocapture.PushNotification(),
      ),
      PaConfig.DataManagement(DEFAULT_PRUNING_LOOK_BACK_WINDOW, DEFAULT_MAXIMUM_DATABASE_SIZE),
    )
  }

  /**
   * The keys match the property names and cover all eight properties, with baseUri in its string
   * form, so a renamed or added property needs its entry updated here.
   */
  internal fun toMap(): Map<String, Any> {
    return mapOf(
      "enableViewAutocapture" to enableViewAutocapture,
      "disablePageviewAutocapture" to disablePageviewAutocapture,
      "enablePushNotificationAutocapture" to enablePushNotificationAutocapture,
      "enablePushNotificationTitleAutocapture" to enablePushNotificationTitleAutocapture,
      "enablePushNotificationBodyAutocapture" to enablePushNotificationBodyAutocapture,
      "baseUri" to baseUri.toString(),
      "uploadInterval" to uploadInterval,
      "sessionReplayAutoStart" to sessionReplayAutoStart,
    )
  }

  /**
   * Starts from the companion DEFAULT_* constants. Each setter changes this builder and returns it
   * for chaining. build can be called more than once, and each call gives a new instance from the
   * current values.
   */
  class Builder {
    private var enableViewAutocapture = DEFAULT_ENABLE_VIEW_AUTOCAPTURE
    private var disablePageviewAutocapture = DEFAULT_DISABLE_PAGEVIEW_AUTOCAPTURE
    private var enablePushNotificationAutocapture = DEFAULT_PUSH_NOTIFICATION_AUTOCAPTURE
    private var enablePushNotificationTitleAutocapture = DEFAULT_PUSH_NOTIFICATION_TITLE_AUTOCAPTURE
    private var enablePushNotificationBodyAutocapture = DEFAULT_PUSH_NOTIFICATION_BODY_AUTOCAPTURE
    private var baseUri = DEFAULT_URI
    private var uploadInterval = DEFAULT_UPLOAD_INTERVAL
    private var sessionReplayAutoStart = DEFAULT_SESSION_REPLAY_AUTO_START

    fun enableViewAutocapture(enableViewAutocapture: Boolean) =
      this.apply {
        this.enableViewAutocapture = enableViewAutocapture
      }

    fun disablePageviewAutocapture(disablePageviewAutocapture: Boolean) =
      this.apply {
        this.disablePageviewAutocapture = disablePageviewAutocapture
      }

    fun enablePushNotificationAutocapture(enablePushNotificationAutocapture: Boolean) =
      this.apply {
        this.enablePushNotificationAutocapture = enablePushNotificationAutocapture
      }

    fun enablePushNotificationTitleAutocapture(enablePushNotificationTitleAutocapture: Boolean) =
      this.apply {
        this.enablePushNotificationTitleAutocapture = enablePushNotificationTitleAutocapture
      }

    fun enablePushNotificationBodyAutocapture(enablePushNotificationBodyAutocapture: Boolean) =
      this.apply {
        this.enablePushNotificationBodyAutocapture = enablePushNotificationBodyAutocapture
      }

    fun baseUri(baseUri: URI) =
      this.apply {
        this.baseUri = baseUri
      }

    fun uploadInterval(uploadInterval: Double) =
      this.apply {
        this.uploadInterval = uploadInterval
      }

    fun sessionReplayAutoStart(sessionReplayAutoStart: Boolean) =
      this.apply {
        this.sessionReplayAutoStart = sessionReplayAutoStart
      }

    /**
     * Passes its arguments by position, so their order must match the constructor's parameter
     * order.
     */
    fun build(): AnalyticsOptions {
      return AnalyticsOptions(
        enableViewAutocapture,
        disablePageviewAutocapture,
        enablePushNotificationAutocapture,
        enablePushNotificationTitleAutocapture,
        enablePushNotificationBodyAutocapture,
        baseUri,
        uploadInterval,
        sessionReplayAutoStart,
      )
    }
  }

  /**
   * toHeapOptions passes its boolean settings as literals, so changing a boolean constant here does
   * not change them there.
   */
  companion object {
    const val DEFAULT_PRUNING_LOOK_BACK_WINDOW = 6
    const val DEFAULT_MAXIMUM_DATABASE_SIZE = -1L
    const val DEFAULT_CLEAR_EVENT_PROPERTIES_ON_NEW_USER = false
    const val DEFAULT_RESUME_SESSION = true
    const val DEFAULT_DISABLE_INTERACTION_TEXT_CAPTURE = false
    const val DEFAULT_DISABLE_INTERACTION_ACCESSIBILITY_LABEL_CAPTURE = false
    const val DEFAULT_ENABLE_VIEW_AUTOCAPTURE = false
    const val DEFAULT_DISABLE_PAGEVIEW_AUTOCAPTURE = false
    const val DEFAULT_PUSH_NOTIFICATION_AUTOCAPTURE = false
    const val DEFAULT_PUSH_NOTIFICATION_TITLE_AUTOCAPTURE = false
    const val DEFAULT_PUSH_NOTIFICATION_BODY_AUTOCAPTURE = false
    const val DEFAULT_DISABLE_UPLOADS_IN_BACKGROUND = true
    /**
     * Both conversions use this value, as they do the pruning window, database size and message
     * limit, so Options and PaConfig stay in step.
     */
    const val DEFAULT_MAXIMUM_BATCH_COUNT_PER_UPLOAD = 5
    /**
     * Has no trailing slash, which toPaConfig relies on when it compares this URI with a base URI
     * trimmed of slashes. The same URI with a trailing slash therefore counts as the default.
     */
    val DEFAULT_URI = URI("https://collector.example")
    const val DEFAULT_UPLOAD_INTERVAL = 15.0
    const val DEFAULT_CAPTURE_AD_ID = false
    const val DEFAULT_CAPTURE_VENDOR_ID = false
    const val DEFAULT_MESSAGE_BATCH_MESSAGE_LIMIT = 100
    const val DEFAULT_SESSION_REPLAY_AUTO_START = true
  }
}
