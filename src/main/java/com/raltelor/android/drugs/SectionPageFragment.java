/*
 * Shows one index section of a drug monograph as a RecyclerView list and supports in-page find.
 * newInstance stores the index element, index key, drug and next-section name in the arguments;
 * onActivityCreated reads them back, copies that key's sections, adds the parsed pregnancy
 * categories for key 6, and builds the adapter. Ads load once shortly after setup and again
 * whenever the scroll handler reports its threshold. Find calls go to the adapter's find helper,
 * and scrollToFindPos then scrolls to the current match, using mCurrentFindRow to avoid scrolling
 * again for the same row.
 */
package com.raltelor.android.drugs;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltelor.android.R;
import com.raltelor.android.contentviewer.CrossLink;
import com.raltelor.android.contentviewer.LineItem;
import com.raltelor.android.contentviewer.NextSectionLineItem;
import com.raltelor.android.contentviewer.interfaces.ILoadNextListener;
import com.raltelor.android.drugs.adapters.DrugSectionPageAdapter;
import com.raltelor.android.drugs.helper.DrugMonographSectionBaseFragment;
import com.raltelor.android.drugs.model.DrugMonograph;
import com.raltelor.android.drugs.model.DrugMonographIndexElement;
import com.raltelor.android.drugs.model.DrugMonographSection;
import com.raltelor.android.drugs.parser.PregnancyCategoriesParser;
import com.raltelor.android.util.Util;
import com.tonicartos.superslim.LayoutManager;
import com.welrafen.adlibrary.utilities.AdScrollHandler;
import com.welrafen.wbmdcommons.callbacks.IScrollEvent;
import com.welrafen.wbmdcommons.logging.Trace;

import java.util.ArrayList;
import java.util.List;

public class SectionPageFragment extends DrugMonographSectionBaseFragment implements IScrollEvent {

    private static final String TAG = "SectionPageFragment";
    /**
     * A copy of the drug's list for this key, so appending the pregnancy section does not change
     * the drug object.
     */
    List<DrugMonographSection> mSectionList;
    DrugSectionPageAdapter mDrugSectionDataAdapter;
    LayoutManager mLayoutManager;
    private String mNextSectionName;
    /**
     * Kept only on the instance and not in the arguments, so a recreated fragment has it null, and
     * the next-section tap then does nothing.
     */
    private ILoadNextListener mLoadNextListener;

    public static DrugMonographSectionBaseFragment newInstance(DrugMonographIndexElement indexElement,
                                                               Integer indexKey,
                                                               DrugMonograph drug,
                                                               String nextSectionName,
                                                               ILoadNextListener loadNextListener) {
        SectionPageFragment sectionListFragment = new SectionPageFragment();
        Bundle args = new Bundle();
        args.putParcelable("indexElement", indexElement);
        args.putInt("indexKey", indexKey);
        args.putSerializable("drug", drug);
        args.putString("DIVIDER_NEXT", nextSectionName);
        // Also stored in the arguments; onActivityCreated reassigns it from there.
        sectionListFragment.mNextSectionName = nextSectionName;
        sectionListFragment.setArguments(args);
        sectionListFragment.mLoadNextListener = loadNextListener;
        return sectionListFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_section_detail_page,
                container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContentsRecyclerView = (RecyclerView) getView().findViewById(R.id.recycler_view);
        mContentsRecyclerView.setHasFixedSize(true);
        mContentsRecyclerView.setVisibility(View.VISIBLE);
        mLayoutManager = new LayoutManager(getActivity());
        mContentsRecyclerView.setLayoutManager(mLayoutManager);
        // Passes this fragment as the IScrollEvent receiver, so its callbacks arrive at
        // onScrollThresholdReached and onPreCacheEvent.
        AdScrollHandler adScrollHandler = new AdScrollHandler(mContentsRecyclerView, 250, this);
        Bundle args = getArguments();
        if (args != null) {
            DrugMonograph drug = (DrugMonograph) args.getSerializable("drug");
            DrugMonographIndexElement indexElement = args.getParcelable("indexElement");
            // getInt returns 0 when the key is absent.
            Integer indexKey = (Integer) args.getInt("indexKey");
            mNextSectionName = args.getString("DIVIDER_NEXT");
            mSectionList = new ArrayList<>(drug.getSections().get(indexKey));
            // section 6 also gets the pregnancy categories section
            if (indexKey == 6) {
                // If parsing fails, the exception is logged and the section shows without the
                // pregnancy categories.
                try {
                    PregnancyCategoriesParser pregSectionParser = new PregnancyCategoriesParser();
                    DrugMonographSection monographSection = pregSectionParser.parse();
                    if (monographSection != null)
                        mSectionList.add(monographSection);
                } catch (Exception e) {
                    Trace.e(TAG, e.getMessage());
                }

            }
            // The native-ad flag is false when no index element was passed.
            setData(indexElement != null ? indexElement.wNativeAD : false);
            // The first ad load is queued on the RecyclerView for 100 ms later, after the adapter
            // has been set.
            mContentsRecyclerView.postDelayed(() -> loadAd(mLayoutManager, mDrugSectionDataAdapter), 100L);
            applyTouchListener();
        }

    }

    /**
     * Entry point of 'Find' action, called when a new text into the 'find field' is typed
     *
     * @param searchText text to search
     */
    @Override
    public void startFind(String searchText) {
        // Calls made before setData created the adapter are ignored.
        if (mDrugSectionDataAdapter != null) {
            // The search and its results run on the UI thread, only while the fragment is still
            // attached.
            new Thread(() -> {
                if (getActivity() != null && isAdded()) {
                    getActivity().runOnUiThread(() -> {
                        // Resetting to -1 makes scrollToFindPos treat the first match as a new
                        // row.
                        mCurrentFindRow = -1;
                        mDrugSectionDataAdapter.startFind(searchText);
                        mDrugSectionDataAdapter.notifyDataSetChanged();
                        mDrugSectionDataAdapter.updateFindPosition();
                        scrollToFindPos(true);
                    });

                }
            }).start();
        }
    }

    /**
     * cancel the 'Find' action and remove all highlights
     */
    @Override
    public void cancelFind() {
        // Has no null check, so it relies on setData having already run.
        mDrugSectionDataAdapter.cancelFind();
        mContentsRecyclerView.post(() -> {
            mDrugSectionDataAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Move to the next position of found text
     */
    @Override
    public void findNext() {
        if (mDrugSectionDataAdapter != null) {
            // true moves to the next match and false to the previous one.
            mDrugSectionDataAdapter.moveFindPosition(true);
            mContentsRecyclerView.post(() -> {
                scrollToFindPos(true);
            });
        }
    }

    /**
     * If available Move to the previous position of found text
     */
    @Override
    public void findPrevious() {
        if (mDrugSectionDataAdapter != null) {
            mDrugSectionDataAdapter.moveFindPosition(false);
            mContentsRecyclerView.post(() -> {
                scrollToFindPos(false);
            });
        }
    }

    /**
     * Replaces the adapter and attaches it to the list. A tap on a row with a CALC cross link
     * opens the calculator, which requires the host to be DrugMonographDetailActivity; other
     * cross-link types do nothing. A tap on the next-section row calls the load-next listener when
     * one is set.
     */
    private void setData(boolean availableNativeAd) {
        mDrugSectionDataAdapter = new DrugSectionPageAdapter(mSectionList, getActivity(), mNextSectionName, availableNativeAd);
        mDrugSectionDataAdapter.addDataListClickListener((int position) -> {
            LineItem item = mDrugSectionDataAdapter.mItems
                    .get(position);

            if (item.crossLink != null) {
                if (item.crossLink.type
                        .equals(CrossLink.Type.CALC)) {
                    ((DrugMonographDetailActivity) getActivity())
                            .openCalculator(item.crossLink.ref);
                }
            } else if (item instanceof NextSectionLineItem && mLoadNextListener != null) {
                mLoadNextListener.loadNext();
            }

        });

        mContentsRecyclerView.setAdapter(mDrugSectionDataAdapter);
    }

    /**
     * remove possible focus from the list
     */
    public void clearFocusForList() {
        if (mContentsRecyclerView != null) {
            mContentsRecyclerView.clearFocus();
        }
    }

    /**
     * Row last scrolled to for find; -1 means no match has been visited yet.
     */
    int mCurrentFindRow;

    @Override
    public void onPreCacheEvent() {

    }

    /**
     * Scroll to position of current highlighted find text
     */
    private void scrollToFindPos(boolean forward) {
        if (mContentsRecyclerView != null) {
            // Runs only when the find helper exists and reports that it has a match to scroll to.
            if (mDrugSectionDataAdapter.mFindHelper != null && mDrugSectionDataAdapter.mFindHelper.canScrolltoFind()) {

                mContentsRecyclerView.postDelayed(() -> {
                    int pos = mDrugSectionDataAdapter.mFindHelper.mCurrentFindItem.contentRow;
                    // Scrolls when the match is on a new row outside the fully visible range, or
                    // when moving backward and the match sits just below the first fully visible
                    // row. For example, with rows 3–8 fully visible and a match on row 10, it
                    // scrolls; with a match on row 5 that was already the last row, it does not.
                    if ((mCurrentFindRow != pos && (pos < mLayoutManager.findFirstCompletelyVisibleItemPosition() ||
                            pos > mLayoutManager.findLastCompletelyVisibleItemPosition())) ||
                            (!forward &&
                                    mLayoutManager.findFirstCompletelyVisibleItemPosition() + 1 == pos)) {
                        // A negative 45 dp offset leaves space above the match; the last item gets
                        // an offset of 0 instead.
                        int offset = (int) -Util.dpToPixel(getActivity(), 45);
                        int finalscrollOffset = pos == mDrugSectionDataAdapter.getItemCount() - 1 ? 0 : offset;
                        mLayoutManager.scrollToPosition(pos);
                        // The 10 ms delay lets the offset scroll apply after scrollToPosition has
                        // laid out the target row.
                        mContentsRecyclerView.postDelayed(() -> {
                            mContentsRecyclerView.scrollBy(0, finalscrollOffset);
                        }, 10);
                    }
                    // Recorded even when no scroll happened, so the next call compares against
                    // this row.
                    mCurrentFindRow = pos;
                }, 100);


            }

        }
    }

    @Override
    public void onScrollThresholdReached() {
        // Loads another ad each time the scroll handler reports its threshold.
        loadAd(mLayoutManager, mDrugSectionDataAdapter);
    }
}
