/*
 * Shows the interactions of one drug as a list that the user can sort in two ways: by severity,
 * with a header row before each severity group, or alphabetically. On activity creation it reads
 * the drug name and content id from the arguments. It then queries the local database for the
 * drug's generic or combination ingredients, and for each interaction row naming any of them,
 * building mainDrugList together with dataByStrength (list index to severity group 0–3) and the
 * per-group tallies in sectionCount. setAdapter turns that into sortedList, a mixed list of String
 * headers and DrugSingleInteraction rows that the inner adapter and the item-click handler both
 * read by position. Other methods save or remove the drug in the local cache through a content
 * provider, and a handler posts ad timers that onPause and ad expansion cancel.
 */
package com.raltelor.android.drugs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.raltelor.android.BI.omniture.OmnitureManager;
import com.raltelor.android.RaltelorMenu;
import com.raltelor.android.R;
import com.raltelor.android.base.BaseActivity;
import com.raltelor.android.cache.CacheManager;
import com.raltelor.android.cache.DrugCache;
import com.raltelor.android.db.DatabaseHelper;
import com.raltelor.android.db.model.Drug;
import com.raltelor.android.util.DeviceType;
import com.raltelor.android.util.DialogUtil;
import com.raltelor.android.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the click listener for both sort buttons and as the item-click listener for the list, so
 * onClick and onItemClick both depend on views and data set up in onActivityCreated.
 */
public class DrugInteractionsSectionFragment extends Fragment implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Used only as the tag for the debug log of each interaction query.
     */
    private static final String TAG = "DrugInteractionSectionActivity";
    private String mDrugName;
    private int mContentId;
    /**
     * Sort modes held in mCurrentsortType; severity is the default set in onActivityCreated and
     * restored by the severity button.
     */
    private final int SEVERTY_TYPE = 1;
    private final int NAME_TYPE = 2;
    private int mCurrentsortType;
    /**
     * Interactions in query order. The position of each entry is its key in dataByStrength, so
     * this list is copied before any sorting and must keep its order.
     */
    List<DrugSingleInteraction> mainDrugList;
    private ImageButton severityButton;
    private ImageButton nameButton;
    private TextView drugNameTextView;
    private TextView sectionHeaderTextView;
    /**
     * Count of interactions per severity group, indexed 0 (minor) to 3 (contraindicated) as
     * returned by updateSectionCount; read by the section-counting helpers near the end of the
     * class.
     */
    private int[] sectionCount;
    /**
     * Maps each index in mainDrugList to its severity group 0–3; created empty each time
     * getInteractionDrugList runs.
     */
    HashMap<Integer, Integer> dataByStrength;
    /**
     * Rows currently shown, in display order: String section headers and DrugSingleInteraction
     * items. The adapter's getItem and onItemClick both index into this list.
     */
    private List<Object> sortedList;
    private HashMap<String, String> screenSpecificMap = new HashMap<String, String>();
    private String pos = "1006";
    private String site = "20";
    private String affiliate = "55";
    /**
     * Tag passed on to the detail activity; stays "content" unless the arguments carry
     * "alertviewer".
     */
    private String pclass = "content";

    /**
     * Set while the user has an ad expanded, so that collapsing it restarts the rotation timer
     * only when it was expanded before.
     */
    private volatile boolean isExpandedByUser = false;
    private Handler mHandler = new Handler();
    /**
     * Delays in seconds; the handler multiplies them by 1000 for postDelayed.
     */
    protected long autohide;
    protected long rotate;
    private static final int START_TIMER = 101;
    protected static final int GET_NEXT_AD = 102;
    Runnable mAutohideTimer = new Runnable() {
        public void run() {
            h.sendEmptyMessage(52);
        }
    };
    /**
     * Asks h for the next ad once the rotation delay passes; scheduled by START_TIMER and by
     * isAdExpandedByUser.
     */
    Runnable mTimer = new Runnable() {
        public void run() {
            h.sendEmptyMessage(GET_NEXT_AD);
        }
    };
    /**
     * Dispatches timer messages on the looper of the thread that creates the fragment. Message 51
     * schedules the autohide runnable and START_TIMER schedules the rotation runnable, each
     * delayed by autohide or rotate seconds; GET_NEXT_AD is received without further action.
     */
    public Handler h = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 51:
                    mHandler.postDelayed(mAutohideTimer, autohide * 1000);
                    break;
                case START_TIMER:
                    mHandler.postDelayed(mTimer, rotate * 1000);
                    break;
                case GET_NEXT_AD:
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the views are looked up later in onActivityCreated through
        // getView.
        return inflater.inflate(R.layout.drug_single_interaction_layout, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Activity activity = getActivity();
        View thisView = getView();

        // Cleared here because updateSectionCount, called while the list is built below,
        // increments these four slots.
        sectionCount = new int[]{0, 0, 0, 0};

        sectionHeaderTextView = (TextView) thisView.findViewById(R.id.sectionHeaderTextView);
        Bundle bundle = getArguments();

        // The header text is optional and is set only when the arguments carry sectionTitle.
        if (bundle != null)
            if (bundle.containsKey("sectionTitle")) {
                String title = bundle.getString("sectionTitle");
                sectionHeaderTextView.setText(title);
            }

        mDrugName = bundle.getString("drugName");
        // contentId arrives as a string and must be a decimal number for parseInt, e.g. "1234"
        // becomes 1234; otherwise parseInt throws.
        mContentId = Integer.parseInt(bundle.getString("contentId"));
        String tempclass = bundle.getString("pclass");

        // Only the value "alertviewer" replaces the default tag; any other or missing value leaves
        // "content".
        if (tempclass != null && tempclass.equals("alertviewer"))
            pclass = tempclass;

        severityButton = (ImageButton) thisView.findViewById(R.id.SeverityToggleButton);

        nameButton = (ImageButton) thisView.findViewById(R.id.NameToggleButton);

        severityButton.setOnClickListener(this);

        // Severity is the initial sort, so its button starts disabled and the name button enabled;
        // onClick swaps these states.
        severityButton.setEnabled(false);

        nameButton.setOnClickListener(this);

        nameButton.setEnabled(true);

        activity.setTitle(mDrugName);

        // Runs the database queries on the main thread, where onActivityCreated is called. It
        // fills dataByStrength and sectionCount as a side effect, so it must follow the
        // sectionCount reset above.
        mainDrugList = getInteractionDrugList();

        mCurrentsortType = SEVERTY_TYPE;

        // Hidden first; setAdapter shows it again only when no interactions were found.
        thisView.findViewById(android.R.id.empty).setVisibility(ListView.GONE);

        setAdapter();

        ListView list = (ListView) thisView.findViewById(android.R.id.list);

        list.setOnItemClickListener(this);
    }

    /**
     * Rebuilds sortedList for the current sort mode and attaches a new adapter. It also records an
     * analytics page view on every rebuild and stores its id on the host, so the host must be a
     * BaseActivity or the cast throws.
     */
    public void setAdapter() {

        // With no interactions only the empty view is shown; sortedList and the list's adapter are
        // left as they were.
        if (mainDrugList == null || mainDrugList.size() == 0) {

            getView().findViewById(android.R.id.empty).setVisibility(
                    ListView.VISIBLE);

        } else {

            sortedList = new ArrayList<Object>();
            if (mCurrentsortType == NAME_TYPE) {
                // Copies before sorting so mainDrugList keeps query order, which the index keys in
                // dataByStrength rely on; the sort uses the elements' natural ordering.
                List<DrugSingleInteraction> sortedByName = new ArrayList<DrugSingleInteraction>();
                sortedByName.addAll(mainDrugList);
                if (sortedByName != null) {
                    Collections.sort(sortedByName);
                }
                sortedList.addAll(sortedByName);
            } else if (mCurrentsortType == SEVERTY_TYPE) {
                // Walks groups from 3 (contraindicated) down to 0 (minor), adding a header string
                // and then that group's rows; empty groups get no header. E.g. two contraindicated
                // rows a, b and one minor row c give [Contraindicated, a, b, Minor, c].
                for (int i = 3; i >= 0; i--) {
                    List<DrugSingleInteraction> listByIndex = getListByIndex(i);
                    if (listByIndex != null && listByIndex.size() > 0) {
                        sortedList.add(strengthNameByIndex(i));
                        sortedList.addAll(listByIndex);
                    }

                }

            }

            DrugInteractionsListAdapter adapter = new DrugInteractionsListAdapter(
                    sortedList);
            ListView list = (ListView) getView().findViewById(android.R.id.list);
            list.setAdapter(adapter);
            String pvid1 = OmnitureManager.get().trackPageView(getActivity(), "reference", "drug", "view", "" + mContentId, "3-interactions", null);
            ((BaseActivity) getActivity()).mPvid = pvid1;
        }
    }

    /**
     * Collects the interactions in the given severity group and sorts them. Each entry's group is
     * looked up through its position in mainDrugList. Every position has a key because
     * updateSectionCount returns only 0 to 3 and updateStrengthForIndex stores each of those.
     */
    public List<DrugSingleInteraction> getListByIndex(int strength) {
        List<DrugSingleInteraction> iList = new ArrayList<DrugSingleInteraction>();
        for (DrugSingleInteraction dis : mainDrugList) {
            if (dataByStrength.get(mainDrugList.indexOf(dis)) == strength) {
                iList.add(dis);
            }
        }
        Collections.sort(iList);
        return iList;
    }

    /**
     * Header text for severity groups 0–3; any other index yields null. Only group 2 comes from a
     * string resource.
     */
    public String strengthNameByIndex(int index) {
        String str_label = null;
        switch (index) {
            case 0:
                str_label = "Minor";
                break;
            case 1:
                str_label = "Significant - Monitor Closely";
                break;
            case 2:
                str_label = getResources().getString(R.string.serious_use_alternative);
                break;
            case 3:
                str_label = "Contraindicated";
                break;
        }

        return str_label;
    }

    /**
     * Stores the group for a list index only when strength is 0 to 3; other values leave the index
     * without an entry. dataByStrength must exist first, which getInteractionDrugList ensures.
     */
    public void updateStrengthForIndex(int index, int strength) {
        if (dataByStrength != null) {
            switch (strength) {
                case 0:
                    dataByStrength.put(index, 0);
                    break;
                case 1:
                    dataByStrength.put(index, 1);
                    break;
                case 2:
                    dataByStrength.put(index, 2);
                    break;
                case 3:
                    dataByStrength.put(index, 3);
                    break;

            }
        }
    }

    /**
     * Header rows are disabled by the adapter, and this type check skips them as well. An item row
     * opens the detail activity with its interaction id, the other drug's name, the content id as
     * a string and the pclass tag.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        Intent intent = null;
        if (sortedList.get(position) instanceof DrugSingleInteraction) {

            intent = new Intent(getActivity(),
                    DrugSingleInteracionsActivity.class);
            intent.putExtra("interactionId",
                    ((DrugSingleInteraction) sortedList.get(position))
                            .getInteractionID());
            intent.putExtra("drugName",
                    ((DrugSingleInteraction) sortedList.get(position))
                            .getDrugName());
            intent.putExtra("contentId", "" + mContentId);
            intent.putExtra("pclass", pclass);
            startActivity(intent);
        }
    }

    /**
     * The pressed button switches to its off drawable and is disabled while the other becomes
     * enabled, so only the inactive sort can be chosen; the list is then rebuilt.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(severityButton)) {

            severityButton
                    .setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.sortbyseverity_off));
            nameButton.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.sortbyname_on));
            severityButton.setEnabled(false);
            nameButton.setEnabled(true);
            mCurrentsortType = SEVERTY_TYPE;
            setAdapter();
        } else if (v.equals(nameButton)) {

            nameButton.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.sortbyname_off));
            severityButton
                    .setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.sortbyseverity_on));
            nameButton.setEnabled(false);
            severityButton.setEnabled(true);
            mCurrentsortType = NAME_TYPE;
            setAdapter();
        }

    }

    /**
     * Builds the interaction list in three steps: find the drug's GenericID and ComboID, turn them
     * into a list of generic ids, then query the interactions for each id. Each step opens and
     * closes its own DatabaseHelper; an exception is printed and the partial result is kept.
     */
    public List<DrugSingleInteraction> getInteractionDrugList() {

        dataByStrength = new HashMap<Integer, Integer>();

        // If no tblDrugs row matches, both stay -2, neither branch below applies, and the result
        // is an empty list.
        int genericID = -2, comboId = -2;
        String q = "SELECT GenericID,ComboID FROM tblDrugs WHERE ContentID = " + mContentId + " LIMIT 1";
        Cursor c = null;
        DatabaseHelper dbHelper = null;
        try {
            dbHelper = new DatabaseHelper(getActivity());
            c = dbHelper.getDatabase().rawQuery(q, null);
            if (c != null) {
                if (c.moveToFirst()) {
                    genericID = c.getInt(c.getColumnIndex("GenericID"));
                    comboId = c.getInt(c.getColumnIndex("ComboID"));
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            if (c != null) {
                try {
                    c.close();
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

        List<Integer> drugIDArray = new ArrayList<Integer>();
        // A combination product has GenericID 0 and a non-zero ComboID, and its ingredient generic
        // ids come from tblComboDrugs. A single drug has ComboID 0 and contributes its own
        // GenericID. Any other pair, such as both zero or both non-zero, yields no ids.
        if (genericID == 0 && comboId != 0) {
            q = "SELECT DISTINCT A.GenericID FROM tblDrugs A "
                    + "JOIN tblComboDrugs B ON A.GenericID=B.GenericID WHERE B."
                    + "ComboID = " + comboId + " ";
            try {
                dbHelper = new DatabaseHelper(getActivity());
                c = dbHelper.getDatabase().rawQuery(q, null);
                if (c != null && c.getCount() > 0) {
                    // moveToNext from the position before the first row visits each row once.
                    while (c.moveToNext()) {
                        drugIDArray.add(c.getInt(0));

                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            } finally {
                if (c != null) {
                    try {
                        c.close();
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

        } else if (genericID != 0 && comboId == 0) {
            drugIDArray.add(genericID);
        }

        Cursor cursorDrugs = null;
        List<DrugSingleInteraction> interactiondrugList = new ArrayList<DrugSingleInteraction>();

        // An interaction between two ingredients of the same combination is returned for each of
        // them, so it appears once per ingredient.
        for (int i = 0; i < drugIDArray.size(); i++) {
            int gId = drugIDArray.get(i);
            q = getInteractionquery(gId);
            LogUtil.d(TAG, "query = %s", q);
            try {
                dbHelper = new DatabaseHelper(getActivity());
                cursorDrugs = dbHelper.getDatabase().rawQuery(q, null);
                if (cursorDrugs != null) {
                    while (cursorDrugs.moveToNext()) {
                        DrugSingleInteraction dInteraction = new DrugSingleInteraction();
                        // Columns follow getInteractionquery: 0 InteractionID, 2 SubjectName, 3
                        // ObjectID, 4 ObjectName, 7 Strength. When this drug is the object the
                        // subject's name is used, otherwise the object's, so the row names the
                        // other drug.
                        if (cursorDrugs.getInt(3) == gId) {
                            dInteraction.setDrugName(cursorDrugs.getString(2));
                        } else {
                            dInteraction.setDrugName(cursorDrugs.getString(4));
                        }
                        dInteraction.setInteractionID(cursorDrugs.getInt(0));
                        dInteraction.setObjectID(cursorDrugs.getInt(3));

                        dInteraction.setStrength(cursorDrugs.getInt(7));

                        interactiondrugList.add(dInteraction);
                        // Uses the row's index in query order as its key and stores its group;
                        // updateSectionCount also increments that group's tally. E.g. a raw
                        // Strength of 33 is counted in sectionCount[3] and stored as group 3.
                        updateStrengthForIndex(interactiondrugList.size() - 1,
                                updateSectionCount(cursorDrugs.getInt(7)));

                    }
                }

            } catch (Exception e1) {
                e1.printStackTrace();
            } finally {
                try {
                    if (cursorDrugs != null)
                        cursorDrugs.close();
                    if (dbHelper != null)
                        dbHelper.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        return interactiondrugList;
    }

    public List<Drug> getContentId() {
        return new ArrayList<Drug>();
    }

    /**
     * Lets the host DrugMonographMainActivity build the dialog first; dialog 23, a message made of
     * the drug name followed by the saved-drug text, is built here only when the host returns
     * null. Any other host type makes the cast throw.
     */
    public Dialog onCreateDialog(int id) {
        Dialog d = ((DrugMonographMainActivity) getActivity()).onCreateDialog(id);
        if (d != null) {
            return d;
        } else {
            switch (id) {

                case 23:
                    String message = mDrugName + " "
                            + getResources().getString(R.string.alert_dialog_save_drug);
                    d = DialogUtil.showAlertDialog(23,
                            "", message, getActivity());
                    break;
            }
        }

        return d;
    }

    /**
     * Toggles whether the drug is saved locally.
     */
    public void saveContent() {
        // The shared static flag decides the direction. If set, the cache row is deleted and the
        // flag cleared. Otherwise the flag is set only after a successful insert, followed by
        // dialog 23 unless the activity is closing and, for a real content id, the save analytics
        // pings.
        if (RaltelorMenu.isSaved) {
            removeInfo();
            RaltelorMenu.isSaved = false;
        } else {
            if (saveDrug()) {
                RaltelorMenu.isSaved = true;
                if (!getActivity().isFinishing())
                    getActivity().showDialog(23);

                if (mContentId != -1) {
                    RaltelorMenu.sendSaveBIPings(getActivity(),
                            "reference", "drg");
                }
            }
        }
    }

    /**
     * This function populates the content values and inserts the data into the
     * local db
     */
    public boolean saveDrug() {
        // Returns false without inserting when the content id is -1 or the name is null, and also
        // when the insert throws; a successful insert writes a row of type 1 marked as saved.
        boolean saved = true;
        if (mContentId != -1 && mDrugName != null) {
            ContentValues values = new ContentValues();
            values.put("isSaved", 1);
            values.put("drugName", mDrugName);
            values.put("type", 1);
            values.put("contentId", mContentId);

            try {
                ContentResolver contentResolver = getActivity()
                        .getContentResolver();
                contentResolver.insert(DrugCache.DrugCaches.CONTENT_URI,
                        values);
            } catch (Exception e) {
                e.printStackTrace();
                saved = false;
            }
        } else {
            saved = false;
        }
        return saved;
    }

    /**
     * Reads the cache entry for this content id; true only if one exists and is marked saved.
     */
    protected boolean isContentSaved() {
        CacheManager cm = new CacheManager(getActivity());

        DrugCache c = cm.getCache(mContentId);
        if (c != null && c.isSaved()) {
            return true;
        }

        return false;
    }

    /**
     * removes the drug from the saved cache
     */
    private void removeInfo() {
        // Deletes each cache row whose contentId matches, passing the id as a bound argument. A
        // failure is printed and ignored, and saveContent clears the saved flag either way.
        if (mContentId != -1 && mDrugName != null) {

            try {
                ContentResolver contentResolver = getActivity()
                        .getContentResolver();
                contentResolver.delete(DrugCache.DrugCaches.CONTENT_URI,
                        "contentId= ? ",
                        new String[]{String.valueOf(mContentId)});

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Counts severity groups with at least one interaction; e.g. tallies {2,0,1,0} give 2.
     */
    public int numberOfStrengthsIntableData() {
        int sectionCounter = 0;

        for (int i = 0; i < 4; i++) {
            if (sectionCount[i] > 0)
                sectionCounter++;
        }
        return sectionCounter;
    }

    /**
     * Maps a section position to its group, counting only non-empty groups from 3 down to 0, the
     * same order setAdapter uses for headers. With tallies {2,0,1,0}, index 0 gives 2 and index 1
     * gives 0; an index past the last section also returns 0.
     */
    public int strengthByIndex(int index) {

        int arrayIndex = 0;

        for (int i = 3; i >= 0; i--) {
            if (sectionCount[i] > 0) {
                if (arrayIndex == index) {
                    return i;
                }
                arrayIndex++;
            }
        }
        return 0;
    }

    /**
     * Same walk as strengthByIndex but returns the group's tally. With {2,0,1,0}, index 0 gives 1,
     * index 1 gives 2, and an index past the end gives 0.
     */
    public int numberOfInteractionForStrengthIndex(int index) {

        int arrayIndex = 0;

        for (int i = 3; i >= 0; i--) {
            if (sectionCount[i] > 0) {
                if (arrayIndex == index) {
                    return sectionCount[i];
                }
                arrayIndex++;
            }
        }
        return 0;
    }

    /**
     * Same labels as strengthNameByIndex, but an index outside 0–3 gives an empty string instead
     * of null.
     */
    public String strengthLabel(int index) {
        String str_label = "";
        switch (index) {
            case 0:
                str_label = "Minor";
                break;
            case 1:
                str_label = "Significant - Monitor Closely";
                break;
            case 2:
                str_label = getResources().getString(R.string.serious_use_alternative);
                break;
            case 3:
                str_label = "Contraindicated";
                break;
        }

        return str_label;
    }

    /**
     * Folds raw Strength codes into four groups and increments that group's tally: 0 and 1 go to
     * group 0; 2, 3, 10 and 11 to group 1; 4, 12, 20, 21 and 22 to group 2; 5, 6 and 33 to group
     * 3. Any other code returns group 0 without being counted, so the tallies can sum to less than
     * the list size.
     */
    public int updateSectionCount(int strengthID) {
        switch (strengthID) {
            case 22:
                sectionCount[2]++;
                return 2;
            case 21:
                sectionCount[2]++;
                return 2;
            case 20:
                sectionCount[2]++;
                return 2;
            case 12:
                sectionCount[2]++;
                return 2;
            case 4:
                sectionCount[2]++;
                return 2;

            case 33:
                sectionCount[3]++;
                return 3;
            case 5:
                sectionCount[3]++;
                return 3;
            case 6:
                sectionCount[3]++;
                return 3;

            case 2:
                sectionCount[1]++;
                return 1;
            case 3:
                sectionCount[1]++;
                return 1;
            case 11:
                sectionCount[1]++;
                return 1;
            case 10:
                sectionCount[1]++;
                return 1;

            case 1:
                sectionCount[0]++;
                return 0;
            case 0:
                sectionCount[0]++;
                return 0;
            default:
                break;
        }
        return 0;
    }

    /**
     * No arguments are set here; onActivityCreated reads drugName and contentId, so the caller
     * must attach them with setArguments.
     */
    public static Fragment newInstance() {
        return new DrugInteractionsSectionFragment();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels pending ad timers so neither runnable fires while the fragment is paused.
        mHandler.removeCallbacks(mAutohideTimer);
        mHandler.removeCallbacks(mTimer);
    }

    /**
     * Builds SQL with the id concatenated as a number, and its column order fixes the indexes read
     * in getInteractionDrugList. The LEFT JOINs keep an interaction even when a drug id has no
     * tblDrugs row, in which case that name is null.
     */
    public String getInteractionquery(int genericId) {
        return "SELECT InteractionID, SubjectID, D1.DrugName AS SubjectName, ObjectID, "
                + "D2.DrugName AS ObjectName, InteractionType, MechID, Strength, Direction, Effect, Comment "
                + " FROM tblInteractions "
                + "LEFT JOIN tblDrugs D1 ON SubjectID = D1.DrugID "
                + "LEFT JOIN tblDrugs D2 ON ObjectID = D2.DrugID "
                + " WHERE SubjectID = " + genericId + "  OR  ObjectID = " + genericId;
    }

    /**
     * Function called when user expands ad or closes ad
     *
     * @param expanded whether the ad is now expanded
     */
    public void isAdExpandedByUser(boolean expanded) {

        // Expanding cancels both timers. Collapsing restarts rotation only if the ad had been
        // expanded and rotate is positive, so a second collapse in a row schedules nothing.
        if (expanded) {
            mHandler.removeCallbacks(mAutohideTimer);
            mHandler.removeCallbacks(mTimer);
            isExpandedByUser = true;
        } else {

            if (isExpandedByUser && rotate > 0)
                mHandler.postDelayed(mTimer, rotate * 1000);

            isExpandedByUser = false;
        }
    }

    /**
     * Presents sortedList with two row layouts: headers on a coloured row with the delete button
     * hidden, and interactions on a plain row. Only the title text is filled in.
     */
    class DrugInteractionsListAdapter extends ArrayAdapter<Object> {

        public DrugInteractionsListAdapter(List<Object> news) {
            super(DrugInteractionsSectionFragment.this.getActivity(), 0, news);
        }

        @Override
        public Object getItem(int position) {
            // Reads the fragment's sortedList rather than the adapter's own copy; setAdapter
            // passes that same list to the constructor, so the two agree.
            return sortedList.get(position);
        }

        @Override
        public boolean isEnabled(int position) {
            // Header strings report as disabled, so the list gives them no click or selection.
            if (sortedList.get(position) instanceof String)
                return false;

            if (sortedList.get(position) instanceof String)
                return false;

            return true;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            boolean isSection = false;
            Object obj = getItem(position);
            String valueToDisplay = "";
            if (obj instanceof DrugSingleInteraction) {
                isSection = false;
                String n = position + "|n";
                DrugSingleInteraction item = (DrugSingleInteraction) getItem(position);
                valueToDisplay = item.getDrugName();
            } else if (obj instanceof String) {
                isSection = true;
                if (position == 0)
                    valueToDisplay = obj.toString();
                else
                    valueToDisplay = obj.toString();
            }

            // A new row view is inflated on every call; convertView is not used.
            LayoutInflater inflater = LayoutInflater.from(getContext());
            if (isSection) {
                view = inflater.inflate(DeviceType.getContentView("single_textview_header_row"), null, false);
                view.setBackgroundColor(DrugInteractionsSectionFragment.this.getActivity().getResources()
                        .getColor(R.color.drug_section_header));
            } else
                view = inflater.inflate(DeviceType.getContentView("single_textview_row_no_arrow"), null, false);

            DrugHolder holder = (DrugHolder) view.getTag();

            // A new holder replaces any earlier tag and records this position and the row's title
            // view.
            holder = new DrugHolder();
            holder.position = position;
            holder.title = (TextView) view.findViewById(R.id.rowTitle);
            holder.title.setText(valueToDisplay);
            // Only header rows hide R.id.deleteButton; item rows keep the layout's own setting.
            if (isSection)
                view.findViewById(R.id.deleteButton).setVisibility(View.GONE);

            view.setTag(holder);

            return view;
        }

        /**
         * Holder kept as the row view's tag, carrying the row's position and its title view.
         */
        class DrugHolder {

            public int position;
            public TextView title;
        }

    }
}
