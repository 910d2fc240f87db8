package com.raltelor.android.home;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HomeCarouselViewPager extends ViewPager {

    public HomeCarouselViewPager(Context context) {

        super(context);
    }

    public HomeCarouselViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /* Pause carousel rotation while the pager is touched and resume it when the touch ends */

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Action 1 is ACTION_UP and 3 is ACTION_CANCEL, which resume rotation. Any other intercepted action pauses it.
        if (ev.getAction() == 1 || ev.getAction() == 3) {
            HomeScreenMainFragment.mShouldCarouselRotate = true;
        } else {
            HomeScreenMainFragment.mShouldCarouselRotate = false;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {


        // 0 is ACTION_DOWN and 3 is ACTION_CANCEL. Cancel resumes rotation too, so an interrupted
        // gesture does not leave it paused. MOVE leaves the shared static flag unchanged.
        if (ev.getAction() == 0) {
            HomeScreenMainFragment.mShouldCarouselRotate = false;
        } else if (ev.getAction() == 3 || ev.getAction() == 1) {
            HomeScreenMainFragment.mShouldCarouselRotate = true;
        }

        return super.dispatchTouchEvent(ev);
    }

}
