/*
 * Hosts the home screen: it places HomeScreenMainFragment in its container, keeps the toolbar's
 * invitations badge current, rotates the banner ad and drives the chain of update checks that runs
 * when the activity starts with ACTION_MAIN. The chain is driven by callbacks. showMessage starts
 * the version check, onUpdateAvailable and onUpdateNotAvailable route each result to app upgrade,
 * legal, clinical reference or drug data prompts, and dataUpdateFinish ends it by storing
 * DRUG_UPDATE_COMPLETE, which getAd needs before it requests any ad. Handler h turns numeric
 * message codes into dialogs, activity launches and ad timer steps on the main thread, and most
 * prompts are built through the deprecated showDialog and onCreateDialog pair. Static fields hold
 * the user profile and its metrics copy, and the metrics copy is also kept encrypted in a file so
 * it can be read back after the process restarts.
 */
package com.raltelor.android;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.raltelor.android.BI.omniture.OmnitureManager;
import com.raltelor.android.activity.LegalUpdateActivity;
// Route left out of the build: FormularyDownloadService and OldConstants (the formulary download) are not in the first commit.
// import com.raltelor.android.activity.formulary.FormularyDownloadService;
import com.raltelor.android.activity.install.DrugInstallationActivity;
import com.raltelor.android.activity.search.SearchMode;
import com.raltelor.android.ads.AdsSegvarIntf;
import com.raltelor.android.ads.DFPAdAction;
import com.raltelor.android.ads.DFPNewsAdListener;
import com.raltelor.android.ads.OnAdListener;
import com.raltelor.android.ads.proclivity.IProclivityCompleteListener;
import com.raltelor.android.ads.proclivity.ProclivityDataModel;
import com.raltelor.android.ads.proclivity.ProclivityUtils;
import com.raltelor.android.base.InternetBroadcastReceiver;
import com.raltelor.android.capabilities.CapabilitiesManager;
import com.raltelor.android.db.DatabaseHelper;
import com.raltelor.android.db.FeedMaster;
import com.raltelor.android.helper.CryptoHelper;
import com.raltelor.android.helper.FileHelper;
import com.raltelor.android.home.HomeScreenCarouselViewHolder;
import com.raltelor.android.home.HomeScreenMainFragment;
import com.raltelor.android.myinvites.Badger;
import com.raltelor.android.myinvites.MyInvitationsManager;
import com.raltelor.android.parser.model.MetricsUserProfile;
import com.raltelor.android.parser.model.UserProfile;
import com.raltelor.android.activity.reference.ClinicalReferenceInstallationActivity;
import com.raltelor.android.search.RaltelorSearchActivity;
import com.raltelor.android.task.GetOpenMyInvitationsCount;
import com.raltelor.android.update.BackgroundClinicalUpdateService;
import com.raltelor.android.update.BackgroundDataUpdateService;
import com.raltelor.android.updater.LegalUpdateManager;
import com.raltelor.android.updater.OnUpdateListener;
// Route left out of the build: SingleDataUpdateManager (the single-item data updates) is not in the first commit.
// import com.raltelor.android.updater.SingleDataUpdateManager;
import com.raltelor.android.updater.UpdateManager;
import com.raltelor.android.updater.model.Update;
import com.raltelor.android.util.DialogUtil;
import com.raltelor.android.util.DiskCache;
import com.raltelor.android.util.RaltelorException;
// Route left out of the build: FormularyDownloadService and OldConstants (the formulary download) are not in the first commit.
// import com.raltelor.android.util.OldConstants;
import com.raltelor.android.util.Util;
// Route left out of the build: FormularyDownloadService and OldConstants (the formulary download) are not in the first commit.
// import com.beltenex.wbmdprofessionalenvironmentswitcher.ProfEnvironmentManager;
// Route left out of the build: FormularyDownloadService and OldConstants (the formulary download) are not in the first commit.
// import com.beltenex.wbmdprofessionalenvironmentswitcher.constants.EnvironmentType;
import com.beltenex.wbmdproffesionalauthentication.providers.AccountProvider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RaltelorMain extends MainActivity implements OnUpdateListener,
		OnAdListener, DFPNewsAdListener, AdsSegvarIntf, GetOpenMyInvitationsCount.GetOpenMyInvitationsCountListener {

    public static final String RANDOM_FEED_ID = "randonmFeedID";

	/**
	 * Dialog ids passed to showDialog and resolved in onCreateDialog. Several are also posted as
	 * message codes to handler h, which then calls showDialog with the same number. Request codes
	 * for startActivityForResult are a separate number space, so
	 * START_CLINICAL_REFERENCE_DOWNLOAD_REQUEST can equal START_TIMER without clashing.
	 */
	private static final int SHOW_OPTIONAL_APP_UPGRADE_DIALOG = 110;
	private static final int SHOW_MANDATORY_APP_UPGRADE_DIALOG = 109;
	private static final int SHOW_DIALOG_FORCED_DRUG_DATA_DOWNLOAD_REQUEST = 8;
    private static final int SHOW_DIALOG_FORCED_CLINICAL_REFERENCE_DOWNLOAD_REQUEST = 7;
    private static final int SHOW_DIALOG_DRUG_DATA_DOWNLOAD_REQUEST = 17;
    private static final int SHOW_DIALOG_OPTIONAL_DRUG_DATA_DOWNLOAD_REQUEST = 129;
    private static final int SHOW_DIALOG_CLINICAL_REFERENCE_DOWNLOAD_REQUEST = 4;
    private static final int SHOW_DIALOG_CLINICAL_NATIVE_REFERENCE_DOWNLOAD_REQUEST = 21;
    /**
     * Request code shared by the LegalUpdateActivity and ClinicalReferenceInstallationActivity
     * launches, so onActivityResult treats both returns alike: on RESULT_OK it marks the legal
     * updates done, and in either case it re-runs the drug data check (id 4).
     */
    private static final int START_CLINICAL_REFERENCE_DOWNLOAD_REQUEST = 3;
    /**
     * Cached copy built by setUserProfile. When it is null, for example after a process restart,
     * getMetricUserProfile reads the encrypted file instead.
     */
    private static MetricsUserProfile metricsUserProfile;
    /**
     * Request code for DrugInstallationActivity. A result code of 1 ends the update chain through
     * dataUpdateFinish.
     */
    protected static final int START_DRUG_UPDATE_REQUEST = 6;

    /**
     * Profile shared across the process. It is set by setUserProfile, or by
     * getUserProfile(Context) when still null, in which case it carries only a profession id.
     */
    public static UserProfile userProfile;

    /**
     * Handler codes for the ad rotation loop: START_TIMER schedules mTimer, mTimer posts
     * GET_NEXT_AD, and that code calls getAd. GET_NEXT_AD has the same value as the dialog id
     * SHOW_DIALOG_CLINICAL_REFERENCE_DOWNLOAD_REQUEST, so posting that dialog id to h would fetch
     * an ad rather than show the dialog.
     */
    protected static final int START_TIMER = 3;

    protected static final int GET_NEXT_AD = 4;

    /**
     * Handler code that makes the home fragment reload its feed. It is posted after a fresh login,
     * a specialty change, the specialty result (request 9) or a drug installer result other than
     * 1.
     */
    protected static final int SET_FEED = 20;

    /**
     * Delay in seconds before the ad is hidden. Message 51 multiplies it by 1000, so 5 gives 5000
     * ms before mAutohideTimer posts 52.
     */
    protected long autohide;

    /**
     * Seconds between ad refreshes. Message 3 schedules mTimer after rotate * 1000 ms, and
     * isAdExpandedByUser restarts rotation only when this value is above zero.
     */
    protected long rotate;

    static String TAG = "RaltelorMain";

    /**
     * Proclivity state used by getAd. A new request starts only when neither flag is set, and
     * requests made while one runs wait in adRequestQueue. Once the result arrives they all go out
     * with proclivityQueue. onPause clears isProclivityCompleted, so the next visit fetches
     * proclivity data again.
     */
    private boolean isProclivityCompleted = false;
    private boolean isProclivityInProgress = false;
    List<ProclivityDataModel> proclivityQueue = new ArrayList<ProclivityDataModel>();
    /**
     * Keyed by the ad action, so a second request for the same action while proclivity data is
     * loading replaces the earlier screen map instead of adding a second request.
     */
    private Map<DFPAdAction, Map<String, String>> adRequestQueue = new HashMap<>();

    /**
     * When true and a user profile exists, the next onResume only checks consult availability,
     * prepares the ad if needed and returns, which skips the update checks. onResume clears it.
     */
    private boolean mStateChanged = false;
    /**
     * Remembers an expansion so that isAdExpandedByUser restarts rotation only on a collapse that
     * follows one.
     */
    private volatile boolean isExpandedByUser = false;
    /**
     * Document type from the last onUpdateAvailable, or 5 from handleNativeClinicalUpgrade.
     * onCreateDialog maps 1 to 5 to a message text and leaves the text empty for -1 or any other
     * value.
     */
    private int downloadType = -1;
    /**
     * Replaced each time a legal prompt or legal check runs. onActivityResult and the Don't View
     * button call markAllUpdatesCompleted on whichever instance was assigned last.
     */
    private LegalUpdateManager legalUpdater;
    /**
     * Base targeting values for every ad request. getAd copies the map before changing pos, so
     * these values stay as setScreenSpecificMap wrote them.
     */
    private final HashMap<String, String> screenSpecificMap = new HashMap<>();
    /**
     * Value stored under the pc key by setScreenSpecificMap.
     */
    private String pclass = "start-hp";
    /**
     * Set when a background update is running and an earlier clinical install failed with its
     * plist text saved. onUpdateAvailable then passes it as the isResume extra when it launches
     * the clinical installer.
     */
    private boolean isClinicalReferenceResume = false;

    /**
     * Set right after updateClinicalReference launches the installer, so the onResume that follows
     * its return skips the home screen page-view ping once. onResume clears it on every pass.
     */
    boolean isInActivityResultCallback = false;
    /**
     * Reset to empty in every onPause.
     */
    String previousDestURL = "";

    /**
     * Cleared in each onResume. For requests without isSharethrough, the delayed block in getAd
     * alternates between requesting and resetting this flag, so three calls in one visit give
     * request, skip, request.
     */
    private boolean isAdRequestMade = false;

    /**
     * When true, showMessage skips checkVerXml once. showMessage sets it back to false after that
     * point in every online pass.
     */
    private boolean isUpdateVersionChecked = false;

    /**
     * Layered navigation icon. Badger draws the open invitations count onto it before it becomes
     * the toolbar's navigation icon.
     */
    private LayerDrawable mEnhancedIcon;

    /**
     * True between onResume and onPause. The invitations receiver refreshes the badge only while
     * this is set.
     */
    private boolean mIsActivityForeGround;

    private InvitationsBroadcastReceiver mInvitationsReceiver;

    /**
     * Reused from the fragment manager by its tag when the activity is recreated, so only one home
     * fragment is attached.
     */
    public HomeScreenMainFragment mHomeScreenFragment;

    //Flag used to determine whether to rotate carousel or not.
    public boolean mIsLeftNavDrawerOpen = false;

    /**
     * Registered in onCreate only when no login cookie is stored. It is nulled after unregistering
     * so onPause and onDestroy never release it twice, since unregistering an unregistered
     * receiver throws IllegalArgumentException.
     */
    private InternetBroadcastReceiver mLoginInternetReceiver;

    /**
     * Specialty name taken at creation or after request 9 returns. handleIfSpecialityChanged
     * compares it with the current setting to decide whether to reload the feed.
     */
    private String mCurrentSpecialtyName;
    /**
     * Read from the launch intent's fresh-login extra. The first onResume that reaches the end
     * posts SET_FEED and clears it, so the reload happens once.
     */
    boolean mIsFreshLogin;

    /**
     * Home fragment container. It is passed with R.id.ad to Util.setContainerRule, with true when
     * an ad loads and false when it goes away.
     */
    View mContainer;

    /**
     * Anchor for the offline upgrade snackbar and for the 200 ms delayed ad request in getAd.
     */
    View mRootView;

    /**
     * Taken from the application in showMessage. Both retry prompts call checkVerXml on it, so
     * they rely on showMessage having run first in this activity.
     */
    private UpdateManager mUpdateManager;

    /**
     * Registers three receivers with different lifetimes. The homescreen receiver (local broadcast
     * manager) and the invitations receiver live until onDestroy. The connectivity receiver is
     * registered only when no login cookie is stored and is released in onPause once the activity
     * is finishing, or otherwise in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // Fills pos and pc in screenSpecificMap before the base class sets up the ad view.
        setScreenSpecificMap();
        super.setupAd();
        setTitle(getResources().getString(R.string.raltelor_home_title));

        //Start listening to the homescreen Broadcasts
        LocalBroadcastManager.getInstance(this).registerReceiver(mCapabilitiesReceiver,
                new IntentFilter("com.beltenex.raltelor.homescreen.BROADCAST"));

        //Start listening to open invitations count
        IntentFilter filter = new IntentFilter("com.beltenex.raltelor.invitations.BROADCAST");
        mInvitationsReceiver = new InvitationsBroadcastReceiver();
        // From Android 14 (the manifest's target) a receiver of the app's own broadcasts must be
        // registered as not exported.
        ContextCompat.registerReceiver(this, mInvitationsReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        mRootView = findViewById(R.id.mainLayout);
        mContainer = findViewById(R.id.home_container);
        mMenuAction = 7;

        mEnhancedIcon = (LayerDrawable) getResources().getDrawable(R.drawable.ic_invitations_badged_icon);

        mIsFreshLogin = getIntent().getBooleanExtra("com.raltelor.android.EXTRA_FRESH_LOGIN", false);

        // Looks up the fragment by tag first so a restored instance is reused. replace then
        // attaches it under the same tag, which keeps later lookups working.
        if (getSupportFragmentManager() != null) {
            mHomeScreenFragment = (HomeScreenMainFragment) getSupportFragmentManager().findFragmentByTag("fragment_home_screen");
            if (null == mHomeScreenFragment)
                mHomeScreenFragment = HomeScreenMainFragment.newInstance();

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (null != transaction) {
                transaction.replace(R.id.home_container, mHomeScreenFragment, "fragment_home_screen").commit();
            }
        }

        //To determine the state of the drawer
        addDrawerListener(new DrawerLayout.SimpleDrawerListener() {

            //Use openness state to stop the carousel from spinning when app drawer is open and vice versa.
            public void onDrawerClosed(View drawerView) {
                mIsLeftNavDrawerOpen = false;
                // Carousel rotation resumes only while the fragment is attached and resumed,
                // because the drawer can close while the screen is not in front.
                if (null != mHomeScreenFragment &&
                        mHomeScreenFragment.isAdded() &&
                        mHomeScreenFragment.isResumed()) {
                    HomeScreenMainFragment.mShouldCarouselRotate = true;
                    HomeScreenMainFragment.mIsCarouselVisible = true;
                }
                // Passing false redraws only the badge and leaves the navigation menu's login
                // state alone.
                setOpenInvitationsView(false);
            }

            public void onDrawerOpened(View drawerView) {
                mIsLeftNavDrawerOpen = true;
                // These are static flags, so stopping them here affects the carousel of every home
                // fragment instance while the drawer is open.
                HomeScreenMainFragment.mShouldCarouselRotate = false;
                HomeScreenMainFragment.mIsCarouselVisible = false;
            }
        });


        if (Settings
                .singleton(RaltelorMain.this)
                .getSetting("pref_cookie_string", "")
                .equals("")) {

            // Both connectivity and Wi-Fi state actions are filtered, so either kind of network
            // change reaches InternetBroadcastReceiver.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter
                    .addAction("android.net.conn.CONNECTIVITY_CHANGE");
            intentFilter.addAction("android.net.wifi.STATE_CHANGE");
            mLoginInternetReceiver = new InternetBroadcastReceiver();
            registerReceiver(mLoginInternetReceiver, intentFilter);
        }

        // Captured here so handleIfSpecialityChanged can detect a specialty switch made on another
        // screen before this one resumes.
        mCurrentSpecialtyName = FeedMaster.getSpecialtyNameOrDefaultBySpecialtyId(new DatabaseHelper(this), Settings.singleton(RaltelorMain.this).getSetting(Constants.getUserSpecialityIDKey(this), ""), "2");
        mIsLeftNavDrawerOpen = false;

    }

    /**
     * Replaces the static profile, derives and saves its metrics copy, then sends the local
     * homescreen broadcast so that mCapabilitiesReceiver refreshes the reference index. With a
     * null context the file is still written, because saving uses the application object, but no
     * broadcast is sent.
     */
    public static void setUserProfile(UserProfile pUserProfile, Context pContext) {
        userProfile = pUserProfile;
        metricsUserProfile = new MetricsUserProfile(userProfile);
        saveMetricUserProfileToFile(metricsUserProfile, pContext);
        if (pContext != null) {
            Intent intent = new Intent("com.beltenex.raltelor.homescreen.BROADCAST");
            LocalBroadcastManager.getInstance(pContext).sendBroadcast(intent);
        }
    }

    /**
     * Serializes the profile, encrypts it with CryptoHelper and writes it to Raltelor/usProf.txt
     * under the data directory. Any failure is logged and dropped, so callers cannot tell whether
     * the file was written.
     */
    public static void saveMetricUserProfileToFile(MetricsUserProfile userProfile, Context pContext) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            // Uses Java serialization, so MetricsUserProfile must stay Serializable and compatible
            // with earlier saves for getMetricUserProfileFromFile to read an existing file.
            oos.writeObject(userProfile);
            byte[] data = bos.toByteArray();
            byte [] key = "PLACEHOLDER_KEY_".getBytes();
            byte[] encrypted = CryptoHelper.encrypt(key,data) ;

            String path = FileHelper.getDataDirectory(RaltelorApplication.get()) + "/Raltelor/usProf.txt";

            File f = new File(path);
            // Creates the Raltelor folder on the first save; FileOutputStream fails when the
            // parent directory is missing.
            f.getParentFile().mkdirs();
            oos.close();
            bos.close();
            // FileOutputStream truncates any existing file, so each save replaces the previous
            // profile completely.
            FileOutputStream fos = new FileOutputStream(f);
            fos.write(encrypted);
            fos.close();

        } catch (Exception e) {
            Log.d(TAG, "Failed to save");
        }
    }

    /**
     * Returns the in-memory copy when present. Otherwise it reads and caches the file copy, and
     * returns null when neither exists or the file cannot be read.
     */
    public static MetricsUserProfile getMetricUserProfile(Context pContext) {
        if (metricsUserProfile != null) {
            return metricsUserProfile;
        } else {
            return getMetricUserProfileFromFile(pContext);
        }
    }

    /**
     * Reads the whole file, decrypts it with the same key bytes used for saving and deserializes
     * it into the static cache. Any failure, such as a missing file, bad bytes or an unexpected
     * class, is caught, resets the cache to null and returns null.
     */
    public static MetricsUserProfile getMetricUserProfileFromFile(Context pContext) {
        try {
            String path = FileHelper.getDataDirectory(RaltelorApplication.get()) + "/Raltelor/usProf.txt";
            File file = new File(path);
            // The buffer is sized from the file length. A missing file gives 0 here and then fails
            // when opened, which ends in the outer catch.
            byte[] data = new byte[(int) file.length()];
            InputStream is = null;
            try {
                is = new FileInputStream(file);
                if (is.read(data) == -1) {
                    throw new IOException("EOF reached while trying to read the whole file");
                }
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                }
            }

            // Must match the key bytes in saveMetricUserProfileToFile. Otherwise decryption or
            // deserialization fails and the method returns null.
            byte [] key = "PLACEHOLDER_KEY_".getBytes();
            byte[] decrypted = CryptoHelper.decrypt(key,data) ;

            ByteArrayInputStream bis = new ByteArrayInputStream(decrypted);
            ObjectInputStream ois = new ObjectInputStream(bis);
            metricsUserProfile = (MetricsUserProfile) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "Failed to read");
            metricsUserProfile = null;
        }
        return metricsUserProfile;
    }

    /**
     * Clears the cache before deleting the file so getMetricUserProfile cannot hand back the old
     * profile. A missing file only logs false.
     */
    public static void removeMetricUserProfileFromFile () {
        metricsUserProfile = null;
        String path = FileHelper.getDataDirectory(RaltelorApplication.get()) + "/Raltelor/usProf.txt";
        File file = new File(path);
        boolean deleted = file.delete();
        Log.i(TAG,"Deleted file:" + deleted);
    }

    /**
     * Can return null. The Context overload creates a profile instead of returning null.
     */
    public static UserProfile getUserProfile() {
        return userProfile;
    }

    /**
     * Never returns null. When no profile is set, it stores and returns a new one whose profession
     * id comes from the cached profession id setting, or is empty when no context is given. That
     * object stays until setUserProfile replaces it.
     */
    public static UserProfile getUserProfile(Context context) {
        if (userProfile != null) {
            return userProfile;
        } else {
            // create a dummy UserProfile
            userProfile = new UserProfile();

            // get the cached profession id
            String profId = "";
            if (null != context) {
                profId = Settings
                        .singleton(context)
                        .getSetting("wbmd_professionId",
                                "");
                userProfile.setProfessionId(profId);
            } else {
                userProfile.setProfessionId(profId);
            }
            return userProfile;
        }
    }

    /*****Ads ******/

    @Override
    public void setScreenSpecificMap() {
        screenSpecificMap.put("pos", getResources().getString(R.string.banner_ad_pos));
        screenSpecificMap.put("pc", pclass);
    }

    /**
     * Shows a retry alert on first install without a network connection,
     * otherwise starts the version check.
     */
    private void showMessage() {
        // A stored version of -1 means no data was ever installed. Only that case is blocked while
        // offline; an installed copy simply skips the check.
        double v_float = getSharedPreferences("settings", MODE_PRIVATE)
                .getFloat("version", -1f);
        if (!Util.isOnline(this)) {
            if (v_float == -1) {
                // Kept in a field so onKeyDown and the key listener below can dismiss it and
                // finish the activity. Retry cancels it and runs showMessage again, which shows a
                // fresh alert if still offline.
                retryAlert = new AlertDialog.Builder(RaltelorMain.this)
                        .setCancelable(false)
                        .setMessage(
                                getString(R.string.alert_dialog_install_network_connection_error_message))
                        .setPositiveButton(
                                "Retry",
                                (dialog, which) -> {
                                    dialog.cancel();
                                    showMessage();
                                }).create();
                if (!isFinishing()) {
                    retryAlert.show();
                }
                // Back dismisses the alert and closes the screen. Search and menu are consumed so
                // they cannot close the non-cancelable alert.
                retryAlert.setOnKeyListener(
                        (dialog, keyCode, event) -> {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                if ((null != retryAlert && retryAlert.isShowing())) {
                                    retryAlert.dismiss();
                                    RaltelorMain.this.finish();
                                }
                            } else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                                return true; // pretend we've processed it
                            } else if (keyCode == KeyEvent.KEYCODE_MENU) {

                                return true; // pretend we've processed it
                            }
                            return false;
                        });
            }
        } else {
            // An installed copy in a test drive that has not run out skips the update check
            // entirely.
            if (v_float != -1
                    && Util.isTestDriveTimeSet(RaltelorMain.this)
                    && !Util.isTestDriveTimeFinished(RaltelorMain.this)) {
                return;
            }
            // Clearing the action stops later onResume calls, which test for ACTION_MAIN, from
            // starting the update check again.
            getIntent().setAction("");
            try {
                // A .nomedia file in the data folder tells the Android media scanner to skip that
                // folder. A failure is only printed.
                File f = new File(
                        FileHelper.getDataDirectory(RaltelorApplication.get())
                                + "/Raltelor/.nomedia");
                if (!f.exists()) {
                    f.createNewFile();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // UPDATE_COMPLETE stays NO until finishAllBackgroundUpdates or onNetworkError sets it
            // to YES.
            Settings.singleton(this).saveSetting("UPDATE_COMPLETE", "NO");
            // Hands this activity to the application as the update listener before checkVerXml
            // runs.
            RaltelorApplication.get().listenForUpdates(this);
            mUpdateManager = RaltelorApplication.get().getUpdateManager();
            if (!isUpdateVersionChecked) {
                mUpdateManager.checkVerXml(0);
            }

            isUpdateVersionChecked = false;
        }

    }

    /**
     * Non-cancelable dead end: its only button, OK, finishes the activity.
     */
    private void displayFailedToReadLegalData() {
        AlertDialog.Builder bl = new AlertDialog.Builder(this);
        bl.setTitle("Legal Update Required");
        bl.setMessage("Failed to read Legal Data. Can not proceed.");
        bl.setCancelable(false);
        bl.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        AlertDialog alert = bl.create();
        if (!isFinishing()) {
            alert.show();
        }
    }

    /**
     * Shows the server's mandatory legal message, or the default text when none is stored, with a
     * single View button that opens LegalUpdateActivity in mandatory mode. legalUpdater is created
     * here so onActivityResult can mark the updates completed when that screen returns RESULT_OK.
     */
    private void displayLegalUpdateRequired() {
        AlertDialog.Builder bl = new AlertDialog.Builder(this);
        bl.setTitle("Legal Update Required");
        String msg = Settings
                .singleton(this)
                .getSetting(UpdateManager.MANDATORY_LEGAL_MESSAGE,
                        "");

        if (null != msg && !msg.equalsIgnoreCase("")) {
            bl.setMessage(msg);
        } else {
            bl.setMessage(getResources().getString(
                    R.string.legal_update_default_message));
            // Writes the empty value back, so the default text is only shown and never stored as
            // the message.
            Settings.singleton(this).saveSetting(
                    UpdateManager.MANDATORY_LEGAL_MESSAGE,
                    "");
        }
        bl.setCancelable(false);
        bl.setPositiveButton("View", (dialog, which) -> {
            final Intent intent = new Intent(RaltelorMain.this,
                    LegalUpdateActivity.class);
            intent.putExtra("IsMandatory", "true");
            startActivityForResult(intent, START_CLINICAL_REFERENCE_DOWNLOAD_REQUEST);
        });


        legalUpdater = new LegalUpdateManager(getApplicationContext());

        AlertDialog alert = bl.create();
        if (!isFinishing()) {
            alert.show();
        }

    }

    /**
     * Same as the mandatory prompt, but with a Don't View button that marks every legal update
     * done and moves straight on to the drug data check (id 4).
     */
    private void displayLegalUpdateOptional() {

        AlertDialog.Builder bl = new AlertDialog.Builder(this);
        bl.setTitle("Legal Update");

        String msg = Settings
                .singleton(this)
                .getSetting(UpdateManager.OPTIONAL_LEGAL_MESSAGE,
                        "");

        if (null != msg && !msg.equalsIgnoreCase("")) {
            bl.setMessage(msg);
        } else {
            bl.setMessage(getResources().getString(
                    R.string.legal_update_default_message));
            Settings.singleton(this).saveSetting(
                    UpdateManager.OPTIONAL_LEGAL_MESSAGE,
                    "");
        }
        bl.setCancelable(false);
        bl.setPositiveButton("View", (dialog, which) -> {
            final Intent intent = new Intent(RaltelorMain.this,
                    LegalUpdateActivity.class);
            intent.putExtra("IsMandatory", "false");
            startActivityForResult(intent,
                    START_CLINICAL_REFERENCE_DOWNLOAD_REQUEST);

        });
        bl.setNegativeButton("Don't View",
                (dialog, which) -> {
                    legalUpdater.markAllUpdatesCompleted();
                    onUpdateNotAvailable(4);
                });

        // Created before the dialog shows, so the Don't View handler and onActivityResult find it
        // already set.
        legalUpdater = new LegalUpdateManager(getApplicationContext());

        AlertDialog alert = bl.create();
        if (!isFinishing()) {
            alert.show();
        }
    }

    /**
     * Non-cancelable prompt whose only button repeats the version check. It relies on
     * mUpdateManager having been set by showMessage.
     */
    private void displayVerXmlRetryRequired() {
        AlertDialog.Builder bl = new AlertDialog.Builder(this);
        bl.setTitle("Update Required");
        bl.setMessage("A Network Connection is required to perform necessary updates.");
        bl.setCancelable(false);
        bl.setPositiveButton("Retry", (dialog, which) -> mUpdateManager.checkVerXml(0));
        AlertDialog alert = bl.create();
        if (!isFinishing()) {
            alert.show();
        }
    }

    /**
     * Posted as message 19 when the lookup in onNetworkError resolves to the loopback address.
     * Retry repeats the version check like the plain network prompt.
     */
    public void displayAdBlockerMessage() {
        AlertDialog.Builder bl = new AlertDialog.Builder(this);
        bl.setTitle(getResources().getString(
                R.string.ad_blocker_dialog_title));
        bl.setMessage(getResources().getString(
                R.string.ad_blocker_dialog_message));
        bl.setCancelable(false);
        bl.setPositiveButton("Retry", (dialog, which) -> mUpdateManager.checkVerXml(0));
        AlertDialog alert = bl.create();
        if (!isFinishing()) {
            alert.show();
        }
    }


    /**
     * Created on the main thread in a field initializer, so every message runs its case on the
     * main thread, including those sent from the lookup thread in onNetworkError. Codes 3, 4, 51
     * and 52 drive ad timing. The dialog ids call showDialog only while the activity is not
     * finishing. Codes 9, 10, 11, 15, 16, 18 and 19 open legal, retry or ad blocker UI. The
     * callback returns true for every code, so each message counts as handled.
     */
    public Handler h = new Handler(msg -> {

        switch (msg.what) {
            case 4: {
                getAd(adAction);
                break;
            }
            case 3: {
                // Schedules the next ad refresh. With rotate = 30, mTimer fires after 30000 ms and
                // posts GET_NEXT_AD.
                RaltelorMain.this.mHandler.postDelayed(RaltelorMain.this.mTimer,
                        RaltelorMain.this.rotate * 1000);
                break;

            }
            case 52:
                onAdNotAvilable();
                break;
            case 51:
                // Schedules mAutohideTimer, which posts 52 and hides the ad through
                // onAdNotAvilable.
                RaltelorMain.this.mHandler.postDelayed(RaltelorMain.this.mAutohideTimer,
                        RaltelorMain.this.autohide * 1000);
                break;
            case SHOW_DIALOG_FORCED_DRUG_DATA_DOWNLOAD_REQUEST:
                if (!isFinishing()) {
                    showDialog(SHOW_DIALOG_FORCED_DRUG_DATA_DOWNLOAD_REQUEST);
                }
                break;
            case SHOW_DIALOG_DRUG_DATA_DOWNLOAD_REQUEST:
                if (!isFinishing()) {
                    showDialog(SHOW_DIALOG_DRUG_DATA_DOWNLOAD_REQUEST);
                }
                break;
            case SHOW_DIALOG_CLINICAL_NATIVE_REFERENCE_DOWNLOAD_REQUEST: {
                if (!isFinishing()) {
                    showDialog(SHOW_DIALOG_CLINICAL_NATIVE_REFERENCE_DOWNLOAD_REQUEST);
                }
                break;
            }
            case 9:
                displayLegalUpdateOptional();
                break;
            case 10:
                displayLegalUpdateRequired();
                break;
            case 11:
                displayVerXmlRetryRequired();
                break;
            case 15:
                displayFailedToReadLegalData();
                break;
            case 16: {
                // Opens the legal screen without the IsMandatory extra. Its result arrives under
                // the shared clinical reference request code.
                final Intent intent = new Intent(RaltelorMain.this,
                        LegalUpdateActivity.class);
                startActivityForResult(intent,
                        START_CLINICAL_REFERENCE_DOWNLOAD_REQUEST);
                break;
            }
            case 18:
            {
                final Intent intent = new Intent(RaltelorMain.this,
                        LegalUpdateActivity.class);
                intent.putExtra("IsMandatory", "true");
                startActivityForResult(intent,
                START_CLINICAL_REFERENCE_DOWNLOAD_REQUEST);
                break;
            }
            case 19: {

                displayAdBlockerMessage();
                break;
            }

            case SET_FEED: {
                if (mHomeScreenFragment != null) {
                    mHomeScreenFragment.setFeed(true);
                }
                break;
            }
            case SHOW_DIALOG_OPTIONAL_DRUG_DATA_DOWNLOAD_REQUEST: {
                if (!isFinishing()) {
                    showDialog(SHOW_DIALOG_OPTIONAL_DRUG_DATA_DOWNLOAD_REQUEST);
                }
                break;
            }

        }

        return true;
    });

    private AlertDialog retryAlert;

    /**
     * Holds the delayed ad timers so onPause and isAdExpandedByUser can cancel them with
     * removeCallbacks.
     */
    Handler mHandler = new Handler();

    Runnable mAutohideTimer = new Runnable() {
        @Override
        public void run() {
            h.sendEmptyMessage(52);

        }
    };

    Runnable mTimer = new Runnable() {
        @Override
        public void run() {

            h.sendEmptyMessage(GET_NEXT_AD);
        }
    };

    /**
     * Ignores broadcasts while the screen is in the background. onResume redraws the badge on
     * visits that are not a fresh login.
     */
    private class InvitationsBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mIsActivityForeGround) {
                setOpenInvitationsView(true);
            }
        }
    }

    /**
     * Receives the local homescreen broadcast sent by setUserProfile and refreshes the home
     * fragment's reference index.
     */
    private BroadcastReceiver mCapabilitiesReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != mHomeScreenFragment) {
                mHomeScreenFragment.refreshReferenceIndexView();
            }

        }

    };

    /**
     * Order matters. The ad is prepared again first if onPause paused it. Then an invalid session
     * stops here, and a logged-out user also closes the screen, before any update check. A start
     * with ACTION_MAIN runs the update chain through showMessage, and any other start prepares the
     * ad directly. The clinical reference and specialty checks run last, then a fresh login
     * reloads the feed once while other visits redraw the invitations badge.
     */
    @Override
    public void onResume() {
        super.onResume();
        isAdRequestMade = false;
        mIsActivityForeGround = true;
        if (!isInActivityResultCallback){
            sendHomeScreenPing();
        }
        isInActivityResultCallback = false;
        OmnitureManager.get().mSearchChannel = "other";
        // Records whether this visit already prepared an ad, so the branches below do not request
        // it a second time.
        boolean adPrepared = false;
        if (this.isAdPaused) {
            prepareAd();
            this.isAdPaused = false;
            adPrepared = true;
        }

        if (!isSessionValid()) {
            return;
        }

        if (!AccountProvider.isUserLoggedIn(this)) {
            this.finish();
            return;
        }

        if (mStateChanged) {
            mStateChanged = false;
            if (null != userProfile) {
                CapabilitiesManager capabilitiesManager = CapabilitiesManager
                        .getInstance(RaltelorMain.this);
                capabilitiesManager.isConsultFeatureAvailable();
                if (!adPrepared) {
                    prepareAd();
                }
                return;
            }
        }

        // Only the launch intent still carrying ACTION_MAIN starts the update chain. showMessage
        // clears that action, so later resumes of the same activity take the else branch.
        if (getIntent().getAction() != null
                && getIntent().getAction().equalsIgnoreCase(
                Intent.ACTION_MAIN)) {

            showMessage();

        } else {
            if (!adPrepared) {
                prepareAd();
            }
        }

        // Both checks read current settings on every resume, so a clinical upgrade or specialty
        // change made elsewhere is picked up here.
        handleNativeClinicalUpgrade(getClinicalReferenceVersion());
        handleIfSpecialityChanged();

        if (mIsFreshLogin) {
            h.sendEmptyMessage(SET_FEED);
            // Route left out of the build: the open-invitations service (GetOpenMyInvitationsCount's address) is not in the first commit.
            // MyInvitationsManager.get(this).fetchAndListenOpenInvitations(this);
            mIsFreshLogin = false;
        } else {
            setOpenInvitationsView(true);
        }
    }

    /**
     * When a clinical reference version above 0 is recorded but the clinical XML directory is
     * missing, resets the version to "0", sets downloadType to 5 and posts dialog 21. For example,
     * a stored "2.1" with no directory triggers the prompt, while "0" or an existing directory
     * does nothing.
     */
    private void handleNativeClinicalUpgrade(Double nativeVersion) {
        if (isClinicalRefererenceUpdateAvailable(nativeVersion) && !hasUpgradedtoClinicalXML()) {
            Settings.singleton(RaltelorMain.this).saveSetting("clinical_reference_version", "0");
            downloadType = 5;
            h.sendEmptyMessage(SHOW_DIALOG_CLINICAL_NATIVE_REFERENCE_DOWNLOAD_REQUEST);
        }
    }

    /**
     * Any version greater than 0 counts. "0" and negative values such as "-1" do not.
     */
    private boolean isClinicalRefererenceUpdateAvailable(Double nativeVersion) {
        return nativeVersion > 0L;
    }

    /**
     * Parses the stored setting as a double, defaulting to "0". Non-numeric text raises
     * NumberFormatException to the caller.
     */
    private Double getClinicalReferenceVersion() {
        String cer = Settings.singleton(RaltelorMain.this).getSetting(
                "clinical_reference_version", "0");
        return Double.parseDouble(cer);
    }

    /**
     * True once the Constants.DIRECTORY_MAIN_CR path exists on disk.
     */
    private boolean hasUpgradedtoClinicalXML() {
        File file = new File(Constants.DIRECTORY_MAIN_CR);
        return file.exists();
    }

    /**
     * Single entry point for ad loading. All the gates live in getAd.
     */
    private void prepareAd() {
        getAd(adAction);
    }

    /**
     * Id 1 handles a clinical reference version that was never stored. Id 4 is the drug data
     * decision, which is also re-entered after legal prompts and installer results. Nothing
     * happens during a test drive that has not run out.
     */
    @Override
    public void onUpdateNotAvailable(int id) {
        if (Util.isTestDriveTimeSet(this) && !Util.isTestDriveTimeFinished(this)) {
            return;
        }
        if (id == 1) {

            // -11 is only the default, so this branch runs only when the setting was never
            // written. Storing -1 means this branch cannot offer the installer again.
            if (Integer
                    .parseInt(Settings.singleton(this).getSetting(
                            "clinical_reference_version", "-11")) == -11) {
                Settings.singleton(this).saveSetting(
                        "clinical_reference_version", "-1");
                if (Util.isOnline(this) && Util.isTestDriveTimeSet(this)) {
                    final Intent intent = new Intent(RaltelorMain.this,
                            ClinicalReferenceInstallationActivity.class);
                    startActivityForResult(
                            intent,
                            START_CLINICAL_REFERENCE_DOWNLOAD_REQUEST);
                }
            }
        } else if (id == 4) {
            // Missing settings default to -1 for both server versions and to 0 for the reminder
            // deadline.
            float serverVersion = Float
                    .parseFloat(Settings.singleton(this).getSetting(
                            "optionServerDataVersion",
                            "-1"));
            float minServerVersion = Float
                    .parseFloat(Settings.singleton(this).getSetting(
                            "minServerDataVersion",
                            "-1"));

            long timeInMillis = Long
                    .parseLong(Settings.singleton(this).getSetting(
                            "optionalDataUpdateTime",
                            "0"));
            Calendar c1 = Calendar.getInstance();
            Calendar c2 = Calendar.getInstance();

            // The first visit stores a deadline three months ahead. is90daysSinceLastUpdate later
            // treats the data as due once that time has passed.
            if (timeInMillis == 0) {
                c2.setTimeInMillis(System.currentTimeMillis());
                c2.add(Calendar.MONTH, 3);
                Settings.singleton(this).saveSetting(
                        "optionalDataUpdateTime",
                        c2.getTimeInMillis() + "");
            } else {
                c1.setTimeInMillis(System.currentTimeMillis());
                c2.setTimeInMillis(timeInMillis);
            }

            float clientVersion = getClientVersion();

            // Client versions below 946, including -1 for a first install, go to the full
            // installer instead of the version comparison.
            if (clientVersion < 946) {
                // install app
                final Intent intent = new Intent(RaltelorMain.this,
                        DrugInstallationActivity.class);
                startActivityForResult(intent, START_DRUG_UPDATE_REQUEST);

            } else {

                // Holds the server data version minus the client data version. For example, 950 -
                // 948 gives 2.
                float daysRemaining = serverVersion - clientVersion;

                // Tracks data-found only for an existing install whose server version is newer.
                if (daysRemaining > 0f && !isFirstInstall()) {
                    OmnitureManager.get()
                            .trackModule(this, "other", "data-found", "" + clientVersion, null);
                }

                if (!RaltelorApplication.get()
                        .isBackgroundUpdateInProgress()) {

                    // A gap of at most 3 with an outdated client downloads silently in the
                    // background, but only over Wi-Fi or when downloads on the mobile network are
                    // allowed. For example, server 950, client 948 and minimum 940 on Wi-Fi start
                    // BackgroundDataUpdateService.
                    if ((daysRemaining <= 3) && (clientVersion < serverVersion || clientVersion < minServerVersion)
                            && (RaltelorApplication.get().getPreferences().getBoolean("pref_download_over_network", false)
                            || RaltelorApplication.get().isWifiConnected())) {
                        OmnitureManager.get()
                                .trackModule(this, "other", "data-start", "" + clientVersion, null);
                        // From Android 8 a service started while the app may be in the background
                        // has to be started with startForegroundService.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            startForegroundService(new Intent(this, BackgroundDataUpdateService.class));
                        } else {
                            startService(new Intent(this, BackgroundDataUpdateService.class));
                        }
                    }
                    else {
                        // A larger gap shows a prompt instead: forced when the client is below the
                        // minimum, optional otherwise. For example, server 960, client 948 and
                        // minimum 950 give 12 and the forced dialog, and a minimum of 940 gives
                        // the optional one. A gap of 3 or less without an allowed network, or an
                        // up-to-date client, ends the chain directly.
                        if (daysRemaining > 3) {
                            if (clientVersion < minServerVersion) {
                                h.sendEmptyMessage(SHOW_DIALOG_FORCED_DRUG_DATA_DOWNLOAD_REQUEST);
                            } else {
                                h.sendEmptyMessage(SHOW_DIALOG_OPTIONAL_DRUG_DATA_DOWNLOAD_REQUEST);
                            }
                        } else {
                            dataUpdateFinish();
                        }
                    }
                } else {
                    // While a background update runs, a failed clinical install with saved plist
                    // text is marked for resume. Otherwise the chain ends through
                    // dataUpdateFinish.
                    if (Settings
                            .singleton(this)
                            .getSetting("clinicalInstalltionFail", "0")
                            .equals("1")
                            && !Settings
                            .singleton(this)
                            .getSetting("clinicalInstalletionPlistText",
                                    "").equals("")) {
                        isClinicalReferenceResume = true;
                        // Route left out of the build: the clinical reference installation (UpdateManager's reference plist and its installer) is not built.
                        // mUpdateManager.isVersionCheck = true;
                        // mUpdateManager.getReferencePList();
                    } else {
                        dataUpdateFinish();
                    }
                }
            }
        }
    }

    /**
     * Installed data version from the settings preferences, or -1 when none was stored.
     */
    private float getClientVersion() {
        return getSharedPreferences("settings", MODE_PRIVATE).getFloat("version", -1f);
    }

    @Override
    public void onProgressUpdate(int progress) {

    }

    @Override
    public void setMaxProgress(int max) {

    }

    /**
     * Request 6 comes from the drug installer, request 3 from the legal or clinical reference
     * screens, and request 9 re-reads the specialty. Any other request code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case START_DRUG_UPDATE_REQUEST: {
                // 1 is the installer's own completion code, not RESULT_OK, which is -1. Any other
                // result offers the clinical reference installer when its stored version is still
                // "0", then reloads the feed.
                if (resultCode == 1) {
                    dataUpdateFinish();
                } else {
                    if (isClinicalReferenceUpdateAvailable()) {
                        updateClinicalReference();
                    }
                    h.sendEmptyMessage(SET_FEED);
                }
                break;
            }
            case START_CLINICAL_REFERENCE_DOWNLOAD_REQUEST: {
                // Both outcomes continue to the drug data check. Only success marks the legal
                // updates done.
                if (resultCode == RESULT_OK) {
                    legalUpdater.markAllUpdatesCompleted();
                    onUpdateNotAvailable(4);
                } else {
                    onUpdateNotAvailable(4);
                }
                // Refreshes the navigation menu's specialty state after either the legal or the
                // clinical reference screen returns.
                mNavMenuAdapter.updateSpecialityState();
                break;
            }
            // Re-reads the specialty name so handleIfSpecialityChanged compares against the new
            // value, then reloads the feed.
            case 9: {
                mCurrentSpecialtyName = FeedMaster.getSpecialtyNameOrDefaultBySpecialtyId(new DatabaseHelper(this), Settings.singleton(RaltelorMain.this).getSetting(Constants.getUserSpecialityIDKey(this), ""), "2");
                h.sendEmptyMessage(SET_FEED);
                break;
            }

        }

    }

    /**
     * Starts a fresh clinical install rather than a resumed one. It sets
     * isInActivityResultCallback so the return skips one home screen ping, and it refreshes the
     * menu's specialty state right away.
     */
    private void updateClinicalReference() {
        final Intent intent = new Intent(RaltelorMain.this,
                ClinicalReferenceInstallationActivity.class);
        intent.putExtra("isResume", false);
        startActivityForResult(intent,
                START_CLINICAL_REFERENCE_DOWNLOAD_REQUEST);
        isInActivityResultCallback = true;
        mNavMenuAdapter.updateSpecialityState();
    }

    /**
     * A stored value of "0", or no stored value, means the clinical reference install is still
     * needed.
     */
    private boolean isClinicalReferenceUpdateAvailable() {
        return ( Settings.singleton(this).getSetting("clinical_reference_version", "0").equals("0") );
    }

    /**
     * Names are compared case-insensitively, so switching between ids that map to the same name
     * does not reload the feed. A null stored name never triggers a reload.
     */
    private void handleIfSpecialityChanged() {
        DatabaseHelper dbHelper = new DatabaseHelper(this);
        String currentSpeciality = Settings.singleton(RaltelorMain.this).getSetting(Constants.getUserSpecialityIDKey(this),"");
        String currentSpecialityName = FeedMaster.getSpecialtyNameOrDefaultBySpecialtyId(dbHelper, currentSpeciality, "2");
        if (mCurrentSpecialtyName != null && !mCurrentSpecialtyName.equalsIgnoreCase(currentSpecialityName)) {
            mCurrentSpecialtyName = currentSpecialityName;
            h.sendEmptyMessage(SET_FEED);

        }
    }

    /**
     * Builds, but does not show, the non-cancelable prompt for a dialog id. onCreateDialog returns
     * it to showDialog, while onUpdateAvailable shows the app upgrade prompts carrying server text
     * directly. Every variant consumes the search and menu keys. Ids without a case return null.
     */
    private AlertDialog showAlertDialog(int dialogId, String title, String message) {
        AlertDialog alertDialog;
        switch (dialogId) {
            case SHOW_DIALOG_CLINICAL_REFERENCE_DOWNLOAD_REQUEST: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                alertDialog = builder
                        .setTitle(title)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(
                                getString(R.string.alert_dialog_update_now_button_text),
                                (dialog, which) -> {
                                    // Without an SD card, dialog 9 is shown. Otherwise the
                                    // background clinical service starts unless another background
                                    // update is running. The prompt closes either way.
                                    if (!Util.isSDCardAvailable()) {
                                        if (!isFinishing()) {
                                            showDialog(9);
                                        }
                                    } else {
                                        if (!RaltelorApplication.get()
                                                .isBackgroundUpdateInProgress()) {
                                            Intent intent = new Intent(RaltelorMain.this,
                                                    BackgroundClinicalUpdateService.class);
                                            startService(intent);
                                        }
                                    }

                                    dialog.cancel();
                                })
                        .setNegativeButton(
                                getString(R.string.alert_dialog_update_later_button_text),
                                (dialog, which) -> dialog.cancel()).setOnKeyListener(
                                (dialog, keyCode, event) -> {
                                    if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                                        return true; // pretend we've processed it
                                    } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                                        return true; // pretend we've processed it
                                    }
                                    return false;
                                }).create();
                break;
            }
            case SHOW_DIALOG_FORCED_CLINICAL_REFERENCE_DOWNLOAD_REQUEST: {
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            this);
                    alertDialog = builder
                            .setTitle(title)
                            .setMessage(message)
                            .setCancelable(false)
                            .setPositiveButton(
                                    getString(R.string.alert_dialog_update_now_button_text),
                                    (dialog, which) -> {
                                        if (!Util.isSDCardAvailable()) {
                                            if (!isFinishing()) {
                                                showDialog(9);
                                            }
                                        } else {
                                            if (!RaltelorApplication
                                                    .get()
                                                    .isBackgroundUpdateInProgress()) {
                                                Intent intent = new Intent(RaltelorMain.this,
                                                        BackgroundClinicalUpdateService.class);
                                                startService(intent);
                                            }
                                        }

                                        dialog.cancel();
                                    }).setOnKeyListener(
                                    (dialog, keyCode, event) -> {
                                        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                                            return true; // pretend we've processed it
                                        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                                            return true; // pretend we've processed it
                                        }
                                        return false;
                                    }).create();
                    break;
                }
            }
            case SHOW_DIALOG_FORCED_DRUG_DATA_DOWNLOAD_REQUEST: {
                // A stored server message is shown once and then cleared. Without one, the default
                // data text is used. In both cases the message argument is ignored.
                String msg = Settings.singleton(this).getSetting(UpdateManager.MANDATORY_DATA_MESSAGE, "");
                if (null != msg && !msg.equalsIgnoreCase("")) {
                    Settings.singleton(this).saveSetting(UpdateManager.MANDATORY_DATA_MESSAGE, "");
                } else {
                    msg = getResources().getString(R.string.data_update_default_message);
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                alertDialog = builder
                        .setTitle(title)
                        .setMessage(msg)
                        .setCancelable(false)
                        .setPositiveButton(
                                getString(R.string.alert_dialog_update_now_button_text),
                                (dialog, which) -> {
                                    Intent intent = new Intent(RaltelorMain.this, DrugInstallationActivity.class);
                                    startActivityForResult(intent,START_DRUG_UPDATE_REQUEST);

                                    dialog.cancel();
                                }).setOnKeyListener((dialog, keyCode, event) -> {
                                            // prevent the dialog from disappearing by
                                            // consuming search and menu keys
                                            if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                                                return true; // pretend we've processed it
                                            } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                                                return true; // pretend we've processed it
                                            }

                                            return false;
                                        }).create();
                break;
            }
            case SHOW_DIALOG_OPTIONAL_DRUG_DATA_DOWNLOAD_REQUEST: {
                String msg = Settings.singleton(this).getSetting(UpdateManager.OPTIONAL_DATA_MESSAGE, "");
                if (null != msg && !msg.equalsIgnoreCase("")) {
                    Settings.singleton(this).saveSetting(UpdateManager.OPTIONAL_DATA_MESSAGE, "");
                } else {
                    msg = getResources().getString(R.string.data_update_default_message);
                }
                //if user wants to update drug data
                AlertDialog.Builder bl = new AlertDialog.Builder(this);
                alertDialog = bl.setTitle(title)
                        .setMessage(msg)
                        .setCancelable(false)
                        .setPositiveButton(
                                this.getString(R.string.alert_dialog_update_now_button_text),
                                (dialog, which) -> {

                                    Intent intent = new Intent(RaltelorMain.this, DrugInstallationActivity.class);
                                    startActivityForResult(intent, START_DRUG_UPDATE_REQUEST);
                                    dialog.cancel();
                                }).setOnKeyListener(
                                (dialog, keyCode, event) -> {
                                    // prevent the dialog from disappearing by
                                    // consuming search and menu keys
                                    if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                                        return true; // pretend we've processed it
                                    } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                                        return true; // pretend we've processed it
                                    }

                                    return false;
                                }).setNegativeButton("Update Later", (dialog, which) -> {
                                    // Update Later still ends the chain through dataUpdateFinish,
                                    // which lets getAd run.
                                    dataUpdateFinish();
                                    dialog.dismiss();
                                }).create();
                break;
            }
            case SHOW_DIALOG_DRUG_DATA_DOWNLOAD_REQUEST: {
                String msg = Settings.singleton(this).getSetting(UpdateManager.OPTIONAL_DATA_MESSAGE, "");
                if (null != msg && !msg.equalsIgnoreCase("")) {
                    Settings.singleton(this).saveSetting(UpdateManager.OPTIONAL_DATA_MESSAGE, "");
                } else {
                    msg = getResources().getString(R.string.data_update_default_message);
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                alertDialog = builder
                        .setTitle(title)
                        .setMessage(msg)
                        .setCancelable(false)
                        .setPositiveButton(
                                getString(R.string.alert_dialog_update_now_button_text),
                                (dialog, which) -> {
                                    final Intent intent = new Intent(RaltelorMain.this, DrugInstallationActivity.class);
                                    startActivityForResult(intent, START_DRUG_UPDATE_REQUEST);

                                    dialog.cancel();
                                })
                        .setOnKeyListener(
                                (dialog, keyCode, event) -> {
                                    // prevent the dialog from disappearing by
                                    // consuming search and menu keys
                                    if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                                        return true; // pretend we've processed it
                                    } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                                        return true; // pretend we've processed it
                                    }

                                    return false;
                                }).setNegativeButton(getString(R.string.alert_dialog_update_later_button_text),  (dialog, which) -> {
                                    // Calls prepareAd on top of dataUpdateFinish, unlike the
                                    // Update Later button of the optional variant.
                                    dataUpdateFinish();
                                    prepareAd();
                                    dialog.cancel();
                                }).create();

                break;
            }
            case SHOW_MANDATORY_APP_UPGRADE_DIALOG: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                alertDialog = builder
                        .setTitle(title)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(
                                "Update",
                                (dialog, which) -> {
                                    // An offline tap falls back to the snackbar retry loop. An
                                    // online tap opens UpdateManager.APP_UPDATE_URL and closes
                                    // this screen. If startActivity throws, the exception is
                                    // swallowed and the prompt stays up, because cancel and finish
                                    // are skipped.
                                    if (!Util.isOnline(RaltelorMain.this)) {
                                        handleOfflineUpgrade();
                                    } else {
                                        try {
                                            Intent myIntent = new Intent(
                                                    Intent.ACTION_VIEW,
                                                    Uri.parse(UpdateManager.APP_UPDATE_URL));
                                            startActivity(myIntent);
                                            dialog.cancel();
                                            RaltelorMain.this.finish();
                                        } catch (Exception ex) {
                                        }
                                    }
                                })
                        .setOnKeyListener(
                                (dialog, keyCode, event) -> {

                                    // prevent the dialog from disappearing by
                                    // consuming search and menu keys
                                    if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                                        return true; // pretend we've processed it
                                    } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                                        return true; // pretend we've processed it
                                    }
                                    return false;
                                }).create();

                break;

            }
            case SHOW_OPTIONAL_APP_UPGRADE_DIALOG: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                alertDialog = builder
                        .setTitle(title)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(
                                "Update",
                                (dialog, which) -> {
                                    if (!Util.isOnline(RaltelorMain.this)) {
                                        handleOfflineUpgrade();
                                    } else {
                                        try {
                                            Intent myIntent = new Intent(
                                                    Intent.ACTION_VIEW,
                                                    Uri.parse(UpdateManager.APP_UPDATE_URL));
                                            startActivity(myIntent);
                                            dialog.cancel();
                                            RaltelorMain.this.finish();
                                        } catch (Exception ex) {
                                        }
                                    }
                                })
                        .setNegativeButton(
                                "Later", (dialog, which) -> {
                                    // Later closes the prompt and moves on to the legal update
                                    // check. onUpdateAvailable takes the same step when no app
                                    // upgrade is listed.
                                    dialog.cancel();
                                    legalUpdater = new LegalUpdateManager(getApplicationContext());
                                    legalUpdater.setOnUpdateListener(RaltelorMain.this);
                                    legalUpdater.checkForUpdate2("l");
                                })
                        .setOnKeyListener(
                                (dialog, keyCode, event) -> {

                                    // prevent the dialog from disappearing by
                                    // consuming search and menu keys
                                    if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                                        return true; // pretend we've processed it
                                    } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                                        return true; // pretend we've processed it
                                    }

                                    return false;
                                }).create();


                break;
            }
            default:
                alertDialog = null;
        }
        return alertDialog;

    }

    /**
     * Shows an error snackbar whose action checks connectivity again. Still offline repeats the
     * snackbar; online opens the update URL and finishes the activity.
     */
    private void handleOfflineUpgrade() {
        RaltelorException me = new RaltelorException(getString(R.string.error_connection_required));
        me.showSnackBar(this.mRootView, 0, getString(R.string.try_again),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!Util.isOnline(RaltelorMain.this)) {
                            handleOfflineUpgrade();
                        } else {

                            Intent myIntent = new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(UpdateManager.APP_UPDATE_URL));
                            RaltelorMain.this.startActivity(myIntent);
                            finish();
                        }
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        final MenuItem searchMenuItem = menu.findItem(R.id.action_search);

        if (searchMenuItem != null) {
            searchMenuItem.setOnMenuItemClickListener(
                    new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Open the search screen
                            showSearchActionBar();
                            // Returning false lets the click carry on to onOptionsItemSelected,
                            // which consumes action_search.
                            return false;
                        }
                    });
        }

        return true;
    }

    /**
     * Opens RaltelorSearchActivity with the SEARCH action in reference search mode.
     */
    private void showSearchActionBar() {
        Intent intent = new Intent(this,RaltelorSearchActivity.class);
        intent.setAction("android.intent.action.SEARCH");
        intent.putExtra("com.raltelor.android.EXTRA_MODE", Constants.SEARCH_REFERENCE);
        startActivity(intent);
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        return super.onContextItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        final boolean isReaderActive = menu.hasVisibleItems();
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        int id = item.getItemId();

        // Save is handed to RaltelorMenu. Search only returns true, because the click listener set
        // in onCreateOptionsMenu has already opened the search screen.
        switch (id) {
            case R.id.action_save:
                RaltelorMenu.onItemSelected(this, 11);
                return true;
            case R.id.action_search:
                return true;
        }
            return super.onOptionsItemSelected(item);
        }


    /**
     *
     * This creates an {@link Dialog} for the requested id. Depending upon
     * the type of download request, its message is shown to user.
     */
    @SuppressWarnings("deprecation")
    @Override
    public Dialog onCreateDialog(int id) {
        // The base class gets the first pick, so an id it handles never reaches the cases below.
        Dialog dialog = super.onCreateDialog(id);
        if (null != dialog) {
            return dialog;
        }
        /*
         * Didn't find a dialog to show--assume a dialog specific to this
		 * activity is being requested
		 */

        String dMsg = "";
        // The message follows downloadType, not the dialog id. showDialog caches the dialog for an
        // id after the first onCreateDialog call, so a later change of downloadType does not alter
        // a dialog that was already created.
        switch (downloadType) {
            case 1:
                dMsg = "Contains updated Drug and Clinical Reference information.\n\nTypically takes 2 - 10 minutes to install (depending on connection speed)";
                break;
            case 2:
                dMsg = "Contains new Drug and Clinical Reference information.\n\nTypically takes 20 seconds to 2 minutes to install (depending on connection speed)";
                break;
            case 3:
                dMsg = "Contains new Drug and Clinical Reference information.\n\nThis update is required.\n\nTypically takes 2 - 10 minutes to install (depending on connection speed)";
                break;

            case 4:
                dMsg = "Contains new Drug and Clinical Reference information.\n\nThis update is required.\n\nTypically takes 20 seconds to 2 minutes to install (depending on connection speed)";
                break;
            case 5:
                dMsg = "Contains updated Clinical Reference information.\n\nTypically takes 2 - 10 minutes to install (depending on connection speed)";
                break;

        }

        switch (id) {

            case SHOW_DIALOG_FORCED_CLINICAL_REFERENCE_DOWNLOAD_REQUEST:
                return showAlertDialog(
                        SHOW_DIALOG_FORCED_CLINICAL_REFERENCE_DOWNLOAD_REQUEST,
                        getResources().getString(
                                R.string.alert_dialog_clinical_reference_update_available_title), dMsg);
            case SHOW_DIALOG_FORCED_DRUG_DATA_DOWNLOAD_REQUEST:
                return showAlertDialog(
                        SHOW_DIALOG_FORCED_DRUG_DATA_DOWNLOAD_REQUEST,
                        getResources().getString(
                                R.string.alert_dialog_drug_update_available_title), dMsg);
            case SHOW_DIALOG_OPTIONAL_DRUG_DATA_DOWNLOAD_REQUEST:
                return showAlertDialog(SHOW_DIALOG_OPTIONAL_DRUG_DATA_DOWNLOAD_REQUEST
                        , getResources().getString(
                                R.string.alert_dialog_drug_update_available_title), dMsg);
            case SHOW_DIALOG_DRUG_DATA_DOWNLOAD_REQUEST:
                return showAlertDialog(SHOW_DIALOG_DRUG_DATA_DOWNLOAD_REQUEST,
                        getResources().getString(
                                R.string.alert_dialog_drug_update_available_title), dMsg);
            case SHOW_DIALOG_CLINICAL_REFERENCE_DOWNLOAD_REQUEST:
                return showAlertDialog(
                        SHOW_DIALOG_CLINICAL_REFERENCE_DOWNLOAD_REQUEST,
                        getResources().getString(
                                R.string.alert_dialog_clinical_reference_update_available_title), dMsg);
            case SHOW_MANDATORY_APP_UPGRADE_DIALOG: {
                return showAlertDialog(SHOW_MANDATORY_APP_UPGRADE_DIALOG,
                        getResources().getString(
                                R.string.alert_dialog_app_update_available_title),
                        getResources()
                                .getString(
                                        R.string.alert_dialog_app_update_available_mandatory_message));

            }
            case SHOW_OPTIONAL_APP_UPGRADE_DIALOG: {

                return showAlertDialog(SHOW_OPTIONAL_APP_UPGRADE_DIALOG,
                        getResources().getString(
                                R.string.alert_dialog_app_update_available_title),
                        getResources()
                                .getString(
                                        R.string.alert_dialog_app_update_available_optional_message));
            }
            case 5: {
                return DialogUtil
                        .showAlertDialog(
                                5,
                                null,
                                getResources()
                                        .getString(
                                                R.string.alert_dialog_rss_cme_network_connection_error_message),
                                this);

            }
            case 9: {
                return DialogUtil
                        .showAlertDialog(
                                9,
                                null,
                                getResources()
                                        .getString(
                                                R.string.alert_dialog_sdcard_required_message),
                                this);

            }
            // The native clinical upgrade reuses the plain clinical reference prompt, so its
            // button starts BackgroundClinicalUpdateService.
            case SHOW_DIALOG_CLINICAL_NATIVE_REFERENCE_DOWNLOAD_REQUEST: {
                return showAlertDialog(
                        SHOW_DIALOG_CLINICAL_REFERENCE_DOWNLOAD_REQUEST,
                        getResources().getString(
                                R.string.alert_dialog_clinical_reference_update_available_title), dMsg);
            }

            default:
                return null;
        }

    }

    /**
     * Stops, closing the screen, unless the user is logged in or inside a test drive that has not
     * run out. It then records docType for the dialog text and requires an SD card. Routing by id:
     * 2 opens the clinical installer, except during a test drive; ids 9, 10, 12, 13, 15, 16 and 18
     * are posted to handler h unchanged; an update list starting with an app upgrade shows that
     * prompt; anything else goes on to the legal update check.
     */
    @Override
    public void onUpdateAvailable(int id, List<Update> update, int docType) {
        // User logged in - Proffesional User. Continue to open the app
        if ((Util.isTestDriveTimeSet(this) && !Util
                .isTestDriveTimeFinished(this)) || AccountProvider.isUserLoggedIn(this)) {

        } else {
            // User not logged in. Close this screen
            this.finish();
            return;
        }

        downloadType = docType;
        if (!Util.isSDCardAvailable()) {
            if (!isFinishing()) {
                showDialog(9);
            }
        } else {

            if (id == 2) {
                if (!Util.isTestDriveTimeSet(this)
                        || Util.isTestDriveTimeFinished(this)) {
                    final Intent intent = new Intent(RaltelorMain.this,
                            ClinicalReferenceInstallationActivity.class);
                    if (isClinicalReferenceResume) {
                        intent.putExtra("isResume", true);
                    } else {
                        intent.putExtra("isResume", false);
                    }
                    startActivityForResult(intent,
                            START_CLINICAL_REFERENCE_DOWNLOAD_REQUEST);
                }
            } else if (id == 15) {
                h.sendEmptyMessage(15);
            } else if (id == 10) {
                h.sendEmptyMessage(10);
            } else if (id == 9) {
                h.sendEmptyMessage(9);
            } else if (id == 12) {
                h.sendEmptyMessage(12);
            } else if (id == 13) {
                h.sendEmptyMessage(13);
            } else if (id == 16) {
                h.sendEmptyMessage(16);
            } else if (id == 18) {
                h.sendEmptyMessage(18);
            } else if (update != null && update.size() > 0) {
                Update updOps = update.get(0);

                // Only the first update is inspected. A non-empty server message is shown in a
                // dialog built directly, while an empty one uses the cached showDialog version
                // with the default resource text.
                if (updOps.getType().equalsIgnoreCase(
                        "Upgrade App")) {
                    String msg = updOps.getMandatoryMessage();
                    AlertDialog alert;
                    if (null != msg
                            && !msg.equalsIgnoreCase("")) {
                        alert = showAlertDialog(
                                SHOW_MANDATORY_APP_UPGRADE_DIALOG,
                                getResources()
                                        .getString(
                                                R.string.alert_dialog_app_update_available_title),
                                msg);
                        if (!isFinishing()) {
                            if (null != alert) {
                                alert.show();
                            }
                        }
                    } else {
                        if (!isFinishing()) {
                            showDialog(SHOW_MANDATORY_APP_UPGRADE_DIALOG);
                        }
                    }

                } else if (updOps
                        .getType()
                        .equalsIgnoreCase(
                                "Optional Upgrade App")) {
                    String msg = updOps.getOptionalMessage();
                    AlertDialog alert;
                    if (null != msg
                            && !msg.equalsIgnoreCase("")) {
                        alert = showAlertDialog(SHOW_OPTIONAL_APP_UPGRADE_DIALOG,
                                getResources()
                                        .getString(
                                                R.string.alert_dialog_app_update_available_title),
                                msg);
                        if (!isFinishing()) {
                            if (null != alert) {
                                alert.show();
                            }
                        }
                    } else {
                        if (!isFinishing()) {
                            showDialog(SHOW_OPTIONAL_APP_UPGRADE_DIALOG);
                        }
                    }
                }

            } else {
                legalUpdater = new LegalUpdateManager(getApplicationContext());
                legalUpdater.setOnUpdateListener(this);
                legalUpdater.checkForUpdate2("l");
            }
        }

    }

    /**
     * Tracks content-finish with the installed data version for completion id 1, but only on an
     * existing install.
     */
    @Override
    public void onUpdateComplete(int id, Update mUpdate) {
        if (id == 1 && !isFirstInstall()) {
            float version = getSharedPreferences("settings", MODE_PRIVATE).getFloat("version", -1f);
            OmnitureManager.get().trackModule(this, "other", "content-finish", ""+version, null);
        }
    }

    /**
     * For id 11 the chain is ended anyway: UPDATE_COMPLETE becomes YES and dataUpdateFinish runs.
     * When data is needed because of a first install, a passed deadline or a missing database, a
     * background thread also picks which prompt to post.
     */
    @Override
    public void onNetworkError(int id) {
        if (id == 11) {
            if (needMandatoryDataUpdate()) {
                // The DNS lookup runs on its own thread because a network call on the main thread
                // throws NetworkOnMainThreadException. Its result comes back through handler h.
                Thread thread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {

                            InetAddress ipAddr;
                            boolean showDialog = false;
                            try {
                                // A host resolving to localhost means an ad blocker is active
                                ipAddr = InetAddress
                                        .getByName("bi.vendor.example");
                                String hostName = ipAddr
                                        .getHostAddress();
                                if (hostName
                                        .equals("127.0.0.1")) {
                                    h.sendEmptyMessage(19);
                                    showDialog = true;
                                }
                            } catch (UnknownHostException e) {
                                e.printStackTrace();
                            }

                            if (!showDialog) {
                                h.sendEmptyMessage(11);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                thread.start();
            }
            // Runs right away, without waiting for the lookup thread, so ads are unblocked even
            // while a retry prompt may still appear.
            Settings.singleton(this).saveSetting("UPDATE_COMPLETE", "YES");
            dataUpdateFinish();
        }

    }

    /**
     * Data counts as mandatory on a first install, when the stored deadline has passed or was
     * never set, or when the database check fails.
     */
    private boolean needMandatoryDataUpdate() {
        return isFirstInstall() || is90daysSinceLastUpdate()
                || !isDatabaseCreated();
    }

    private boolean isFirstInstall() {
        float version = getSharedPreferences("settings", MODE_PRIVATE).getFloat("version", -1f);
        return version == -1f;
    }

    private boolean isDatabaseCreated() {
        DatabaseHelper helper = new DatabaseHelper(this);
        return helper.checkDataBase();
    }

    /**
     * The stored value is a future deadline, so this is true once it has passed. The default 0
     * also counts as passed.
     */
    private boolean is90daysSinceLastUpdate() {
        return timeAtLastUpdate() - System.currentTimeMillis() < 0;
    }

    private long timeAtLastUpdate() {
        return Long.parseLong(Settings.singleton(this).getSetting(
                "optionalDataUpdateTime", "0"));
    }

    /**
     * Back first closes the search filter popup and is consumed. Otherwise a showing retry alert
     * is dismissed and the activity finishes, and the key still reaches the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mSearchFilterPopupWindow != null && mSearchFilterPopupWindow.isShowing()) {
                mSearchFilterPopupWindow.dismiss();
                return true;
            }
            if ((null != retryAlert && retryAlert.isShowing())) {
                retryAlert.dismiss();

                finish();

            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * The ad view is paused before super. Each pause cancels both ad timers, hides the ad and sets
     * isAdPaused so that onResume prepares a new one. It also clears isProclivityCompleted so the
     * next request fetches proclivity data again.
     */
    @Override
    public void onPause() {
        adView.pause();
        super.onPause();
        mIsActivityForeGround = false;
        isProclivityCompleted = false;
        mHandler.removeCallbacks(mAutohideTimer);
        mHandler.removeCallbacks(mTimer);
        onAdNotAvilable();
        this.isAdPaused = true;

        // Only when finishing, cancels the home feed task and drops the reference so it is not
        // reused.
        if (isFinishing() && mHomeScreenFragment != null) {
            if (mHomeScreenFragment.mHomeFeedTask != null) {
                mHomeScreenFragment.mHomeFeedTask.cancel(true);
                mHomeScreenFragment.mHomeFeedTask = null;
            }
        }

        // Finishing resets the search filter cache setting to "2" and UPDATE_COMPLETE to NO, and
        // releases the connectivity receiver early.
        if (isFinishing()) {
            Settings.singleton(RaltelorMain.this).saveSetting(
                    "searchFilterCache", "2");
            Settings.singleton(this).saveSetting("UPDATE_COMPLETE", "NO");

            if (mLoginInternetReceiver != null) {
                unregisterReceiver(mLoginInternetReceiver);
                mLoginInternetReceiver = null;
            }
        }
        if (mSearchFilterPopupWindow != null && mSearchFilterPopupWindow.isShowing()) {
            mSearchFilterPopupWindow.dismiss();
        }
        previousDestURL = "";
    }


    /**
     * Set by onPause or by an offline or paused getAd. onResume prepares the ad again and clears
     * it.
     */
    private boolean isAdPaused;

    /**
     * Util.setContainerRule receives true with R.id.ad here and false from onAdNotAvilable.
     */
    @Override
    public void onAdAvailable() {

        Util.setContainerRule(true, mContainer, R.id.ad);

    }

    @Override
    public void onAdNotAvilable() {

        Log.d("Ads", "Old Ad not available");
        Util.hideViewAnimation(this, adLayout);
        Util.setContainerRule(false, mContainer, R.id.ad);

    }

    /**
     * Does nothing until dataUpdateFinish has stored DRUG_UPDATE_COMPLETE as YES. When offline or
     * paused it only sets isAdPaused so onResume retries. Otherwise, after 200 ms, it requests at
     * once with cached proclivity data, queues behind a running proclivity request, or starts that
     * request and replays the whole queue when it completes.
     */
    public void getAd(DFPAdAction dfpAdAction) {

        //Stop the ad call untill drug data is updated
        if (Settings.singleton(RaltelorMain.this).getSetting("DRUG_UPDATE_COMPLETE", "NO")
                .equalsIgnoreCase("YES")
        ) {

            if (Util.isOnline(this) && !isPause) {
                final HashMap<String, String> dfpScreenMap = new HashMap<>();
                dfpScreenMap.clear();
                dfpScreenMap.putAll(screenSpecificMap);
                // Requests with isSharethrough change pos only in the copy. All other actions get
                // this activity as their update listener.
                if(dfpAdAction.isSharethrough) {
                    dfpScreenMap.put("pos", getResources().getString(R.string.sharethrough_carousel_ad_pos));
                }
                else {
                    dfpAdAction.setOnUpdateListener(this);
                }
                mRootView.postDelayed(new Runnable() {
                    public void run() {
                        // Requests without isSharethrough run once per visit, since the else
                        // branch resets the flag instead of requesting. Requests with
                        // isSharethrough always go through.
                        if (!isAdRequestMade || dfpAdAction.isSharethrough) {
                            if (isProclivityCompleted) {
                                dfpAdAction.getAllAdsAvailableForUrl(dfpScreenMap, proclivityQueue);
                            } else if (isProclivityInProgress) {
                                adRequestQueue.put(dfpAdAction, dfpScreenMap);
                            } else {
                                final Map<String, String> globalMap = dfpAdAction.getGlobalMap(dfpScreenMap);
                                isProclivityInProgress = true;
                                adRequestQueue.put(dfpAdAction, dfpScreenMap);
                                ProclivityUtils.makeProclivityRequest(RaltelorMain.this, globalMap, new IProclivityCompleteListener() {
                                    public void onProclivityCompleted(List<ProclivityDataModel> proclivitymapData) {
                                        isProclivityCompleted = true;
                                        isProclivityInProgress = false;
                                        proclivityQueue.clear();
                                        proclivityQueue.addAll(proclivitymapData);
                                        // Replays each queued action with its own map. The queue
                                        // is cleared afterwards so a later proclivity result
                                        // cannot send them again.
                                        for (DFPAdAction dfpAdAction : adRequestQueue.keySet()) {
                                            makeAdRequest(dfpAdAction, adRequestQueue.get(dfpAdAction));
                                        }
                                        adRequestQueue.clear();
                                    }
                                });
                            }
                            isAdRequestMade = true;
                        } else {
                            isAdRequestMade = false;
                        }
                    }
                }, 200);
            } else {
                this.isAdPaused = true;
            }
        }

    }


    /**
     * Expanding stops both timers so the ad stays up. Collapsing after an expansion restarts
     * rotation, so rotate = 20 resumes after 20000 ms; autohide is not scheduled again.
     */
    @Override
    public void isAdExpandedByUser(boolean isAdExpanded) {
        if(isAdExpanded) {
            mHandler.removeCallbacks(mAutohideTimer);
            mHandler.removeCallbacks(mTimer);
            isExpandedByUser = true;
        } else {
            if(isExpandedByUser && rotate > 0) {
                mHandler.postDelayed(mTimer, rotate * 1000);
            }
            isExpandedByUser = false;
        }
    }

    /**
     * Last step of the drug data chain. It lets getAd run, then moves on to the single and
     * formulary update steps.
     */
    private void dataUpdateFinish() {
        Settings.singleton(this).saveSetting("DRUG_UPDATE_COMPLETE", "YES");
        startSingleUpdates();
    }

    /**
     * Resets UPDATE_COMPLETE to NO. When isSingleUpdateStarted reports false the formulary step
     * runs; otherwise the ad is prepared.
     */
    private void startSingleUpdates() {
        Settings.singleton(RaltelorMain.this).saveSetting("UPDATE_COMPLETE","NO");
        if (!isSingleUpdateStarted()) {
            startFormularyUpdates();
        } else {
            prepareAd();
        }
    }

    /**
     * When no formulary download starts, finishes the chain at once. Otherwise UPDATE_COMPLETE
     * stays NO.
     */
    public void startFormularyUpdates() {
        Settings.singleton(RaltelorMain.this).saveSetting("UPDATE_COMPLETE","NO");
        if (!isFormularyUpdateStarted()) {
            finishAllBackgroundUpdates();
        }
    }

    /**
     * True only when online and pref_formulary_visited holds "1".
     */
    private boolean isFormularyUpdateStarted() {
        if(Util.isOnline(this)) {
            String formularyVisited = Settings.singleton(RaltelorMain.this).getSetting("pref_formulary_visited", "0");
            if (formularyVisited.equals("1")) {
                // Route left out of the build: FormularyDownloadService and OldConstants (the formulary download) are not in the first commit.
                // FormularyDownloadService formularyTask = new FormularyDownloadService(RaltelorMain.this);
                // Route left out of the build: FormularyDownloadService and OldConstants (the formulary download) are not in the first commit.
                // formularyTask.execute(new String[]{OldConstants.getFormularyURL(ProfEnvironmentManager.getSavedEnvironment(RaltelorMain.this, EnvironmentType.service)), ""});
                return true;
            }
        }
        return false;
    }

    private boolean isSingleUpdateStarted() {
        boolean isUpdateStarted = false;
        if(Util.isOnline(this)) {
            // Route left out of the build: SingleDataUpdateManager (the single-item data updates) is not in the first commit.
            // final SingleDataUpdateManager singleDataUpdateManager = new SingleDataUpdateManager(this);
            // isUpdateStarted = singleDataUpdateManager.checkForSingleUpdate(0);
        }
        return isUpdateStarted;
    }

    /**
     * Marks all background steps done by storing UPDATE_COMPLETE as YES, then loads the ad.
     */
    public void finishAllBackgroundUpdates() {
        Settings.singleton(this).saveSetting("UPDATE_COMPLETE", "YES");
        prepareAd();
    }

    /**
     * Releases the ad view, resets the carousel start page, unregisters the receivers still held,
     * shuts down the cache manager and prunes disk cache entries with the two thumbnail prefixes.
     * The pruning runs on the calling thread because run() is invoked directly, and any error is
     * printed and ignored.
     */
    @Override
    protected void onDestroy() {
        adView.destroy();
        super.onDestroy();

        HomeScreenCarouselViewHolder.mCurrentCarouselPage = 0; //Reset it to start showing carousel from beginning when coming back later

        LocalBroadcastManager.getInstance(this).unregisterReceiver(mCapabilitiesReceiver);

        if (mInvitationsReceiver != null) {
            unregisterReceiver(mInvitationsReceiver);
        }

        if (mLoginInternetReceiver != null) {
            unregisterReceiver(mLoginInternetReceiver);
            mLoginInternetReceiver = null;
        }

        RaltelorApplication.get().getCacheManager().shutdown();

        new Runnable() {

            @Override
            public void run() {

                try {
                    if (getApplicationContext() != null) {
                        DiskCache diskCache = new DiskCache(
                                getApplicationContext());
                        diskCache.sanitizeDiskCache(new String[]{"carthumb_",
                                "adthumb_"});
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

        }.run();
    }

    @Override
    public int getDefaultFilterSelectionViewId() {
        return R.id.reference;
    }

    @Override
    public int getFilterListResourceId() {
        return R.layout.search_filter_list_item;
    }

    /**
     * The search drop-down is offered only in reference search mode.
     */
    @Override
    protected boolean enableDropDown() {
        return (getSearchMode() == SearchMode.SEARCH_REFERENCE);
    }

    @Override
    protected void setupActionBar() {
        //Show the home logo instead of the title.
        mToolbar.setLogo(R.drawable.home_logo);

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayShowTitleEnabled(false);

    }

    /**
     * No results counts as zero open invitations, then the badge and menu are redrawn.
     */
    @Override
    public void onGetOpenMyInvitationsCountNoResults() {
        MyInvitationsManager.get(this).updateOpenInvitations(0);
        setOpenInvitationsView(true);
    }

    /**
     * Stores the count parsed from the response, then redraws the badge and menu.
     */
    @Override
    public void onGetOpenMyInvitationsCountComplete(JSONObject fetchedInvitationsCountResultsObj) {
        int openInvitationCount = MyInvitationsManager.getOpenMyInvitationsCount(fetchedInvitationsCountResultsObj);
        MyInvitationsManager.get(this).updateOpenInvitations(openInvitationCount);
        setOpenInvitationsView(true);
    }

    @Override
    public void onGetOpenMyInvitationsCountError(){
        //Do nothing
    }

    /**
     * Redraws the badged navigation icon from the stored count. true also refreshes the navigation
     * menu's login state; the drawer close passes false to skip that.
     */
    public void setOpenInvitationsView(boolean updateNavContents) {
        int openInvitationCount = MyInvitationsManager.get(this).getOpenInvitations();
        Badger.setBadgeCount(this, mEnhancedIcon, openInvitationCount);
        mToolbar.setNavigationIcon(mEnhancedIcon);
        if (updateNavContents) {
            mNavMenuAdapter.updateLoginState();
        }
    }

    /**
     * Records the home screen page view and keeps the value returned by trackPageView in mPvid.
     */
    public void sendHomeScreenPing(){
        mPvid = OmnitureManager.get().
                trackPageView(this,
                        "other", "home-screen",
                        "view", null, null, null);
    }

    /**
     * The cast holds because getAd only queues the HashMap copies it creates. A null action is
     * skipped.
     */
    private void makeAdRequest(DFPAdAction dfpAdAction, Map<String, String> screenMap) {
        if(dfpAdAction != null) {
            dfpAdAction.getAllAdsAvailableForUrl((HashMap) screenMap, proclivityQueue);
        }
    }

    public void onProgressUpdate() {

    }

    @Override
    public void setProgressMessage(String progressMessage) {

    }

}
