/*
 * Scribe deployment targets, with helpers testing for STAGING and QA.
 */
package wbmd.mobile.docscribe.config

enum class ScribeEnvironment {
  PROD,
  STAGING,
  DEV,
  QA,
}

internal fun ScribeEnvironment.isStaging() = this == ScribeEnvironment.STAGING

internal fun ScribeEnvironment.isQA() = this == ScribeEnvironment.QA
