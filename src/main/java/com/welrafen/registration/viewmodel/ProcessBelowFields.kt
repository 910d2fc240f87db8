package com.welrafen.registration.viewmodel

import android.content.Context

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

import wbmd.mobile.sso.shared.api.model.metadata.ProcessedRegField

/**
 * Runs processBelowFieldsCallback on Dispatchers.Default in this scope and returns the Deferred, so
 * cancelling the scope cancels it.
 */
fun CoroutineScope.launchProcessBelowFields(field: ProcessedRegField, model: BaseViewModel, context: Context?) =
    this.async(Dispatchers.Default) {
        processBelowFieldsCallback(field, model, context)
    }
