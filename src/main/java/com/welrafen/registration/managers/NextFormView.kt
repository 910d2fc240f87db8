/*
 * Known next-form views, each keyed by the exact, case-sensitive string found in a URL's form
 * parameter.
 */
package com.welrafen.registration.managers

enum class NextFormView(var value: String) {
    LOGIN("login"),
    REGISTER("register"),
    FORGOT("forgot"),
    FORGOT_PASSWORD("forgotPassword"),
    FORGOT_SUCCESS("forgotSuccess"),
    ABOUT("about"),
    NEWSLETTER("newsletter"),
    SOCIAL("social"),
    RSP("rsp")
}
