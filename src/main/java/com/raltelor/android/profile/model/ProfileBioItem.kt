/*
 * Immutable display data for one bio row, where getItemType returns the stored type so the adapter
 * can pick its layout.
 */
package com.raltelor.android.profile.model

/**
 * data class for profile View
 */
data class ProfileBioItem(
    val type: ProfileViewType,
    val initials: String,
    val name: String,
    val profession: String,
    val location: String): IProfileItemType {

    override fun getItemType(): ProfileViewType {
        return type
    }

}
