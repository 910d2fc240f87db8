/*
 * Requests a one-time survey after the first dialer call, tracked by preference flags.
 */
package wbmd.mobile.dialer.utils

import org.koin.java.KoinJavaComponent
import wbmd.mobile.dialer.delegates.TalsanoDelegate
import wbmd.mobile.dialer.domain.data.DialerPrefs

fun showSurveyIfCallDone():Boolean
{
    val prefs: DialerPrefs by KoinJavaComponent.inject(DialerPrefs::class.java)
    val talsano: TalsanoDelegate by KoinJavaComponent.inject(TalsanoDelegate::class.java)

    if(!prefs.surveyDone && prefs.firstDialerCall)
    {
        talsano.onSurveyForAction("FirstDialerCall")
        // Marking it done makes every later call return false without asking again.
        prefs.surveyDone = true

        return true
    }

    return false
}
