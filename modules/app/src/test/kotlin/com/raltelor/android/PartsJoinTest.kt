package com.raltelor.android

import com.welrafen.registration.util.RegPrefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import org.robolectric.RobolectricTestRunner
import wbmd.mobile.dialer.config.DialerConfig
import wbmd.mobile.dialer.config.DialerEnvironment
import wbmd.mobile.dialer.domain.data.DialerPrefs

/** The parts' set-up calls made by RaltelorApplication.onCreate. */
@RunWith(RobolectricTestRunner::class)
class PartsJoinTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun theStartSetsUpRegistration() {
        assertNotNull(KoinPlatform.getKoin().get<RegPrefs>())
    }

    /** The dialer's set-up ran (its host screen is opened in dialer/DialerBaseActivityTest). */
    @Test
    fun theStartSetsUpTheDialer() {
        assertNotNull(KoinPlatform.getKoin().get<DialerPrefs>())
        assertEquals(DialerEnvironment.PROD, DialerConfig.environment)
    }
}
