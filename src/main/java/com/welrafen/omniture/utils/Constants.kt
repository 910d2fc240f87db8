/*
 * Holds two status strings about whether the Visitor API is present.
 */
package com.welrafen.omniture.utils

class Constants {
    companion object {
        const val VISITOR_API_MISSING="VisitorAPI Missing"
        const val VISITOR_API_PRESENT="VisitorAPI Present"
    }
}
