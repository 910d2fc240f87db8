package com.raltelor.android.activity.rss;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.raltelor.android.R;
import com.raltelor.android.base.NavigableBaseActivity;

/**
 * The web page that a link in a news article opens, written from its callers (RSSArticleActivity and its
 * subclass RSSSearchedArticleActivity): the "url" extra in the news article layout's web view, which follows
 * the page's own links ([InsideWebViewClient]); "dontShowTitle" leaves the action bar without the page's
 * title. The save menu's item saves the page ([saveContent]; the link page saves nothing).
 */
public class RSSExternalArticleActivity extends NavigableBaseActivity {

	protected WebView articleWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rss_article_w_fullscreen_video);
		articleWebView = findViewById(R.id.articleWebView);
		articleWebView.getSettings().setJavaScriptEnabled(true);
		articleWebView.setWebViewClient(new InsideWebViewClient());
		if (getIntent().getBooleanExtra("dontShowTitle", false)) {
			setTitle("");
		}
		String url = getIntent().getStringExtra("url");
		if (url != null) {
			articleWebView.loadUrl(url);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_save) {
			saveContent();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/** Saves the page shown, or removes it from the saved pages. */
	public void saveContent() {
	}

	/** Keeps the page's links in the web view; hides the progress once a page is shown. */
	protected class InsideWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			findViewById(R.id.progress).setVisibility(View.GONE);
		}
	}
}
