/*
 * Holds string constants for analytics event names and parameter keys, grouped by area: page
 * tracking, recap screens, tool menu clicks, failure reports, registration and login. The class
 * has no methods or state beyond these fields.
 */
package com.raltelor.android.analytics;

public class FirebaseEventsConstants {

    //Firebase Reporting events
    public static final String PAGE_NAME_PARAMETER = "page_name";
    public static final String HOME_CAROUSEL_MISSING = "home_carousel_missing";
    public static final String APP_SWIPE_EVENT = "app_swipe";
    public static final String APP_SWIPE_EVENT_HP = "app_swipe_hp";
    public static final String DRUG_PARSING_ERROR = "drug_parsing_error";
    public static final String DRUG_PARSING_KEY_ID = "id";


    /**
     * These values use camel case or capitalised words, unlike the snake_case names above, so each
     * string must be kept exactly as written.
     */
    public static final String RECAP_OMNITURE = "OmnitureCall";
    public static final String RECAP_CLOSE = "Close";
    public static final String RECAP_LOAD = "PageLoad";
    public static final String RECAP_LAUNCH = "RecapLaunch";
    public static final String INTERACTIONS_VIEWED = "toolMenuInteractionsCheckerClick";
    public static final String DRUG_INTERACTION_CHECKER = "interactions_checker_drug_click";
    public static final String DRUGS_VIEWED = "toolMenuDrugClick";
    /**
     * CASES_VIEWED and DECISION_POINT_VIEWED are not final, so any code can reassign them at
     * runtime. Unlike the final fields, they are not compile-time constants and are not inlined
     * into the classes that read them.
     */
    public static String CASES_VIEWED = "toolMenuCasesQuizzesClick";
    public static String DECISION_POINT_VIEWED = "toolMenuDPClick";
    public static final String PODCAST_NAV_TAP ="openPodcastHubFromTab";
    public static final String CONDITIONS_VIEWED = "toolMenuConditionsClick";
    public static final String GUIDELINES_VIEWED = "toolMenuGuidelinesClick";
    public static final String PODCAST_OPEN = "toolMenuPodcastsClick";
    public static final String CONDITION_FFQ_VIEWED = "conditionFFQViewed";
    public static final String PROCEDURES_VIEWED = "toolMenuProceduresClick";
    public static final String PRICING_VIEWED = "toolMenuPricingClick";
    /**
     * The two keys that follow share the CP_EVENT_FAILURE prefix and differ only in their suffix.
     */
    public static final String CP_EVENT_FAILURE="CP_Fail";
    public static final String CP_EVENT_FAILURE_BUNDLE_KEY="cpData";
    public static final String CP_EVENT_FAILURE_BUNDLE_ARTICLE_KEY="articleId";



    public static final String GDPR_FAIL = "gdpr_failure";
    public static final String CME_LAUNCH_EMAIL = "cme_launch_email";
    public static final String SHARE_CLICK = "share_click";

    // US and OUS Registration events
    public static String NON_US_REGISTER_EVENT = "ous_register";
    public static String US_REGISTER_EVENT = "us_register";
    public static String NON_US_DOCTOR_REGISTER_EVENT = "ousmd_register";
    public static String US_DOCTOR_REGISTER_EVENT = "usmd_register";
    public static String NON_US_STUDENT_REGISTER_EVENT = "ousmedstudent_register";
    public static String US_STUDENT_REGISTER_EVENT = "usmedstudent_register";

    /*Registration and login*/
    public static final String LOGIN = "login";
    public static final String SIGN_UP = "sign_up";

    public static final String CONTENT_INFO = "content_info";

}
