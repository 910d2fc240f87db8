package wbmd.mobile.sso.shared.api.model

/**
 * The user's form values by field id, as the create and update calls send them.
 */
data class UserSelectedDataMap(
    val hashMap: HashMap<String, UserSelectedData>
)
