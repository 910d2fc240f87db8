/*
 * Holds one composable lambda, built once and reused, that shows InputFieldCard with
 * ButtonState.SendButton, centred in a Box with 24 dp padding.
 */
package com.welrafen.conversationalai.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.welrafen.conversationalaicore.chat.ButtonState

@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$InputFieldCardKt` {
    internal val `lambda$1000156933`: (Composer, Int) -> Unit = composableLambdaInstance(1000156933, false, @Composable {
        	Box(modifier = Modifier.padding(24.dp), contentAlignment = Alignment.Center) {
            	// Both handlers are empty, so typing or pressing the button has no effect outside
            	// the card itself.
            	InputFieldCard(buttonState = ButtonState.SendButton, input = { }, onButtonClicked = { })
        	}
        
    }) as (Composer, Int) -> Unit
}
