/*
 * Phase a Resource reports: finished well, failed, or still running.
 */
package com.beltenex.raltelor.live.explorelivevents.domain.common

enum class Status {
    SUCCESS,
    ERROR,
    LOADING
}
