/*
 * Returns the last section, in map iteration order, starting at or before firstVisibleIndex, else
 * fallbackAnchorId.
 */
package wbmd.mobile.nativearticles.domain.usecase

fun currentTableOfContentsSectionUseCase(
    sectionIndices: Map<String, Int>,
    firstVisibleIndex: Int,
    fallbackAnchorId: String?,
): String? = sectionIndices.entries.lastOrNull { (_, index) -> index <= firstVisibleIndex }?.key ?: fallbackAnchorId
