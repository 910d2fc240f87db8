/*
 * Hosts the scribe feature's Compose UI: onCreate sets the content to a themed Navigation tree. It
 * passes in the navigator and preferences, which Koin resolves lazily on first access, plus a
 * callback that forwards back requests to the activity's dispatcher.
 */
package wbmd.mobile.docscribe.ui.scribe.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.activity.compose.setContent
import org.koin.android.ext.android.inject
import wbmd.mobile.docscribe.config.ScribePrefs
import wbmd.mobile.docscribe.navigation.Navigation
import wbmd.mobile.docscribe.navigation.Navigator
import wbmd.mobile.docscribe.theme.ScribeTheme

open class DocscribeActivity : FragmentActivity() {

	private val navigator: Navigator by inject()
	private val scribePrefs: ScribePrefs by inject()

	companion object {
		fun start(context: Context) {
			context.startActivity(Intent(context, DocscribeActivity::class.java))
		}
	}

	/**
	 * Final, so subclasses of this open activity keep this content setup.
	 */
	final override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContent {
			ScribeTheme {
				Navigation(navigator, scribePrefs) {
					// Going through the dispatcher lets registered back callbacks run before the
					// default finish.
					onBackPressedDispatcher.onBackPressed()
				}
			}
		}
	}
}
