/*
 * Describes one metadata field decoded with kotlinx.serialization, supplying the id, type and
 * validations that Validator declares, plus an ApiManager defaulting to DefaultApiManager.
 */
package wbmd.mobile.sso.shared.api.model.metadata

import kotlinx.serialization.Polymorphic
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

import wbmd.mobile.sso.shared.api.manager.ApiManager
import wbmd.mobile.sso.shared.api.manager.DefaultApiManager
import wbmd.mobile.sso.shared.api.validator.Validator

/**
 * Every property but id has a default, so JSON missing those keys still decodes; fieldValues is
 * read from the key values.
 */
@Serializable
data class FieldsItem(
	override val id: String,
	val label: Label? = null,
	override val type: String? = null,
	@SerialName("values")
	val fieldValues: FieldValues? = null,
	val show: Show? = null,
	override val validations: List<ValidationsItem?>? = null,
	val attributes: Attributes? = null,
	@Polymorphic
	override var apiManager: ApiManager = DefaultApiManager()
) : Validator
