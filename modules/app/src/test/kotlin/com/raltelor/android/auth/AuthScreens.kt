package com.raltelor.android.auth

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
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
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.raltelor.android.R
import com.raltelor.android.allViews
import com.raltelor.android.homescreen.views.HomeScreenActivity
import com.raltelor.android.idleUntil
import com.raltelor.android.texts
import com.welrafen.registration.model.NetworkState
import com.welrafen.registration.view.fragments.ForgotPasswordFragment
import com.welrafen.registration.view.fragments.LoginFragment
import com.welrafen.registration.view.fragments.RegistrationFragment
import com.welrafen.registration.viewmodel.ForgotPasswordViewModel
import com.welrafen.registration.viewmodel.LoginViewModel
import com.welrafen.registration.viewmodel.RegistrationViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowListPopupWindow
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

/** Taps the select field of the shown form row labelled [label] and picks [option] from its drop-down list. */
fun Activity.choose(label: String, option: String) {
    val select = awaitRow(label).allViews().filterIsInstance<AutoCompleteTextView>().first { it.isShown }
    awaitFormSettled()
    val time = SystemClock.uptimeMillis()
    for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
        MotionEvent.obtain(time, time, action, select.width / 2f, select.height / 2f, 0).also { select.dispatchTouchEvent(it) }.recycle()
    }
    val options = { ShadowListPopupWindow.getLatestListPopupWindow()?.takeIf { it.isShowing }?.listView }
    idleUntil(message = { "no option '$option' in the drop-down" }) { options()?.texts()?.contains(option) == true }
    val list = options()!!
    val position = (0 until list.count).first { list.getItemAtPosition(it) == option }
    list.performItemClick(list.getChildAt(position - list.firstVisiblePosition), position, list.getItemIdAtPosition(position))
    awaitFormSettled()
}

/** Ticks the checkbox of the shown form row labelled [label] (the form then checks its fields). */
fun Activity.tick(label: String) {
    val checkbox = awaitRow(label).allViews().filterIsInstance<CheckBox>().first { it.isShown }
    awaitFormSettled()
    checkbox.performClick()
    awaitFormSettled()
}

/**
 * Waits while the form on screen is busy (loading, checking its fields), as a user's pace would: the
 * form keeps one check at a time, and a press during a check is lost.
 */
private fun Activity.awaitFormSettled() {
    val screen = this as? FragmentActivity ?: return
    val form = when (screen.supportFragmentManager.findFragmentById(R.id.fragment_container)) {
        is LoginFragment -> LoginViewModel::class.java
        is RegistrationFragment -> RegistrationViewModel::class.java
        is ForgotPasswordFragment -> ForgotPasswordViewModel::class.java
        else -> return
    }.let { ViewModelProvider(screen)[it] }
    idleUntil { form.networkState.value == NetworkState.LOADED }
}

private fun Activity.awaitRow(label: String): ViewGroup = seek("field '$label'") {
    val list = findViewById<ViewGroup>(R.id.fields_list)
    list?.let { (0 until it.childCount).map(it::getChildAt) }?.filterIsInstance<ViewGroup>()?.firstOrNull { row ->
        row.isShown && row.allViews().any { it is TextView && it !is EditText && it.text.toString().let { t -> t == label || t == "$label *" } }
    }
}

/**
 * Waits until [find] sees what it looks for on the screen; meanwhile scrolls the form down, and back to
 * its top at its end, as a user looks for it.
 */
private fun <T : Any> Activity.seek(what: String, find: () -> T?): T {
    var found: T? = null
    idleUntil(message = { "no $what in ${window.decorView.texts()}" }) {
        found = find()
        if (found == null) findViewById<RecyclerView>(R.id.fields_list)?.let { list ->
            if (list.canScrollVertically(1)) list.scrollBy(0, list.height / 2) else list.scrollToPosition(0)
        }
        found != null
    }
    return found!!
}

/** Presses the shown button that reads [text], once it has come. */
fun Activity.press(text: String) {
    val button = seek("button '$text'") {
        window.decorView.allViews().filterIsInstance<Button>().firstOrNull { it.isShown && it.text.toString() == text }
    }
    awaitFormSettled()
    button.performClick()
}

/** Taps [phrase] where a shown text draws it (a link inside the text), as a finger would. */
fun Activity.tapText(phrase: String) {
    val textView = seek("text '$phrase'") {
        window.decorView.allViews().filterIsInstance<TextView>().firstOrNull { it.isShown && it.layout != null && it.text.contains(phrase) }
    }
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
fun Activity.pressCompose(text: String) = seek("button '$text'") {
    window.decorView.allViews().filterIsInstance<ViewRootForTest>()
        .flatMap { nodes(it.semanticsOwner.rootSemanticsNode) }
        .firstOrNull { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
        ?.config?.getOrNull(SemanticsActions.OnClick)?.action
}.invoke()

private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

/** The sign-in screen has closed into the home, which now stays (returned): the user [email] is signed in. */
fun assertSignedInHome(signIn: Activity, email: String): HomeScreenActivity {
    idleUntil { signIn.isFinishing }
    assertEquals(email, SessionManager.getProfile()?.email)
    val next = shadowOf(signIn).nextStartedActivity
    assertEquals(HomeScreenActivity::class.java.name, next.component!!.className)
    assertEquals(Intent.ACTION_MAIN, next.action)
    assertTrue(next.getBooleanExtra("com.raltelor.android.EXTRA_FRESH_LOGIN", false))
    val home = Robolectric.buildActivity(HomeScreenActivity::class.java, next).setup().get()
    assertFalse(home.isFinishing)
    assertNotNull(home.findViewById<FrameLayout>(R.id.rss_container))
    return home
}
