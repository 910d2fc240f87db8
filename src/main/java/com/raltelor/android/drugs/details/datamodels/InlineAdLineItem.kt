/*
 * Marks an ad slot among the line items, carrying no content; only the two factories set its
 * private type code, which the two checks below then read.
 */
package com.raltelor.android.drugs.details.datamodels

class InlineAdLineItem : LineItem(null) {
    companion object {
        const val TYPE_INLINE = 0
        const val TYPE_NATIVE_UNDERDRUG_INLINE = 1
        const val TYPE_INTER_SCROLLER = 2

        fun createNativeAD(): InlineAdLineItem {
            return InlineAdLineItem().apply {
                this.type = TYPE_NATIVE_UNDERDRUG_INLINE
            }
        }

        fun createInterScrollerAD(): InlineAdLineItem {
            return InlineAdLineItem().apply {
                this.type = TYPE_INTER_SCROLLER
            }
        }
    }

    /**
     * A plain constructor call keeps TYPE_INLINE, so both checks return false.
     */
    private var type: Int = TYPE_INLINE

    fun isNativeUnderDrugInline() = this.type == TYPE_NATIVE_UNDERDRUG_INLINE

    fun isInterScroller() = this.type == TYPE_INTER_SCROLLER
}
