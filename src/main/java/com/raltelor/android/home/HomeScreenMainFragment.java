/*
 * Shows the home screen as a RecyclerView whose first row is a rotating article carousel and whose
 * other rows are reference-menu entries that log an analytics event and open other screens.
 * Carousel articles are first read from a cached feed file on disk, and setFeed then decides
 * whether to download a fresh feed with GetHomeFeedTask, which reports back through
 * onResultsObtained. That callback rebuilds the carousel data and starts a round of ad requests.
 * When every request in the round has answered, insertCarouselADs merges the loaded ad views into
 * a second article list, and the carousel shows that list. The public static flags
 * mShouldCarouselRotate and mIsCarouselVisible are shared by every instance and are switched by
 * the lifecycle, scrolling, refresh and page clicks. onActivityCreated must run before setFeed or
 * updateCarouselItem, because they use mCarouselData, mAdapter and mHomeScreenItems, which are
 * built there.
 */
package com.raltelor.android.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.appboy.Appboy;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.raltelor.android.BI.omniture.OmnitureManager;
import com.raltelor.android.Constants;
import com.raltelor.android.RaltelorApplication;
import com.raltelor.android.RaltelorMain;
import com.raltelor.android.R;
import com.raltelor.android.Settings;
import com.raltelor.android.activity.calc.CalculatorIndexedListActivity;
// Route left out of the build: DirectorySearchActivity (the directory) is not in the first commit.
// import com.raltelor.android.activity.directory.DirectorySearchActivity;
// Route left out of the build: IndexedDrugFormularyListActivity (the formulary) is not in the first commit.
// import com.raltelor.android.activity.formulary.IndexedDrugFormularyListActivity;
import com.raltelor.android.activity.interactions.InteractionsMainActivity;
import com.raltelor.android.activity.rss.RSSArticleActivity;
// Route left out of the build: CasesWebView (the cases and guidelines web page) is not in the first commit.
// import com.raltelor.android.activity.webviews.CasesWebView;
import com.raltelor.android.ads.DFPAdAction;
import com.raltelor.android.ads.OnAdListener;
import com.raltelor.android.analytics.FirebaseEventsConstants;
import com.raltelor.android.analytics.remoteconfig.RemoteConfig;
import com.raltelor.android.base.BaseActivity;
import com.raltelor.android.cache.FeedCache;
import com.raltelor.android.capabilities.CapabilitiesManager;
import com.raltelor.android.db.DatabaseHelper;
import com.raltelor.android.db.FeedDetail;
import com.raltelor.android.db.FeedMaster;
import com.raltelor.android.db.model.FeedDetails;
import com.raltelor.android.drugs.IndexedDrugListActivity;
import com.raltelor.android.helper.FileHelper;
import com.raltelor.android.parser.model.Article;
// Route left out of the build: PillIdentifierActivity (the pill identifier) is not in the first commit.
// import com.raltelor.android.pillid.PillIdentifierActivity;
import com.raltelor.android.reference.ClinicalReferenceFolderActivity;
import com.raltelor.android.slideshow.SlideshowUtil;
import com.raltelor.android.slideshow.SlideshowViewer;
import com.raltelor.android.util.StringUtil;
import com.raltelor.android.util.Util;
// Route left out of the build: IndexedRxDrugListActivity (pricing and savings) is not in the first commit.
// import com.raltelor.android.webmdrx.activity.IndexedRxDrugListActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.json.JSONObject;

/**
 * Acts as its own feed-result, carousel-click and retry listener; setUpRecyclerViewItems passes
 * this fragment twice to the adapter so the carousel row and its error view can call back here.
 */
public class HomeScreenMainFragment extends Fragment implements IGetHomeFeedListener, HomeScreenCarouselClickListener, HomeErrorRetryClickListener {
    /**
     * Static, so every instance shares it. It is set true on view creation and on resume, and set
     * false on pause, on pull-to-refresh, while the list scrolls and on a carousel tap; it is only
     * one of the inputs checked by shouldCarouselRotate.
     */
    public static boolean mShouldCarouselRotate;
    /**
     * Set true only in onResume when the host is RaltelorMain with its left drawer closed, and set
     * false in onPause; updateCarousel copies it into mShouldCarouselRotate.
     */
    public static boolean mIsCarouselVisible;
    /**
     * Holds the most recent download started by setFeed; each new download replaces the reference.
     */
    public GetHomeFeedTask mHomeFeedTask;
    /**
     * Reassigned for every ad view built in refreshCarouselADs, so after a round it refers to the
     * last action created.
     */
    DFPAdAction mCarouselAdAction;
    private HomeScreenMainAdapter mAdapter;
    private View mRootView;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeView;
    /**
     * Always the object at index 0 of mHomeScreenItems after updateCarouselItem;
     * initializeCarouselData replaces it with a fresh object, which is why updateCarouselItem
     * writes index 0 again.
     */
    private HomeCarouselDataObject mCarouselData;
    /**
     * Milliseconds. getRotationTimeFromFeed sets it from the feed's carouselRotationTime in
     * seconds, so 8 becomes 8000; a value of 0 turns rotation off. The carousel data only picks it
     * up in initializeCarouselData.
     */
    private long mDefaultRotationTime = 5000;
    /**
     * Index 0 is the carousel object and the rest are HomeReferenceLineDataObject rows in display
     * order; setUpRecyclerViewItems rebuilds the list from scratch.
     */
    private ArrayList<Object> mHomeScreenItems;
    /**
     * Filled by getFolderIdForProcedures and read when the Procedures row is tapped; it stays 0
     * until a matching database row is found.
     */
    private int folderId;
    /**
     * Plain feed articles without ads; used for the rotation checks, the article viewer list and
     * position mapping.
     */
    private List<Article> mCarouselArticles = new ArrayList<>();
    /**
     * The feed articles with ad placeholders merged in by insertCarouselADs; carousel click
     * indices refer to this list whenever it is long enough.
     */
    private List<Article> mCarouselArticlesWithADs = new ArrayList<>();
    /**
     * The feed URL from the previous setFeed call, compared without regard to case to detect a
     * specialty change.
     */
    private String mCurrentSpecialtyFeedUrl;
    private static final String CAROUSEL_FEED_URL_LIVE = "http://www.portal.example/noscan/mobileapp/public/native-ipad/splash-ssp";
    private static final String CAROUSEL_FEED_URL_DEV = "http://www.staging.portal.example/noscan/mobileapp/public/native-ipad2/splash-ssp";
    private static final String CAROUSEL_FEED_URL_STAGING = "http://www.staging.portal.example/noscan/mobileapp/public/native-ipad/splash-ssp";
    private static final String CAROUSEL_FEED_URL_DEV01 = "http://www.dev01.portal.example/noscan/mobileapp/public/native-ipad/splash-ssp";
    private static final String CAROUSEL_FEED_URL_QA00 = "http://www.qa00.portal.example/noscan/mobileapp/public/native-ipad/splash-ssp";
    private static final String CAROUSEL_FEED_URL_QA01 = "http://www.qa01.portal.example/noscan/mobileapp/public/native-ipad/splash-ssp";
    private static final String CAROUSEL_FEED_URL_QA02 = "http://www.qa02.portal.example/noscan/mobileapp/public/native-ipad/splash-ssp";
    /**
     * The queue for the current ad round; refreshCarouselADs replaces it on every round, and ad
     * callbacks compare their captured queue against it to ignore older rounds.
     */
    private Queue<PublisherAdView> mCarouselADs;
    /**
     * Static debounce for carousel taps: a repeat tap on the same page is ignored until this
     * resets to -1, after 500 ms or on resume.
     */
    private static int mCurrentPageClick = -1;
    /**
     * The count of ad responses still outstanding in the round; each success or failure callback
     * decrements it, and reaching 0 triggers insertion.
     */
    private int mTotalCarouselADsRequested;
    /**
     * Kept so onResume can remove the previous scroll listener before adding a new one; otherwise
     * every resume would stack another listener.
     */
    private RecyclerView.OnScrollListener mScrollListener;

    private int getSlideDemoMode() {
        return RaltelorApplication.get().getPreferences().getInt("pref_debug_slidedemo_mode", 0);
    }

    /**
     * True only when the slide demo mode preference is above 0 and the slide demo URL preference
     * is set to a non-empty value.
     */
    private boolean isSlideDemoModeOn() {
        return RaltelorApplication.get().getPreferences().getInt("pref_debug_slidedemo_mode", 0) > 0 &&
                !"".equals(RaltelorApplication.get().getPreferences().getString("pref_debug_slidedemo_url", ""));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        mRootView = inflater.inflate(R.layout.home_screen_main_fragment, container, false);
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.homeRecyclerView);
        mSwipeView = (SwipeRefreshLayout) mRootView.findViewById(R.id.swipe);

        // The refresh spinner cycles through these four colours.
        mSwipeView.setColorSchemeResources(android.R.color.holo_blue_dark, android.R.color.holo_blue_light,
                android.R.color.holo_green_light, android.R.color.holo_green_light);
        // Rotation is allowed as soon as the view exists; onResume and the feed loading refine it
        // later.
        mShouldCarouselRotate = true;
        return mRootView;
    }

    public static HomeScreenMainFragment newInstance() {
        return new HomeScreenMainFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads cached articles before the carousel object is built, so the first frame shows
        // cached content; this read also sets mDefaultRotationTime from the same file, which
        // initializeCarouselData then copies.
        mCarouselArticles = getAllArticleFromCache();
        getFolderIdForProcedures();
        // The carousel object must exist before setUpRecyclerViewItems, which places it at index
        // 0.
        initializeCarouselData(mCarouselArticles);
        setUpRecyclerViewItems();
        // Pull-to-refresh pauses rotation and forces a download through setFeed(true);
        // updateCarouselItem later clears the spinner, and updateCarousel restores rotation from
        // mIsCarouselVisible once results arrive.
        mSwipeView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mShouldCarouselRotate = false;
                mSwipeView.setRefreshing(true);
                setFeed(true);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // The carousel counts as visible only when the host is RaltelorMain and its left drawer is
        // closed. These flags are static, so every instance shares them.
        if (getActivity() instanceof RaltelorMain && !((RaltelorMain) getActivity()).mIsLeftNavDrawerOpen) {
            mIsCarouselVisible = true;
            mShouldCarouselRotate = true;
        }
        // Pushes the rotation state decided above into the carousel row.
        updateCarouselItem();
        // Reads folderId again each time the screen returns.
        getFolderIdForProcedures();
        // Clears the tap debounce so that the first tap after returning is not ignored.
        mCurrentPageClick = -1;
        if (mScrollListener != null) {
            mRecyclerView.removeOnScrollListener(mScrollListener);
        }
        mScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Rotation is allowed only while the list is idle; any drag or fling pauses it.
                // Only the flag changes here, so the new value takes effect wherever the flag is
                // next read.
                mShouldCarouselRotate = newState == RecyclerView.SCROLL_STATE_IDLE;
                super.onScrollStateChanged(recyclerView, newState);
            }
        };
        mRecyclerView.addOnScrollListener(mScrollListener);
    }


    @Override
    public void onPause() {
        super.onPause();
        mIsCarouselVisible = false;
        mShouldCarouselRotate = false;
    }


    /**
     * Builds the full list from scratch on every call, carousel first; the order of the add calls
     * is the display order. The Consult row depends on a capability check and the Pricing &
     * Savings row depends on the user being in the US. Each call also creates a new layout manager
     * and a new adapter.
     */
    private void setUpRecyclerViewItems() {
        mHomeScreenItems = new ArrayList<>();
        mHomeScreenItems.add(mCarouselData);
        // Arguments are the title, the icon, an optional subtitle and the tap handler. Each
        // handler first checks isAdded and getActivity so that it does nothing once the fragment
        // is detached.
        mHomeScreenItems.add(new HomeReferenceLineDataObject("Drugs",
                R.drawable.search_drugs_icon, null,
                new IHomeLineItemClickListener() {
                    @Override
                    public void onClick() {
                        if (isAdded() && getActivity() != null) {
                            // Each tap logs a module event with a row-specific code before the
                            // target screen opens.
                            OmnitureManager.get().trackModule(getActivity(),
                                    "other",
                                    "refmenu",
                                    "drg",
                                    null);
                            Intent intent = new Intent(getActivity(), IndexedDrugListActivity.class);
                            startActivity(intent);
                        }
                    }
                }));
        mHomeScreenItems.add(new HomeReferenceLineDataObject("Conditions",
                R.drawable.conditions, null,
                new IHomeLineItemClickListener() {
                    @Override
                    public void onClick() {
                        if (isAdded() && getActivity() != null) {
                            OmnitureManager.get().trackModule(getActivity(),
                                    "other",
                                    "refmenu",
                                    "cnd",
                                    null);
                            // Conditions opens the clinical reference folders with folderId -1,
                            // while Procedures below passes the folder id read from the database.
                            Intent intent = new Intent(getActivity(), ClinicalReferenceFolderActivity.class).
                                    putExtra("folderId", -1);
                            startActivity(intent);
                        }
                    }
                }));
        mHomeScreenItems.add(new HomeReferenceLineDataObject("Procedures",
                R.drawable.procecures, null,
                new IHomeLineItemClickListener() {
                    @Override
                    public void onClick() {
                        if (isAdded() && getActivity() != null) {
                            OmnitureManager.get().trackModule(getActivity(),
                                    "other",
                                    "refmenu",
                                    "prcd",
                                    null);
                            Intent intent = new Intent(getActivity(), ClinicalReferenceFolderActivity.class).
                                    putExtra("folderId", folderId);
                            startActivity(intent);
                        }
                    }
                }));

        // The Consult row, with its subtitle, is added only when the capabilities manager reports
        // the consult feature as available.
        if (isAdded() && getActivity() != null && CapabilitiesManager.getInstance(getActivity()).isConsultFeatureAvailable()) {
            mHomeScreenItems.add(new HomeReferenceLineDataObject("Consult",
                    R.drawable.icon_answers, "- Ask. Share. Discuss.", new IHomeLineItemClickListener() {
                @Override
                public void onClick() {
                    // Route left out of the build: the consult screens (CapabilitiesManager.startConsultActivity) are not in the first commit.
                    // CapabilitiesManager.getInstance(getActivity()).startConsultActivity(true);
                }
            }));
        }
        mHomeScreenItems.add(new HomeReferenceLineDataObject("Latest Clinical Guidelines",
                R.drawable.guideline_ic, null,
                new IHomeLineItemClickListener() {
                    @Override
                    public void onClick() {
                        if (isAdded() && getActivity() != null) {
                            OmnitureManager.get().trackModule(getActivity(),
                                    "other",
                                    "refmenu",
                                    "guide",
                                    null);
                            if (getContext() != null) {
                                // The guidelines view is logged as a custom event to both
                                // analytics SDKs, and only when a context is available.
                                Appboy.getInstance(getContext()).logCustomEvent("guidelinesViewed");
                                FirebaseAnalytics.getInstance(getContext()).logEvent("guidelinesViewed", null);
                            }
                            // Route left out of the build: CasesWebView (the cases and guidelines web page) is not in the first commit.
                            // Intent intent = new Intent(getActivity(), CasesWebView.class);
                            // intent.putExtra("base.webview.link.extra", "https://reference.portal.example/features/guidelines");
                            // intent.putExtra("base.webview.title.extra", "Latest Clinical Guidelines");
                            // intent.putExtra("wapp.mlink", "guide");
                            // intent.putExtra("wapp.chnl", "reference");
                            // startActivity(intent);
                        }
                    }
                }));

        mHomeScreenItems.add(new HomeReferenceLineDataObject("Drug Interaction Checker",
                R.drawable.interactions, null,
                new IHomeLineItemClickListener() {
                    @Override
                    public void onClick() {
                        if (isAdded() && getActivity() != null) {
                            OmnitureManager.get().trackModule(getActivity(),
                                    "other",
                                    "refmenu",
                                    "dic",
                                    null);
                            Intent intent = new Intent(getActivity(), InteractionsMainActivity.class);
                            startActivity(intent);
                        }
                    }
                }));
        mHomeScreenItems.add(new HomeReferenceLineDataObject("Pill Identifier",
                R.drawable.home_pill_id, null,
                new IHomeLineItemClickListener() {
                    @Override
                    public void onClick() {
                        if (isAdded() && getActivity() != null) {
                            // Route left out of the build: PillIdentifierActivity (the pill identifier) is not in the first commit.
                            // Intent intent = new Intent(getActivity(), PillIdentifierActivity.class);
                            // startActivity(intent);
                        }
                    }
                }));

        mHomeScreenItems.add(new HomeReferenceLineDataObject("Calculators", R.drawable.calculator, null,
                new IHomeLineItemClickListener() {
                    @Override
                    public void onClick() {
                        if (isAdded() && getActivity() != null) {
                            OmnitureManager.get().trackModule(getActivity(),
                                    "other",
                                    "refmenu",
                                    "calc",
                                    null);
                            Intent intent = new Intent(getActivity(), CalculatorIndexedListActivity.class);
                            startActivity(intent);
                        }
                    }
                }));
        mHomeScreenItems.add(new HomeReferenceLineDataObject("Formulary", R.drawable.formulary, null,
                new IHomeLineItemClickListener() {
                    @Override
                    public void onClick() {
                        if (isAdded() && getActivity() != null) {
                            OmnitureManager.get().trackModule(getActivity(),
                                    "other",
                                    "refmenu",
                                    "frmlry",
                                    null);
                            // Route left out of the build: IndexedDrugFormularyListActivity (the formulary) is not in the first commit.
                            // Intent intent = new Intent(getActivity(), IndexedDrugFormularyListActivity.class);
                            // startActivity(intent);
                        }
                    }
                }));
        // This row is added only for users that Util.isUSuser accepts.
        if (isAdded() && getActivity() != null && Util.isUSuser(getActivity())) {
            mHomeScreenItems.add(new HomeReferenceLineDataObject("Pricing & Savings", R.drawable.icon_pricing_savings, null,
                    new IHomeLineItemClickListener() {
                        @Override
                        public void onClick() {
                            if (isAdded() && getActivity() != null) {
                                OmnitureManager.get().trackModule(getActivity(),
                                        "other",
                                        "refmenu",
                                        "wrx",
                                        null);
                                // Route left out of the build: IndexedRxDrugListActivity (pricing and savings) is not in the first commit.
                                // Intent intent = new Intent(getActivity(), IndexedRxDrugListActivity.class);
                                // startActivity(intent);
                            }
                        }
                    }));
        }
        mHomeScreenItems.add(new HomeReferenceLineDataObject("Directory", R.drawable.directory, null,
                new IHomeLineItemClickListener() {
                    @Override
                    public void onClick() {
                        if (isAdded() && getActivity() != null) {
                            OmnitureManager.get().trackModule(getActivity(),
                                    "other",
                                    "refmenu",
                                    "drcty",
                                    null);
                            // Route left out of the build: DirectorySearchActivity (the directory) is not in the first commit.
                            // Intent intent = new Intent(getActivity(), DirectorySearchActivity.class);
                            // startActivity(intent);
                        }
                    }
                }));
        // Must run after every row is added, because it finds its position by searching for
        // another row's title.
        insertCasesAndQuizzes();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The fragment is passed as both the carousel-click listener and the retry listener.
        mAdapter = new HomeScreenMainAdapter(getActivity(), this, this);
        mAdapter.setItems(mHomeScreenItems);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Finds the last row titled exactly "Drug Interaction Checker" and inserts the Cases row next
     * to it. When the remote flag is true the row goes after it, for example at index 7 when the
     * checker is at 6; otherwise it goes at 6 and pushes the checker down to 7. If no row has that
     * title, the Cases row is not added, so renaming the checker row would drop it.
     */
    private void insertCasesAndQuizzes() {
        int index = -1;
        for (int i = 0; i < mHomeScreenItems.size(); i++) {
            Object object = mHomeScreenItems.get(i);
            if (object instanceof  HomeReferenceLineDataObject) {
                if (((HomeReferenceLineDataObject) object).mTitle.equals("Drug Interaction Checker")) {
                    index = i;
                }
            }
        }
        // The flag is read each time the list is built, so a changed remote value moves the row on
        // the next rebuild.
        RemoteConfig remoteConfig = new RemoteConfig();
        HomeReferenceLineDataObject referenceLineDataObject = new HomeReferenceLineDataObject("Cases, Quizzes and Trends",
                R.drawable.cases_icn, null,
                new IHomeLineItemClickListener() {
                    @Override
                    public void onClick() {
                        if (isAdded() && getActivity() != null) {
                            OmnitureManager.get().trackModule(getActivity(),
                                    "other",
                                    "refmenu",
                                    "cases",
                                    null);
                            if (getContext() != null) {
                                // The cases view is logged under the shared event constant to both
                                // analytics SDKs.
                                Appboy.getInstance(getContext()).logCustomEvent(FirebaseEventsConstants.CASES_VIEWED);
                                FirebaseAnalytics.getInstance(getContext()).logEvent(FirebaseEventsConstants.CASES_VIEWED, null);
                            }
                            // Route left out of the build: CasesWebView (the cases and guidelines web page) is not in the first commit.
                            // Intent intent = new Intent(getActivity(), CasesWebView.class);
                            // intent.putExtra("base.webview.link.extra", "https://reference.portal.example/features/cases");
                            // intent.putExtra("base.webview.title.extra", "Cases, Quizzes and Trends");
                            // intent.putExtra("wapp.mlink", "cases");
                            // intent.putExtra("wapp.chnl", "reference");
                            // startActivity(intent);
                        }
                    }
                });
        if (index != -1) {
            if (remoteConfig.getMFirebaseRemoteConfig().getBoolean("cases_below_interactions")) {
                mHomeScreenItems.add(index + 1, referenceLineDataObject);
            } else {
                mHomeScreenItems.add(index, referenceLineDataObject);
            }
        }
    }

    /**
     * Returns an empty list when the fragment is detached. In demo mode the file path comes from
     * the SplashFeedUrl preference; otherwise it is the RSS directory plus a file name built from
     * the user's specialty id. The rotation time is read from the same file before its articles
     * are parsed, so the two-article check in getRotationTimeFromFeed sees the previous
     * mCarouselArticles, not the list returned here.
     */
    private List<Article> getAllArticleFromCache() {
        if (getActivity() != null && this.isAdded()) {
            if (((BaseActivity) getActivity()).isDemoModeOn()) {
                getRotationTimeFromFeed(RaltelorApplication.get().getPreferences().getString("SplashFeedUrl", ""));
                return FileHelper.getAllArticlesFromFileUsingJSON(RaltelorApplication.get().getPreferences().getString("SplashFeedUrl", ""),
                        7, 10);
            } else {
                String fileName = FileHelper.getFileName(7, Settings.singleton(getActivity()).getSetting(Constants.getUserSpecialityIDKey(getActivity()), ""));
                getRotationTimeFromFeed(FileHelper.getRssFilepath()
                        + fileName);
                return FileHelper.getAllArticlesFromFileUsingJSON(FileHelper.getRssFilepath()
                                + fileName,
                        7, 10);
            }
        }
        return new ArrayList<>();
    }

    private void deleteArticleFromCache(String cacheFileName, int dbSpecialtyId) {
        try {
            if (getActivity() != null && this.isAdded()) {
                String selection = "feedUrl = ? AND type= ?";
                String[] selectionArgs = new String[]{cacheFileName, String.valueOf(dbSpecialtyId)};
                getActivity().getContentResolver().delete(FeedCache.FeedCaches.CONTENT_URI, selection, selectionArgs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * gets the rotation time from the feed in milliseconds
     *
     * @param filePath the path to the feed
     */
    private void getRotationTimeFromFeed(final String filePath) {
        // An empty path or a missing file leaves the rotation values unchanged. An exception, such
        // as bad JSON or a non-integer value, also leaves the previous values in place.
        if (StringUtil.isNotEmpty(filePath)) {
            File feed = new File(filePath);
            if (feed.exists()) {
                try {
                    // turn file into json object and get rotation value from json
                    BufferedReader br = new BufferedReader(new FileReader(feed));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                    br.close();
                    JSONObject rootObj = new JSONObject(sb.toString().trim());
                    int rotationTime = -1;
                    // isNull is true both when the key is absent and when it holds JSON null.
                    // Those cases and negative values fall back to 5000 ms; for example, 0 gives 0
                    // ms and disables rotation.
                    if (!rootObj.isNull("carouselRotationTime") &&
                            (rotationTime = rootObj.getInt("carouselRotationTime")) >= 0) {
                        mDefaultRotationTime = (long) rotationTime * 1000;
                    } else {
                        mDefaultRotationTime = 5000L;
                    }
                    // Rotation needs a positive interval and at least two articles to cycle
                    // through.
                    mShouldCarouselRotate = mDefaultRotationTime > 0 && mCarouselArticles != null && mCarouselArticles.size() > 1;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Combines the shared flag with the same interval and article-count checks; updateCarouselItem
     * and initializeCarouselData pass this result to the carousel data.
     */
    private boolean shouldCarouselRotate() {
        return mShouldCarouselRotate && mDefaultRotationTime > 0 && mCarouselArticles != null && mCarouselArticles.size() > 1;
    }

    /**
     * Resolves the specialty feed URL, flags a specialty change, adds device query parameters, and
     * then rereads the cache. With an empty cache it downloads when online and otherwise shows
     * nothing. With a cached feed, demo mode just shows the cache; otherwise it downloads when the
     * caller forces it or the file is over 30 minutes old, and only when online. Downloaded
     * results arrive in onResultsObtained.
     */
    public void setFeed(boolean showLoader) {
        String feedUrl = null;
        try {
            feedUrl = getCarouselSpecilatyUrl();

            // A null URL means the fragment is detached, so nothing is done.
            if (feedUrl == null) {
                return;
            }

            // equalsIgnoreCase(null) is false, so the first call after creation also counts as a
            // change and sets the flag.
            if (!feedUrl.equalsIgnoreCase(mCurrentSpecialtyFeedUrl)) {
                mCarouselData.setAdapterNull(true);
            } else {
                mCarouselData.setAdapterNull(false);
            }
            mCurrentSpecialtyFeedUrl = feedUrl;

        } catch (Exception e) {
            Log.d("Home", e.toString());
        }
        if (isAdded() && getActivity() != null) {

            if (feedUrl != null) {
                // A "?" is added only when the URL has none, and then devicetype, osversion and
                // appversion are appended, followed by whatever suffix Util.attachSrcTagToUrl
                // returns.
                if (!feedUrl.contains("?")) {

                    feedUrl += "?";
                }
                feedUrl += "devicetype=android&";
                feedUrl += "osversion=" + Util.getPhoneOSVersion() + "&";
                feedUrl += "appversion=" + Util.getApplicationVersion(getActivity());
                String src = Util.attachSrcTagToUrl(feedUrl);
                feedUrl += src;
            }

            try {

                // The cache is reread on every call so the carousel reflects the latest file
                // written to disk.
                mCarouselArticles = getAllArticleFromCache();
                if (mCarouselArticles == null || mCarouselArticles.size() == 0) {
                    // With no cached articles the carousel shows a spinner; with cached ones it
                    // shows them at once while a download may still run.
                    mCarouselData.setShowLoadingSpinner(true);
                } else {
                    mCarouselData.setShowLoadingSpinner(false);
                    mCarouselData.setAdapterNull(false);
                    mCarouselData.setArticles(mCarouselArticles);
                    updateCarouselItem();
                }

                if ((mCarouselArticles == null || mCarouselArticles.size() <= 0)) {
                    if (Util.isOnline(getActivity())) {
                        mHomeFeedTask = new GetHomeFeedTask(getActivity(), this);
                        mHomeFeedTask.execute(new URL(feedUrl));
                        mCarouselData.setShowLoadingSpinner(true);
                    } else {
                        // Offline with nothing cached, the spinner is cleared so the carousel does
                        // not wait forever.
                        mCarouselData.setAdapterNull(false);
                        mCarouselData.setShowLoadingSpinner(false);
                    }
                    updateCarouselItem();
                } else {
                    if (isDemoModeOn()) {
                        updateCarouselItem();
                    } else {
                        String fileName = FileHelper.getFileName(7, Settings.singleton(getActivity()).getSetting(Constants.getUserSpecialityIDKey(getActivity()), ""));
                        File specialityFeed = new File(FileHelper.getRssFilepath() + fileName);
                        // File.lastModified returns 0 for a missing file, so diff becomes very
                        // large and a download follows when online.
                        long diff = System.currentTimeMillis() - specialityFeed.lastModified();
                        // reload when forced or when the cached feed is older than 30 minutes
                        if ((showLoader || diff > 1000 * 60 * 30) && Util.isOnline(getActivity())) {
                            mHomeFeedTask = new GetHomeFeedTask(getActivity(), this);
                            mHomeFeedTask.execute(new URL(feedUrl));
                        } else {
                            updateCarouselItem();
                        }
                    }
                }
            } catch (MalformedURLException e) {
                // A malformed URL stops the spinner and leaves whatever articles are already
                // shown.
                e.printStackTrace();
                mCarouselData.setShowLoadingSpinner(false);
                updateCarouselItem();
            }
        }
    }

    /**
     * Looks up the type "7" feed row for the user's selected specialty id in a new DatabaseHelper
     * and returns its URL; returns null when the fragment is detached.
     */
    public String getCarouselSpecilatyUrl() {
        final FragmentActivity activity = getActivity();
        if (activity != null && isAdded()) {
            DatabaseHelper helper = new DatabaseHelper(activity);
            String selectedSpecialtyId = Settings.singleton(activity).getSetting(Constants.getUserSpecialityIDKey(activity), "");
            FeedDetails feed = FeedDetail.findOneBySpecialtyAndFeedType(helper, selectedSpecialtyId, "7");
            return feed.getUrl();
        }
        return null;
    }


    @Override
    public void onResultsObtained(List<Article> carouselArticles, String timerSpecialtyId) {
        mCarouselArticles = carouselArticles;
        if (timerSpecialtyId != null) {
            getRotationTimeFromFeed(timerSpecialtyId);
        }
        updateCarousel(mCarouselArticles);
        refreshCarouselADs(true);
    }


    /**
     * Reads the pref_demo flag from the application preferences, defaulting to false; this check
     * is separate from the host activity's isDemoModeOn used in getAllArticleFromCache.
     */
    private boolean isDemoModeOn() {
        SharedPreferences settings = RaltelorApplication.get().getPreferences();
        return settings.getBoolean("pref_demo", false);
    }


    /**
     * Writes index 0 again because initializeCarouselData may have replaced mCarouselData, and
     * then hands the list to the adapter. mAdapter must already exist whenever the list is
     * non-empty. It always stops the pull-to-refresh spinner.
     */
    public void updateCarouselItem() {
        mCarouselData.setShouldCarouselRotate(shouldCarouselRotate());
        if (mHomeScreenItems != null && mHomeScreenItems.size() > 0) {
            mHomeScreenItems.set(0, mCarouselData);
            mAdapter.setItems(mHomeScreenItems);
        }
        mSwipeView.setRefreshing(false);
    }

    /**
     * Creates a new carousel object each time, so the adapter-null flag and spinner state set on
     * the previous object are dropped; the spinner starts hidden, and the interval in effect now
     * is copied in.
     */
    private void initializeCarouselData(List<Article> carouselArticles) {
        mCarouselData = new HomeCarouselDataObject();
        mCarouselData.setArticles(carouselArticles);
        mCarouselData.setShouldCarouselRotate(shouldCarouselRotate());
        mCarouselData.setRotationInterval(mDefaultRotationTime);
        mCarouselData.setShowLoadingSpinner(false);
    }

    /**
     * When several rows match, the loop keeps the FolderID of the last row; with no rows folderId
     * keeps its previous value. Query errors are printed and otherwise ignored.
     */
    private void getFolderIdForProcedures() {
        if (isAdded() && getActivity() != null) {
            try {
                DatabaseHelper helper = new DatabaseHelper(getActivity());
                String folderQuery = "SELECT FolderID FROM tblClinicalReferenceClass " +
                        " WHERE SegmentName ='Clinical Procedures'";
                Cursor cursor = helper
                        .getDatabase().rawQuery(folderQuery,
                                null);
                while (cursor.moveToNext()) {
                    folderId = cursor.getInt(cursor.getColumnIndex("FolderID"));
                }
                cursor.close();
                helper.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCarouselPageClicked(int userSelectedCarouselPageIndex) {
        mShouldCarouselRotate = false;
        if (isAdded() && getActivity() != null) {
            if (mCurrentPageClick == userSelectedCarouselPageIndex) {
                return;
            }
            Log.d("RaltelorMain", "mCurrentPageClick: " + mCurrentPageClick + ";position: " + userSelectedCarouselPageIndex);
            mCurrentPageClick = userSelectedCarouselPageIndex;

            // check to see if in demo mode before moving on
            isSlideDemoModeOn();

            int position = userSelectedCarouselPageIndex;

            Article article = null;
            if (mCarouselArticlesWithADs != null && mCarouselArticlesWithADs.size() > userSelectedCarouselPageIndex) {
                article = mCarouselArticlesWithADs.get(userSelectedCarouselPageIndex);
                if (mCarouselArticles != null && article != null) {
                    if (mCarouselArticles.contains(article)) {
                        position = mCarouselArticles.indexOf(article);
                    }
                }
            } else if (mCarouselArticles != null && mCarouselArticles.size() > userSelectedCarouselPageIndex) {
                article = mCarouselArticles.get(userSelectedCarouselPageIndex);
            }

            if (article == null) {
                return;
            }

            if (article.mCellType == 1) {
                // Cell type 1 is logged with trackModule and "-p" appended; every other type is
                // only marked. Both use the 1-based slot.
                OmnitureManager.get().trackModule(getActivity(), "other", "splashcrsl", (position + 1) + "-p", null);
            } else {
                OmnitureManager.get().markModule("splashcrsl", "" + (position + 1), null);
            }
            // Slideshow types 2 and 3 and editorial articles open SlideshowViewer, and type 3 also
            // passes the isBrandPlay flag.
            if (article.mCellType == 2 || article.mCellType == 3 || article.mIsEditorial) {
                // on honeycomb or higher allow to view in app
                if (Util.isHoneyCombOrHigher()) {
                    Intent intent = new Intent(getActivity(), SlideshowViewer.class);
                    if (isDemoModeOn()) {
                        intent.putExtra("slideshowUrl", article.mLink.replace("file://", ""));
                    } else {
                        String additionalTokens = SlideshowUtil.toAppend(article.mLink);
                        intent.putExtra("slideshowUrl",
                                (article.mLink.startsWith("http://") || article.mLink.startsWith("https://") ? "" : "http://") + article.mLink + additionalTokens);
                    }

                    intent.putExtra("isEditorial", article.mIsEditorial);
                    if (article.mCellType == 3) {
                        intent.putExtra("isBrandPlay", Boolean.TRUE);
                    }
                    if (article.mOrientationLock != null) {
                        intent.putExtra("orientationLock", article.mOrientationLock);
                    }
                    // Process the interaction

                    startActivityForResult(intent, 99);
                } else {
                    // Proceed to News view.
                    Intent slideIntent = new Intent(getActivity(), RSSArticleActivity.class);
                    slideIntent.putExtra("isCarousel", true);
                    slideIntent.putExtra("article", article);
                    // Converts the carousel position into an index within the filtered list passed
                    // below, so the viewer opens on the tapped article.
                    int carouselArticleIndex = renumForViewer(position);
                    slideIntent.putExtra("com.raltelor.android.EXTRA_POSITION", carouselArticleIndex);
                    slideIntent.putExtra("feedtype", "NEWS");
                    slideIntent.putExtra("specialtyName", "");
                    slideIntent.putExtra("isSpecial", "1");
                    slideIntent.putParcelableArrayListExtra("com.raltelor.android.EXTRA_LIST", filterForViewer(mCarouselArticles));
                    slideIntent.putExtra("wapp.chnl", "other");
                    slideIntent.putExtra("wapp.mlink", "promo");
                    // turn off the back animation for better performance
                    slideIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(slideIntent);
                }
            } else if (article.mCellType == 4) {
                // Type 4 opens the article screen with the "Information from Industry" label and
                // without a list of other articles.
                Intent slideIntent = new Intent(getActivity(), RSSArticleActivity.class);
                slideIntent.putExtra("isSpecial", "1");
                slideIntent.putExtra("wapp.chnl", "other");
                slideIntent.putExtra("wapp.mlink", "promo");
                slideIntent.putExtra("specialtyName", "Information from Industry");
                slideIntent.putExtra("article", article);
                slideIntent.putExtra("feedtype", "NEWS");
                startActivity(slideIntent);
            } else if (article.mLink != null) {
                Uri uri = Uri.parse(article.mLink);

                // ckb: and drug: links are sent as browsable ACTION_VIEW intents marked as push
                // launches, so whichever activity handles that scheme opens them.
                if ("ckb".equals(uri.getScheme())) {
                    startActivity(new Intent().setAction(Intent.ACTION_VIEW)
                            .addCategory(Intent.CATEGORY_BROWSABLE)
                            .setData(Uri.parse(article.mLink))
                            .putExtra("com.raltelor.android.EXTRA_PUSH_LAUNCH", true));
                } else if ("drug".equals(uri.getScheme())) {
                    startActivity(new Intent().setAction(Intent.ACTION_VIEW)
                            .addCategory(Intent.CATEGORY_BROWSABLE)
                            .setData(Uri.parse(article.mLink))
                            .putExtra("com.raltelor.android.EXTRA_PUSH_LAUNCH", true));
                } else if ("consult".equals(uri.getScheme())
                        && CapabilitiesManager.getInstance(getActivity()).isConsultFeatureAvailable()) {
                    // Route left out of the build: the consult screens (CapabilitiesManager.startConsultActivity) are not in the first commit.
                    // CapabilitiesManager.getInstance(getActivity()).startConsultActivity(article.mLink, false);
                }else {
                    Intent slideIntent = new Intent(getActivity(), RSSArticleActivity.class);
                    slideIntent.putExtra("isCarousel", true);
                    slideIntent.putExtra("article", article);
                    slideIntent.putExtra("com.raltelor.android.EXTRA_POSITION", renumForViewer(position));
                    slideIntent.putExtra("feedtype", "NEWS");
                    slideIntent.putExtra("specialtyName", "");
                    slideIntent.putExtra("isSpecial", "1");
                    slideIntent.putParcelableArrayListExtra("com.raltelor.android.EXTRA_LIST", filterForViewer(mCarouselArticles));
                    slideIntent.putExtra("wapp.chnl", "other");
                    slideIntent.putExtra("wapp.mlink", "news");
                    // turn off the back animation for better performance
                    slideIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(slideIntent);
                }
            }
            // Applies the slide-up transition to the launch that was just started.
            getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.ad_current_screen_anim);

            // After 500 ms taps on the same page are accepted again; taps on a different page are
            // accepted at once.
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCurrentPageClick = -1;
                }
            }, 500);
        }
    }

    /**
     * Counts the viewable articles at indices 0 through position and subtracts one. For [viewable,
     * type 2, viewable, viewable] and position 2, indices 0 and 2 count, giving 1, which is that
     * article's index in filterForViewer's output. A non-viewable article at position maps to the
     * nearest earlier viewable one, or to -1 if there is none.
     */
    private int renumForViewer(int position) {
        int i = -1;
        int renum = 0;
        for (Article a : mCarouselArticles) {
            if (renum <= position && isViewableInCarousel(a)) {
                i++;
            }
            renum++;
        }

        return i;
    }

    /**
     * Excludes slideshow types 2 and 3 and articles with a link URL, unless the article shows the
     * carousel placeholder, which always keeps it.
     */
    private boolean isViewableInCarousel(Article a) {
        return (a.mCellType != 2
                && a.mCellType != 3
                && !a.mHasLinkUrl) || a.mShowsCarouselPlaceholder;
    }

    /**
     * Keeps the original order, so indices from renumForViewer line up with this list.
     */
    private ArrayList<Article> filterForViewer(List<Article> list) {
        ArrayList<Article> ar = new ArrayList<>();
        for (Article a : list) {
            if (isViewableInCarousel(a)) {
                ar.add(a);
            }
        }

        return ar;
    }

    /**
     * Runs only after a list with more than the carousel row exists. It rebuilds every row and a
     * new adapter, then notifies rows from index 1 onward while the carousel object at index 0 is
     * kept.
     */
    public void refreshReferenceIndexView() {
        if (mAdapter != null && mHomeScreenItems != null && mHomeScreenItems.size() > 1) {
            setUpRecyclerViewItems();
            mAdapter.notifyItemRangeChanged(1, mHomeScreenItems.size() - 1);
        }
    }

    @Override
    public void onRetryCLicked() {
        setFeed(true);
    }

    /**
     * Starts an ad round. With getNewAds the count comes from calculateCarouselADs, for example 9
     * articles give 4 and 5 give 2; otherwise the remaining count is reused. A round of 0 sends no
     * requests, so no insertion happens and the carousel stays plain. Requests go through the host
     * only when the context implements OnAdListener.
     */
    private void refreshCarouselADs(boolean getNewAds) {
        if (mCarouselArticles == null) {
            return;
        }
        mCarouselADs = new LinkedList<>();
        // Each callback captures this round's queue; a later round replaces mCarouselADs, so late
        // answers from older rounds fail the identity check and return.
        final Queue<PublisherAdView> roundADs = mCarouselADs;
        int totalADs = 0;
        if (getNewAds) {
            totalADs = calculateCarouselADs(mCarouselArticles.size());
            mTotalCarouselADsRequested = totalADs;
        } else {
            totalADs = mTotalCarouselADsRequested;
        }

        if (isAdded() && getContext() != null) {
            for (int i = 0; i < totalADs; i++) {
                final PublisherAdView adView;
                adView = new PublisherAdView(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                adView.setLayoutParams(params);
                adView.setAdSizes(DFPAdAction.ADSIZE_3x2, DFPAdAction.ADSIZE_1x3);
                adView.setAdUnitId("/0000000/AD_UNIT_ID_PLACEHOLDER");
                // The view stays hidden until onAdAvailable reports that it loaded.
                adView.setVisibility(View.GONE);

                mCarouselAdAction = new DFPAdAction(getContext(), adView, true, new OnAdListener() {
                    @Override
                    public void onAdAvailable() {
                        if (roundADs != mCarouselADs) {
                            return;
                        }
                        // Success and failure both decrement the count, so insertion waits until
                        // every request in the round has answered either way.
                        mTotalCarouselADsRequested--;
                        adView.setVisibility(View.VISIBLE);
                        mCarouselADs.offer(adView);
                        if (mTotalCarouselADsRequested == 0) {
                            insertCarouselADs();
                        }
                    }

                    @Override
                    public void onAdNotAvilable() {
                        if (roundADs != mCarouselADs) {
                            return;
                        }
                        mTotalCarouselADsRequested--;
                        // When the final answer is a failure, insertion runs only if at least one
                        // ad loaded; with none the carousel stays plain.
                        if (mTotalCarouselADsRequested == 0 && !mCarouselADs.isEmpty()) {
                            insertCarouselADs();
                        }
                    }


                    @Override
                    public void isAdExpandedByUser(boolean hasAdSuccessfullyExpanded) {

                    }

                    @Override
                    public String getCurrentPvid() {
                        return null;
                    }
                });

                mCarouselAdAction.isSharethrough = true;
                if (getActivity() != null) {
                    if (getContext() instanceof OnAdListener) {
                        RaltelorMain usc = (RaltelorMain) getActivity();
                        // The request is sent through the host activity's getAd.
                        usc.getAd(mCarouselAdAction);
                    }
                }

            }
        }
    }

    /**
     * Copies the plain articles and puts the first ad at index 1 and the second at index 2 while
     * the list is long enough; any further ads go at the end. For 8 articles and 4 ads the result
     * is [A0, ad, ad, A1 … A7, ad, ad]. With no articles it returns with an empty merged list and
     * the queued ads unused.
     */
    private void insertCarouselADs() {
        List<Integer> interval = new ArrayList<>();
        mCarouselArticlesWithADs = new ArrayList<>();
        if (mCarouselArticles != null && mCarouselArticles.size() > 0) {
            mCarouselArticlesWithADs.addAll(mCarouselArticles);
        } else
            return;
        int sizeOfAdsAvailable = mCarouselADs.size();
        if (sizeOfAdsAvailable > 0) {
            interval.add(1);
        }
        if (sizeOfAdsAvailable > 1) {
            interval.add(2);
        }
        for (int index = 0; index < interval.size(); index++) {
            // The size grows after each insert, so for 2 articles the first ad makes the size 3,
            // which still passes the check for index 2.
            if ( mCarouselArticlesWithADs.size() > interval.get(index)){
                Article articleAd = new Article();
                articleAd.mIsInlineAD = true;
                articleAd.adView = mCarouselADs.poll();
                mCarouselArticlesWithADs.add(interval.get(index), articleAd);
        }

        }
        while (mCarouselADs.size() > 0) {
            Article articleAd = new Article();
            articleAd.mIsInlineAD = true;
            articleAd.adView = mCarouselADs.poll();
            mCarouselArticlesWithADs.add(articleAd);
        }
        // update the UI only when we have list of adds
        if (mCarouselArticlesWithADs.size() > 0) {
            // The carousel now shows the merged list, while mCarouselArticles stays plain for the
            // viewer and the position mapping.
            updateCarousel(mCarouselArticlesWithADs);
        }
    }

    /**
     * Rebuilds the carousel object, sends the static page index in the view holder back to 0, and
     * lets rotation follow visibility before pushing the row to the adapter. The specialty name is
     * set on that same object afterwards, so it appears the next time the row is bound.
     */
    private void updateCarousel(List<Article> carouselArticles) {
        initializeCarouselData(carouselArticles);
        HomeScreenCarouselViewHolder.mCurrentCarouselPage = 0;
        mShouldCarouselRotate = mIsCarouselVisible;
        updateCarouselItem();
        if (isAdded() && getActivity() != null) {
            DatabaseHelper helper = new DatabaseHelper(getActivity());
            String selectedSpecialtyId = Settings.singleton(getActivity()).getSetting(Constants.getUserSpecialityIDKey(getActivity()), "");
            mCarouselData.setCurrentSpecialityName(FeedMaster.getSpecialtyNameOrDefaultBySpecialtyId(helper, selectedSpecialtyId, "2"));
        }
    }

    /**
     * Calculates the number of ads that should be inserted into the specific carousel
     * for a given set of articles.
     *
     * @param articles the carousel articles
     * @return the number of ads that will be inserted into the specific carousel
     */
    public int calculateCarouselADs(int articles) {
        // Negative input gives 0; otherwise the count is half the articles, rounded down and
        // capped at 4. For example, 1 gives 0, 7 gives 3 and 12 gives 4.
        if (articles < 0) {
            return 0;
        }
        int numOfADs = articles / 2;
        return numOfADs > 4 ? 4 : numOfADs;
    }
}
