/*
 * Defines the event-name strings used for analytics: screens viewed, content saved or downloaded,
 * and taps on tool menu items and home page podcast links. Each is a public static final String
 * with no behaviour. The string value identifies the event, not the constant name. Renaming a
 * constant changes nothing that is sent, but editing a value produces a different event name.
 */
package com.raltelor.android.util.constants;

public class AnalyticsConstants {
	public static final String ANALYTICS_EVENT_HOME_VIEWED = "homeViewed";
	public static final String ANALYTICS_EVENT_NEWS_VIEWED_HP = "newsViewedHP";
	public static final String ANALYTICS_EVENT_NEWS_SAVED = "newsSaved";
	public static final String ANALYTICS_EVENT_CKB_VIEWED = "ckbViewed";
	public static final String ANALYTICS_EVENT_CKB_SAVED = "ckbSaved";
	public static final String ANALYTICS_EVENT_CKB_DOWNLOAD = "ckbDownload";
	public static final String ANALYTICS_EVENT_DRUGS_VIEWED = "drugsViewed";
	public static final String ANALYTICS_EVENT_CONSULT_VIEWED = "consultViewed";
    public static final String ANALYTICS_EVENT_CONSULT_COMMENT = "consultComment";
	public static final String ANALYTICS_EVENT_CONSULT_POST = "consultPost";
	public static final String ANALYTICS_EVENT_CME_VIEWED = "cmeViewed";
	public static final String ANALYTICS_EVENT_CMETRACKER_VIEWED = "cmetrackerViewed";
    /**
     * The value is a tool-menu click name, not a "viewed" name. The calculator, directory and
     * formulary constants follow the same pattern.
     */
    public static final String ANALYTICS_EVENT_PILLID_VIEWED = "toolMenuPillIdClick";
	public static final String ANALYTICS_EVENT_CALCULATOR_VIEWED = "toolMenuCalculatorClick";
	public static final String ANALYTICS_EVENT_PROFILE_VIEWED = "profileViewed";
	public static final String ANALYTICS_EVENT_SAVED_VIEWED = "savedViewed";
	public static final String ANALYTICS_EVENT_CME_SAVED = "cmeSaved";
	public static final String ANALYTICS_EVENT_DRUG_SAVED = "drugSaved";
	public static final String ANALYTICS_EVENT_CALC_SAVED = "calculatorSaved";
	public static final String ANALYTICS_EVENT_OTHER_CONTENT_SAVED = "otherContentSaved";
	public static final String ANALYTICS_EVENT_PILL_ID_LOOKUP = "pillIdLookup";
	public static final String ANALYTICS_EVENT_INTERACTION_ADD = "interactionAdd";
	/**
	 * This is a separate event from "newsViewedHP" above, and its value is snake_case rather than
	 * camelCase.
	 */
	public static final String ANALYTICS_EVENT_NEWS_VIEWED = "news_viewed";
	/**
	 * These three values share the "native_article_" prefix, one for each outcome: success, error
	 * or fallback.
	 */
	public static final String ANALYTICS_EVENT_ARTICLE_SUCCEED = "native_article_success";
	public static final String ANALYTICS_EVENT_ARTICLE_ERROR = "native_article_error";
	public static final String ANALYTICS_EVENT_ARTICLE_FALLBACK = "native_article_fallback";
	/**
	 * These two values use an "HP_" prefix with underscores and mixed case, unlike the camelCase
	 * values above.
	 */
	public static final String ANALYTICS_EVENT_FEATURED_PODCAST_VIEW_ALL_CLICKED_HP = "HP_FeaturedPod_ViewAll_Click";
	public static final String ANALYTICS_EVENT_FEATURED_PODCAST_EPISODE_CLICKED_HP = "HP_FeaturedPod_Episode_Click";
	public static final String ANALYTICS_EVENT_DIRECTORY_VIEWED = "toolMenuDirectoryClick";
	public static final String ANALYTICS_EVENT_FORMULARY_VIEWED = "toolMenuFormularyClick";
	public static final String ANALYTICS_EVENT_ACCOUNT_VIEWED = "accountViewed";
}
