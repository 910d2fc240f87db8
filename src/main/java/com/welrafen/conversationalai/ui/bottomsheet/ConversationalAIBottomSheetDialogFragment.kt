/*
 * Hosts the conversational AI Compose screen inside a Material bottom sheet dialog for View-based
 * callers. newInstance stores the manager in the arguments Bundle, and onCreate reads it back and
 * finds the host callbacks. onCreateView then renders the screen, and onViewCreated forces the
 * sheet fully open. The screen's request to hide the sheet becomes dismiss(), and link clicks go
 * to the host's interactions.
 */
package com.welrafen.conversationalai.ui.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.welrafen.conversationalai.data.ConversationalAIManager
import com.welrafen.conversationalai.ui.screen.ConversationalAIScreen

class ConversationalAIBottomSheetDialogFragment : BottomSheetDialogFragment() {
    /**
     * Stays null when no arguments were set, and in that case the view renders nothing.
     */
    private var conversationalAIManager: ConversationalAIManager? = null
    internal var conversationalAIInteractions: ConversationalAIInteractions? = null

    companion object {
        const val ARG_STYLE_MANAGER = "styleManager"

        fun newInstance(conversationalAIManager: ConversationalAIManager): ConversationalAIBottomSheetDialogFragment {
            val fragment = ConversationalAIBottomSheetDialogFragment()
            val args = Bundle()
            args.putSerializable(ARG_STYLE_MANAGER, conversationalAIManager)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // Reads back the value newInstance wrote; the nullable cast yields null when the key
            // is absent.
            conversationalAIManager =
                requireArguments().getSerializable(ARG_STYLE_MANAGER) as ConversationalAIManager?
        }

        // The host activity takes precedence, and a parent fragment is used only when the activity
        // does not implement the interface; otherwise callbacks are dropped.
        conversationalAIInteractions = activity as? ConversationalAIInteractions
            ?: parentFragment as? ConversationalAIInteractions
    }

    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Disposes of the composition when the fragment's view lifecycle is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                conversationalAIManager?.let { options ->
                    ConversationalAIScreen(
                        conversationalAIManager = options,
                        conversationalAIInteractions = conversationalAIInteractions,
                        sheetState = rememberModalBottomSheetState(true),
                        showBottomSheet = { show ->
                            if (!show) {
                                // Only a hide request acts here; a show request is ignored because
                                // the dialog is already visible.
                                dismiss()
                            }
                        },
                        onLinkClicked = { link ->
                            conversationalAIInteractions?.onConversationalAILinkClick(link)
                        },
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Opens the sheet fully expanded, skips the collapsed state and turns off dragging, so a
        // swipe cannot shrink or close it.
        setupFullHeight()

        // Resizes the dialog window when the keyboard opens so the input stays visible above it.
        dialog?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
    }

    private fun setupFullHeight() {
        (dialog as BottomSheetDialog).behavior.apply {
            state = BottomSheetBehavior.STATE_EXPANDED
            skipCollapsed = true
            isDraggable = false
        }
    }

    override fun dismiss() {
        super.dismiss()
    }
}
