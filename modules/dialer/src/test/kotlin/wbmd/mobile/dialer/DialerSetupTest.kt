package wbmd.mobile.dialer

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config
import wbmd.mobile.dialer.main.DialerActivity

/** Job 1: the dialer set up as the program does it, then opened. */
@RunWith(AndroidJUnit4::class)
@Config(application = DialerTestApplication::class)
class DialerSetupTest {
    @get:Rule
    val compose = createAndroidComposeRule<DialerActivity>()

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun openingTheDialerWithoutANumberOffersTheOfficeNumberSetup() {
        compose.waitForIdle()
        compose.onNodeWithText("Dialer").assertExists()
        compose.onNodeWithText("Use the dialer for free").assertExists()
    }
}
