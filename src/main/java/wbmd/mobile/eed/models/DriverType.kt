/*
 * Lists the three driver kinds that driver view types map onto.
 */
package wbmd.mobile.eed.models

enum class DriverType {
    FFQ,
    PODCAST,
    SCRIBE,
}
