/*
 * Shows one drug interaction as a sentence, with a banner ad below it. onCreate reads the
 * interaction id, content id and page class from the intent, then builds the ad targeting map. It
 * then loads one row joining the interaction with both drug names, its mechanism and its strength,
 * and turns the row's coded effect and direction into readable text. The ad side requests ads only
 * when online, unpaused and at display orientation 0. Handler h turns message codes into delayed
 * auto-hide and rotation runnables on mHandler, and onPause or a user expanding the ad cancels
 * them.
 */
package com.raltelor.android.drugs;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.raltelor.android.R;
import com.raltelor.android.activity.AbstractBreadcrumbNavigableActivity;
import com.raltelor.android.ads.AdsSegvar;
import com.raltelor.android.ads.AdsSegvarIntf;
import com.raltelor.android.ads.DFPReferenceAdListener;
import com.raltelor.android.ads.OnAdListener;
import com.raltelor.android.db.DatabaseHelper;
import com.raltelor.android.util.Util;

import java.util.HashMap;

public class DrugSingleInteracionsActivity extends AbstractBreadcrumbNavigableActivity implements
        OnAdListener, DFPReferenceAdListener, AdsSegvarIntf
{
    /**
     * Message code that makes h post mTimer after rotate seconds.
     */
    private final static int START_TIMER = 101;

    /**
     * Message code that makes h call getAd; mTimer sends it.
     */
    protected final static int GET_NEXT_AD = 102;

    /**
     * Receives the sentence built by makeInteractionText, but only when the query returned a row.
     */
    private TextView interactionTextview;

    /**
     * Subject drug name from query column 2; it starts both the header and the sentence.
     */
    private String subjectName;

    /**
     * Object drug name from query column 4.
     */
    private String objectName;

    /**
     * Mechanism text from column 5, placed after "by" or after a period in the sentence.
     */
    private String mechScript;

    /**
     * Holds the raw effect code from column 6 until makeInteractionText overwrites it with its
     * phrase, e.g. "dl" becomes " decreases levels of "; after that call the field no longer holds
     * the code.
     */
    private String effect;

    private String tempEffect;

    /**
     * Strength description from column 8, the joined tblStrengths text, not the numeric I.Strength
     * in column 7.
     */
    private String strengthScript;

    /**
     * Comment text from column 9; the empty string means there is no comment to append.
     */
    private String commentScript;

    /**
     * Direction code from column 10; it chooses the sentence shape in makeInteractionText.
     */
    private String direction;

    /**
     * Content id from the intent extras; it is parsed as an int for the segment lookup and also
     * sent as the "art" targeting value.
     */
    private String mContentId;

    /**
     * Key/value targeting passed to getAllAdsAvailableForUrl on every ad request; only
     * setScreenSpecificMap fills it.
     */
    private HashMap<String, String> screenSpecificMap = new HashMap<String, String>();

    /**
     * Page class sent as "pc"; it keeps "content" unless the intent passes exactly "alertviewer".
     */
    private String pclass = "content";

    /**
     * Set by an expand and cleared by the next collapse; a collapse restarts rotation only if an
     * expand was recorded first.
     */
    private volatile boolean isExpandedByUser = false;

    /**
     * Runs the delayed runnables; both removeCallbacks calls target this handler, so the runnables
     * must be posted here and not on h.
     */
    private Handler mHandler = new Handler();

    /**
     * Posted autohide seconds after message 51, and sends message 52 so that h hides the ad
     * layout.
     */
    Runnable mAutohideTimer = new Runnable()
    {
        public void run()
        {

            // 52 hides the ad
            h.sendEmptyMessage(52);
        }
    };

    /**
     * Posted rotate seconds after START_TIMER; it asks h for the next ad.
     */
    Runnable mTimer = new Runnable()
    {
        public void run()
        {

            h.sendEmptyMessage(GET_NEXT_AD);
        }
    };

    /**
     * Auto-hide delay in seconds; h multiplies it by 1000 for postDelayed.
     */
    protected long autohide;

    /**
     * Rotation delay in seconds; a collapse reschedules rotation only when this is above 0.
     */
    protected long rotate;

    /**
     * Dispatches message codes to timer scheduling, hiding or ad fetching; unknown codes fall
     * through and are still reported as handled.
     */
    public Handler h = new Handler(new Handler.Callback()
    {

        @Override
        public boolean handleMessage(Message msg)
        {

            switch (msg.what)
            {
                case 51: // ad shown, schedule auto-hide
                    // For example, autohide = 10 posts the hide after 10000 ms.
                    mHandler.postDelayed(mAutohideTimer, autohide * 1000);
                    break;
                case 52: // hide ad
                    onAdNotAvilable();
                    break;
                case START_TIMER:
                    // For example, rotate = 30 schedules the next ad fetch 30000 ms later.
                    mHandler.postDelayed(mTimer, rotate * 1000);
                    break;
                case GET_NEXT_AD:
                    getAd();
                    break;
            }
            return true;
        }

    });
    /**
     * Mechanism id from column 11; the value 45 puts the comment on its own line after a
     * "Comment:" label.
     */
    private int mechID;

    public DrugSingleInteracionsActivity()
    {}

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drug_single_interaction_view);
        super.setupAd();

        mMenuAction = 7;
        interactionTextview = (TextView) findViewById(R.id.InteractionTextView);
        TextView sectionHeaderTextView = (TextView) findViewById(R.id.sectionHeaderTextView);
        // Defaults to -1 when the extra is absent, and the query then runs with -1 as its id.
        int interactionId = getIntent().getIntExtra("interactionId", -1);
        mContentId = getIntent().getExtras().getString(
                "contentId");

        // Any value other than "alertviewer", null included, leaves pclass at "content".
        String intentPclass = getIntent().getStringExtra("pclass");
        if (intentPclass != null && intentPclass.equals("alertviewer"))
        {
           pclass = intentPclass;
        }

        // Has to run after pclass is settled, because the map copies pclass at this moment.
        setScreenSpecificMap();
        // Has to run before the header is built, because it fills subjectName and objectName.
        findInteractionfromInteractionId(interactionId);
        // For example, subject "A" and object "B" give the header "A + B".
        String headerTitle = subjectName + " + " + objectName;
        sectionHeaderTextView.setText(headerTitle);

        setTitle(R.string.interactions_detail_title);
    }

    private void findInteractionfromInteractionId(int interactionId)
    {
        DatabaseHelper dbhelper = null;
        Cursor interactionCursor = null;
        // The trailing numbers are the column indexes read by getString/getInt below; inserting a
        // column shifts every later index.
        String selectColumnQuery = "SELECT " + "I.InteractionID"; // 0
        selectColumnQuery = selectColumnQuery
                + ", " + "I.SubjectID";            // 1

        selectColumnQuery = selectColumnQuery + ", " + "D1.DrugName AS SubjectName"; // 2

        selectColumnQuery = selectColumnQuery + ", " + "I.ObjectID";          // 3
        selectColumnQuery = selectColumnQuery + ", " + "D2.DrugName AS ObjectName";   // 4

        selectColumnQuery = selectColumnQuery + ", " + "M.MechScript";        // 5
        selectColumnQuery = selectColumnQuery + ", " + "I.Effect";            // 6

        selectColumnQuery = selectColumnQuery + ", " + "I.Strength";          // 7
        selectColumnQuery = selectColumnQuery + ", " + "S.StrengthDesc";      // 8

        selectColumnQuery = selectColumnQuery + ", " + "I.Comment";           // 9
        selectColumnQuery = selectColumnQuery + ", " + "I.Direction";         // 10
        selectColumnQuery = selectColumnQuery + ", M.MechID";           // 11
        // LEFT JOINs keep the interaction row even when a drug, mechanism or strength row is
        // missing, leaving those columns null. interactionId is an int, so only digits are
        // concatenated into the SQL. LIMIT 1 caps the result at one row.
        selectColumnQuery = selectColumnQuery
                + " FROM tblInteractions I "
                + " LEFT JOIN tblDrugs D1 ON I.SubjectID = D1.DrugID " + " LEFT JOIN tblDrugs D2 ON I.ObjectID = D2.DrugID "
                + " LEFT JOIN tblMechanisms M ON I.MechID = M.MechID "
                + " LEFT JOIN tblStrengths S ON I.Strength = S.StrengthID" + " WHERE InteractionID = " + interactionId
                + " LIMIT 1";
        try
        {
            dbhelper = new DatabaseHelper(this);
            interactionCursor = dbhelper.getDatabase().rawQuery(
                    selectColumnQuery, null);

            if (interactionCursor != null && interactionCursor.getCount() > 0)
            {
                // Because of LIMIT 1 this loop runs at most once.
                while (interactionCursor.moveToNext())
                {
                    subjectName = interactionCursor.getString(2);
                    objectName = interactionCursor.getString(4);
                    mechScript = interactionCursor.getString(5);
                    effect = interactionCursor.getString(6);
                    strengthScript = interactionCursor.getString(8);
                    commentScript = interactionCursor.getString(9);
                    direction = interactionCursor.getString(10);
                    mechID  = interactionCursor.getInt(11);
                }
                // When no row matches, the TextView keeps its layout text and makeInteractionText
                // is not called.
                interactionTextview.setText(makeInteractionText());
            }

        }
        catch (Exception e)
        {
            // Any failure, including one inside makeInteractionText, is only logged; the activity
            // still shows whatever fields were set.
            e.printStackTrace();
        }
        finally
        {
            if (interactionCursor != null)
            {
                // The cursor close has its own try so that a failure there still lets the helper
                // close.
                try
                {
                    interactionCursor.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            if (dbhelper != null)
            {
                dbhelper.close();
            }
        }
    }

    /**
     * Starts the sentence with the subject name. An empty effect code selects a direction-driven
     * phrasing; any other code uses its effect phrase, and unrecognised codes stay in effect
     * unchanged and are used as the phrase text. Strength text and a non-empty comment are
     * appended last.
     */
    public String makeInteractionText()
    {
        StringBuilder combo = new StringBuilder();
        String subject = subjectName;

        String effectCoded = effect;

        combo.append(subject);

        switch (effectCoded)
        {
            case "dl":
                effect = " decreases levels of ";
                break;
            case "de":
                effect = " decreases effects of ";
                break;
            case "dt":
                effect = " decreases toxicity of ";
                break;

            case "il":
                effect = " increases levels of ";
                break;
            case "ie":
                effect = " increases effects of ";
                break;
            case "it":
                effect = " increases toxicity of ";
                break;

            // The empty code is the only one mapped to " and ", and it sends the method into the
            // direction-based branch below.
            case "":
                effect = " and ";
                break;

            // "o" yields only a comma, and later makes the method skip the "Either" clause and the
            // word "by".
            case "o":
                effect = ", ";
                break;
            default:
                break;
        }

        if (effect.equals(" and "))
        {
            // For example, direction "D" with mechanism M, strength S and comment C gives "A and B
            // both decrease M. S C". OD/SD and OI/SI/EI produce identical text, and an unknown
            // direction appends nothing before the mechanism.
            switch (direction)
            {
                case "D": // Both Objects Decrease
                    combo.append(" and ");
                    combo.append(objectName);
                    combo.append(" both decrease");

                    break;
                case "I": // Both Objects Increase
                    combo.append(" and ");
                    combo.append(objectName);
                    combo.append(" both increase");

                    break;
                case "OD":// Subject will decrease the level or effect
                    combo.append(" will decrease the level or effect of ");
                    combo.append(objectName);
                    combo.append(" by");
                    break;
                case "OI": // subject will increase the level or effect
                    combo.append(" will increase the level or effect of ");
                    combo.append(objectName);
                    combo.append(" by");
                    break;
                case "SD":// Object will decrease the levels.
                    combo.append(" will decrease the level or effect of ");
                    combo.append(objectName);
                    combo.append(" by");
                    break;
                case "SI": // Object will increase the level or affect
                    combo.append(" will increase the level or effect of ");
                    combo.append(objectName);
                    combo.append(" by");
                    break;
                case "ID":
                    combo.append(" increases and ");
                    combo.append(objectName);
                    combo.append(" decreases");
                    break;
                case "EI":
                    combo.append(" will increase the level or effect of ");
                    combo.append(objectName);
                    combo.append(" by");
                    break;
                default:
                    break;
            }
            // Every direction except "ID" appends the comment only when it is non-empty; "ID" adds
            // a caution sentence and always appends a space and the comment.
            if (!direction.equals("ID"))
            {
                combo.append(" ");
                combo.append(mechScript);
                combo.append(".");
                combo.append(" ");
                combo.append(strengthScript);
                if (!commentScript.equals(""))
                {
                    combo.append(" ");
                    combo.append(commentScript);
                }
            }
            else
            {
                combo.append(" ");
                combo.append(mechScript);
                combo.append(". Effect of interaction is not clear, use caution. ");
                combo.append(strengthScript);
                combo.append(" ");
                combo.append(commentScript);
            }
        }
        else
        {
            // For example, code "il" with direction "E" gives "A, B.\nEither increases levels of
            // the other by M. S".
            if (direction.equals("E"))
            {
                combo.append(", ");
                combo.append(objectName);
                combo.append(".");
                combo.append("\n");
                if(!effectCoded.equals("o"))
                {
                    combo.append("Either");
                    combo.append(effect);
                    combo.append("the other");
                }
            }
            else
            {

                // For example, code "dl" gives "A decreases levels of B by M. S".
                combo.append(effect);
                combo.append(objectName);
            }
            if (!effectCoded.equals("o"))
            {
                combo.append(" by ");
                combo.append(mechScript);
                combo.append(".");
            }
            else
            {
                // With code "o", direction "E" gives "A, B.\nM. S", and any other direction gives
                // "A, B. M. S".
                if(direction.equals("E")){
                    combo.append(mechScript);
                    combo.append(".");
                }else
                {
                    combo.append(". ");
                    combo.append(mechScript);
                    combo.append(".");
                }
            }
            combo.append(" ");
            combo.append(strengthScript);
            if (!commentScript.equals(""))
            {
                // Only this mechanism id moves the comment onto a labelled new line; every other
                // id appends the comment after a space.
                if(mechID==45){
                    combo.append(" \nComment: ");
                    combo.append(commentScript);
                }else{
                    combo.append(" ");
                    combo.append(commentScript);
                }

            }
        }
        return combo.toString();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // With an invalid session nothing ad-related runs; the inherited onResume has already been
        // called.
        if (!isSessionValid()) return;
        // Orientation 0 requests an ad; any other value hides the ad layout instead.
        if (Util.getDisplayOrientation(this) == 0)
        {
            prepareAd();
        }
        else
        {
            onAdNotAvilable();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Cancels both pending runnables so that no hide or rotation fires while paused; onResume
        // starts requests again.
        mHandler.removeCallbacks(mAutohideTimer);
        mHandler.removeCallbacks(mTimer);
    }

    private void prepareAd()
    {
        // No request is made unless the inherited setup produced an ad layout.
        if (adLayout != null)
        {
            getAd();
        }
    }

    public void getAd()
    {

        // All three conditions must hold: a network connection, orientation 0, and the inherited
        // isPause flag being false.
        if (Util.isOnline(this)
                && Util.getDisplayOrientation(this) == 0
                && !isPause)
        {
            // Registers this activity for updates before each request, which uses the current
            // targeting map.
            adAction.setOnUpdateListener(this);
            adAction.getAllAdsAvailableForUrl(screenSpecificMap);
        }
    }

    @Override
    public void onAdAvailable()
    {
        // Shows adView itself, whereas onAdNotAvilable hides the whole adLayout container.
        adView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdNotAvilable()
    {
        // GONE also frees the layout space; this runs on message 52 and in onResume when the
        // orientation is not 0.
        adLayout.setVisibility(View.GONE);
    }

    @Override
    public void setScreenSpecificMap()
    {
        // pos and pc go in first, so they survive even when the content-id step below fails.
        screenSpecificMap.put("pos",
                getResources().getString(R.string.banner_ad_pos));
        screenSpecificMap.put("pc", pclass);
        try
        {
            // If mContentId is null or not numeric, parseInt throws; the segment variables and
            // "art" are then left out and the exception is only logged.
            screenSpecificMap.putAll(AdsSegvar.getInstance().queryDatabase(this,
                    Integer.parseInt(mContentId), 1)); // gets the segment
                                                       // variables
                                                       // for view
                                                       // screen
            screenSpecificMap.put("art", "" + mContentId);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void isAdExpandedByUser(boolean expanded)
    {
        // Expanding cancels auto-hide and rotation so that the ad stays put while the user
        // interacts with it.
        if (expanded)
        {
            mHandler.removeCallbacks(mAutohideTimer);
            mHandler.removeCallbacks(mTimer);
            isExpandedByUser = true;
        }
        else
        {
            // A collapse only restarts rotation and never restarts auto-hide; a collapse with no
            // recorded expand changes nothing.
            if (isExpandedByUser && rotate > 0)
            {
                mHandler.postDelayed(mTimer, rotate * 1000);
            }
            isExpandedByUser = false;
        }
    }
}
