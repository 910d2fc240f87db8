/*
 * A FrameLayout whose initView inflates a section-header layout, sets the given text on its text
 * view when that view exists, and adds the header as a child.
 */
package com.raltelor.android.reference.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.raltelor.android.R;

public class StickyTextView extends FrameLayout {

    public StickyTextView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
    }

    public StickyTextView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public StickyTextView(Context context) {

        super(context);
    }

    public void initView(String text) {

        View sectionHeader;
        // Inflating with a null root drops the layout root's own params, so addView applies the
        // FrameLayout defaults. Each call appends another header.
        sectionHeader = inflate(getContext(), R.layout.clinical_content_section_header_item, null);
        TextView t = (TextView) sectionHeader.findViewById(R.id.text);
        if (t != null) {
            t.setText(text);
        }
        this.addView(sectionHeader);
    }

}
