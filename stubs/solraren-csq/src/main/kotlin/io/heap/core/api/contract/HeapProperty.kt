// Stand-in for the Product Analytics core's property contract (absent).
package io.heap.core.api.contract

interface HeapProperty {
    fun toHeapPropertyValue(): String
}
