package com.raltelor.android.profile.model

/**
 * An interface class for profile item type
 */
interface IProfileItemType {

    /**
     * Tells the adapter which layout and view holder to use.
     */
    fun getItemType(): ProfileViewType
}
