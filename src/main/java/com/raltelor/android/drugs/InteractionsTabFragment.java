/*
 * Loads the drug interactions for the monograph whose numeric "contentId" argument is passed in,
 * and shows them in a RecyclerView, either grouped under severity headings or in one list sorted
 * by name, with two toolbar tabs to switch between the two. onActivityCreated adds the tabs and
 * starts a worker thread that runs getInput; getInput fills mainDrugList through
 * getInteractionDrugList and builds both display lists, and setData then wraps the chosen list in
 * an adapter on another thread and attaches it on the UI thread. The isGetDataDone flag keeps tab
 * switches from rebuilding the list before loading has finished. Find-in-page calls are passed to
 * the adapter, and scrollToFindPos brings the current match into view.
 */
package com.raltelor.android.drugs;

import android.database.Cursor;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltelor.android.R;
import com.raltelor.android.base.NavigableBaseActivity;
import com.raltelor.android.contentviewer.interfaces.ILoadNextListener;
import com.raltelor.android.db.DatabaseHelper;
import com.raltelor.android.db.model.Drug;
import com.raltelor.android.drugs.adapters.InteractionsListViewAdapter;
import com.raltelor.android.drugs.helper.DrugMonographSectionBaseFragment;
import com.raltelor.android.drugs.model.DrugFindHelper;
import com.raltelor.android.drugs.model.DrugInteractionLineItem;
import com.raltelor.android.util.Util;
import com.tonicartos.superslim.LayoutManager;
import com.welrafen.adlibrary.utilities.AdScrollHandler;
import com.welrafen.wbmdcommons.callbacks.IScrollEvent;
import com.welrafen.wbmdcommons.utils.Extensions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class InteractionsTabFragment extends DrugMonographSectionBaseFragment implements IScrollEvent {

    /**
     * Used both as the tab tags and as the values of mCurrentSortType; the default is severity.
     */
    private static final int SEVERITY_TYPE = 1;
    private static final int NAME_TYPE = 2;

    DrugFindHelper.DrugFindCancelListener mFindCancelListener;
    TabLayout mTabLayout;
    ILoadNextListener mLoadNextListener;
    int mCurrentFindRow;
    LayoutManager mLayoutManager;
    private int mContentId;
    /**
     * Counts of interactions in each of the four severity buckets (0 minor to 3 contraindicated),
     * filled in by updateSectionCount.
     */
    private int[] sectionCount;
    private String mNextSectionName;
    /**
     * Every interaction whose partner drug name is non-empty, in query order; the positions in
     * this list are the keys of dataByStrength.
     */
    private List<DrugSingleInteraction> mainDrugList;
    /**
     * Maps each position in mainDrugList to its severity bucket 0 to 3; it is rebuilt at the start
     * of getInteractionDrugList.
     */
    private HashMap<Integer, Integer> dataByStrength;
    /**
     * Holds header strings followed by their DrugSingleInteraction items, with the most severe
     * bucket first; nameTypeSortedList holds only items.
     */
    private List<Object> severityTypeSortedList;
    private List<Object> nameTypeSortedList;
    private int mCurrentSortType;
    private ProgressBar mProgressBar;
    private InteractionsListViewAdapter mAdapter;
    /**
     * isGetDataDone becomes true once the background load has finished; isSetDataDone becomes true
     * once an adapter has been attached and the progress bar hidden.
     */
    private boolean isGetDataDone;
    private boolean isSetDataDone;
    /**
     * The row last expanded by a tap, or -1 before any tap; the expand callback reads it to decide
     * whether it must collapse a row first.
     */
    int expandedPosition = -1;

    /**
     * Factory method for this fragment class. Constructs the
     * fragment and sets its find-cancel and load-next listeners.
     */
    public static DrugMonographSectionBaseFragment newInstance(DrugFindHelper.DrugFindCancelListener findCancelListener, ILoadNextListener loadNextListener) {
        InteractionsTabFragment fragment = new InteractionsTabFragment();
        fragment.mFindCancelListener = findCancelListener;
        fragment.mLoadNextListener = loadNextListener;
        // Starts as "Severity" to match the default sort; onTabSelected changes it when the user
        // switches tabs.
        fragment.tabName = "Severity";
        return fragment;
    }

    public InteractionsTabFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View tabbedView = inflater.inflate(R.layout.drug_interactions_tabbed_page,
                container, false);

        mContentsRecyclerView = (RecyclerView) tabbedView.findViewById(R.id.recycler_view);
        mContentsRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LayoutManager(getActivity());
        mLayoutManager.canScrollVertically();
        mContentsRecyclerView.setLayoutManager(mLayoutManager);
        mProgressBar = (ProgressBar) tabbedView.findViewById(R.id.progress_bar);

        // The handler calls back onScrollThresholdReached on this fragment, which loads another ad
        // for the current adapter.
        new AdScrollHandler(mContentsRecyclerView, 250, this);

        return tabbedView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both flags are reset here so that a recreated activity waits for a fresh load before tab
        // switches or find-cancel act on the data.
        isGetDataDone = false;
        isSetDataDone = false;
        Bundle bundle = getArguments();

        // One counter per severity bucket, indexed the same way as the values in dataByStrength.
        sectionCount = new int[]{0, 0, 0, 0};
        if (bundle != null) {
            // A missing divider name becomes an empty string, so the adapter never receives null
            // for it.
            mNextSectionName = bundle.getString("DIVIDER_NEXT") == null ? "" : bundle.getString("DIVIDER_NEXT");
            Toolbar toolbar = ((NavigableBaseActivity) getActivity()).getActionBarToolBar();
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
            // The tab strip layout is inflated into the activity toolbar; the tabs themselves are
            // then looked up through this fragment's view.
            toolbar.addView(inflater.inflate(R.layout.toolbar_tabs, toolbar, false), layoutParams);


            mTabLayout = getView().findViewById(R.id.subsection_tabs);
            mTabLayout.addTab(mTabLayout.newTab().setTag(SEVERITY_TYPE).setText(getResources().getString(R.string.drug_monograph_sections_interactions_tab_severity)));
            mTabLayout.addTab(mTabLayout.newTab().setTag(NAME_TYPE).setText(getResources().getString(R.string.drug_monograph_sections_interactions_tab_name)));

            mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // A running find refers to the rows of the old list, so it is cancelled before
                    // the list is rebuilt in the other order.
                    if (mFindCancelListener != null & isFindMode()) {
                        mFindCancelListener.cancelFind();
                    }

                    // The public tabName follows the tab label: a label containing "SEVERITY"
                    // gives "Severity", and any other label gives "Name".
                    if (tab.getText() != null) {
                        if (tab.getText().toString().contains("SEVERITY")) {
                            tabName = "Severity";
                        } else {
                            tabName = "Name";
                        }
                    }

                    if (getActivity() != null && isAdded() && getActivity() instanceof DrugMonographDetailActivity) {
                        ((DrugMonographDetailActivity) getActivity()).prepareAd(false);
                    }

                    // The tag is SEVERITY_TYPE or NAME_TYPE, which was set when the tab was
                    // created, and setData uses it to pick the list to show.
                    mCurrentSortType = (int) tab.getTag();

                    // Before the first load finishes, only the sort type is stored; the worker
                    // thread's setData will pick it up. While that load runs,
                    // setProgressVisibility has already disabled the tab strip.
                    if (isGetDataDone) {
                        isInlineADcallComplete = false;

                        setProgressVisibility(true, false);
                        setData();
                        loadAd(mLayoutManager, mAdapter);
                    }

                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

            // Shows the spinner and disables the tabs until the worker thread below has loaded the
            // data and setData has attached an adapter.
            setProgressVisibility(true, false);

            // The database queries run off the UI thread; the results are attached on the UI
            // thread only if the fragment is still added when the queries finish.
            new Thread(() -> {
                getInput();
                if (isAdded() && getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        isGetDataDone = true;
                        setData();
                        loadAd(mLayoutManager, mAdapter);
                    });
                }
            }).start();
        }
        applyTouchListener();
    }

    public void getInput() {

        // Requires a "contentId" argument holding a decimal integer string; any other value makes
        // parseInt throw on this worker thread.
        mContentId = Integer.parseInt(getArguments().getString("contentId"));
        mainDrugList = getInteractionDrugList();

        //sort by severity type by default
        mCurrentSortType = SEVERITY_TYPE;
        // The name view is a sorted copy of all interactions, using DrugSingleInteraction's
        // natural ordering.
        nameTypeSortedList = new ArrayList<>();
        List<DrugSingleInteraction> sortedListTemp = new ArrayList<>();
        sortedListTemp.addAll(mainDrugList);
        if (sortedListTemp != null) {
            Collections.sort(sortedListTemp);
        }
        nameTypeSortedList.addAll(sortedListTemp);

        severityTypeSortedList = new ArrayList<>();
        // Goes from bucket 3 (contraindicated) down to 0 (minor), so the most severe group comes
        // first; a bucket with no items gets no header.
        for (int i = 3; i >= 0; i--) {
            List<DrugSingleInteraction> interactionListByIndex = getListByIndex(i);
            if (interactionListByIndex != null && interactionListByIndex.size() > 0) {
                severityTypeSortedList.add(strengthNameByIndex(i));
                severityTypeSortedList.addAll(interactionListByIndex);
            }
        }

    }

    public void setData() {
        // Cleared while the new adapter is built, so that cancelFind leaves the spinner for
        // setData's UI callback to hide.
        isSetDataDone = false;
        registerForContextMenu(mContentsRecyclerView);
        List<Object> temporoyObjectList = new ArrayList<>();
        // An empty adapter is attached first, so the old rows disappear while the replacement
        // adapter is built on another thread.
        mContentsRecyclerView.setAdapter(new InteractionsListViewAdapter(getContext(), temporoyObjectList, null, mNextSectionName));

        List<Object> modifiedList;
        if (mCurrentSortType == SEVERITY_TYPE) {
            modifiedList = severityTypeSortedList;
        } else {
            modifiedList = nameTypeSortedList;
        }
        // Find-in-page is turned off in the activity menu until the new adapter is in place, and
        // turned on again in the UI callback below.
        setFindinPageOptionAvailability(false);

        // When the chosen list is empty, the "interactions found" text is shown instead and the
        // spinner is hidden; no adapter is built.
        if (modifiedList.size() == 0) {
            ((TextView) getView().findViewById(R.id.interactionsFoundTextView)).setVisibility(View.VISIBLE);
            setProgressVisibility(false, false);
        } else {

            new Thread(() -> {
                // The callback's parameter is also called expandedPosition and hides the field of
                // the same name, so the field is reached through InteractionsTabFragment.this.
                mAdapter = new InteractionsListViewAdapter(getContext(), modifiedList, expandedPosition -> {
                    // A tapped item flagged isNextSectionDriver asks the host to load the next
                    // monograph section instead of expanding the row.
                    if (mAdapter.mItems != null && mAdapter.mItems.size() > expandedPosition && ((DrugInteractionLineItem) mAdapter.mItems.get(expandedPosition)).isNextSectionDriver) {
                        mLoadNextListener.loadNext();
                    } else {
                        int currentExpanded = mAdapter.getExpandedPosition();
                        // Collapses the row the adapter reports as expanded once any row has been
                        // expanded before. For example, with row 3 open, a tap on row 7 collapses
                        // row 3 and then expands row 7.
                        if (InteractionsTabFragment.this.expandedPosition >= 0) {
                            mAdapter.setExpandedPosition(-1);
                            mAdapter.notifyItemChanged(currentExpanded);
                        }
                        // A tap on the row that is already expanded only collapses it:
                        // currentExpanded equals the tapped position, so the row is not expanded
                        // again.
                        if (currentExpanded != expandedPosition) {
                            InteractionsTabFragment.this.expandedPosition = expandedPosition;
                            mAdapter.setExpandedPosition(expandedPosition);
                            mAdapter.notifyItemChanged(expandedPosition);
                        }
                    }
                }, mNextSectionName);

                // The adapter is attached only while the fragment still has an activity; otherwise
                // the list that was built is dropped.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        mContentsRecyclerView.setAdapter(mAdapter);
                        mContentsRecyclerView.scrollTo(0, 0);
                        isSetDataDone = true;
                        setProgressVisibility(false, false);

                        setFindinPageOptionAvailability(true);
                    });
                }
            }).start();
        }
    }

    /**
     * Scans mainDrugList and keeps the items whose dataByStrength bucket equals index, then sorts
     * them in their natural order.
     */
    public List<DrugSingleInteraction> getListByIndex(int index) {
        List<DrugSingleInteraction> interactionDrugList = new ArrayList<DrugSingleInteraction>();

        for (DrugSingleInteraction interaction : mainDrugList) {
            int currentInteractionIndex = mainDrugList.indexOf(interaction);
            // Every item in mainDrugList has a key here, because getInteractionDrugList records a
            // bucket for each item it adds.
            if (dataByStrength.get(currentInteractionIndex) == index) {
                interactionDrugList.add(interaction);
            }
        }
        Collections.sort(interactionDrugList);
        return interactionDrugList;
    }

    /**
     * Maps bucket 0 to 3 to its localized severity heading, from minor to contraindicated.
     */
    public String strengthNameByIndex(int index) {
        if (getActivity() != null && isAdded()) {
            switch (index) {
                case 0:
                    return getResources().getString(R.string.minor);
                case 1:
                    return getResources().getString(R.string.significant_monitor_closely);
                case 2:
                    return getResources().getString(R.string.serious_use_alternative);
                case 3:
                    return getResources().getString(R.string.contraindicated);
            }
        }
        // Returned for an index outside 0 to 3 or when the fragment is detached; getInput then
        // adds the null as a header.
        return null;
    }

    /**
     * Finds the generic drug IDs behind mContentId, either the parts of a combination or the
     * single generic, and collects every interaction row where one of them is subject or object.
     * Each query opens its own DatabaseHelper and closes it in a finally block.
     */
    public List<DrugSingleInteraction> getInteractionDrugList() {
        List<DrugSingleInteraction> interactions = new ArrayList<>();
        String primaryDrugQuery = "SELECT DISTINCT GenericID,ComboID FROM tblDrugs WHERE ContentID = " + mContentId + " LIMIT 1";
        DatabaseHelper dbHelper = null;
        Cursor cursor = null;
        dataByStrength = new HashMap<Integer, Integer>();
        // The value -2 remains when the first query fails or finds no row. comboId is then
        // non-zero, so the combination query below still runs, with ComboID -2.
        int genericId = -2;
        int comboId = -2;
        try {
            dbHelper = new DatabaseHelper(getActivity());
            cursor = dbHelper.getDatabase().rawQuery(primaryDrugQuery, null);

            if (cursor != null && cursor.moveToFirst()) {
                genericId = cursor.getInt(cursor.getColumnIndex("GenericID"));
                comboId = cursor.getInt(cursor.getColumnIndex("ComboID"));
            } else {
                genericId = -2;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (dbHelper != null) {
                try {
                    dbHelper.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        List<Integer> genericIdList = new ArrayList<Integer>();
        // For a combination product this lists the GenericID of each component drug linked to the
        // combination in tblComboDrugs.
        String genericIDListQuery = "SELECT DISTINCT A.GenericID FROM tblDrugs A JOIN tblComboDrugs B ON A.GenericID=B.GenericID WHERE B.ComboID = " + comboId + " ";
        if (comboId != 0) {
            try {
                dbHelper = new DatabaseHelper(getActivity());
                cursor = dbHelper.getDatabase().rawQuery(genericIDListQuery, null);
                if (cursor != null && cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        genericIdList.add(cursor.getInt(0));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (dbHelper != null) {
                    try {
                        dbHelper.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (genericId != 0 && comboId == 0) {
            // A product that is not a combination (ComboID 0) uses its own GenericID. If both IDs
            // are 0, the list stays empty and no interactions are returned.
            genericIdList.add(genericId);
        }

        //fire query for each of the genericids and store the results in the list
        cursor = null;
        // Runs one interaction query per generic ID, so a combination adds the interactions of all
        // its components to the same list.
        for (int i = 0; i < genericIdList.size(); i++) {
            int id = genericIdList.get(i);
            String query = getInteractionquery(id);

            try {
                dbHelper = new DatabaseHelper(getActivity());
                cursor = dbHelper.getDatabase().rawQuery(query, null);
                while (cursor != null && cursor.moveToNext()) {
                    DrugSingleInteraction interaction = new DrugSingleInteraction();
                    // Shows the drug on the other side of the interaction: the subject's name when
                    // this generic is the object (column 3), and the object's name otherwise.
                    if (cursor.getInt(3) == id) {
                        interaction.setDrugName(cursor.getString(2));
                    } else {
                        interaction.setDrugName(cursor.getString(4));
                    }
                    interaction.setInteractionID(cursor.getInt(0));
                    interaction.setObjectID(cursor.getInt(3));
                    interaction.setStrength(cursor.getInt(7));
                    // Rows whose partner name is null or empty are skipped, so they get neither a
                    // list position nor a bucket.
                    if (!Extensions.IsNullOrEmpty(interaction.getDrugName())) {
	                	interactions.add(interaction);
                        // The key is the position the interaction just took in the list, so
                        // dataByStrength stays aligned with mainDrugList, and the value is the
                        // bucket chosen from the Strength column.
                        updateStrengthForIndex(interactions.size() - 1, updateSectionCount(cursor.getInt(7)));
	                }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (dbHelper != null) {
                        dbHelper.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return interactions;
    }


    /**
     * Builds the SQL string with the ID inlined. The column order matters, because
     * getInteractionDrugList reads the columns by position: 0 InteractionID, 2 SubjectName, 3
     * ObjectID, 4 ObjectName, 7 Strength.
     */
    public String getInteractionquery(int id){
        String query = "SELECT InteractionID, " +
                "SubjectID, " +
                "D1.DrugName AS SubjectName, " +
                "ObjectID, " +
                "D2.DrugName AS ObjectName, " +
                "InteractionType, " +
                "MechID, " +
                "Strength, " +
                "Direction, " +
                "Effect, " +
                "Comment  " +
                "FROM tblInteractions " +
                "LEFT JOIN tblDrugs D1 ON SubjectID = D1.DrugID " +
                "LEFT JOIN tblDrugs D2 ON ObjectID = D2.DrugID  " +
                "WHERE SubjectID = " + id + "  " +
                "OR  ObjectID = " + id;

        return query;
    }

    public List<com.raltelor.android.db.model.Drug> getContentId() {
        return new ArrayList<Drug>();
    }

    /**
     * Turns a raw Strength code into a bucket and counts it; for example 12 goes to bucket 2
     * (serious) and 33 to bucket 3 (contraindicated). A leading zero makes a Java literal octal,
     * but 00 to 06 have the same values as in decimal.
     */
    public int updateSectionCount(int strength) {
        int sectionIndex = 0;
        switch (strength) {
            case 00:
            case 01:
                sectionCount[0] += 1;
                sectionIndex = 0;
                break;
            case 02:
            case 03:
            case 10:
            case 11:
                sectionCount[1] += 1;
                sectionIndex = 1;
                break;
            case 04:
            case 12:
            case 20:
            case 22:
                sectionCount[2] += 1;
                sectionIndex = 2;
                break;
            case 5:
            case 06:
            case 33:
            case 21:
                sectionCount[3] += 1;
                sectionIndex = 3;
                break;

        }
        // A strength code not listed above returns 0, like the minor codes, but is not added to
        // sectionCount.
        return sectionIndex;
    }

    /**
     * In the shown code the strength argument is already the bucket 0 to 3 from
     * updateSectionCount, so this stores that same bucket under the list position.
     */
    public void updateStrengthForIndex(int index, int strength) {
        if (dataByStrength != null) {
            switch (strength) {
                case 00:
                    dataByStrength.put(index, 0);
                    break;
                case 01:
                    dataByStrength.put(index, 1);
                    break;
                case 02:
                    dataByStrength.put(index, 2);
                    break;
                case 03:
                    dataByStrength.put(index, 3);
                    break;
            }
        }
    }

    @Override
    public void startFind(String textToFind) {
        setProgressVisibility(true, false);
        if (mAdapter != null) {
            new Thread(() -> {
                // Setting this to -1 makes sure the first match differs from the last row scrolled
                // to, so scrollToFindPos is willing to scroll to it.
                mCurrentFindRow = -1;
                mAdapter.startFind(textToFind);
                if (getActivity() != null && isAdded()) {
                    getActivity().runOnUiThread(() -> {
                        mAdapter.updateFindPosition();
                        setProgressVisibility(false, true);
                        scrollToFindPos(true);
                    });
                }
            }).start();
        }
    }

    @Override
    public void cancelFind() {
        setProgressVisibility(true, false);
        if (mAdapter != null) {
            new Thread(() -> {
                mAdapter.cancelFind();
                // The spinner is hidden here only when an adapter is already attached; otherwise
                // setData hides it when it finishes.
                if (isSetDataDone) {
                    setProgressVisibility(false, true);
                }
            }).start();
        }
    }

    @Override
    public void findNext() {
        if (mAdapter != null) {
            mAdapter.moveFindPosition(true);
            // The scroll is posted so that it runs after the adapter has moved its find position
            // and the current layout pass is over.
            mContentsRecyclerView.post(() -> scrollToFindPos(true));
        }
    }

    @Override
    public void findPrevious() {
        if (mAdapter != null) {
            mAdapter.moveFindPosition(false);
            mContentsRecyclerView.post(() -> scrollToFindPos(false));
        }
    }

    /**
     * Posts its work to the UI thread, so the worker threads in this class can call it; the tabs
     * are disabled while the spinner is shown.
     */
    public void setProgressVisibility(boolean show, boolean updateAdapter) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                if (show) {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mContentsRecyclerView.setVisibility(View.GONE);
                    mTabLayout.setEnabled(false);
                    mTabLayout.setClickable(false);
                } else {
                    mProgressBar.setVisibility(View.GONE);
                    mContentsRecyclerView.setVisibility(View.VISIBLE);
                    mTabLayout.setEnabled(true);
                    mTabLayout.setClickable(true);
                }

                if (updateAdapter && mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    private void scrollToFindPos(final boolean scrollForward) {
        // Scrolls only when the adapter has a find helper that reports a match to scroll to, and
        // checks again after a 100 ms delay.
        if (mContentsRecyclerView != null && mAdapter.mFindHelper != null && mAdapter.mFindHelper.canScrolltoFind()) {
            mContentsRecyclerView.postDelayed(() -> {
                int pos = mAdapter.mFindHelper.mCurrentFindItem.contentRow;
                int offset = 0;
                // Scrolls when the match row is new and not fully on screen, or when stepping
                // backward onto the row just below the first fully visible one. For example, with
                // rows 10 to 18 fully visible, a match at 25 scrolls.
                if ((mCurrentFindRow != pos
                        && (pos < mLayoutManager.findFirstCompletelyVisibleItemPosition()
                        || pos > mLayoutManager.findLastCompletelyVisibleItemPosition()))
                        || (!scrollForward && mLayoutManager.findFirstCompletelyVisibleItemPosition() + 1 == pos)) {

                    // After jumping to the row, shifts the view back by 45 dp so that the match is
                    // not flush with the top edge; the last row gets no shift.
                    offset = (int) -Util.dpToPixel(getActivity(), 45);
                    if (pos == mAdapter.getItemCount() - 1) {
                        offset = 0;
                    }

                    mLayoutManager.scrollToPosition(pos);
                    final int Offset = offset;
                    // This second, 10 ms delay lets the scrollBy run after the jump to the row.
                    mContentsRecyclerView.postDelayed(() -> mContentsRecyclerView.scrollBy(0, Offset), 10);
                }
            }, 100);
        }
    }

    /**
     * True only while the host is a DrugMonographDetailActivity that has find mode turned on.
     */
    private boolean isFindMode() {
        return isAdded() && getActivity() != null &&
                getActivity() instanceof DrugMonographDetailActivity &&
                ((DrugMonographDetailActivity) getActivity()).mIsFindMode;
    }

    /**
     * Stores the flag on the host activity and rebuilds its options menu, which shows or hides the
     * find-in-page item.
     */
    private void setFindinPageOptionAvailability(boolean isAvailable) {
        if (getActivity() != null && isAdded() && getActivity() instanceof DrugMonographDetailActivity) {
            getActivity().runOnUiThread(() -> {
                ((DrugMonographDetailActivity) getActivity()).mIsFindOptionAvailable = isAvailable;
                getActivity().invalidateOptionsMenu();
            });
        }
    }

    public void clearListViewFocus() {
        if (mContentsRecyclerView != null) {
            mContentsRecyclerView.clearFocus();
        }
    }


    @Override
    public void onPreCacheEvent() {

    }

    /**
     * Called by the AdScrollHandler set up in onCreateView; it loads an ad into the current layout
     * manager and adapter.
     */
    @Override
    public void onScrollThresholdReached() {
        loadAd(mLayoutManager, mAdapter);
    }
}
