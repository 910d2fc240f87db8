package wbmd.mobile.nativearticles.api.config

/** Video base URL for the production environment. */
private const val AKAMAI_VIDEO_BASE_PROD = "https://video.example"

/** Video base URL for non-production environments. */
private const val AKAMAI_VIDEO_BASE_NON_PROD = "https://video.example/test"

/** Body-video base URL for the production environment. */
private const val AKAMAI_BODY_VIDEO_BASE_PROD = "https://video.example/delivery"
