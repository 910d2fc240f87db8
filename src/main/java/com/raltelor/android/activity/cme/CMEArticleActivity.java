/*
 * Shows one CME article link in a WebView, with JavaScript and DOM storage on, and keeps the
 * screen open only while the user is logged in. onCreate loads the link, records it as recently
 * viewed and sends a module-launch tracking call. InsideWebViewClient sends tel, geo, mail, mp4
 * and activity-tracker links to other activities, and drives the progress bar and error dialog by
 * posting message codes to the Handler h. After each finished page, the page HTML is pulled back
 * through the HTMLOUT bridge into MyJavaScriptInterface, which builds and sends a metrics event.
 * Back and Up step through web history before finishing, and saving toggles a cache row flag keyed
 * by the trimmed link.
 */
package com.raltelor.android.activity.cme;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.raltelor.android.BI.omniture.OmnitureManager;
import com.raltelor.android.RaltelorApplication;
import com.raltelor.android.RaltelorMenu;
import com.raltelor.android.R;
import com.raltelor.android.activity.AbstractContentViewerActvity;
import com.raltelor.android.activity.rss.NewsManager;
import com.raltelor.android.activity.search.RecentlyViewedSuggestionHelper;
import com.raltelor.android.ads.AdsSegvar;
import com.raltelor.android.analytics.ibmetrics.IBMetricManager;
import com.raltelor.android.appboy.AppboyEventsHandler;
import com.raltelor.android.cache.Cache;
import com.raltelor.android.cache.CacheManager;
import com.raltelor.android.custom.CustomMenu;
import com.raltelor.android.parser.model.Article;
import com.raltelor.android.player.VideoPlayer;
import com.raltelor.android.util.DialogUtil;
import com.raltelor.android.util.LogUtil;
import com.raltelor.android.util.StringUtil;
import com.raltelor.android.util.Util;
import com.raltelor.android.view.CustomWebView;
import com.beltenex.wbmdproffesionalauthentication.providers.AccountProvider;

import java.util.HashMap;

/**
 * Activity that displays a CME article
 */
public class CMEArticleActivity extends AbstractContentViewerActvity {
    /**
     * Message codes handled by h; each is matched as a whole value in the switch, not combined as
     * bit flags.
     */
    protected static final int HANDLE_NETWORK_ERROR_ON_PAGE_FINISHED = 1;
    protected static final int HIDE_PROGRESS_BAR = 2;
    protected static final int SHOW_PROGRESS_BAR = 4;
    private static final String TAG = "CMEArticleActivity";
    private Article article;
    private CustomWebView webView;
    private ProgressBar progressBar;
    /**
     * Built with the looper of the thread that creates the activity, so posted codes run there.
     * Any code, including unknown ones, is consumed because the callback always returns true.
     */
    public Handler h =
            new Handler(new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg)
                {
                    switch(msg.what){
                    case SHOW_PROGRESS_BAR:
                        progressBar.setVisibility(View.VISIBLE);
                        break;
                    case HIDE_PROGRESS_BAR:
                        progressBar.setVisibility(View.GONE);
                        break;
                    case HANDLE_NETWORK_ERROR_ON_PAGE_FINISHED:
                        // The network-error dialog 5 is requested only while the activity is not
                        // finishing.
                        if (!isFinishing()){
                            showDialog(5);
                        }
                        break;
                    default:
                        break;
                    }
                    return true;
                }

            });

    public Article getArticle() {
        return article;
    }

    /**
     * Changes the shared article's link in place, so later calls and other readers see the changed
     * link, and a second call appends the source tag again. With link L and source tag T, the
     * result is LT&ref=email when LT has no "ref="; otherwise, if it holds "=facebook", every
     * "facebook" in the URL becomes "email".
     */
    public Article getArticleForEmail(){
        String mUrl = article.mLink.trim();
        String url = mUrl;
        url += Util.attachSrcTagToUrl(url);
        if (!url.contains("ref=")) {
            url += "&ref=email";
        } else if (url.contains("=facebook")) {
            url = url.replaceAll("facebook", "email");
        }
        article.mLink = url;
        return article;
    }

    /**
     * Mirror of getArticleForEmail with the two ref values swapped; replaceAll changes every
     * "email" in the URL, including any in the path, not only the ref value.
     */
    public Article getArticleForFacebook(){
        String mUrl = article.mLink.trim();
        String url = mUrl;
        url += Util.attachSrcTagToUrl(url);
        if (!url.contains("ref=")) {
            url += "&ref=facebook";
        } else if (url.contains("=email")) {
            url = url.replaceAll("email", "facebook");
        }
        article.mLink = url;
        return article;
    }

    public void setArticle(Article article) {
        this.article = article;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rss_article_video);

        mMenuAction = 4;

        Util.setCookie(this);


        // The launching intent must carry an Article under "article". Missing extras fail on
        // getExtras(), and a missing article fails at article.mLink below.
        article = (Article) getIntent().getExtras().get("article");

        progressBar = (ProgressBar) findViewById(R.id.progress);
        getIntent().getExtras();

        webView = (CustomWebView) findViewById(R.id.articleWebView);

        webView.getSettings().setUserAgentString(Util.addUserAgent(webView, this));
        String url = article.mLink.trim();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // Registers the bridge under the name HTMLOUT that onPageFinished calls through a
        // javascript: URL; it is added before the first loadUrl.
        webView.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");
        webView.setWebViewClient(new InsideWebViewClient());
        // allow the user to zoom in
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);


        if (isDemoModeOn()) {
            webView.loadUrl(url);
        } else {
            String fullUrl = url;
            if(!url.startsWith("http://") && !url.startsWith("https://")) {
                fullUrl = "https://" + url;
            }
            // the source tag is computed from the link as stored, without the added scheme
            fullUrl += Util.attachSrcTagToUrl(url);
            // The basic params are computed from the URL that already carries the scheme and the
            // source tag.
            fullUrl += Util.addBasicQueryParams(this, fullUrl);
            webView.loadUrl(fullUrl);
        }
        // Runs on every onCreate, so a recreated activity records and tracks the article again.
        saveToRecentlyViewed();
        sendOmniture();
    }

    /**
     * Runs only when the title is non-empty. It adds the launch extras to a new Bundle tagged with
     * type "education", leaving the intent's own bundle unchanged.
     */
    private void saveToRecentlyViewed(){
        if (article != null && StringUtil.isNotEmpty(article.mTitle)) {
            Bundle bundle = getIntent().getExtras();
            Bundle newbundle = new Bundle(bundle);
            newbundle.putString("type", "education");
            RecentlyViewedSuggestionHelper.addToRecentlyViewed(CMEArticleActivity.this, article.mTitle,
                    newbundle);
        }
    }


    @Override
    protected void onResume(){
        super.onResume();
        // Checked on every resume, so a user logged out elsewhere loses this screen on return; the
        // return skips the daily event and the ad hiding.
        if (!AccountProvider.isUserLoggedIn(this)) {
                finish();
                return;
        }
        else {
            AppboyEventsHandler.logDailyEvent(this, "cmeViewed");
        }
        findViewById(R.id.ad).setVisibility(View.GONE);
    }

    private void sendOmniture(){
        // Falls back to "education" and "edu" when the launch extras lack these keys.
        String channelProperty = getIntent().getExtras().getString("wapp.chnl", "education");
        String moduleLink = getIntent().getExtras().getString("wapp.mlink", "edu");
        OmnitureManager.get().trackModule(this,channelProperty,  "webview-launch", moduleLink, null);
    }

    /**
     * {@inheritDoc}
     *
     * @see android.app.Activity#onCreateDialog(int)
     */
    public Dialog onCreateDialog(int id) {
        // The parent gets the first chance at every id; only id 5 is built here, and its button
        // dismisses the dialog and finishes the activity.
        Dialog dialog = super.onCreateDialog(id);
        if (dialog != null)
            return dialog;

        switch (id) {
            case 5:
                dialog = DialogUtil.showAlertDialog(5, null, getResources().getString(R.string.alert_dialog_rss_cme_network_connection_error_message), this,
                    new DialogInterface.OnClickListener(){

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
            return dialog;
            default:
                return null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in this order: close the custom menu, leave the full-screen custom view,
        // go back in web history, or finish. If the web view has no URL yet, the key falls through
        // to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (CustomMenu.isShowing()) {
                CustomMenu.hide();
                return true;
            } else if (webView.inCustomView()) {
                hideCustomeView();
                return true;
            } else {
                WebView myWebView = (WebView) findViewById(R.id.articleWebView);

                if (myWebView != null && myWebView.getUrl() != null) {
                    if (myWebView.canGoBack()) {
                        myWebView.goBack();
                    } else {
                        finish();
                    }
                    return true;
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }
    /**
     * Does nothing when the web view is not showing a custom view.
     */
    public void hideCustomeView() {
        if (webView.inCustomView()) {
            webView.hideCustomView();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for request 32665 are first handed to the application's Facebook wrapper; every
        // result still reaches super.
        if (requestCode == 32665) {
            RaltelorApplication.get().getFacebookWrapper().authorizeFacebookCallback(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * {@inheritDoc}
     *
     * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // An open custom menu is hidden and reopened through openOptionsMenu before the parent
        // handles the new configuration.
        if (CustomMenu.isShowing()) {
            CustomMenu.hide();
            openOptionsMenu();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * {@inheritDoc}
     *
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // Goes back in web history first; otherwise super.onBackPressed runs and then finish is
        // called explicitly.
        if (webView.canGoBack())
            webView.goBack();
        else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()) {
            case android.R.id.home: {
                handleBackOrUp();
                return true;
            }
        } return super.onOptionsItemSelected(item);
    }

    /**
     * Unlike the back key, this does nothing at all while the web view reports no URL, so Up is
     * ignored until a page has loaded.
     */
    public void handleBackOrUp() {
        WebView myWebView = webView;
        if (myWebView != null && myWebView.getUrl() != null) {
            if (myWebView.canGoBack()) {
                myWebView.goBack();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setLogo(R.drawable.edu_logo);
        }
    }

    public void saveContent() {
        // When the flag is set, this clears isSaved on the cache row for the link. Otherwise it
        // marks or inserts the row, shows dialog 23 and sends the save pings.
        if (getArticle() != null) {
            // The saved state is the static RaltelorMenu.isSaved, which is shared across screens
            // rather than held per article.
            if(RaltelorMenu.isSaved) {
                removeInfo(getArticle().mLink);
                RaltelorMenu.isSaved = false;
            } else {
                // saveInfo always returns true, so this branch runs on every save.
                if(saveInfo(getArticle().mLink)) {
                    RaltelorMenu.isSaved = true;
                    if(!isFinishing()){
                        showDialog(23);
                    }
                    RaltelorMenu.sendSaveBIPings(this, "education", "art");
                }
            }
        }
    }

    /**
     * Matches the row by the trimmed link; if no row has that url, nothing changes.
     */
    private void removeInfo (String urlStr) {

        ContentValues initialValues = new ContentValues();
        initialValues.put("isSaved", Integer.valueOf(0));
        String [] params = {urlStr.trim()};
        new CacheManager (this).updateCache(initialValues, "url = ?", params);
    }

    private Boolean saveInfo (String urlStr) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("isSaved", Integer.valueOf(1));
        String [] params = {urlStr.trim()};
        CacheManager manager = new CacheManager(this);
        // A false update result is taken to mean no row has this url, so a new NEWS row is
        // inserted below with an empty time and saved set.
        boolean updated = manager.updateCache(initialValues, "url = ?", params);

        // check if exist in the cache table
        if (!updated) {
            // what we want to save to cache
            Cache newCache = new  Cache();
            newCache.setUrl(urlStr.trim());
            newCache.setType(Cache.NEWS);
            newCache.setTime("");
            // The title is whatever onPageFinished last copied from the page, if any page has
            // finished loading.
            newCache.setTitle(getArticle().mTitle);
            newCache.setSaved(true);
            // Insert the cache to database
            manager.addCache(newCache);

        }

        return true;
    }

    @Override
    protected String getContentLink(){
        String link = " ";
        if(article != null && article.mLink != null) {
            link = (article.mLink.startsWith("http://") || article.mLink.startsWith("https://")) ? article.mLink : "http://" + article.mLink;
        }
        return link;
    }

    @Override
    protected String getContentTitle() {
        String title = " ";
        if (article != null && article.mTitle != null){
            // The non-greedy pattern removes each tag separately, so "<b>Heart</b> risk" becomes
            // "Heart risk".
            title = article.mTitle.replaceAll("\\<.*?>", "");
        }
        return title;
    }

    @Override
    protected String getContentTeaserForEmail() {
        String title = " ";
        if (article != null && article.mDescription != null){
            // Strips tags from the description in the same way, with a single space when it is
            // missing.
            title = article.mDescription.replaceAll("\\<.*?>", "");
        }
        return title;
    }

    @Override
    protected int getMenuItemsLayout(){
        return R.menu.content_share;
    }

    @Override
    protected boolean isContentTitleDisplayed(){
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Hides the save and remove items from the parent's menu whenever they are present.
        MenuItem save = menu.findItem(R.id.action_save);
        if(save != null) {
            save.setVisible(false);
        }
        MenuItem remove = menu.findItem(R.id.action_remove);
        if(remove != null) {
            remove.setVisible(false);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if( webView != null) {
            webView.destroy();
        }
    }
    /**
     * Webviewclient subclass
     *
     */
    private class InsideWebViewClient extends WebViewClient {
        /*
         * (non-Javadoc)
         *
         * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView,
         * java.lang.String)
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            // Returning true means the URL was handled here, and false lets the WebView load it.
            // The checks are prefix tests, so "geo" and "mail" match any URL that starts with
            // those letters, such as "mailto:".
            LogUtil.d(TAG, " url = %s", url);

            if (url==null) {
                return false;
            }
            if (url.startsWith("tel:")) {
                Uri call = Uri.parse(url);
                call = Uri.parse(url);
                Intent surf = new Intent(Intent.ACTION_VIEW, call);
                startActivity(surf);
                return true;
            } else if (url.startsWith("geo")) {
                Uri call = Uri.parse(url);
                call = Uri.parse(url);
                Intent surf = new Intent(Intent.ACTION_VIEW, call);
                startActivity(surf);
                return true;
            } else if (url.startsWith("mail")) {
                Uri call = Uri.parse(url);
                call = Uri.parse(url);
                Intent surf = new Intent(Intent.ACTION_VIEW, call);
                if (!Util.isEmailConfigured(CMEArticleActivity.this, surf)) {
                    if (!isFinishing()) {
                        Dialog dlg = DialogUtil.showAlertDialog(24, null, getString(R.string.alert_show_email_configure_message), CMEArticleActivity.this);
                        dlg.show();
                    }
                } else {
                    startActivity(surf);
                }
                return true;
            } else if (url.contains("mp4")) {
                Intent intent = new Intent(CMEArticleActivity.this, VideoPlayer.class);
                intent.putExtra("path", url.contains("exturl=") ? url.substring(url.indexOf("exturl=") + 7) : url);
                intent.putExtra("articleTitle", CMEArticleActivity.this.getIntent().getStringExtra("specialtyName"));
                CMEArticleActivity.this.startActivity(intent);
                return true;
            } else if (url.contains("activitytracker")) {
                Intent intent = new Intent(CMEArticleActivity.this, CMETrackerActivity.class);
                CMEArticleActivity.this.startActivity(intent);
            } else {
                // When offline, the error dialog is shown, but the navigation still proceeds
                // because false is returned.
                if(!Util.isOnline(CMEArticleActivity.this) && !isFinishing()) {
                    showDialog(5);
                }
            }
            return false;
        }

        /*
         * (non-Javadoc)
         *
         * @see android.webkit.WebViewClient#onPageFinished(android.webkit.WebView,
         * java.lang.String)
         */
        @Override
        public void onPageFinished(final WebView view, final String url) {

            LogUtil.d(TAG, "<<onPageFinished>> url = %s ", url);
            Util.addZoomControl(view);
            // Overwrites the article title with each finished page's title, so later shares, saves
            // and metrics use the latest page's title.
            if(article != null && view != null) {
                article.mTitle = view.getTitle();
            }
            if (!url.contains("about:blank") && view != null) {
                // Passes the html element's inner HTML, wrapped in head tags, to processHTML;
                // blank pages are skipped.
                view.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            }
            h.sendEmptyMessage(HIDE_PROGRESS_BAR);

            // The offline check runs after every finished page, and its message is queued after
            // the hide message, so the bar is hidden first.
            if (!Util.isOnline(CMEArticleActivity.this)) {
                h.sendEmptyMessage(HANDLE_NETWORK_ERROR_ON_PAGE_FINISHED);
            }
        }

        @Override
        public void onReceivedError (WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Any load error hides the whole web view until the next page load starts.
            if (webView != null) {
                webView.setVisibility(View.GONE);
            }
        }
        /**
         * Overriding onPageStarted
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Makes the view visible again after onReceivedError hid it, then queues the
            // progress-bar show message.
            if (webView != null) {
                webView.setVisibility(View.VISIBLE);
            }
            h.sendEmptyMessage(SHOW_PROGRESS_BAR);

        }
    }
    //Receives the page HTML to parse ad segvars and send metrics
    class MyJavaScriptInterface {
        @JavascriptInterface
        public void processHTML(String html) {
            Log.i(TAG, "processHTML: ");
            NewsManager.jsonString = NewsManager.parseAdSegvars(html);
            HashMap<String,String> eventMap = new HashMap<>();
            String[] segmentVariables = AdsSegvar.getInstance().getScreenSpecificDataFromHtml();
            for (int i = 0; i < segmentVariables.length; i++) {
                if(segmentVariables.length >= i) {
                    String s = segmentVariables[i];
                    if (s.contains("=")) {
                        String[] s1 = s.split("=");
                        if (s1.length == 2) {
                            eventMap.put(s1[0], s1[1]);
                        }
                    }
                }

            }
            //Add profile specific data
            eventMap.putAll(AdsSegvar.getInstance().getProileSpecificDataMap());
            IBMetricManager.INSTANCE.sendEvent(eventMap, article.mTitle);
        }
    }
}
