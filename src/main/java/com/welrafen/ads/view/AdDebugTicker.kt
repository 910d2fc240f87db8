/*
 * Renders a debug overlay that summarizes ad requests. A summary line counts the logs that are
 * loading, failed or loaded, and up to four rows show each request's timings and status as HTML.
 * updateView is the entry point. Clicking a row opens a dialog through adDebugBinder, and the
 * dialog's callback toggles the ticker rows. Touches and clicks on the view itself are forwarded
 * to the summary text. Phases still in progress are timed against the current clock, so calling
 * updateView again refreshes them.
 */
package com.welrafen.ads.view

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.welrafen.ads.databinding.LayoutAdDebugTickerBinding
import com.welrafen.ads.debug.AdDebugBinder
import com.welrafen.ads.debug.AdDebugInfoApp
import com.welrafen.ads.extensions.htmlBold
import com.welrafen.ads.extensions.htmlFontColor
import com.welrafen.ads.model.AdStatus

internal class AdDebugTicker: RelativeLayout {

    /**
     * While this is null, clicking a row does nothing.
     */
    var adDebugBinder: AdDebugBinder? = null

    private lateinit var binding: LayoutAdDebugTickerBinding

    private val colorLoading = "#ffa500"

    private val colorLoaded = "#00A82D"

    private val colorFailed = "#fa4f55"

    /**
     * The !! throws if the view is constructed with a null context.
     */
    constructor(context: Context?): super(context!!) {
        initViews()
    }

    constructor(context: Context?, attrs: AttributeSet?): super(context!!, attrs) {
        initViews(attrs)
    }

    private fun initViews(attrs: AttributeSet? = null) {
        binding = LayoutAdDebugTickerBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun updateView(logs: List<AdDebugInfoApp>) {

        val total = logs.size
        val loaded = logs.filter { it.status == AdStatus.loaded }.size
        val failed = logs.filter { it.status == AdStatus.failed }.size
        // Anything neither loaded nor failed counts as loading, including none and needsLoading.
        // For example, 5 logs with 2 loaded and 1 failed show "2 | 1 | 2".
        val loading = total - loaded - failed

        binding.textSummary.text = Html.fromHtml("${total} Ad(s)<br>Bidding:<br>Ad Load:<br>Total:<br>" +
                "${"${loading}".htmlFontColor(colorLoading)} | ${"${failed}".htmlFontColor(colorFailed)} | ${"${loaded}".htmlFontColor(colorLoaded)}")

        // Only the first four logs get rows. A missing entry clears its row's text, but the row
        // stays visible.
        update(binding.textRequest1, logs.getOrNull(0))
        update(binding.textRequest2, logs.getOrNull(1))
        update(binding.textRequest3, logs.getOrNull(2))
        update(binding.textRequest4, logs.getOrNull(3))

    }

    private fun update(textView: TextView, info: AdDebugInfoApp?) {

        textView.visibility = View.VISIBLE

        if (info != null) {

            val requestStartTime = info.requestBuiltDate.time

            // Bidding and total time are measured from requestBuiltDate. An unfinished phase uses
            // the current time, so the number grows on each update.
            val biddingTime = (info.biddingFinishedDate?.time ?: System.currentTimeMillis()) - requestStartTime

            // Shows "..." until requestStartDate is set. This phase is measured from its own
            // start, not from the build date.
            val requestTime = info.requestStartDate?.let { requestStartDate ->
                formatElapsed((info.requestFinishedDate?.time ?: System.currentTimeMillis()) - requestStartDate.time)
            } ?: "..."

            val totalTime = (info.requestFinishedDate?.time ?: System.currentTimeMillis()) - requestStartTime


            // The last line shows the banner size if there is one, otherwise the native format id,
            // otherwise nothing.
            val text = info.pos.toString().htmlBold() +
                    "<br>" +
                    formatElapsed(biddingTime) +
                    "<br>" +
                    requestTime +
                    "<br>" +
                    formatElapsed(totalTime) +
                    "<br>" +
                    format(info.status) +
                    "<br>" +
                    (info.bannerInfo?.size ?: info.nativeInfo?.formatID ?: "")

            textView.text = Html.fromHtml(text)

        }
        else textView.text = ""

        // The listener is replaced on every update so that it captures the current info. A row
        // without info does nothing when clicked.
        textView.setOnClickListener {
            info?.let { i ->
                adDebugBinder?.showAdDebugInfoDialog(i) {
                    // The ticker rows end up expanded when the dialog callback passes false.
                    setExpanded(!it)
                }
            }
        }

    }

    // Non-positive durations are shown as empty text
    private fun formatElapsed(elapsed: Long): String {
        elapsed.takeIf { it > 0 }?.let {
            return "${it}ms"
        } ?: run { return "" }
    }

    private fun format(status: AdStatus): String {

        return when (status) {

            AdStatus.none -> {
                "$status"
            }
            AdStatus.needsLoading -> {
                "$status"
            }
            AdStatus.loading -> {
                "$status".htmlFontColor(colorLoading)
            }
            AdStatus.loaded -> {
                "$status".htmlFontColor(colorLoaded).htmlBold()
            }
            AdStatus.failed -> {
                "$status".htmlFontColor(colorFailed).htmlBold()
            }

        }

    }

    fun isExpanded(): Boolean {
        return binding.layoutTickers.visibility == View.VISIBLE
    }

    fun setExpanded(value: Boolean) {
        // Collapsing uses INVISIBLE rather than GONE, so the rows keep their layout space.
        binding.layoutTickers.visibility = if (value) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Touch listeners and clicks go to the summary text rather than to this container.
     */
    override fun setOnTouchListener(l: OnTouchListener?) {
        binding.textSummary.setOnTouchListener(l)
    }

    override fun performClick(): Boolean {
        return binding.textSummary.performClick()
    }

}
