/*
 * Sets cookies for a fixed list of domains from a name-to-value map that the implementer supplies.
 * One overload writes every pair into a WebView CookieManager once for each domain. The other adds
 * the pairs as Cookie request headers on a URLConnection.
 */
package com.welrafen.ads.webview

import android.util.Log
import android.webkit.CookieManager
import java.net.URLConnection

interface WebViewCookieSupport {

    val cookiesMap: Map<String, String>

    fun supportedDomains(): List<String> = listOf(
        "alpha-portal.example",
        "beta-portal.example",
        "clinic-news.example",
        "clinic-news-fr.example",
        "clinic-news-de.example",
        "clinic-news-it.example",
        "clinic-news-es.example",
        "clinic-news-uk.example"
    )

    fun setCookies(cookieManager: CookieManager) {
        for ((name, value) in cookiesMap) {
            for (domain in supportedDomains()) {
                // Each pair is set once per domain, so three cookies and eight domains make 24
                // setCookie calls; the leading dot in the domain attribute also covers subdomains.
                val cookie = "$name=$value; domain=.$domain;Path=/;"
                val key_request = "$domain"
                Log.d("WebViewCookieSupportCM", key_request + " " +cookie)
                cookieManager.setCookie(key_request, cookie)
            }
        }
    }

    fun setCookies(urlConnection: URLConnection) {
        for ((name, value) in cookiesMap) {
            for (domain in supportedDomains()) {
                val cookie = "$name=$value"
                val key_request = "$domain";
                Log.d("WebViewCookieSupportURL", key_request + " " +cookie)
                // Adds one Cookie header per name, with no domain or Path attributes, which a
                // request's Cookie header does not carry.
                urlConnection.addRequestProperty("Cookie", cookie);
                // Leaves the domain loop after its first pass, so each pair is added once, however
                // many domains there are.
                break
            }
        }
    }
}
