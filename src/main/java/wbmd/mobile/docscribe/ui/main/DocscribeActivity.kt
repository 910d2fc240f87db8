/*
 * Sets up a Compose screen that wraps Navigation in ScribeTheme. It passes Navigation a Navigator
 * and ScribePrefs obtained from Koin, plus a callback that sends back requests to this activity's
 * back dispatcher.
 */
package wbmd.mobile.docscribe.ui.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import org.koin.android.ext.android.inject
import wbmd.mobile.docscribe.config.ScribePrefs
import wbmd.mobile.docscribe.navigation.Navigation
import wbmd.mobile.docscribe.navigation.Navigator
import wbmd.mobile.docscribe.theme.ScribeTheme

open class DocscribeActivity : ComponentActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, DocscribeActivity::class.java))
        }
    }

    /**
     * Both are injected lazily by Koin, so each is resolved on first access rather than when the
     * activity is constructed.
     */
    private val navigator by inject<Navigator>()
    private val scribePrefs by inject<ScribePrefs>()

    /**
     * Final, so subclasses of this open activity cannot replace how the content is set.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            ScribeTheme {
                Navigation(navigator, scribePrefs) {
                    onBackPressedDispatcher.onBackPressed()
                }
            }
        }

    }
}
