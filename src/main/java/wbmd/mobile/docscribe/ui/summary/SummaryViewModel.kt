package wbmd.mobile.docscribe.ui.summary

import wbmd.mobile.docscribe.ui.widgets.AnimationStatus

/**
 * FAILED is matched by type, so every failure variant pauses the animation.
 */
val SummaryStatus.toAnimationStatus: AnimationStatus
    get() = when (this) {
        SummaryStatus.LOAD_IN_PROGRESS -> AnimationStatus.NOT_STARTED
        SummaryStatus.GENERATION_IN_PROGRESS -> AnimationStatus.ACTIVE
        is SummaryStatus.FAILED -> AnimationStatus.PAUSED
        SummaryStatus.FINISHED -> AnimationStatus.STOPPED
    }
