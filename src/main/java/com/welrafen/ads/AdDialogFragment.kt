/*
 * Shows one ad from an AdContainer in a full-screen, title-less, transparent dialog that closes
 * itself after a delay. The container reaches the fragment only through newInstance. onCreateView
 * asks the ad for its view and moves it into the adView layout, and onCreateDialog supplies the
 * window. onResume and onPause pass lifecycle calls to the ad and arm or cancel a shared delayed
 * dismissal on the main thread.
 */
package com.welrafen.ads

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.fragment.app.DialogFragment

import com.welrafen.ads.model.AdContainer

class AdDialogFragment : DialogFragment() {

    private var mRootView: View? = null
    private var adContainer: AdContainer? = null
    private var adViewLayout: LinearLayout? = null
    /**
     * Both fields live as long as the fragment, so removeCallbacks in onResume and onPause matches
     * the same Runnable instance that was posted.
     */
    private val dismissHandler = Handler(Looper.getMainLooper())
    private val dismissRunnable = Runnable { dismissAllowingStateLoss() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.ad_dialog_fragment, container, false)

        val buttonClose = mRootView!!.findViewById<ImageView>(R.id.image_close_brandseeker)
        buttonClose.setOnClickListener {
            this.dismiss()
        }
        adViewLayout = mRootView!!.findViewById<View>(R.id.adView) as LinearLayout

        // Without an attached context no ad view can be built, so no view is returned at all.
        val curContext = context ?: return null

        try {
            val ad = adContainer?.ad
            val adView = ad?.adView(curContext)
            // A missing container, ad or ad view leaves the dialog with a hidden root view instead
            // of an error.
            if (adContainer == null || ad == null || adView == null) {
                mRootView?.visibility = View.GONE
                return mRootView
            }
            adViewLayout?.visibility = View.VISIBLE
            if (adViewLayout?.childCount == 0 && adView.parent == null) {
                adViewLayout?.addView(adView)
            } else if (adView.parent != null) {
                if ((adView.parent as ViewGroup).childCount > 0) {
                    (adView.parent as ViewGroup).childCount.also {
                        for (i in it - 1 downTo 0) {
                            (adView.parent as ViewGroup).removeView((adView.parent as ViewGroup).getChildAt(i))
                        }
                    }
                    adViewLayout?.addView(adView)
                }
            } else {
                adViewLayout?.childCount?.also {
                    for (i in 0 until it) {
                        adViewLayout?.removeView(adViewLayout?.getChildAt(i))
                    }
                }
                adViewLayout?.addView(adView)
            }
            mRootView?.visibility = View.VISIBLE
        } catch (ex: Exception) {
            // Only the message is logged under this tag. An exception with no message leaves no
            // trace, and the partly filled root view is still returned.
            ex.message?.let { Log.d("___ad___", it) }
        }

        return mRootView
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val layout = RelativeLayout(activity)
        layout.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        // The dialog is built on the hosting activity. The empty match-parent RelativeLayout is
        // only its initial content, and the window is stretched to full screen with a transparent
        // background so that only the fragment's view is drawn.
        val dialog: Dialog? = if (activity != null) {
            Dialog(activity!!)
        } else {
            null
        }
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(layout)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        dialog.setCancelable(true)
        return dialog
    }

    companion object {
        @JvmStatic fun newInstance(adContainer: AdContainer?): AdDialogFragment {
            val adFragment = AdDialogFragment()
            adFragment.adContainer = adContainer

            return adFragment
        }
    }

    override fun onResume() {
        super.onResume()
        adContainer?.ad?.resume()
        val handler = dismissHandler
        // Each resume posts a dismissal 20000 ms later; pause cancels it. The state-loss variant
        // avoids throwing if state was already saved.
        handler.removeCallbacks(dismissRunnable)
        handler.postDelayed(dismissRunnable, 20000)
    }

    override fun onPause() {
        super.onPause()
        dismissHandler.removeCallbacks(dismissRunnable)
        adContainer?.ad?.pause()
    }
}
