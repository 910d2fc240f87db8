/*
 * Supplies fake quiz data for the mock service. randomQuiz and mockItems build FFQItem values
 * whose fields are fixed literals except url, which randomURL draws from the private mockURL
 * array. Nothing is cached: every call creates fresh objects and makes new random picks, so
 * results from two calls differ only in their url values. No shared state changes between calls,
 * so the functions can be called in any order. They are marked suspend but contain no suspension
 * point of their own, and FFQApiServiceMock calls them after its delay.
 */
package com.raltelor.android.fastFiveQuestion.service

import wbmd.mobile.eed.models.FFQItem

/**
 * Pool of 46 article links that randomURL picks from by index. Adding or removing entries changes
 * the range of picks with no other edit, but emptying the array makes every pick throw.
 */
private val mockURL = arrayOf(
    "https://articles.example/viewarticle/977327",
    "https://articles.example/viewarticle/912856",
    "https://articles.example/viewarticle/940633",
    "https://articles.example/viewarticle/966279",
    "https://articles.example/viewarticle/952844",
    "https://articles.example/viewarticle/977326",
    "https://articles.example/viewarticle/982192",
    "https://articles.example/viewarticle/968440",
    "https://articles.example/viewarticle/977335",
    "https://articles.example/viewarticle/977338",
    "https://articles.example/viewarticle/981230",
    "https://articles.example/viewarticle/981841",
    "https://articles.example/viewarticle/965260",
    "https://articles.example/viewarticle/974889",
    "https://articles.example/viewarticle/966584",
    "https://articles.example/viewarticle/974894",
    "https://articles.example/viewarticle/974891",
    "https://articles.example/viewarticle/980930",
    "https://articles.example/viewarticle/980932",
    "https://articles.example/viewarticle/980933",
    "https://articles.example/viewarticle/980931",
    "https://articles.example/viewarticle/935538",
    "https://articles.example/viewarticle/922986",
    "https://articles.example/viewarticle/837634",
    "https://articles.example/viewarticle/922985",
    "https://articles.example/viewarticle/963455",
    "https://articles.example/viewarticle/963619",
    "https://articles.example/viewarticle/970655",
    "https://articles.example/viewarticle/963459",
    "https://articles.example/viewarticle/952844",
    "https://articles.example/viewarticle/896328",
    "https://articles.example/viewarticle/870990",
    "https://articles.example/viewarticle/910327",
    "https://articles.example/viewarticle/963761",
    "https://articles.example/viewarticle/963915",
    "https://articles.example/viewarticle/974624",
    "https://articles.example/viewarticle/945059",
    "https://articles.example/viewarticle/936615",
    "https://articles.example/viewarticle/900948",
    "https://articles.example/viewarticle/964472",
    "https://articles.example/viewarticle/968519",
    "https://articles.example/viewarticle/944152",
    "https://articles.example/viewarticle/893861",
    "https://articles.example/viewarticle/925289",
    "https://articles.example/viewarticle/962594",
    "https://articles.example/viewarticle/985519",
)

/**
 * Returns one quiz whose fields are all fixed apart from url. It never returns null despite the
 * nullable return type, so a caller's null branch is not reached through this function.
 */
internal suspend fun randomQuiz(): FFQItem? {
    // Drawn once per call, so each quiz gets one fresh pick.
    val url = randomURL()
    return FFQItem(
        quizId = 12,
        leadSpecialtyIds = 1232,
        heading = "High-Risk Assessment of Early Breast Cancer",
        description = "Do you know the key aspects of risk assessment " +
                "and their implications in early breast cancer? Test " +
                "yourself with this quick quiz.",
        conditionIds = "12/32/2009",
        url = url,
        position = 1
    )
}

/**
 * Builds a new four-item list on every call because the expression body is re-evaluated each time.
 * randomURL runs once per item, so two items can share a url when their picks collide, for example
 * both landing on index 3.
 */
internal suspend fun mockItems(): List<FFQItem> = listOf(
    FFQItem(
        quizId = 12,
        leadSpecialtyIds = 1232,
        heading = "High-Risk Assessment of Early Breast Cancer",
        description = "Do you know the key aspects of risk assessment " +
                "and their implications in early breast cancer? Test " +
                "yourself with this quick quiz.",
        conditionIds = "12/32/2009",
        url = randomURL(),
        position = 1
    ),
    FFQItem(
        quizId = 12,
        leadSpecialtyIds = 1232,
        heading = "High-Risk Assessment of Early Breast Cancer",
        description = "Do you know the key aspects of risk assessment " +
                "and their implications in early breast cancer? Test " +
                "yourself with this quick quiz.",
        conditionIds = "12/32/2009",
        url = randomURL(),
        position = 1
    ),
    FFQItem(
        quizId = 12,
        leadSpecialtyIds = 1232,
        heading = "High-Risk Assessment of Early Breast Cancer",
        description = "Do you know the key aspects of risk assessment " +
                "and their implications in early breast cancer? Test " +
                "yourself with this quick quiz.",
        conditionIds = "12/32/2009",
        url = randomURL(),
        position = 1
    ),
    FFQItem(
        quizId = 12,
        leadSpecialtyIds = 1232,
        heading = "High-Risk Assessment of Early Breast Cancer",
        description = "Do you know the key aspects of risk assessment " +
                "and their implications in early breast cancer? Test " +
                "yourself with this quick quiz.",
        conditionIds = "12/32/2009",
        url = randomURL(),
        position = 1
    )
)

/**
 * Chooses an index uniformly from 0 until mockURL.size using Random.Default. With 46 entries the
 * range is 0..45, and index 0 yields the first link. An empty array would make random() throw
 * NoSuchElementException.
 */
private fun randomURL() = mockURL[mockURL.indices.random()]
