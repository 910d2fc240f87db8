package com.raltelor.android.activity.help.models

/**
 * Types of items in the help menu
 */

enum class HelpItemType {
    /**
     * Each HelpMainItem carries one of these to identify its row.
     */
    ReportIssue, OnlineHelpCenter, About, AccessibilityStatement
}
