/*
 * Bundles default endpoint paths for article services, and each one can be overridden through the
 * constructor.
 */
package wbmd.mobile.nativearticles.api.config

data class ArticleApiPaths(
    val articlePath: String = "/api/v1/spiider/",
    val likePath: String = "/api/v1/contentfeedback/article_like/",
    val emailAlertPath: String = "/px/columns/",
    val qnaPath: String = "/servicegateway/v2/auth/qnaservice/",
    val commentBaseUrl: String = "https://livecomments.viafoura.co/v4/livecomments/"
)
