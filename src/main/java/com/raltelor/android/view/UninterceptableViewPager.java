/*
 * Pager that, whenever its own handling claims a gesture, asks the nearest ancestor ScrollView to
 * stop intercepting, so an enclosing ScrollView cannot take over a page swipe.
 */
package com.raltelor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.ScrollView;

import androidx.viewpager.widget.ViewPager;

public class UninterceptableViewPager extends ViewPager {
    public UninterceptableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only a true result, meaning the pager takes the gesture, triggers the request below.
        boolean ret = super.onInterceptTouchEvent(ev);

        if (ret) {
            // Recursively disable parent (ScrollView) touch interception
            final ViewParent scrollViewParent = findScrollViewParent(getParent());
            if (scrollViewParent != null) {
                scrollViewParent.requestDisallowInterceptTouchEvent(true);
            }
        }

        return ret;
    }

    /**
     * Walks up the parents until it finds a ScrollView, returning null when no ancestor is one.
     */
    private ViewParent findScrollViewParent(ViewParent parent) {
        if (parent != null && !(parent instanceof ScrollView)) {
            return findScrollViewParent(parent.getParent());
        }

        return parent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean ret = super.onTouchEvent(ev);

        if (ret) {
            // Recursively disable parent (ScrollView) touch interception
            final ViewParent scrollViewParent = findScrollViewParent(getParent());

            if (scrollViewParent != null) {
                // This sends the request to the direct parent, not to the ScrollView; the lookup
                // only decides whether it is sent.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        return ret;
    }
}
