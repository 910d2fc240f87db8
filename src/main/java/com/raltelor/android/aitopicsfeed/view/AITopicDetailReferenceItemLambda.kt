/*
 * Renders one reference row of a lazy list. It first works out whether the item scope or index
 * changed and skips the row when the composer allows it. Otherwise it casts the item to a
 * reference and numbers it by its 1-based position in the reference list. It then remembers a
 * link-click callback bound to that number and hands it, with the four colors, to ReferenceItem.
 * Trace events bracket the work only while tracing is on.
 */
package com.raltelor.android.aitopicsfeed.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.graphics.Color

import com.raltelor.android.aitopicsfeed.model.AITopicReference

internal class AITopicDetailReferenceItemLambda(
    private val items: List<Any?>,
    private val refsInlined: List<AITopicReference>,
    private val cellBgInlined: Color,
    private val primaryTextInlined: Color,
    private val accentColorInlined: Color,
    private val tertiaryTextInlined: Color,
    private val onRefLinkClickInlined: (String, Int) -> Unit
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        sourceInformation(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
        var dirty = changed
        // When the caller left the scope's two bits at zero, the composer is asked directly:
        // 0b0100 marks it changed, 0b0010 unchanged.
        if (changed and 0b0110 == 0) {
            dirty = dirty or if (composer.changed(scope)) 0b0100 else 0b0010
        }
        // The same check for the index, using the next pair of bits: 0b00100000 changed,
        // 0b00010000 unchanged.
        if (changed and 0b00110000 == 0) {
            dirty = dirty or if (composer.changed(index)) 0b00100000 else 0b00010000
        }
        // The first argument is false only when the masked bits equal 0b10010010, e.g. scope and
        // index both unchanged with bit 7 set and bit 0 clear; bit 0 is passed through as the
        // second argument.
        if (composer.shouldExecute(dirty and 0b10010011 != 0b10010010, dirty and 0b00000001)) {
            if (isTraceInProgress()) {
                traceEventStart(802480018, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
            }
            // Throws ClassCastException if the item at this index is not an AITopicReference.
            val ref = items[index] as AITopicReference
            composer.startReplaceGroup(-1788544540)
            sourceInformation(composer, "CN(ref)*398@15989L40,391@15686L361:AITopicDetailScreen.kt#bq5oxv")
            // indexOf uses equals and takes the first match, so equal references share a number;
            // e.g. the third entry gives 3, and a reference missing from the list gives -1 + 1 =
            // 0.
            val refNumber = refsInlined.indexOf(ref) + 1
            // Link click handler remembered per callback and reference number
            sourceInformationMarkerStart(composer, 219410697, "CC(remember):AITopicDetailScreen.kt#9igjgp")
            // A new callback is built only on first composition or when the handler or number
            // changed, so ReferenceItem otherwise gets the same lambda instance.
            val invalid = composer.changed(onRefLinkClickInlined) or composer.changed(refNumber)
            var onLinkClick = composer.rememberedValue()
            if (invalid || onLinkClick == Composer.Empty) {
                onLinkClick = { link: String -> onRefLinkClickInlined(link, refNumber) }
                composer.updateRememberedValue(onLinkClick)
            }
            sourceInformationMarkerEnd(composer)
            @Suppress("UNCHECKED_CAST")
            ReferenceItem(
                ref,
                refNumber,
                cellBgInlined,
                primaryTextInlined,
                accentColorInlined,
                tertiaryTextInlined,
                onLinkClick as (String) -> Unit,
                composer,
                0,
                0
            )
            // Must pair with the startReplaceGroup above so the composer's group structure stays
            // balanced.
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Nothing changed, so the row's earlier output is kept as is.
            composer.skipToGroupEnd()
        }
    }
}
