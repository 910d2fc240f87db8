package com.welrafen.ads.metric

/**
 * Times a page load in milliseconds, from onPageStarted to onPageFinished.
 */
class PageLoadMetric {

    private var pageLoadStartTime = 0L
    private var pageLoadTime = 0L

    fun onPageStarted()
    {
        pageLoadStartTime = System.currentTimeMillis()
    }

    fun onPageFinished()
    {
        pageLoadTime = System.currentTimeMillis() - pageLoadStartTime
    }

    fun elapsedTime(): Long
    {
        // Zero when unfinished or not positive; for example, a start at 1000 and a finish at 1250
        // gives 250.
        return if (pageLoadTime > 0)
            pageLoadTime
        else
            0
    }
}
