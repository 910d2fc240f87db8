package com.raltelor.android.activity.rss;

import com.raltelor.android.parser.model.Article;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The news article pages' HTML work, written from its callers (RSSArticleActivity,
 * RSSSearchedArticleActivity, SearchArticleActivity, CMEArticleActivity): the page shown for a
 * downloaded article, and the ad segment variables of a shown page, which
 * AdsSegvar.getScreenSpecificDataFromHtml hands to the ad requests.
 */
public final class NewsManager {

	/** The ad segment variables of the page shown last ("key=value&key=value"), from parseAdSegvars. */
	public static String jsonString = "";

	/** The same, read from the page's metasegvar meta tag by the page's script. */
	public static String metaString = "";

	private static final Pattern BODY = Pattern.compile("<body[^>]*>",
			Pattern.CASE_INSENSITIVE);
	private static final Pattern META_SEGVAR = Pattern.compile(
			"<meta[^>]*name=['\"]metasegvar['\"][^>]*content=(['\"])([\\s\\S]*?)\\1",
			Pattern.CASE_INSENSITIVE);

	private NewsManager() {
	}

	/**
	 * The downloaded article page with the article's title (when given) at the top of its body;
	 * its head, with the ad segment variables, stays.
	 */
	public static String parseArticleHtml(String html, String title, Article article) {
		if (html == null) {
			return "";
		}
		if (title == null || title.isEmpty()) {
			return html;
		}
		String heading = "<h2>" + title + "</h2>";
		Matcher body = BODY.matcher(html);
		if (body.find()) {
			return html.substring(0, body.end()) + heading + html.substring(body.end());
		}
		return heading + html;
	}

	/**
	 * The ad segment variables of a page's metasegvar meta tag as "key=value&key=value"
	 * (quotes dropped, ';' between pairs); empty when the page has none.
	 */
	public static String parseAdSegvars(String html) {
		if (html == null) {
			return "";
		}
		Matcher meta = META_SEGVAR.matcher(html);
		return meta.find() ? meta.group(2).replaceAll("\"", "").replaceAll(";", "&") : "";
	}
}
