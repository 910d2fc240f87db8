/*
 * Mutable data holder for one invitation entry.
 */
package com.raltelor.android.myinvites.specific

/**
 * All fields but recentlyAdded and isFeatured accept null.
 */
data class Invitation(
    var title: String?,
    var description: String?,
    var destUrl: String?,
    var isNew: String?,
    var reldt: String?,
    var sortdp: String?,
    var recentlyAdded: Long,
    var isFeatured: Boolean,
    var cta: String?,
    var info: String?
)
