package com.raltelor.android.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The older article pages' web view (written from its callers, the CME and search article pages): a page's
 * full-screen view (a playing video) is shown over the activity through {@link CustomChromeClient}, and the page asks
 * whether it shows, to close it on Back.
 */
public class CustomWebView extends WebView {

    private final CustomChromeClient chromeClient;

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        chromeClient = new CustomChromeClient((Activity) context, null);
        setWebChromeClient(chromeClient);
    }

    public boolean inCustomView() {
        return chromeClient.inCustomView();
    }

    public void hideCustomView() {
        chromeClient.onHideCustomView();
    }
}
