/*
 * Pairs an article host with its site UUID, when one is found.
 */
package wbmd.mobile.nativearticles.domain.engagement

internal data class ArticleSite(val host: String, val uuid: String?)
