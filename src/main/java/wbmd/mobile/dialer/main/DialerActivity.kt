/*
 * Hosts the dialer's Compose UI. onCreate first sets lock-screen behaviour. It then sets content
 * that passes the context to the call manager and shows navigation with a back icon. The icon asks
 * the navigator to leave, and Navigation's onLeave callback finishes the activity. The survey
 * check runs last.
 */
package wbmd.mobile.dialer.main

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.ComponentActivity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named
import wbmd.mobile.composetoolkit.navigation.Navigator
import wbmd.mobile.dialer.common.DialerIcon
import wbmd.mobile.dialer.common.DialerIcons
import wbmd.mobile.dialer.domain.managers.TwilioCallManager
import wbmd.mobile.dialer.ui.navigation.Navigation
import wbmd.mobile.dialer.ui.theme.DialerTheme
import wbmd.mobile.dialer.utils.showSurveyIfCallDone

open class DialerActivity : ComponentActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, DialerActivity::class.java))
        }
    }

    /**
     * Koin resolves this lazily on first use, so a navigator must be registered under this exact
     * name.
     */
    private val navigator: Navigator by inject(named("dialer_navigator"))
    private val twilioCallManager: TwilioCallManager by inject()

    /**
     * Marked final so subclasses of this open class cannot change the setup order.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupCallActivity()

        setContent {
            DialerTheme {
                val context = LocalContext.current
                val scope = rememberCoroutineScope()

                // Sits directly in composition, so it runs again whenever this content recomposes,
                // not just once.
                twilioCallManager.setActivityAndStart(context)

                Navigation(
                    navigator = navigator,
                    navigationButton = {
                        DialerIcon(
                            icon = DialerIcons.BACK_ARROW,
                            modifier = Modifier
                                .padding(8.dp)
                                .clickable {
                                    // The remembered scope is cancelled when this content leaves
                                    // composition, which cancels a leave still in progress.
                                    scope.launch {
                                        navigator.onLeave()
                                    }
                                },
                            description = ""
                        )
                    },
                    onLeave = { finish() },
                )
            }
        }
        showSurveyIfCallDone()
    }

    private fun setupCallActivity() {
        // With both flags false, the activity neither shows over the lock screen nor wakes the
        // screen.
        setShowWhenLocked(false)
        setTurnScreenOn(false)
        val keyguardManager = ContextCompat.getSystemService(this, KeyguardManager::class.java)
        // The safe call covers a missing service. The null callback means the outcome of the
        // unlock request is never reported.
        keyguardManager?.requestDismissKeyguard(this, null)
    }
}
