package wbmd.mobile.dialer

import android.app.Application
import wbmd.mobile.dialer.config.DialerConfig
import wbmd.mobile.dialer.delegates.AnalyticsEvent
import wbmd.mobile.dialer.delegates.AnalyticsPageView
import wbmd.mobile.dialer.delegates.SupportDelegate

/**
 * The dialer's set-up as the program makes it: DialerConfig.initialize with the host's support
 * delegate (here one that records what the dialer reports).
 */
class DialerTestApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        RecordingSupportDelegate.clear()
        DialerConfig.initialize(this, RecordingSupportDelegate)
    }
}

object RecordingSupportDelegate : SupportDelegate {
    val events = mutableListOf<AnalyticsEvent>()
    val surveys = mutableListOf<String>()
    val expanded = mutableListOf<Boolean>()

    fun clear() {
        events.clear(); surveys.clear(); expanded.clear()
    }

    override fun send(event: AnalyticsEvent) {
        events += event
    }

    override fun send(pageView: AnalyticsPageView) {}

    override fun onSurveyForAction(action: String) {
        surveys += action
    }

    override fun onExpand(didExpand: Boolean) {
        expanded += didExpand
    }
}
