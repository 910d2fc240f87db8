package wbmd.mobile.nativearticles.api.config

private const val VIDEO_BASE_URL_PROD = "https://video-cdn.example"
private const val VIDEO_BASE_URL_NON_PROD = "https://video-cdn.example/nonprod"

/** Video base URL for the production environment. */
private const val AKAMAI_VIDEO_BASE_PROD = "https://video.example"

/** Video base URL for non-production environments. */
private const val AKAMAI_VIDEO_BASE_NON_PROD = "https://video.example/test"

/** Body-video base URL for the production environment. */
private const val AKAMAI_BODY_VIDEO_BASE_PROD = "https://video.example/delivery"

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
        videoBaseUrl = VIDEO_BASE_URL_PROD,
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
}
