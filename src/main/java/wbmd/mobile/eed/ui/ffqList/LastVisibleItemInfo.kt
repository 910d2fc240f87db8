/*
 * Groups an index, height and offset as a value-compared data class.
 */
package wbmd.mobile.eed.ui.ffqList

data class LastVisibleItemInfo(
    val index: Int,
    val height: Int,
    val offset: Int
)
