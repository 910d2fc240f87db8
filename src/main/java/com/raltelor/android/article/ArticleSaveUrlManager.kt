/*
 * Adapts the article library's save-URL interface to the app's repository class of the same name.
 * The repository is created on first use from the constructor's Context. Both methods accept the
 * article GUID but do not pass it on.
 */
package com.raltelor.android.article

import android.content.Context
import wbmd.mobile.nativearticles.api.providers.SaveUrlArticleManager

class ArticleSaveUrlManager(context: Context) : SaveUrlArticleManager {
    private val manager by lazy {
        com.raltelor.android.activity.webviews.repositories.SaveUrlArticleManager(context)
    }

    override fun isContentSaved(url: String, articleGuid: String, isVideoArticle: Boolean, isFromSavedContent: Boolean): Boolean {
        return manager.isContentSaved(url, isVideoArticle, isFromSavedContent)
    }

    override fun toggleSaveContent(
        url: String,
        articleGuid: String,
        title: String,
        saveType: Int,
        date: String,
        imageUrl: String,
        byline: String,
        contentId: String,
        isThirdPartyArticle: Boolean,
        isVideoArticle: Boolean
    ) {
        // The final argument is fixed to false for every toggle made through this adapter.
        manager.toggleSaveContent(url, title, saveType, date, imageUrl, byline, contentId, isThirdPartyArticle, isVideoArticle, false)
    }
}
