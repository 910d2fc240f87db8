/*
 * Groups AudioStatus values into predicates; JvmName names the generated Java class AudioStatusKt
 * for Java callers.
 */
@file:JvmName("AudioStatusKt")

package com.raltelor.android.player.audio

/**
 * True while an article session is active, including while paused.
 */
fun AudioStatus.isReading() = this == AudioStatus.Play
        || this == AudioStatus.Pause
        || this == AudioStatus.Preparing

/**
 * Preparing counts as playing, but Pause does not.
 */
fun AudioStatus.isPlaying() = this == AudioStatus.Play
        || this == AudioStatus.Preparing

fun AudioStatus.isPaused() = this == AudioStatus.Pause

/**
 * Initialising counts as initialised, before setup has finished.
 */
fun AudioStatus.isInitialised() = this == AudioStatus.Initialising ||
        this == AudioStatus.Initialised

fun AudioStatus.isInactive() = this == AudioStatus.Inactive

fun AudioStatus.isLoading() = this == AudioStatus.Loading
