/*
 * Adapts a per-component content-type selector into an index-based function by looking up
 * items[index].
 */
package com.welrafen.conversationalai.ui.components

import com.welrafen.conversationalaicore.models.UIComponent

private class ItemContentTypeFunction(
    private val contentType: (UIComponent) -> Any?,
    private val items: List<UIComponent>
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
