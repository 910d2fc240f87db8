/*
 * Loads an inline ad for a drug monograph section list once it is scrolled near its end, and shows
 * or hides the host activity's banner ad to match. Subclasses call loadAd with their layout
 * manager and adapter. loadAd stores both so that the ad callbacks can reuse them. onAdAvailable
 * puts the ad view into an InlineAdLineItem among the last two adapter rows, refreshes the list
 * and runs loadAd again, which then hides the banner. applyTouchListener lets the ad keep
 * horizontal swipes, and touches outside its top half, instead of the list taking them.
 */
package com.raltelor.android.drugs.helper;

import android.annotation.SuppressLint;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.raltelor.android.R;
import com.raltelor.android.ads.AdRequestHelper;
import com.raltelor.android.ads.OnAdListener;
import com.raltelor.android.contentviewer.InlineAdLineItem;
import com.raltelor.android.drugs.DrugMonographDetailActivity;
import com.raltelor.android.drugs.adapters.BaseDrugMonographAdapterInterface;
import com.tonicartos.superslim.LayoutManager;

public abstract class DrugMonographSectionBaseFragment extends Fragment implements OnAdListener {

    /**
     * Either ad callback sets this to true. After that, loadAd sends no more ad requests.
     */
    protected boolean isInlineADcallComplete = false;
    public PublisherAdView monographInLineAd;
    AdRequestHelper adRequestHelper;
    LayoutManager mLayoutManager;
    RecyclerView.Adapter mAdapter;
    /**
     * These hold the summed horizontal and vertical travel of the current gesture over the ad,
     * plus its last position. They are reset on ACTION_DOWN and updated on each ACTION_MOVE.
     */
    private float xADTouchDistance;
    private float yADTouchDistance;
    private float lastADTouchX;
    private float lastADTouchY;
    public String tabName;

    protected RecyclerView mContentsRecyclerView;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adRequestHelper = AdRequestHelper.INSTANCE;
        tabName = "";
    }

    /**
     * Example: with 20 items and last visible position 18, 18+2=20 >= 20, so the list counts as
     * near its end. An ad is requested if no call has completed, and the banner is hidden only
     * once a completed call has left an ad view. At position 10 the banner is shown. Nothing
     * happens if no children are laid out or the adapter is empty, but both arguments are stored
     * either way.
     */
    public void loadAd(LayoutManager layoutManager, RecyclerView.Adapter adapter) {

        this.mAdapter = adapter;
        this.mLayoutManager = layoutManager;
        if (layoutManager != null && adapter != null && layoutManager.getChildCount() != 0) {
            int currentLastPosition = layoutManager.findLastVisibleItemPosition();
            int currentCount = adapter.getItemCount();
            if (currentCount > 0) {
                if ((currentLastPosition + 2) >= currentCount) {
                    //request the inline ad near the end of the list while no ad call has completed yet
                    if (!isInlineADcallComplete) {
                        // Every call that qualifies before completion creates a new ad view and
                        // request, and replaces the stored reference.
                        monographInLineAd = adRequestHelper.createDrugsMonographAdView(getContext());
                        if (getActivity() != null) {
                            // The cast requires the host to be DrugMonographDetailActivity. Its
                            // screenSpecificMap goes with the request, and this fragment receives
                            // the callbacks.
                            adRequestHelper.makeDrugMonographAdRequest(getContext(), monographInLineAd, ((DrugMonographDetailActivity) getActivity()).screenSpecificMap, this);
                        }
                    }
                }

                // After a failed call monographInLineAd is null, so the banner stays visible.
                if ((currentLastPosition + 2) >= currentCount && isInlineADcallComplete && monographInLineAd != null) {
                    setBannerADVisibility(false);
                } else {
                    setBannerADVisibility(true);
                }
            }
        }
    }

    @Override
    public void onAdAvailable() {
        // The call is marked complete first, so that the loadAd call at the end sends no new
        // request and can hide the banner.
        isInlineADcallComplete = true;
        BaseDrugMonographAdapterInterface drugMonographAbstractRecyclerViewAdapter = (BaseDrugMonographAdapterInterface) mAdapter;
        // The ad row must be the last or second-to-last item. A list of two or fewer items gets no
        // ad view, but it is still refreshed. The cast requires the adapter to implement
        // BaseDrugMonographAdapterInterface.
        if (drugMonographAbstractRecyclerViewAdapter.getItems().size() > 2) {
            InlineAdLineItem adItem = null;
            if (drugMonographAbstractRecyclerViewAdapter.getItems().get(drugMonographAbstractRecyclerViewAdapter.getItems().size() - 1) instanceof InlineAdLineItem) {
                adItem = (InlineAdLineItem) drugMonographAbstractRecyclerViewAdapter.getItems().get(drugMonographAbstractRecyclerViewAdapter.getItems().size() - 1);
            } else if (drugMonographAbstractRecyclerViewAdapter.getItems().get(drugMonographAbstractRecyclerViewAdapter.getItems().size() - 2) instanceof InlineAdLineItem) {
                adItem = (InlineAdLineItem) drugMonographAbstractRecyclerViewAdapter.getItems().get(drugMonographAbstractRecyclerViewAdapter.getItems().size() - 2);
            }

            if (null != adItem) {
                adItem.setAdView(monographInLineAd);
            }
        }

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        loadAd(mLayoutManager, mAdapter);
    }

    @Override
    public void onAdNotAvilable() {
        // The failure is recorded only when an adapter is stored. Until loadAd has stored one, the
        // flag stays false, so a later loadAd can request again.
        if (mAdapter != null) {
            monographInLineAd = null;
            mAdapter.notifyDataSetChanged();
            isInlineADcallComplete = true;
        }
    }

    /**
     * Does nothing while the fragment is detached or hosted by another activity type.
     */
    private void setBannerADVisibility(boolean adVisible) {
        if (getActivity() != null && getActivity() instanceof DrugMonographDetailActivity) {

            if (adVisible) {
                ((DrugMonographDetailActivity) getActivity()).showHiddenBannerAD();
            } else {
                ((DrugMonographDetailActivity) getActivity()).forceHideBannerAD();
            }
        }
    }

    /**
     * mContentsRecyclerView must be assigned before this is called.
     */
    protected void applyTouchListener() {
        mContentsRecyclerView.setNestedScrollingEnabled(true);
        mContentsRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            @SuppressLint("NewApi")
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                // Any failure, such as findChildViewUnder returning null when no row lies under
                // the touch, is caught and printed. The event is then left to the list.
                try {
                    View childView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                    View adRootView = childView.findViewById(R.id.ad_root_layout);
                    if (adRootView != null && adRootView instanceof LinearLayout) {
                        View adView = null;
                        // The ad view must be the second child of the ad root layout. If it is
                        // anything else, the touch gets no special handling.
                        adView = ((LinearLayout) adRootView).getChildAt(1);
                        if (adView instanceof PublisherAdView) {
                            //Outside the top half of the ad, the ad keeps the touch
                            if (!touchWithinTopHalf(motionEvent, adView)) {
                                // This stops the RecyclerView and its ancestors from intercepting
                                // the rest of this gesture, so the ad receives it.
                                adView.getParent().requestDisallowInterceptTouchEvent(true);
                                adView.getFocusable();
                                return false;
                            }

                            switch (motionEvent.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    xADTouchDistance = yADTouchDistance = 0f;
                                    lastADTouchX = motionEvent.getX();
                                    lastADTouchY = motionEvent.getY();
                                    break;

                                case MotionEvent.ACTION_MOVE:
                                    final float curX = motionEvent.getX();
                                    final float curY = motionEvent.getY();

                                    // Example: a move from (0,0) to (10,3) adds 10 to x and 3 to
                                    // y, so the swipe counts as horizontal and the ad keeps it. A
                                    // mostly vertical drag is left for the list to scroll.
                                    xADTouchDistance += Math.abs(curX - lastADTouchX);
                                    yADTouchDistance += Math.abs(curY - lastADTouchY);
                                    lastADTouchX = curX;
                                    lastADTouchY = curY;

                                    if (xADTouchDistance > yADTouchDistance) {
                                        adView.getParent().requestDisallowInterceptTouchEvent(true);
                                        adView.getFocusable();
                                        return false;
                                    }
                                    break;
                            }
                        }


                    }

                } catch (Throwable t) {
                    t.printStackTrace();
                }

                // Every path returns false, so this listener never consumes a touch. It only
                // decides whether parents may intercept.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
    }

    /**
     * Compares raw screen coordinates with the view's on-screen box. For a 300x200 view at
     * (0,400), midHeight is 500 and rightMargin is 299, so a touch at (150,450) is inside and one
     * at (150,550) is not. A null argument, zero width or zero height counts as outside.
     */
    private boolean touchWithinTopHalf(MotionEvent ev, View pEnhancedAd) {
        boolean retVal = false;
        if (ev != null && pEnhancedAd != null && pEnhancedAd.getWidth() != 0 && pEnhancedAd.getHeight() != 0) {
            int[] rootLocation = new int[2];

            pEnhancedAd.getLocationOnScreen(rootLocation);

            int midHeight = rootLocation[1] + (pEnhancedAd.getHeight() / 2);
            int rightMargin = rootLocation[0] + pEnhancedAd.getWidth() - 1;

            if (ev.getRawX() <= rightMargin && ev.getRawX() >= rootLocation[0] && ev.getRawY() <= midHeight && ev.getRawY() >= rootLocation[1]) {
                retVal = true;
            }
        } else {
            retVal = false;
        }

        return retVal;
    }

    @Override
    public void isAdExpandedByUser(boolean pIsAdExpanded) {
    }

    /**
     * Returns null, so this fragment supplies no value here.
     */
    @Override
    public String getCurrentPvid() {
        return null;
    }

    /**
     * Each section subclass implements these find operations.
     */
    public abstract void startFind(String query);

    public abstract void findNext();

    public abstract void findPrevious();

    public abstract void cancelFind();

}
