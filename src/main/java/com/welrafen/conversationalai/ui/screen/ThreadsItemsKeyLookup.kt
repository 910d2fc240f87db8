/*
 * Maps an index to the key of the item at that position, using the supplied function. An
 * out-of-range index throws IndexOutOfBoundsException.
 */
package com.welrafen.conversationalai.ui.screen

import com.welrafen.conversationalaicore.models.ChatThreadsUiComponent

class ThreadsItemsKeyLookup(
  val key: (ChatThreadsUiComponent) -> Any,
  val items: List<ChatThreadsUiComponent>
) : (Int) -> Any  {


  override operator fun invoke(id: Int): Any {
    return key(items[id])
  }
}
