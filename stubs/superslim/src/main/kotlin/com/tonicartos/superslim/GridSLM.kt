// Stand-in for superslim's section managers (com.tonicartos.superslim): the layout parameters a row gives its
// section (its manager, the position of the section's first row, whether it is the header). The stand-in
// LayoutManager lays every section out as one column.
package com.tonicartos.superslim

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

object GridSLM {
    const val ID = 2

    class LayoutParams : RecyclerView.LayoutParams {
        @JvmField
        var isHeader = false
        private var sectionManager = LinearSLM.ID
        private var sectionFirstPosition = 0

        constructor(width: Int, height: Int) : super(width, height)
        constructor(source: ViewGroup.LayoutParams) : super(source)

        fun setSlm(id: Int) {
            sectionManager = id
        }

        fun setFirstPosition(position: Int) {
            sectionFirstPosition = position
        }

        companion object {
            @JvmStatic
            fun from(source: ViewGroup.LayoutParams?): LayoutParams = when (source) {
                null -> LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
                is LayoutParams -> LayoutParams(source).also {
                    it.isHeader = source.isHeader
                    it.sectionManager = source.sectionManager
                    it.sectionFirstPosition = source.sectionFirstPosition
                }
                else -> LayoutParams(source)
            }
        }
    }
}

object LinearSLM {
    const val ID = 1
}
