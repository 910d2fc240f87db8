package com.raltelor.android.profile.model

/**
 * View types for profile item
 */
enum class ProfileViewType {
    /**
     * Only value today. The adapter maps it to profile_bio_item.
     */
    BIO_ITEM;
}
