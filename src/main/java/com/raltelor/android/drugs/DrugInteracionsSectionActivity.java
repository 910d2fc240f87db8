/*
 * Shows the interactions recorded for one drug, either grouped under severity headers or sorted by
 * the other drug's name, and opens a detail screen for a tapped interaction. onCreate reads the
 * content ID from the intent. getInteractionDrugList then queries the local database and, row by
 * row, maps each Strength to a section index through updateSectionCount and
 * updateStrengthForIndex, storing it in dataByStrength keyed by list position. setAdapter builds
 * sortedList, a mix of header strings and interactions, which the inner adapter reads directly, so
 * the two must change together. The screen also saves or unsaves the drug through a content
 * provider and drives a banner ad whose rotation and auto-hide are timed by Runnables posted
 * through two Handlers.
 */
package com.raltelor.android.drugs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltelor.android.RaltelorMenu;
import com.raltelor.android.R;
import com.raltelor.android.activity.AbstractBreadcrumbNavigableActivity;
import com.raltelor.android.ads.AdsSegvar;
import com.raltelor.android.ads.AdsSegvarIntf;
import com.raltelor.android.ads.DFPReferenceAdListener;
import com.raltelor.android.ads.OnAdListener;
import com.raltelor.android.cache.DrugCache;
import com.raltelor.android.db.DatabaseHelper;
import com.raltelor.android.db.model.Drug;
import com.raltelor.android.util.DialogUtil;
import com.raltelor.android.util.LogUtil;
import com.raltelor.android.util.Util;
import com.welrafen.registration.keychain.KeychainManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The Drug Single Interaction Section Activity holds a list of objects
 * (DrugSingleInteraction objects and String section headers). For each section header
 * (severity types: Minor, Monitor Closely, Serious Use Alternative,
 * Contraindicated), a new section header string is added to the sortedList,
 * followed by the corresponding DrugSingleInteraction objects. This allows the
 * List View to show headers based on type/severity of interaction
 */
public class DrugInteracionsSectionActivity extends AbstractBreadcrumbNavigableActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        OnAdListener, DFPReferenceAdListener, AdsSegvarIntf {

    private static final String TAG = "DrugInteractionSectionActivity";

    /**
     * Values for mCurrentsortType; severity grouping is the starting sort that onCreate sets.
     */
    private final int SEVERTY_TYPE = 1;
    private final int NAME_TYPE = 2;

    private ImageButton severityButton;
    private ImageButton nameButton;
    private int mCurrentsortType;
    /**
     * Rows for the list: String section headers interleaved with DrugSingleInteraction items.
     * setAdapter rebuilds it, and the adapter and onItemClick read it by position.
     */
    private List<Object> sortedList;
    /**
     * Message codes handled by messageHandler: GET_NEXT_AD requests an ad and START_TIMER
     * schedules the next rotation.
     */
    protected static final int GET_NEXT_AD = 102;
    private static final int START_TIMER = 101;
    /** Mappings for ad targeting */
    private HashMap<String, String> screenSpecificMap = new HashMap<String, String>();
    private String mDrugName;
    /**
     * Ad page class sent as "pc"; it stays "content" unless the intent's pclass extra is exactly
     * "alertviewer".
     */
    private String pclass = "content";   
    /**
     * Ad auto-hide and rotation delays in seconds; the handler multiplies them by 1000 for
     * postDelayed.
     */
    protected long autohide, rotate;
    private int mContentId;
    /**
     * Set while the user has the ad expanded, so that collapsing it knows to restart rotation.
     */
    private volatile boolean isExpandedByUser = false;
    /**
     * Set by getInteractionDrugList when the ID lookup or an interaction query throws; onCreate
     * then closes the screen.
     */
    private boolean mLoadFailed = false;
    /**
     * Runs the delayed timers; onPause and an ad expansion remove their callbacks from it.
     */
    private Handler mHandler = new Handler();
    /**
     * Hides the ad when the auto-hide delay ends, by routing message 52 through messageHandler.
     */
    Runnable mAutohideTimer = new Runnable() {

        @Override
        public void run() {
            messageHandler.sendEmptyMessage(52);

        }
    };
    /**
     * Fires after the rotation delay and asks messageHandler to fetch the next ad.
     */
    Runnable mTimer = new Runnable() {

        @Override
        public void run() {
            messageHandler.sendEmptyMessage(GET_NEXT_AD);

        }
    };

    /**
     * Dispatches ad messages: 51 arms the auto-hide timer, 52 hides the ad, and the two named
     * codes fetch an ad or arm the rotation timer.
     */
    public Handler messageHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {

                case GET_NEXT_AD:

                    getAd();
                    break;
                case 51:
                    mHandler.postDelayed(mAutohideTimer, autohide * 1000);
                    break;
                case 52:
                    onAdNotAvilable();
                    break;
                case START_TIMER:

                    mHandler.postDelayed(mTimer, rotate * 1000);
                    break;
            }
            return true;
        }
    });
    /**
     * Interactions as loaded, in query order; positions in this list are the keys of
     * dataByStrength.
     */
    List<DrugSingleInteraction> mainDrugList;
    /**
     * Number of interactions counted in each of the four severity sections, indexed the same way
     * as the dataByStrength values.
     */
    private int[] sectionCount;
    /**
     * Maps a position in mainDrugList to its section index, 0 to 3, whose header text
     * strengthNameByIndex supplies.
     */
    HashMap<Integer, Integer> dataByStrength;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drug_single_interaction_layout);
        super.setupAd();
        mMenuAction = 7;
        Bundle extras = getIntent().getExtras();
        // Must be allocated before getInteractionDrugList runs, since updateSectionCount
        // increments it for loaded rows.
        sectionCount = new int[4];
        sectionCount[0] = 0;
        sectionCount[1] = 0;
        sectionCount[2] = 0;
        sectionCount[3] = 0;
        TextView sectionHeaderTextView = (TextView) findViewById(R.id.sectionHeaderTextView);
        if (extras != null && extras.containsKey("sectionTitle")) {
            sectionHeaderTextView.setText(getIntent().getExtras().getString("sectionTitle"));
        }
        // The contentId extra must be a decimal string, because parseInt throws on anything else;
        // the value then feeds the SQL lookup, the ad map and saving.
        mDrugName = getIntent().getExtras().getString("drugName");
        mContentId = Integer.parseInt(getIntent().getExtras().getString("contentId"));
        String pclass = getIntent().getStringExtra("pclass");
        if (pclass != null && pclass.equals("alertviewer")) {
            this.pclass = pclass;
        }
        // Runs after pclass and mContentId are set, because the ad map copies both values at this
        // point.
        setScreenSpecificMap();
        severityButton = (ImageButton) findViewById(R.id.SeverityToggleButton);
        nameButton = (ImageButton) findViewById(R.id.NameToggleButton);
        severityButton.setOnClickListener(this);
        // Severity is the starting sort, so its button starts disabled and only the name button
        // can be pressed.
        severityButton.setEnabled(false);
        nameButton.setOnClickListener(this);
        nameButton.setEnabled(true);
        setTitle(mDrugName);
        // Loads synchronously inside onCreate; mLoadFailed only means something after this call
        // returns.
        mainDrugList = getInteractionDrugList();
        // Returns before setAdapter so a failed load never shows a partial list.
        if (mLoadFailed) {
            Toast.makeText(this, "Interactions could not be loaded.", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        mCurrentsortType = SEVERTY_TYPE;
        // Hides the empty view first; setAdapter shows it again only when no interactions were
        // found.
        findViewById(android.R.id.empty).setVisibility(View.GONE);
        setAdapter();
        ((ListView) findViewById(android.R.id.list)).setOnItemClickListener(this);
    }


    /**
     * Rebuilds sortedList for the current sort and installs a fresh adapter over it. With no
     * interactions it shows the empty view and leaves any earlier adapter in place.
     */
    public void setAdapter() {
        if (null != mainDrugList && mainDrugList.size() != 0) {
            sortedList = new ArrayList<>();

            // Name sort works on a copy so mainDrugList keeps its load order, which the
            // dataByStrength keys depend on; no headers are added in this mode.
            if (mCurrentsortType == NAME_TYPE) {
                List<DrugSingleInteraction> tempIntList = new ArrayList<DrugSingleInteraction>();
                tempIntList.addAll(mainDrugList);
                Collections.sort(tempIntList);
                sortedList.addAll(tempIntList);
            } else if (mCurrentsortType == SEVERTY_TYPE) {
                // Walks the sections from 3 down to 0, so Contraindicated comes first and Minor
                // last, and a section with no items gets no header. For example, two rows in
                // section 1 and one in section 3 give: Contraindicated, item, Monitor Closely,
                // item, item.
                for (int i = 3; i >= 0; i--) {
                    List<DrugSingleInteraction> listToDisplay = getListByIndex(i);
                    if (listToDisplay != null && listToDisplay.size() > 0) {
                        sortedList.add(strengthNameByIndex(i));
                        sortedList.addAll(listToDisplay);
                    }
                }
            }


            DrugInteractionsListAdapter drugTypeAdapter = new DrugInteractionsListAdapter(
                    sortedList);
            ((ListView) findViewById(android.R.id.list)).setAdapter(drugTypeAdapter);
        } else {
            findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Collects the interactions whose recorded section equals index and sorts them in
     * DrugSingleInteraction's natural order.
     */
    public List<DrugSingleInteraction> getListByIndex(int index) {
        List<DrugSingleInteraction> currentList = new ArrayList<DrugSingleInteraction>();

        for (DrugSingleInteraction interact : mainDrugList) {
            // The key is the position indexOf returns, which is the first element equal to
            // interact; loaded positions have entries because updateStrengthForIndex records each
            // row.
            int interactIndex = dataByStrength.get(mainDrugList.indexOf(interact));
            if (interactIndex == index) {
                currentList.add(interact);
            }
        }

        Collections.sort(currentList);
        return currentList;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View arg1, int position, long id) {
        // Header strings are ignored here, and the adapter also disables them.
        if (sortedList.get(position) instanceof DrugSingleInteraction) {
            Intent intent = new Intent(this,
                    DrugSingleInteracionsActivity.class);
            intent.putExtra("interactionId",
                    ((DrugSingleInteraction) sortedList.get(position)).getInteractionID());
            intent.putExtra("drugName",
                    ((DrugSingleInteraction) sortedList.get(position)).getDrugName());
            // contentId goes out as a String, the same form in which onCreate reads it with
            // parseInt.
            intent.putExtra("contentId", String.valueOf(mContentId));
            intent.putExtra("pclass", pclass);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // The chosen sort's button gets its off image and is disabled, while the other gets its on
        // image and is enabled; then the list is rebuilt in the new order.
        if (v.equals(severityButton)) {
            severityButton.setBackgroundDrawable(getResources().getDrawable(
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
            severityButton.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.sortbyseverity_on));
            nameButton.setEnabled(false);
            severityButton.setEnabled(true);
            mCurrentsortType = NAME_TYPE;
            setAdapter();
        }
    }


    /**
     * Loads in three steps, each using a new DatabaseHelper that is closed afterwards. It finds
     * the drug's GenericID and ComboID, turns them into a list of generic IDs, then queries
     * interactions for each ID and records each row's section.
     */
    @SuppressLint("UseSparseArrays")
    public List<DrugSingleInteraction> getInteractionDrugList() {
        dataByStrength = new HashMap<Integer, Integer>();
        // -2 marks that no row was found; in that case neither branch below matches and the result
        // is empty.
        int genericID = -2;
        int comboID = -2;
        Cursor cursor = null;
        String query = "SELECT GenericID,ComboID FROM tblDrugs WHERE ContentID = "
                + mContentId + " LIMIT 1";
        DatabaseHelper dbHelper = null;
        try {
            dbHelper = new DatabaseHelper(this);
            cursor = dbHelper.getDatabase().rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                genericID = cursor.getInt(cursor.getColumnIndex("GenericID"));
                comboID = cursor.getInt(cursor.getColumnIndex("ComboID"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            mLoadFailed = true;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            if (dbHelper != null) {
                try {
                    dbHelper.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }

        // Generic IDs to query; this local list is separate from the field of the same name.
        List<Integer> mainDrugList = new ArrayList<Integer>();

        // If it is Combo Drug
        if (genericID == 0 && comboID != 0) {
            // A combination product has GenericID 0 and a non-zero ComboID, so its component
            // generics are collected from tblComboDrugs. A failure in this step is only logged and
            // does not set mLoadFailed.
            query = "SELECT DISTINCT A.GenericID FROM tblDrugs A JOIN tblComboDrugs B ON A.GenericID=B.GenericID WHERE B.ComboID = "
                    + comboID + " ";
            // fetch drugs from drugs table
            cursor = null;
            dbHelper = null;
            try {
                dbHelper = new DatabaseHelper(this);
                cursor = dbHelper.getDatabase().rawQuery(query, null);
                if (cursor != null && cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        int genID = cursor.getInt(0);
                        mainDrugList.add(genID);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                if (dbHelper != null) {
                    try {
                        dbHelper.close(); // database is closed here
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        } else if (genericID != 0 && comboID == 0) {
            // A single drug contributes its own GenericID; any other pairing, such as both IDs
            // non-zero or both zero, leaves the list empty.
            mainDrugList.add(genericID);
        }
        List<DrugSingleInteraction> returnList = new ArrayList<DrugSingleInteraction>();
        cursor = null;
        // Rows from every ID accumulate in returnList, so the index passed to
        // updateStrengthForIndex is the row's position across all the queries.
        for (int i = 0; i < mainDrugList.size(); i++) {
            int mainId = mainDrugList.get(i);
            query = getInteractionquery(mainId);
            LogUtil.d(TAG, "query = %s", query);
            try {
                dbHelper = new DatabaseHelper(this);
                cursor = dbHelper.getDatabase().rawQuery(query, null);
                while (cursor != null && cursor.moveToNext()) {
                    DrugSingleInteraction dsi = new DrugSingleInteraction();
                    // Shows the drug on the other side of the interaction: if the main ID is the
                    // object, the subject name (column 2) is used, otherwise the object name
                    // (column 4). With main ID 50, a row with subject 50 and object 80 shows the
                    // object's name.
                    if (cursor.getInt(3) == mainId) {
                        dsi.setDrugName(cursor.getString(2));
                    } else {
                        dsi.setDrugName(cursor.getString(4));
                    }
                    dsi.setInteractionID(cursor.getInt(0));
                    // The object ID is stored as is, whichever side matched; column 7 is Strength.
                    dsi.setObjectID(cursor.getInt(3));
                    dsi.setStrength(cursor.getInt(7));
                    returnList.add(dsi);
                    // Maps Strength to a section and records it for this row's position; for
                    // example, Strength 12 is counted in section 2 and stores 2.
                    updateStrengthForIndex(returnList.size() - 1,
                            updateSectionCount(cursor.getInt(7)));

                }
            } catch (Exception e) {
                e.printStackTrace();
                // One failed query marks the whole load as failed, though rows from earlier IDs
                // stay in returnList.
                mLoadFailed = true;
            } finally {
                try {
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (dbHelper != null) {
                        dbHelper.close(); // database is closed here
                    }
                } catch (Exception ex3) {
                    ex3.printStackTrace();
                }
            }
        }
        return returnList;
    }

    /**
     * Returns an empty drug list
     */
    public List<Drug> getContentId() {
        return new ArrayList<Drug>();
    }

    /**
     * Dialogs known to the superclass come first; the only one built here is id 23, the
     * confirmation shown after saving.
     */
    @Override
    public Dialog onCreateDialog(int id) {
        Dialog alertDialog = super.onCreateDialog(id);
        if (alertDialog != null) {
            return alertDialog;
        } else {
            switch (id) {
                case 23:
                    alertDialog = DialogUtil.showAlertDialog(23, "",
                            mDrugName + " "
                                    + getResources().getString(R.string.alert_dialog_save_drug),
                            this);
                    break;
            }
        }
        return alertDialog;
    }

    public void saveContent() {
        // RaltelorMenu.isSaved is static and shared, so this toggles the saved state rather than
        // reading it from the database.
        if (RaltelorMenu.isSaved) {
            // Unsaving clears the flag even if the delete failed, since removeInfo only logs
            // errors.
            removeInfo();
            RaltelorMenu.isSaved = false;
        } else {
            boolean isSuccess = saveDrug();
            if (isSuccess) {
                RaltelorMenu.isSaved = true;
                // showDialog is skipped once the activity is finishing.
                if (!isFinishing()) {
                    showDialog(23);
                }
                if (mContentId != -1)
                    RaltelorMenu.sendSaveBIPings(
                            DrugInteracionsSectionActivity.this,
                            "reference", "drg");
            }
        }
    }

    /**
     * Inserts a saved-drug row (isSaved 1, type 1) for this content ID. It returns true only if
     * the insert did not throw, and false when the content ID is -1 or there is no drug name.
     */
    public boolean saveDrug() {
        if (mContentId != -1 && mDrugName != null) {
            ContentValues values = new ContentValues();
            values.put("isSaved", 1);
            values.put("drugName", mDrugName);
            values.put("type", 1);
            values.put("contentId", mContentId);

            try {
                getContentResolver().insert(DrugCache.DrugCaches.CONTENT_URI, values);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Deletes every cached row with this content ID; it needs the same content ID and name as
     * saveDrug and only logs failures.
     */
    private void removeInfo() {
        if (mContentId != -1 && mDrugName != null) {
            try {
                getContentResolver().delete(DrugCache.DrugCaches.CONTENT_URI,
                        "contentId= ? ",
                        new String[] {
                            String.valueOf(mContentId)
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adapter for displaying the Section Headers/Drugs
     */
    class DrugInteractionsListAdapter extends ArrayAdapter<Object> {

        /**
         * Built over the list object sortedList points to, so getItem and isEnabled can read the
         * field directly; setAdapter replaces both together.
         */
        DrugInteractionsListAdapter(List<Object> i) {
            super(DrugInteracionsSectionActivity.this, 0, i);
        }

        @Override
        public Object getItem(int position) {
            return (sortedList.get(position));
        }


        /**
         * Header strings are disabled so they cannot be clicked or selected.
         */
        @Override
        public boolean isEnabled(int position) {
            return !(sortedList.get(position) instanceof String);
        }

        /**
         * Inflates a new row on each call. Items use the plain row layout, while headers use the
         * header layout with the section color and hide the delete button. The holder with
         * position and title view is set as the row's tag.
         */
        @Override
        @NonNull
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            View row = null;
            boolean isMainRow = true;
            Object currentObject = getItem(position);
            String title = "";
            if (currentObject instanceof DrugSingleInteraction) {
                DrugSingleInteraction interaction = (DrugSingleInteraction) getItem(position);
                if (interaction != null) {
                    title = interaction.getDrugName();
                }
            } else if (currentObject instanceof String) {
                title = position == 0 ? currentObject.toString() : currentObject.toString();
                isMainRow = false;
            }
            if (isMainRow) {
                row = getLayoutInflater().inflate(R.layout.single_textview_row_no_arrow, parent,
                        false);
            } else {
                row = getLayoutInflater()
                        .inflate(R.layout.single_textview_header_row, parent, false);
                row.setBackgroundColor(getResources().getColor(R.color.drug_section_header));
            }
            DrugHolder holder = new DrugHolder();
            holder.position = position;
            holder.title = (TextView) row.findViewById(R.id.rowTitle);
            holder.title.setText(title);
            if (!isMainRow) {
                row.findViewById(R.id.deleteButton).setVisibility(View.GONE);
            }
            row.setTag(holder);
            return row;
        }

        class DrugHolder {
            public int position;
            public TextView title;
        }

    }

    /**
     * Counts the interaction in its severity section and returns that section's index
     */
    public int updateSectionCount(int currentStrength) {
        int indexOfSection = 0;
        // Strength codes map to sections as follows: 0 and 1 go to section 0; 2, 3, 10 and 11 to
        // section 1; 4, 12, 20 and 22 to section 2; and 5, 6, 21 and 33 to section 3. Any other
        // code falls into section 0 without being counted.
        switch (currentStrength) {
            case 0:
                sectionCount[0]++;
                indexOfSection = 0;
                break;
            case 1:
                sectionCount[0]++;
                indexOfSection = 0;
                break;
            case 2:
                sectionCount[1]++;
                indexOfSection = 1;
                break;
            case 3:
                sectionCount[1]++;
                indexOfSection = 1;
                break;
            case 4:
                sectionCount[2]++;
                indexOfSection = 2;
                break;
            case 5:
                sectionCount[3]++;
                indexOfSection = 3;
                break;
            case 6:
                sectionCount[3]++;
                indexOfSection = 3;
                break;

            case 10:
                sectionCount[1]++;
                indexOfSection = 1;
                break;
            case 11:
                sectionCount[1]++;
                indexOfSection = 1;
                break;
            case 12:
                sectionCount[2]++;
                indexOfSection = 2;
                break;
            case 20:
                sectionCount[2]++;
                indexOfSection = 2;
                break;
            case 21:
                sectionCount[3]++;
                indexOfSection = 3;
                break;
            case 22:
                sectionCount[2]++;
                indexOfSection = 2;
                break;
            case 33:
                sectionCount[3]++;
                indexOfSection = 3;
                break;

            default:
                indexOfSection = 0;
        }
        return indexOfSection;
    }

    /**
     * Returns the name of the strength type for the given index
     */
    public String getStrengthName(int index) {
        // An out-of-range index returns an empty string here, whereas strengthNameByIndex returns
        // null.
        String strengthName = "";
        switch (index) {
            case 0:
                strengthName = "Minor";
                break;
            case 1:
                strengthName = "Monitor Closely";
                break;
            case 2:
                strengthName = getResources().getString(R.string.serious_use_alternative);
                break;
            case 3:
                strengthName = "Contraindicated";
                break;

        }
        return strengthName;
    }

    /**
     * Returns the strength name (section header name) for the given index
     */
    public String strengthNameByIndex(int index) {
        // setAdapter only passes 0 to 3, so the null default is never added as a header.
        String strengthName = null;
        switch (index) {
            case 0:
                strengthName = "Minor";
                break;
            case 1:
                strengthName = "Monitor Closely";
                break;
            case 2:
                strengthName = getResources().getString(R.string.serious_use_alternative);
                break;
            case 3:
                strengthName = "Contraindicated";
                break;

        }
        return strengthName;
    }

    /**
     * Updates the strength value for the item at the given index
     */
    public void updateStrengthForIndex(int index, int type) {
        // Only indexes 0 to 3 are stored, and updateSectionCount returns nothing else, so each
        // loaded row gets an entry.
        if (dataByStrength != null) {
            switch (type) {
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

    @Override
    public void onResume() {
        super.onResume();
        // A logged-out user is sent away at once; an invalid session stops here before any ad
        // work.
        if(!KeychainManager.INSTANCE.isUserLoggedIn(this)){
            finish();
            return;
        }
        if(!isSessionValid()){
            return;
        }

        // Ads are requested only when getDisplayOrientation returns 0; otherwise the ad area is
        // hidden.
        if (Util.getDisplayOrientation(this) == 0) {
            prepareAd();
        } else {
            onAdNotAvilable();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any pending auto-hide and rotation so that neither fires while the screen is
        // paused.
        mHandler.removeCallbacks(mAutohideTimer);
        mHandler.removeCallbacks(mTimer);
    }


    private void prepareAd() {
        // No request is made when there is no ad layout.
        if (adLayout != null) {
            getAd();
        }
    }

    /**
     * get next ad
     */
    public void getAd() {
        // Requests ads only when online, in orientation 0 and not paused, and registers this
        // activity as the listener before the request.
        if (Util.isOnline(this) && Util.getDisplayOrientation(this) == 0) {
            if(!isPause){
                adAction.setOnUpdateListener(this);
                adAction.getAllAdsAvailableForUrl(screenSpecificMap);
            }

        }
    }

    @Override
    public void onAdAvailable() {
        adLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdNotAvilable() {
        LogUtil.e(TAG, "onAdNotAvilable ");
        adLayout.setVisibility(View.GONE);
    }

    /**
     * Column order matters: getInteractionDrugList reads columns 0, 2, 3, 4 and 7 by position, so
     * the select list and those indexes must change together. The LEFT JOINs keep interactions
     * whose drug rows are missing, with null names.
     */
    public String getInteractionquery(int mainId) {
        return "SELECT InteractionID, SubjectID, D1.DrugName AS SubjectName, ObjectID, D2.DrugName AS ObjectName, InteractionType, MechID, Strength, Direction, Effect, Comment " +
                " FROM tblInteractions LEFT JOIN tblDrugs D1 ON SubjectID = D1.DrugID LEFT JOIN tblDrugs D2 ON ObjectID = D2.DrugID " +
                " WHERE SubjectID = " + mainId + "  OR  ObjectID = " + mainId;

    }


    /**
     * onCreate calls this after mContentId and pclass are set. It adds the banner position, the
     * page class, the segment values looked up for this content and the article ID.
     */
    @Override
    public void setScreenSpecificMap() {
        screenSpecificMap.put("pos", getResources().getString(R.string.banner_ad_pos));
        screenSpecificMap.put("pc", pclass);
        screenSpecificMap.putAll(AdsSegvar.getInstance().queryDatabase(this, mContentId, 1));
        screenSpecificMap.put("art", mContentId + "");

    }


    /**
     * Expanding cancels both timers. Collapsing after an expansion restarts only rotation, and
     * only when rotate is above zero; the auto-hide timer is not rearmed.
     */
    @Override
    public void isAdExpandedByUser(boolean isAdExpended) {
        if (isAdExpended) {
            mHandler.removeCallbacks(mAutohideTimer);
            mHandler.removeCallbacks(mTimer);
            this.isExpandedByUser = true;
        } else {
            if (this.isExpandedByUser) {
                if (rotate > 0) {
                    mHandler.postDelayed(mTimer, rotate * 1000);
                }

            }
            this.isExpandedByUser = false;
        }

    }

}
