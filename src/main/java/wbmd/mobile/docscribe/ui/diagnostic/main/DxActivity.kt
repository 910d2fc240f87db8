/*
 * Hosts the diagnostic navigation flow in a Compose activity. Koin supplies a named navigator and
 * a navigation view model, which onCreate passes into DxNavigation under the app theme, and
 * leaving the flow finishes the activity.
 */
package wbmd.mobile.docscribe.ui.diagnostic.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named
import wbmd.mobile.composetoolkit.navigation.Navigator
import wbmd.mobile.docscribe.navigation.DxNavigation
import wbmd.mobile.docscribe.navigation.DxNavigationViewModel
import wbmd.mobile.docscribe.theme.ScribeTheme

open class DxActivity : ComponentActivity() {

    /**
     * Resolved lazily from Koin by the "dx_navigator" qualifier on first use, inside onCreate.
     */
    private val navigator: Navigator by inject(named("dx_navigator"))
    private val dxNavigationViewModel: DxNavigationViewModel by viewModel()

    companion object {
        // Starts the activity with a plain intent carrying no extras.
        fun start(context: Context) {
            context.startActivity(Intent(context, DxActivity::class.java))
        }
    }

    /**
     * Final, so subclasses of this open activity cannot replace the content setup.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ScribeTheme {
                DxNavigation(
                    navigator = navigator,
                    viewModel = dxNavigationViewModel,
                    onLeave = {
                        finish()
                    }
                )
            }
        }
    }
}
