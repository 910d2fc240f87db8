/*
 * Adapts a per-component key selector into an index-based function; the index must be within
 * items.
 */
package com.welrafen.conversationalai.ui.components

import com.welrafen.conversationalaicore.models.UIComponent

private class ItemKeyFunction(
    private val key: (UIComponent) -> Any,
    private val items: List<UIComponent>
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
