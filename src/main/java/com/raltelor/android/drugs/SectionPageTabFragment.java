/*
 * Shows one drug monograph section as a row of tabs, one for each subsection index that has
 * content, and swaps a child section page into a container when a tab is picked. newInstance puts
 * the content id and listeners in fields and passes the index element, drug and divider text as
 * arguments. onActivityCreated reads those arguments back, builds the tabs either in a
 * toolbar_tabs view added to the activity toolbar or in the fragment's own view, attaches the
 * selection listener and loads the first tab. Find calls are forwarded to the child page held in
 * mSectionPageFragment, which is replaced on every tab selection.
 */
package com.raltelor.android.drugs;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltelor.android.BI.omniture.OmnitureManager;
import com.raltelor.android.R;
import com.raltelor.android.base.NavigableBaseActivity;
import com.raltelor.android.contentviewer.interfaces.ILoadNextListener;
import com.raltelor.android.drugs.helper.DrugMonographSectionBaseFragment;
import com.raltelor.android.drugs.helper.DrugMonographViewHelper;
import com.raltelor.android.drugs.model.DrugFindHelper;
import com.raltelor.android.drugs.model.DrugMonograph;
import com.raltelor.android.drugs.model.DrugMonographIndexElement;
import com.raltelor.android.drugs.model.DrugMonographSectionIndex;

/** 
 * 
 * This class is used to show fragment with a tab layout controller that loads the
 * sub sections of a drug monograph separately
 */
public class SectionPageTabFragment extends DrugMonographSectionBaseFragment {

    /**
     * Content id sent with each section page view that is tracked on tab selection.
     */
    private String mContentId;
    ILoadNextListener mLoadNextListener;
    /**
     * Cancelled before each tab switch, so a find running on the old child page is stopped before
     * that page is replaced.
     */
    DrugFindHelper.DrugFindCancelListener mFindCancelListener;
    DrugMonographSectionBaseFragment mSectionPageFragment; // Contains
                                                           // reference
                                                           // to
                                                           // current
                                                           // fragment to be displayed
    View mToolBarView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
            ViewGroup container, Bundle args) {
        // The inflated layout must contain sectionTabContainer, because every child page is placed
        // in that container through the child fragment manager.
        return inflater.inflate(R.layout.content_section_detail_tabbed_page,
                container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {

            // A missing divider becomes an empty string, so child pages never receive null for it.
            String mDividerNext = (null == bundle.getString("DIVIDER_NEXT")) ? ""
                    : bundle.getString("DIVIDER_NEXT");
            DrugMonograph drug = (DrugMonograph) bundle
                    .getSerializable("drug");

            final DrugMonographIndexElement indexElement = bundle
                    .getParcelable("indexElement");

            // The tab strip goes into the activity toolbar only when the fragment has no view of
            // its own; the cast requires the host to be a NavigableBaseActivity.
            if (null != getActivity() && null == getView()) {
                Toolbar toolbar = ((NavigableBaseActivity) getActivity())
                        .getActionBarToolBar();
                mToolBarView = LayoutInflater.from(getActivity()).inflate(R.layout.toolbar_tabs, toolbar, false);
                ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                        ActionBar.LayoutParams.MATCH_PARENT);
                toolbar.addView(mToolBarView, layoutParams);
            }

            // When the fragment has its own view, the tab layout is looked up there instead and
            // no toolbar_tabs view is added to the toolbar.
            if (null != getView()) {
                mToolBarView = getView();
            }
            // mToolBarView must have been set by one of the two branches above before the tab
            // layout can be looked up.
            final TabLayout tabLayout = (TabLayout) mToolBarView.findViewById(R.id.subsection_tabs);

            if (null != indexElement) {
                // Add tabs by checking indices not null in
                // monograph
                for (Integer index : indexElement.indexes) {
                    // No tabs are added when the drug is null, and an index gets a tab only if its
                    // section has content; the index is stored as the tag so the selection
                    // listener can read it back.
                    if (null != drug && DrugMonographSectionIndex.hasNonEmptySection(drug, index)) {
                        tabLayout.addTab(tabLayout.newTab()
                                .setTag(index)
                                .setText(DrugMonographViewHelper.getSectionIndexResource(index, false)));
                    }
                }
            }

            // Final copy of the divider text so the anonymous listener can capture it.
            final String dividerNext = mDividerNext;

            // tabListener
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if (mFindCancelListener != null) {
                        mFindCancelListener.cancelFind();
                    }
                    // Each selection builds a new child page for the tab's index; reselection does
                    // nothing because onTabReselected is empty.
                    mSectionPageFragment = SectionPageFragment.newInstance(indexElement,
                            (Integer) tab.getTag(), drug, dividerNext, mLoadNextListener);
                    // commitAllowingStateLoss lets a tab switch go through even after the activity
                    // state has been saved, where a plain commit would throw.
                    getChildFragmentManager().beginTransaction()
                            .replace(R.id.sectionTabContainer, mSectionPageFragment)
                            .commitAllowingStateLoss();
                    if (tab.getText() != null) {
                        // The inherited tabName follows the selected tab's title.
                        tabName = tab.getText().toString();
                        // A page view is tracked only when the tab title maps to a known section
                        // name.
                        String sectionName = OmnitureValues.getBiSectionNameFromTitle(tabName);
                        if (sectionName != null) {
                            OmnitureManager.get().trackPageView(getContext(), "reference",
                                    "drug", "view",
                                    mContentId, sectionName, null);
                        }
                    }
                    // Ads are refreshed only while the fragment is attached to a
                    // DrugMonographDetailActivity.
                    if (getActivity() != null && isAdded() && getActivity() instanceof DrugMonographDetailActivity) {
                        ((DrugMonographDetailActivity) getActivity()).prepareAd(false);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });

            // Load the detail page for the first tab
            int itemPos = 0;
            // TabLayout selects the first added tab as it is added, and that happened before the
            // listener was attached, so the first page is loaded here by hand; with no tabs,
            // nothing is loaded.
            if (tabLayout.getTabCount() > itemPos) {
                mSectionPageFragment = SectionPageFragment.newInstance(indexElement,
                        (Integer) tabLayout.getTabAt(itemPos).getTag(), drug, mDividerNext, mLoadNextListener);
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.sectionTabContainer, mSectionPageFragment)
                        .commit();
            }

        }
    }

    /**
     * tabName is filled in from the first index's title even if that index later gets no tab, and
     * only when a context and at least one index are given.
     */
    public static DrugMonographSectionBaseFragment newInstance(Context context, DrugMonographIndexElement indexElement,
                                                               DrugMonograph drug, String contentId,
                                                               String mDividerNext,
                                             ILoadNextListener loadNextListener, DrugFindHelper.DrugFindCancelListener findCancelListener) {
        SectionPageTabFragment sectionPageFragment = new SectionPageTabFragment();
        sectionPageFragment.mContentId = contentId;
        sectionPageFragment.mLoadNextListener = loadNextListener;
        sectionPageFragment.mFindCancelListener = findCancelListener;
        sectionPageFragment.mSectionPageFragment = null;
        if (indexElement != null && indexElement.indexes!= null
                && indexElement.indexes.size() > 0  && context != null) {
            sectionPageFragment.tabName = context.getString(DrugMonographViewHelper.getSectionIndexResource(indexElement.indexes.get(0), false));
        }
        Bundle args = new Bundle();
        args.putParcelable("indexElement", indexElement);
        args.putSerializable("drug", drug);
        args.putString("DIVIDER_NEXT", mDividerNext);
        sectionPageFragment.setArguments(args);

        return sectionPageFragment;
    }


    // Find Functions.
    @Override
    public void startFind(String findQuery) {
        // Does nothing until a child page exists.
        if (mSectionPageFragment != null) {
            mSectionPageFragment.startFind(findQuery);
        }
    }

    @Override
    public void cancelFind() {
        // Unlike startFind, this and the two find methods below expect a child page to exist
        // already.
        mSectionPageFragment.cancelFind();
    }

    @Override
    public void findNext() {
        mSectionPageFragment.findNext();
    }

    @Override
    public void findPrevious() {
        mSectionPageFragment.findPrevious();
    }

    /**
     * Function to clear the current focus from search field to text selection
     * in textview to work
     */
    public void clearFocusForTextSelection() {
        // Looks at whatever child currently fills the container; only a SectionPageFragment has a
        // list whose focus can be cleared.
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.sectionTabContainer);
        if(fragment != null && fragment instanceof SectionPageFragment) {
            ((SectionPageFragment) fragment).clearFocusForList();
        }
    }
}
