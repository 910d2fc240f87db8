/*
 * Mutable registration-field model that is also a Validator: its id, type and validations
 * constructor properties, plus apiManager, override the interface's members, while the remaining
 * fields hold display and input state.
 */
package wbmd.mobile.sso.shared.api.model.metadata

import wbmd.mobile.sso.shared.api.manager.ApiManager
import wbmd.mobile.sso.shared.api.manager.DefaultApiManager
import wbmd.mobile.sso.shared.api.validator.Validator

data class ProcessedRegField(
    override var id: String,
    override var type: String,
    var isFocused: Boolean = false,
    var label: String? = null,
    var show: Boolean = true,
    var value: String? = null,
    var valueList: List<ValueItem>? = null,
    val isRequired: Boolean = false,
    override val validations: List<ValidationsItem?>? = null,
    var attributes: Attributes? = null,
    var showStatus: Boolean = false,
    var sourceId: String? = null
)  : Validator {
    /**
     * Each instance builds its own DefaultApiManager unless one is assigned later, since the
     * property is var.
     */
    override var apiManager: ApiManager = DefaultApiManager()
}
