/*
 * Converts camel-case strings to lowercase snake case.
 */
package com.beltenex.wbmdsimullytics.util

/**
 * For example, "userLoggedIn" becomes "user_logged_in" and "myURL" becomes "my_url".
 */
fun String.convertToSnakeCase(): String {
    return this
        .replace(regex = "(?=([A-Z][a-z]))".toRegex()) {
            "_${it.value}"
        }
        .replace(regex = "(?<!_)(?<=[a-z])[A-Z]+".toRegex()) {
            "_${it.value}"
        }.replace(regex = "(_)\\1+".toRegex()) { "_" }.lowercase().trim('_')
}
