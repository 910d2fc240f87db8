package com.raltelor.android.activity.videoArticle

enum class VideoArticleType {
    MTV,
    ETUMOR,
    RECAP,
    MDANGLE,
    CASE_REVIEW,
    CCUES,
    DPOINT,
    CRECAP,
    UNKNOWN;

    companion object {

        private const val CCUES_BREADCRUMB   = "ccues"
        private const val CRECAP_BREADCRUMB  = "crecap"
        private const val MDANGLE_BREADCRUMB = "mdangle"

        /**
         * Returns the first breadcrumb link text mapped to one of the three tokens from() accepts,
         * or null when none matches.
         */
        val jsBreadcrumChecker = """
            (function() {
                var containers = document.querySelectorAll('.breadcrumb, .el-breadcrumb');
                for (var i = 0; i < containers.length; i++) {
                    var links = containers[i].querySelectorAll('a');
                    for (var j = 0; j < links.length; j++) {
                        var text = links[j].innerText.trim().toLowerCase();
                        if (text === 'care cues') return 'ccues';
                        if (text === 'recap') return 'crecap';
                        if (text === 'mdangle') return 'mdangle';
                    }
                }
                return null;
            })();
        """.trimIndent()

        /**
         * Resolves the type from a URL string, with an optional breadcrumb
         * hint used for viewarticle page URLs where the URL alone
         * can't determine the category.
         *
         * @param url             The current WebView URL
         * @param breadcrumbType  Optional breadcrumb type, e.g. the result of
         *                        [jsBreadcrumChecker] ("ccues", "crecap", "mdangle")
         */
        fun from(url: String?, breadcrumbType: String? = null): VideoArticleType {
            if (url == null) return UNKNOWN
            // Every check below is case-insensitive because it runs against this lowercased copy.
            val u = url.lowercase()

            // ── Decision Point (its own domain, no breadcrumb needed)
            if (u.startsWith("https://decisionpoint.raltelor.com/")) return DPOINT

            // viewarticle URLs are resolved only from the breadcrumb
            if (u.contains("viewarticle")) {
                // Strips quotes and other non-alphanumerics, so a quoted "\"ccues\"" still
                // matches; a null hint stays null and ends at UNKNOWN.
                when (breadcrumbType?.filter { it.isLetterOrDigit() }) {
                    "ccues"   -> return CCUES
                    "crecap"  -> return CRECAP
                    "mdangle" -> return MDANGLE
                }
                // if breadcrumb says something else or is null, avoid fallback
                return UNKNOWN
            }

            // ── Fallbacks (no breadcrumb needed) — simpler slug based URL
            mapOf(
                "mtv" to MTV,
                "etumor" to ETUMOR,
                "recap" to RECAP,
                "mdangle" to MDANGLE,
                "case-rev" to CASE_REVIEW
            ).forEach { (key, type) ->
                if (u.contains(key)) return type
            }

            // Slugs are plain substrings tried in map order, and the first hit wins. A URL holding
            // both "mtv" and "recap" gives MTV, and a "crecap" slug outside viewarticle gives
            // RECAP.
            return UNKNOWN
        }
    }
}
