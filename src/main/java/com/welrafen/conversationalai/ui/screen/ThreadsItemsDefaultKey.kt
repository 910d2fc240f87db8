/*
 * A key function that returns null for every item, whatever its type.
 */
package com.welrafen.conversationalai.ui.screen

object ThreadsItemsDefaultKey : (Any?) -> Any? {

  override operator fun invoke(item: Any?): Nothing? = null

}
