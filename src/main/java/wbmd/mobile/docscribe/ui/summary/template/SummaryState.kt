/*
 * Screen state for choosing a template. Changes are made by copying, networkAvailable may be null,
 * and the alert defaults to the copy-summary alert.
 */
package wbmd.mobile.docscribe.ui.summary.template

import wbmd.mobile.docscribe.model.Alert
import wbmd.mobile.docscribe.model.AlertState
import wbmd.mobile.docscribe.model.SummaryTemplate
import wbmd.mobile.docscribe.ui.base.ViewState

data class SummaryState(
    var selectedTemplate: SummaryTemplate,
    override var networkAvailable: Boolean?,
    override val alertState: AlertState = AlertState(alert = Alert.Summary.COPY_SUMMARY)
) : ViewState
