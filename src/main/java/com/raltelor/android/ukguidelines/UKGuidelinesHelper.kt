/*
 * Builds the UK guidelines URL by choosing a base URL from the environment set for
 * module_uk_guidelines and appending a path, which defaults to a string resource.
 */
package com.raltelor.android.ukguidelines

import android.content.Context
import com.raltelor.android.R
import com.welrafen.environment.EnvironmentManager

/**
 * Reusable helper class to get UK Guidelines Url
 */
class UKGuidelinesHelper {
    fun getUKGuidelinesUrl(
        context: Context,
        path: String = context.getString(R.string.url_uk_guidelines_path)
    ): String {
        val environmentManager = EnvironmentManager()

        // Only the qa and staging values pick other bases; any other value uses url_uk_guidelines.
        val baseUrl = when (environmentManager.getEnvironmentWithDefault(context,
            "module_uk_guidelines"
        )) {
            "environment_qa" -> context.getString(R.string.url_qa_uk_guidelines)
            "environment_staging" -> context.getString(R.string.url_staging_uk_guidelines)
            else -> context.getString(R.string.url_uk_guidelines)
        }

        return StringBuilder().apply {
            append(baseUrl)
            append(path)
        }.toString()
    }
}
