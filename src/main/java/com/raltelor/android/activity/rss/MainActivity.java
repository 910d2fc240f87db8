/*
 * Shows a scrollable list of news or education articles for the user's specialty, with a banner ad
 * and optional inline ad rows for the news variant. The launching intent's "feedtype" extra picks
 * the feed (feed id 8 for "NEWS", 9 otherwise) and the feed URL. setFeeds chooses between the
 * on-disk cache and a download. The download runs in GetNewsTask on a shared single-thread
 * executor and replaces the cache file; its onPostExecute hands the result to updateListView.
 * updateListView records tracking calls, inserts ad placeholders and installs ArticleListAdapter.
 * Ad timing runs through the Handler h, the two Runnables and the rotate and autohide intervals.
 */
package com.raltelor.android.activity.rss;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.raltelor.android.BI.BIManager;
import com.raltelor.android.BI.omniture.OmnitureManager;
import com.raltelor.android.CP.FireCPAsyncTask;
import com.raltelor.android.Constants;
import com.raltelor.android.RaltelorApplication;
import com.raltelor.android.R;
import com.raltelor.android.Settings;
import com.raltelor.android.activity.cme.CMEArticleActivity;
import com.raltelor.android.activity.search.SearchMode;
import com.raltelor.android.ads.AdRequestHelper;
import com.raltelor.android.ads.AdsSegvarIntf;
import com.raltelor.android.ads.DFPAdAction;
import com.raltelor.android.ads.DFPNewsAdListener;
import com.raltelor.android.ads.OnAdListener;
import com.raltelor.android.ads.proclivity.IProclivityCompleteListener;
import com.raltelor.android.ads.proclivity.ProclivityDataModel;
import com.raltelor.android.ads.proclivity.ProclivityUtils;
import com.raltelor.android.base.SearchableActivity;
import com.raltelor.android.capabilities.CapabilitiesManager;
import com.raltelor.android.db.DatabaseHelper;
import com.raltelor.android.db.FeedDetail;
import com.raltelor.android.db.FeedMaster;
import com.raltelor.android.db.model.FeedDetails;
import com.raltelor.android.helper.AsyncTaskHelper;
import com.raltelor.android.helper.FileHelper;
import com.raltelor.android.parser.model.Article;
import com.raltelor.android.slideshow.SlideshowUtil;
import com.raltelor.android.slideshow.SlideshowViewer;
import com.raltelor.android.util.DialogUtil;
import com.raltelor.android.util.LogUtil;
import com.raltelor.android.util.RaltelorException;
import com.raltelor.android.util.Util;
import com.raltelor.android.view.CacheImageView;
import com.beltenex.wbmdproffesionalauthentication.providers.AccountProvider;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class MainActivity extends SearchableActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, OnAdListener, DFPNewsAdListener,
        AdsSegvarIntf {

    /**
     * Static, so every instance of this activity shares one worker thread; feed downloads and the
     * FireCPAsyncTask submitted in updateListView run one at a time, in the order they were
     * submitted.
     */
    private static final ExecutorService threadPoolExecutor = Executors.newSingleThreadExecutor();

    protected static final int GET_NEXT_AD = 102;

    /**
     * Holds the last snackbar shown by getInternetRetrySnackBar, so dismissInternetRetrySnackBar
     * can hide it; each new snackbar replaces the reference.
     */
    private RaltelorException mException;
    /**
     * Written by GetNewsTask.doInBackground and read in onPostExecute and updateListView. It is
     * true only when the last download failed with a socket, timeout or unknown-host error.
     */
    private boolean isConnectionError = false;
    private static final String ARTICLES = "articlesList";

    protected String specialtyNameText;



    private String query;

    private GetNewsTask getNewsTask;
    /**
     * Backing list of the current adapter, including any inline ad placeholders. onItemClick
     * indexes it by list position, so it must stay the same list object the adapter was built
     * over.
     */
    private List<Article> articlesList;
    /**
     * The last article list passed to updateListView (without ad placeholders). It is saved in
     * onSaveInstanceState and restored in onCreate.
     */
    private List<Article> articles;
    private String TAG = "MainActivity2";

    private boolean isNetworkCallStarted = false;
    private boolean isStopFeed = false;
    private boolean isRefreshClicked = false;

    /**
     * Base ad targeting parameters ("pos" and "pc"). They are filled once by setScreenSpecificMap
     * in onCreate, before any ad request reads them.
     */
    private HashMap<String, String> screenSpecificMap = new HashMap<String, String>();

    /**
     * Set when the user expands the banner ad. Collapsing restarts rotation only if this flag was
     * set first.
     */
    private volatile boolean isExpandedByUser = false;
    /**
     * The two flags make the targeting request in getAd run once. In-progress blocks duplicate
     * requests, and completed switches later calls to the cached proclivityQueue.
     */
    private boolean isProclivityCompleted = false;
    private boolean isProclivityInProgress = false;
    List<ProclivityDataModel> proclivityQueue = new ArrayList<ProclivityDataModel>();

    ListView mListView;
    TextView mStickyHeader;
    private ProgressBar progress;

    /**
     * Static, so it survives across activity instances in the same process. A feed id missing from
     * the set marks the first load of that feed in the process, which forces a download even when
     * a cache file exists.
     */
    private static HashSet<Integer> mLoadedRssKeys = new HashSet<>();


    SwipeRefreshLayout mSwipeView;
    LinearLayout mNoConnection;

    private String defaultQuery;
    String feedType;
    String feedurl;
    BIManager mBIManager;
    /**
     * Section index of the row currently at the top of the list; the sticky header is redrawn only
     * when this changes. It is reset to -1 for each new adapter so the next scroll always redraws
     * it.
     */
    int mCurrentListViewSection;

    /**
     * Seconds before the banner is hidden after a 51 message; multiplied by 1000 when posted.
     */
    protected long autohide;
    private static final int START_TIMER = 101;

    private Handler mHandler = new Handler();

    /**
     * Fires after the autohide delay and routes through h as message 52, which hides the banner
     * via onAdNotAvilable.
     */
    Runnable mAutohideTimer = new Runnable() {
        @Override
        public void run() {
            h.sendEmptyMessage(52);
        }
    };

    // Auto Timer
    Runnable mTimer = new Runnable() {
        @Override
        public void run() {
            h.sendEmptyMessage(GET_NEXT_AD);
        }
    };

    /**
     * Dispatches ad timing messages on the thread that created the activity. GET_NEXT_AD requests
     * a new banner, 51 arms the autohide timer, 52 hides the banner, and 101 (START_TIMER) arms
     * the rotation timer. Returning true marks every message as handled, including unknown ones.
     */
    public Handler h = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {

                case GET_NEXT_AD:
                    getAd();
                    break;

                case 51:
                    // autohide is in seconds; for example 30 becomes a delay of 30000 ms.
                    mHandler.postDelayed(mAutohideTimer, autohide * 1000);
                    break;
                case 52:
                    onAdNotAvilable();
                    break;
                case 101:
                    // Rotation loop: mTimer sends GET_NEXT_AD after rotate seconds, which calls
                    // getAd. The timer is re-armed only when another 101 message arrives.
                    mHandler.postDelayed(mTimer, rotate * 1000);
                    break;
            }
            return true;
        }
    });

    /**
     * Seconds between banner refreshes. isAdExpandedByUser restarts the rotation only when this is
     * greater than 0.
     */
    protected long rotate;

    /**
     * Inline ad placeholders inserted into articlesList at indexes 1 and 4. They are kept as
     * fields so the ad callbacks in loadSharethroughAd can attach or drop their views later.
     */
    Article adArticlePos2;
    Article adArticlePos5;

    ArticleListAdapter adapter;

    /**
     * {@inheritDoc}
     **/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.rss_main);
        // Must run before super.setupAd and any getAd call, because both read screenSpecificMap.
        setScreenSpecificMap();

        super.setupAd();

        progress = (ProgressBar) findViewById(R.id.progress);
        progress.setVisibility(View.VISIBLE);
        mNoConnection = (LinearLayout) findViewById(R.id.no_connection);
        mNoConnection.setVisibility(View.GONE);

        mListView = (ListView) findViewById(android.R.id.list);
        mListView.setOnItemClickListener(this);

        // Keeps the sticky header in step with the section of the topmost visible row. It reads
        // the NewsViewHolder stored in the row's tag and looks up the HeaderInfo that the adapter
        // recorded for that section.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // An empty list has no top row to read a section from.
                if (view.getChildCount() == 0) {
                    return;
                }
                NewsViewHolder v = (NewsViewHolder) view.getChildAt(0).getTag();
                if (v != null && v.section != mCurrentListViewSection) {
                    HeaderInfo h = ((ArticleListAdapter) view.getAdapter())
                            .getHeaderInfoForSection(v.section);
                    // A section whose header row has not been rendered yet has no HeaderInfo. The
                    // sticky header then keeps its old text, but the section is still recorded, so
                    // it is not looked up again until the section changes.
                    if (h != null) {
                        mStickyHeader.setVisibility(View.VISIBLE);
                        mStickyHeader.setBackgroundColor(h.backgroundColor);
                        mStickyHeader.setText(h.text);
                        mStickyHeader.setTextColor(h.textColor);
                    }
                    mCurrentListViewSection = v.section;
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }
        });

        // Calls reset on the row's CacheImageView as the row moves to the scrap heap, before the
        // row is bound to another article.
        mListView.setRecyclerListener(new AbsListView.RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
                if (view != null && view.findViewById(R.id.logo) != null) {
                    CacheImageView logo = (CacheImageView) view.findViewById(R.id.logo);
                    logo.reset();
                }
            }
        });
        // The list stays hidden behind the progress bar until updateListView installs an adapter.
        mListView.setVisibility(View.GONE);

        mStickyHeader = (TextView) findViewById(R.id.header_sticky);

        progress.setVisibility(View.VISIBLE);
        articlesList = new ArrayList<>();

        Intent intent = getIntent();
        // Every later branch compares feedType with equals, so the launching intent must carry a
        // "feedtype" extra; "NEWS" selects the news feed and any other value the education feed.
        feedType = intent.getStringExtra("feedtype");

        mSwipeView = (SwipeRefreshLayout) findViewById(R.id.swipe);
        mSwipeView.setColorSchemeResources(android.R.color.holo_blue_dark, android.R.color.holo_blue_light,
                android.R.color.holo_green_light, android.R.color.holo_green_light);
        mSwipeView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSwipeView.setRefreshing(true);
                onRefreshRequested();
            }
        });

        // After a configuration change the last shown articles come back from the bundle key
        // written in onSaveInstanceState. onResume still decides on its own whether to reload.
        Object retainedArticles = null;
        if ((savedInstanceState != null) && savedInstanceState.containsKey(ARTICLES)) {
            retainedArticles = savedInstanceState.getSerializable(ARTICLES);
            articles = (List<Article>) retainedArticles;

        }

        mBIManager = new BIManager();
    }

    /**
     * {@inheritDoc}
     **/
    @Override
    public void onResume() {
        super.onResume();
        DatabaseHelper helper = new DatabaseHelper(this);
        // Channel "2" is used for news and "1" for the education feed when the specialty name is
        // looked up.
        String channelId = (feedType.equals("NEWS")) ? "2" : "1";
        specialtyNameText = FeedMaster.getSpecialtyNameOrDefaultBySpecialtyId(helper,
                Settings.singleton(this).getSetting(Constants.getUserSpecialityIDKey(this), ""), channelId);

        // A logged-out user is sent away before any feed work starts.
        if (!AccountProvider.isUserLoggedIn(this)) {
            finish();
            return;
        }
        if (!isSessionValid()) return;
        // isStopFeed is true after returning from request 99 (see onActivityResult), which skips
        // the reload of that one resume.
        if (!isStopFeed) {
            mListView.setEnabled(false);
            mListView.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
            setFeeds(isRefreshClicked);
        }
        // Cleared after the check, so only the first resume after an article or slideshow returns
        // skips the reload.
        isStopFeed = false;
        sendOmniturePing();

        // Only the news screen has a banner; the education screen hides the ad container.
        if (feedType.equals("NEWS")) prepareAd();
        else adLayout.setVisibility(View.GONE);
    }

    /**
     * Sends one page-view event per resume and stores the returned id in mPvid, which the inline
     * ad listeners return from getCurrentPvid.
     */
    private void sendOmniturePing() {
        String pgName = "";
        String chnName = "";
        String subChnName = "";
        String userSpecialtyId = Settings.singleton(this).getSetting(Constants.getUserSpecialityIDKey(this), "");
        // The specialty id and lowercased name are joined with a dash. For example, id "12" with
        // name "Cardiology" gives "12-cardiology".
        userSpecialtyId = "" + userSpecialtyId + "-" + specialtyNameText.toLowerCase();
        if (feedType.equals("NEWS")) {
            pgName = "news";
            chnName = "news";
            subChnName = "view";
            mPvid = OmnitureManager.get().trackPageView(this, pgName, chnName, subChnName, userSpecialtyId, null, null);
            OmnitureManager.get().mSearchChannel = "news";
        } else {
            pgName = "education";
            chnName = "edu";
            subChnName = "view";
            mPvid = OmnitureManager.get().trackPageView(this, pgName, chnName, subChnName, userSpecialtyId, null, null);
            OmnitureManager.get().mSearchChannel = "education";
        }
    }

    /*
     * Listener for Retry Screen
     */
    public void onRetryClicked(View view) {

        onRefreshRequested();
    }

    /**
     * Decides whether to show cached articles or download. With a cache: demo mode shows the
     * cache; online on the first load downloads ("rn"); a non-refresh shows the cache unless it is
     * older than 30 minutes; a refresh downloads ("n"). Without a cache, the method downloads when
     * online and otherwise offers a retry snackbar.
     */
    public void setFeeds(boolean isRefresh) {
        dismissInternetRetrySnackBar();
        // When pull-to-refresh is active, its spinner already shows progress, so the list is left
        // in place.
        if (!mSwipeView.isRefreshing()) {
            mListView.setEnabled(false);
            mListView.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
        }

        // feedurl must be set here before executeGetNewsTask, which reads the field rather than a
        // parameter.
        feedurl = feedType.equalsIgnoreCase("NEWS") ? getNEWSIndustryUrl() : getCMEUrl();


        int feedId = feedType.equalsIgnoreCase("NEWS") ? 8 : 9;

        // Adding the id right after the check makes only the first call per feed per process count
        // as a first load.
        boolean firstLoad = !mLoadedRssKeys.contains(feedId);
        mLoadedRssKeys.add(feedId);
        // Example: on a second visit, online, with a 10-minute-old cache and isRefresh false,
        // firstLoad is false and the cache is not expired, so the cached list is shown with no
        // download.
        List<Article> articles = getAllArticleFromCache(feedId);

        if (isCachedArticlesFound(articles)) {
            if (isDemoModeOn()) {
                updateListView(articles, false);

            } else {
                if (Util.isOnline(this) && firstLoad) {
                    // "rn" tells onPostExecute to keep the current list if the download fails.
                    executeGetNewsTask("rn", feedId);
                } else if (!isRefresh) {
                    // Cached articles are shown as long as the cache is fresh, even offline
                    boolean isCacheExpired = shouldRefreshCacheFile(feedId);
                    if (isCacheExpired) {
                        if (Util.isOnline(this)) {
                            executeGetNewsTask("rn", feedId);
                        } else {
                            // The retry snackbar calls setFeeds again with the same refresh flag.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progress.setVisibility(View.GONE);
                                }
                            });
                            mSwipeView.setRefreshing(false);
                            getInternetRetrySnackBar(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    progress.setVisibility(View.VISIBLE);
                                    setFeeds(isRefresh);
                                }
                            });
                        }
                    } else {
                        updateListView(articles, false);
                    }

                } else {
                    // Reached when isRefresh is true and the first-load download branch did not
                    // apply.
                    executeGetNewsTask("n", feedId);
                }
            }
        } else {
            if (!Util.isOnline(getApplicationContext())) {
                progress.setVisibility(View.GONE);
                mSwipeView.setRefreshing(false);
                getInternetRetrySnackBar(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        progress.setVisibility(View.VISIBLE);
                        setFeeds(isRefresh);
                    }
                });
            } else {
                // With no cache there is nothing to fall back on, so the download uses tag "n". A
                // failure then leads to dialog 13 or the no-connection panel.
                mListView.setTag(feedurl);
                executeGetNewsTask("n", feedId);
            }
        }

        // Sets the flag to false right after queuing, not after the download completes.
        isNetworkCallStarted = false;
    }

    private boolean isCachedArticlesFound(List<Article> articles) {
        return articles != null && articles.size() > 0;
    }

    /**
     * Each call creates a new task; getNewsTask keeps only the latest so onPause can cancel it.
     * Parameters are the URL, the result tag and the feed id as text.
     */
    private void executeGetNewsTask(String tag, int feedId) {
        getNewsTask = new GetNewsTask();
        AsyncTaskHelper.execute(threadPoolExecutor, getNewsTask,
                new String[]{feedurl, tag, String.valueOf(feedId)});
    }

    /**
     * Downloads a feed into a temporary file, parses it, and on success moves it over the cache
     * file that getAllArticleFromCache and shouldRefreshCacheFile read. It is an inner class, so
     * it reads and writes the activity's fields and views.
     */
    @SuppressLint("StaticFieldLeak")
    public class GetNewsTask extends AsyncTask<String, Void, List<Article>> {

        /**
         * Set in doInBackground from params[1] and read in onPostExecute to pick how the result is
         * shown.
         */
        private String tag = "";

        GetNewsTask() {
            System.out.print("");
        }

        @SuppressLint("UseValueOf")
        @Override
        protected List<Article> doInBackground(String... params) {
            List<Article> articles = null;

            // SocketException, SocketTimeoutException and UnknownHostException are caught before
            // IOException because they are IOExceptions; Java rejects a catch that an earlier
            // broader catch has already covered. Only these three mark a connection error.
            try {
                tag = params[1];
                String feedId = params[2];
                isConnectionError = false;
                // The URL is trimmed before use; a null URL throws here and ends in the generic
                // catch, so the task returns null.
                String feedurl = params[0].trim();
                LogUtil.e(TAG, "Get news " + " url = %s", feedurl);
                URL url;


                // Util.attachSrcTagToUrl appends its suffix to the trimmed URL before the
                // connection opens.
                url = new URL(feedurl + Util.attachSrcTagToUrl(feedurl));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // Read timeout of 60 seconds.
                connection.setReadTimeout(60000);

                // Set the Cookies
                connection.setRequestProperty("Cookie", Settings.singleton(MainActivity.this).getSetting("pref_cookie_string", ""));
                // The cache name comes from the feed id and the user's specialty id, the same
                // inputs getAllArticleFromCache and shouldRefreshCacheFile use, so all three refer
                // to one file.
                String cachedFileName = FileHelper.getFileName(Integer.parseInt(feedId), Settings.singleton(MainActivity.this).getSetting(Constants.getUserSpecialityIDKey(MainActivity.this), ""));
                // The download goes to a separate file first, so a failed or empty download never
                // overwrites a cache that still parses.
                String tempFileName = "tmp_" + cachedFileName;
                FileHelper.saveToFile(connection.getInputStream(), params[0], tempFileName);
                boolean fileValid = true;
                articles = FileHelper.getAllArticlesFromFileUsingJSON(tempFileName, Integer.parseInt(feedId));

                // An empty or unparseable download falls back to the existing cache file, so the
                // user keeps the last good articles.
                if (articles == null || articles.isEmpty()) {
                    articles = FileHelper.getAllArticlesFromFileUsingJSON(cachedFileName, Integer.parseInt(feedId));

                } else {
                    // The new file replaces the cache only after it parsed to a non-empty list. If
                    // the move fails, fileValid is false and the task returns null.
                    if (!FileHelper.moveFile(FileHelper.getRssFilepath() + tempFileName, FileHelper.getRssFilepath() + cachedFileName)) {
                        fileValid = false;
                    }
                }
                if (fileValid) {
                    return articles;
                }

            } catch (SocketException ex) {
                isConnectionError = true;
                ex.printStackTrace();
            } catch (SocketTimeoutException ex) {
                isConnectionError = true;
                ex.printStackTrace();
            } catch (UnknownHostException ex) {
                isConnectionError = true;
                ex.printStackTrace();
            } catch (IOException e) {
                // other I/O failures are ignored
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Every failure path returns null; isConnectionError tells callers whether the cause
            // was the network.
            return null;
        }

        /**
         * Runs on the main thread after doInBackground. Each tag leaves the list enabled or shows
         * an error, and all tags clear isNetworkCallStarted at the end.
         */
        @Override
        protected void onPostExecute(List<Article> articles) {
            switch (tag) {
                // "rs": a successful download reloads through updateSpecialityFeedNews, which
                // re-enters setFeeds. A connection error simply re-shows the existing list.
                // isRefreshClicked is cleared in both cases.
                case "rs":
                    if (!isConnectionError) {
                        updateSpecialityFeedNews(articles, isRefreshClicked);
                    } else {
                        mListView.setEnabled(true);
                        mListView.setVisibility(View.VISIBLE);
                        progress.setVisibility(View.GONE);
                        mSwipeView.setRefreshing(false);
                    }
                    isRefreshClicked = false;
                    break;
                // "s": like "rs", but a connection error shows dialog 13, and the reload is never
                // treated as a refresh.
                case "s":
                    if (isConnectionError) {
                        if (!isFinishing()) {
                            showDialog(13);
                        }
                        isNetworkCallStarted = false;
                    } else {
                        isNetworkCallStarted = false;
                        updateSpecialityFeedNews(articles, false);
                    }
                    break;
                // "n": a connection error shows dialog 13. Otherwise the result goes to
                // updateListView, where null or empty shows the no-connection panel.
                case "n":
                    if (isConnectionError) {
                        if (!isFinishing()) {
                            showDialog(13);
                        }
                    } else {
                        updateListView(articles, false);
                    }
                    break;
                // "rn": passing isRefresh true makes updateListView restore the current list when
                // the download returned null, instead of showing an error.
                case "rn":
                    mListView.setEnabled(false);
                    mListView.setVisibility(View.GONE);
                    progress.setVisibility(View.VISIBLE);
                    updateListView(articles, true);
                    break;
            }
            isNetworkCallStarted = false;
        }
    }

    /**
     * {@inheritDoc}
     **/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Runs before the onResume that follows the return, so this flag decides whether that
        // resume reloads the feed. Request 9 clears it so the feed reloads; request 99 (articles
        // and slideshows from onItemClick) keeps it set.
        isStopFeed = true;
        if (requestCode == 9) {
            // When online with a result other than 1, the returned extras may replace the
            // specialty name and feed URL.
            if (resultCode != 1 && Util.isOnline(this)) {
                // In case of online, locate feed and Refresh feed list
                if (intent != null) {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null && bundle.containsKey("specialityName"))
                        specialtyNameText = bundle.getString("specialityName");
                    if (bundle != null && bundle.containsKey("feedurl"))
                        feedurl = bundle.getString("feedurl");
                }
                isStopFeed = false;
            } else {
                // In case of offline, Refresh Only List
                isStopFeed = false;
            }
        } else if (requestCode == 99) {
            // Result 1 from an article or slideshow shows dialog 16 and still skips the reload.
            if (resultCode == 1) {
                if (!isFinishing()) {
                    showDialog(16);
                }
                isStopFeed = true;
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Entry point for pull-to-refresh and the retry button. A running test drive shows dialog 8,
     * offline shows a retry snackbar that calls this method again, and otherwise the feed reloads
     * as a refresh.
     */
    public void onRefreshRequested() {
        if (Util.isTestDriveTimeSet(this) && !Util.isTestDriveTimeFinished(this)) {
            progress.setVisibility(View.GONE);
            mSwipeView.setRefreshing(false);
            if (!isFinishing()) {
                showDialog(8);
            }
        } else if (!Util.isOnline(this)) {
            progress.setVisibility(View.GONE);
            mSwipeView.setRefreshing(false);
            getInternetRetrySnackBar(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRefreshRequested();
                }
            });
        } else {
            // isRefreshClicked stays true until a task tagged "rs" clears it, and onResume passes
            // its current value to setFeeds.
            isRefreshClicked = true;
            if (!mSwipeView.isRefreshing()) {
                mListView.setEnabled(false);
                mListView.setVisibility(View.GONE);
                progress.setVisibility(View.VISIBLE);
            }
            dismissInternetRetrySnackBar();
            setFeeds(isRefreshClicked);
        }
    }

    private void getInternetRetrySnackBar(View.OnClickListener listener) {
        // The message comes from R.string.internet_required and the snackbar is anchored to the
        // list view.
        mException = new RaltelorException(getResources().getString(R.string.internet_required));
        // -2: indefinite snackbar duration
        mException.showSnackBar(mListView, -2,
                getResources().getString(R.string.retry), listener);
    }

    private void dismissInternetRetrySnackBar() {
        if (mException != null) {
            mException.dismissSnackBar();
        }
    }

    /**
     * Update Feeds after changing specialty from Spinner
     */
    public void updateSpecialityFeedNews(List<Article> articles, boolean isRefresh) {
        // Starts a fresh backing list before reloading through setFeeds. The articles argument is
        // not used; setFeeds reads the cache or downloads again.
        articlesList = new ArrayList<Article>();
        setFeeds(isRefresh);
        isNetworkCallStarted = false;
    }

    /**
     * Reads the cached articles for a feed id. Demo mode reads a file named by the "NewsFeedUrl"
     * preference (feed 8) or the "EducationFeedUrl" preference (any other id); otherwise the file
     * is named from the feed id and specialty, as GetNewsTask writes it.
     */
    public List<Article> getAllArticleFromCache(int feedId) {
        List<Article> articles = null;
        String userSpecialtyId = Settings.singleton(this).getSetting(Constants.getUserSpecialityIDKey(this), "");

        if (this.isDemoModeOn()) {
            if (feedId == 8) {
                userSpecialtyId = RaltelorApplication.get().getPreferences().getString("NewsFeedUrl", "");
                articles = FileHelper.getAllArticlesFromFileUsingJSON(userSpecialtyId, feedId, -1);
            } else {
                userSpecialtyId = RaltelorApplication.get().getPreferences().getString("EducationFeedUrl", "");
                articles = FileHelper.getAllArticlesFromFileUsingJSON(userSpecialtyId, feedId, -1);
            }
        } else {
            String fileName = FileHelper.getFileName(feedId, userSpecialtyId);
            articles = FileHelper.getAllArticlesFromFileUsingJSON(fileName, feedId);
        }

        return articles;
    }

    /**
     * Reports whether the cache file is more than 30 minutes old. A missing file returns false, so
     * setFeeds never treats an absent cache as expired.
     */
    public boolean shouldRefreshCacheFile(int feedId) {
        String userSpecialtyId = Settings.singleton(this).getSetting(Constants.getUserSpecialityIDKey(this), "");
        String fileName = FileHelper.getFileName(feedId, userSpecialtyId);
        File file = new File(FileHelper.getRssFilepath() + fileName);
        long currentTime = System.currentTimeMillis();
        long lastModifiedTime = 0;

        if (file.exists()) {
            lastModifiedTime = file.lastModified();
            // 30 * 60 * 1000 = 1,800,000 ms. A file modified 31 minutes ago (1,860,000 ms) is
            // expired; at exactly 30 minutes it is not, because the comparison is strict.
            if ((currentTime - lastModifiedTime) > 30 * 60 * 1000) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // position indexes articlesList directly. This matches the displayed rows because the
        // adapter was built over this list, and ArrayAdapter removes ad placeholders from that
        // same list.
        final Article article = articlesList.get(position);

        // Offline clicks are blocked for education articles outside demo mode and for legacy news
        // items. The snackbar's retry calls this method again with the same position.
        if (shouldPreventOfflineClick(article)) {
            getInternetRetrySnackBar(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(parent, v, position, id);
                }
            });
        } else {
            dismissInternetRetrySnackBar();
            isSlideDemoModeOn();
            Intent intent = null;
            // Cell types 2 and 3 open the slideshow viewer instead of an article screen; 3 also
            // marks the slideshow as a brand play.
            if (article.mCellType == 2 || article.mCellType == 3) {
                Article ad = articlesList.get(position);
                intent = new Intent(this, SlideshowViewer.class);
                if (this.isDemoModeOn()) {
                    intent.putExtra("slideshowUrl", ad.mLink.replace("file://", ""));
                } else {
                    String url = "";
                    if (!ad.mLink.startsWith("http://") && !ad.mLink.startsWith("https://")) {
                        url = "http://" + ad.mLink + SlideshowUtil.toAppend(ad.mLink);
                    } else {
                        url = ad.mLink + SlideshowUtil.toAppend(ad.mLink);
                    }
                    intent.putExtra("slideshowUrl", url);
                }
                if (article.mCellType == 3) {
                    intent.putExtra("isBrandPlay", true);
                }
                if (ad.mOrientationLock != null) {
                    intent.putExtra("orientationLock", ad.mOrientationLock);
                }
                // Request code 99 makes onActivityResult skip the reload on return.
                startActivityForResult(intent, 99);
                overridePendingTransition(0, 0);
            } else {

                // Define where the article will be displayed
                if (feedType.equals("NEWS")) {
                    intent = new Intent(this, RSSArticleActivity.class);
                    intent.putExtra("isSpecial", "1");
                    intent.putExtra("wapp.chnl", "news");
                    // Cell type 1 items are labelled as industry content and tracked as "promo"
                    // instead of "news".
                    if (article.mCellType == 1) {
                        intent.putExtra("specialtyName", "Information from Industry");
                        intent.putExtra("wapp.mlink", "promo");
                    } else {
                        intent.putExtra("specialtyName", specialtyNameText);
                        intent.putExtra("wapp.mlink", "news");
                    }
                    if (isDemoModeOn()) {
                        // In demo mode only the item at position 0 is flagged as the ad demo
                        // article.
                        boolean adArticle = (position == 0) ? true : false;
                        intent.putExtra("isAdDemoArticle", adArticle);
                    }
                } else { // CME
                    intent = new Intent(this, CMEArticleActivity.class);
                    // An education item with an empty date is labelled "Featured CME"; others use
                    // the user's specialty name.
                    if (article.getDate().equalsIgnoreCase("")) {
                        intent.putExtra("specialtyName", "Featured CME");
                    } else {
                        intent.putExtra("specialtyName", specialtyNameText);
                    }
                }

                // The Article is passed as an extra, and the feed type goes along so the target
                // screen knows which feed it came from.
                intent.putExtra("article", articlesList.get(position)).putExtra("feedtype", feedType);
                startActivityForResult(intent, 99);
                overridePendingTransition(0, 0);
            }
        }

    }

    /**
     * Returns true only when offline and the item needs the network: any education item outside
     * demo mode, or a legacy news item.
     */
    private boolean shouldPreventOfflineClick(Article article) {

        if (!Util.isOnline(getApplicationContext()) && ((feedType.equals("CME") && !this.isDemoModeOn())
                || (feedType.equals("NEWS") && article.mLegacy))) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Shows a loaded article list, or an error state when there is none. It also sends impression
     * tracking, queues FireCPAsyncTask, adds inline ad placeholders and installs a new adapter.
     */
    protected void updateListView(List<Article> articles, boolean isRefresh) {
        // For refreshes ("rn") a null result means the download failed, so the existing list is
        // shown again unchanged.
        if (isRefresh && articles == null) {
            mListView.setEnabled(true);
            mListView.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            mSwipeView.setRefreshing(false);
            return;
        }
        // The no-connection panel is shown for both null and empty lists, but only null returns
        // early; an empty list still installs an empty adapter.
        if (articles == null || articles.size() == 0) {
            // Network Connection Error
            mNoConnection.setVisibility(View.VISIBLE);
        } else {
            // reset view
            mNoConnection.setVisibility(View.GONE);
        }
        mListView.setEnabled(false);
        mListView.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);

        if (articles == null) {
            // The snackbar's retry re-enters this method with the same articles and refresh flag.
            if (isConnectionError) {
                progress.setVisibility(View.GONE);
                mSwipeView.setRefreshing(false);
                getInternetRetrySnackBar(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        progress.setVisibility(View.VISIBLE);
                        updateListView(articles, isRefresh);
                    }
                });
            } else {
                dismissInternetRetrySnackBar();
            }
            return;
        } else {
            // A non-null list clears any earlier connection error.
            isConnectionError = false;
        }

        // Saved before the ad placeholders are added, so the saved state holds only real articles.
        this.articles = articles;
        // Pixel tracking of RSS articles.
        int size = articles.size();
        // Sends one impression event per legacy or promotional item, news feed only. Positions are
        // 1-based, and cell types 1 to 4 get a "-p" suffix; for example a type 2 item at index 2
        // is reported as "3-p".
        for (int i = 0; i < size; i++) {
            try {
                if (articles.get(i).mLegacy
                        || articles.get(i).mCellType == 1
                        || articles.get(i).mCellType == 2
                        || articles.get(i).mCellType == 4
                        || articles.get(i).mCellType == 3
                        ) {
                    String desUrl = articles.get(i).mLink;
                    if (!desUrl.startsWith("http://") && !desUrl.startsWith("https://")) {
                        desUrl = "http://" + desUrl;
                    }
                    Map<String, String> params = new HashMap<String, String>();
                    desUrl = "app-msp_ad-ph_" + desUrl;
                    int position = i + 1;
                    params.put("wapp.desurl", desUrl);
                    if (articles.get(i).mCellType == 2 || articles.get(i).mCellType == 4
                            || articles.get(i).mCellType == 3 || articles.get(i).mCellType == 1) {
                        String moduleName = null;

                        if (feedType != null && feedType.equals("NEWS")) {
                            moduleName = "news";
                            OmnitureManager.get().trackModule(this, moduleName, "newshdln-imp", position + "-p", params);
                        }
                    } else {
                        String moduleName = null;

                        if (feedType != null && feedType.equals("NEWS")) {
                            moduleName = "news";
                            OmnitureManager.get().trackModule(this, moduleName, "newshdln-imp", position + "", params);
                        }

                    }
                }
            } catch (Exception e) {
                // Each item has its own try, so one item that fails is logged and the rest are
                // still tracked.
                Log.e(TAG, e.getMessage());
            }
        }

        // A new list is used instead of clearing the old one, because the previous adapter still
        // holds the old list.
        articlesList = new ArrayList<Article>();

        // Queued on the shared single-thread executor, so it runs after any feed download already
        // queued there.
        FireCPAsyncTask firecp = new FireCPAsyncTask(getApplicationContext(), "mscpmobileapp.news.latestin");
        firecp.setArticleArray(articles);
        AsyncTaskHelper.execute(threadPoolExecutor, firecp);

        articlesList.addAll(articles);
        // Ad placeholders go in only for the news feed when the capability is enabled. Index 4 is
        // counted after the first insert. For A,B,C,D the list becomes A,ad2,B,C,ad5,D; with three
        // articles only ad2 is added, and with one article neither is.
        if (feedType.equals("NEWS") && CapabilitiesManager.getInstance(this).isSharethroughFeatureAvailable()) {
            Date today = new Date();

            adArticlePos2 = new Article();
            adArticlePos2.mDate = today;
            adArticlePos2.mIsInlineAD = true;
            adArticlePos5 = new Article();
            adArticlePos5.mDate = today;
            adArticlePos5.mIsInlineAD = true;

            if (articlesList.size() > 1)
                articlesList.add(1, adArticlePos2);

            if (articlesList.size() > 4)
                articlesList.add(4, adArticlePos5);
        }

        // ArticleListAdapter counts leading legacy items in its constructor, so it must be built
        // after the placeholders are inserted.
        adapter = new ArticleListAdapter(articlesList);
        // -1 matches no section, so the next scroll always redraws the sticky header for the new
        // adapter.
        mCurrentListViewSection = -1;
        // View updates are posted through runOnUiThread; on the main thread this runs at once. The
        // inline ads load only after the adapter is attached, since their callbacks update it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                mListView.setVisibility(View.VISIBLE);
                mListView.setEnabled(true);
                progress.setVisibility(View.GONE);
                mSwipeView.setRefreshing(false);
                if (feedType.equals("NEWS") && CapabilitiesManager.getInstance(MainActivity.this).isSharethroughFeatureAvailable()) {
                    loadSharethroughAd();
                }

            }
        });
    }

    /**
     * Requests one ad view for each placeholder. An ad that loads is attached to its placeholder;
     * an ad that fails removes its placeholder row through updateAdapter.
     */
    private void loadSharethroughAd() {
        final PublisherAdView pos2AdView = AdRequestHelper.createShareThroughAdView(this);
        final PublisherAdView pos5AdView = AdRequestHelper.createShareThroughAdView(this);
        // Only pos2AdView is checked for null before both views are used.
        if (pos2AdView != null) {
            if (Util.isOnline(this)) {
                // The listener keeps the placeholder and its view together: success stores the
                // view, failure clears it so updateAdapter drops the row. getCurrentPvid returns
                // the page-view id from sendOmniturePing.
                DFPAdAction shareThroughADAction = AdRequestHelper.getSharethroughADAction(this, pos2AdView, new OnAdListener() {
                    @Override
                    public void onAdAvailable() {
                        if (adapter != null) {
                            adArticlePos2.adView = pos2AdView;
                            adapter.updateAdapter(adArticlePos2);
                        }
                    }

                    @Override
                    public void onAdNotAvilable() {
                        if (adapter != null) {
                            adArticlePos2.adView = null;
                            adapter.updateAdapter(adArticlePos2);
                        }
                    }

                    @Override
                    public String getCurrentPvid() {
                        return mPvid;
                    }

                    @Override
                    public void isAdExpandedByUser(boolean isExpandedByUser) {

                    }
                });
                DFPAdAction shareThroughADAction5 = AdRequestHelper.getSharethroughADAction(this, pos5AdView, new OnAdListener() {
                    @Override
                    public void onAdAvailable() {
                        if (adapter != null) {
                            adArticlePos5.adView = pos5AdView;
                            adapter.updateAdapter(adArticlePos5);
                        }
                    }

                    @Override
                    public void onAdNotAvilable() {
                        if (adapter != null) {
                            adArticlePos5.adView = null;
                            adapter.updateAdapter(adArticlePos5);
                        }
                    }

                    @Override
                    public String getCurrentPvid() {
                        return mPvid;
                    }

                    @Override
                    public void isAdExpandedByUser(boolean isExpandedByUser) {

                    }
                });
                // Each request reuses screenSpecificMap with its own "pos" value from resources;
                // see getAd(DFPAdAction, String).
                getAd(shareThroughADAction, getString(R.string.sharethrough_ad_pos));
                getAd(shareThroughADAction5, getString(R.string.sharethrough_ad_pos2));
            } else {
                // Offline, the placeholders still have no ad view, so updateAdapter removes both
                // rows.
                if (adapter != null) {
                    adapter.updateAdapter(adArticlePos2);
                    adapter.updateAdapter(adArticlePos5);
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Reads the "pref_debug_slidedemo_mode" preference, defaulting to 0.
     */
    private int getSlideDemoMode() {
        return RaltelorApplication.get().getPreferences().getInt("pref_debug_slidedemo_mode", 0);
    }

    /**
     * Slide Demo mode
     */
    private boolean isSlideDemoModeOn() {
        // On only when the mode preference is above 0 and "pref_debug_slidedemo_url" is non-empty.
        boolean isOn = false;
        isOn = RaltelorApplication
                .get()
                .getPreferences()
                .getInt("pref_debug_slidedemo_mode", 0) > 0
                && !"".equals(RaltelorApplication
                .get()
                .getPreferences()
                .getString("pref_debug_slidedemo_url",
                        ""));
        return isOn;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only a list that updateListView has received is saved; onCreate reads it back under the
        // same key.
        if (articles != null) {

            outState.putSerializable(ARTICLES, (Serializable) articles);
        }
        super.onSaveInstanceState(outState);
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getQuery() {
        return this.query;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public Dialog onCreateDialog(int id) {
        // Dialogs built by the superclass take precedence; this method only handles ids the
        // superclass returns null for.
        Dialog dialog = super.onCreateDialog(id);

        if (dialog != null)
            return dialog;

        // Any dialog built here stops the progress bar and the pull-to-refresh spinner first.
        progress.setVisibility(View.GONE);
        mSwipeView.setRefreshing(false);
        dialog = null;
        Resources res = getResources();
        String msg = res.getString(R.string.alert_dialog_rss_article_network_connection_error_message);
        switch (id) {
            // Case 7 has no break: it picks a feed-specific message and falls through to case 5,
            // which builds the dialog. Case 5 alone uses the default network message.
            case 7:
                if (feedType.equals("NEWS"))
                    msg = res
                            .getString(R.string.alert_dialog_rss_article_download_network_connection_error_message);
                else
                    msg = res
                            .getString(R.string.alert_dialog_rss_cme_network_connection_error_message);

            case 5:
                dialog = DialogUtil.showAlertDialog(
                        5, null, msg,
                        this);
                break;
            case 12:
                msg = res
                        .getString(R.string.alert_dialog_specialty_network_connection_error_message);
                dialog = DialogUtil.showAlertDialog(
                        5, null, msg,
                        this);
                break;

            case 8:
                String message = getResources().getString(
                        R.string.alert_dialog_signup_required_message);
                dialog = DialogUtil.showAlertDialog(
                        8, null,
                        message, this);
                break;

            // Dialog 13, shown after a failed download, uses a different message for news and
            // education; any id with no case returns null.
            case 13:
                msg = "";
                if (feedType.equals("NEWS")) {
                    msg = res
                            .getString(R.string.alert_dialog_news_update_network_connection_error_message);
                } else {
                    msg = res
                            .getString(R.string.alert_dialog_cme_update_network_connection_error_message);
                }

                dialog = DialogUtil.showAlertDialog(
                        5, null, msg, this);
                break;
            // Alert dialog after Rss articles download
            case 16:
                // Dialog 16 is built here rather than through DialogUtil. It cannot be cancelled
                // by back or outside touch, only by its OK button.
                AlertDialog.Builder builder;
                AlertDialog progAlert;
                msg = res
                        .getString(R.string.alert_dialog_rss_article_download_network_connection_error_message);
                dialog = null;
                builder = new AlertDialog.Builder(this);
                builder.setMessage(msg)
                        .setCancelable(false)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(
                                this.getString(R.string.alert_dialog_confirmation_ok_button_text),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                progAlert = builder.create();
                dialog = progAlert;
                break;
        }
        return dialog;
    }

    /**
     * Sets default query for search dialog.
     *
     * @param query the default query to set.
     */
    public void setDefaultQuery(String query) {
        defaultQuery = query;
    }

    @Override
    public void onPause() {
        // Both ad timers are removed so no ad request or hide fires while paused; they are
        // re-armed only through h messages or an ad collapse.
        mHandler.removeCallbacks(mAutohideTimer);
        mHandler.removeCallbacks(mTimer);
        super.onPause();
        // The download is cancelled only when the activity is finishing; on a plain pause it keeps
        // running and still updates these views when done.
        if (getNewsTask != null && isFinishing()) {
            getNewsTask.cancel(true);
            getNewsTask = null;
        }

        // The search filter popup is dismissed so it does not stay attached to a window that is
        // going away.
        if (mSearchFilterPopupWindow != null && mSearchFilterPopupWindow.isShowing()) {
            mSearchFilterPopupWindow.dismiss();
        }
    }

    /**
     * Hides the banner and calls setContainerRule with false before requesting a new ad;
     * onAdAvailable later shows it and sets the rule to true.
     */
    private void prepareAd() {
        if (adLayout != null) {
            adLayout.setVisibility(View.GONE);
        }
        Util.setContainerRule(false, mSwipeView, R.id.ad);
        getAd();
    }


    /**
     * Calling Ads for this screen. This method is asyn call.Will get the
     * callback in onAdAvailable() and onAdNotAvilable() methods.
     */
    public void getAd() {
        // Does nothing offline, while paused, or off the main thread. The first call sends the
        // targeting request once; calls made while it is pending are dropped, and later calls use
        // the cached queue.
        if (Util.isOnline(this) && !isPause) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                adAction.setOnUpdateListener(this);
                if (isProclivityCompleted) {
                    adAction.getAllAdsAvailableForUrl(screenSpecificMap, proclivityQueue);
                } else if (!isProclivityInProgress) {
                    Map<String, String> globalMap = adAction.getGlobalMap(screenSpecificMap);
                    // Set before the request goes out, so a second getAd during the request does
                    // not send another.
                    isProclivityInProgress = true;
                    ProclivityUtils.makeProclivityRequest(this, globalMap, new IProclivityCompleteListener() {
                        @Override
                        public void onProclivityCompleted(List<ProclivityDataModel> resultsMap) {

                            // The queue is replaced with the new results, then the banner is
                            // requested with them.
                            isProclivityCompleted = true;
                            isProclivityInProgress = false;
                            proclivityQueue.clear();
                            proclivityQueue.addAll(resultsMap);
                            adAction.getAllAdsAvailableForUrl(screenSpecificMap, proclivityQueue);
                        }
                    });
                }
            }
        }
    }

    /**
     * Requests an ad for one placement. The base parameters are copied into a new map so setting
     * "pos" here does not change screenSpecificMap, which the banner keeps using.
     */
    public void getAd(DFPAdAction action, String pos) {
        if (action != null && Util.isOnline(this)) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.putAll(screenSpecificMap);
            map.put("pos", pos);
            action.getAllAdsAvailableForUrl(map);
        }
    }

    @Override
    public void onAdAvailable() {
        // Shows the banner and calls setContainerRule with true for the swipe layout and the ad
        // view.
        adLayout.setVisibility(View.VISIBLE);
        Util.setContainerRule(true, mSwipeView, R.id.ad);
    }

    @Override
    public void onAdNotAvilable() {
        adLayout.setVisibility(View.GONE);
    }

    /**
     * Fills the base ad parameters with the banner position from resources and "pc" = "hp".
     */
    @Override
    public void setScreenSpecificMap() {
        screenSpecificMap.put("pos", this.getResources().getString(R.string.banner_ad_pos));
        screenSpecificMap.put("pc", "hp");
    }

    @Override
    public void isAdExpandedByUser(boolean isExpandedByUser) {
        // Expanding cancels both rotation and autohide, so the ad stays put while the user uses
        // it. Collapsing after an expansion restarts only rotation, and only when rotate is
        // greater than 0.
        if (isExpandedByUser) {
            mHandler.removeCallbacks(mAutohideTimer);
            mHandler.removeCallbacks(mTimer);
            this.isExpandedByUser = true;

        } else {
            if (this.isExpandedByUser) {
                if (rotate > 0)
                    mHandler.postDelayed(mTimer, rotate * 1000);
            }
            this.isExpandedByUser = false;
        }
    }

    /**
     * Text and colors for one section header. ArticleListAdapter records one per section, and the
     * scroll listener copies it onto the sticky header.
     */
    private static class HeaderInfo {
        public CharSequence text;
        public int textColor;

        HeaderInfo() {
        }

        HeaderInfo(CharSequence text, int textColor, int backgroundColor) {
            this.text = text;

            this.textColor = textColor;
            this.backgroundColor = backgroundColor;
        }

        int backgroundColor;
    }

    /**
     * Caches a row's subviews in the row's tag. section is rewritten on every getView and read by
     * the scroll listener for the sticky header.
     */
    private static class NewsViewHolder {
        public View header;
        public View divider;
        public View content;
        public TextView rowTitle;
        public TextView articleTitle;
        TextView articlePubDate;
        TextView articleJobCode;
        public CacheImageView logo;
        public View arrow;
        public RelativeLayout sharethrough;
        FrameLayout mAdLayout;
        ProgressBar loading;
        public int section;
    }

    /**
     * An array adapter that knows how to render views when given
     * {@link Article} items
     */
    class ArticleListAdapter extends ArrayAdapter<Article> {
        /**
         * Filled lazily in getView: index 0 when position 0 is drawn, index 1 at the first row
         * whose legacy flag differs from the row above.
         */
        List<HeaderInfo> headers;
        /**
         * Number of consecutive legacy articles at the start of the list. Rows from this position
         * on belong to section 1.
         */
        int mSpecialOffset;

        ArticleListAdapter(List<Article> articles) {
            super(MainActivity.this, 0, articles);
            headers = new ArrayList<HeaderInfo>();
            int size = articles.size();
            // Counting stops at the first non-legacy article. For example legacy, legacy, normal,
            // legacy gives 2.
            for (int i = 0; i < size; i++) {
                if (articles.get(i).mLegacy) {
                    mSpecialOffset++;
                } else {
                    break;
                }
            }
        }

        /**
         * Returns null for a section whose header row has not been drawn yet.
         */
        HeaderInfo getHeaderInfoForSection(int section) {
            if (headers.size() > section) {
                return headers.get(section);
            }
            return null;
        }

        /**
         * An inline ad placeholder without an ad view is removed, which also removes it from
         * articlesList because the adapter was built over that list. Non-ad articles and null are
         * ignored.
         */
        public void updateAdapter(Article article) {
            if (article != null && article.mIsInlineAD) {
                if (article.adView == null) {
                    remove(article);
                }
                this.notifyDataSetChanged();
            }
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            NewsViewHolder h = null;
            // Rows are inflated once and then recycled; the holder in the tag avoids repeated
            // findViewById calls.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.rss_article_row, parent, false);
                h = new NewsViewHolder();
                h.header = convertView.findViewById(R.id.header);
                h.divider = convertView.findViewById(R.id.divider);
                h.content = convertView.findViewById(R.id.content);
                h.rowTitle = (TextView) convertView.findViewById(R.id.rowTitle);
                h.articleTitle = (TextView) convertView.findViewById(R.id.articleTitle);
                h.articlePubDate = (TextView) convertView.findViewById(R.id.articlePubDate);
                h.articleJobCode = (TextView) convertView.findViewById(R.id.articleJobCode);
                h.logo = (CacheImageView) convertView.findViewById(R.id.logo);
                h.arrow = convertView.findViewById(R.id.arrow);
                h.sharethrough = (RelativeLayout) convertView.findViewById(R.id.sharethrough_layout);
                h.mAdLayout = (FrameLayout) convertView.findViewById(R.id.ad_root_layout);
                h.loading = (ProgressBar) convertView.findViewById(R.id.progress_layout);
                convertView.setTag(h);
            } else {
                h = (NewsViewHolder) convertView.getTag();
            }

            // With 2 leading legacy items, positions 0 and 1 are section 0 and positions 2 onward
            // are section 1. With none, every row is section 0.
            h.section = mSpecialOffset != 0 && position >= mSpecialOffset ? 1 : 0;

            Article item = getItem(position);
            // The first row always shows a header. Its style is chosen once from that item's
            // legacy flag and cached as headers[0], so later redraws reuse it.
            if (position == 0) {
                h.header.setVisibility(View.VISIBLE);
                HeaderInfo hi;
                if (headers.isEmpty()) {
                    hi = new HeaderInfo();
                    if (!item.mLegacy) {
                        hi.backgroundColor = getResources().getColor(R.color.drug_section_gray);
                        hi.text = specialtyNameText.toUpperCase();
                        hi.textColor = Color.BLACK;
                    } else {
                        hi.backgroundColor = getResources().getColor(
                                feedType.equals("NEWS") ? R.color.news_title_color
                                        : R.color.featured_cme_color);
                        hi.text = (feedType.equals("NEWS") ? "Information from Industry" : "Featured CME")
                                .toUpperCase();
                        hi.textColor = Color.WHITE;
                    }
                    headers.add(hi);
                } else {
                    hi = headers.get(0);
                }
                h.header.setBackgroundColor(hi.backgroundColor);
                h.rowTitle.setText(hi.text);
                h.rowTitle.setTextColor(hi.textColor);

                if (!item.mLegacy) {
                    h.divider
                            .setVisibility(feedType.equals("NEWS") ? View.VISIBLE : View.GONE);
                } else {
                    h.divider.setVisibility(View.GONE);
                }
            } else {
                // A header is drawn only where the legacy flag changes from the row above. That
                // header always uses the specialty style.
                Article previousItem = getItem(position - 1);
                if (item.mLegacy != previousItem.mLegacy) {
                    h.header.setVisibility(View.VISIBLE);
                    h.header.setBackgroundColor(getResources().getColor(
                            R.color.drug_section_gray));
                    h.rowTitle.setText(specialtyNameText.toUpperCase());
                    h.rowTitle.setTextColor(Color.BLACK);
                    h.divider
                            .setVisibility(feedType.equals("NEWS") ? View.VISIBLE : View.GONE);

                    // Only the first boundary is recorded, so headers never grows past two
                    // entries.
                    if (headers.size() <= 1) {
                        HeaderInfo hi = new HeaderInfo(specialtyNameText.toUpperCase(),
                                Color.BLACK,
                                getResources().getColor(R.color.drug_section_gray));
                        headers.add(hi);
                    }

                } else {
                    h.header.setVisibility(View.GONE);
                    h.divider.setVisibility(View.GONE);
                }
            }

            // Promotional cell types (2, 3, 4, or 1 on a non-legacy item) get a different row
            // background than plain articles.
            h.content
                    .setBackgroundResource((item.mCellType == 1 && !item.mLegacy
                            || item.mCellType == 2
                            || item.mCellType == 4
                            || item.mCellType == 3) ? R.drawable.default_info_from_industry
                            : R.drawable.default_list_view);
            // The padding is set again after setBackgroundResource, which can replace padding with
            // the background drawable's own.
            int padding = (int) Util.dpToPixel(MainActivity.this, 5);
            h.content.setPadding(padding, padding, padding, padding);
            // Non-legacy title: conference tag plus a space, the title, then a space and the
            // credit when present. Cell type 3 adds one trailing space for the video icon.
            SpannableString title = new SpannableString((item.mLegacy ? "" : item.mConfTag
                    + (item.mConfTag.length() == 0 ? "" : " ")) + item.mTitle
                    + (item.mCredit.length() == 0 || item.mLegacy ? "" : " " + item.mCredit)
                    + (item.mCellType == 3 ? " " : ""));
            // The conference tag occupies the first l characters of the title, and only that range
            // is styled.
            if (!item.mLegacy && item.mConfTag.length() > 0) {
                int l = (item.mLegacy ? "" : item.mConfTag).length();
                ForegroundColorSpan fs = new ForegroundColorSpan(Color.parseColor("#639a23"));
                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                title.setSpan(fs, 0, l, 0);
                title.setSpan(styleSpan, 0, l, 0);
            }
            // For education items the credit is styled from the end of the text, counting back its
            // length.
            if (feedType.equals("CME") && !item.mLegacy && (item.mCredit != null)
                    && item.mCredit.length() > 0) {
                ForegroundColorSpan fs = new ForegroundColorSpan(Color.parseColor("#993333"));
                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                title.setSpan(fs, title.length() - item.mCredit.length(), title.length(), 0);
                title.setSpan(styleSpan, title.length() - item.mCredit.length(), title.length(), 0);
            }
            if (item.mCellType == 3) {
                ImageSpan ivCustomImageSpan = new ImageSpan(MainActivity.this, R.drawable.ic_video_gray, ImageSpan.ALIGN_BOTTOM);
                // The icon replaces the last character, which is the trailing space added for cell
                // type 3.
                title.setSpan(ivCustomImageSpan, title.length() - 1, title.length(), 0);
            }
            h.articleTitle.setText(title);
            // Legacy rows show no publication line. Plain articles show the publication, plus ", "
            // and the date when both are present, for example publication "P" and date "D" give
            // "P, D". Promotional cell types show only the publication.
            h.articlePubDate
                    .setText(item.mLegacy ? ""
                            : item.mPublication
                            + (!(item.mCellType == 1
                            || item.mCellType == 2
                            || item.mCellType == 4
                            || item.mCellType == 3) ? (item.getDate() != null
                            && !item.getDate().isEmpty() ? ((item.mPublication == null
                            || item.mPublication.isEmpty() ? "" : ", ") + item
                            .getDate())
                            : "")
                            : ""));
            h.articlePubDate.setVisibility(item.mLegacy ? View.GONE : View.VISIBLE);
            if (item.mJobCode != null) {
                h.articleJobCode.setText(item.mJobCode);
                h.articleJobCode.setVisibility(View.VISIBLE);
            } else {
                h.articleJobCode.setVisibility(View.GONE);
            }
            // Images show only for non-legacy items that have an image URL, and either are
            // promotional or fall every third row after the legacy block. With an offset of 2,
            // rows 2, 5 and 8 qualify.
            if ((item.mArticleImage != null && item.mArticleImage.length() > 0)
                    && (((position - mSpecialOffset) % 3 == 0)
                    || item.mCellType == 1
                    || item.mCellType == 2
                    || item.mCellType == 4
                    || item.mCellType == 3) && !item.mLegacy) {
                h.logo.setVisibility(View.VISIBLE);
                h.logo.configure(item.mArticleImage, R.drawable.placeholder_image);
            } else {
                h.logo.setVisibility(View.GONE);
                h.logo.setImageBitmap(null);
            }
            h.arrow.setVisibility(item.mLegacy ? View.VISIBLE : View.GONE);

            // Ad rows hide the article content. Until the ad view arrives, the row's own loading
            // indicator stays as the layout defines it.
            if (item.mIsInlineAD) {

                h.sharethrough.setVisibility(View.VISIBLE);
                h.content.setVisibility(View.GONE);
                PublisherAdView adView = item.adView;
                if (adView != null) {
                    adView.setVisibility(View.VISIBLE);
                    h.loading.setVisibility(View.GONE);
                    h.mAdLayout.removeAllViews();
                    // A view can have only one parent, and a recycled row may already hold this ad
                    // view, so it is detached before being added here.
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                    h.mAdLayout.addView(adView);
                }
            } else {
                h.sharethrough.setVisibility(View.GONE);
                h.content.setVisibility(View.VISIBLE);
            }

            return convertView;
        }
    }

    @Override
    public int getFilterListResourceId() {
        return R.layout.search_filter_list_item;
    }

    @Override
    protected boolean enableDropDown() {
        // The search dropdown is enabled only in reference search mode.
        return getSearchMode() == SearchMode.SEARCH_REFERENCE;
    }


    /**
     * Builds the news feed URL from the FeedDetail row for the user's specialty and feed type "8",
     * then appends device, OS and app version parameters. It returns null when no row exists. For
     * example a base URL with no "?" becomes base +
     * "?devicetype=android&osversion=<os>&appversion=<app>".
     */
    public String getNEWSIndustryUrl() {
        String userSpecialtyId = Settings.singleton(this).getSetting(Constants.getUserSpecialityIDKey(this), "");
        String feedUrl = null;
        if (FeedDetail.findOneBySpecialtyAndFeedType(new DatabaseHelper(this),
                userSpecialtyId, "8") != null) {
            feedUrl = FeedDetail.findOneBySpecialtyAndFeedType(
                    new DatabaseHelper(this), userSpecialtyId, "8").getUrl();
            String specialtyId = FeedDetail.findOneBySpecialtyAndFeedType(
                    new DatabaseHelper(this), userSpecialtyId, "8").getSpecilatyId();
        }

        if (feedUrl != null) {
            if (!feedUrl.contains("?")) {
                feedUrl = feedUrl + "?";
            }
            feedUrl = feedUrl + "devicetype=android&";
            feedUrl = feedUrl + "osversion=" + Util.getPhoneOSVersion() + "&";
            feedUrl = feedUrl + "appversion=" + Util.getApplicationVersion(this);
        }
        return feedUrl;
    }

    /**
     * Same as getNEWSIndustryUrl for feed type "9", except a missing FeedDetail row returns an
     * empty string instead of null.
     */
    public String getCMEUrl() {

        String userSpecialtyId = Settings.singleton(this).getSetting(Constants.getUserSpecialityIDKey(this), "");
        String feedUrl = null;
        FeedDetails feedDetail = FeedDetail.findOneBySpecialtyAndFeedType(new DatabaseHelper(this), userSpecialtyId, "9");
        if (feedDetail != null) {
            feedUrl = feedDetail.getUrl();
            String specialtyId = feedDetail.getSpecilatyId();
        } else {
            return "";
        }

        if (feedUrl != null) {
            if (!feedUrl.contains("?")) {
                feedUrl = feedUrl + "?";
            }
            feedUrl = feedUrl + "devicetype=android&";
            feedUrl = feedUrl + "osversion=" + Util.getPhoneOSVersion() + "&";
            feedUrl = feedUrl + "appversion=" + Util.getApplicationVersion(this);
        }
        return feedUrl;
    }

}
