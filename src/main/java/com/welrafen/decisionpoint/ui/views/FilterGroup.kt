/*
 * Declares an empty FilterGroup class with no members or behavior.
 */
package com.welrafen.decisionpoint.ui.views

class FilterGroup
