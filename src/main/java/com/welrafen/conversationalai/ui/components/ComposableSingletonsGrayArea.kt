/*
 * Provides one composable that shows GrayAreaUiComponent with fixed sample content: an empty
 * component text and a gray-area module whose info text is a "##" heading line followed by a long
 * paragraph. Expansion lives in local remembered state. The trailing click lambda flips that
 * state, while onExpandedChange does nothing.
 */
package com.welrafen.conversationalai.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

import com.welrafen.conversationalaicore.models.GrayAreaModule
import com.welrafen.conversationalaicore.models.UIComponent

@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$GrayAreaKt` {
    internal val `lambda$_1399598651`: (Composer, Int) -> Unit = composableLambdaInstance(-1399598651, false, @Composable {
        	Column {
            	// remember keeps the flag across recompositions, and because it starts at false
            	// the content first renders collapsed.
            	var expanded by remember {
                	mutableStateOf(false)
            	}
            	GrayAreaUiComponent(
                	component = UIComponent.GrayAreaComponent(
                    	text = "",
                    	grayArea = GrayAreaModule(
                        	infoText = "## This is a long topic that wraps across multiple lines\nThis is why it's unsettled. There is ongoing debate among researchers about the long-term effects of this treatment, with some studies suggesting benefits while others highlight potential risks that require further investigation before a consensus can be reached.",
                    	)
                	),
                	onExpandedChange = { },
                	isExpanded = expanded
            	) {
                	// The first click turns false into true and the next turns it back to false;
                	// each new value reaches the component through isExpanded on recomposition.
                	expanded = !expanded
            	}
        	}
        
    }) as (Composer, Int) -> Unit
}
