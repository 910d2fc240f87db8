package com.welrafen.qxcalculator.views;

import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import me.saket.bettermovementmethod.BetterLinkMovementMethod;
import me.saket.bettermovementmethod.R;

/**
 * A TextView that consumes a touch only while a link highlight is on its text, letting other
 * touches pass to its parents.
 */
public class BetterLinkTextView extends TextView {
    public BetterLinkTextView(Context context) {
        super(context);
    }

    public BetterLinkTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs, defStyle);
    }

    public BetterLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {

    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        // This runs first so the movement method can handle this event and add or remove its
        // highlight span before the check below.
        super.onTouchEvent(event);

        if (getMovementMethod() instanceof BetterLinkMovementMethod) {

            // This TextView has a BetterLinkMovementMethod set.
            // We'll determine if the touch was over a ClickableSpan.

            final Object highlightSpansTag = getTag(R.id.bettermovementmethod_highlight_background_span);
            if (highlightSpansTag != null
              && getText() != null
              && getText() instanceof Spannable) {
                // Spannable returns -1 for a span that is not attached, so a non-negative start
                // means the highlight is on the text.
                if (((Spannable) getText()).getSpanStart(highlightSpansTag) >= 0) {
                    // A ClickableSpan was touched, so the touch is consumed.
                    return true;
                }
            }
        }

        // Touches outside a link are not consumed by this view.
        return false;
    }

}
