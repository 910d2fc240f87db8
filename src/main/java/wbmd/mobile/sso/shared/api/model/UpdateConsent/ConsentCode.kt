/*
 * Serializable consent flags; each constant is written as its own name by default.
 */
package wbmd.mobile.sso.shared.api.model.UpdateConsent

import kotlinx.serialization.Serializable

@Serializable
enum class ConsentCode {
    ppidOptin,
    ccpaOptin,
    gdprPerfOptin,
    gdprTargOptin,
    gdprFuncOptin
}
