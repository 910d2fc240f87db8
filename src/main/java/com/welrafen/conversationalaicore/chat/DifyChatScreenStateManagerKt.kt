/*
 * Declares file-private constants for generation status text and for recovery history limits,
 * attempt counts and waits in seconds.
 */
package com.welrafen.conversationalaicore.chat

private const val generationStatus = "Generation"
private const val generationSucceeded = "succeeded"

private const val recoveryHistoryLimit = "1"
private const val recoveryHistoryMaxAttempts = 3
private const val recoveryHistoryRetryDelaySeconds = 10L
private const val recoveryConnectivityWaitSeconds = 60L
