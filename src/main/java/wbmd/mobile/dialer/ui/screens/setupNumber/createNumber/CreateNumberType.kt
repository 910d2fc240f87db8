/*
 * Names which text field an edit targets: office name or number.
 */
package wbmd.mobile.dialer.ui.screens.setupNumber.createNumber

enum class CreateNumberType {
  OFFICE_NAME,
  OFFICE_NUMBER,
}
