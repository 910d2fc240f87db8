/*
 * Shows one section of a drug monograph at a time inside a child container, chosen through a
 * toolbar spinner that lists the index elements passed in the fragment arguments. onCreateView
 * reads those arguments. onActivityCreated builds a custom toolbar holding the spinner and find
 * controls, then calls browseToPage. browseToPage picks a child fragment type, records a page
 * view, swaps the child in and syncs the spinner. Find mode switches the toolbar from the spinner
 * to a find bar and sends queries and next/previous steps to the current section base fragment;
 * closeSearchMode resets both the toolbar and the child.
 */
package com.raltelor.android.drugs;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.raltelor.android.BI.omniture.OmnitureManager;
import com.raltelor.android.R;
import com.raltelor.android.activity.InformationWebViewFragment;
import com.raltelor.android.base.NavigableBaseActivity;
import com.raltelor.android.contentviewer.interfaces.ILoadNextListener;
import com.raltelor.android.drugs.helper.DrugMonographSectionBaseFragment;
import com.raltelor.android.drugs.model.DrugFindHelper;
import com.raltelor.android.drugs.model.DrugMonograph;
import com.raltelor.android.drugs.model.DrugMonographIndexElement;
import com.raltelor.android.util.StringUtil;
import com.raltelor.android.util.Util;

import java.util.ArrayList;
import java.util.List;

public class DrugMonographSectionDetailFragment extends Fragment implements DrugFindHelper.DrugFindCancelListener {

    /**
     * Spinner entries in page order; browseToPage indexes into this list, and pull-to-next loading
     * walks it one position at a time.
     */
    private ArrayList<DrugMonographIndexElement> mIndexElements;
    /**
     * Position of the element on screen, written at the end of each browseToPage.
     */
    private int mCurrentSelectedTabIndex;
    /**
     * Stays null while an images element is shown, so find queries, next/previous steps and find
     * cancellation are skipped then.
     */
    DrugMonographSectionBaseFragment mDetailBaseFragment;
    private Spinner mSpinner;
    /**
     * True when any element is titled exactly "Formulary"; hasNextPage then stops pull loading one
     * element earlier.
     */
    private boolean mHasFormulary;
    private DrugMonograph mDrugMonograph;
    /**
     * Together with mIsLoadFromBottom, picks the slide animation for the next page; a spinner
     * choice clears both, so that change has no animation.
     */
    private boolean mIsLoadFromTop;
    private boolean mIsLoadFromBottom;
    private int mContentId;
    public boolean mIsFindMode;
    String mFindQuery;
    View mDrugToolBarLayout;
    View mToolBarSpinnerContainer;
    View mToolBarFindContainer;

    EditText mFindEditText;
    TextView mFindCounter;
    SpinnerAdapter spinnerAdapter;


    public static DrugMonographSectionDetailFragment newInstance() {
        return new DrugMonographSectionDetailFragment();
    }

    public DrugMonographSectionDetailFragment() {
        mFindQuery = "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new instance starts outside find mode, and its first page loads without animation.
        mIsFindMode = false;
        mIsInitialLoad = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            Bundle args = getArguments();
            if (args != null) {
                mContentId = args.getInt("contentId");
                mDrugMonograph = (DrugMonograph) args.getSerializable("drug");
                mCurrentSelectedTabIndex = args.getInt("sectionElementIndex");
                mIndexElements = args.getParcelableArrayList("sectionElements");
                mHasFormulary = false;
                // Every element is checked; one match is enough to set the flag.
                for (DrugMonographIndexElement element : mIndexElements) {
                    if (element.title.equals("Formulary")) {
                        mHasFormulary = true;
                    }
                }
            }
        } catch (Throwable e) {
            getActivity().onBackPressed();
        }

        return inflater.inflate(R.layout.fragment_drug_detail, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getActivity() != null && isAdded()) {
            final Toolbar mToolbar = ((NavigableBaseActivity) getActivity()).getActionBarToolBar();
            // Inflated without being attached, then added with match-parent width so the custom
            // view spans the toolbar.
            mDrugToolBarLayout = LayoutInflater.from(getActivity()).inflate(R.layout.toolbar_spinner, mToolbar, false);
            ViewGroup.LayoutParams tbLayout = new ActionBar.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            if (mToolbar != null) {
                mToolbar.removeView(mDrugToolBarLayout);
                mToolbar.addView(mDrugToolBarLayout, tbLayout);
            }

            mToolBarSpinnerContainer = mDrugToolBarLayout.findViewById(R.id.drug_spinner_container);
            mToolBarFindContainer = mDrugToolBarLayout.findViewById(R.id.find_actionbar_container);
            // Shows the spinner or the find bar to match mIsFindMode, which onCreate set to false.
            updateToolBarVisibility();

            spinnerAdapter = new SpinnerAdapter();
            // The adapter copies the elements into its own list, so later changes to
            // mIndexElements don't reach the spinner.
            spinnerAdapter.addItems(mIndexElements);

            mSpinner = (Spinner) mDrugToolBarLayout.findViewById(R.id.toolbar_spinner);
            mSpinner.setAdapter(spinnerAdapter);
            mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // browseToPage tags the spinner with the index it shows. Before the first
                    // browse the tag is null, so selections are ignored. When the position equals
                    // the tag, that section is already on screen, such as after browseToPage's own
                    // setSelection. Only a user's pick of another section loads a page.
                    if (mSpinner.getTag() != null && (int) mSpinner.getTag() != position) {
                        mCurrentSelectedTabIndex = position;
                        mIsLoadFromTop = false;
                        mIsLoadFromBottom = false;
                        OmnitureManager.get().markModule("navigation", "menu", null);
                        browseToPage(mCurrentSelectedTabIndex);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            TextView name = (TextView) mDrugToolBarLayout.findViewById(R.id.drugGenericName);
            // The toolbar title comes from the monograph header's getGc value.
            name.setText(mDrugMonograph.getHeader().getGc());

            mFindEditText = (EditText) mDrugToolBarLayout.findViewById(R.id.find_query);
            mFindEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the keyboard's search action runs a find; other actions return false so
                    // their default handling goes on.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        // The query is kept even when no section base fragment can search it.
                        mFindQuery = v.getText().toString();

                        if (mDetailBaseFragment != null) {
                            mDetailBaseFragment.startFind(mFindQuery);
                        }
                        Util.hideKeyboard(getActivity());
                        return true;
                    }
                    return false;
                }
            });

            mFindCounter = (TextView) mDrugToolBarLayout.findViewById(R.id.find_counter);
            mFindCounter.setText("");

            mDrugToolBarLayout.findViewById(R.id.next_find).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDetailBaseFragment != null) {
                        mDetailBaseFragment.findNext();
                    }
                }
            });

            mDrugToolBarLayout.findViewById(R.id.prev_find).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDetailBaseFragment != null) {
                        mDetailBaseFragment.findPrevious();
                    }

                }
            });

            mDrugToolBarLayout.findViewById(R.id.close_find).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeSearchMode();
                }
            });

        }

        // Loads the section named by the sectionElementIndex argument. When the block above was
        // skipped for lack of an attached activity, browseToPage returns at once under the same
        // check.
        browseToPage(mCurrentSelectedTabIndex);
    }

    @Override
    public void onDestroyView() {
        //Remove custom views added to toolbar
        Toolbar toolBar = ((NavigableBaseActivity) getActivity()).getActionBarToolBar();
        // Keeps the first three toolbar children and removes every child after them; with five
        // children, two are removed.
        toolBar.removeViews(3, toolBar.getChildCount() - 3);
        super.onDestroyView();
    }

    @Override
    public void cancelFind() {
        closeSearchMode();
    }

    public void browseToPage(int tabIndex) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        // Moving to another page always ends an active find first.
        if (mIsFindMode) {
            closeSearchMode();
        }
        // The element's first page number maps to an analytics section name. A view is tracked,
        // and its id stored on the activity, only when a name exists and the host is
        // DrugMonographDetailActivity.
        int indexedPageNumber = mIndexElements.get(tabIndex).indexes.get(0);
        boolean isFindOptionAvailable = false;
        String sectionName = OmnitureValues.getBiSectionNameFromPageNumber(indexedPageNumber);
        if (sectionName != null && getActivity() instanceof DrugMonographDetailActivity) {
            DrugMonographDetailActivity drugMonographActivity = (DrugMonographDetailActivity) getActivity();
            String currentPvid = OmnitureManager.get().trackPageView(getContext(), "reference", "drug", "view", Integer.toString(mContentId), sectionName, drugMonographActivity.mOmnitureContentData);
            drugMonographActivity.setCurrentPvid(currentPvid);
        }
        // Title of the following element, or empty on the last one; with four elements, tabIndex 3
        // gives "".
        String nextPageName = tabIndex < mIndexElements.size() - 1 ? mIndexElements.get(tabIndex + 1).title : "";
        Fragment fragment = null;
        // Cleared so that find calls can't reach the fragment being replaced.
        mDetailBaseFragment = null;

        // Pulling past the end of a page loads the next element with the slide-from-bottom
        // animation, only while hasNextPage allows it.
        ILoadNextListener listener = new ILoadNextListener() {
            @Override
            public void loadNext() {
                if (hasNextPage()) {
                    mIsLoadFromTop = false;
                    mIsLoadFromBottom = true;
                    OmnitureManager.get().markModule("navigation", "pull", null);
                    browseToPage(mCurrentSelectedTabIndex + 1);
                }
            }
        };


        // Checked in order: images, then interactions, then elements with several indexes (tabbed
        // page), else a single-index page. Only the images branch leaves mDetailBaseFragment null.
        if (mIndexElements.get(tabIndex).equals(DrugMonographIndexElement.IMAGES)) {
            fragment = ((DrugMonographDetailActivity) getActivity()).getDrugPricingControllerFragment(nextPageName, listener);
        } else if (mIndexElements.get(tabIndex).equals(DrugMonographIndexElement.INTERACTIONS)) {
            mDetailBaseFragment = ((DrugMonographDetailActivity) getActivity()).getInteractionListFragment(nextPageName, listener, this);
        } else if (mIndexElements.get(tabIndex).indexes.size() > 1) {
            mDetailBaseFragment = SectionPageTabFragment.newInstance(getActivity(), mIndexElements.get(tabIndex), mDrugMonograph, Integer.toString(mContentId), nextPageName, listener, this);
        } else {
            mDetailBaseFragment = SectionPageFragment.newInstance(mIndexElements.get(tabIndex), mIndexElements.get(tabIndex).indexes.get(0), mDrugMonograph, nextPageName, listener);
        }

        if (mDetailBaseFragment != null) {
            fragment = mDetailBaseFragment;
        }

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();

        // No animation on the first load; after that the load flags pick the slide direction, and
        // with both false none is set.
        if (!mIsInitialLoad) {
            if (mIsLoadFromTop) {
                ft.setCustomAnimations(R.anim.slide_in_from_top, 0);
            } else if (mIsLoadFromBottom) {
                ft.setCustomAnimations(R.anim.slide_in_from_bottom, 0);
            }
        }
        mIsInitialLoad = false;
        // commitAllowingStateLoss lets the swap run even after the activity has saved its state,
        // at the cost of the transaction possibly being lost on restore.
        ft.replace(R.id.container, fragment).commitAllowingStateLoss();

        mCurrentSelectedTabIndex = tabIndex;
        if (mSpinner != null && spinnerAdapter != null) {
            // The selection is set before the tag is updated, so onItemSelected sees a position
            // equal to the tag and doesn't load the page again.
            mSpinner.setSelection(mCurrentSelectedTabIndex);
            mSpinner.setTag(mCurrentSelectedTabIndex);
        }
        if (getActivity() != null && isAdded() && getActivity() instanceof DrugMonographDetailActivity) {
            ((DrugMonographDetailActivity) getActivity()).prepareAd(false);
            // Find is offered in the menu only when the child is a section base fragment, not on
            // the images page.
            isFindOptionAvailable = mDetailBaseFragment != null;
            ((DrugMonographDetailActivity) getActivity()).mIsFindOptionAvailable = isFindOptionAvailable;
            setHasOptionsMenu(true);
            // The options menu is rebuilt so it reflects the new find availability.
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * True from onCreate until the first browseToPage, which clears it.
     */
    boolean mIsInitialLoad;

    /**
     * With six elements and no formulary, indexes 0 to 4 may load a next page. With a formulary,
     * only 0 to 3 may, so pull loading never reaches index 5.
     */
    private boolean hasNextPage() {
        if (mHasFormulary) {
            return mCurrentSelectedTabIndex < mIndexElements.size() - 2;
        } else {
            return mCurrentSelectedTabIndex < mIndexElements.size() - 1;
        }
    }

    /**
     * Builds separate views for the closed spinner and its dropdown; the strings "DROPDOWN" and
     * "NON_DROPDOWN" in the view tags tell the two kinds apart when a view is recycled.
     */
    private class SpinnerAdapter extends BaseAdapter {
        private List<DrugMonographIndexElement> mItems;


        public SpinnerAdapter() {
            mItems = new ArrayList<>();
        }

        public void clear()
        {
            mItems.clear();
        }

        public void addItems(List<DrugMonographIndexElement> items) {
            mItems.addAll(items);
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are simply positions, since elements carry no id of their own.
            return position;
        }

        @Override
        public View getDropDownView(int position, View cView,
                                    ViewGroup parent) {
            // A recycled view of the other kind is not reused; a fresh dropdown row is inflated
            // and tagged.
            if (cView == null || !cView.getTag().toString().equals("DROPDOWN")) {
                cView = getActivity().getLayoutInflater().inflate(R.layout.toolbar_spinner_item_dropdown, parent, false);
                cView.setTag("DROPDOWN");
            }
            TextView tv = (TextView) cView.findViewById(android.R.id.text1);

            tv.setText(getTitle(position));
            return cView;
        }

        @Override
        public View getView(int position, View cView, ViewGroup parent) {
            if (cView == null || !cView.getTag().toString().equals("NON_DROPDOWN")) {
                // Inflation needs the activity; without it a recycled view of the matching kind is
                // still filled below.
                if (getActivity() != null) {
                    cView = getActivity().getLayoutInflater().inflate(R.layout.toolbar_spinner_item_actionbar,
                            parent, false);
                    cView.setTag("NON_DROPDOWN");
                }
            }

            if (cView != null) {
                TextView textView = (TextView) cView.findViewById(android.R.id.text1);
                textView.setText(getTitle(position));
            }
            return cView;
        }

        /**
         * Out-of-range positions yield an empty title instead of throwing.
         */
        private String getTitle(int position) {
            return position >= 0 && position < mItems.size() ? mItems
                    .get(position).title : "";
        }
    }

    /**
     * Does nothing when detached. Entering find mode also shows the keyboard, focuses the query
     * field and clears the match counter.
     */
    public void updateToolBarVisibility() {
        if (!isAdded()) {
            return;
        }

        if (mIsFindMode) {
            mToolBarFindContainer.setVisibility(View.VISIBLE);
            mToolBarSpinnerContainer.setVisibility(View.GONE);
            Util.showKeyboard(getActivity());
            mFindEditText.requestFocus();
            mFindCounter.setText("");
        } else {
            mToolBarFindContainer.setVisibility(View.GONE);
            mToolBarSpinnerContainer.setVisibility(View.VISIBLE);
        }
    }

    public void closeSearchMode() {
        // Acts only when hosted by DrugMonographDetailActivity. It hides the keyboard, flips the
        // flag, restores the toolbar and clears the query, then mirrors the flag onto the
        // activity, shows the back button and rebuilds the menu. Last, it tells the child to drop
        // its find.
        if (getActivity() != null && getActivity() instanceof DrugMonographDetailActivity) {

            Util.hideKeyboard(getActivity());


            mIsFindMode = false;
            updateToolBarVisibility();
            mFindQuery = "";
            mFindEditText.setText(mFindQuery);
            ((DrugMonographDetailActivity) getActivity()).mIsFindMode = mIsFindMode;
            ((DrugMonographDetailActivity) getActivity()).setActionBarBackButtonVisibility(true);

            getActivity().invalidateOptionsMenu();

            if (mDetailBaseFragment != null) {
                mDetailBaseFragment.cancelFind();
            }

        }
    }

    public void clearFocusForTextSelection() {
        // Clears focus in whatever child is in the container, by its concrete type; each check
        // runs, so a child matching more than one type gets each call.
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.container);

        if (fragment != null) {
            if (fragment instanceof InteractionsTabFragment) {
                ((InteractionsTabFragment) fragment).clearListViewFocus();
            }

            if (fragment instanceof SectionPageFragment) {
                ((SectionPageFragment) fragment).clearFocusForList();
            }

            if (fragment instanceof SectionPageTabFragment) {
                ((SectionPageTabFragment) fragment).clearFocusForTextSelection();
            }

            if (fragment instanceof InformationWebViewFragment) {
                ((InformationWebViewFragment) fragment).clearFocus();
            }
        }

        // The find field loses focus too, even when there is no child.
        if (mFindEditText != null) {
            mFindEditText.clearFocus();
        }
    }

    /**
     * Title of the shown element, with "-" and the child's tab name added when that name is not
     * empty; "Dosing" with tab "Adult" gives "Dosing-Adult". It is null when the index is outside
     * the list and no tab name exists.
     */
    public String getSectionNameForCP() {
        String section = null;
        if (mIndexElements != null && mIndexElements.size() > mCurrentSelectedTabIndex) {
            section = mIndexElements.get(mCurrentSelectedTabIndex).title;
        }

        if (mDetailBaseFragment != null && StringUtil.isNotEmpty(mDetailBaseFragment.tabName)) {
            section += "-" + mDetailBaseFragment.tabName;

        }

        return section;
    }
}
