/*
 * The kinds of action a floating drug action item can represent.
 */
package com.raltelor.android.drugs.floatingAction

enum class DrugActionType {
    INTERACTION_CHECKER,
    SAVE,
    SHARE,
    FIND_ON_PAGE
}
