/*
 * Shows one drug monograph inside a section detail fragment and surrounds it with a banner ad,
 * save-to-cache, find-in-page state and popup menus. onCreate reads the launching intent's extras
 * (content id, drug, page class, section index), builds the ad targeting map, and either creates
 * the section fragment or reattaches the one tagged with the selected section index. Ad requests
 * go through getAd, which starts a single proclivity request and parks other requests in
 * adRequestQueue until its callback replays them with the proclivity results. Handler h turns
 * messages into ad rotation and auto-hide by posting runnables on mHandler, while flags such as
 * mIsFindMode and isForceHideAD are shared between this activity, its menus and the fragment.
 */
package com.raltelor.android.drugs;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import androidx.annotation.MenuRes;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.widget.PopupMenu;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.raltelor.android.BI.omniture.OmnitureManager;
import com.raltelor.android.CP.FireCPEventWithAdsSegvarAsyncTask;
import com.raltelor.android.RaltelorMenu;
import com.raltelor.android.R;
import com.raltelor.android.activity.AbstractContentViewerActvity;
import com.raltelor.android.activity.InformationWebViewFragment;
import com.raltelor.android.activity.calc.CalcArticleActivity;
import com.raltelor.android.activity.calc.model.CalcArticle;
import com.raltelor.android.ads.AdsSegvar;
import com.raltelor.android.ads.AdsSegvarIntf;
import com.raltelor.android.ads.DFPAdAction;
import com.raltelor.android.ads.DFPReferenceAdListener;
import com.raltelor.android.ads.OnAdListener;
import com.raltelor.android.ads.proclivity.ProclivityDataModel;
import com.raltelor.android.ads.proclivity.ProclivityUtils;
import com.raltelor.android.appboy.AppboyEventsHandler;
import com.raltelor.android.cache.CacheManager;
import com.raltelor.android.cache.DrugCache;
import com.raltelor.android.contentviewer.interfaces.ILoadNextListener;
import com.raltelor.android.db.model.Drug;
import com.raltelor.android.drugs.helper.DrugMonographSectionBaseFragment;
import com.raltelor.android.drugs.model.DrugFindHelper;
import com.raltelor.android.drugs.model.DrugMonograph;
import com.raltelor.android.drugs.model.DrugMonographSectionIndex;
import com.raltelor.android.helper.AsyncTaskHelper;
import com.raltelor.android.util.DialogUtil;
import com.raltelor.android.util.StringUtil;
import com.raltelor.android.util.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Displays the details of a single drug monograph, with ads, find-in-page,
 * saving and sharing options.
 */
public class DrugMonographDetailActivity extends AbstractContentViewerActvity implements OnAdListener, DFPReferenceAdListener, AdsSegvarIntf, DrugFindHelper.DrugFindMenuClickListener {

    /**
     * Message codes for h: START_TIMER schedules mTimer after rotate seconds and GET_NEXT_AD
     * requests another ad; they share the switch with the literal codes 51 and 52, so any new code
     * must not reuse those values.
     */
    private static final int START_TIMER = 101;
    protected static final int GET_NEXT_AD = 102;
    /**
     * getDrugPricingControllerFragment appends the content id straight after the trailing "?", so
     * id 1234 gives "...drug-images?1234".
     */
    private static final String PRICE_IMAGE_URL = "http://reference.raltelor.com/features/mobileutils/drug-images?";
    /**
     * Static single-thread executor shared by every instance, so CP pings from sendCPPing run off
     * the main thread one at a time in submission order.
     */
    private static final ExecutorService threadPoolExecutor = Executors.newSingleThreadExecutor();
    /**
     * Ad targeting values: "pc" page class, "art" content id, "pos" ad position, plus whatever the
     * AdsSegvar query returned; getAd changes "pos" in place, and queued requests hold this same
     * map object, so they see later changes too.
     */
    public HashMap<String, String> screenSpecificMap = new HashMap<String, String>();
    /**
     * Built in setScreenSpecificMap from the same query result that feeds screenSpecificMap.
     */
    public HashMap<String, Object> mOmnitureContentData;
    View mContainer;
    /**
     * Seconds before the ad is hidden; multiplied by 1000 when posted.
     */
    protected long autohide;
    /**
     * Seconds between ad refreshes; a value of 0 stops isAdExpandedByUser from restarting rotation
     * after the user collapses an ad.
     */
    protected long rotate;
    DrugMonographSectionDetailFragment mDrugDetailFragment;
    /**
     * Page class sent as "pc"; onCreate overwrites the "toc" default with the drugPclass extra, so
     * the default only holds until then.
     */
    private volatile String pclass = "toc";
    private String mDrugName;
    /**
     * -1 means no content: saveDrug and removeInfo do nothing for it, while sendCPPing needs a
     * value above 0, so 0 is skipped there as well.
     */
    private int mContentId = -1;
    /**
     * Copied into the fragment's own flag by onFindMenuItemClicked; while true,
     * getCurrentMenuLayout returns the empty menu.
     */
    public boolean mIsFindMode = false;
    /**
     * Together with isProclivityInProgress this gives three states: not started, in flight, done.
     * Nothing in this class resets it, so once done every later ad reuses proclivityQueue.
     */
    private boolean isProclivityCompleted = false;
    private boolean isProclivityInProgress = false;
    /**
     * Remembers that an expansion happened, so a collapse restarts rotation only after a real
     * expansion.
     */
    private volatile boolean isExpandedByUser = false;

    //arraylist to store proclivity queue
    List<ProclivityDataModel> proclivityQueue = new ArrayList<>();

    /**
     * Controls the add-to-interactions item and, together with mIsFindOptionAvailable, whether the
     * "more" item is shown.
     */
    private boolean mHasInteractions;
    private View mRoot;
    /**
     * Empty anchor view for the menu-key popup, created and added to mRoot on the first menu key
     * press and reused after that.
     */
    View mPopupView;
    /**
     * Stays null unless the "drug" extra is a DrugMonograph; it is passed to the fragment either
     * way.
     */
    private DrugMonograph mDrugMonograph = null;

    /**
     * Selected section index; its string form is also the fragment tag, so a recreated activity
     * can find the same fragment.
     */
    int mSelectedNavId = 0;
    public boolean mIsFindOptionAvailable = true;

    /**
     * Requests waiting for proclivity, keyed by ad action; a second request for the same action
     * replaces the first map.
     */
    private Map<DFPAdAction, Map<String, String>> adRequestQueue = new HashMap<>();

    /**
     * Set only by onAdAvailable and cleared by resetADStuff; forceHideBannerAD and
     * showHiddenBannerAD check it before animating the layout.
     */
    boolean mIsBannerADavailable = false;

    /**
     * Only schedules the timer runnables; the messages they send are processed by h.
     */
    private Handler mHandler = new Handler();
    DrugMonographSectionBaseFragment interactionsTabFragment;
    /**
     * Timer that causes the ads to refresh/update
     */
    Runnable mTimer = new Runnable() {
        @Override
        public void run() {
            // Goes through h rather than calling getAd directly, so the request always uses the
            // current inherited adAction.
            h.sendEmptyMessage(GET_NEXT_AD);
        }
    };

    /**
     * Timer that hides the ad
     */
    Runnable mAutohideTimer = new Runnable() {
        @Override
        public void run() {
            // Code 52 makes h call onAdNotAvilable, which hides the ad layout.
            h.sendEmptyMessage(52);
        }
    };

    /**
     * Returns true for every message, so the Handler's own handleMessage never runs. After
     * GET_NEXT_AD, nothing here posts mTimer again; another rotation needs a new START_TIMER
     * message.
     */
    public Handler h = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case START_TIMER:
                    // rotate 30 becomes a 30000 ms delay before mTimer fires.
                    mHandler.postDelayed(mTimer, rotate * 1000);
                    break;

                case GET_NEXT_AD:
                    // Uses the inherited adAction field; the message carries no payload.
                    getAd(adAction);
                    break;

                // hide the ad
                case 52:
                    onAdNotAvilable();
                    break;

                // start the auto-hide timer
                case 51:
                    // autohide 10 becomes a 10000 ms delay, after which mAutohideTimer sends code
                    // 52.
                    mHandler.postDelayed(mAutohideTimer, autohide * 1000);
                    break;

            }
            return true;
        }
    });

    /**
     * Timer that triggers the Facebook post
     */
    Runnable mFaceBookPost = new Runnable() {
        @Override
        public void run() {
            // Runs one second after onFBAuthComplete; code 9876 is the only message mH acts on.
            mH.sendEmptyMessage(9876);
        }
    };

    /**
     * Handler that posts to Facebook
     */
    public Handler mH = new Handler((Message message) -> {
        // Any other code is ignored but still reported as handled.
        if (message.what == 9876) {
            RaltelorMenu.postMessageInFacebook(DrugMonographDetailActivity.this);
        }
        return true;
    });

    /**
     * Used only to delay mFaceBookPost.
     */
    private Handler mFBHandler = new Handler();

    protected String getContentLink() {
        // Content id 1234 gives ".../drug/1234"; with no id the link ends in "-1".
        return "http://reference.raltelor.com/drug/" + getContentId();
    }

    protected String getContentTitle() {
        // Null when the launching intent had no drugName extra.
        return mDrugName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drug_main_menu);
        /**
         * Initialize ads
         */
        super.setupAd();
        // Reset on every creation; only the "more" popup and setMenuMoreOptionVisibility read it.
        mIsFindOptionAvailable = true;
        mMenuAction = 7;

        mRoot = findViewById(R.id.root);
        mContainer = findViewById(R.id.drugMainMenuContainer);
        Intent drugFindIntent = getIntent();
        // The -1 default matches the "no content" sentinel of mContentId.
        int contentId = drugFindIntent.getIntExtra("contentId",
                -1);
        pclass = drugFindIntent.getStringExtra("drugPclass");
        // Defaults to the first section, index 0.
        mSelectedNavId = drugFindIntent.getIntExtra("sectionElementIndex", 0);
        mHasInteractions = drugFindIntent.getBooleanExtra("isHasInteractions", false);
        mDrugName = drugFindIntent.getStringExtra("drugName");
        Serializable drug = drugFindIntent.getSerializableExtra("drug");
        Parcelable sectionIndex = drugFindIntent.getParcelableExtra("sectionIndex");
        DrugMonographSectionIndex drugMonoSectionIndex = null;
        // Any other parcelable is ignored, and the fragment then gets no "sectionElements"
        // argument.
        if (sectionIndex != null && sectionIndex instanceof DrugMonographSectionIndex) {
            drugMonoSectionIndex = (DrugMonographSectionIndex) sectionIndex;
        }


        // Otherwise mDrugMonograph stays null.
        if (drug != null && drug instanceof DrugMonograph) {
            mDrugMonograph = (DrugMonograph) drugFindIntent.getSerializableExtra("drug");
        }
        // The id must be set before setScreenSpecificMap, which queries by getContentId and stores
        // it under "art".
        setmContentId(contentId);
        setScreenSpecificMap();

        // After recreation the FragmentManager restores its fragments itself, so creating another
        // one here would add a duplicate.
        if (savedInstanceState == null) {
            //create the Fragment if we need to
            mDrugDetailFragment = DrugMonographSectionDetailFragment.newInstance();
            //add the fragment to the container
            Bundle bundle = new Bundle();
            bundle.putInt("contentId", getContentId());
            bundle.putSerializable("drug", mDrugMonograph);
            bundle.putInt("sectionElementIndex", mSelectedNavId);
            if (drugMonoSectionIndex != null) {
                bundle.putParcelableArrayList("sectionElements", drugMonoSectionIndex.getNavMenuElements());
            }
            mDrugDetailFragment.setArguments(bundle);
            // The tag is the section index, matching the lookup in the else branch. onBackPressed
            // finishes the activity, so the back key never pops this entry.
            getSupportFragmentManager().beginTransaction().replace(R.id.drugMainMenuContainer, mDrugDetailFragment,
                    String.valueOf(mSelectedNavId)).addToBackStack(null).commit();
        } else {
            // getIntent returns the same intent after recreation, so mSelectedNavId rebuilds the
            // same tag. If nothing matches, mDrugDetailFragment stays null.
            Fragment restored = getSupportFragmentManager().findFragmentByTag(String.valueOf(mSelectedNavId));
            if (restored instanceof DrugMonographSectionDetailFragment) {
                mDrugDetailFragment = (DrugMonographSectionDetailFragment) restored;
            }
        }
        // The listener reads mDrugDetailFragment when the drawer opens, so it always acts on
        // whichever fragment is current then.
        setUpListeners();
    }     // OnCreate


    private void setUpListeners() {
        addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                if (mDrugDetailFragment != null) {
                    // Drops any text selection in the content when the drawer opens.
                    mDrugDetailFragment.clearFocusForTextSelection();
                }
            }
        });
    }

    @Override
    public void setScreenSpecificMap() {
        // prepareAd later overwrites "pc" with "toc" or "content".
        screenSpecificMap.put("pc", pclass);
        HashMap<String, String> queryMap = AdsSegvar.getInstance().queryDatabase(this, getContentId(), 1);
        mOmnitureContentData = OmnitureManager.get().getContentBasedOmnitureData(queryMap, getContentId());
        screenSpecificMap.putAll(queryMap);
        // Put after putAll, so any "art" returned by the query is replaced by the content id.
        screenSpecificMap.put("art", getContentId() + "");
    }

    public void prepareAd(boolean isInteractionList) {
        // Runs before "pc" is updated below, so the ping carries the page class from the previous
        // request.
        sendCPPing();
        // The interaction list hides the ad and uses "toc"; other content uses "content". If
        // adLayout is null, "pc" is left unchanged.
        if (adLayout != null && isInteractionList) {
            adLayout.setVisibility(View.GONE);
            screenSpecificMap.put("pc", "toc");
        } else if (adLayout != null) {
            screenSpecificMap.put("pc", "content");
        }
        // Clears the dismissed and forced-hidden flags and hides the layout before the new
        // request, so an ad appears only after onAdAvailable.
        resetADStuff();
        getAd(adAction);
    }

    public void getAd(DFPAdAction adAction) {
        // Offline, orientation other than 0 per Util, or a paused activity makes the call do
        // nothing; no retry is scheduled here.
        if (Util.isOnline(this) && Util.getDisplayOrientation(this) == 0
                && !isPause) {
            // Only banner requests register this activity as the update listener; sharethrough
            // only changes "pos".
            if (adAction.isSharethrough) {
                screenSpecificMap.put("pos", getResources().getString(R.string.sharethrough_ad_pos));
            } else {
                adAction.setOnUpdateListener(this);
                screenSpecificMap.put("pos", getResources().getString(R.string.banner_ad_pos));
            }
            // Proclivity already done: request at once with the stored results.
            if (isProclivityCompleted) {
                adAction.getAllAdsAvailableForUrl(screenSpecificMap, proclivityQueue);
            } else {
                if (isProclivityInProgress) {
                    // A proclivity request is already in flight: park this action so the callback
                    // replays it.
                    adRequestQueue.put(adAction, screenSpecificMap);
                } else {
                    // First request: build the global map, mark the request as in flight, queue
                    // this action, then start the proclivity call.
                    Map<String, String> globalMap = adAction.getGlobalMap(screenSpecificMap);
                    isProclivityInProgress = true;
                    adRequestQueue.put(adAction, screenSpecificMap);
                    ProclivityUtils.makeProclivityRequest(this, globalMap, proclivityModelArrayList -> {
                        // The callback marks proclivity done, replaces proclivityQueue with the
                        // results, replays each parked action with its own map, then empties the
                        // queue.
                        isProclivityCompleted = true;
                        isProclivityInProgress = false;
                        proclivityQueue.clear();
                        proclivityQueue.addAll(proclivityModelArrayList);
                        for (DFPAdAction adAction1 : adRequestQueue.keySet()) {
                            makeAdRequest(adAction1, adRequestQueue.get(adAction1));
                        }
                        adRequestQueue.clear();
                    });
                }
            }
        }
    }

    @Override
    public void onAdAvailable() {
        // Set before the forced-hide check, so showHiddenBannerAD can later bring back an ad that
        // arrived while it was forced hidden.
        mIsBannerADavailable = true;
        if (!adAction.isForceHideAD) {
            adView.setVisibility(View.VISIBLE);
            Util.setContainerRule(true, mContainer, R.id.ad);
        } else {
            // A forced hide wins over a newly loaded ad.
            onAdNotAvilable();
        }
    }

    @Override
    public void onAdNotAvilable() {
        // Safe to call before the ad layout exists.
        if (adLayout != null) {
            adLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Saves the drug, or removes it if it is already saved
     */
    @Override
    protected void saveContent() {
        // Acts as a toggle. invalidateOptionsMenu runs after either branch, so
        // getCurrentMenuLayout re-reads the saved state and swaps the menu.
        if (isContentSaved()) {
            removeInfo();
        } else {
            // Logged before saveDrug runs, so the event is recorded even when saving fails.
            AppboyEventsHandler.logDailyEvent(this,"drugSaved");

            if (saveDrug()) {
                if (!this.isFinishing()) {
                    // Uses the drug name, or "Drug" when the name is empty, followed by a space
                    // and the saved message.
                    String msg = ((StringUtil.isNotEmpty(mDrugName)) ? mDrugName : "Drug") + " ";
                    DialogUtil.showAlertDialog(24, null,
                            msg + this.getString(R.string.alert_dialog_save_drug), this).show();
                }
                //BI ping
                if (getContentId() != -1) {
                    RaltelorMenu.sendSaveBIPings(this, "reference", "drg");
                }
            }
        }
        invalidateOptionsMenu();
    }

    /**
     * Returns false without an id or name, or when the cache insert throws; the exception is only
     * printed.
     */
    public boolean saveDrug() {
        if (getContentId() != -1 && mDrugName != null) {
            DrugCache cache = new DrugCache();
            cache.setContentId(getContentId());
            cache.setSaved(true);
            cache.setType(1);
            cache.setDrugName(mDrugName);
            try {
                CacheManager cacheManager = new CacheManager(this);
                cacheManager.addCache(cache);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return false;
    }

    /**
     * Removes the drug from the saved content
     */
    private void removeInfo() {
        // Same guards as saveDrug. Deletes every cache row whose contentId matches, and any error
        // is printed and swallowed.
        if (getContentId() != -1 && mDrugName != null) {
            try {
                ContentResolver resolver = getContentResolver();
                String where = "contentId= ? ";
                resolver.delete(DrugCache.DrugCaches.CONTENT_URI, where, new String[]{String.valueOf(getContentId())});

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * displays the popup menu when the android soft key menu button is pressed
     */
    public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        // Only the menu key is handled here; every other key goes to super, and returning true
        // consumes the menu key.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (mPopupView == null) {
                mPopupView = new View(this);
                ((LinearLayout) mRoot).addView(mPopupView);
            }
            // The popup is anchored to the lazily added empty view at the end of mRoot.
            PopupMenu popup = new PopupMenu(this, mPopupView);
            popup.setOnMenuItemClickListener(new SharePopupMenuItemListener(this));
            // Inflates the same layout as the options menu, then hides "more" by the same rule as
            // onPrepareOptionsMenu.
            popup.getMenuInflater().inflate(getCurrentMenuLayout(), popup.getMenu());
            setMenuMoreOptionVisibility(popup.getMenu());
            popup.show();

            return true;
        }
        return super.onKeyUp(keyCode, event);
    }


    public void setmContentId(int contentId) {
        mContentId = contentId;
    }

    public int getContentId() {
        return mContentId;
    }

    public void showMoreSharePopup(View view) {
        // A null view means the toolbar item was not found, and no popup is shown.
        if (view != null) {
            PopupMenu popup = new PopupMenu(this, view);
            popup.setOnMenuItemClickListener(new SharePopupMenuItemListener(this));
            popup.getMenuInflater().inflate(R.menu.drug_content_page, popup.getMenu());
            // Add-to-interactions and find appear only when their flags allow them.
            popup.getMenu().findItem(R.id.action_add_to_interactions).setVisible(mHasInteractions);
            popup.getMenu().findItem(R.id.action_find).setVisible(mIsFindOptionAvailable);
            showIcon(popup);
            popup.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps repeated invalidations from stacking duplicate items.
        menu.clear();
        getMenuInflater().inflate(getCurrentMenuLayout(), menu);
        return true;

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs on every invalidateOptionsMenu, so the "more" rule follows the current flags.
        setMenuMoreOptionVisibility(menu);
        return true;
    }

    @MenuRes
    private int getCurrentMenuLayout() {
        // Find mode shows the empty menu, hiding save and "more".
        if (mIsFindMode) {
            return R.menu.empty_menu;
        }
        // Reads the cache each time the menu is built, so the save icon matches what is stored.
        return isContentSaved() ? R.menu.drug_content_page_save_full : R.menu.drug_content_page_save_empty;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_more:
                showMoreSharePopup(findViewById(R.id.action_more));
                // Returns false after showing the popup instead of passing the item to super.
                return false;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);

    }

    public void setMenuMoreOptionVisibility(Menu menu) {
        // "more" is hidden only when both interactions and find are unavailable; the null check
        // covers menus without that item, such as the empty menu.
        if (!mHasInteractions && !mIsFindOptionAvailable) {
            MenuItem moreItem = menu.findItem(R.id.action_more);
            if (moreItem != null) moreItem.setVisible(false);
        }
    }

    private boolean isContentSaved() {
        // A new CacheManager on each call. Content counts as saved only if an entry exists and its
        // saved flag is true.
        CacheManager cacheManager = new CacheManager(this);
        DrugCache cache = cacheManager.getCache(getContentId());
        return cache != null && cache.isSaved();
    }

    public void handleUpAction() {
        // Closes the drawer before finishing, then plays the slide-right transition.
        if (isLeftDrawerOpen()) {
            mLeftNavContainer.closeDrawer(mLeftNavView);
        }
        this.finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }


    @Override
    public void isAdExpandedByUser(boolean isExpanded) {
        // While the ad is expanded, both hiding and rotation are stopped.
        if (isExpanded) {
            // stop hiding and rotating while the user looks at the expanded ad
            mHandler.removeCallbacks(mAutohideTimer);
            mHandler.removeCallbacks(mTimer);
            isExpandedByUser = true;
        } else {
            // Collapsing restarts only rotation, not auto-hide, and only after a real expansion
            // with rotate above 0.
            if (isExpandedByUser && rotate > 0) {
                mHandler.postDelayed(mTimer, rotate * 1000);
            }
            isExpandedByUser = false;
        }
    }

    public void onFBAuthComplete() {
        if (mFBHandler != null) {
            // Posts the share message one second later through mFaceBookPost and mH.
            mFBHandler.postDelayed(mFaceBookPost, 1000);
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves find mode before finishing; any throw from either step is printed, and
        // handleUpAction is then skipped.
        try {
            cancelFind();
            handleUpAction();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFindMenuItemClicked() {
        // Both flags are set before invalidateOptionsMenu, so the rebuilt menu is the empty one;
        // the up button is hidden, then the fragment updates its toolbar.
        mIsFindMode = true;
        mDrugDetailFragment.mIsFindMode = true;
        setActionBarBackButtonVisibility(false);
        invalidateOptionsMenu();
        mDrugDetailFragment.updateToolBarVisibility();
    }

    public Fragment getDrugPricingControllerFragment(String url, ILoadNextListener ILoadNextListener) {
        Fragment f = InformationWebViewFragment.newInstance(ILoadNextListener);
        Bundle arguments = new Bundle();
        // Loads the pricing URI built from the content id; the url argument is only passed on
        // under "DIVIDER_NEXT".
        arguments.putParcelable("uri", Uri.parse(PRICE_IMAGE_URL + getContentId()));
        arguments.putString("contentType", "reference");
        arguments.putString("header", mDrugName);
        arguments.putInt("contentId", getContentId());
        arguments.putString("DIVIDER_NEXT", url);
        f.setArguments(arguments);
        return f;
    }

    public DrugMonographSectionBaseFragment getInteractionListFragment(String url, ILoadNextListener iLoadNextListener, DrugFindHelper.DrugFindCancelListener listener) {
        // Kept in interactionsTabFragment as well as returned. The bundle carries the content id
        // as a string and a fixed "content" page class.
        interactionsTabFragment = InteractionsTabFragment.newInstance(listener, iLoadNextListener);
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectedNavId", mSelectedNavId);
        bundle.putString("drugName", mDrugName);
        bundle.putString("contentId", String.valueOf(getContentId()));
        bundle.putString("sectionId", "");
        bundle.putString("sectionTitle", "Drug Interactions");
        bundle.putString("pclass", "content");
        bundle.putString("DIVIDER_NEXT", url);
        if (mDrugName != null) {
            bundle.putString("drugName", mDrugName);
        }
        interactionsTabFragment.setArguments(bundle);
        return interactionsTabFragment;
    }

    public void setActionBarBackButtonVisibility(boolean isVisible) {
        // Does nothing when no support action bar is set.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(isVisible);
        }
    }

    public void openCalculator(String tagid) {
        CalcArticle calcArticle = new CalcArticle();
        calcArticle.setCalcId(tagid);
        calcArticle.setTitle(mDrugName);
        // Leaves find mode before opening the calculator, with the drug name as the article title.
        cancelFind();
        Intent i = new Intent(DrugMonographDetailActivity.this, CalcArticleActivity.class);
        i.putExtra("article", calcArticle);
        i.putExtra("query", (String) null);
        startActivity(i);
    }

    @Override
    protected void setupActionBar() {
        if (getSupportActionBar() != null) {
            // Shows the up arrow but hides both title and logo.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayUseLogoEnabled(false);
        }
    }

    public void showCurrentFindPosition(int currentPos, int totalCount) {
        // Does nothing unless the fragment is attached and its counter view exists.
        if (mDrugDetailFragment != null && mDrugDetailFragment.isAdded() && mDrugDetailFragment.mFindCounter != null) {

            String counterIndex;
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            if (totalCount > 0) {
                // currentPos is zero-based: position 4 of 12 shows "5/12". Text longer than 6
                // characters breaks after the slash, so "100/1234" becomes "100/" over "1234".
                counterIndex = (currentPos + 1) + "/" + totalCount;
                if (counterIndex.length() > 6) {
                    counterIndex = counterIndex.replace("/", "/\n");
                }
                stringBuilder.append(counterIndex);
            } else {
                // No matches shows "0/0" colored red over its whole length.
                counterIndex = "0/0";
                stringBuilder.append(counterIndex);
                stringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.red)), 0, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mDrugDetailFragment.mFindCounter.setText(stringBuilder);

        }
    }

    public Drug getDrugForInteraction() {
        // Holds only the content id and name, for use by the interactions feature.
        Drug drug = new Drug();
        drug.setContentId(getContentId());
        drug.setDrugName(mDrugName);
        return drug;
    }

    private void cancelFind() {
        // Forwards only when find mode is on and the fragment is attached.
        if (mIsFindMode && mDrugDetailFragment != null && mDrugDetailFragment.isAdded()) {
            mDrugDetailFragment.cancelFind();
        }
    }

    private void makeAdRequest(DFPAdAction adAction, Map<String, String> screenSpecificMap) {
        if (adAction != null) {
            // The cast holds for every entry getAd queues, since each map there is
            // screenSpecificMap.
            adAction.getAllAdsAvailableForUrl((HashMap<String, String>) screenSpecificMap, proclivityQueue);
        }
    }

    public void forceHideBannerAD() {
        // Does nothing once the ad is dismissed. The layout animates out only if an ad is showing,
        // but the forced-hide flag is set either way, so a later onAdAvailable keeps it hidden.
        if (!adAction.adDismissed) {
            if (mIsBannerADavailable && !adAction.isForceHideAD) {
                Util.hideViewAnimation(this, adLayout);
            }
            adAction.isForceHideAD = true;
            Util.setContainerRule(false, mContainer, R.id.ad);
        }
    }

    public void showHiddenBannerAD() {
        // Brings back only an available, undismissed ad that is currently force-hidden, then
        // restores the container rule.
        if (!adAction.adDismissed && adAction.isForceHideAD && mIsBannerADavailable) {
            Util.showViewAnimation(this, adLayout);
            adAction.isForceHideAD = false;
            Util.setContainerRule(true, mContainer, R.id.ad);
        }
    }

    private void resetADStuff() {
        // Called before every new request by prepareAd, so a previous dismissal or forced hide
        // does not carry over.
        adAction.adDismissed = false;
        adAction.isForceHideAD = false;
        mIsBannerADavailable = false;
        adLayout.setVisibility(View.GONE);
        Util.setContainerRule(false, mContainer, R.id.ad);

    }

    /*
    Call CP ping for main content article
     */
    public void sendCPPing() {
        // Content id 1234 with section name "dosing" gives ".../drug/view/1234-dosing". The map is
        // copied, so later changes to "pc" or "pos" do not reach the queued task.
        if (getContentId() > 0) {
            String url = "https://reference.raltelor.com/drug/view/" + getContentId();
            String contentIdString = getContentId() + "";
            if (mDrugDetailFragment != null) {
                String sectionName = mDrugDetailFragment.getSectionNameForCP();
                if (StringUtil.isNotEmpty(sectionName)) {
                    url = url + "-" + sectionName;
                }
            }
            AsyncTaskHelper.execute(threadPoolExecutor, new FireCPEventWithAdsSegvarAsyncTask(
                    this, "drug", "view", contentIdString, url, null), new HashMap<String, String>(screenSpecificMap));
        }
    }


    @Override
    protected int getMenuItemsLayout() {
        return R.menu.content_share;
    }

    @Override
    protected String getContentTeaserForEmail() {
        // Email shares carry no teaser text.
        return "";
    }

    @Override
    protected boolean isContentTitleDisplayed() {
        // The content title is not shown in the action bar.
        return false;
    }
}
