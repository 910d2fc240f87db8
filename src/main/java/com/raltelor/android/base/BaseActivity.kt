package com.raltelor.android.base

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.raltelor.android.RaltelorApplication
import com.raltelor.android.receiver.ProcessService

/** Base of the app's current screens. */
open class BaseActivity : AppCompatActivity() {

    /** The pvid of this screen's last page view (sent along with its actions). */
    @JvmField
    var mPvid: String? = null

    open fun setCurrentPvid(pvid: String?) {
        mPvid = pvid
    }

    /** Demo mode (the debug setting "pref_demo"): content comes from the device, not the servers. */
    fun isDemoModeOn(): Boolean = RaltelorApplication.get().preferences.getBoolean("pref_demo", false)

    companion object {
        /** Starts the service that marks the app as gone to the background ("appBackground"). */
        @JvmStatic
        fun startService(context: Context) {
            context.startService(Intent(context, ProcessService::class.java))
        }
    }
}
