/*
 * Lifecycle observer that wires an Activity or Fragment host to its EED Compose view. In onCreate
 * it casts the owner to the host, finds the ComposeView by eedHostId and reads the palette. It
 * then sets the wrapper content and, for bottom positions, makes the window resize for the soft
 * keyboard. setVisibility later shows or hides the found view.
 */
package wbmd.mobile.eed.hosts

import android.app.Activity
import android.view.View
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import wbmd.mobile.eed.core.ActionOutput
import wbmd.mobile.eed.core.EEDPosition
import wbmd.mobile.eed.theme.EEDColor
import wbmd.mobile.eed.theme.EEDColorPallet

class EEDHostComponentDelegateObserver<T : ActionOutput, L : EEDColor<L>> :
    EEDHostDelegate {

    /**
     * Assigned only in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var host: EEDHostComponent<T, L>

    /**
     * Stays null if onCreate has not run or no view carries eedHostId; setContent and
     * setVisibility then do nothing.
     */
    private var eedViewWrapper: ComposeView? = null

    private var eedColorPallet: EEDColorPallet<L>? = null

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        when (owner) {
            is AppCompatActivity -> {
                // The owner must implement EEDHostComponent, or this cast throws
                // ClassCastException.
                host = owner as EEDHostComponent<T, L>
                eedViewWrapper = (owner as Activity).findViewById((host as EEDHostComponent<*, *>).eedHostId)
            }

            is Fragment -> {
                host = owner as EEDHostComponent<T, L>
                eedViewWrapper = owner.requireView().findViewById((host as EEDHostComponent<*, *>).eedHostId)
            }

            else -> {
                // Owners that are neither an AppCompatActivity nor a Fragment are rejected here,
                // before any view setup.
                throw IllegalArgumentException("Unsupported owner type")
            }
        }
        eedColorPallet = host.eedColorPallet
        // The palette must be read before this step, because the composed content captures it.
        setEEDView()
        extraConfig(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    private fun extraConfig(owner: LifecycleOwner) {
        // The null branch leaves the soft-input mode untouched.
        val activity = when (owner) {
            is ComponentActivity -> {
                owner
            }

            is Fragment -> {
                owner.requireActivity()
            }

            else -> {
                null
            }
        }
        when (host.eedPosition) {
            EEDPosition.SCREEN_BOTTOM, EEDPosition.CONTENT_BOTTOM -> {
                // ADJUST_RESIZE shrinks the window when the keyboard opens, so a bottom-anchored
                // view stays above it.
                activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            }

            else -> {}
        }
    }

    private fun setEEDView() {
        eedViewWrapper?.setContent {
            EEDViewWrapper(host, eedColorPallet)
        }
    }

    override fun setVisibility(isVisible: Boolean) {
        // GONE also removes the view from layout, rather than only hiding it.
        eedViewWrapper?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }
}
