package com.raltelor.android.util.constants;

public class DeepLinkConstants {

	public static final String SCRIBE = "scribe://";
	public static final String CME = "cme://";
	public static final String SLIDE_SHOW = "slideshow://";
	public static final String CME_TRACKER = "cme://tracker";
	public static final String EXTRA_PAYLOAD = "payload";
    public static final String PILL_ID = "pillid://";
	public static final String HEALTH_DIRECTORY = "healthdirectory://";
	public static final String EXTRA_PILL_ID_DEEPLINK = "extra_pill_id_deeplink";
    public static final String INTERACTION = "interactions://";
	public static final String CALCULATOR = "calc://";
	public static final String EXTRA_INTERACTION_DEEPLINK = "extra_drug_interaction_deeplink";
	/**
	 * Unlike the other scheme constants, this value has no "://" suffix.
	 */
	public static final String CONVERSATIONAL_AI = "ai-search";
	public static final String EXTRA_CALC_DEEPLINK = "extra_calculator_deeplink";

	public static final String DIALER = "dialer://";
	public static final String PODCAST = "podcast://";
	public static final String LIVE_EVENTS = "live-events://";
	public static final String EXTRA_URI = "uri";
	public static final String FORMULARY = "formulary://";

	/**
	 * Empty constructor
	 */
	public DeepLinkConstants(){

	}
}
