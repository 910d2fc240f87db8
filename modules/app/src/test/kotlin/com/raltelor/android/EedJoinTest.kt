/*
 * Checks that the program's start registered the EED parts in Koin: an EEDEnvironment under the
 * EED_ENV name equal to PROD, and a PersoApiRepository, which get fails to resolve if it is
 * missing. It then passes viewTypeConfigs a JSON config for one screen and expects the quiz
 * screen's screen_complete position to yield only QUIZ_PAGE. Koin is stopped after the test.
 */
package com.raltelor.android

import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent
import wbmd.mobile.eed.config.EEDSettings
import wbmd.mobile.eed.core.EEDManager
import wbmd.mobile.eed.core.EEDPosition
import wbmd.mobile.eed.core.EEDScreenType
import wbmd.mobile.eed.core.EEDViewType
import wbmd.mobile.eed.service.EEDEnvironment
import wbmd.mobile.eed.service.PersoApiRepository

@RunWith(AndroidJUnit4::class)
class EedJoinTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun theStartSetsUpTheQuizPartForItsHosts() {
        assertEquals(EEDEnvironment.PROD, KoinJavaComponent.get<EEDEnvironment>(EEDEnvironment::class.java, named(EEDSettings.EED_ENV)))
        KoinJavaComponent.get<PersoApiRepository>(PersoApiRepository::class.java)

        // A single screen of type quiz with one quiz_page view at screen_complete, so the lookup
        // below should return exactly one config.
        val config = """[{"screenType":"quiz","views":[{"viewType":"quiz_page","position":"screen_complete"}]}]"""
        assertEquals(
            listOf(EEDViewType.QUIZ_PAGE),
            EEDManager.viewTypeConfigs(EEDScreenType.QUIZ, EEDPosition.SCREEN_COMPLETE, config).map { it.viewType }
        )
    }
}
