/*
 * Renders a list of server-described child components inside a scrollable row or column, and can
 * slowly auto-scroll it, jumping back to the start at the end. Content picks the axis and reports
 * when the component appears. HorizontalScroll and VerticalScroll build the same modifier chain
 * and launch autoScroll, which schedules itself again once per frame. A remembered Boolean flag,
 * also kept in autoScrollState, is shared by the tap and drag handlers and the loop: any touch
 * sets it to false, and the loop then stops scheduling ticks.
 */
package com.welrafen.ads.serverdrivenui.components

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput

import com.welrafen.ads.compose.ui.detectDragUnconsumed
import com.welrafen.ads.compose.ui.detectTapUnconsumed
import com.welrafen.ads.globals.runDelayed
import com.welrafen.ads.serverdrivenui.AdContext
import com.welrafen.ads.serverdrivenui.models.BackgroundSupport
import com.welrafen.ads.serverdrivenui.models.BorderSupport
import com.welrafen.ads.serverdrivenui.models.ContainerSupport
import com.welrafen.ads.serverdrivenui.models.Data
import com.welrafen.ads.serverdrivenui.models.JAlignment
import com.welrafen.ads.serverdrivenui.models.ParsedBoolean
import com.welrafen.ads.serverdrivenui.models.ParsedNumber
import com.welrafen.ads.serverdrivenui.models.ScrollAxis
import com.welrafen.ads.serverdrivenui.models.ScrollSupport

/**
 * Every property is copied from data once, at construction. Children are built right away through
 * transform(), and a null list gives no children.
 */
internal class ScrollUI(
    private val data: Data
) : ComponentUI, ContainerSupport, BorderSupport, BackgroundSupport,
    ScrollSupport {
    /**
     * Set at the start of each Content call, before anything reads it.
     */
    override lateinit var adContext: AdContext
    override var width: Int? = data.width?.toInt()
    override var height: Int? = data.height?.toInt()
    override var weight: Float? = data.weight
    override var paddingTop: Float? = data.paddingTop
    override var paddingBottom: Float? = data.paddingBottom
    override var paddingLeft: Float? = data.paddingLeft
    override var paddingRight: Float? = data.paddingRight
    override var maxWidth: Float? = data.maxWidth
    override var maxHeight: Float? = data.maxHeight
    override val backgroundColor: String? = data.background
    override val spacing: ParsedNumber? = data.spacing
    override val alignment: JAlignment? = data.alignment
    override val scrollAxis: ScrollAxis? = data.scrollAxis
    override val showsIndicators: Boolean? = data.showsIndicators
    override val scrollSeconds: Float? = data.scrollSeconds
    override val totalScrollAmount: Int? = data.totalScrollAmount
    override val scrollCounter: Int? = data.scrollCounter
    override val components: List<ComponentUI> =
        data.components?.map { it.transform() } ?: emptyList()
    /**
     * Ticks per second for autoScroll. It sets both the delay between ticks and how much of the
     * per-second distance each tick moves.
     */
    internal val frameRate = 30
    /**
     * Points to the flag remembered by the most recently composed scroll layout, so the running
     * loop sees a tap or drag made after it started. It is null until first composition, and the
     * loop treats null as enabled.
     */
    private var autoScrollState: MutableState<Boolean>? = null
    override val isVisible: ParsedBoolean? = data.isVisible

    // Border properties
    override val borderWidth: Float? = data.borderWidth
    override val borderColor: String? = data.borderColor
    override val cornerRadius: Int? = data.cornerRadius?.toInt()

    @Composable
    override fun Content(
        adContext: AdContext,
        columnScope: ColumnScope?,
        rowScope: RowScope?,
    ) {
        this.adContext = adContext
        // A hidden component returns before anything is laid out and before the appear event
        // below.
        if (!isVisible(this.adContext)) return

        // Any axis other than Horizontal, including null, gives a vertical scroll.
        when (scrollAxis) {
            ScrollAxis.Horizontal -> HorizontalScroll(this.adContext)
            else -> VerticalScroll(this.adContext)
        }

        // Keyed on data, which never changes for this instance, so the event fires once each time
        // the component enters composition while visible.
        LaunchedEffect(data) {
            adContext.onAppearEvent(data)
        }
    }

    @Composable
    private fun HorizontalScroll(adContext: AdContext) {
        val enableAutoScroll = remember {
            mutableStateOf(true)
        }
        val scrollState = rememberScrollState()
        // remember returns the same state on recomposition, so this assignment keeps the field on
        // the one flag that the pointer handlers write.
        autoScrollState = enableAutoScroll

        Row(
            modifier = Modifier
                .size(this)
                .background(this)
                .border(this)
                .padding(this)
                .showsIndicators(scrollState)
                .horizontalScroll(scrollState)
                .pointerInput(Unit) {
                    // Taps and drags only clear the flag and never set it back. Once auto-scroll
                    // stops, it stays stopped while this layout remains composed.
                    detectTapUnconsumed {
                        enableAutoScroll.value = false
                    }
                }
                .pointerInput(Unit) {
                    detectDragUnconsumed { _, _ ->
                        enableAutoScroll.value = false
                    }
                }
                .tapEvent(data, adContext),
            horizontalArrangement = horizontalArrangement(),
            verticalAlignment = verticalAlignment()
        ) {
            // The Row's scope is passed as rowScope so children can use row weight and alignment;
            // columnScope is null.
            for (component in components) {
                component.Content(adContext, null, this)
            }
        }

        if (isAutoScrollEnabled()) {
            // Keyed on the remembered scroll state, so the loop starts once rather than on every
            // recomposition. The defaults are one second per unit and ten units.
            LaunchedEffect(scrollState) {
                // The flag is passed as its value at launch time. Later changes reach the loop
                // only through autoScrollState.
                autoScroll(
                    scrollState,
                    everySeconds = scrollSeconds ?: 1f,
                    totalScrollAmount = totalScrollAmount ?: 10,
                    enableAutoScroll = enableAutoScroll.value
                )
            }
        }
    } //- HorizontalScroll

    /**
     * Mirrors HorizontalScroll, but with a Column, vertical scrolling and columnScope. A change to
     * one usually needs the same change in the other.
     */
    @Composable
    private fun VerticalScroll(adContext: AdContext) {
        val enableAutoScroll = remember {
            mutableStateOf(true)
        }
        val scrollState = rememberScrollState()
        autoScrollState = enableAutoScroll

        Column(
            modifier = Modifier
                .size(this)
                .background(this)
                .border(this)
                .padding(this)
                .showsIndicators(scrollState)
                .verticalScroll(scrollState)
                .pointerInput(Unit) {
                    detectTapUnconsumed {
                        enableAutoScroll.value = false
                    }
                }
                .pointerInput(Unit) {
                    detectDragUnconsumed { _, _ ->
                        enableAutoScroll.value = false
                    }
                }
                .tapEvent(data, adContext),
            verticalArrangement = verticalArrangement(),
            horizontalAlignment = horizontalAlignment()
        ) {
            for (component in components) {
                component.Content(adContext, this, null)
            }
        }

        if (isAutoScrollEnabled()) {
            LaunchedEffect(scrollState) {
                autoScroll(
                    scrollState,
                    everySeconds = scrollSeconds ?: 1f,
                    totalScrollAmount = totalScrollAmount ?: 10,
                    enableAutoScroll = enableAutoScroll.value
                )
            }
        }
    }

    /**
     * Each call schedules one tick, and the tick scrolls and then calls autoScroll again. The loop
     * is therefore a chain of delayed calls, not a single loop.
     */
    private fun autoScroll(
        scrollState: ScrollState,
        everySeconds: Float,
        totalScrollAmount: Int,
        enableAutoScroll: Boolean
    ) {
        // One tick is a frame: with frameRate 30 the delay is 1000 / 30 =
        // 33 ms.
        val milliseconds = (1000f / frameRate).toLong()
        milliseconds.runDelayed {
            // With the defaults, one pass takes 10 units × 1 s = 10 s. If maxValue is 600 px,
            // scrollPerSeconds is 600 / 10 = 60 px, and each tick moves 60 / 30 = 2 px, so the end
            // is reached after 300 ticks.
            val totalScrollSeconds = totalScrollAmount * everySeconds
            // maxValue is read on every tick, so a change in content size changes the speed from
            // the next tick on.
            val totalScrollableAmount = scrollState.maxValue
            val scrollPerSeconds = totalScrollableAmount / totalScrollSeconds
            scrollState.scrollBy(scrollPerSeconds / frameRate)
            // Reaching the end jumps back to 0, so the scroll repeats.
            if (scrollState.value >= scrollState.maxValue) {
                scrollState.scrollTo(0)
            }
            // After a jump back, value is 0, so this passes unless maxValue is 0 (the content fits
            // and nothing scrolls), which ends the chain. The chain also ends if the flag was
            // false at launch or a tap or drag has since set the shared flag to false.
            if (scrollState.value < scrollState.maxValue && enableAutoScroll &&
                autoScrollState?.value != false
            ) {
                autoScroll(
                    scrollState = scrollState,
                    everySeconds = everySeconds,
                    totalScrollAmount = totalScrollAmount,
                    enableAutoScroll = enableAutoScroll
                )
            }
        }
    }

    /**
     * Empty means no children or every child empty. It returns false at the first child that is
     * not empty.
     */
    override fun isEmpty(adContext: AdContext): Boolean {
        if (components.isEmpty()) {
            return true
        }
        for (component in components) {
            if (!component.isEmpty(adContext)) {
                return false
            }
        }
        return true
    }
}
