package com.raltelor.android.homescreen

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import java.security.Security
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.raltelor.stubs.content.ContentServer
import com.raltelor.android.homescreen.views.HomeScreenActivity
import com.raltelor.android.TestPersoFeed
import com.raltelor.android.idleUntil
import org.conscrypt.Conscrypt
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import wbmd.mobile.sso.shared.api.model.login.Profile
import wbmd.mobile.sso.shared.api.session.SessionKey
import wbmd.mobile.sso.shared.api.session.SessionManager

/** Stores a signed-in session, as sign-in does (auth.SignInTest goes through the sign-in screen). */
fun signIn() = SessionManager.set(SessionKey.USER_PROFILE, Profile(email = "doc@clinic.example", guid = "g-1").toJsonString())

/** Starts the launcher as Android does (the home for a signed-in user). */
fun launchHome(): ActivityScenario<HomeScreenActivity> {
    val app = ApplicationProvider.getApplicationContext<Application>()
    return ActivityScenario.launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
}

/** Values the remote config answers (what its server would have published), set before the screens read them. */
fun publishRemoteConfig(vararg values: Pair<String, Any>) {
    val task = FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf(*values))
    idleUntil { task.isComplete }
}

/** The activity [scenario]'s activity started last. */
fun <A : Activity> startedBy(scenario: ActivityScenario<A>): Intent? {
    var intent: Intent? = null
    scenario.onActivity { intent = shadowOf(it).nextStartedActivity }
    return intent
}

/** The content server replacement (stubs/content-server), one for the test JVM. */
object TestContentServer {
    val server: ContentServer by lazy {
        ContentServer.start().also { Runtime.getRuntime().addShutdownHook(Thread { it.close() }) }
    }
}

/** Robolectric's default network lacks the internet capability that Util.isOnline looks for. */
fun online() {
    val connectivity = ApplicationProvider.getApplicationContext<Application>().getSystemService(ConnectivityManager::class.java)!!
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
        ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
}

/**
 * Starts the feed stand-in before the program, whose start builds the shared HTTP client (RetrofitUtil)
 * with what the JVM trusts then; on the TLS provider the tests' clients use (Conscrypt, as in a test).
 */
fun startFeedBeforeTheProgram() {
    Security.insertProviderAt(Conscrypt.newProvider(), 1)
    TestPersoFeed.server
}
