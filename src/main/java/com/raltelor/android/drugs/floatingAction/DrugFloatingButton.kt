/*
 * Draws a floating button that opens into a vertical list of action chips above a main toggle
 * chip. Whether the list shows depends on one MutableState<DrugActionState>, which the main chip,
 * each list chip and taps on the list background all write. After each change the optional
 * listener gets onStateChanged with the new value. The preview places three sample actions in a
 * Scaffold.
 */
package com.raltelor.android.drugs.floatingAction

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.raltelor.android.R

/**
 * The state defaults to a remembered one, but a caller can pass its own to read or set expansion
 * from outside. The main chip shows drugAction while collapsed and drugActionOpen while expanded,
 * and its own action is never reported through onDrugItemClicked.
 */
@Composable
fun DrugFloatingButton(
    items: List<DrugAction>,
    modifier: Modifier = Modifier,
    state: MutableState<DrugActionState> = rememberDrugActionState(),
    drugAction: DrugAction = DrugAction(
        true,
        "Tools",
        R.drawable.ic_pill_identifier,
        DrugActionType.INTERACTION_CHECKER
    ),
    drugActionOpen: DrugAction = DrugAction(
        true,
        "Close",
        R.drawable.ic_cross,
        DrugActionType.INTERACTION_CHECKER
    ),
    listener: DrugActionToolListener? = null
) {
    // Because the list comes before the main chip in this end-aligned Column, the list opens above
    // it, right edges aligned.
    Column(
        modifier = modifier.wrapContentSize(),
        horizontalAlignment = Alignment.End
    ) {
        AnimatedVisibility(
            visible = state.value.isExpanded(),
            enter = fadeIn() + expandVertically(),
            exit = fadeOut()
        ) {
            // Remembered so the same source is kept across recompositions; with indication null
            // the background tap shows no ripple.
            val source = remember {
                MutableInteractionSource()
            }
            // Tapping the expanded list outside of a chip collapses it
            LazyColumn(modifier = Modifier
                .clickable(interactionSource = source, indication = null) {
                    // This sets COLLAPSED directly rather than toggling, so a background tap can
                    // only close the list, and onUserActionClose is not called on this path.
                    state.value = DrugActionState.COLLAPSED
                    listener?.onStateChanged(state.value)
                }
                .wrapContentSize(),
                verticalArrangement = Arrangement.spacedBy(2.dp),
                horizontalAlignment = Alignment.End) {
                items(items) { action ->
                    DrugActionChip(drugAction = action, onClick = {
                        state.value = state.value.toggleValue()
                        listener?.let {
                            // The clicked action is reported before the state change.
                            it.onDrugItemClicked(action)
                            it.onStateChanged(state.value)
                        }
                    })
                }
                // This empty item adds one more 2.dp spacedBy gap below the last chip, before the
                // main chip.
                item { }
            }
        }
        DrugActionChip(
            drugAction = if (state.value.isExpanded()) drugActionOpen else drugAction,
            onClick = {
                state.value = state.value.toggleValue()
                listener?.onStateChanged(state.value)
                if (!state.value.isExpanded()) {
                    // This is called only when the tap left the state collapsed, not when it
                    // opened the list.
                    listener?.onUserActionClose()
                }
            }
        )
    }
}

@Preview
@Composable
fun DrugFloatingButtonPreview() {
    val drugs = listOf(
        DrugAction(false, "Share", R.drawable.ic_share, DrugActionType.SHARE),
        DrugAction(false, "Save", R.drawable.ic_save_empty, DrugActionType.SAVE),
        DrugAction(
            false,
            "Interaction Checker",
            R.drawable.ic_interaction_checker,
            DrugActionType.INTERACTION_CHECKER
        )
    )
    // No state or listener is passed, so the preview uses the default remembered state and a null
    // listener.
    Scaffold(
        floatingActionButton = {
            DrugFloatingButton(
                items = drugs,
                drugAction = DrugAction(
                    isSelected = true,
                    text = "Tools",
                    iconRes = R.drawable.ic_pill_identifier,
                    type = DrugActionType.INTERACTION_CHECKER
                ),
                drugActionOpen = DrugAction(
                    true,
                    "Close",
                    R.drawable.ic_cross,
                    DrugActionType.INTERACTION_CHECKER
                )
            )
        }
    ) { }
}
