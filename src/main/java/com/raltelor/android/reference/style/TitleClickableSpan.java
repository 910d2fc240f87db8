/*
 * Draws a title link in the text_main_group colour. When tapped, it passes the link to the hosting
 * context acting as CrossLinkListener. The press state is read from the TextView's movement method
 * just before the handler is called.
 */
package com.raltelor.android.reference.style;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.raltelor.android.R;
import com.raltelor.android.contentviewer.CrossLink;
import com.raltelor.android.reference.interfaces.CrossLinkListener;
import com.raltelor.android.reference.view.LocatableLinkMovementMethod;

public class TitleClickableSpan extends ClickableSpan {

    private final CrossLink link;
    private CrossLinkListener crossLinkClickHandler;
    private boolean mIsPressed;
    private Context context;

    public TitleClickableSpan(CrossLink link, Context context) {
        this.link = link;
        this.context = context;
        if (context instanceof CrossLinkListener) {
            this.crossLinkClickHandler = (CrossLinkListener) context;
        }
    }

    public CrossLink getLink() {
        return link;
    }

    @Override
    public void onClick(View widget) {
        // The widget must be a TextView whose movement method is a LocatableLinkMovementMethod;
        // any other setup fails the casts.
        TextView tv = (TextView) widget;
        this.mIsPressed = ((LocatableLinkMovementMethod) tv.getMovementMethod()).isPressed();
        crossLinkClickHandler.onLinkClicked(tv, link);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The super call applies ClickableSpan's link styling first, so only the colour is
        // replaced here.
        super.updateDrawState(ds);
        ds.setColor(context.getResources().getColor(R.color.text_main_group));
    }
}
