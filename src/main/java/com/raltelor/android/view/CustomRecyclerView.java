/*
 * A RecyclerView that stops intercepting a touch gesture once the total horizontal movement
 * exceeds the total vertical movement, which leaves such drags to its children. In every other
 * case it uses the normal RecyclerView interception. The fields carry gesture state between calls
 * and are reset on each down event.
 */
package com.raltelor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class CustomRecyclerView extends RecyclerView {

    /**
     * These hold the absolute movement summed on each axis since the last down event, plus the
     * previous pointer position used to measure each step.
     */
    private float xDistance, yDistance, lastX, lastY;

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Resetting here keeps movement from an earlier gesture out of the comparison.
                xDistance = yDistance = 0f;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();
                // Absolute steps count back-and-forth motion too. Moves of (10, 4) then (-10, 4)
                // give xDistance 20 and yDistance 8, so interception is declined.
                xDistance += Math.abs(curX - lastX);
                yDistance += Math.abs(curY - lastY);
                lastX = curX;
                lastY = curY;
                // Mostly horizontal drags are left to the children
                if (xDistance > yDistance)
                    return false;
        }

        return super.onInterceptTouchEvent(ev);
    }

}
