/*
 * Turns raw registration field definitions into display-ready fields by resolving each field's
 * label, visibility, required flag and value against the user's known answers. processDataFields
 * walks the list, and each typed field is built through the process helpers, which match rule
 * conditions via isRulePassed. isRulePassed reads six answers from userValues and the known-user
 * flag from the constructor, and a condition passes only when all of its present criteria hold.
 * The label takes the last passing rule, while the value and visibility take the first.
 */
package wbmd.mobile.sso.shared.api.manager

import wbmd.mobile.sso.shared.api.model.UserSelectedData
import wbmd.mobile.sso.shared.api.model.metadata.Condition
import wbmd.mobile.sso.shared.api.model.metadata.FieldsItem
import wbmd.mobile.sso.shared.api.model.metadata.ProcessedRegField
import wbmd.mobile.sso.shared.api.model.metadata.ValueItem

class RegMetaDataManager(
    private val isKnownUser: Boolean,
    private val userValues: HashMap<String, UserSelectedData>?
) {

    /**
     * A null list yields an empty result, and the surviving fields keep their input order.
     */
    fun processDataFields(regFields: List<FieldsItem>?): List<ProcessedRegField> {
        val processedFields = mutableListOf<ProcessedRegField>()
        regFields?.forEach {
            processDataField(it)?.let { processedField ->
                processedFields.add(processedField)
            }
        }
        return processedFields
    }

    private fun processDataField(regField: FieldsItem): ProcessedRegField? {
        // Fields without a type return null and are left out by processDataFields.
        if (regField.type != null) {
            val processedRegField = ProcessedRegField(
                id = regField.id,
                type = regField.type,
                false,
                label = processLabel(regField),
                show = processShow(regField),
                validations = regField.validations,
                attributes = regField.attributes,
                isRequired = processIsRequired(regField),
            )
            // The value is resolved after construction because addProcessedValue sets value or
            // valueList on the object it receives.
            val processedValue = processValue(regField)
            return addProcessedValue(processedRegField, processedValue)
        }
        return null
    }

    internal fun addProcessedValue(
        processedRegField: ProcessedRegField,
        value: Any?
    ): ProcessedRegField {
        // Strings go to value, and lists and hash maps go to valueList; any other type, including
        // null, leaves both untouched. For example, a map of "US" to "United States" becomes one
        // ValueItem with that key and value.
        when (value) {
            is String -> {
                processedRegField.value = value
            }

            is List<*> -> {
                // Items whose key is null are dropped.
                processedRegField.valueList = (value as List<ValueItem>).filter { it.key != null }
            }

            is HashMap<*, *> -> {
                val hashMap = value as HashMap<String, String>
                processedRegField.valueList = hashMap.map {
                    ValueItem(key = it.key, value = it.value)
                }
            }
        }
        return processedRegField
    }

    internal fun processLabel(field: FieldsItem): String? {
        var labelValue: String? = field.label?.defaultValue
        val labelRules = field.label?.rules
        // Every passing rule overwrites labelValue, so the last match wins; with no match, the
        // label's defaultValue, or null, is kept.
        labelRules?.forEach { rule ->
            if (rule != null && isRulePassed(rule.condition)) {
                labelValue = rule.valueString()
            }
        }
        return labelValue
    }

    internal fun processIsRequired(field: FieldsItem): Boolean {
        // Without user values, a field is never required.
        return if (userValues != null) {
            field.isRequired(field.validations, userValues)
        } else false
    }

    internal fun processValue(field: FieldsItem): Any? {
        val fieldValues = field.fieldValues
        // Returns at the first passing rule, preferring a string over an item list over a map; if
        // that rule holds none of the three, null is returned without falling back to the
        // defaults.
        fieldValues?.rules?.forEach { rule ->
            if (rule != null && isRulePassed(rule.condition)) {
                return rule.valueString() ?: rule.valueItemList() ?: rule.valueMap()
            }
        }
        return fieldValues?.valueString() ?: fieldValues?.valueList() ?: fieldValues?.valueMap()
    }

    internal fun processShow(field: FieldsItem): Boolean {
        val showItem = field.show
            ?: return true // Default to shown when no show object exists
        val showRules = showItem.rules
        // With no passing rule, a defaultValue of "false" hides the field, and a missing one shows
        // it.
        val rule = showRules?.firstOrNull { r -> r?.condition != null && isRulePassed(r.condition) }
            ?: return showItem.defaultValue?.toBoolean() ?: true
        return rule.valueString()?.toBoolean() ?: showItem.defaultValue?.toBoolean() ?: true
    }

    /**
     * Answers are read by fixed keys, and a missing or blank answer makes any criterion that
     * depends on it unresolvable.
     */
    internal fun isRulePassed(condition: Condition?): Boolean {
        val userCountry = userValues?.get("country")?.dataForReg
        val userProfession = userValues?.get("profession")?.dataForReg
        val userOccupation = userValues?.get("occupation")?.dataForReg
        val userSpecialty = userValues?.get("specialty")?.dataForReg
        val userSocialFlow = userValues?.get("socialFlow")?.dataForReg
        val userPracticeSetting = userValues?.get("practiceSetting")?.dataForReg

        val evaluations = mutableListOf<Boolean>()
        condition?.run {
            knownUser?.let {
                // An unresolvable criterion fails the whole condition at once, even a negated one.
                // For example, notCountry ["US"] with no user country returns false.
                evaluations.add(evaluateCondition(isKnownUser.toString(), knownUser) ?: return false)
            }

            profession?.let {
                evaluations.add(evaluateCondition(userProfession, profession) ?: return false)
            }

            notProfession?.let {
                evaluations.add(
                    evaluateCondition(userProfession, notProfession, true) ?: return false
                )
            }

            country?.let {
                evaluations.add(evaluateCondition(userCountry, country) ?: return false)
            }

            notCountry?.let {
                evaluations.add(evaluateCondition(userCountry, notCountry, true) ?: return false)
            }

            occupation?.let {
                evaluations.add(evaluateCondition(userOccupation, occupation) ?: return false)
            }

            notOccupation?.let {
                evaluations.add(evaluateCondition(userOccupation, notOccupation, true) ?: return false)
            }

            specialty?.let {
                evaluations.add(evaluateCondition(userSpecialty, specialty) ?: return false)
            }

            socialFlow?.let {
                evaluations.add(evaluateCondition(userSocialFlow, socialFlow) ?: return false)
            }

            practiceSetting?.let {
                evaluations.add(evaluateCondition(userPracticeSetting, practiceSetting) ?: return false)
            }
        }

        // A null or empty condition fails; otherwise the results are ANDed. For example, a
        // matching profession with a non-matching country gives [true, false], which is false.
        return if (evaluations.isEmpty()) false else evaluations.all { it }
    }

    private fun evaluateCondition(
        value: String?, list: List<String?>?, isNegated: Boolean = false
    ): Boolean? {
        // Null means the criterion cannot be evaluated, as opposed to a plain mismatch.
        if (value.isNullOrBlank()) return null
        if (list.safeList().isEmpty()) return null
        // Matching is exact and case-sensitive.
        val inList = list.safeList().contains(value)
        return if (isNegated) !inList else inList
    }

    private fun List<String?>?.safeList(): List<String> {
        // Null and blank entries are removed, so a list such as [null, " "] counts as empty.
        return orEmpty().filterNotNull().filter { !it.isBlank() }
    }
}
