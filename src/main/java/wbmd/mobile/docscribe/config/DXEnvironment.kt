/*
 * Four deployment targets, stored as the DxPrefs environment value.
 */
package wbmd.mobile.docscribe.config

enum class DXEnvironment {
  PROD,
  STAGING,
  DEV,
  QA,
}
