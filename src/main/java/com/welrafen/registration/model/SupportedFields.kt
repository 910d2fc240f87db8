package com.welrafen.registration.model

/**
 * [SupportedFields] : This singleton class has the list of view types received
 * for each of the individual field in the form definition object
 */
object SupportedFields {

    /**
     * Type names are lowercase; a type in none of these lists belongs to no group.
     */
    val dynamicTypes = arrayListOf("text", "typeahead", "password", "select", "checkbox", "number", "npi","checkboxgroup")

    val staticTypes = arrayListOf("pagedata", "pagelink")

    val hiddenTypes = arrayListOf("hidden")

    const val composeType = "compose_type"
    const val errorType = "error_type"
}
