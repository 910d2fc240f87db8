/*
 * Hosts a Compose floating action button inside an activity's existing layout and ties it to
 * lifecycle events and analytics. In onCreate, an Activity owner's button container and shadow
 * view are looked up. Compose content is then set, creating the remembered state and item list and
 * passing this object to DrugFloatingButton as its listener. Item clicks go on to the fragment
 * listener. Expanding shows the shadow and logs an open, collapsing hides it, and tapping the
 * shadow collapses the button and logs a close.
 */
package com.raltelor.android.drugs.floatingAction

import android.app.Activity
import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.raltelor.android.BI.omniture.RaltelorOmnitureHelper
import com.raltelor.android.R
import com.raltelor.android.theme.RaltelorTheme

class FloatingActionObserver(
    private val listener: FloatingActionFragmentListener,
    private val items: List<DrugAction>
) : DrugActionToolListener, DefaultLifecycleObserver, FloatingObserverActions {

    private var composeViewFloatingButtonWrapper: ComposeView? = null
    private var shadowView: View? = null

    /**
     * Assigned only when the Compose content first composes, so calling setItems before then
     * throws UninitializedPropertyAccessException.
     */
    lateinit var localItems: MutableState<List<DrugAction>>
    lateinit var drugActionState: MutableState<DrugActionState>

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Any owner that is not an Activity leaves both views null and sets no content, so the
        // visibility calls do nothing.
        val activity = if (owner is Activity) owner else null
        activity?.let {
            val activityRoot = it.findViewById<View>(android.R.id.content)
            composeViewFloatingButtonWrapper = activityRoot.findViewById(R.id.floating_button_container)
            shadowView = activityRoot.findViewById(R.id.shadowView)
            setFloatingButton()
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Shows the container again on each resume, even after setVisibility(false).
        composeViewFloatingButtonWrapper?.visibility = View.VISIBLE
    }

    override fun setItems(items: List<DrugAction>) {
        localItems.value = items
    }

    override fun setVisibility(isVisible: Boolean) {
        composeViewFloatingButtonWrapper?.visibility = if (isVisible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun setFloatingButton() {
        composeViewFloatingButtonWrapper?.setContent {
            drugActionState = rememberDrugActionState()
            localItems = remember { mutableStateOf(items) }
            // Set again on each recomposition; it resets the shared state to COLLAPSED and reports
            // both the state change and a user close.
            shadowView?.setOnClickListener {
                drugActionState.value = DrugActionState.COLLAPSED
                onStateChanged(DrugActionState.COLLAPSED)
                onUserActionClose()
            }
            RaltelorTheme {
                DrugFloatingButton(
                    items = localItems.value,
                    state = drugActionState,
                    listener = this@FloatingActionObserver
                )
            }
        }
    }

    override fun onDrugItemClicked(drugActionItem: DrugAction) {
        when (drugActionItem.type) {
            DrugActionType.SAVE -> {
            }

            else -> {
            }
        }
        listener.onDrugItemClicked(drugActionItem)
    }

    override fun onStateChanged(state: DrugActionState) {
        when (state) {
            DrugActionState.EXPANDED -> {
                shadowView?.visibility = View.VISIBLE
                RaltelorOmnitureHelper().sendActionCall("drugfloatingbutton","open",
                    "reference and tools", null)
            }
            DrugActionState.COLLAPSED -> {
                shadowView?.visibility = View.GONE
            }
        }
    }

    override fun onUserActionClose() {
        RaltelorOmnitureHelper().sendActionCall("drugfloatingbutton","close",
            "reference and tools", null)
    }
}
