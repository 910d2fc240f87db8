/*
 * Handles an incoming deep link once the SDK state is initialized. It builds a DeepLinkSession
 * and, unless the service mode is STOPPED, uses the link's activation key and user id to try to
 * enable in-app features. In debug builds it then applies preference overrides from a "configure"
 * query parameter. The activity itself serves as the session's tutorial listener. It calls
 * finish() inside the initState callback on both branches, so it shows no UI of its own.
 */
package com.solraren.android.analytics.internal.features.deeplink

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.solraren.android.analytics.internal.features.clientmode.ui.tutorial.ClientModeTutorialActivity
import com.solraren.android.core.CoreModule
import com.solraren.android.core.features.logging.Logger
import com.solraren.android.core.features.preferences.PreferencesKey
import com.solraren.android.core.features.states.CoreSdk
import com.solraren.android.internal.features.initialize.PreferencesConfigurator
import com.solraren.core.statemanager.model.SdkState

internal class DeepLinkActivity : AppCompatActivity(), DeepLinkSession.ClientModeTutorialListener {

    val logger = Logger()

    override fun openClientModeTutorial() {
        startActivity(Intent(this, ClientModeTutorialActivity::class.java))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The session setup, the mode check and finish() all run inside this callback, so the
        // activity stays open until the callback runs.
        CoreSdk.initState(applicationContext) {
            val coreModule = CoreModule.safeInstance(application)
            val session = DeepLinkSession(
                clientModeTutorialListener = this,
                applicationContext = this,
                configurator = PreferencesConfigurator(
                    preferencesStore = coreModule.preferencesStore
                ),
                stateManager = CoreSdk.stateManager,
            )
            // STOPPED is read as start() not having been called, so the link is ignored and only a
            // log line is written.
            if (session.stateManager.currentState().dxaMode == SdkState.ServiceMode.STOPPED) {
                logger.p("In-app features could not be enabled because start() was not called.")
            } else {
                handleDeepLink(session)
            }

            finish()
        }
    }

    private fun handleDeepLink(session: DeepLinkSession) {
        // Only ACTION_VIEW intents that carry a URI are handled, and anything else returns
        // silently.
        val data: Uri = intent.data ?: return
        if (intent.action != Intent.ACTION_VIEW) return
        // The scheme must equal "cs-" plus the app's package name, for example
        // "cs-com.example.app", and any other scheme does nothing.
        if ("cs-" + session.context.packageName == data.scheme) {
            val activationKey = data.getQueryParameter(QUERY_PARAM_ACTIVATION_KEY)
            val userId = data.getQueryParameter(QUERY_PARAM_USER_ID)
            if ((activationKey == null) || (userId == null)) {
                // Skip this passive 'listener' if there is no deep link context.
            } else {
                // The session observes state changes only during the enable attempt, and the
                // finally block removes it even if the attempt throws.
                session.stateManager.addObserver(session)
                try {
                    session.stateManager.attemptToEnableInAppFeatures(activationKey, userId)
                } finally {
                    session.stateManager.removeObserver(session)
                }
            }

            // Overrides apply only in debug builds, whether or not the activation parameters were
            // present.
            if (!session.buildInfo.isDebug) {
                return
            }

            val configEntries = data.getQueryParameter(QUERY_PARAM_CONFIGURE)
            configEntries ?: return
            val configurator = session.configurator
            configurator.logger.i("Configuration in progress...")
            // Entries look like "KEY=value,KEY2=value2"
            for (entry in configEntries.split(",")) {
                // Entries with no '=' or with more than one are skipped, so "A=b=c" splits into
                // three parts and a value cannot contain '='.
                val parts = entry.split("=")
                val pair: Pair<PreferencesKey, String>? = if (parts.size != 2) {
                    configurator.logger.e("Skipping invalid entry: $entry")
                    null
                } else {
                    val keyName = parts[0]
                    val value = parts[1]
                    try {
                        // valueOf needs the exact enum constant name, so an unknown name throws
                        // IllegalArgumentException and only that entry is dropped.
                        Pair(PreferencesKey.valueOf(keyName), value)
                    } catch (e: IllegalArgumentException) {
                        configurator.logger.e(e, "Skipping invalid key = $keyName in $entry")
                        null
                    }
                }
                if (pair != null) {
                    val (key, value) = pair
                    configurator.logger.i("Applying: key = $key, value = $value")
                    // The stored type is inferred from the text: exactly "true" or "false" is
                    // stored as a Boolean, "42" as an Int, and anything else, such as "True" or
                    // "1.5", as a String.
                    when {
                        value.toBooleanStrictOrNull() != null ->
                            configurator.preferencesStore.putBoolean(key, value.toBoolean())
                        value.toIntOrNull() != null ->
                            configurator.preferencesStore.putInt(key, value.toInt())
                        else -> configurator.preferencesStore.putString(key, value)
                    }
                }
            }
            configurator.logger.i("Configuration is done.")
        }
    }

    companion object {
        private const val QUERY_PARAM_ACTIVATION_KEY = "activationKey"
        private const val QUERY_PARAM_USER_ID = "userId"
        private const val QUERY_PARAM_CONFIGURE = "configure"
    }
}
