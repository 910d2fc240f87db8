/*
 * Picks the next registration form URL by testing metadata rules in order against the user's
 * profession, country and occupation and a validation string, falling back to the metadata
 * default. parseNextFormType maps such a URL to a NextFormView value through its form query
 * parameter.
 */
package com.welrafen.registration.managers

import android.net.Uri
import wbmd.mobile.sso.shared.api.model.UserSelectedDataMap
import wbmd.mobile.sso.shared.api.model.metadata.NextFormUrl

internal object NextFormUrlManager {

    fun getNextFormUrl(
        nextFormUrl: NextFormUrl?,
        userSelectedData: UserSelectedDataMap,
        uvalValidation: String
    ): String? {
        // The first rule whose condition rejects nothing wins, so rule order matters; rules with a
        // null condition are never chosen.
        nextFormUrl?.rules?.forEach { rule ->
            rule?.condition?.let { condition ->
                // A rule is skipped as soon as one of its non-empty condition lists rejects the user's selection
                val isRejected = condition.profession.safeList().isNotEmpty() &&
                        !condition.profession.safeList()
                            .contains(getProfession(userSelectedData)) ||
                        condition.country.safeList().isNotEmpty() && !condition.country.safeList()
                    .contains(getCountry(userSelectedData)) || condition.occupation.safeList().isNotEmpty() && !condition.occupation.safeList()
                    .contains(getOccupation(userSelectedData)) || condition.notProfession.safeList().isNotEmpty() && condition.notProfession.safeList()
                    .contains(getProfession(userSelectedData)) || condition.notCountry.safeList().isNotEmpty() && condition.notCountry.safeList()
                    .contains(getCountry(userSelectedData)) || condition.notOccupation.safeList().isNotEmpty() && condition.notOccupation.safeList()
                    .contains(getOccupation(userSelectedData)) || ((condition.hcpStatus.safeList()
                    .isNotEmpty() || uvalValidation != "false") && !condition.hcpStatus.safeList()
                    .contains(uvalValidation))

                // The hcpStatus test differs from the others: with an empty list the rule passes
                // only when uvalValidation is exactly "false", so an empty list with "true"
                // rejects the rule.
                if (!isRejected) {
                    return rule.valueString()
                }
            }
        }
        return nextFormUrl?.defaultValue
    }

    fun parseNextFormType(nextFormUrl: String?): String {
        return try {
            nextFormUrl?.let {
                // A URL without "form" anywhere, a missing parameter or an unknown value all yield
                // about; for example ?form=login gives login and ?form=xyz gives about.
                it.takeIf { url -> url.contains("form") }?.let { str ->
                    Uri.parse(str)?.getQueryParameter("form")?.let { form ->
                        NextFormView.values().find { view -> view.value == form }?.value
                    }
                }
            } ?: NextFormView.ABOUT.value
        } catch (ex: Throwable) {
            // Failures while parsing or querying the URL also fall back to about.
            NextFormView.ABOUT.value
        }
    }

    private fun getOccupation(userSelectedData: UserSelectedDataMap): String {
        return userSelectedData.hashMap["occupation"]?.dataKey ?: ""
    }

    private fun getCountry(userSelectedData: UserSelectedDataMap): String {
        return userSelectedData.hashMap["country"]?.dataKey ?: ""
    }

    private fun getProfession(userSelectedData: UserSelectedDataMap): String {
        return userSelectedData.hashMap["profession"]?.dataKey ?: ""
    }

    /**
     * Drops null and blank entries, so an empty or null list puts no limit on the rule, and the
     * empty string used for a missing selection never matches.
     */
    private fun List<String?>?.safeList(): List<String> {
        return this?.filterNotNull()?.filter { it.isNotBlank() } ?: emptyList()
    }
}
