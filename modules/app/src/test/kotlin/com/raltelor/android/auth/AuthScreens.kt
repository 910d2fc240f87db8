package com.raltelor.android.auth

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.raltelor.android.R
import com.raltelor.android.allViews
import com.raltelor.android.homescreen.views.HomeScreenActivity
import com.raltelor.android.idleUntil
import com.raltelor.android.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import wbmd.mobile.sso.shared.api.session.SessionManager

/** The sign-in screens as a user meets them: only what shows is read, filled and pressed. */

/** Starts the program signed out: the launcher hands over to the sign-in screen, which is returned. */
fun startSignedOut(): AuthenticationActivity {
    val app = ApplicationProvider.getApplicationContext<Application>()
    val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    val home = Robolectric.buildActivity(HomeScreenActivity::class.java, launch).setup().get()
    assertTrue(home.isFinishing)
    val signIn = shadowOf(home).nextStartedActivity
    assertEquals(AuthenticationActivity::class.java.name, signIn.component!!.className)
    return Robolectric.buildActivity(AuthenticationActivity::class.java, signIn).setup().get()
}

/** Waits until the screen shows [text] in a view. */
fun Activity.awaitText(text: String) =
    idleUntil(message = { "no '$text' in ${window.decorView.texts()}" }) { window.decorView.texts().contains(text) }

/** The text field of the shown form row labelled [label] (a required field's label ends in " *"). */
fun Activity.field(label: String): EditText = awaitRow(label).allViews().filterIsInstance<EditText>().first { it.isShown }

/** Ticks the checkbox of the shown form row labelled [label]. */
fun Activity.tick(label: String) = awaitRow(label).allViews().filterIsInstance<CheckBox>().first { it.isShown }.performClick()

private fun Activity.awaitRow(label: String): ViewGroup {
    var row: ViewGroup? = null
    idleUntil(message = { "no field '$label'" }) {
        val list = findViewById<ViewGroup>(R.id.fields_list)
        row = list?.let { (0 until it.childCount).map(it::getChildAt) }?.filterIsInstance<ViewGroup>()?.firstOrNull { row ->
            row.isShown && row.allViews().any { it is TextView && it !is EditText && it.text.toString().let { t -> t == label || t == "$label *" } }
        }
        row != null
    }
    return row!!
}

/** Presses the shown button that reads [text], once it has come. */
fun Activity.press(text: String) {
    var button: Button? = null
    idleUntil(message = { "no button '$text'" }) {
        button = window.decorView.allViews().filterIsInstance<Button>().firstOrNull { it.isShown && it.text.toString() == text }
        button != null
    }
    button!!.performClick()
}

/** Taps [phrase] where a shown text draws it (a link inside the text), as a finger would. */
fun Activity.tapText(phrase: String) {
    var view: TextView? = null
    idleUntil(message = { "no text '$phrase'" }) {
        view = window.decorView.allViews().filterIsInstance<TextView>().firstOrNull { it.isShown && it.layout != null && it.text.contains(phrase) }
        view != null
    }
    val textView = view!!
    val offset = textView.text.indexOf(phrase) + phrase.length / 2
    val layout = textView.layout
    val line = layout.getLineForOffset(offset)
    val x = layout.getPrimaryHorizontal(offset) + textView.totalPaddingLeft - textView.scrollX
    val y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + textView.totalPaddingTop - textView.scrollY
    val time = SystemClock.uptimeMillis()
    for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
        MotionEvent.obtain(time, time, action, x, y, 0).also { textView.dispatchTouchEvent(it) }.recycle()
    }
}

/** Presses the shown Compose button that reads [text]. */
fun Activity.pressCompose(text: String) {
    var onClick: (() -> Boolean)? = null
    idleUntil(message = { "no button '$text'" }) {
        onClick = window.decorView.allViews().filterIsInstance<ViewRootForTest>()
            .flatMap { nodes(it.semanticsOwner.rootSemanticsNode) }
            .firstOrNull { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
            ?.config?.getOrNull(SemanticsActions.OnClick)?.action
        onClick != null
    }
    onClick!!()
}

private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

/** The sign-in screen has closed into the home, which now stays: the user [email] is signed in. */
fun assertSignedInHome(signIn: Activity, email: String) {
    idleUntil { signIn.isFinishing }
    assertEquals(email, SessionManager.getProfile()?.email)
    val next = shadowOf(signIn).nextStartedActivity
    assertEquals(HomeScreenActivity::class.java.name, next.component!!.className)
    assertEquals(Intent.ACTION_MAIN, next.action)
    assertTrue(next.getBooleanExtra("com.raltelor.android.EXTRA_FRESH_LOGIN", false))
    val home = Robolectric.buildActivity(HomeScreenActivity::class.java, next).setup().get()
    assertFalse(home.isFinishing)
    assertNotNull(home.findViewById<FrameLayout>(R.id.rss_container))
}
