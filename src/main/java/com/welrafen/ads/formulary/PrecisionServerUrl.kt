package com.welrafen.ads.formulary

/**
 * Base URLs per environment; each ends in a slash, as Retrofit's baseUrl requires.
 */
enum class PrecisionServerUrl(val env: String) {
    PROD("https://www.service.example/api/v1/precisionapi/"),
    QA01("https://www.qa01.service.example/api/v1/precisionapi/"),
    STAGING("https://www.staging.service.example/api/v1/precisionapi/")
}
