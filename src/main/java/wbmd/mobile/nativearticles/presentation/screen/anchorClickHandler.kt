/*
 * Returns a bound reference to the given table-of-contents state's anchor-click handler.
 */
package wbmd.mobile.nativearticles.presentation.screen

import wbmd.mobile.nativearticles.presentation.components.body.toc.ArticleTableOfContentsState

internal fun anchorClickHandler(state: ArticleTableOfContentsState) = state::onAnchorClick
