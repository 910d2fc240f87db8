/*
 * Toast message given as a string resource id plus optional format arguments.
 */
package wbmd.mobile.nativearticles.domain.toast

import androidx.annotation.StringRes

data class ArticleResourceToastMessage(
    @StringRes val id: Int,
    val args: List<Any> = emptyList(),
) : ArticleToastMessage
