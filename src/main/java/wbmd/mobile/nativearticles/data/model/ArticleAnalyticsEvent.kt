/*
 * Lists the article click events, each pairing a module code with a link code for analytics. Enum
 * constants are single shared instances, so withContext and withSuffix write onto the constant
 * itself. The extra params or suffix they set stay on that constant for every later use until they
 * are set again.
 */
package wbmd.mobile.nativearticles.data.model

enum class ArticleAnalyticsEvent (
    private val module: String,
    private val link: String
) {

    // Article Top icon action (author disclosure, like)

    AUTHOR_DISCLOSURE(module = "ar-ti", link = "ad"),
    LIKE(module = "ar-top", link = "like"),

    // Article comments

    COMMENT_VIEW(module = "ar-comm", link = "view"),
    COMMENT_CLOSE(module = "ar-comm", link = "close"),
    COMMENT_POST(module = "ar-comm", link = "post"),

    // Article Share.

    SHARE(module = "ar-share", link = ""),

    // Alert Topics

    ALERT_ADD(module = "alrt-topc", link = "newsub"),
    ALERT_MANAGE(module = "alrt-topc", link = "mgmt"),

    // Start and stop tracking

    START_TRACKING(module = "", link = ""),
    STOP_TRACKING(module = "", link = ""),

    ;

    var extraParams: Map<String, String> = emptyMap()
    private var suffix: String? = null

    val channelValue
        get() = "news and perspectives"

    fun getModuleValue() = module

    /**
     * With an empty link, this returns the suffix alone, or an empty string. Otherwise it joins
     * link and suffix with a hyphen, so LIKE with suffix "on" gives "like-on", and with no suffix
     * gives "like".
     */
    fun getLinkValue(): String {
        return if (link.isEmpty()) suffix ?: "" else
            suffix?.let { "$link-$it" } ?: link
    }

    /**
     * This matches getLinkValue but joins with an underscore, so LIKE with suffix "on" gives
     * "like_on".
     */
    fun getSolraRenLinkValue(): String {
        return if (link.isEmpty()) suffix ?: "" else
            suffix?.let { "${link}_$it" } ?: link
    }

    companion object {

        fun withContext(
            event: ArticleAnalyticsEvent,
            extraParams: Map<String, String>?
        ): ArticleAnalyticsEvent {
            // A null map leaves the previously set extraParams in place rather than clearing them.
            if (extraParams != null) {
                event.extraParams = extraParams
            }
            return event
        }

        fun withSuffix(event: ArticleAnalyticsEvent, suffix: String): ArticleAnalyticsEvent =
            event.apply { this.suffix = suffix }

        /**
         * Resolve the channel applied to the content when the user has chosen to share it.
         */
        fun resolveShareChannel(appLink: String): String {
            // Matching ignores case, and the first matching branch wins. "com.twitter.android"
            // gives "twit", any name containing "com.x" also gives "twit", and the receiver's
            // fallback "app" gives "link".
            val app = appLink.lowercase()
            return when {
                app == "tw" ||
                app.contains("twitter") ||
                app.contains("com.x") -> "twit"

                app == "fb" ||
                app.contains("facebook") -> "face"

                app == "whatsapp" ||
                app.contains("whatsapp") -> "what"

                else -> "link"
            }
        }

    }
}
