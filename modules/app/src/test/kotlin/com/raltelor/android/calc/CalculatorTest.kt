/*
 * Installs the database and calculator content into the app's main directory from the content
 * server. It opens the Calculators entry through the navigation helper, then follows each started
 * intent by hand: the list, the article, the calculator screen and the question pager. The pager's
 * result intent is fed back to the calculator, which must then show the filled answers and the
 * BMI.
 */
package com.raltelor.android.calc

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import androidx.activity.ComponentActivity
import com.raltelor.android.Constants
import com.raltelor.android.R
import com.raltelor.android.activity.calc.CalcArticleActivity
import com.raltelor.android.activity.calc.CalculatorIndexedListActivity
import com.raltelor.android.activity.calc.RaltelorCalcQuestionPagerActivity
import com.raltelor.android.activity.calc.RaltelorCalculatorActivity
import com.raltelor.android.allViews
import com.raltelor.android.homescreen.home_nav_tray.helpers.NavigationProvider
import com.raltelor.android.homescreen.home_nav_tray.models.NavItem
import com.raltelor.android.homescreen.util.NavConstants
import com.raltelor.android.reference.ClinicalReferenceTest
import com.raltelor.android.texts
import com.raltelor.stubs.content.ContentServer
import java.io.File
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The tray's Calculators entry lists the installed calculators; a calculator opens in the
 * calculator screen, takes its two answers in the question pages and shows the result computed from them.
 */
@RunWith(RobolectricTestRunner::class)
class CalculatorTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun aCalculatorComputesItsResultFromTwoAnswers() {
        // Accessed only for its side effect, before any download below.
        ClinicalReferenceTest.content
        // The installed content (the onboarding's download): the database and the calculators' content
        for (name in listOf(ContentServer.DATABASE, ContentServer.CALCULATORS)) {
            URL("http://${ContentServer.HOST}/pi/android/app/$name").openStream().use { input ->
                File(Constants.DIRECTORY_MAIN, name).apply { parentFile!!.mkdirs() }.outputStream().use { input.copyTo(it) }
            }
        }
        // A bare ComponentActivity only serves as the context that navigateTo starts the list
        // from.
        val home = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        NavigationProvider.navigateTo(home, NavItem(id = NavConstants.NAV_CALC_ID))

        // Robolectric does not launch started activities, so each screen is built from the intent
        // its predecessor started.
        val list = Robolectric.buildActivity(CalculatorIndexedListActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val listView = list.findViewById<ListView>(R.id.list)
        val titles = (0 until listView.adapter.count).map { listView.adapter.getItem(it).toString() }
        assertEquals(listOf("Body Mass Index", "Body Surface Area (Mosteller)", "Mean Arterial Pressure"), titles)
        listView.performItemClick(null, titles.indexOf("Body Mass Index"), 0)

        val article = Robolectric.buildActivity(CalcArticleActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        val calculator = Robolectric.buildActivity(RaltelorCalculatorActivity::class.java, shadowOf(article).nextStartedActivity).setup().get()
        val screen = calculator.window.decorView
        // Before any answer, each row shows only its unit and the result asks for every question.
        assertTrue(screen.texts().toString(), screen.texts().containsAll(listOf("Weight: kg", "Height: cm", "BMI: answer every question")))

        screen.allViews().first { it.isClickable && (it as? android.widget.TextView)?.text == "Weight: kg" }.performClick()
        // The request is kept so its intent can be matched when the result is delivered back
        // below.
        val asked = shadowOf(calculator).nextStartedActivityForResult
        val pager = Robolectric.buildActivity(RaltelorCalcQuestionPagerActivity::class.java, asked.intent).setup().get()
        // Each page holds one input and one button: 70 kg, then 175 cm. The button after the last
        // answer finishes the pager.
        for (answer in listOf("70", "175")) {
            pager.window.decorView.allViews().filterIsInstance<EditText>().single().setText(answer)
            pager.window.decorView.allViews().filterIsInstance<Button>().single().performClick()
        }
        assertTrue(pager.isFinishing)
        // Delivers the pager's result to the calculator, as Android would once the pager has
        // finished.
        shadowOf(calculator).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(pager).resultIntent)
        // BMI is weight over height squared: 70 / 1.75² = 70 / 3.0625 ≈ 22.86, shown as 22.9.
        assertTrue(screen.texts().toString(), screen.texts().containsAll(listOf("Weight: 70 kg", "Height: 175 cm", "BMI: 22.9 kg/m2")))
    }
}
