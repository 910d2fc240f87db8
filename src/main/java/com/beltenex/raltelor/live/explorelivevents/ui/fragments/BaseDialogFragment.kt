/*
 * Base for full-screen dialogs that share per-event view models and fields with subclasses.
 * onCreate picks a frameless full-screen style, onStart stretches the window and draws it edge to
 * edge with bottom padding for the navigation bar, and closeWithCallback dismisses the dialog and
 * then notifies a listener.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.fragments

import android.os.Bundle
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.beltenex.raltelor.live.explorelivevents.data.models.LiveEvent
import com.beltenex.raltelor.live.explorelivevents.ui.common.BaseFragmentView
import com.beltenex.raltelor.live.explorelivevents.ui.common.callbacks.OnDialogCloseListener
import com.beltenex.raltelor.live.explorelivevents.ui.viewmodels.LiveEventViewModel
import com.beltenex.raltelor.live.explorelivevents.ui.viewmodels.RegistrationViewModel
import com.beltenex.raltelor.live.explorelivevents.util.ViewModelFactoryProvider

abstract class BaseDialogFragment : DialogFragment(), BaseFragmentView {

    protected val liveEventViewModel: LiveEventViewModel by viewModels()
    /**
     * Uses the factory from ViewModelFactoryProvider, while liveEventViewModel uses the default
     * one; both are scoped to this fragment.
     */
    protected val registrationViewModel: RegistrationViewModel by viewModels(factoryProducer = { ViewModelFactoryProvider.registrationViewModelFactory })
    /**
     * Reading event before it is assigned throws UninitializedPropertyAccessException.
     */
    protected lateinit var event: LiveEvent
    protected var medSessionCookie: String? = null
    protected var email: String? = null
    protected var uac: String? = null
    protected var joinPreference: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Light_NoTitleBar_Fullscreen)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // Runs in onStart, once the dialog window exists; MATCH_PARENT makes it fill the
            // screen rather than wrap its content.
            this.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        }
        dialog?.window?.apply {
            this.apply {
                // Content now draws under the system bars, so the listener below must add the
                // bottom inset back.
                WindowCompat.setDecorFitsSystemWindows(this, false)
                // Keep content above the navigation bar when drawing edge-to-edge
                ViewCompat.setOnApplyWindowInsetsListener(this.findViewById(android.R.id.content)){ v, insets ->
                    val inset = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
                    // Only bottom padding survives: a 48px navigation bar gives padding (0, 0, 0,
                    // 48).
                    v.setPadding(0,0,0, inset.bottom)
                    insets
                }
            }
        }
    }

    fun closeWithCallback(listener: OnDialogCloseListener?) {
        // Dismissal comes before the null check, so a null listener still closes the dialog and
        // then throws.
        dismissAllowingStateLoss()
        if (listener == null) {
            throw RuntimeException(context.toString() + " must implement OnDialogCloseListener")
        }
        listener.onDialogClosed()
    }
}
