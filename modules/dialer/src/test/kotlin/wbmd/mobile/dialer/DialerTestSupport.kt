package wbmd.mobile.dialer

import android.Manifest
import android.app.Application
import android.app.KeyguardManager
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import org.koin.mp.KoinPlatform
import org.robolectric.Shadows.shadowOf
import wbmd.mobile.dialer.domain.data.DialerPrefs
import wbmd.mobile.dialer.domain.models.OfficeNumber
import wbmd.mobile.dialer.main.DialerActivity

val app: Application get() = ApplicationProvider.getApplicationContext()

val prefs: DialerPrefs get() = KoinPlatform.getKoin().get()

/** Saves an office number and selects it, as the set-up flow leaves them. */
fun saveOfficeNumber(name: String = "Main office", phone: String = "3105550100"): OfficeNumber {
    val number = OfficeNumber(officeName = name, phoneNumber = phone)
    prefs.officeNumbers = listOf(number)
    prefs.selectedOfficeNumber = number
    return number
}

// Every test class runs with @ConscryptMode(OFF): the JVM keeps its own TLS provider, which trusts
// the token server's certificate through javax.net.ssl.trustStore (TokenServerRule).

/**
 * Opens the dialer's activity as the host does. The permissions the dial pad asks for are granted,
 * and the keyguard is locked so the activity's dismiss request is held (Robolectric answers an
 * unlocked one through the callback, which the dialer leaves null).
 */
fun launchDialer(): ActivityScenario<DialerActivity> {
    shadowOf(app.getSystemService(KeyguardManager::class.java)).setKeyguardLocked(true)
    shadowOf(app).grantPermissions(
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.FOREGROUND_SERVICE,
        Manifest.permission.POST_NOTIFICATIONS
    )
    return ActivityScenario.launch(DialerActivity::class.java)
}

/** Runs the main looper (timers included) until [condition] holds. */
fun ComposeTestRule.waitFor(timeoutMillis: Long = 30_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMillis ms" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        waitForIdle()
        Thread.sleep(10)
    }
}

/** Taps the clickable element showing [text] (a key of the pad, a button). */
fun ComposeTestRule.tap(text: String) {
    onNode(hasText(text) and hasClickAction()).tapIt()
    waitForIdle()
}

/** Taps the clickable element described as [description] (an icon button). */
fun ComposeTestRule.tapIcon(description: String) {
    onNode(hasContentDescription(description) and hasClickAction()).tapIt()
    waitForIdle()
}

/** Types [digits] on the dial pad. */
fun ComposeTestRule.typeOnPad(digits: String) {
    for (digit in digits) tap(digit.toString())
}

private fun SemanticsNodeInteraction.tapIt() {
    performSemanticsAction(SemanticsActions.OnClick)
}
