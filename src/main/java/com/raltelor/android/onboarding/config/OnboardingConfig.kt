package com.raltelor.android.onboarding.config

import com.raltelor.android.onboarding.di.onboardingModule
import com.raltelor.android.onboarding.di.onboardingViewModelModule
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules

object OnboardingConfig {
    /**
     * Initializes onboarding dependencies.
     * Modules are only loaded when Koin has already been started.
     */
    fun initialize() {
        // Can run before startKoin; then nothing is loaded, and modules load only if this is
        // called again after Koin starts.
        initDependencyInjection()
    }

    private fun initDependencyInjection() {
        // Verify Koin is initialized
        GlobalContext.getOrNull() ?: run {
            // Koin not initialized yet, nothing to load into
            return
        }

        // Reached only when Koin is running, since loadKoinModules needs a started context.
        loadAdditionalModules()
    }

    private fun loadAdditionalModules() {
        // Load modularized onboarding module
        loadKoinModules(
            listOf(
                onboardingModule,
                onboardingViewModelModule
            )
        )
    }
}
