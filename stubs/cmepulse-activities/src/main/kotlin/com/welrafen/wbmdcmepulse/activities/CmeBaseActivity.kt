// Stand-in for the absent CME SDK's screens (their common part): a plain page with the screen's name and one button
// per next screen, which it opens through the screen's intent hook (the host's subclass overrides the hooks) and
// reports as an action; when the screen comes to the front it sends its page view ("cme/<page>") through
// iOmnitureListener, which the host's subclass points at itself. The SDK's own handling of both calls sends nothing.
package com.welrafen.wbmdcmepulse.activities

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.welrafen.wbmdcmepulse.omniture.IOmnitureListener
import com.welrafen.wbmdcmepulse.omniture.OmnitureInfo

open class CmeBaseActivity(private val page: String) : AppCompatActivity(), IOmnitureListener {

    var iOmnitureListener: IOmnitureListener? = null

    /** The screens this one opens: a button label and the intent hook giving the screen. */
    protected open fun nextScreens(): List<Pair<String, () -> Intent?>> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        layout.addView(TextView(this).apply { text = "CME $page" })
        for ((label, hook) in nextScreens()) {
            layout.addView(Button(this).apply {
                text = label
                setOnClickListener {
                    iOmnitureListener?.sendOmnitureActionCall(OmnitureInfo.Builder().module("cme-$page").link(label).build())
                    hook()?.let { startActivity(it) }
                }
            })
        }
        setContentView(layout)
    }

    override fun onResume() {
        super.onResume()
        iOmnitureListener?.sendOmniturePageView(OmnitureInfo.Builder().pageNames(listOf("cme", page)).channel("cme").build())
    }

    override fun sendOmniturePageView(params: OmnitureInfo) {}

    override fun sendOmnitureActionCall(params: OmnitureInfo) {}
}
