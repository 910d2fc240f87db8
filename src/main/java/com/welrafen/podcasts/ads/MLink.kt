/*
 * Lists media playback and link events, each with a short string code.
 */
package com.welrafen.podcasts.ads

enum class MLink(val value: String) {
    START("start"),
    PLAY("play"),
    PAUSE("pause"),
    PERCENTAGE_25("25pct"),
    PERCENTAGE_50("50pct"),
    PERCENTAGE_75("75pct"),
    PERCENTAGE_100("100pct"),
    PROGRESS_SCRUB("scrb"),
    EXTERNAL_LINK("exlnk")
}
