package com.raltelor.android.analytics.remoteconfig.reference

import com.raltelor.android.analytics.remoteconfig.RemoteConfig

/**
 * Reads whether a clinical reference article opens on its table-of-contents landing
 * ("ref_article_toc_enabled", a flag of the remote config; off by default). Written from its caller
 * (SearchNavigator).
 */
class ReferenceArticleTOCEnabledManager {

    fun getRefTOCData(): Boolean = RemoteConfig().mFirebaseRemoteConfig.getBoolean("ref_article_toc_enabled")
}
