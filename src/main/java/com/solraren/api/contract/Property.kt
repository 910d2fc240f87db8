package com.solraren.api.contract

import io.heap.core.api.contract.HeapProperty

/**
 * A property with a single string value.
 *
 * By default, [toHeapPropertyValue] is implemented in terms of [stringify].
 * To achieve special behaviour, override [stringify].
 */
interface Property : HeapProperty {
  override fun toHeapPropertyValue(): String {
    return stringify()
  }

  /**
   * Supplies the value returned by toHeapPropertyValue unless that method is also overridden.
   */
  fun stringify(): String
}
