package com.raltelor.android.activity.rss;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The web page that a link in a news article opens, written from its callers (RSSArticleActivity):
 * the "url" extra in a web view that follows the page's own links; "dontShowTitle" leaves the
 * action bar without the page's title.
 */
public class RSSExternalArticleActivity extends AppCompatActivity {

	protected WebView articleWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		articleWebView = new WebView(this);
		articleWebView.getSettings().setJavaScriptEnabled(true);
		articleWebView.setWebViewClient(new WebViewClient());
		setContentView(articleWebView);
		if (getIntent().getBooleanExtra("dontShowTitle", false)) {
			setTitle("");
		}
		String url = getIntent().getStringExtra("url");
		if (url != null) {
			articleWebView.loadUrl(url);
		}
	}
}
