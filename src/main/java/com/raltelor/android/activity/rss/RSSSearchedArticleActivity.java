package com.raltelor.android.activity.rss;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.raltelor.android.BI.omniture.OmnitureManager;
import com.raltelor.android.RaltelorMenu;
import com.raltelor.android.R;
import com.raltelor.android.ads.AdsSegvar;
import com.raltelor.android.ads.AdsSegvarIntf;
import com.raltelor.android.ads.DFPNewsAdListener;
import com.raltelor.android.ads.OnAdListener;
import com.raltelor.android.ads.proclivity.IProclivityCompleteListener;
import com.raltelor.android.ads.proclivity.ProclivityDataModel;
import com.raltelor.android.ads.proclivity.ProclivityUtils;
import com.raltelor.android.analytics.ibmetrics.IBMetricManager;
import com.raltelor.android.appboy.AppboyEventsHandler;
import com.raltelor.android.cache.Cache;
import com.raltelor.android.cache.CacheManager;
import com.raltelor.android.parser.model.Article;
import com.raltelor.android.util.Util;
import com.beltenex.wbmdproffesionalauthentication.providers.AccountProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RSSSearchedArticleActivity extends RSSExternalArticleActivity
        implements OnAdListener, DFPNewsAdListener, AdsSegvarIntf {

    private static final String AFFILIATE = "53";
    private static final String SITE = "20";
    private static final String PCLASS = "content";
    private static final String POS = "1006";
    public static final int AD_DELAY_TIME = 1000;

    private Article article;

    private static final int START_TIMER = 101;
    private static final int GET_NEXT_AD = 102;
    private static final int PREPARE_AD = 103;

    public static final String JSI_META_CONSUMER = "MetaConsumer";
    public static final String JAVASCRIPT_META_PARSER = "javascript:var metas = "
            + "document.getElementsByTagName('meta');"
            + "if (metas.length == 0) {"
            + "    MetaConsumer.delay();"
            + "} else {"
            + "    for (var i = 0; i < metas.length; i++) {"
            + "        if (metas[i].name == 'metasegvar'){ "
            + "            MetaConsumer.consumeMeta(metas[i].getAttribute('content'));\t"
            + "           break;"
            + "        }"
            + "    }"
            + "};";

    private static final int MSG_GET_JAVASCRIPT_META = 104;
    protected long autohide;
    protected long rotate;
    private boolean onCreateComplete = false;
    private HashMap<String, String> screenSpecificMap = new HashMap<String, String>();
    private boolean isExpandedByUser = false;
    private boolean isProclivityCompleted = false;
    private boolean isProclivityInProgress = false;
    List<ProclivityDataModel> proclivityQueue = new ArrayList<ProclivityDataModel>();

    @SuppressLint("AddJavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        super.setupAd();

        articleWebView.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");
        articleWebView.setWebViewClient(new InsideSearchArticleWebViewClient());

        // The launching intent must carry an "article" extra; setArticle dereferences it at once.
        setArticle((Article) this.getIntent().getExtras().get("article"));

        // skip the ad refresh in the first onResume
        onCreateComplete = true;

        // request focus for the view
        findViewById(R.id.root).requestFocus();

        //send omniture ping
        sendOmniturePing();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        // The saved or unsaved menu resource follows the stored flag, so the save icon shows the
        // current state.
        inflater.inflate(isContentSaved() ? R.menu.content_page_save_full : R.menu.content_page_save_empty, menu);

        Article article = getArticle();
        if (article != null) {
            if (!article.mShareable) {
                MenuItem shareIcon = menu.findItem(R.id.action_share);
                if (shareIcon != null)
                    shareIcon.setVisible(false);
            }
        }

        showUpButton();

        return true;
    }

    @Override
    public void saveContent() {
        if (getArticle() != null) {
            if (isContentSaved()) {
                // Clean out article from favorites
                this.removeInfo(getArticle().mLink);
            } else {
                // add article to favorites
                if (this.saveInfo(getArticle().mLink)) {

                    // The confirmation dialog is not shown on a finishing activity.
                    if (!isFinishing()) {
                        showDialog(23);
                    }
                    RaltelorMenu.sendSaveBIPings(RSSSearchedArticleActivity.this,
                            "news", "art");
                }
            }
        }

        // The menu is rebuilt so the save icon reflects the new state.
        invalidateOptionsMenu();
    }

    protected boolean isContentSaved() {

        if (getArticle() != null) {

            CacheManager dbadapter = new CacheManager(this);
            String url = (getArticle().mLink.trim());
            // The query string is cut off so the saved key is the bare URL, e.g. "x/a?b=1" becomes
            // "x/a"; removeInfo and saveInfo cut the same way so lookups match.
            int idx = url.contains("?") ? url.indexOf("?") : url.length();
            Cache adapter = dbadapter.getCache(url.substring(0, idx));
            return ((adapter != null) && adapter.isSaved());

        }

        return false;

    }

    private void removeInfo(String link) {

        int idx = link.contains("?") ? link.indexOf("?") : link.length();
        String newUrl = link.substring(0, idx);

        ContentValues values = new ContentValues();
        values.put("isSaved", 0);

        String[] params = new String[]{newUrl.trim()};
        CacheManager adapter = new CacheManager(this);
        adapter.updateCache(values, "url = ?", params);
    }

    private Boolean saveInfo(String link) {

        int idx = link.contains("?") ? link.indexOf("?") : link.length();
        String newUrl = link.substring(0, idx);

        ContentValues values = new ContentValues();
        values.put("isSaved", 1);

        String[] params = new String[]{newUrl.trim()};
        CacheManager adapter = new CacheManager(this);
        //if url was previously opened we simply update it
        boolean isSaved = adapter.updateCache(values, "url = ?", params);

        //if not we need to create it
        if (!isSaved) {
            Cache cache = new Cache();
            cache.setUrl(newUrl.trim());
            cache.setType(Cache.NEWS);
            cache.setTime("");
            cache.setTitle(getArticle().mTitle);
            cache.setSaved(true);
            adapter.addCache(cache);
            isSaved = true;
        }

        return isSaved;
    }

    public Article getArticle() {
        return this.article;
    }

    @Override
    public void onResume() {

        super.onResume();

        // A logged-out user leaves before any session check, event or ad refresh.
        if(!AccountProvider.isUserLoggedIn(this)) {
            finish();
            return;
        }
        
        // With no valid session, no event is logged and no ad is refreshed.
        if (!isSessionValid()) {
            return;
        }

        AppboyEventsHandler.logDailyEvent(this, "newsViewed");
		
		/* if not on the same screen with Orientation Change prepare for a Refresh */
        if (onCreateComplete) {
            onCreateComplete = false;
        } else {
            prepareAd();
        }

        invalidateOptionsMenu();
    }

    private void sendOmniturePing() {
        String channel = getIntent().getExtras().getString("wapp.chnl", "news");
        String webmodule = getIntent().getExtras().getString("wapp.mlink", "news");
        OmnitureManager.get().trackModule(this, channel, "webview-launch", webmodule, null);
    }

    public void setArticle(Article article) {
        this.article = article;
        // Tags are removed non-greedily, e.g. "<b>Hi</b>" becomes "Hi"; article and its title must
        // be non-null.
        this.article.mTitle = article.mTitle.replaceAll("\\<.*?>", "");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (articleWebView != null)
            articleWebView.onPause();
        // Pending ad timers are dropped so they cannot fire while the activity is paused.
        mHandler.removeCallbacks(mAutohideTimer);
        mHandler.removeCallbacks(mTimer);
    }

    @Override
    protected void onDestroy() {
        if (articleWebView != null) {
            articleWebView.onPause();
        }
        super.onDestroy();
        // A delayed meta re-query must not reach the web view after destroy.
        h.removeMessages(MSG_GET_JAVASCRIPT_META);
    }

	 
	/* private methods */

    /**
     * Prepares the ad by requesting a new one.
     */
    private void prepareAd() {

        getAd();

    }

    /**
     * This method will try to request a new ad if the device is online, the
     * orientation is portrait and the activity is not paused.
     */
    public void getAd() {

        // Ads are requested only when online, in portrait (orientation 0) and not paused.
        if (Util.isOnline(this) && (Util.getDisplayOrientation(this) == 0)
                && !isPause) {
            adAction.setOnUpdateListener(this);

            // The proclivity request is made once; after it completes, later calls reuse the
            // stored queue.
            if (isProclivityCompleted) {
                adAction.getAllAdsAvailableForUrl(screenSpecificMap, proclivityQueue);
            } else {
                // While a request is pending, further calls make no ad request, because the
                // completion callback makes it.
                if (!isProclivityInProgress) {
                    Map<String, String> requestParamMap = adAction.getGlobalMap(screenSpecificMap);
                    isProclivityInProgress = true;
                    ProclivityUtils.makeProclivityRequest(this, requestParamMap, new IProclivityCompleteListener() {
                        @Override
                        public void onProclivityCompleted(List<ProclivityDataModel> list) {
                            isProclivityCompleted = true;
                            isProclivityInProgress = false;
                            // The queue is cleared before filling so it holds only the latest
                            // result.
                            proclivityQueue.clear();
                            proclivityQueue.addAll(list);
                            adAction.getAllAdsAvailableForUrl(screenSpecificMap, proclivityQueue);

                        }
                    });
                }
            }
        }

    }

    @Override
    public void onAdAvailable() {

        adView.setVisibility(View.VISIBLE);

    }

    @Override
    public void onAdNotAvilable() {
        adLayout.setVisibility(View.GONE);
    }

    @Override
    public void setScreenSpecificMap() {
        // These defaults go in first, so a "pos" or "pc" pair parsed from the page replaces them.
        screenSpecificMap.put("pos", getResources().getString(R.string.banner_ad_pos));
        screenSpecificMap.put("pc", "content");
        String[] screenSpecificValues = AdsSegvar.getInstance().getScreenSpecificDataFromHtml();
        int valueLength = screenSpecificValues.length;
        for (int index = 0; index < valueLength; index++) {
            if (screenSpecificValues.length >= index) {
                String list = screenSpecificValues[index];
                if (list.contains("=")) {
                    // Only plain "key=value" pairs are kept; "a=b=c" splits into three parts and
                    // is dropped.
                    String[] values = list.split("=");
                    if (values.length == 2) {
                        screenSpecificMap.put(values[0], values[1]);
                    }
                }
            }
        }
        // Profile data is sent with the article title, so setArticle must have run first.
        IBMetricManager.INSTANCE.sendEvent(IBMetricManager.INSTANCE.getProfileData(screenSpecificMap),
                article.mTitle);

    }

    @Override
    public void isAdExpandedByUser(boolean isExpanded) {
        if (isExpanded) {
            this.mHandler.removeCallbacks(this.mAutohideTimer);
            this.mHandler.removeCallbacks(this.mTimer);
            this.isExpandedByUser = true;
        } else {
            // Rotation restarts only after a user-expanded ad is closed and rotate is positive;
            // rotate is in seconds, so 30 gives a 30000 ms delay.
            if (this.isExpandedByUser && this.rotate > 0)
                this.mHandler.postDelayed(this.mTimer,
                        this.rotate * DateUtils.SECOND_IN_MILLIS);
            this.isExpandedByUser = false;
        }

    }

    /**
     * Built at field initialisation on the main thread, so the posted timers run there.
     */
    private Handler mHandler = new Handler();// created from main thread

    /* Hides the ad when the autohide timer fires. */
    Runnable mAutohideTimer = new Runnable() {
        public void run() {
            h.sendEmptyMessage(52);
        }
    };

	
	/*
     * This runnable will be executed and started when the user taps away from
	 * the expanded ad view.
	 */

    Runnable mTimer = new Runnable() {
        public void run() {
            h.sendEmptyMessage(GET_NEXT_AD);
        }
    };

    public Handler h = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 52:
                    onAdNotAvilable();
                    break;
				
				 /* This is whare the timer for the autohide functionality is started. */
                case 51:
                    // autohide is in seconds; when the timer fires, message 52 hides the ad
                    // layout.
                    mHandler.postDelayed(mAutohideTimer,
                            DateUtils.SECOND_IN_MILLIS * autohide);
                    break;
				
				/* This is whare the new refresh of the ad is staring to happen after a previous
				 * ad has been dismissed */
                case GET_NEXT_AD:
                    getAd();
                    break;

				
				/* This is the timer for the rotate ad functionality . 
				 * This is whare the rotation is started after a new ad has been loaded.*/
                case START_TIMER:
                    mHandler.postDelayed(mTimer,
                            DateUtils.SECOND_IN_MILLIS * rotate);
                    break;
				
				
				/* This is where the loading of a new article ( aka. html ) starts. 
				 * If the orientation is portrait new code will execute auto fetching an ad to 
				 * display. */
                case PREPARE_AD:
                    prepareAd();
                    break;

                case MSG_GET_JAVASCRIPT_META:
                    articleWebView.loadUrl(JAVASCRIPT_META_PARSER);
                    break;
            }
            return true;
        }
    });

	 /* This is invoked from the html when it's loaded in the webview */

    class MyJavaScriptInterface {

        @JavascriptInterface
        public void processHTML(String html) {
            NewsManager.jsonString = NewsManager.parseAdSegvars(html);
            h.post(new Runnable() {
                public void run() {
                    setScreenSpecificMap();
                }
            });
            if (Util.getDisplayOrientation(RSSSearchedArticleActivity.this) == 0) {
                // JavascriptInterface methods run off the main thread, so the ad work is posted
                // through h rather than done here.
                h.sendEmptyMessage(PREPARE_AD);
            } else {
                h.sendEmptyMessage(52);
            }
        }

    }

    @Deprecated
    class MetaConsumerJavaScriptInterface {
        /**
         * The consumeMeta() method will be invoked by web view. See
         * JAVASCRIPT_META_PARSER javascript string to find out how this is happening.
         *
         * @param meta the content of the 'metasegvar' meta tag
         */

        public void consumeMeta(String meta) {

            // The interface is removed on first use, so the meta tag is consumed only once.
            articleWebView.removeJavascriptInterface(JSI_META_CONSUMER);

            // Quotes are stripped and semicolons become ampersands, e.g. "a=1;b=2" becomes
            // a=1&b=2.
            NewsManager.metaString = meta.replaceAll("\"", "")
                    .replaceAll(";", "&");
            setScreenSpecificMap();
            if (Util.getDisplayOrientation(RSSSearchedArticleActivity.this) == 0) {
                h.sendEmptyMessage(PREPARE_AD);
            } else {
                h.sendEmptyMessage(52);
            }
        }

        /* This method will be invoked from the webView when run javascript method cannot
         * find the requires tag in the DOM on the webView. */
        public void delay() {
            // If this is a large html or something lagged ,we need to give a
            // try after some time for the html to be loaded int the webview it.
            h.sendEmptyMessageDelayed(MSG_GET_JAVASCRIPT_META,
                    AD_DELAY_TIME);
        }
    }

    /**
     * When the html is finished loading we check for the required html 'tag' to extract and use the segvar data
     */

    private class InsideSearchArticleWebViewClient extends InsideWebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // The page's hasAdRefresh flag is set before its markup is read.
            articleWebView.loadUrl("javascript:hasAdRefresh=1");

            if (!url.contains("about:blank"))
                view.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");

            super.onPageFinished(view, url);

        }
    }
}
