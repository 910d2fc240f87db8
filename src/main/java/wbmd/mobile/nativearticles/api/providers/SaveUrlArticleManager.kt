/*
 * Checks and toggles whether an item is saved, keyed by URL and article GUID.
 */
package wbmd.mobile.nativearticles.api.providers

interface SaveUrlArticleManager {
    fun isContentSaved(
        url: String,
        articleGuid: String,
        isVideoArticle: Boolean = false,
        isFromSavedContent: Boolean = false
    ): Boolean

    /**
     * Takes every stored field of the item at once, so the Suppress annotation silences the
     * long-parameter-list check.
     */
    @Suppress("LongParameterList")
    fun toggleSaveContent(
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
    )
}
