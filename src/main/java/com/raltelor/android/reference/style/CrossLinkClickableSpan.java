/*
 * Renders a cross-reference link in the link_blue colour. When tapped, it hands the link to the
 * hosting context if that context implements CrossLinkListener; otherwise it opens the link's ref
 * in a plain web view. The listener is looked up once in the constructor, and repeated taps within
 * half a second are dropped.
 */
package com.raltelor.android.reference.style;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.raltelor.android.R;
import com.raltelor.android.activity.webviews.WebviewUtil;
import com.raltelor.android.contentviewer.CrossLink;
import com.raltelor.android.reference.interfaces.CrossLinkListener;

public class CrossLinkClickableSpan extends ClickableSpan {

    private final CrossLink link;
    private CrossLinkListener crossLinkClickHandler;
    private Context mContext;
    private static final long CLICK_DEBOUNCE_MS = 500;
    /**
     * Time of the last accepted tap, kept per span instance; the starting value of zero lets the
     * first tap through.
     */
    private long lastClickTime = 0;

    public CrossLinkClickableSpan(CrossLink link, Context context) {
        this.link = link;
        mContext = context;
        if (context instanceof CrossLinkListener) {
            this.crossLinkClickHandler = (CrossLinkListener) context;
        }
    }

    public CrossLink getLink() {
        return link;
    }

    @Override
    public void onClick(View widget) {
        long now = System.currentTimeMillis();
        // Example: after a tap accepted at 1000 ms, a tap at 1300 is ignored (300 < 500) and one
        // at 1600 passes, because the gap is measured from the last accepted tap, not the last
        // attempt.
        if (now - lastClickTime < CLICK_DEBOUNCE_MS) {
            return;
        }
        lastClickTime = now;
        CrossLinkListener listener = this.crossLinkClickHandler;
        if (listener != null) {
            listener.onLinkClicked((TextView) widget, link);
        } else {
            if (link != null && !link.toString().isEmpty()) {
                if (mContext != null) {
                    WebviewUtil.Companion.launchPlainWebView(mContext, this.link.ref, "", "", "",
                            "", "", 0,
                            false, null, true, false,
                            null);
                }
            }
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        if (mContext != null) {
            // The super call applies ClickableSpan's link styling first, so only the colour is
            // replaced here and the rest of that styling is kept.
            ds.setColor(ContextCompat.getColor(mContext, R.color.link_blue));
        }
    }
}
