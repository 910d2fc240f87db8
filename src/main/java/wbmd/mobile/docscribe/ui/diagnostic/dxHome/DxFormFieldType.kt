/*
 * Identifies which Dx form field changed: age, gender or patient information.
 */
package wbmd.mobile.docscribe.ui.diagnostic.dxHome

enum class DxFormFieldType {
    AGE,
    GENDER,
    PATIENT_INFORMATION
}
