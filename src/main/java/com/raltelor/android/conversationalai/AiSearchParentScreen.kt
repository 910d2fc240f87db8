/*
 * Names the screens that host AI search and looks up each one's feature configuration through
 * ConversationalAIHelper, which may return null.
 */
package com.raltelor.android.conversationalai

enum class AiSearchParentScreen(val screenName: String) {
    Home("home"),
    Search("search"),
    Conditions("conditions"),
    ConditionsTOC("conditionTOC");

    fun getScreenConfig(): AiScreenConfigs.Screen.Configurations? {
        return ConversationalAIHelper.getScreenConfig(this)
    }
}
