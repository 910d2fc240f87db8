/*
 * Groups the constants for each home-screen navigation entry as an integer id, a display title and
 * a type string starting with "tray". The ids ascend from 1 to 19. No entry here uses 15, and
 * entry 9 has only an id.
 */
package com.raltelor.android.homescreen.util

object NavConstants {
    /**
     * Nothing in this object links the three values of an entry at runtime. They belong together
     * only through their shared name prefix, so any change must keep the id, title and type of an
     * entry in step.
     */
    const val NAV_DRUG_ID = 1
    const val NAV_DRUG_TITLE = "Drugs"
    const val NAV_DRUG_TYPE = "trayDrug"

    const val NAV_INTERACTION_ID = 2
    const val NAV_INTERACTION_TITLE = "Interaction Checker"
    const val NAV_INTERACTION_TYPE = "trayInteraction"

    const val NAV_CONDITION_ID = 3
    const val NAV_CONDITION_TITLE = "Conditions"
    const val NAV_CONDITION_TYPE = "trayCondition"

    const val NAV_PROCEDURE_ID = 4
    const val NAV_PROCEDURE_TITLE = "Procedures"
    const val NAV_PROCEDURE_TYPE = "trayProcedure"

    const val NAV_CALC_ID = 5
    const val NAV_CALC_TITLE = "Calculators"
    const val NAV_CALC_TYPE = "trayCalc"

    const val NAV_PILLID_ID = 6
    const val NAV_PILLID_TITLE = "Pill Identifier"
    const val NAV_PILLID_TYPE = "trayPillId"

    const val NAV_CASES_ID = 7
    const val NAV_CASES_TITLE = "Cases & Quizzes"
    const val NAV_CASES_TYPE = "trayCases"

    const val NAV_GUIDE_ID = 8
    const val NAV_GUIDE_TITLE = "Latest Guidelines"
    const val NAV_GUIDE_TYPE = "trayGuide"

    /**
     * This entry defines only an id, with no title or type constant.
     */
    const val NAV_MORE_ID = 9

    const val NAV_FORM_ID = 10
    const val NAV_FORM_TITLE = "Formulary"
    const val NAV_FORM_TYPE = "trayForm"

    const val NAV_PRICING_ID = 11
    const val NAV_PRICING_TITLE = "Pricing & Saving"
    const val NAV_PRICING_TYPE = "trayPricing"

    const val NAV_DIRECTORY_ID = 12
    const val NAV_DIRECTORY_TITLE = "Directory"
    const val NAV_DIRECTORY_TYPE = "trayDirectory"

    const val NAV_DECISION_POINT_ID = 13
    const val NAV_DECISION_POINT_TITLE = "Decision Point"
    const val NAV_DECISION_POINT_TYPE = "trayDecisionPoint"

    const val NAV_PODCASTS_ID = 14
    const val NAV_PODCASTS_TITLE = "Podcasts"
    const val NAV_PODCASTS_TYPE = "trayPodcasts"

    /**
     * The ids go from 14 to 16 here, and no constant in this object uses 15.
     */
    const val NAV_UK_GUIDELINES_ID = 16
    const val NAV_UK_GUIDELINES_TITLE = "Guidelines Summaries"
    const val NAV_UK_GUIDELINES_TYPE = "trayUKGuidelines"

    const val NAV_DOCSCRIBE_ID = 17
    const val NAV_DOCSCRIBE_TITLE = "Scribe"
    const val NAV_DOCSCRIBE_TYPE = "trayDocscribe"

    const val NAV_DIALER_ID = 18
    const val NAV_DIALER_TITLE = "Dialer"
    const val NAV_DIALER_TYPE = "trayDialer"

    const val NAV_VIDEO_ID = 19
    const val NAV_VIDEO_TITLE = "Video Player"
    const val NAV_VIDEO_TYPE = "trayVideoPlayer"
}
