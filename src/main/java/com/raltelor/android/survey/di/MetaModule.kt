/*
 * Registers survey dependencies in the shared map, each under its type's simple class name: the
 * API client, a main-thread coroutine scope, and a SurveyManager built from both. The two lookups
 * read back entries stored just above, so those stores must come first. A missing or wrongly typed
 * entry fails with error.
 */
package com.raltelor.android.survey.di

import com.raltelor.android.survey.api.MetaApiClient
import com.raltelor.android.survey.api.RetrofitClient
import com.raltelor.android.survey.manager.SurveyManager
import com.raltelor.android.util.DIModule
import com.raltelor.android.util.DependencyInjector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

val metaModule = DIModule {
    DependencyInjector.dependencyMap[MetaApiClient::class.java.simpleName] = RetrofitClient.getSurveyApiClient()

    // SupervisorJob keeps one failing child coroutine from cancelling the scope's other children.
    DependencyInjector.dependencyMap[CoroutineScope::class.java.simpleName] =
        CoroutineScope(SupervisorJob() + Dispatchers.Main)

    val metaApiClient = DependencyInjector.dependencyMap[MetaApiClient::class.java.simpleName] as? MetaApiClient
        ?: error("No provider registered for type ${MetaApiClient::class.java.simpleName}")
    val coroutineScope = DependencyInjector.dependencyMap[CoroutineScope::class.java.simpleName] as? CoroutineScope
        ?: error("No provider registered for type ${CoroutineScope::class.java.simpleName}")
    DependencyInjector.dependencyMap[SurveyManager::class.java.simpleName] =
        SurveyManager(metaApiClient, coroutineScope)
}
