/*
 * Lists the braced placeholder tokens that analytics strings may contain, each carrying its
 * literal text in value.
 */
package com.welrafen.ads.serverdrivenui.analytics

/**
 * Url, Text, WebSegVarsDT and UserProfileGUID get dedicated substitution in AnalyticsSupport. A
 * string holding only other tokens reaches its generic branch, which passes the whole token to
 * stringValue.
 */
enum class DynamicEventKeys(val value: String) {
    Url("{url}"),
    Text("{text}"),
    WebSegVarsDT("{WEBSEGVARS.DT}"),
    WebSegVarsDFP("{WEBSEGVARS.DFP}"),
    UserProfileGUID("{USERPROFILE.GUID}"),
    UserProfileEmail("{USERPROFILE.EMAIL}"),
    UserProfileFirstName("{USERPROFILE.FIRSTNAME}"),
    UserProfileLastName("{USERPROFILE.LASTNAME}"),
    UserProfileGradYear("{USERPROFILE.GRADYEAR}"),
    UserProfileHomepageDesc("{USERPROFILE.HOMEPAGE_DESC}"),
    UserProfileHomepageId("{USERPROFILE.HOMEPAGE_ID}"),
    UserProfileMarketTcId("{USERPROFILE.MARKET_TCID}"),
    UserProfileOccupationId("{USERPROFILE.OCCUPATION_ID}"),
    UserProfileProfessionDesc("{USERPROFILE.PROFDESC}"),
    UserProfileProfessionId("{USERPROFILE.PROFID}"),
    UserProfileSpecialtyDesc("{USERPROFILE.SPECIALTYDESC}"),
    UserProfileSpecialtyId("{USERPROFILE.SPECIALTY_ID}"),
    UserProfileMedSchoolId("{USERPROFILE.MEDSCHOOL_ID}"),
    UserProfileNPI("{USERPROFILE.NPI}"),
    UserProfileDateOfBirth("{USERPROFILE.DOB}")
}
