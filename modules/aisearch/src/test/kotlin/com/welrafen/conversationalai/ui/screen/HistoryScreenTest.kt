/*
 * Seeds the stub server with one thread, renders HistoryScreen with a fresh ChatThreadsViewModel
 * and waits up to 20 000 ms for the thread's title to load. A click on Back must then produce
 * exactly one event, OnBackButtonClicked; the list equality fails on any extra event, including
 * events sent while loading.
 */
package com.welrafen.conversationalai.ui.screen

import android.app.Application
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.welrafen.conversationalai.StubServer
import com.welrafen.conversationalai.configureAiSearch
import com.welrafen.conversationalai.data.AiSearchExperience
import com.welrafen.conversationalai.viewmodel.ChatThreadsViewModel
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class HistoryScreenTest {

    @get:Rule
    val compose = createComposeRule()

    @Test
    fun historyScreenListsTheUsersThreadsAndGoesBack() {
        configureAiSearch(AiSearchExperience.V1_DIFY)
        // The first argument is the text the history list later has to show.
        StubServer.server.addThread("Kidney stones workup", "How to work up kidney stones?")
        val events = mutableListOf<HistoryScreenClickEvents>()
        // The view model is created outside setContent so that it loads the seeded thread from the
        // server configured above.
        val viewModel = ChatThreadsViewModel()
        compose.setContent {
            HistoryScreen(chatThreadsViewModel = viewModel, threadsScreenClickEvents = { events += it })
        }

        compose.waitUntil(20_000) {
            compose.onAllNodes(hasText("Kidney stones workup")).fetchSemanticsNodes().isNotEmpty()
        }
        compose.onNodeWithContentDescription("Back").performClick()
        assertEquals(listOf<HistoryScreenClickEvents>(HistoryScreenClickEvents.OnBackButtonClicked), events)
    }
}
