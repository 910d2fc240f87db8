package wbmd.mobile.nativearticles.api.config

/**
 * Each environment defines:
 * - [videoBaseUrl]: Base URL for video content
 * - [bodyVideoBaseUrl]: Base URL for body video content, defaults to [videoBaseUrl]
 */
enum class ArticleEnvironment(
    val videoBaseUrl: String,
    val bodyVideoBaseUrl: String = videoBaseUrl,
) {

    /**
     * DEV points video at the production base, like STAGING and PROD.
     */
    DEV(
        videoBaseUrl = ArticleEnvironment.VIDEO_BASE_URL_PROD,
        bodyVideoBaseUrl = "$VIDEO_BASE_URL_PROD/delivery",
    ),

    /**
     * Only QA uses the non-prod base, and its body video URL stays that base with no "/delivery"
     * suffix.
     */
    QA(
        videoBaseUrl = VIDEO_BASE_URL_NON_PROD,
    ),

    STAGING(
        videoBaseUrl = VIDEO_BASE_URL_PROD,
        bodyVideoBaseUrl = "$VIDEO_BASE_URL_PROD/delivery",
    ),

    PROD(
        videoBaseUrl = VIDEO_BASE_URL_PROD,
        bodyVideoBaseUrl = "$VIDEO_BASE_URL_PROD/delivery",
    );

    companion object {
        const val VIDEO_BASE_URL_PROD = "https://video-cdn.example"
        const val VIDEO_BASE_URL_NON_PROD = "https://video-cdn.example/nonprod"
    }
}
