/*
 * Predicates that each test an InstallationStateFlow for one value, in progress or completed, by
 * plain equality.
 */
@file:JvmName("InstallationViewModelKt")

package com.raltelor.android.onboarding.ui.screens.installationscreen

fun InstallationStateFlow.isDownloading(): Boolean {
    return this == InstallationStateFlow.DOWNLOAD_IN_PROGRESS
}

fun InstallationStateFlow.isDownloaded(): Boolean {
    return this == InstallationStateFlow.DOWNLOAD_COMPLETED
}
