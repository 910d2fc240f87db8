/*
 * Shows one news article in a WebView and manages its ads, saving, sharing and link routing.
 * onCreate reads the Article and flags from the launching Intent, sets up the WebView, and calls
 * loadedUrl. loadedUrl either loads the article link directly or renders HTML taken from the cache
 * or fetched by ArticleDownloadTask and passed through NewsManager.parseArticleHtml. When a page
 * finishes, InsideWebViewClient injects JavaScript that hands the page HTML to
 * MyJavaScriptInterface, which builds the ad targeting map and posts to handler h to request or
 * hide an ad. getAd runs one proclivity request before the first ad fetch, and mHandler drives the
 * rotate and autohide timers.
 */
package com.raltelor.android.activity.rss;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.PopupMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltelor.android.BI.omniture.OmnitureManager;
import com.raltelor.android.RaltelorApplication;
import com.raltelor.android.RaltelorMenu;
import com.raltelor.android.R;
import com.raltelor.android.Settings;
import com.raltelor.android.activity.AbstractContentViewerActvity;
import com.raltelor.android.activity.search.RecentlyViewedSuggestionHelper;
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
import com.raltelor.android.drugs.DrugMonographMainActivity;
import com.raltelor.android.parser.model.Article;
import com.raltelor.android.player.VideoPlayer;
import com.raltelor.android.reference.ClinicalReferenceArticleActivity;
import com.raltelor.android.reference.ClinicalReferenceContentManager;
import com.raltelor.android.reference.model.ClinicalReferenceArticle;
import com.raltelor.android.slideshow.SlideshowUtil;
import com.raltelor.android.slideshow.SlideshowViewer;
import com.raltelor.android.util.DialogUtil;
import com.raltelor.android.util.Util;
import com.raltelor.android.view.CustomChromeClient;
import com.beltenex.wbmdproffesionalauthentication.providers.AccountProvider;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RSSArticleActivity extends AbstractContentViewerActvity implements
		OnAdListener, DFPNewsAdListener, AdsSegvarIntf, CustomChromeClient.OnPageLoaded {

	/**
	 * Holds the raw downloaded HTML while doInBackground runs, then the parsed HTML after
	 * articleDownloadComplete or a cache hit; onSaveInstanceState stores it so loadedUrl can
	 * render it again after recreation without a network call.
	 */
	private String articleHtml;
	/**
	 * Written on the download thread for socket, timeout and unknown-host failures only, then read
	 * and reset to false in articleDownloadComplete on the main thread.
	 */
	private boolean isConnectionError = false;

	/**
	 * Used online articles
	 */
	private boolean isSpecial = false;

	/**
	 * Ad targeting key/value pairs filled by setScreenSpecificMap from the JavaScript callback;
	 * put overwrites a repeated key and the map is never cleared, so pairs from earlier pages
	 * stay.
	 */
	private HashMap<String, String> screenSpecificMap = new HashMap<>();
	/**
	 * Written from the JavaScript bridge thread and read on the main thread, hence the
	 * synchronized accessors; until it is true the non-demo branch of getAd requests nothing.
	 */
	private boolean screenSpecificMapSet = false;

	private WebView articleWebView;
	/**
	 * Stays null unless the Intent carries EXTRA_LIST; the position label, previous/next and
	 * setArticle() all index into it.
	 */
	private List<Article> mArticleList;
	private int currentPosition;
	/**
	 * Both values are in seconds and are multiplied by 1000 for postDelayed, so rotate = 30
	 * schedules the next ad after 30000 ms.
	 */
	protected long autohide;
	protected long rotate;
	private View mPopupView;
	private String feedType;
	private String mfeedUrl;
	private ProgressBar mProgressBar;
	private View mErrorView;
	/**
	 * Tracks whether the ad is currently expanded, so isAdExpandedByUser restarts rotation only on
	 * a real expanded-to-collapsed change.
	 */
	private volatile boolean isExpandedByUser = false;

	private CustomChromeClient mFullScreenableChromeClient;

	private Bundle mSavedInstanceState;
	/**
	 * Lets the first onResume after onCreate skip prepareAd, because the first ad request waits
	 * for the page's HTML callback; every later resume refreshes the ad.
	 */
	private boolean onCreateComplete = false;

	private boolean isCarousel = false;

	private boolean isAdDemoArticle = false;

	/**
	 * Once true, getAd fetches ads at once with the stored proclivityQueue instead of making
	 * another proclivity request.
	 */
	private boolean isProclivityCompleted = false;

	/**
	 * Stops getAd from starting a second proclivity request while the first is still pending.
	 */
	private boolean isProclivityInProgress = false;

	/**
	 * Replaced as a whole when the proclivity request completes and passed with every ad fetch
	 * after that.
	 */
	List<ProclivityDataModel> proclivityQueue = new ArrayList<ProclivityDataModel>();


	private Article article;


	public Article getArticle() {
		return article;
	}

	/**
	 * Strips every non-greedy <...> match from the title, for example "<b>Flu</b> update" becomes
	 * "Flu update"; a null title becomes "" so later title uses get a string. The same Article
	 * object is changed, not a copy.
	 */
	public void setArticle(Article article) {
		this.article = article;
		if (this.article != null) {
			if (article.mTitle != null) {
				this.article.mTitle = article.mTitle
						.replaceAll("\\<.*?>", "");
			} else {
				this.article.mTitle = "";
			}
		}
	}

	/**
	 * Builds a share link: the src tag is appended first, then "&ref=email" is added when no
	 * "ref=" exists, or every "facebook" becomes "email" when a "=facebook" value exists. For
	 * example "...ref=facebook" ends as "...ref=email". The result is written back into
	 * article.mLink, so later readers see the rewritten link.
	 */
	public Article getArticleForEmail(){
		String link = article.mLink.trim();
		link = link + Util.attachSrcTagToUrl(link);
		if (!link.contains("ref=")) {
			link += "&ref=email";
		} else if (link.contains("=facebook")) {
			link = link.replaceAll("facebook", "email");
		}

		article.mLink = link;

		return article;

	}

	/**
	 * Mirror of getArticleForEmail: adds "&ref=facebook" when no "ref=" exists, or swaps every
	 * "email" for "facebook", and also stores the result in article.mLink.
	 */
	public Article getArticleForFacebook() {
		String link = article.mLink.trim();
		link = link + Util.attachSrcTagToUrl(link);

		if (!link.contains("ref=")) {
			link += "&ref=facebook";
		} else if (link.contains("=email")) {
			link = link.replaceAll("email", "facebook");
		}

		article.mLink = link;
		return article;

	}

	/**
	 * What codes for handler h; 1 to 4 drive the progress bar, footer and error dialog, and 101 to
	 * 103 drive ad timing.
	 */
	protected static final int HIDE_PROGRESS_BAR = 1;
	protected static final int HIDE_FOOTER = 2;
	protected static final int SHOW_ARTICLE_DOWNLOAD_ERROR_MSG = 3;
	protected static final int SHOW_PROGRESS_BAR = 4;

	private static final int START_TIMER = 101;
	protected static final int GET_NEXT_AD = 102;
	private static final int PREPARE_AD = 103;
	private static final String ARTICLE_HTML = "articleHtml";
	private static final String PCLASS = "content";
	/**
	 * Added to the direct-load URL when the screen was opened from a carousel, so that page
	 * request is tagged as a carousel view.
	 */
	private static final String carouselURLAppend = "&ref=carouselarticle";
	
	/**
	 * Created while the activity is constructed on the main thread, so this callback runs on the
	 * main looper; the JavaScript bridge thread and the WebView callbacks post here to touch
	 * views. Every case ends by returning true.
	 */
	public Handler h = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
			case HIDE_PROGRESS_BAR:
				mProgressBar.setVisibility(View.GONE);
				return true;
			case HIDE_FOOTER:

				WebView webView = (WebView) findViewById(R.id.articleWebView);

				// Runs script in the loaded page that hides the elements with the header and
				// footer ids; it has no effect on pages without those ids.
				webView.loadUrl("javascript:document.getElementById('medscapeheader').style.display = 'none';");
				webView.loadUrl("javascript:document.getElementById('medscapefooter').style.display = 'none';");

				return true;
			case SHOW_ARTICLE_DOWNLOAD_ERROR_MSG:
				if (!isFinishing()) {
					showDialog(16);
				}
				// Ad rotation is rescheduled even after a download error, so ads keep cycling
				// while the error dialog is shown.
				mHandler.postDelayed(mTimer, rotate * 1000);
				break;
			// post pending message to Facebook
			case 9876:
				RaltelorMenu.postMessageInFacebook(RSSArticleActivity.this);
				return true;

			case SHOW_PROGRESS_BAR:
				mProgressBar.setVisibility(View.VISIBLE);
				return true;
			case START_TIMER:
				mHandler.postDelayed(mTimer, rotate * 1000);
				break;
			case GET_NEXT_AD:
				prepareAd();
				break;
			case PREPARE_AD:
				prepareAd();
				break;
			// show ad, then schedule auto hide
			case 51:
				// After the ad is shown, mAutohideTimer posts what 52 once autohide seconds have
				// passed, which hides the ad again.
				mHandler.postDelayed(mAutohideTimer, autohide * 1000);
				return true;
			// hide ad
			case 52:
				onAdNotAvilable();
				return true;
			}
			return true;

		}
	});

	/**
	 * Plain handler kept apart from h so that removeCallbacks in onPause and isAdExpandedByUser
	 * cancels only the two timer runnables.
	 */
	private Handler mHandler = new Handler();


	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView. The article is set before
		// super.onCreate so the field is already populated while the superclass runs.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		setArticle((Article) extras.get("article"));
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rss_article_w_fullscreen_video);
		super.setupAd();
		// The menu action value and isMedlineArticle both depend only on whether the Intent
		// article's link contains "medline".
		mMenuAction = isMedlineArticle()?7:3;
		isMedlineArticle = isMedlineArticle();
		isCarousel = getIntent().getBooleanExtra("isCarousel", false);
		if (isDemoModeOn()) {
			isAdDemoArticle = getIntent().getBooleanExtra("isAdDemoArticle", false);
		}
		// A carousel launch shows the layout's own header in place of the action bar and keeps the
		// side drawer locked closed.
		if (isCarousel) {
			findViewById(R.id.header).setVisibility(View.VISIBLE);
			getSupportActionBar().hide();
			mLeftNavContainer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		}

		if (isPromoContent()) {
			String infoTitleForPromoArticle = getString(R.string.information_from_industry);
			// Promo articles use their own info title when it is non-empty and otherwise fall back
			// to the string resource.
			setTitle( (article.mInfoTitle != null && !article.mInfoTitle.isEmpty()) ? article.mInfoTitle : infoTitleForPromoArticle);
		}

		mProgressBar = (ProgressBar) findViewById(R.id.progress);
		mErrorView = findViewById(R.id.noNetworkView);

		Util.setCookie(this);

		feedType = getIntent().getStringExtra("feedtype");
		mfeedUrl = getIntent().getStringExtra("feedurl");
		mSavedInstanceState = savedInstanceState;

		articleWebView = ((WebView) findViewById(R.id.articleWebView));
		articleWebView.getSettings().setUserAgentString(
				Util.addUserAgent(this.articleWebView, this));

		articleWebView.getSettings().setBuiltInZoomControls(true);
		articleWebView.getSettings().setJavaScriptEnabled(true);
		articleWebView.getSettings().setDomStorageEnabled(true);

		// Registers the bridge under the name that the script injected in onPageFinished calls as
		// window.HTMLOUT.processHTML.
		articleWebView.addJavascriptInterface(new MyJavaScriptInterface(),
				"HTMLOUT"/*
																		 * In
																		 * some
																		 * htmls
																		 * body
																		 * tags
																		 * are
																		 * missing
																		 * and
																		 * in
																		 * some
																		 * both.
																		 * So
																		 * getting
																		 * complete
																		 * html
																		 * as a
																		 * string
																		 * and
																		 * parsing
																		 * it
																		 * to
																		 * check
																		 * for
																		 * the
																		 * flag
																		 */);
		articleWebView.setWebViewClient(new InsideWebViewClient());
		articleWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		articleWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		mFullScreenableChromeClient = new CustomChromeClient(this, this);
		articleWebView.setWebChromeClient(mFullScreenableChromeClient);

		ArrayList<Article> list = intent
				.getParcelableArrayListExtra("com.raltelor.android.EXTRA_LIST");
		// mArticleList is assigned only when the list extra exists; otherwise it stays null and
		// list navigation must not be used.
		if (list != null) {
			mArticleList = getIntent().getParcelableArrayListExtra(
					"com.raltelor.android.EXTRA_LIST");
		}

		// Promo articles are locked to portrait and lose the drawer indicator; other articles
		// follow the sensor.
		if(isPromoContent()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			//Lock side menu in promo article screen, disable toolbar back CTA
			mLeftNavContainer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			mDrawerToggle.setDrawerIndicatorEnabled(false);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}

		// Code to detect if the article being loaded is an online article or
		// not.

		if ((getArticle().getDate() == null) || (getArticle().getDate().equalsIgnoreCase(""))
				|| (getArticle().mCellType == 1)
				|| (getArticle().mCellType == 4)) {
			// An article with no or empty date, or with cell type 1 or 4, is loaded live from its
			// link instead of through the download and cache path.
			isSpecial = true;
		}

		// An explicit isSpecial extra overrides the guess in both directions: "1" forces true and
		// any other value forces false.
		if (intent.getStringExtra("isSpecial") != null) {
			isSpecial = intent.getStringExtra("isSpecial").equals("1");
		}

		// Runs after isSpecial is final, because loadedUrl branches on it.
		loadedUrl(savedInstanceState, feedType);

		saveToRecentlyViewed();
		onCreateComplete = true;

		// Sends the analytics launch event once per creation, after the carousel and medline flags
		// are known.
		sendOmniturePing();

	}

	@Override
	public void onResume(){
		super.onResume();
		
		// A logged-out user is sent away at once, and an invalid session stops the method before
		// the ad refresh and WebView resume.
		if (!AccountProvider.isUserLoggedIn(this)) {
			this.finish();
			return;
		}
		
		if (!isSessionValid()) return;

		if (onCreateComplete) {
			onCreateComplete = false;
		} else {
			prepareAd();
		}

		supportInvalidateOptionsMenu();
		if (articleWebView != null) {
			articleWebView.onResume();
		}

		 AppboyEventsHandler.logDailyEvent(this,
		 "newsViewed");

	}

	@Override
	public void onPause() {
		// Leaves fullscreen video, cancels both ad timers and pauses the WebView. A queued error
		// message is dropped only when the activity is finishing, so the dialog never opens on a
		// closing screen.
		super.onPause();
		if (mFullScreenableChromeClient != null && mFullScreenableChromeClient.inCustomView()) {
			hideCustomeView();
		}

		mHandler.removeCallbacks(mAutohideTimer);
		mHandler.removeCallbacks(mTimer);

		stopWebview();
		/*
		 * If activity finishes then remove the error msg.
		 */
		if (isFinishing()) {
			h.removeMessages(SHOW_ARTICLE_DOWNLOAD_ERROR_MSG);
		}

	}

	/**
	 * Picks how to show the article: offline shows a retry view that re-runs this method with the
	 * same arguments; special articles load live without cache; demo mode loads the raw link;
	 * saved HTML is re-rendered; otherwise the cache is tried and a download is started on a miss.
	 */
	private void loadedUrl(final Bundle savedInstanceState,
			final String feedType) {

		// A position of 2 in a list of 10 shows "3 of 10"; this requires mArticleList to be
		// non-null whenever a position extra is sent.
		if (getIntent().getIntExtra("com.raltelor.android.EXTRA_POSITION", -1) >= 0) {
			currentPosition = getIntent().getIntExtra("com.raltelor.android.EXTRA_POSITION",
					-1);
			String strPosition = (currentPosition + 1) + " of "
					+ mArticleList.size();

			TextView textPosition = (TextView) findViewById(R.id.count);
			textPosition.setText(strPosition);
		}

		if (!Util.isOnline(getApplicationContext())) {
			mProgressBar.setVisibility(View.GONE);
			Button btn = ((Button) mErrorView.findViewById(R.id.noNetworkBtn));
			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mErrorView.setVisibility(View.GONE);
					mProgressBar.setVisibility(View.VISIBLE);
					loadedUrl(savedInstanceState, feedType);
				}
			});

			mErrorView.setVisibility(View.VISIBLE);
		} else if (isSpecial) {
			articleWebView.getSettings().setCacheMode(
					WebSettings.LOAD_NO_CACHE);

			String url = getArticle().mLink.trim();

			if (isDemoModeOn()) {
				if (!url.startsWith("file://") && !url.startsWith("http://")) {
					url = "http://" + url;
				}
				articleWebView.loadUrl(url);
			} else {

				// The https conversion, the src tag and the basic query params are applied in this
				// order, each helper seeing the URL built so far.
				url = Util.convertOrAppendHttps(url);

				url = url + Util.attachSrcTagToUrl(url);

				url += Util.addBasicQueryParams(RSSArticleActivity.this, url);

				if (isCarousel) {
					url += carouselURLAppend;
				}

				// Articles flagged for a placeholder show a local card from getPlaceholderHTML
				// instead of the page; tapping the card opens the slideshow route.
				if (Util.isHoneyCombOrHigher() && getArticle().mShowsCarouselPlaceholder) {
					articleWebView.loadDataWithBaseURL("http://", getPlaceholderHTML(getArticle()), "text/html", "utf-8", null);
				} else {
					articleWebView.loadUrl(url);
				}
			}
			mProgressBar.setVisibility(View.GONE);
		} else {
			if (isDemoModeOn()
					&& (this.article != null && this.article.mLink != null && !this.article.mLink
							.equals(""))) {

				String url = this.article.mLink.trim();

				if (!url.startsWith("file://") && !url.startsWith("http://")) {
					url = "http://" + url;
				}
				articleWebView.loadUrl(url);
			} else {
				// Saved HTML is rendered again directly, so a rotation does not download the
				// article a second time.
				if (savedInstanceState != null
						&& savedInstanceState.containsKey(ARTICLE_HTML)) {
					articleWebView.loadDataWithBaseURL("http://",
							savedInstanceState.getString(ARTICLE_HTML),
							"text/html", "utf-8", null);
				} else {
					mProgressBar.setVisibility(View.VISIBLE);
					// Re-reads the article from the Intent, which also strips the title tags again
					// through setArticle.
					Article article = (Article) getIntent().getExtras().get(
							"article");
					setArticle(article);
					if (article != null && article.mLink != null && !article.mLink.equals("")) {

						Cache cache = new CacheManager(this).getCache(article.mLink.trim());
						// An entry without content counts as a miss. Offline with no content ends
						// the screen with result code 1; the CME feed always loads its fixed home
						// page whether or not the article is cached.
						if (cache == null || cache.getContent() == null) {
							if (feedType != null && feedType.equals("CME")) {
								articleWebView.loadUrl("http://modir.raltelor.com/physician/home.aspx"
										+ Util.attachSrcTagToUrl("http://modir.raltelor.com/physician/home.aspx"));
								mProgressBar.setVisibility(View.GONE);
							} else if (Util.isOnline(this)) {
								new ArticleDownloadTask(this).execute(getArticle().mLink
										.trim());
							} else {
								setResult(1);
								finish();
							}
						} else {
							if (feedType != null && feedType.equals("CME")) {
								articleWebView.loadUrl("http://modir.raltelor.com/physician/home.aspx"
										+ Util.attachSrcTagToUrl("http://modir.raltelor.com/physician/home.aspx"));
								mProgressBar.setVisibility(View.GONE);
							} else {
								// Cached raw HTML is parsed with the article title before it is
								// rendered, the same step articleDownloadComplete uses for fresh
								// downloads.
								articleHtml = NewsManager.parseArticleHtml(cache
										.getContent(), getArticle().mTitle, getArticle());
								articleWebView.loadDataWithBaseURL("/",
										articleHtml, "text/html", "utf-8",
										null);
								mProgressBar.setVisibility(View.GONE);
							}
						}

					} else if (mfeedUrl != null && !mfeedUrl.equals("")) {
						// With no article link, the feed URL serves as the cache key and download
						// URL, and only a missing entry counts as a miss here.
						Cache cache = new CacheManager(this).getCache(mfeedUrl);

						if (cache == null) {
							if (Util.isOnline(this)) {
								new ArticleDownloadTask(this)
										.execute(mfeedUrl);
							} else {
								setResult(1);
								finish();
							}
						} else {
							articleHtml = NewsManager.parseArticleHtml(cache
									.getContent(), "", getArticle());
							articleWebView.loadDataWithBaseURL("http://",
									articleHtml, "text/html", "utf-8", null);
							mProgressBar.setVisibility(View.GONE);
						}
						mProgressBar.setVisibility(View.GONE);
						
					

					}
				}
			}
		}

	}

	// cell types 1 and 4 are promo content
	private boolean isPromoContent() {
		return article != null &&
				(article.mCellType == 1 ||
				 article.mCellType == 4);
	}

	/**
	 * Skipped for carousel and promo articles. The Intent extras are copied and tagged with type
	 * "medline" or "news" before being stored as a recent item under the article title.
	 */
	private void saveToRecentlyViewed() {
		if(!isCarousel) {
			if (!(article.mCellType == 1 ||
					article.mCellType == 4)) {
				Bundle extras = getIntent().getExtras();
				Bundle aBundle = new Bundle(extras);
				String type = (extras != null) ? (extras.getBoolean("medline", false) ? "medline" : "news") : null;
				aBundle.putString("type", type);
				RecentlyViewedSuggestionHelper.addToRecentlyViewed(this, article.mTitle, aBundle);
			}
		}
	}

	/**
	 * This method is called by Javascript injected into onPageFinished of the
	 * WebView
	 */
	class MyJavaScriptInterface {

		/**
		 * Called on a WebView background thread, so view work goes through h. For special articles
		 * the ad segvars are parsed out of the page. The map and its flag are set before the
		 * message is sent, so getAd sees them; orientation value 0 requests an ad and any other
		 * value hides it.
		 */
		@SuppressWarnings("unused")
		@JavascriptInterface
		/**
		 * This method is called by Javascript injected into onPageFinished of
		 * the WebView
		 * This method parses the adSegvars string from html
		 * @param html
		 */
		public void processHTML(String html) {
			if (isSpecial) {
				NewsManager.jsonString = NewsManager.parseAdSegvars(html);
			}
			// build map for ads
			setScreenSpecificMap();
			setScreenSpecificMapSet();

			int displayMode = Util.getDisplayOrientation(RSSArticleActivity.this);

			if (displayMode == 0) {

				h.sendEmptyMessage(PREPARE_AD);
			} else {
				h.sendEmptyMessage(52);
			}

		}
	}

	private void sendOmniturePing() {

		// Channel and link name default to "news"; a carousel launch forces channel "other", and a
		// medline launch on a medline link reports "medln" on channel "other".
		String channel = getIntent().getExtras().getString("wapp.chnl", "news");
		String linkName = getIntent().getExtras().getString("wapp.mlink",
				"news");

		if (isCarousel) {
			channel = "other";
		}

		boolean isMedline = getIntent().getExtras().getBoolean("medline", false);
		if (isMedline) {
			if (isMedlineArticle) {
				linkName = "medln";
				channel = "other";
			}
		}
		OmnitureManager.get().trackModule(this, channel, "webview-launch",
				linkName, null);

	}

	@Override
	protected void setupActionBar() {
        // Reads the article from the Intent, not the field. Promo and legacy articles get a plain
        // home-and-title bar with a transparent icon and a back arrow; others get the superclass
        // bar plus the news logo unless the link is medline.
        Article article = (Article) getIntent().getParcelableExtra("article");
	    if(article.mCellType == 1 ||
                article.mCellType == 4 ||
                article.mLegacy) {
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE,
                    ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_USE_LOGO);
            getSupportActionBar().setIcon(android.R.color.transparent);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBarToolBar().setNavigationIcon(R.drawable.ic_action_previous_item_blue);
        } else {
            super.setupActionBar();
            if(!isMedlineArticle())
                getSupportActionBar().setLogo(R.drawable.news_logo);
        }
	}

	/**
	 * Re-reads the Intent article on every call, so the answer always refers to the article the
	 * screen was opened with, even after next or previous moved to another one.
	 */
	private boolean isMedlineArticle() {
		boolean isMedline = false;
		Article article = (Article) getIntent().getExtras().get("article");
		if (article != null && article.mLink != null) {
			if (article.mLink.contains("medline")) {
				isMedline = true;
			}
		}
		return isMedline;
	}

	/**
	 * Acts only when the list holds more than one article; the ad is hidden before setArticle()
	 * wraps the new index and loads the page.
	 */
	public void onPreviousClicked(View v) {
		if (mArticleList.size() > 1) {
			currentPosition--;
			onAdNotAvilable();
			setArticle();
		}
	}

	public void onNextClicked(View v) {
		if (mArticleList.size() > 1) {
			currentPosition++;
			onAdNotAvilable();
			setArticle();
		}
	}

	public void onCloseClicked(View v) {
		finish();
		return;

	}

	/**
	 * Wraps the index at both ends: in a list of 5, previous from 0 gives 4 ("5 of 5") and next
	 * from 4 gives 0. Offline, the retry button calls this again with the already wrapped index.
	 */
	private void setArticle() {

		if (currentPosition < 0)
			currentPosition = mArticleList.size() - 1;
		else if (currentPosition >= mArticleList.size())
			currentPosition = 0;

		String strPosition = (currentPosition + 1) + " of "
				+ mArticleList.size();

		TextView textPosition = (TextView) findViewById(R.id.count);
		textPosition.setText(strPosition);
		if (!Util.isOnline(getApplicationContext())) {
			mProgressBar.setVisibility(View.GONE);
			Button btn = ((Button) mErrorView.findViewById(R.id.noNetworkBtn));
			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mErrorView.setVisibility(View.GONE);
					mProgressBar.setVisibility(View.VISIBLE);
					setArticle();
				}
			});
			mErrorView.setVisibility(View.VISIBLE);

		} else {

			article = mArticleList.get(currentPosition);

			if(isPromoContent()) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}

			// History is cleared around a blank load so Back does not return to the previous
			// article; that blank URL contains "about:blank", so onPageFinished skips the HTML
			// callback for it.
			articleWebView.clearHistory();
			articleWebView.getSettings().setCacheMode(
					WebSettings.LOAD_CACHE_ELSE_NETWORK);
			articleWebView.loadUrl("about:blank234");
			articleWebView.clearHistory();

			String url = article.mLink.trim();

			if (isDemoModeOn()) {
				if (!url.startsWith("file://") && !url.startsWith("http://")) {
					url = "http://" + url;
				}
				articleWebView.loadUrl(url);
			} else {
				url = Util.convertOrAppendHttps(url);

				url = url + Util.attachSrcTagToUrl(url);

				// Non-special articles are downloaded and parsed by ArticleDownloadTask, while
				// special ones load live, with the carousel tag or the placeholder card where
				// those apply.
				if (!isSpecial) {
					new ArticleDownloadTask(this).execute(url);
				} else {
					if (isCarousel) {
						url += carouselURLAppend;
					}
					if (Util.isHoneyCombOrHigher() && article.mShowsCarouselPlaceholder) {
						articleWebView.loadDataWithBaseURL("http://", getPlaceholderHTML(article), "text/html", "utf-8", null);
					} else {
						articleWebView.loadUrl(url);
					}
				}

			}

		}
	}

	/**
	 * Routes links tapped in the article. The checks run in order and the first match wins, so a
	 * "drug" link is never treated as media. Every route returns true, so a page opens inside this
	 * WebView only for a null URL or in demo mode.
	 */
	private class InsideWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			if (url == null || isDemoModeOn()) {
				return false;
			}

			Uri uri = Uri.parse(url);

			if (url.startsWith("tel:")) {
				uri = Uri.parse(url);
				uri = Uri.parse(url);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
				return true;
			} else if (url.startsWith("geo")) {
				uri = Uri.parse(url);
				uri = Uri.parse(url);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
				return true;
			} else if (url.startsWith("drug")) {
				RSSArticleActivity.this.startActivity(new Intent(
						RSSArticleActivity.this,
						DrugMonographMainActivity.class).putExtra("drugContentId",
						Integer.parseInt(url.substring(
								url.lastIndexOf("/") + 1, url.length()))));
				return true;
			} else if (url.startsWith("ckb")) {
				ClinicalReferenceArticle article = null;

				try {
					ClinicalReferenceContentManager crContentManager = new ClinicalReferenceContentManager(
							RSSArticleActivity.this);
					// The URI host is the reference article id; lookup exceptions are swallowed,
					// and the link is consumed even when no article opens.
					article = crContentManager.fetchArticleWithId(uri.getHost());
				} catch (Exception e) {
					// Do nothing- article will not show up in article view
				}

				if (article != null) {
					RSSArticleActivity.this.startActivity(new Intent(
							RSSArticleActivity.this,
							ClinicalReferenceArticleActivity.class)
							.putExtra("article", article));
				}

				return true;
			} else if (url.startsWith("mail")) {
				uri = Uri.parse(url);
				uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				// When no email app can take the intent, alert 24 is shown instead of starting it.
				if(!Util.isEmailConfigured(RSSArticleActivity.this, intent))


				{
					if (!isFinishing()) {
						DialogUtil.showAlertDialog(24, null, getString(R.string.alert_show_email_configure_message),RSSArticleActivity.this).show();
					}
				} else {
					RSSArticleActivity.this.startActivity(intent);
				}
				return true;
			} else if (url.startsWith("adrefresh")) {
				String refreshUrl = url.replaceFirst("adrefresh", "http");
				onAdNotAvilable();
				articleWebView.loadUrl(refreshUrl);
				return true;
			} else if (url.contains("mp4") || url.contains("mp3")) {
				Intent intent = new Intent(RSSArticleActivity.this,
						VideoPlayer.class);
				if (url.contains("exturl=")) {
					int i = url.indexOf("exturl=");
					String str = url.substring(i+7);
					url = str;
				}
				intent.putExtra("path", url.trim());
				intent.putExtra("articleTitle", "  ");
				RSSArticleActivity.this.startActivity(intent);
				return true;
			} else if (uri.getScheme().toLowerCase().equals("slideshow")) {
				String str = uri.getSchemeSpecificPart();
				String slideshowUrl = SlideshowUtil
						.getContentUrlFromSchemeSpecificPart(str);
				Uri slideshowUri = Uri.parse(slideshowUrl);
				String isEditorial = slideshowUri
						.getQueryParameter("isEditorial");
				String orientationLock = slideshowUri
						.getQueryParameter("orientationLock");
				String slideType = slideshowUri.getQueryParameter("slideType");
				// isEditorial is true unless the parameter is missing, equals "false" in any case,
				// or equals "0".
				boolean isEditorialBool = (isEditorial != null
						&& !"false".equalsIgnoreCase(isEditorial) && !"0"
							.equals(isEditorial));

				Intent i = new Intent(RSSArticleActivity.this, SlideshowViewer.class);
				i.putExtra("slideshowUrl", slideshowUrl
						+ SlideshowUtil.toAppend(slideshowUrl));
				i.putExtra("isEditorial", isEditorialBool);
				// cell type 3 is brand play content
				if (article.mCellType == 3) {
					i.putExtra("isBrandPlay",true);
				}
				if (orientationLock != null) {
					i.putExtra("orientationLock", orientationLock);
				}
				if (slideType != null) {
					i.putExtra("slideType", slideType);
				}
				startActivity(i);
				return true;

			} else if (uri.getScheme().toLowerCase().equals("customurl")){
				Util.openExternalApp(RSSArticleActivity.this, uri);
				return true;
			} else if (article.mCellType == 1 ||
					   article.mCellType == 4) {
				Intent i = new Intent(RSSArticleActivity.this, RSSExternalArticleActivity.class);
				i.putExtra("url", url);
				i.putExtra("contentType", "promo");
				RSSArticleActivity.this.startActivity(i);
				return true;
			} else {
				Intent i = new Intent(RSSArticleActivity.this, RSSExternalArticleActivity.class);
				i.putExtra("url", url);
				i.putExtra("specialtyName",
						getIntent().getStringExtra("specialtyName"));
				i.putExtra("dontShowTitle", true);
				RSSArticleActivity.this.startActivity(i);
				return true;
			}
		}

		@Override
		public void onPageStarted(WebView view, String url,
				Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

			// Shows the progress bar through h for every page start, including the blank load used
			// between articles.
			h.sendEmptyMessage(SHOW_PROGRESS_BAR);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// flag the page for ad refresh
			articleWebView.loadUrl("javascript:hasAdRefresh=1");

			// Blank pages and medline articles skip the HTML callback, so for medline the ad map
			// flag stays false and getAd's non-demo branch never fetches ads.
			if (!url.contains("about:blank")) {

				if(!isMedlineArticle()) {
					view.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+"
							+ "document.getElementsByTagName('html')[0].innerHTML"
							+ "+'</head>');");
				}
			}

			// Progress is hidden and the header and footer are hidden through h after every
			// finished load.
			Util.addZoomControl(view);
			h.sendEmptyMessage(HIDE_PROGRESS_BAR);
			h.sendEmptyMessage(HIDE_FOOTER);
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Only failures on URLs containing the app's own domain string stop the load and show
			// the error dialog; other failures pass straight to the default handling.
			if (failingUrl.contains("raltelor.com")) {
				view.stopLoading();
				view.loadUrl("");
				h.sendEmptyMessage(SHOW_ARTICLE_DOWNLOAD_ERROR_MSG);
			}
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

	}

	// keep the article html across recreation
	@Override
	protected void onSaveInstanceState(Bundle outState) {

		// The literal key equals ARTICLE_HTML, which loadedUrl reads back; nothing is saved when
		// no HTML was downloaded or taken from the cache.
		if (articleHtml != null) {
			outState.putString("articleHtml", articleHtml);
		}

		super.onSaveInstanceState(outState);
	}

	@Override
	public Dialog onCreateDialog(int id) {
		// Dialogs the superclass knows win; id 23 is the saved-article confirmation, and any other
		// id returns null.
		Dialog dialog = super.onCreateDialog(id);

		if (dialog != null)
			return dialog;

		switch (id) {
		case 23:
			return DialogUtil.showAlertDialog(23, "",
					getResources().getString(
							R.string.alert_dialog_save_news_article), this);
		}

		return null;
	}

	protected boolean isContentSaved() {
		boolean isContentSaved = false;
		Article article = getArticle();
		if (article != null) {
			CacheManager cacheManager = new CacheManager(this);
			String url = getArticle().mLink.trim();
			// The cache key drops the query, so "host/a?x=1" is looked up as "host/a"; a missing
			// entry counts as not saved.
			url = (url.contains("?")) ? url.substring(0, url.indexOf("?")) : url.substring(0, url.length());
			Cache c = cacheManager.getCache(url);
			isContentSaved = c != null && c.isSaved();
		}

		return isContentSaved;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (article != null) {
			if (!(article.mShareable)) {
				MenuItem item = menu.findItem(R.id.action_share);
				if (item != null) {
					item.setVisible(false);
				}
			}
		}

		// Promo and regular articles inflate different menus, each in a saved or unsaved variant;
		// onPrepareOptionsMenu then hides the save item for medline articles.
		if (isPromoContent()) {
			getMenuInflater().inflate(
					isContentSaved() ? R.menu.promo_content_page_share_save_full
							: R.menu.promo_content_page_share_save_empty, menu);
		} else {
			getMenuInflater().inflate(
					isContentSaved() ? R.menu.content_page_save_full
							: R.menu.content_page_save_empty, menu);
		}

		showUpButton();

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		setSaveOptionVisibility(menu);
		return true;
	}

	@Override
	public void saveContent() {
		if (getArticle() != null) {
			if (isContentSaved()) {
				removeInfo(getArticle().mLink);
			} else {
				if (saveInfo(getArticle().mLink)) {
					// Appboy custom event logger- for 1/day analytic
					 AppboyEventsHandler.logDailyEvent(this,
					 "newsSaved");

					if (!isFinishing()) {
						showDialog(23);
					}
					RaltelorMenu.sendSaveBIPings(this,
							"news",
							"art");
				}
			}
		}
		supportInvalidateOptionsMenu();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first leaves fullscreen video; otherwise it finishes the activity at once.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (articleWebView != null && mFullScreenableChromeClient.inCustomView()) {
				hideCustomeView();
				return true;
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Sets isSaved on any row whose url matches. When the update reports no change, a new saved
	 * news entry with empty time is inserted, so the method always returns true.
	 */
	private Boolean saveInfo(String url) {
		boolean status = false;
		ContentValues values = new ContentValues();
		values.put("isSaved", 1);
		String[] bindValues = { url.trim() };
		String where = "url = ?";
		CacheManager cacheManager = new CacheManager(this);
		status = cacheManager.updateCache(values, where, bindValues);

		if (!status) {
			Cache c = new Cache();
			c.setUrl(url.trim());
			c.setType(Cache.NEWS);
			c.setTime("");
			c.setTitle(getArticle().mTitle);
			c.setSaved(true);
			cacheManager.addCache(c);
			status = true;
		}

		return status;
	}

	/**
	 * Only clears the flag; the cache row and any stored content remain.
	 */
	private Boolean removeInfo(String url) {
		ContentValues values = new ContentValues();
		values.put("isSaved", 0);
		String[] bindValues = { url.trim() };
		String where = "url = ?";
		return new CacheManager(this).updateCache(values, where, bindValues);
	}

	public void stopWebview() {
		hideCustomeView();
		articleWebView.onPause();
	}
	
	/**
	 * The WebView container is laid out for no ad before requesting one; onAdAvailable makes room
	 * again when an ad arrives.
	 */
	private void prepareAd() {
		Util.setContainerRule(false, articleWebView, R.id.ad);
		getAd();
	}
	
	/**
	 * Requires network, orientation value 0, no pause, a non-promo article and no demo mode. The
	 * first call with a ready map starts the proclivity request and fetches ads from its callback;
	 * later calls reuse the stored queue.
	 */
	public void getAd() {
		if (Util.isOnline(this)
				&& Util.getDisplayOrientation(this) == 0
				&& !isPause
				&& getArticle().mCellType != 1
				&& getArticle().mCellType != 4
				&& !isDemoModeOn()) {
			adAction.setOnUpdateListener(this);
			// The shared meta string is cleared before each request so values from the previous
			// page are not sent.
			NewsManager.metaString = "";

			if (isScreenSpecificMapSet()) {
				if(isProclivityCompleted) {
					adAction.getAllAdsAvailableForUrl(screenSpecificMap, proclivityQueue);
				} else {
					if(!isProclivityInProgress) {
						Map<String, String> proclivityGlobalMap = adAction.getGlobalMap(screenSpecificMap);
						isProclivityInProgress = true;
						ProclivityUtils.makeProclivityRequest(this, proclivityGlobalMap, new IProclivityCompleteListener() {
							@Override
							public void onProclivityCompleted(List<ProclivityDataModel> modelList) {
								// Flags are set and the queue refilled before the fetch, so a
								// getAd call arriving later goes straight to
								// getAllAdsAvailableForUrl.
								isProclivityCompleted = true;
								isProclivityInProgress = false;
								proclivityQueue.clear();
								proclivityQueue.addAll(modelList);
								adAction.getAllAdsAvailableForUrl(screenSpecificMap, proclivityQueue);
							}
						});
					}
				}
			}
		} else if (isDemoModeOn() && isAdDemoArticle
				&& Util.getDisplayOrientation(this) == 0
				&& !isPause
				&& getArticle().mCellType != 1
				&& getArticle().mCellType != 4
				&& !isCarousel
				&& !isSpecial) {
			// Demo ads run only for flagged demo articles that are neither carousel nor special,
			// and use the URL stored in preferences, or "" when unset.
			adAction.setOnUpdateListener(this);
			SharedPreferences settings = RaltelorApplication.get().getPreferences();
			String demoAdUrl = settings.getString("demoAdUrl", "");
			adAction.getDemoAd(demoAdUrl);
		}
	}

	@Override
	public void onAdAvailable() {
		if (adView != null) {
			adView.setVisibility(View.VISIBLE);
		}
		Util.setContainerRule(true, articleWebView, R.id.ad);

	}

	@Override
	public void onAdNotAvilable() {
		if (adLayout != null) {
			adLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Both runnables only post to h, so the ad work always happens on the main thread;
	 * mHandler.removeCallbacks cancels them.
	 */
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

	@Override
	public void setScreenSpecificMap() {
		// Position and page class are fixed entries. Each "key=value" string from the page goes in
		// only when splitting on "=" gives exactly two parts: "a=b=c" and "a=" (which splits to
		// just "a") are dropped.
		screenSpecificMap.put("pos", getResources().getString(R.string.banner_ad_pos));
		screenSpecificMap.put("pc", PCLASS);
		String[] appIds = AdsSegvar.getInstance().getScreenSpecificDataFromHtml();
		for (int i = 0; i < appIds.length; i++) {
			if (appIds.length >= i) {
				String appIdPair = appIds[i];
				if (appIdPair.contains("=")) {
					String[] pair = appIdPair.split("=");

					if(pair.length == 2) {
						screenSpecificMap.put(pair[0], pair[1]);
					}
				}
			}
		}
		// Send a BI event to report that the user has viewed this article
		IBMetricManager.INSTANCE.sendEvent(IBMetricManager.INSTANCE.getProfileData(screenSpecificMap), article.mTitle);
	}

	public synchronized boolean isScreenSpecificMapSet() {
		return screenSpecificMapSet;
	}

	public synchronized void setScreenSpecificMapSet() {
		screenSpecificMapSet = true;
	}

	@Override
	public void isAdExpandedByUser(boolean isExpandedByUser) {
		if (isExpandedByUser) {
			mHandler.removeCallbacks(mAutohideTimer);
			mHandler.removeCallbacks(mTimer);
			this.isExpandedByUser = true;
		} else {
			if (this.isExpandedByUser && rotate > 0) {
				mHandler.postDelayed(mTimer, rotate * 1000);
			}
			this.isExpandedByUser = false;

		}
	}

	@Override
	public void onPageLoaded() {
		mProgressBar.setVisibility(View.GONE);
	}

	@Override
	public void onTimeOut() {
		mProgressBar.setVisibility(View.GONE);
		Button btn = ((Button) mErrorView.findViewById(R.id.noNetworkBtn));
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mErrorView.setVisibility(View.GONE);
				mProgressBar.setVisibility(View.VISIBLE);
				loadedUrl(mSavedInstanceState, feedType);
			}
		});
		mErrorView.setVisibility(View.VISIBLE);
	}

	public void hideCustomeView() {
		if (mFullScreenableChromeClient.inCustomView()) {
			mFullScreenableChromeClient.onHideCustomView();
		}
	}

	@Override
		protected void onActivityResult(final int requestCode, final int resultCode,
								   final Intent data) {
		// request code used by the Facebook login flow
		if (requestCode == 32665) {
			RaltelorApplication.get().getFacebookWrapper().authorizeFacebookCallback(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
		
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Landscape hides the ad, and any other orientation asks getAd, which still checks its own
		// conditions.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			onAdNotAvilable();
		}
		else {
			getAd();
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public String getContentLink() {
		if (article != null && article.mLink != null) {
			return (article.mLink.startsWith("http://") || article.mLink.startsWith("https://")) ? article.mLink : "http://" + article.mLink;
		}
		return " ";
	}

	@Override
	public String getContentTitle() {
		if (article != null && article.mTitle != null) {
			// Uses the same non-greedy tag stripping as setArticle and returns a single space when
			// there is no title.
			return article.mTitle.replaceAll("\\<.*?>", "");
		}
		return " ";
	}

	@Override
	protected String getContentTeaserForEmail() {
		if (article != null && article.mDescription != null) {
			return article.mDescription.replaceAll("\\<.*?>", "");
		}
		return " ";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.raltelor.android.activity.AbstractContentViewerActvity#getMenuItemsLayout
	 * ()
	 */
	@Override
	protected int getMenuItemsLayout() {
		// Promo cell types 1 and 4 use the share-and-email menu, and all others use the plain
		// share menu.
		if (article.mCellType == 1 ||
			article.mCellType == 4) {
			return R.menu.content_share_email;

		} else {
			return R.menu.content_share;

		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {

		// Steps back through pages opened inside the WebView before leaving the activity.
		if (articleWebView.canGoBack()) {
			articleWebView.goBack();
		} else {
			super.onBackPressed();
		}

	}

	private String getPlaceholderHTML(Article article) {
		String isSlideShow = (article.mLink.contains("features/slideshow") &&
				article.mLink.contains("raltelor.com")) ? "true" : "false";
		String html =
				"<head><meta name='viewport' content='width=device-width, user-scalable=no' /></head>" +
						"<body style='margin:0px;padding:10px;background-color:rgb(240,240,240)'>" +
						"<a style='text-decoration:none;color:black' href='slideshow://" + article.mLink + Util.getQueryparamString(article.mLink, isSlideShow) + "'>" +
						"<div style='background-color:white;border:1px solid rgb(204,204,204);padding:5px 10px 10px'>" +
						"<div style='font-family:Avenir-Heavy;font-size:21px;'>" + article.mTitle + "</div>" +
						"<div style='font-family:HelveticaNeue;font-size:13px;color:grey;padding-bottom:5px;'>" + article.mPublication + "</div>" +
						"<div style='font-family:HelveticaNeue;font-size:15px;color:rgb(0,89,130)'>Tap to open</div>" +
						"</div></a></body>";

		return html;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Activity#onKeyUp(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// An empty anchor view is added to the root layout once and reused as the popup anchor
			// on later Menu key presses.
			if (mPopupView == null) {
				mPopupView = new View(this);
				((LinearLayout) findViewById(R.id.root)).addView(mPopupView);
			}
			PopupMenu popup = new PopupMenu(this, mPopupView);
			popup.setOnMenuItemClickListener(new SharePopupMenuItemListener(this));
			// The popup always uses the regular save menus, even for promo articles, and hides
			// save for medline through setSaveOptionVisibility.
			popup.getMenuInflater().inflate(
					isContentSaved() ? R.menu.content_page_save_full
							: R.menu.content_page_save_empty,
					popup.getMenu());
			setSaveOptionVisibility(popup.getMenu());
			popup.show();

			return true;
		}

		return super.onKeyUp(keyCode, event);
	}

	private void setSaveOptionVisibility(Menu menu){
		if(isMedlineArticle()){
			MenuItem item = menu.findItem(R.id.action_save);
			if (item!= null)
				item.setVisible(false);
		}
	}
	@Override
	public boolean onSearchRequested() {
		// Returning false turns off the search key on this screen.
		return false;

	}

	@SuppressLint("StaticFieldLeak")
	public class ArticleDownloadTask extends AsyncTask<String, String, Boolean> {
		private Context mContext;

		ArticleDownloadTask(Context context) {
			mContext = context;
		}

		@Override
		protected Boolean doInBackground(String... sUrl) {
			try {
				String url = sUrl[0];
				url = url + Util.attachSrcTagToUrl(url);
				url = Util.convertOrAppendHttps(url);

				URL u = new URL(url);

				HttpURLConnection c = (HttpURLConnection) u.openConnection();

				// Read timeout is 60 seconds, and the stored cookie string is sent so the request
				// carries the user's session.
				c.setReadTimeout(60000);
				c.setRequestProperty("Cookie",
						Settings.singleton(mContext).getSetting(
								"pref_cookie_string", ""));
				final InputStream in = c.getInputStream();

				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int read = 0;
				// Copies in 1024-byte chunks until read returns 0 or less; toString decodes the
				// bytes with the platform default charset.
				while ((read = in.read(buffer)) > 0) {
					out.write(buffer, 0, read);
				}

				articleHtml = out.toString();

				// Non-special articles are cached under the URL passed in, before the src tag and
				// https conversion, which is the key loadedUrl looks up.
				if (!isSpecial) {
					Cache cache = new Cache();
					cache.setUrl(sUrl[0]);
					cache.setType(Cache.NEWS);
					cache.setContent(articleHtml);
					cache.setTitle(getArticle().mTitle);
					cache.setTime(getArticle().getDate());
					new CacheManager(RSSArticleActivity.this).addCache(cache);
				}

				out.flush();
				out.close();
				in.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
				return false;
			} catch (SocketException e) {

				e.printStackTrace();
				isConnectionError = true;
				return false;
			} catch (SocketTimeoutException e1) {

				e1.printStackTrace();
				isConnectionError = true;
				return false;
			} catch (UnknownHostException e4) {

				e4.printStackTrace();
				isConnectionError = true;
				return false;
			} catch (Exception e) {
				return false;
			}

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			articleDownloadComplete(result);
		}

		/**
		 * Always hides progress. A failure leaves the current page unchanged and sets result code
		 * 1 only for connection errors; success parses and renders the HTML. The flag is reset so
		 * the next download starts clean.
		 */
		void articleDownloadComplete(boolean result) {

			mProgressBar.setVisibility(View.GONE);

			if (result == false) {
				if (isConnectionError) {
					setResult(1);
				}
			} else {
				articleHtml = NewsManager.parseArticleHtml(articleHtml,
						getArticle().mTitle, getArticle());
				articleWebView.loadDataWithBaseURL("http://", articleHtml,
						"text/html", "utf-8", null);
			}

			isConnectionError = false;
		}
	}

	@Override
	protected boolean isContentTitleDisplayed() {
		return false;
	}

}
