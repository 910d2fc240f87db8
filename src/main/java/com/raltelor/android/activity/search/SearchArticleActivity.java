/*
 * Shows a search result's web page in a web view and, in news search mode, rotates banner ads
 * beside it. onCreate reads the intent extras, sets up the web view and loads the URL.
 * InsideWebViewClient sends phone, map, mail and media links to other activities, and drives the
 * progress bar through messages to handler h. When a page finishes loading, injected JavaScript
 * hands the page HTML to MyJavaScriptInterface, which fills screenSpecificMap and queues an ad
 * request. Ad rotation and auto-hide timers are Runnables on mHandler that post codes back to h;
 * onPause and isAdExpandedByUser cancel them.
 */
package com.raltelor.android.activity.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Surface;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.raltelor.android.RaltelorMenu;
import com.raltelor.android.R;
import com.raltelor.android.activity.rss.NewsManager;
import com.raltelor.android.activity.rss.RSSExternalArticleActivity;
import com.raltelor.android.ads.AdsSegvar;
import com.raltelor.android.ads.DFPNewsAdListener;
import com.raltelor.android.ads.OnAdListener;
import com.raltelor.android.base.NavigableBaseActivity;
import com.raltelor.android.custom.CustomMenu;
import com.raltelor.android.parser.model.Article;
import com.raltelor.android.player.VideoPlayer;
import com.raltelor.android.util.DialogUtil;
import com.raltelor.android.util.Util;
import com.raltelor.android.view.CustomWebView;

import java.util.HashMap;

/**
 * Shows a web view when the link of a search result item is clicked.
 */
@Deprecated
public class SearchArticleActivity extends NavigableBaseActivity implements OnAdListener, DFPNewsAdListener {
    public static final String TAG = SearchArticleActivity.class.getSimpleName();
    /**
     * Message codes handled by h. The auto-hide message (51) and the ad-not-available message (52)
     * are sent as bare numbers elsewhere in this class.
     */
    protected static final int SHOW_ARTICLE_DOWNLOAD_ERROR_MSG = 3;
    protected static final int GET_NEXT_AD = 102;
    protected static final int PREPARE_AD = 103;
    private static final int SHOW_PROGRESS_BAR = 4;
    protected static final int HIDE_PROGRESS_BAR = 1;
    protected static final int HIDE_FOOTER = 2;
    private CustomWebView articleWebView;
    private String header;
    private Article article;
    private ProgressBar progressBar;
    private static final int START_TIMER = 101;
    /**
     * HashMap which hold key value pairs to make banner ad server request.
     */
    private HashMap<String, String> screenSpecificMap = new HashMap<String, String>();
    /**
     * Boolean to make ad rotation pause when ad expanded by user
     */
    private volatile boolean isExpandedByUser = false;
    /**
     * Compared with the searchMode extra. Only mode "1" keeps the ad area and opens links in
     * RSSExternalArticleActivity.
     */
    private String NEWS_SEARCH_MODE = "1";
    private String EDUCATION_SEARCH_MODE = "3";//Code Added for Education Mode
    private String MEDLINE_SEARCH_MODE = "4";//Code for identify medline option
    /**
     * Stays empty when the intent has no extras, so the equals checks below fail and do not throw.
     */
    private String SearchMode = "";
    /**
     * Lets the first onResume after onCreate skip the ad refresh. Only later resumes request a new
     * ad.
     */
    private boolean onCreateComplete = false;

    /**
     * Handler for UI updates and ad timers.
     */
    public Handler h = new Handler(new Handler.Callback() {

	// Every UI step triggered by timers, the web view client or the JavaScript bridge is funnelled
	// through this switch. Returning true marks each message as handled.
	public boolean handleMessage(Message msg) { // handle message
	    switch (msg.what) {
	    case HIDE_PROGRESS_BAR:
		progressBar.setVisibility(View.GONE);
		break;
	    case HIDE_FOOTER:
		WebView view = (WebView) findViewById(R.id.articleWebView);
		// Hides the page's header and footer elements by id, using javascript: URLs run in the
		// loaded page.
		view.loadUrl("javascript:document.getElementById('medscapeheader').style.display = 'none';");
		view.loadUrl("javascript:document.getElementById('medscapefooter').style.display = 'none';");
		break;
	    case SHOW_ARTICLE_DOWNLOAD_ERROR_MSG:
		if (!isFinishing()) {
		    // Dialog 16 is built in onCreateDialog. The rotation timer is rescheduled afterwards
		    // so ads keep rotating after an error.
		    showDialog(16);
		}
		mHandler.postDelayed(mTimer, rotate * 1000);
		break;
	    case SHOW_PROGRESS_BAR:
		progressBar.setVisibility(View.VISIBLE);
		break;
	    case START_TIMER:
		// rotate is in seconds, so rotate = 30 gives a 30000 ms delay before GET_NEXT_AD.
		mHandler.postDelayed(mTimer, rotate * 1000);
		break;
	    case 51:
		// When autohide runs out, mAutohideTimer sends 52, which hides the ad layout.
		mHandler.postDelayed(mAutohideTimer, autohide * 1000);
		break;
	    case 52:
		onAdNotAvilable();
		break;
	    case GET_NEXT_AD:
		getAd();
		break;
	    case PREPARE_AD:
		prepareAd();
		break;
	    default:
		break;
	    }

	    return true;
	}
    });
    /**
     * Holds only the pending timer Runnables, so removeCallbacks can cancel them without touching
     * messages queued on h.
     */
    private Handler mHandler = new Handler();

    Runnable mAutohideTimer = new Runnable() {
	public void run() {
	    h.sendEmptyMessage(52);
	}
    };

    Runnable mTimer = new Runnable() {
	public void run() {
	    h.sendEmptyMessage(GET_NEXT_AD);
	}
    };

    /**
     * Both values are seconds and are multiplied by 1000 for postDelayed.
     */
    protected long autohide, rotate;

    /**
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.rss_article_video);
	super.setupAd();

	progressBar = (ProgressBar) findViewById(R.id.progress);
	Util.setCookie(this);

	//get the intent values
	Bundle extrasBundle = getIntent().getExtras();

	//get the type from the intent and store in the global member
	if (extrasBundle != null) {
	    SearchMode = extrasBundle.getString("searchMode");
	}

	articleWebView = (CustomWebView) findViewById(R.id.articleWebView);
	articleWebView.getSettings().setUserAgentString(Util.addUserAgent(articleWebView, this));
	articleWebView.getSettings().setJavaScriptEnabled(true);
	articleWebView.getSettings().setBuiltInZoomControls(true);
	articleWebView.setWebViewClient(new InsideWebViewClient());
	// Exposes MyJavaScriptInterface to page scripts as window.HTMLOUT. The script injected in
	// onPageFinished calls it.
	articleWebView.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");
	articleWebView.getSettings().setPluginState(WebSettings.PluginState.ON);

	try {
	    if (extrasBundle != null) {
		header = extrasBundle.getString("header");
		String url = extrasBundle.getString("url");
		// The returned suffix is appended, and the resulting URL is stored in article.mLink, which
		// the sharing methods start from.
		url += Util.attachSrcTagToUrl(url);
		article = new Article();
		article.mTitle = header;
		article.mLink = url;
		setTitle(header);

		articleWebView.loadUrl(url);

		// The ad container is hidden for every mode except news.
		if (!SearchMode.equals(NEWS_SEARCH_MODE)) {
		    findViewById(R.id.ad).setVisibility(View.GONE);
		}

	    }

	} catch (Exception ex) {
	    // Any failure while reading extras or loading leaves the activity open with whatever the
	    // web view shows.
	    ex.printStackTrace();
	}

	onCreateComplete = true;

    }

    public Article getArticle() {
	return article;
    }

    /**
     * Trims the link, appends the source tag, then adds "&ref=email" when no ref= is present. For
     * example, "…/a?x=1" becomes "…/a?x=1&ref=email". If a ref already exists, every "facebook" in
     * the URL is replaced by "email". The result is written back to article.mLink, so the next
     * call starts from the changed link.
     */
    public Article getArticleForEmail() {
	String url = article.mLink.trim();
	url += Util.attachSrcTagToUrl(url);
	if (!url.contains("ref=")) {
	    url += "&ref=email";
	} else {
	    if (url.contains("=facebook")) {
		url = url.replaceAll("facebook", "email");
	    }
	}
	article.mLink = url;
	return article;
    }

    /**
     * Mirrors getArticleForEmail with "facebook" and "email" swapped. It also writes the result
     * back into article.mLink.
     */
    public Article getArticleForFacebook() {
	String url = article.mLink.trim();
	url += Util.attachSrcTagToUrl(url);
	if (!url.contains("ref=")) {
	    url += "&ref=facebook";
	} else {
	    if (url.contains("=email")) {
		url = url.replaceAll("email", "facebook");
	    }
	}
	article.mLink = url;
	return article;
    }

    /**
     * (non-Javadoc)
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
	// Back key order: close the custom menu, leave the full-screen custom view, go back in web
	// history, and finish only when there is no history.
	if (keyCode == KeyEvent.KEYCODE_BACK) {
	    if (CustomMenu.isShowing()) {
		CustomMenu.hide();
		return true;
	    } else {
		if (articleWebView != null) {
		    if (articleWebView.inCustomView()) {
			hideCustomeView();
			return true;
		    }
		    if (articleWebView.canGoBack()) {
			articleWebView.goBack();
			return true;
		    } else {
			finish();
		    }
		}

	    }
	}
	return false;
    }

    /**
     * (non-Javadoc)
     * @see android.app.Activity#onCreateDialog(int)
     */
    @Override
    public Dialog onCreateDialog(int id) {
	// Dialogs from the base class take priority. Only id 16, the network error alert, is built
	// here.
	Dialog dialog = super.onCreateDialog(id);
	if (null != dialog) {
	    return dialog;
	}

	switch (id) {

	case 16:
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setMessage(getResources().getString(R.string.alert_dialog_rss_article_network_connection_error_message))
		    .setCancelable(false)
		    .setIcon(android.R.drawable.ic_dialog_alert)
		    .setPositiveButton(getString(R.string.alert_dialog_confirmation_ok_button_text),
			    new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			    dialog.cancel();
			}
		    });
	    return builder.create();
	}
	return null;

    }

    /**
     * (non-Javadoc)
     * @see com.raltelor.android.base.NavigableBaseActivity#onResume()
     */
    @Override
    public void onResume() {
	super.onResume();

	if (!isSessionValid()) {
	    return;
	}

	// Later resumes in news mode hide the ad layout first and then ask for a fresh ad.
	if (onCreateComplete) {
	    onCreateComplete = false;
	} else {
	    if (SearchMode.equals(NEWS_SEARCH_MODE)) {
		onAdNotAvilable();
		prepareAd();
	    }
	}
    }

    /*
     * Pauses the timer runnable from automatically getting next ad.
     */
    @Override
    public void onPause() {
	super.onPause();
	// Stops both ad timers so no ad is requested or hidden while the activity is paused.
	mHandler.removeCallbacks(mTimer);
	mHandler.removeCallbacks(mAutohideTimer);
    }

    /**
     * Get ad replacement.
     */
    private void prepareAd() {
	if (adLayout != null) {
	    getAd();
	}
    }

    /**
     *  Get banner ad from banner ad URL.
     */
    public void getAd() {
	// A request is made only when online and not paused. The result comes back through
	// onAdAvailable or onAdNotAvilable, because this activity is set as the update listener.
	if (Util.isOnline(this) && !isPause) {
	    //set the listerner on the add to update ad visibility
	    adAction.setOnUpdateListener(this);
	    //request for ad
	    adAction.getAllAdsAvailableForUrl(screenSpecificMap);
	}
    }

    //Make Ad view Visible
    @Override
    public void onAdAvailable() {
	adView.setVisibility(View.VISIBLE);
    }

    //Hide the ad layout
    @Override
    public void onAdNotAvilable() {
	adLayout.setVisibility(View.GONE);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
	HashMap<Integer, HashMap<Integer, String>> userMenuItems = new HashMap<Integer, HashMap<Integer, String>>();
	userMenuItems.put(0, RaltelorMenu.getMenuItem(15, "Email"));
	userMenuItems.put(1, RaltelorMenu.getMenuItem(18, "Facebook"));
	RaltelorMenu.onCustomMenuSelected(this, userMenuItems);

	return false;
    }

    /**
     * Set screen specific data for ad segmentation.
     */
    public void setScreenSpecificMap() {
	// The "pos" key is filled first. Each "key=value" pair from the parsed page data is then
	// added. For example, "ct=news" stores ct→news. "a=b=c" splits into three parts and is
	// skipped. "k=" splits into just ["k"] and is skipped too.
	screenSpecificMap.put("pos", getResources().getString(R.string.banner_ad_pos));
	String screenSpecificArry[] = AdsSegvar.getInstance().getScreenSpecificDataFromHtml();
	for (int i = 0; i < screenSpecificArry.length; i++) {
	    if (screenSpecificArry.length >= i) {
		String pair = screenSpecificArry[i];
		if (pair.contains("=")) {
		    String value[] = pair.split("=");
		    if (value.length == 2) {
			screenSpecificMap.put(value[0], value[1]);
		    }
		}
	    }
	}
    }

    /**
     * Pauses the ad timers while the ad is expanded by the user and
     * restarts rotation when it is collapsed again.
     */
    @Override
    public void isAdExpandedByUser(boolean status) {
	// Expanding an ad cancels both timers. Collapsing restarts rotation only if the ad had been
	// expanded and rotate is positive.
	if (status) {
	    mHandler.removeCallbacks(mAutohideTimer);
	    mHandler.removeCallbacks(mTimer);
	    isExpandedByUser = true;
	} else {
	    if (isExpandedByUser) {
		if (rotate > 0) {
		    mHandler.postDelayed(mTimer, rotate * 1000);
		}
	    }
	    isExpandedByUser = false;
	}
    }

    /**
     * Remove full screen view.
     */
    public void hideCustomeView() {
	if (articleWebView.inCustomView()) {
	    articleWebView.hideCustomView();
	}
    }

    /**
     * Web view client which intercepts URL loading in the article web view.
     */
    private class InsideWebViewClient extends WebViewClient {
	/**
	 * Returning false lets the web view load the URL itself. Returning true means the URL was
	 * handled here or dropped.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

	    if (url == null) {
		return false;
	    }

	    // A hit-test type of 0 (WebView.HitTestResult.UNKNOWN_TYPE) means no tapped element, as
	    // with redirects. Such loads stay in the web view.
	    if (!(view == null) && !(view.getHitTestResult() == null)) {
		if (view.getHitTestResult().getType() == 0 && !(null == view.getHitTestResult())
			&& !(null == url)) {
		    return false;
		}
	    }

	    // tel: and geo links are handed to whatever app handles ACTION_VIEW for that URI.
	    if (url.startsWith("tel:")) {
		Uri.parse(url);
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
		return true;
	    }
	    if (url.startsWith("geo")) {
		Uri.parse(url);
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
		return true;
	    }

	    if (url.startsWith("adrefresh")) {
		url = url.replaceFirst("adrefresh", "http");
		onAdNotAvilable();
		articleWebView.loadUrl(url);
		return true;
		// streaming audio and video files are handed to the video player
	    } else if (url.contains("mp4") || url.contains("mp3")) {
		String path = url;
		if (url.contains("exturl=")) { // the media URL follows "exturl="
		    int i = url.indexOf("exturl=");
		    path = path.substring(i + 7);
		}
		Intent intent = new Intent(SearchArticleActivity.this, VideoPlayer.class);
		intent.putExtra("path", path);
		intent.putExtra("articleTitle", header);
		startActivity(intent);
		return true;
	    } else if (url.startsWith("mail")) {
		Uri.parse(url);
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		Activity activity = SearchArticleActivity.this;
		// If no email app is set up, alert 24 is shown instead, unless the activity is finishing.
		if (Util.isEmailConfigured(activity, intent)) {
		    startActivity(intent);
		} else {
		    if (!activity.isFinishing()) {
			Dialog dlg = DialogUtil.showAlertDialog(24,
				null, activity.getString(R.string.alert_show_email_configure_message), activity);
			dlg.show();
		    }
		}
		return true;
	    } else {
		// Offline links are cancelled and the error dialog is shown. Online links open in
		// RSSExternalArticleActivity in news mode, and in other modes fall through to load here.
		if (!Util.isOnline(SearchArticleActivity.this)) {
		    h.sendEmptyMessage(SHOW_ARTICLE_DOWNLOAD_ERROR_MSG);
		    return true;
		} else {
		    if (SearchArticleActivity.this.SearchMode.equals(NEWS_SEARCH_MODE)) {
		        Activity activity = SearchArticleActivity.this;
			Intent i = new Intent(SearchArticleActivity.this, RSSExternalArticleActivity.class);
			i.putExtra("url", url);
			startActivity(i);
			return true;
		    }
		}
	    }
	    return false;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	    super.onPageStarted(view, url, favicon);
	    h.sendEmptyMessage(SHOW_PROGRESS_BAR);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
	    // These are queued in order: hide the spinner, then hide the header and footer.
	    h.sendEmptyMessage(HIDE_PROGRESS_BAR);
	    //has to call here as the footer takes some time to show up in the page
	    h.sendEmptyMessage(HIDE_FOOTER);
	    Util.addZoomControl(view);
	    // set the state to reset if the refresh of ad is attempted after any other web page loading.
	    articleWebView.loadUrl("javascript:hasAdRefresh=1");

	    // Ad data is fetched only at rotation 0 outside education and medline modes. Otherwise
	    // message 52 hides the ad layout.
	    if (Util.getDisplayOrientation(SearchArticleActivity.this) != Surface.ROTATION_0
		    || SearchMode.equals(EDUCATION_SEARCH_MODE) || SearchMode.equals(MEDLINE_SEARCH_MODE)) { //no ad data when rotated or in education or medline mode
		h.sendEmptyMessage(52);
	    } else {
		// Sends the page's inner HTML, wrapped in head tags, to HTMLOUT.showHTML.
		articleWebView.loadUrl("javascript:window.HTMLOUT.showHTML('<head>'+"
			+ "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
	    }

	    // The title is replaced only while it still equals the header from the intent, so only the
	    // first page that reports a title sets it.
	    if (view.getTitle() != null && article.mTitle.equalsIgnoreCase(header)) {
		article.mTitle = view.getTitle();
	    }

	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

	    // Only failures whose URL contains the domain tested here clear the view and show the
	    // error dialog. Other load errors are passed straight to the base class.
	    if (failingUrl.contains("raltelor.com")) {
		view.stopLoading();
		view.loadData("", null, null);
		h.sendEmptyMessage(SHOW_ARTICLE_DOWNLOAD_ERROR_MSG);
		h.sendEmptyMessage(HIDE_PROGRESS_BAR);
	    }
	    super.onReceivedError(view, errorCode, description, failingUrl);
	}
    }

    /**
     * Inner class which implements java script interface.
     * Used to get the HTML content of the web view page for ad segmentation.
     */
    class MyJavaScriptInterface {
	@JavascriptInterface
	public void showHTML(String html) {
	    // This is called from the JavaScript bridge, not the UI thread, so the map update is
	    // posted to h. PREPARE_AD is queued behind that Runnable on the same looper, which means
	    // the map is filled before the ad request reads it.
	    NewsManager.parseAdSegvars(html);
	    h.post(new Runnable() {
		public void run() {
		    setScreenSpecificMap();
		}
	    });
	    h.sendEmptyMessage(PREPARE_AD);
	}
    }
}
