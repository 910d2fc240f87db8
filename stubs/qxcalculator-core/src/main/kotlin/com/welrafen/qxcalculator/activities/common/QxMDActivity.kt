// Stand-in for the calculator SDK's base activity (absent from the tree): only the hook the host
// sets at start, the factory of the calculator screens' ad parameters.
package com.welrafen.qxcalculator.activities.common

import android.os.Parcelable
import androidx.appcompat.app.AppCompatActivity

open class QxMDActivity : AppCompatActivity() {
    companion object {
        /** The host's IAdParamsFactory (a Parcelable); kept for the calculator screens. */
        @JvmStatic
        var adParamsFactory: Parcelable? = null
    }
}
