/*
 * Maps an index to the content type of the item at that position, using the supplied function. An
 * index outside items throws IndexOutOfBoundsException.
 */
package com.welrafen.conversationalai.ui.screen

import com.welrafen.conversationalaicore.models.ChatThreadsUiComponent

class ThreadsItemsContentTypeLookup(
  val contentType: (ChatThreadsUiComponent) -> Any?,
  val items: List<ChatThreadsUiComponent>
) : (Int) -> Any? {

  override operator fun invoke(id: Int): Any? = contentType(items[id])

}
