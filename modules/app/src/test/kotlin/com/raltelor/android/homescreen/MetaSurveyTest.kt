package com.raltelor.android.homescreen

import com.raltelor.android.auth.AppSsoServer
import com.raltelor.android.idleUntil
import com.raltelor.android.survey.manager.SurveyManager
import com.raltelor.android.util.DependencyInjector
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import wbmd.mobile.sso.shared.api.session.SessionManager

/** The meta survey: the start registers its manager, which reads the user's professional-update metadata. */
@RunWith(RobolectricTestRunner::class)
class MetaSurveyTest {

    companion object {
        /** The SSO stand-in starts on the tests' TLS provider, and is trusted, before the program's start builds the shared HTTP client. */
        @JvmStatic
        @BeforeClass
        fun startServers() {
            startFeedBeforeTheProgram()
            AppSsoServer.server
        }
    }

    @After
    fun tearDown() {
        SessionManager.clear()
        stopKoin()
    }

    @Test
    fun theSurveyReadsWhetherTheUsersPmrIdIsOnRecord() {
        val sso = AppSsoServer.server
        sso.reset()
        sso.addUser("doc@clinic.example", "Secret123!").values["pmrUuid"] = "pmr-1"
        sso.sessions["survey-session"] = "doc@clinic.example"
        SessionManager.setCookiesMap(mapOf("med_session" to "survey-session"))

        val survey = DependencyInjector.dependencyMap["SurveyManager"] as SurveyManager
        survey.fetchMetadata()
        idleUntil { survey.metadata.value.getOrNull() == true || survey.metadata.value.isFailure }
        assertTrue(survey.metadata.value.toString(), survey.metadata.value.getOrNull() == true)
    }
}
