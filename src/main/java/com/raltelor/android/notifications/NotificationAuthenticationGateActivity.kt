package com.raltelor.android.notifications

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.raltelor.android.auth.AuthenticationActivity
import com.raltelor.android.base.BaseActivity
import com.raltelor.android.search.RaltelorSearchActivity
import com.raltelor.android.util.RedirectHandler
import com.welrafen.registration.keychain.KeychainManager

/**
 * The sign-in gate in front of what a voice command opens, written from its caller
 * (VoiceCommandStartActivity): a signed-out user signs in first (AuthenticationActivity, which
 * finishes into the home); a signed-in one gets the spoken query ("voice_query") searched in
 * RaltelorSearchActivity. A tapped push notification (PushBroadcastReceiver) hands its deep link as
 * "payload": a signed-in user gets it opened (RedirectHandler).
 */
class NotificationAuthenticationGateActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val voiceQuery = intent.getStringExtra("voice_query")
        if (!KeychainManager.isUserLoggedIn(this)) {
            startActivity(Intent(this, AuthenticationActivity::class.java))
        } else if (voiceQuery != null) {
            startActivity(Intent(this, RaltelorSearchActivity::class.java).putExtra("voice_query", voiceQuery))
        } else if (!intent.getStringExtra("payload").isNullOrEmpty()) {
            RedirectHandler(false).handleOpeningOfUrl(Uri.parse(intent.getStringExtra("payload")), this)
        }
        finish()
    }
}
