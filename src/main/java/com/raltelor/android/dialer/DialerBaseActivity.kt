/*
 * Subclasses the dialer library's activity; onResume only calls super.
 */
package com.raltelor.android.dialer

import wbmd.mobile.dialer.main.DialerActivity

class DialerBaseActivity : DialerActivity() {
    override fun onResume() {
        super.onResume()
    }
}
