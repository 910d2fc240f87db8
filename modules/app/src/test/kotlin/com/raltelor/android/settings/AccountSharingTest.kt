/*
 * Builds AccountSharingActivity, checks that only the add button shows, and clicks it. It then
 * drains the main looper so the failing link attempt can post its toast. Finally it checks the
 * toast text and that the screen keeps its unlinked layout. Koin and the ads flag are reset
 * afterwards so later tests start fresh.
 */
package com.raltelor.android.settings

import android.view.View
import com.raltelor.android.R
import com.raltelor.android.resetAdsKoinFlag
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** Account sharing offers to link Facebook; with no one signed in to Facebook, linking fails and it stays unlinked. */
@RunWith(RobolectricTestRunner::class)
class AccountSharingTest {

    @After
    fun tearDown() {
        stopKoin()
        resetAdsKoinFlag()
    }

    @Test
    fun linkingWithNoFacebookSignInLeavesTheAccountUnlinked() {
        val screen = Robolectric.buildActivity(AccountSharingActivity::class.java).setup().get()
        val add = screen.findViewById<View>(R.id.addbutton)
        assertEquals(View.VISIBLE, add.visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.disconnectbtn).visibility)

        add.performClick()
        // Runs the work posted by the click. Without this, the toast and the views would be
        // checked before the failure callback has run.
        ShadowLooper.idleMainLooper()

        assertEquals("Not signed in to Facebook", ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, add.visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.disconnectbtn).visibility)
        // The name view is INVISIBLE rather than GONE, so it still takes up its space in the
        // layout.
        assertEquals(View.INVISIBLE, screen.findViewById<View>(R.id.name).visibility)
    }
}
